/*
 * Checks that the machine-learning model configs survive a JSON round trip through ConfigJsonUtil,
 * and that their copy constructors reproduce the same settings. The tree helper turns a config
 * into a JsonNode, and roundTrip writes a config, reads it back as its runtime class and compares
 * the two trees, so any field the writer drops or the reader ignores shows up as a difference. The
 * convLayer and supervised helpers build one fully populated supervised config, and several tests
 * then edit its JSON tree to cover older files, conflicting fields and unknown generator types.
 */
package oracle.pgx.config.mllib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.exc.InvalidFormatException;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ConfigJsonUtil;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.config.mllib.batchgenerator.BatchGenerators;
import oracle.pgx.config.mllib.corruption.PermutationCorruption;
import oracle.pgx.config.mllib.loss.DevNetLoss;
import oracle.pgx.config.mllib.loss.LossFunction;
import oracle.pgx.config.mllib.loss.LossFunctions;
import org.junit.jupiter.api.Test;

class ModelConfigJsonTest {

    /**
     * Going through a JsonNode makes comparisons structural, so the order of fields in the written
     * text does not matter.
     */
    private static JsonNode tree(Object config) throws IOException {
        return ConfigJsonUtil.readValue(ConfigJsonUtil.toJson(config), JsonNode.class);
    }

    /** Writes the config, reads it back through its JSON creator and checks that it writes the same JSON. */
    @SuppressWarnings("unchecked")
    private static <T> T roundTrip(T config) throws IOException {
        // Reading as config.getClass() means a subclass is read back as itself, which is why the
        // unchecked cast to T holds.
        T read = (T) ConfigJsonUtil.readValue(ConfigJsonUtil.toJson(config), config.getClass());
        assertEquals(tree(config), tree(read));
        return read;
    }

    /**
     * Only the vertex-to-vertex and vertex-to-edge connections are switched on; the other two are
     * set off explicitly, so all four flags are written.
     */
    private static GraphWiseConvLayerConfig convLayer() {
        GraphWiseConvLayerConfig layer = new GraphWiseConvLayerConfig();
        layer.setNumSampledNeighbors(5);
        layer.setWeightedAggregationProperty("weight");
        layer.setActivationFunction(ActivationFunction.RELU);
        layer.useVertexToVertexConnection(true);
        layer.useVertexToEdgeConnection(true);
        layer.useEdgeToVertexConnection(false);
        layer.useEdgeToEdgeConnection(false);
        return layer;
    }

    /**
     * Fills every part the later tests read back: two identical conv layers, one prediction layer,
     * a DevNet loss, the standard batch generator, integer labels, a class map, class weights and
     * the fitted flag.
     */
    private static SupervisedGraphWiseModelConfig supervised() {
        SupervisedGraphWiseModelConfig config = new SupervisedGraphWiseModelConfig();
        config.setVertexInputPropertyNames(List.of("age"));
        config.setVertexTargetPropertyName("label");
        config.setWeightDecay(0.1);
        config.setConvLayerConfigs(convLayer(), convLayer());
        GraphWisePredictionLayerConfig prediction = new GraphWisePredictionLayerConfig();
        prediction.setHiddenDimension(16);
        prediction.setWeightInitScheme(WeightInitScheme.XAVIER_UNIFORM);
        config.setPredictionLayerConfigs(prediction);
        // The tests below expect 0.5 back as the confidence margin and 1 as the anomaly property
        // value.
        config.setLossFunctionClass(LossFunctions.devNetLoss(0.5, 1));
        config.setBatchGenerator(BatchGenerators.STANDARD);
        config.setLabelType(PropertyType.INTEGER);
        config.setClassMap(Map.of(0, 0, 1, 1));
        config.setClassWeights(Map.of(0, 0.25f, 1, 0.75f));
        config.setFitted(true);
        return config;
    }

    @Test
    void deepWalkAndPg2vecRoundTrip() throws IOException {
        DeepWalkModelConfig deepWalk = new DeepWalkModelConfig();
        deepWalk.setWalkLength(7);
        deepWalk.setSeed(42L);
        deepWalk.setLoss(0.5);
        deepWalk.setIgnoreIsolated(false);
        deepWalk.setVertexIdPropertyType(PropertyType.LONG);
        roundTrip(deepWalk);

        Pg2vecModelConfig pg2vec = new Pg2vecModelConfig();
        pg2vec.setVertexPropertyNames(List.of("color", "size"));
        pg2vec.setGraphLetIdPropertyName("graphId");
        pg2vec.setGraphIdPropertyType(PropertyType.INTEGER);
        pg2vec.setUseGraphletSize(false);
        pg2vec.setLoss(1.5);
        pg2vec.setSeed(7L);
        roundTrip(pg2vec);
    }

