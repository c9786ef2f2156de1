package oracle.pgx.config.mllib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ErrorMessages;

/**
 * The abstract base class for {@link UnsupervisedGraphWiseModelConfig} and {@link SupervisedGraphWiseModelConfig}.
 * see {@link UnsupervisedGraphWiseModel}
 * see {@link SupervisedGraphWiseModel}
 */
public abstract class GraphWiseModelConfig {

    /**
     * Property types accepted as input features. STRING is not among them.
     */
    public static final EnumSet<PropertyType> SUPPORTED_INPUT_TYPES = EnumSet
        .of(PropertyType.INTEGER, PropertyType.LONG, PropertyType.FLOAT,
            PropertyType.DOUBLE, PropertyType.BOOLEAN);

    /**
     * Default value for {@link #setBatchSize}: 128
     */
    public static final int DEFAULT_BATCH_SIZE = 128;
    /**
     * Default value for {@link #setNumEpochs}: 3
     */
    public static final int DEFAULT_NUM_EPOCHS = 3;
    /**
     * Default value for {@link #setLearningRate}: 0.01
     */
    public static final double DEFAULT_LEARNING_RATE = 0.01;
    /**
     * Default value for {@link #setWeightDecay}: 0.0
     */
    public static final double DEFAULT_WEIGHT_DECAY = 0.0;

    /**
     * Default value for {@link #setEmbeddingDim}: 128
     */
    public static final int DEFAULT_EMBEDDING_DIM = 128;
    /**
     * Default value for {@link #setSeed}: null
     */
    public static final Integer DEFAULT_SEED = null;
    /**
     * Default value for {@link #getBackend}: {@link Backend#TORCH}
     */
    public static final Backend DEFAULT_BACKEND = Backend.TORCH;

    /**
     * Default value for {@link #getVariant()}: null
     */
    public static final GraphConvModelVariant DEFAULT_MODE = null;

    /**
     * Default value for {@link #setConvLayerConfigs}: {@link GraphWiseConvLayerConfig} with default values.
     */
    public static final GraphWiseConvLayerConfig[] DEFAULT_CONV_LAYER_CONFIGS = {new GraphWiseConvLayerConfig(),
            new GraphWiseConvLayerConfig()};

    /**
     * Default value for {@link #setStandardize}: false
     */
    public static final boolean DEFAULT_STANDARDIZE = false;

    /**
     * Default value for {@link #setShuffle}: true
     */
    public static final boolean DEFAULT_SHUFFLE = true;

    private int batchSize = DEFAULT_BATCH_SIZE;
    private int numEpochs = DEFAULT_NUM_EPOCHS;
    private double learningRate = DEFAULT_LEARNING_RATE;
    private double weightDecay = DEFAULT_WEIGHT_DECAY;

    private int embeddingDim = DEFAULT_EMBEDDING_DIM;
    /**
     * Null means no seed has been set.
     */
    private Integer seed = DEFAULT_SEED;
    /**
     * Configs left on the default share the one static array and its two layer objects. Changing
     * an element returned by getConvLayerConfigs alters the default for all of them.
     */
    private GraphWiseConvLayerConfig[] convLayerConfigs = DEFAULT_CONV_LAYER_CONFIGS;

    private boolean standardize = DEFAULT_STANDARDIZE;
    private boolean shuffle = DEFAULT_SHUFFLE;
    private Backend backend = DEFAULT_BACKEND;
    private GraphConvModelVariant variant = DEFAULT_MODE;

    private List<String> vertexInputPropertyNames;
    private List<String> edgeInputPropertyNames;
    private List<Set<String>> targetVertexLabelSets;
    private boolean fitted = false;
    /**
     * A primitive, so it reads 0.0 until a loss is stored.
     */
    private double trainingLoss;
    private int vertexInputFeatureDim;
    private int edgeInputFeatureDim;

    /**
     * Keeps all defaults. The property name lists and label sets stay null.
     */
    @SuppressWarnings("checkstyle:JavadocMethod")
    /* package private */ GraphWiseModelConfig() {
    }

