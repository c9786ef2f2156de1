package oracle.pgx.common.types;

/**
 * The kinds of graph entities.
 */
public enum EntityType {
  VERTEX,
  EDGE
}