    @Test
    void supervisedRoundTripKeepsLossGeneratorAndLabelMaps() throws IOException {
        SupervisedGraphWiseModelConfig read = roundTrip(supervised());
        DevNetLoss loss = assertInstanceOf(DevNetLoss.class, read.getLossFunctionClass());
        assertEquals(0.5, loss.getConfidenceMargin());
        assertEquals(1, loss.getAnomalyPropertyValue());
        // assertSame requires the reader to return the shared STANDARD instance, not an equal new
        // object.
        assertSame(BatchGenerators.STANDARD, read.getBatchGenerator());
        assertEquals(Map.of(0, 0, 1, 1), read.getClassMap());
        assertEquals(Map.of(0, 0.25f, 1, 0.75f), read.getClassWeights());

        // The other loss functions are swapped into a fresh config each time, and only their class
        // has to survive the round trip.
        for (LossFunction other : List.of(LossFunctions.SOFTMAX_CROSS_ENTROPY_LOSS,
                LossFunctions.SIGMOID_CROSS_ENTROPY_LOSS)) {
            SupervisedGraphWiseModelConfig config = supervised();
            config.setLossFunctionClass(other);
            assertSame(other.getClass(), roundTrip(config).getLossFunctionClass().getClass());
        }
    }

    @Test
    void numClassesBeforeFittingFails() {
        // A new config has never been fitted, so asking for the number of classes fails with
        // NOT_FITTED instead of returning a count.
        IllegalStateException e = assertThrows(IllegalStateException.class,
                () -> new SupervisedGraphWiseModelConfig().getNumClasses());
        assertEquals(ErrorMessages.getMessage("NOT_FITTED"), e.getMessage());
    }

    @Test
    void supervisedCopyHasSameSettingsAndOwnLabelMaps() throws IOException {
        SupervisedGraphWiseModelConfig source = supervised();
        SupervisedGraphWiseModelConfig copy = new SupervisedGraphWiseModelConfig(source);
        assertEquals(tree(source), tree(copy));
        // Clearing the copy's weights must leave the source's weights in place, so the two do not
        // share that field.
        copy.setClassWeights(null);
        assertNotNull(source.getClassWeights());
    }

    @Test
    void copyWithoutLossFails() {
        SupervisedGraphWiseModelConfig source = supervised();
        // Copying needs a loss function class, and without one the constructor fails with
        // COPY_MODEL_WITHOUT_LOSS.
        source.setLossFunctionClass(null);
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> new SupervisedGraphWiseModelConfig(source));
        assertEquals(ErrorMessages.getMessage("COPY_MODEL_WITHOUT_LOSS"), e.getMessage());
    }

    @Test
    void olderFileWithLossEnumAndNoGeneratorIsRead() throws IOException {
        // Rewrites the JSON to look like an older file: no batchGenerator, and the enum-style
        // lossFunction next to the existing lossFunctionClass.
        ObjectNode json = (ObjectNode) tree(supervised());
        json.remove("batchGenerator");
        json.set("lossFunction", json.textNode("SIGMOID_CROSS_ENTROPY"));
        // With both loss fields present, reading fails with an IOException that wraps an
        // IllegalArgumentException.
        IOException bothLosses = assertThrows(IOException.class,
                () -> ConfigJsonUtil.fromJsonNode(json, SupervisedGraphWiseModelConfig.class));
        assertInstanceOf(IllegalArgumentException.class, bothLosses.getCause());

        // With only the enum field left, reading succeeds and the missing generator defaults to
        // STANDARD.
        json.remove("lossFunctionClass");
        SupervisedGraphWiseModelConfig read = ConfigJsonUtil.fromJsonNode(json, SupervisedGraphWiseModelConfig.class);
        assertEquals(SupervisedGraphWiseModelConfig.LossFunction.SIGMOID_CROSS_ENTROPY, read.getLossFunction());
        assertSame(BatchGenerators.STANDARD, read.getBatchGenerator());
    }

    @Test
    void unknownBatchGeneratorTypeFails() throws IOException {
        ObjectNode json = (ObjectNode) tree(supervised());
        ((ObjectNode) json.get("batchGenerator")).put("batchGeneratorType", "OTHER");
        assertThrows(InvalidFormatException.class,
                () -> ConfigJsonUtil.fromJsonNode(json, SupervisedGraphWiseModelConfig.class));
    }

    @Test
    void unsupervisedWithDgiRoundTripAndCopy() throws IOException {
        UnsupervisedGraphWiseModelConfig config = new UnsupervisedGraphWiseModelConfig();
        config.setVertexInputPropertyNames(List.of("age"));
        config.setEdgeInputFeatureDim(3);
        config.setWeightDecay(0.1);
        config.setConvLayerConfigs(convLayer());
        GraphWiseDgiLayerConfig dgi = new GraphWiseDgiLayerConfig();
        // The corruption function is written with enough type information to come back as
        // PermutationCorruption.
        dgi.setCorruptionFunction(new PermutationCorruption());
        config.setDgiLayerConfig(dgi);

        UnsupervisedGraphWiseModelConfig read = roundTrip(config);
        assertInstanceOf(PermutationCorruption.class, read.getDgiLayerConfig().getCorruptionFunction());
        // The copy constructor of the unsupervised config must write the same JSON as the
        // original.
        assertEquals(tree(config), tree(new UnsupervisedGraphWiseModelConfig(config)));
    }
}
