package oracle.pgx.config;

/**
 * The settings of a connection to a relational database.
 */
public interface DbConnectionConfig {
  String getJdbcUrl();

  String getUsername();

  String getDataSourceId();

  /**
   * @return the schema the tables are read from, null for the user's own schema
   */
  String getSchema();

  Integer getMaxPrefetchedRows();
}
