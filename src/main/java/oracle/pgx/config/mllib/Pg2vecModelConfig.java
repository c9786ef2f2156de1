package oracle.pgx.config.mllib;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collection;

import oracle.pgx.common.types.PropertyType;

/**
 * The configuration for a pg2vec model.
 *
 */
public class Pg2vecModelConfig {

    /**
     * These defaults hold only for the no-argument constructor. The JSON creator below overwrites
     * every field, so a file must carry each required key.
     */
    private int walkLength = 5;

    private int walksPerVertex = 4;

    private int minWordFrequency = 1;

    private int batchSize = 128;

    private int numEpochs = 2;

    private int layerSize = 200;

    /**
     * This is the upper end of the learning rate schedule and minLearningRate is the lower end.
     * Nothing here enforces learningRate >= minLearningRate.
     */
    private double learningRate = 0.025;

    private double minLearningRate = 0.0001;

    private int windowSize = 5;

    /**
     * This stays null until it is set or read from the required "vertexPropertyNames" key.
     */
    private Collection<String> vertexPropertyNames = null;

    /**
     * The "graphLetIdName" key is optional, so this field can still be null after deserialization.
     */
    private String graphLetIdName = null;

    /**
     * This has no default, so a config built with the no-argument constructor holds null here
     * until the setter is called.
     */
    private PropertyType graphIdPropertyType;

    /**
     * Null means no training loss is recorded. It is read from the optional "trainingLoss" key,
     * but its accessors are named getLoss and setLoss.
     */
    private Double trainingLoss = null;

    /**
     * This is a fraction, so 0.05 stands for 5 percent. No range check is made here.
     */
    private double validationFraction = 0.05;

    private boolean useGraphletSize = true;

    /**
     * The type is boxed so that null can stand for "no seed given".
     */
    private Long seed = null;

    private boolean shuffle = false;

    private String graphletSizePropertyName = "graphletSize-Pg2vec";

    /**
     * @param walkLength the length of each walk
     * @param walksPerVertex the number of walks accross the graph for each epoch
     * @param minWordFrequency the minimum frequency for a token to be considered
     * @param batchSize the mini-batch size
     * @param numEpochs the number of epochs for training
     * @param layerSize the size of the word vectors to be generated
     * @param learningRate the maximum learning rate for the learning rate schedule
     * @param minLearningRate the minimum learning rate for the learning rate schedule
     * @param windowSize the window size in words for generating word context pairs
     * @param vertexPropertyNames the properties included in the training
     * @param graphLetIdName the name of the property containing the graphlet ids
     * @param graphIdPropertyType the type of the property containing the graphlet ids
     * @param trainingLoss the training loss
     * @param validationFraction the validation fraction
     * @param useGraphletSize use the size of the graphlets
     * @param seed the random seed
     * @param shuffle whether the document order (walk order) is shuffled
     * @param graphletSizePropertyName the name of the property holding the graphlet size
     */
    @JsonCreator
    public Pg2vecModelConfig(@JsonProperty(required = true, value = "walkLength") int walkLength,
                             @JsonProperty(required = true, value = "walksPerVertex") int walksPerVertex,
                             @JsonProperty(required = true, value = "minWordFrequency") int minWordFrequency,
                             @JsonProperty(required = true, value = "batchSize") int batchSize,
                             @JsonProperty(required = true, value = "numEpochs") int numEpochs,
                             @JsonProperty(required = true, value = "layerSize") int layerSize,
                             @JsonProperty(required = true, value = "learningRate") double learningRate,
                             @JsonProperty(required = true, value = "minLearningRate") double minLearningRate,
                             @JsonProperty(required = true, value = "windowSize") int windowSize,
                             @JsonProperty(required = true, value = "vertexPropertyNames") Collection<String> vertexPropertyNames,
                             @JsonProperty(value = "graphLetIdName") String graphLetIdName,
                             @JsonProperty(required = true, value = "graphIdPropertyType") PropertyType graphIdPropertyType,
                             @JsonProperty(value = "trainingLoss") Double trainingLoss,
                             @JsonProperty(required = true, value = "validationFraction") double validationFraction,
                             @JsonProperty(required = true, value = "useGraphletSize") boolean useGraphletSize,
                             @JsonProperty(required = true, value = "seed") Long seed,
                             @JsonProperty(required = true, value = "shuffle") boolean shuffle,
                             @JsonProperty(required = true, value = "graphletSizePropertyName") String graphletSizePropertyName) {
        // Each field is assigned exactly as received, including nulls, so no default from the
        // field declarations survives this constructor.
        this.walkLength = walkLength;
        this.walksPerVertex = walksPerVertex;
        this.minWordFrequency = minWordFrequency;
        this.batchSize = batchSize;
        this.numEpochs = numEpochs;
        this.layerSize = layerSize;
        this.learningRate = learningRate;
        this.minLearningRate = minLearningRate;
        this.windowSize = windowSize;
        this.vertexPropertyNames = vertexPropertyNames;
        this.graphLetIdName = graphLetIdName;
        this.graphIdPropertyType = graphIdPropertyType;
        this.trainingLoss = trainingLoss;
        this.validationFraction = validationFraction;
        this.useGraphletSize = useGraphletSize;
        this.seed = seed;
        this.shuffle = shuffle;
        this.graphletSizePropertyName = graphletSizePropertyName;
    }

