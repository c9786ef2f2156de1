package oracle.pgx.config;

/**
 * Builds a TwoTablesTextGraphConfig from values keyed by the config keys.
 */
public class TwoTablesTextGraphConfigBuilder
    extends AbstractGraphConfigBuilder<TwoTablesTextGraphConfigBuilder, TwoTablesTextGraphConfig> {

  /**
   * The datastore is written explicitly so that a built config names it and reads back as a text
   * config through any-format factories, whose default datastore is RDBMS.
   */
  public TwoTablesTextGraphConfigBuilder() {
    values.put(TwoTablesTextGraphConfig.Field.FORMAT.toKey(), Format.TWO_TABLES.toString());
    values.put(TwoTablesTextGraphConfig.Field.DATASTORE.toKey(), TwoTablesDatastore.FILE.toString());
  }

  @Override
  protected AbstractGraphConfigFactory<TwoTablesTextGraphConfig> getFactory() {
    return new TwoTablesTextGraphConfigFactory(true, true);
  }

  /**
   * Copies the shared fields and the properties, then every other field the config was given
   * explicitly.
   */
  @Override
  public TwoTablesTextGraphConfigBuilder copyFrom(TwoTablesTextGraphConfig graphConfig) {
    super.copyFrom(graphConfig);
    copyStoredValues(graphConfig.getValuesWithoutDefaults());
    return getThis();
  }

  public TwoTablesTextGraphConfigBuilder setNodesUri(String nodesUri) {
    values.put(TwoTablesTextGraphConfig.Field.NODES_URI.toKey(), nodesUri);
    return this;
  }

  public TwoTablesTextGraphConfigBuilder setEdgesUri(String edgesUri) {
    values.put(TwoTablesTextGraphConfig.Field.EDGES_URI.toKey(), edgesUri);
    return this;
  }
}
