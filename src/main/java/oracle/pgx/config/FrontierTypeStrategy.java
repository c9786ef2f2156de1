package oracle.pgx.config;

/**
 * How multi-source breadth-first search chooses the type of its frontier.
 */
public enum FrontierTypeStrategy {
  AUTO_GROW
}
