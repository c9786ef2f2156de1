package oracle.pgx.config;

/**
 * How the values of a property are combined when entities are grouped.
 */
public enum Aggregate {
  SUM,
  MIN,
  MAX,
  AVG,
  COUNT
}
