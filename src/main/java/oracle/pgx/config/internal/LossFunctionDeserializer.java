/*
 * Turns a JSON object into a concrete LossFunction for Jackson: deserialize reads the whole object
 * as a tree, then getLossFunction picks the class from its "lossType" field. The two cross-entropy
 * losses are built with no further fields, while the DevNet loss is bound from the full node.
 */
package oracle.pgx.config.internal;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import oracle.pgx.common.IllegalEnumConstantException;
import oracle.pgx.common.util.ConfigJsonUtil;
import oracle.pgx.config.mllib.loss.DevNetLoss;
import oracle.pgx.config.mllib.loss.LossFunction;
import oracle.pgx.config.mllib.loss.SigmoidCrossEntropyLoss;
import oracle.pgx.config.mllib.loss.SoftmaxCrossEntropyLoss;

public class LossFunctionDeserializer extends JsonDeserializer<LossFunction> {
    private static LossFunction getLossFunction(JsonNode jsonNode) throws IOException {
        JsonNode lossTypeNode = jsonNode.get("lossType");
        LossFunction.LossType lossType = ConfigJsonUtil.fromJsonNode(lossTypeNode, LossFunction.LossType.class);
        switch (lossType) {
            case SIGMOID_CROSS_ENTROPY:
                return new SigmoidCrossEntropyLoss();
            case SOFTMAX_CROSS_ENTROPY:
                return new SoftmaxCrossEntropyLoss();
            case DEVNET:
                // The whole node is bound here, not just the type field, so any DevNet-specific
                // settings in the JSON are kept.
                return ConfigJsonUtil.fromJsonNode(jsonNode, DevNetLoss.class);
            default:
                // Reached only by a LossType constant that has no case above.
                throw new IllegalEnumConstantException(lossType);
        }
    }

    @Override
    public LossFunction deserialize(JsonParser jp, DeserializationContext deserializationContext) throws IOException {
        // Reading the full tree first lets the type field be inspected before choosing which class
        // to build.
        JsonNode jsonNode = jp.getCodec().readTree(jp);
        return getLossFunction(jsonNode);
    }
}
