package oracle.pgx.config.mllib;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import oracle.pgx.common.types.PropertyType;

/**
 * Configuration class to hold values supplied for training of a DeepWalk model.
 */
public class DeepWalkModelConfig {

    // model settings.
    private int minWordFrequency = 1;
    private int batchSize = 128;
    private int numEpochs = 2;
    private int layerSize = 200;
    private double learningRate = 0.025;
    private double minLearningRate = 0.0001;

    // data/walk settings.
    private int windowSize = 5;
    private int walkLength = 5;
    private int walksPerVertex = 4;
    private double sampleRate = 0.00001;
    private int negativeSample = 10;

    // training loss, null until set.
    private Double trainingLoss = null;

    /**
     * Share of the input held back each epoch to compute the loss; at 0.05, 10,000 samples leave
     * 500 for that.
     */
    private double validationFraction = 0.05;
    private PropertyType vertexIdPropertyType = PropertyType.STRING;

    // seed for the random process; null if none was set.
    private Long seed = null;
    private boolean shuffle = false;
    /**
     * This is not a creator parameter: JSON restores it through its setter after the creator.
     */
    private boolean ignoreIsolated = true;

    /**
     * Leaves every field at its declared default, so the loss and the seed stay null and
     * ignoreIsolated stays true.
     */
    public DeepWalkModelConfig() {
    }

    /**
     * Every JSON key except "loss" must be present for deserialization to succeed. The loss is
     * read from "loss", not from the field name. "seed" must be present even though the field is a
     * nullable Long.
     */
    @JsonCreator
    @SuppressWarnings("checkstyle:ParameterNumber")
    public DeepWalkModelConfig(
            // model settings.
            @JsonProperty(required = true, value = "minWordFrequency") int minWordFrequency,
            @JsonProperty(required = true, value = "batchSize") int batchSize,
            @JsonProperty(required = true, value = "numEpochs") int numEpochs,
            @JsonProperty(required = true, value = "layerSize") int layerSize,
            @JsonProperty(required = true, value = "learningRate") double learningRate,
            @JsonProperty(required = true, value = "minLearningRate") double minLearningRate,
            // data/walk settings.
            @JsonProperty(required = true, value = "windowSize") int windowSize,
            @JsonProperty(required = true, value = "walkLength") int walkLength,
            @JsonProperty(required = true, value = "walksPerVertex") int walksPerVertex,
            @JsonProperty(required = true, value = "sampleRate") double sampleRate,
            @JsonProperty(required = true, value = "negativeSample") int negativeSample,
            // training loss, may be absent.
            @JsonProperty("loss") Double trainingLoss,
            @JsonProperty(required = true, value = "validationFraction") double validationFraction,
            @JsonProperty(required = true, value = "vertexIdPropertyType") PropertyType vertexIdPropertyType,
            @JsonProperty(required = true, value = "seed") Long seed,
            @JsonProperty(required = true, value = "shuffle") boolean shuffle) {

        this.minWordFrequency = minWordFrequency;
        this.batchSize = batchSize;
        this.numEpochs = numEpochs;
        this.layerSize = layerSize;
        this.learningRate = learningRate;
        this.minLearningRate = minLearningRate;

        this.windowSize = windowSize;
        this.walkLength = walkLength;
        this.walksPerVertex = walksPerVertex;
        this.sampleRate = sampleRate;
        this.negativeSample = negativeSample;

        // Stays null when "loss" is absent from the JSON.
        this.trainingLoss = trainingLoss;

        this.validationFraction = validationFraction;
        this.vertexIdPropertyType = vertexIdPropertyType;
        this.seed = seed;

        this.shuffle = shuffle;

    }

    /**
     * Returns the loss of the model.
     * @return the loss, null if not available.
     */
    public Double getLoss() {
        // Null until a loss has been set, whether through setLoss or the "loss" JSON key.
        return trainingLoss;
    }

    /**
     * Sets the loss for the model.
     * @param loss the loss to set.
     */
    public void setLoss(Double loss) {
        this.trainingLoss = loss;
    }

    /**
     * Returns the walk length
     * @return the walk length
     */
    public int getWalkLength() {
        return walkLength;
    }

    /**
     * Set the walk length
     * @param walkLength Walk length
     */
    public void setWalkLength(int walkLength) {
        this.walkLength = walkLength;
    }

    /**
     * Returns the number of walks per vertex
     * @return the number of walks per vertex
     */
    public int getWalksPerVertex() {
        return walksPerVertex;
    }

    /**
     * Set the number of random walks per vertex
     * @param numWalks the NumWalks
     */
    public void setWalksPerVertex(int numWalks) {
        this.walksPerVertex = numWalks;
    }

