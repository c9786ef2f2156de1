/*
 * Holds the settings of an unsupervised graph model on top of those in GraphWiseModelConfig: a
 * loss choice and a single DGI layer configuration. Instances come from the no-argument
 * constructor plus setters, from Jackson through the annotated creator, or as copies of another
 * instance. Both fields start at static defaults, and the creator overwrites them with the values
 * it is given.
 */
package oracle.pgx.config.mllib;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Set;

public class UnsupervisedGraphWiseModelConfig extends GraphWiseModelConfig {

    public enum LossFunction {
        /**
         * This is the enum's only constant, so the default below is also its only non-null value.
         */
        SIGMOID_CROSS_ENTROPY
    }

    public static final LossFunction DEFAULT_LOSS_FUNCTION = LossFunction.SIGMOID_CROSS_ENTROPY;
    /**
     * A single static instance shared by every object that keeps the default, so changing its
     * settings through getDgiLayerConfig() affects all of them.
     */
    public static final GraphWiseDgiLayerConfig DEFAULT_DGI_LAYER_CONFIG = new GraphWiseDgiLayerConfig();

    private LossFunction lossFunction = DEFAULT_LOSS_FUNCTION;
    private GraphWiseDgiLayerConfig dgiLayerConfig = DEFAULT_DGI_LAYER_CONFIG;

    public UnsupervisedGraphWiseModelConfig() {
    }

    /**
     * Jackson entry point. lossFunction and dgiLayerConfig are required and stored as given, with
     * no fallback to the defaults. The edge feature dimension is read from the optional
     * inputEdgeFeatureDim key, and when it is absent Jackson passes 0 by default.
     */
    @JsonCreator
    public UnsupervisedGraphWiseModelConfig(@JsonProperty(required = true, value = "batchSize") int batchSize,
                                            @JsonProperty(required = true, value = "numEpochs")  int numEpochs,
                                            @JsonProperty(required = true, value = "learningRate") double learningRate,
                                            @JsonProperty(required = false, value = "weightDecay") double weightDecay,
                                            @JsonProperty(required = true, value = "embeddingDim") int embeddingDim,
                                            @JsonProperty(required = true, value = "seed") Integer seed,
                                            @JsonProperty(required = true, value = "convLayerConfigs") GraphWiseConvLayerConfig[] convLayerConfigs,
                                            @JsonProperty(required = true, value = "standardize") boolean standardize,
                                            @JsonProperty(required = true, value = "shuffle") boolean shuffle,
                                            @JsonProperty(required = true, value = "vertexInputPropertyNames") List<String> vertexInputPropertyNames,
                                            @JsonProperty(required = false, value = "edgeInputPropertyNames") List<String> edgeInputPropertyNames,
                                            @JsonProperty(required = false, value = "targetVertexLabelSets") List<Set<String>> targetVertexLabels,
                                            @JsonProperty(required = true, value = "fitted") boolean fitted,
                                            @JsonProperty(required = true, value = "trainingLoss") double trainingLoss,
                                            @JsonProperty(required = true, value = "inputFeatureDim") int inputFeatureDim,
                                            @JsonProperty(required = false, value = "inputEdgeFeatureDim") int inputEdgeFeatureDim,
                                            @JsonProperty(required = true, value = "lossFunction") LossFunction lossFunction,
                                            @JsonProperty(required = true, value = "dgiLayerConfig") GraphWiseDgiLayerConfig dgiLayerConfig,
                                            @JsonProperty(required = true, value = "backend") Backend backend,
                                            @JsonProperty(required = false, value = "variant") GraphConvModelVariant variant) {
        super(batchSize, numEpochs, learningRate, weightDecay, embeddingDim, seed, convLayerConfigs, standardize,
              shuffle, vertexInputPropertyNames, edgeInputPropertyNames, fitted, trainingLoss, inputFeatureDim,
              inputEdgeFeatureDim, targetVertexLabels, backend, variant);
        this.lossFunction = lossFunction;
        this.dgiLayerConfig = dgiLayerConfig;
    }

    /**
     * The copy shares the source's DGI layer config object instead of cloning it; the enum value
     * needs no copying.
     */
    public UnsupervisedGraphWiseModelConfig(UnsupervisedGraphWiseModelConfig source) {
        super(source);
        setLossFunction(source.getLossFunction());
        setDgiLayerConfig(source.getDgiLayerConfig());
    }

    public GraphWiseDgiLayerConfig getDgiLayerConfig() {
        return dgiLayerConfig;
    }

    /**
     * This setter is final, so the copy constructor's call cannot reach a subclass override.
     */
    public final void setDgiLayerConfig(GraphWiseDgiLayerConfig dgiLayerConfig) {
        this.dgiLayerConfig = dgiLayerConfig;
    }

    public LossFunction getLossFunction() {
        return lossFunction;
    }

    public final void setLossFunction(LossFunction lossFunction) {
        this.lossFunction = lossFunction;
    }
}
