package oracle.pgx.config;

/**
 * The strategy a graph is optimized for: fast reads, or fast updates.
 */
public enum GraphOptimizedFor {
  READ,
  UPDATES
}
