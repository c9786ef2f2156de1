package oracle.pgx.config;

/**
 * How equal string property values are pooled.
 */
public enum StringPoolingStrategy {
  NONE, ON_HEAP
}
