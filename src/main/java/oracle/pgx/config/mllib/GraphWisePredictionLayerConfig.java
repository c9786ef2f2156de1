package oracle.pgx.config.mllib;

/**
 * Configuration of the hidden prediction layers of a supervised GraphWise model.
 */
public class GraphWisePredictionLayerConfig {

    /**
     * Default value for {@link #setHiddenDimension}: null (unspecified hidden dimension size)
     */
    public static final Integer DEFAULT_HIDDEN_DIMENSION = null;
    /**
     * Default value for {@link #setActivationFunction}: {@link ActivationFunction#RELU}
     */
    public static final ActivationFunction DEFAULT_ACTIVATION_FUNCTION = ActivationFunction.RELU;
    /**
     * Default value for {@link #setWeightInitScheme}: {@link WeightInitScheme#XAVIER_UNIFORM}
     */
    public static final WeightInitScheme DEFAULT_WEIGHT_INIT_SCHEME = WeightInitScheme.XAVIER_UNIFORM;

    /**
     * Null is the default and stays null until a size is set.
     */
    private Integer hiddenDimension = DEFAULT_HIDDEN_DIMENSION;
    private ActivationFunction activationFunction = DEFAULT_ACTIVATION_FUNCTION;
    private WeightInitScheme weightInitScheme = DEFAULT_WEIGHT_INIT_SCHEME;

    public Integer getHiddenDimension() {
        return hiddenDimension;
    }

    /**
     * @param hiddenDimension size of the hidden layers, if null the size is chosen automatically.
     */
    public void setHiddenDimension(Integer hiddenDimension) {
        // Accepts null and is stored without bounds checking.
        this.hiddenDimension = hiddenDimension;
    }

    public ActivationFunction getActivationFunction() {
        return activationFunction;
    }

    /**
     * @param activationFunction activation function applied to the prediction layer intermediate output.
     */
    public void setActivationFunction(ActivationFunction activationFunction) {
        // The default, RELU, matches the default of GraphWiseConvLayerConfig.
        this.activationFunction = activationFunction;
    }

    public WeightInitScheme getWeightInitScheme() {
        return weightInitScheme;
    }

    /**
     * @param weightInitScheme weight initialization scheme used for the prediction layer weight matrices.
     */
    public void setWeightInitScheme(WeightInitScheme weightInitScheme) {
        // The default, XAVIER_UNIFORM, matches the default of GraphWiseConvLayerConfig.
        this.weightInitScheme = weightInitScheme;
    }

}