    /**
     * The arrays and lists passed in are stored as references, not copied. If variant is non-null
     * here, a later setVariant call throws.
     */
    @SuppressWarnings("checkstyle:ParameterNumber")
    public GraphWiseModelConfig(
        int batchSize,
        int numEpochs,
        double learningRate,
        double weightDecay,
        int embeddingDim,
        Integer seed,
        GraphWiseConvLayerConfig[] convLayerConfigs,
        boolean standardize,
        boolean shuffle,
        List<String> vertexInputPropertyNames,
        List<String> edgeInputPropertyNames,
        boolean fitted,
        double trainingLoss,
        int vertexInputFeatureDim,
        int edgeInputFeatureDim,
        List<Set<String>> targetVertexLabelSets,
        Backend backend,
        GraphConvModelVariant variant) {
        this.batchSize = batchSize;
        this.numEpochs = numEpochs;
        this.learningRate = learningRate;
        this.weightDecay = weightDecay;
        this.embeddingDim = embeddingDim;
        this.seed = seed;
        this.convLayerConfigs = convLayerConfigs;
        this.standardize = standardize;
        this.shuffle = shuffle;
        this.vertexInputPropertyNames = vertexInputPropertyNames;
        this.edgeInputPropertyNames = edgeInputPropertyNames;
        this.fitted = fitted;
        this.trainingLoss = trainingLoss;
        this.vertexInputFeatureDim = vertexInputFeatureDim;
        this.edgeInputFeatureDim = edgeInputFeatureDim;
        this.targetVertexLabelSets = targetVertexLabelSets;
        this.backend = backend;
        this.variant = variant;
    }

    /**
     * The conv layer configs and the property name lists are copied. The target label sets list is
     * shared with source.
     */
    GraphWiseModelConfig(GraphWiseModelConfig source) {
        this.setBatchSize(source.getBatchSize());
        this.setNumEpochs(source.getNumEpochs());
        this.setLearningRate(source.getLearningRate());
        this.setWeightDecay(source.getWeightDecay());
        this.setEmbeddingDim(source.getEmbeddingDim());
        // Assigned directly because setSeed takes an int and would fail unboxing a null seed.
        this.seed = source.getSeed();
        this.setFitted(source.isFitted());
        this.setShuffle(source.isShuffle());
        this.setTrainingLoss(source.getTrainingLoss());
        // getInputFeatureDim returns the vertex input dimension.
        this.setInputFeatureDim(source.getInputFeatureDim());
        this.setEdgeInputFeatureDim(source.getEdgeInputFeatureDim());
        this.setTargetVertexLabelSets(source.getTargetVertexLabelSets());
        this.setStandardize(source.isStandardize());
        // Assigned directly so that a null variant is carried over as well.
        this.variant = source.getVariant();
        this.backend = source.getBackend();

        // copy conv layer configs
        GraphWiseConvLayerConfig[] sourceLayerConfigs = source.getConvLayerConfigs();
        GraphWiseConvLayerConfig[] layerConfigs = new GraphWiseConvLayerConfig[sourceLayerConfigs.length];
        for (int i = 0; i < sourceLayerConfigs.length; i++) {
            layerConfigs[i] = new GraphWiseConvLayerConfig();
            layerConfigs[i].setNumSampledNeighbors(sourceLayerConfigs[i].getNumSampledNeighbors());
            layerConfigs[i].setWeightedAggregationProperty(sourceLayerConfigs[i].getNeighborWeightPropertyName());
            layerConfigs[i].setActivationFunction(sourceLayerConfigs[i].getActivationFunction());
            layerConfigs[i].setWeightInitScheme(sourceLayerConfigs[i].getWeightInitScheme());
            // A null vertex-to-vertex flag becomes true.
            boolean enableVertexToVertexConnection = sourceLayerConfigs[i].getVertexToVertexConnection() == null ? true
                : sourceLayerConfigs[i].getVertexToVertexConnection();
            // A null flag becomes false for the three edge-related connections. After this step
            // all four flags are non-null.
            boolean enableEdgeToVertexConnection = sourceLayerConfigs[i].getEdgeToVertexConnection() != null
                && sourceLayerConfigs[i].getEdgeToVertexConnection();
            boolean enableVertexToEdgeConnection = sourceLayerConfigs[i].getVertexToEdgeConnection() != null
                && sourceLayerConfigs[i].getVertexToEdgeConnection();
            boolean enableEdgeToEdgeConnection = sourceLayerConfigs[i].getEdgeToEdgeConnection() != null
                && sourceLayerConfigs[i].getEdgeToEdgeConnection();

            layerConfigs[i].useVertexToVertexConnection(enableVertexToVertexConnection);
            layerConfigs[i].useVertexToEdgeConnection(enableVertexToEdgeConnection);
            layerConfigs[i].useEdgeToVertexConnection(enableEdgeToVertexConnection);
            layerConfigs[i].useEdgeToEdgeConnection(enableEdgeToEdgeConnection);
        }
        // The array and layer objects are new, so later changes do not reach source.
        this.setConvLayerConfigs(layerConfigs);

        // copy names
        if (source.getVertexInputPropertyNames() != null) {
            // A new list, so later edits do not reach source. When source has null here, the field
            // stays null.
            this.vertexInputPropertyNames = new ArrayList<>(source.getVertexInputPropertyNames());
        }
        if (source.getEdgeInputPropertyNames() != null) {
            this.edgeInputPropertyNames = new ArrayList<>(source.getEdgeInputPropertyNames());
        }
    }

