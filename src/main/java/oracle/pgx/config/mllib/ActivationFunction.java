package oracle.pgx.config.mllib;

/**
 * Activation function applied to the output of a GraphWise layer.
 */
public enum ActivationFunction {
    RELU
}
