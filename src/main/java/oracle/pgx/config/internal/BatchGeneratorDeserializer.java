/*
 * Reads the whole JSON object as a tree, converts its "batchGeneratorType" field to the enum and
 * switches on that constant to pick the matching shared instance from BatchGenerators. A type is
 * therefore never rebuilt from JSON, and other fields in the object are not read.
 */
package oracle.pgx.config.internal;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import oracle.pgx.common.IllegalEnumConstantException;
import oracle.pgx.common.util.ConfigJsonUtil;
import oracle.pgx.config.mllib.batchgenerator.BatchGenerator;
import oracle.pgx.config.mllib.batchgenerator.BatchGenerators;

/**
 * Jackson deserializer that maps the "batchGeneratorType" field back to the shared generator instance.
 */
public class BatchGeneratorDeserializer extends JsonDeserializer<BatchGenerator> {

    @Override
    public BatchGenerator deserialize(JsonParser jp, DeserializationContext deserializationContext) throws IOException {
        JsonNode jsonNode = deserializationContext.readTree(jp);
        BatchGenerator.BatchGeneratorType type =
                ConfigJsonUtil.fromJsonNode(jsonNode.get("batchGeneratorType"), BatchGenerator.BatchGeneratorType.class);
        // Each BatchGeneratorType constant needs its own case here. A constant added to the enum
        // without one falls to the default and fails with IllegalEnumConstantException.
        switch (type) {
            case STANDARD:
                return BatchGenerators.STANDARD;
            default:
                throw new IllegalEnumConstantException(type);
        }
    }
}