    public boolean isShuffle() {
        return shuffle;
    }

    /**
     * Sets whether to shuffle samples before each epoch
     */
    public final void setShuffle(boolean shuffle) {
        this.shuffle = shuffle;
    }

    public int getInputFeatureDim() {
        return vertexInputFeatureDim;
    }

    /**
     * Sets the size of the input feature vector.
     *
     * @param vertexInputFeatureDim
     */
    public final void setInputFeatureDim(int vertexInputFeatureDim) {
        this.vertexInputFeatureDim = vertexInputFeatureDim;
    }

    public int getEdgeInputFeatureDim() {
        return edgeInputFeatureDim;
    }

    /**
     * Sets the size of the edge input feature vector.
     *
     * @param edgeInputFeatureDim
     */
    public final void setEdgeInputFeatureDim(int edgeInputFeatureDim) {
        this.edgeInputFeatureDim = edgeInputFeatureDim;
    }

    public boolean isFitted() {
        return fitted;
    }

    /**
     * Declares if the model associated to this configuration is fitted
     *
     * @param fitted
     */
    public final void setFitted(boolean fitted) {
        this.fitted = fitted;
    }

    public double getTrainingLoss() {
        return trainingLoss;
    }

    /**
     * Stores the training loss value of the training that generated the model associated to this configuration
     *
     * @param trainingLoss
     */
    public final void setTrainingLoss(double trainingLoss) {
        this.trainingLoss = trainingLoss;
    }

    public int getBatchSize() {
        return batchSize;
    }

    /**
     * Sets the number of samples per mini batch.
     *
     * @param batchSize the batch size
     */
    public final void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    public int getNumEpochs() {
        return numEpochs;
    }

    /**
     * Sets the number of epochs.
     */
    public final void setNumEpochs(int numEpochs) {
        this.numEpochs = numEpochs;
    }

    public double getLearningRate() {
        return learningRate;
    }

    /**
     * Sets the learning rate.
     */
    public final void setLearningRate(double learningRate) {
        this.learningRate = learningRate;
    }

    public double getWeightDecay() {
        return weightDecay;
    }

    /**
     * Sets the rate of L2 weight/parameter regularization.
     */
    public final void setWeightDecay(double decayRate) {
        this.weightDecay = decayRate;
    }

    public int getEmbeddingDim() {
        return embeddingDim;
    }

    /**
     * Sets the embedding dimension.
     */
    public final void setEmbeddingDim(int embeddingDim) {
        this.embeddingDim = embeddingDim;
    }