    /**
     * This keeps all field defaults. graphIdPropertyType, vertexPropertyNames, graphLetIdName,
     * seed and trainingLoss start out null.
     */
    public Pg2vecModelConfig() {
    }

    /**
     * This returns a boxed value of a primitive field, so it is never null.
     */
    public Boolean getUseGraphletSize() {
        return useGraphletSize;
    }

    /**
     * The Boolean is unboxed on assignment, so passing null throws NullPointerException.
     */
    public void setUseGraphletSize(Boolean useGraphletSize) {
        this.useGraphletSize = useGraphletSize;
    }

    /**
     * @return the training loss
     */
    public Double getLoss() {
        return trainingLoss;
    }

    /**
     * @param trainingLoss the training loss
     */
    public void setLoss(Double trainingLoss) {
        this.trainingLoss = trainingLoss;
    }

    /**
     * @return the length of each walk
     */
    public int getWalkLength() {
        return walkLength;
    }

    /**
     * @param walkLength
     *      the length of each walk
     */
    public void setWalkLength(int walkLength) {
        this.walkLength = walkLength;
    }

    /**
     * @return the number of walks accross the graph for each epoch
     */
    public int getWalksPerVertex() {
        return walksPerVertex;
    }

    /**
     * @param walksPerVertex
     *      the number of walks accross the graph for each epoch
     */
    public void setWalksPerVertex(int walksPerVertex) {
        this.walksPerVertex = walksPerVertex;
    }

    /**
     * @return the minimum frequency for a token to be considered
     */
    public int getMinWordFrequency() {
        return minWordFrequency;
    }

    /**
     * @param minWordFrequency
     *      the minimum frequency for a token to be considered
     */
    public void setMinWordFrequency(int minWordFrequency) {
        this.minWordFrequency = minWordFrequency;
    }

    /**
     * @return the mini-batch size
     */
    public int getBatchSize() {
        return batchSize;
    }

    /**
     * @param batchSize
     *      the mini-batch size
     */
    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    /**
     * @return the number of epochs for training
     */
    public int getNumEpochs() {
        return numEpochs;
    }

    /**
     * @param numEpochs
     *      the number of epochs for training
     */
    public void setNumEpochs(int numEpochs) {
        this.numEpochs = numEpochs;
    }


    /**
     * @return the size of the word vectors to be generated
     */
    public int getLayerSize() {
        return layerSize;
    }

    /**
     * @param layerSize
     *      the size of the word vectors to be generated
     */
    public void setLayerSize(int layerSize) {
        this.layerSize = layerSize;
    }

    /**
     * @return the maximum learning rate for the learning rate schedule
     */
    public double getLearningRate() {
        return learningRate;
    }

    /**
     * @param learningRate
     *      the maximum learning rate for the learning rate schedule
     */
    public void setLearningRate(double learningRate) {
        this.learningRate = learningRate;
    }

    /**
     * @return the minimum learning rate for the learning rate schedule
     */
    public double getMinLearningRate() {
        return minLearningRate;
    }

    /**
     * @param minLearningRate
     *      the minimum learning rate for the learning rate schedule
     */
    public void setMinLearningRate(double minLearningRate) {
        this.minLearningRate = minLearningRate;
    }

    /**
     * @return the window size in words for generating word context pairs
     */
    public int getWindowSize() {
        return windowSize;
    }

    /**
     * @param windowSize
     *      the window size in words for generating word context pairs
     */
    public void setWindowSize(int windowSize) {
        this.windowSize = windowSize;
    }

    /**
     * @return the properties included in the training
     */
    public Collection<String> getVertexPropertyNames() {
        return vertexPropertyNames;
    }

    /**
     * @param vertexPropertyNames
     *      the properties included in the training
     */
    public void setVertexPropertyNames(Collection<String> vertexPropertyNames) {
        this.vertexPropertyNames = vertexPropertyNames;
    }

    /**
     * The accessor name differs from the field and from the JSON key "graphLetIdName".
     */
    public String getGraphLetIdPropertyName() {
        return graphLetIdName;
    }

    public void setGraphLetIdPropertyName(String graphLetIdName) {
        this.graphLetIdName = graphLetIdName;
    }

    public PropertyType getGraphIdPropertyType() {
        return graphIdPropertyType;
    }

    public void setGraphIdPropertyType(PropertyType graphIdPropertyType) {
        this.graphIdPropertyType = graphIdPropertyType;
    }

    public String getGraphletSizePropertyName() {
        return graphletSizePropertyName;
    }

    public void setGraphletSizePropertyName(String graphletSizePropertyName) {
        this.graphletSizePropertyName = graphletSizePropertyName;
    }

    /**
     * @return the validation fraction
     */
    public double getValidationFraction() {
        return validationFraction;
    }

    /**
     * @param validationFraction
     *     the validation fraction
     */
    public void setValidationFraction(double validationFraction) {
        this.validationFraction = validationFraction;
    }

    /**
     * This is null when no seed was given.
     */
    public Long getSeed() {
        return seed;
    }
    public void setSeed(Long seed) {
        this.seed = seed;
    }

    public boolean isShuffle() {
        return shuffle;
    }

    public void setShuffle(boolean shuffle) {
        this.shuffle = shuffle;
    }
}