    /**
     * Sets the model min word frequency setting.
     * @param minWordFrequency value to set.
     */
    public void setMinWordFrequency(int minWordFrequency) {
        this.minWordFrequency = minWordFrequency;
    }

    /**
     * Gets the model min word frequency setting.
     * @return the value.
     */
    public int getMinWordFrequency() {
        return this.minWordFrequency;
    }

    /**
     * Sets the batch size setting.
     * @param batchSize value to set.
     */
    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    /**
     * Gets the model batch size setting.
     * @return the value.
     */
    public int getBatchSize() {
        return this.batchSize;
    }

    /**
     * Sets the model num epochs setting.
     * @param numEpochs value to set.
     */
    public void setNumEpochs(int numEpochs) {
        this.numEpochs = numEpochs;
    }

    /**
     * Gets the model num epochs setting.
     * @return the value.
     */
    public int getNumEpochs() {
        return this.numEpochs;
    }

    /**
     * Sets the model layer size setting.
     * @param layerSize value to set.
     */
    public void setLayerSize(int layerSize) {
        this.layerSize = layerSize;
    }

    /**
     * Gets the model layer size setting.
     * @return the value.
     */
    public int getLayerSize() {
        return this.layerSize;
    }


    /**
     * Sets the model learning rate setting.
     * @param learningRate value to set.
     */
    public void setLearningRate(double learningRate) {
        this.learningRate = learningRate;
    }

    /**
     * Gets the model learning rate setting.
     * @return the value.
     */
    public double getLearningRate() {
        return this.learningRate;
    }


    /**
     * Sets the model min learning rate setting.
     * @param minLearningRate value to set.
     */
    public void setMinLearningRate(double minLearningRate) {
        this.minLearningRate = minLearningRate;
    }

    /**
     * Gets the model min learning rate setting.
     * @return the value.
     */
    public double getMinLearningRate() {
        return this.minLearningRate;
    }

    /**
     * Sets the model window size setting.
     * @param windowSize value to set.
     */
    public void setWindowSize(int windowSize) {
        this.windowSize = windowSize;
    }

    /**
     * Gets the model window size setting.
     * @return the value.
     */
    public int getWindowSize() {
        return this.windowSize;
    }

    /**
     * Sets the model sample rate setting.
     * @param sampleRate value to set.
     */
    public void setSampleRate(double sampleRate) {
        this.sampleRate = sampleRate;
    }

    /**
     * Gets the model sample rate setting.
     * @return the value.
     */
    public double getSampleRate() {
        return this.sampleRate;
    }

    /**
     * Sets the model negative sampling setting.
     * @param negativeSample value to set.
     */
    public void setNegativeSample(int negativeSample) {
        this.negativeSample = negativeSample;
    }

    /**
     * Gets the model negative sampling setting.
     * @return the value.
     */
    public int getNegativeSample() {
        return this.negativeSample;
    }

    /**
     * Get the validation fraction of input per epoch to calculate loss on.
     *
     * @return Default is 0.05
     */
    public double getValidationFraction() {
        return this.validationFraction;
    }

    /**
     * Sets the model validation fraction setting.
     * @param validationFraction value to set.
     */
    public void setValidationFraction(double validationFraction) {
        this.validationFraction = validationFraction;
    }

    /**
     * Gets the model shuffle setting.
     * @return shuffle setting.
     */
    public boolean isShuffle() {
        return this.shuffle;
    }

    /**
     * Sets the model shuffle setting.
     * @param shuffle to set.
     */
    public void setShuffle(boolean shuffle) {
        this.shuffle = shuffle;
    }

    public PropertyType getVertexIdPropertyType() {
        return vertexIdPropertyType;
    }

    public void setVertexIdPropertyType(PropertyType vertexIdPropertyType) {
        this.vertexIdPropertyType = vertexIdPropertyType;
    }

    /**
     * Retrieves the seed set on the DeepWalk model.
     *
     * @return the seed set on the DeepWalkModelConfig.
     */
    public Long getSeed() {
        // May be null, meaning no seed was set.
        return seed;
    }

    /**
     * Sets the seed to initiate the random process before running the DeepWalk training process.
     *
     * @param seed The seed value to be used in the random process.
     */
    public void setSeed(Long seed) {
        // Accepts null, which returns the config to having no seed.
        this.seed = seed;
    }

    public boolean isIgnoreIsolated() {
        return ignoreIsolated;
    }

    public void setIgnoreIsolated(boolean ignoreIsolated) {
        this.ignoreIsolated = ignoreIsolated;
    }

}