    public Integer getSeed() {
        return seed;
    }

    /**
     * Sets the seed that is used to randomly initialize weight matrices and during training.
     */
    public final void setSeed(int seed) {
        // The primitive parameter means the seed cannot be reset to null through this setter.
        this.seed = seed;
    }

    public GraphWiseConvLayerConfig[] getConvLayerConfigs() {
        // Returns the internal array itself, so writes to it change this config.
        return convLayerConfigs;
    }

    /**
     * Sets the configurations of the graph convolutional layers.
     */
    public final void setConvLayerConfigs(GraphWiseConvLayerConfig... convLayerConfigs) {
        this.convLayerConfigs = convLayerConfigs;
    }

    public List<String> getVertexInputPropertyNames() {
        return vertexInputPropertyNames;
    }

    /**
     * Sets the vertex input property names.
     *
     * @param vertexInputPropertyNames
     */
    public final void setVertexInputPropertyNames(List<String> vertexInputPropertyNames) {
        this.vertexInputPropertyNames = vertexInputPropertyNames;
    }

    public List<String> getEdgeInputPropertyNames() {
        return edgeInputPropertyNames;
    }

    /**
     * Sets the edge input property names.
     *
     * @param edgeInputPropertyNames
     */
    public final void setEdgeInputPropertyNames(List<String> edgeInputPropertyNames) {
        this.edgeInputPropertyNames = edgeInputPropertyNames;
    }

    public List<Set<String>> getTargetVertexLabelSets() {
        return targetVertexLabelSets;
    }

    /**
     * Sets the target vertex label sets.
     *
     * @param targetVertexLabelSets List of vertex target label sets
     */
    public final void setTargetVertexLabelSets(List<Set<String>> targetVertexLabelSets) {
        this.targetVertexLabelSets = targetVertexLabelSets;
    }

    /**
     * Sets the target vertex labels, each label becoming its own label set.
     *
     * @param targetVertexLabels List of vertex target labels
     */
    public void setTargetVertexLabels(List<String> targetVertexLabels) {
        // Each label becomes its own one-element set, so ["a","b"] becomes [{"a"},{"b"}]. A null
        // list throws NullPointerException.
        this.targetVertexLabelSets = listOfStringsToListOfSetOfStrings(targetVertexLabels);
    }

    public boolean isStandardize() {
        return standardize;
    }

    /**
     * Set whether to standardize input features to mean 0 and unit standard deviation. Missing values are set to the
     * mean.
     */
    public final void setStandardize(boolean standardize) {
        this.standardize = standardize;
    }

    /**
     * @return The framework used for training (default TORCH).
     */
    public Backend getBackend() {
        return backend;
    }

    /**
     * Set the type of this config. This field is immutable and cannot be changed once it is set,
     * to ensure that a model and its parameters are never mixed up.
     *
     * @throws IllegalStateException if variant is already set.
     */
    public final void setVariant(GraphConvModelVariant variant) {
        // The variant can only be set while it is still null. Setting null leaves it settable, and
        // once non-null any further call throws, including one passing the same value.
        if (this.variant != null) {
            throw new IllegalStateException(ErrorMessages.getMessage("IMMUTABLE_GRAPHWISE_VARIANT", new Object[0]));
        }
        this.variant = variant;
    }

    public GraphConvModelVariant getVariant() {
        return variant;
    }

    private static List<Set<String>> listOfStringsToListOfSetOfStrings(List<String> in) {
        // Builds a mutable HashSet for each label. A duplicate label yields two separate equal
        // sets.
        return in.stream().map(x -> new HashSet<>(Collections.singletonList(x))).collect(Collectors.toList());
    }

    /**
     * The machine learning framework in which the models are executed.
     */
    public enum Backend {
        /** Use a PyTorch installation in the local user environment for training. */
        TORCH
    }

    /**
     * The variant of the GraphWise/Intertwined model.
     */
    public enum GraphConvModelVariant {
        /** GraphWise */
        GRAPHWISE,
        /** Intertwined */
        INTERTWINED
    }
}
