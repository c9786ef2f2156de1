package oracle.pgx.config;

/**
 * How a graph updated in place treats tasks that are reading it.
 */
public enum UpdateConsistencyModel {
  ALLOW_INCONSISTENCIES
}
