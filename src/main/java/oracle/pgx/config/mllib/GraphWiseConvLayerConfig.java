package oracle.pgx.config.mllib;

/**
 * Configuration of a single GraphWise convolution layer.
 */
public class GraphWiseConvLayerConfig {
    /**
     * Default value for {@link #setNumSampledNeighbors}: 10
     */
    public static final int DEFAULT_NUM_SAMPLED_NEIGHBORS = 10;
    /**
     * Default value for {@link #setWeightedAggregationProperty}: null
     */
    public static final String DEFAULT_NEIGHBOR_WEIGHT_PROPERTY_NAME = null;
    /**
     * Default value for {@link #setWeightInitScheme}: {@link WeightInitScheme#XAVIER_UNIFORM}
     */
    public static final WeightInitScheme DEFAULT_WEIGHT_INIT_SCHEME = WeightInitScheme.XAVIER_UNIFORM;
    /**
     * Default value for {@link #setActivationFunction}: {@link ActivationFunction#RELU}
     */
    public static final ActivationFunction DEFAULT_ACTIVATION_FUNCTION = ActivationFunction.RELU;

    private int numSampledNeighbors = DEFAULT_NUM_SAMPLED_NEIGHBORS;
    /**
     * The default is null, so no weight property is configured until
     * setWeightedAggregationProperty is called.
     */
    private String neighborWeightPropertyName = DEFAULT_NEIGHBOR_WEIGHT_PROPERTY_NAME;
    private ActivationFunction activationFunction = DEFAULT_ACTIVATION_FUNCTION;
    private WeightInitScheme weightInitScheme = DEFAULT_WEIGHT_INIT_SCHEME;

    // connection flags, null when not set
    private Boolean vertexToEdgeConnection;
    /**
     * The copy constructor of GraphWiseModelConfig reads a null vertex-to-vertex flag as enabled
     * and the other three null flags as disabled.
     */
    private Boolean vertexToVertexConnection;
    private Boolean edgeToVertexConnection;
    private Boolean edgeToEdgeConnection;

    public WeightInitScheme getWeightInitScheme() {
        return weightInitScheme;
    }

    /**
     * Specifies how the weight matrices of this layer are initialized.
     * see {@link WeightInitScheme}
     *
     * @param weightInitScheme the weight init scheme
     */
    public void setWeightInitScheme(WeightInitScheme weightInitScheme) {
        this.weightInitScheme = weightInitScheme;
    }

    public int getNumSampledNeighbors() {
        return numSampledNeighbors;
    }

    /**
     * Sets maximum number of in-neighbors that are sampled per vertex. Default is 10.
     *
     * @param numSampledNeighbors the num sampled neighbors
     */
    public void setNumSampledNeighbors(int numSampledNeighbors) {
        // Stored without any bounds check.
        this.numSampledNeighbors = numSampledNeighbors;
    }

    public String getNeighborWeightPropertyName() {
        return neighborWeightPropertyName;
    }

    /**
     * Configures an edge/vertex property name which contains the weight of an edge which is used for the weighted
     * aggregation of neighbor representations.
     *
     * @param neighborWeightPropertyName the neighbor weight property name
     */
    public void setWeightedAggregationProperty(String neighborWeightPropertyName) {
        // The setter name differs from the getter, getNeighborWeightPropertyName. Passing null
        // restores the default of no weight property.
        this.neighborWeightPropertyName = neighborWeightPropertyName;
    }

    public ActivationFunction getActivationFunction() {
        return activationFunction;
    }

    /**
     * Sets the activation function applied to the layer output.
     * see {@link ActivationFunction}
     *
     * @param activationFunction the activation function
     */
    public void setActivationFunction(ActivationFunction activationFunction) {
        this.activationFunction = activationFunction;
    }

    public Boolean getVertexToEdgeConnection() {
        return vertexToEdgeConnection;
    }

    /**
     * Enable connection from vertex to edges. Ignored if the model does not have edges.
     *
     * @param vertexToEdgeConnection true to enable such a connection
     */
    public void useVertexToEdgeConnection(boolean vertexToEdgeConnection) {
        // The parameter is a primitive, so these use methods can set a flag but never return it to
        // null.
        this.vertexToEdgeConnection = vertexToEdgeConnection;
    }

    public Boolean getVertexToVertexConnection() {
        return vertexToVertexConnection;
    }

    /**
     * Enable connection from vertex to vertices.
     *
     * @param vertexToVertexConnection true to enable such a connection
     */
    public void useVertexToVertexConnection(boolean vertexToVertexConnection) {
        this.vertexToVertexConnection = vertexToVertexConnection;
    }

    public Boolean getEdgeToVertexConnection() {
        return edgeToVertexConnection;
    }

    /**
     * Enable connection from edge to vertices. Ignored if the model does not have edges.
     *
     * @param edgeToVertexConnection true to enable such a connection
     */
    public void useEdgeToVertexConnection(boolean edgeToVertexConnection) {
        this.edgeToVertexConnection = edgeToVertexConnection;
    }

    public Boolean getEdgeToEdgeConnection() {
        return edgeToEdgeConnection;
    }

    /**
     * Enable connection from edge to edges. Ignored if the model does not have edges.
     *
     * @param edgeToEdgeConnection true to enable such a connection
     */
    public void useEdgeToEdgeConnection(boolean edgeToEdgeConnection) {
        this.edgeToEdgeConnection = edgeToEdgeConnection;
    }

}
