package oracle.pgx.config;

/**
 * When an index for reachability queries is created.
 */
public enum ReachabilityIndexCreationMode {
  AUTO
}
