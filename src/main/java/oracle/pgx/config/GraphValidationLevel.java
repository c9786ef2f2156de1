package oracle.pgx.config;

/**
 * How thoroughly loaded graphs are checked.
 */
public enum GraphValidationLevel {
  LOW
}
