package oracle.pgx.api.filter;

/**
 * The kinds of graph filters.
 */
public enum FilterType {
  EDGE,
  VERTEX,
  UNION,
  INTERSECTION
}
