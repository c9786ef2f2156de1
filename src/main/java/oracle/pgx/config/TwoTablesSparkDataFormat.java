package oracle.pgx.config;

/**
 * The data format that Spark reads the two tables of a graph in.
 */
public enum TwoTablesSparkDataFormat {
  TEXT
}
