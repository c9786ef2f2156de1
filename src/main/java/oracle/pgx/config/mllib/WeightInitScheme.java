package oracle.pgx.config.mllib;

/**
 * How the weight matrices of a GraphWise layer are initialized.
 */
public enum WeightInitScheme {
    XAVIER_UNIFORM
}
