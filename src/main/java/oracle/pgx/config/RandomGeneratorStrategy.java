package oracle.pgx.config;

/**
 * How random numbers are generated.
 */
public enum RandomGeneratorStrategy {
  NON_DETERMINISTIC
}
