package oracle.pgx.config;

/**
 * Builds a TwoTablesRdbmsGraphConfig from values keyed by the config keys.
 */
public class TwoTablesRdbmsGraphConfigBuilder
    extends AbstractGraphConfigBuilder<TwoTablesRdbmsGraphConfigBuilder, TwoTablesRdbmsGraphConfig> {

  public TwoTablesRdbmsGraphConfigBuilder() {
    values.put(TwoTablesRdbmsGraphConfig.Field.FORMAT.toKey(), Format.TWO_TABLES.toString());
  }

  /**
   * Builds with strict parsing and with hidden values, such as the password, parsed.
   */
  @Override
  protected AbstractGraphConfigFactory<TwoTablesRdbmsGraphConfig> getFactory() {
    return new TwoTablesRdbmsGraphConfigFactory(true, true);
  }

  /**
   * Copies the shared fields and the properties, then every other field the config was given
   * explicitly, the password included.
   */
  @Override
  public TwoTablesRdbmsGraphConfigBuilder copyFrom(TwoTablesRdbmsGraphConfig graphConfig) {
    super.copyFrom(graphConfig);
    copyStoredValues(graphConfig.getValuesWithoutDefaults());
    return getThis();
  }

  public TwoTablesRdbmsGraphConfigBuilder setNodesTableName(String nodesTableName) {
    values.put(TwoTablesRdbmsGraphConfig.Field.NODES_TABLE_NAME.toKey(), nodesTableName);
    return this;
  }

  public TwoTablesRdbmsGraphConfigBuilder setEdgesTableName(String edgesTableName) {
    values.put(TwoTablesRdbmsGraphConfig.Field.EDGES_TABLE_NAME.toKey(), edgesTableName);
    return this;
  }

  public TwoTablesRdbmsGraphConfigBuilder setJdbcUrl(String jdbcUrl) {
    values.put(TwoTablesRdbmsGraphConfig.Field.JDBC_URL.toKey(), jdbcUrl);
    return this;
  }

  public TwoTablesRdbmsGraphConfigBuilder setUsername(String username) {
    values.put(TwoTablesRdbmsGraphConfig.Field.USERNAME.toKey(), username);
    return this;
  }

  public TwoTablesRdbmsGraphConfigBuilder setKeystoreAlias(String keystoreAlias) {
    values.put(TwoTablesRdbmsGraphConfig.Field.KEYSTORE_ALIAS.toKey(), keystoreAlias);
    return this;
  }

  public TwoTablesRdbmsGraphConfigBuilder setDataSourceId(String dataSourceId) {
    values.put(TwoTablesRdbmsGraphConfig.Field.DATA_SOURCE_ID.toKey(), dataSourceId);
    return this;
  }
}
