package oracle.pgx.config;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import oracle.pgx.config.internal.ConvertibleToEntityProviderConfigBuilder;

/**
 * Builder class to instantiate type safe graph config objects from a schema.
 */
public final class PartitionedGraphConfigBuilder
    extends AbstractGraphConfigBuilder<PartitionedGraphConfigBuilder, PartitionedGraphConfig> {

  /**
   * Never reassign these lists. The constructor stores these same instances in values, so every
   * add, clear and removeIf below changes the config contents directly.
   */
  private final List<Map<String, Object>> vertexTables = new LinkedList<>();
  private final List<Map<String, Object>> edgeTables = new LinkedList<>();

  /**
   * Creates a builder with empty vertex and edge provider lists and without the file-only
   * fields (vertex props, edge props, format).
   */
  public PartitionedGraphConfigBuilder() {
    // Stores the live lists, not copies, so providers added later still show up in values without
    // another put.
    values.put(PartitionedGraphConfig.Field.VERTEX_PROVIDERS.toKey(), vertexTables);
    values.put(PartitionedGraphConfig.Field.EDGE_PROVIDERS.toKey(), edgeTables);
    // Drops the file-only keys so a partitioned config built from this builder does not carry
    // vertex props, edge props or a format entry.
    values.remove(FileGraphConfig.Field.VERTEX_PROPS.toKey());
    values.remove(FileGraphConfig.Field.EDGE_PROPS.toKey());
    values.remove(FileGraphConfig.Field.FORMAT.toKey());
  }

  @Override
  protected AbstractGraphConfigFactory<PartitionedGraphConfig> getFactory() {
    return new PartitionedGraphConfigFactory(true, true);
  }

  @Override
  public PartitionedGraphConfigBuilder copyFrom(PartitionedGraphConfig graphConfig) {
    // Runs first so that the explicit setters below overwrite whatever the parent copy placed in
    // values.
    super.copyFrom(graphConfig);
    // Repeated after super.copyFrom so the file-only keys are absent again even if the parent copy
    // brought them back.
    values.remove(FileGraphConfig.Field.VERTEX_PROPS.toKey());
    values.remove(FileGraphConfig.Field.EDGE_PROPS.toKey());
    values.remove(FileGraphConfig.Field.FORMAT.toKey());
    setName(graphConfig.getName());
    setPgViewName(graphConfig.getPgViewName());
    setQueries(graphConfig.getQueries());
    // Goes through the setter rather than values.put, so the providers land in the list already
    // registered under VERTEX_PROVIDERS.
    setVertexProviders(graphConfig.getVertexProviders());
    setEdgeProviders(graphConfig.getEdgeProviders());
    setJdbcUrl(graphConfig.getJdbcUrl());
    setUsername(graphConfig.getUsername());
    // Read from the raw values map rather than through a getter. The cast throws
    // ClassCastException if the stored value is not a String.
    setPassword((String) graphConfig.getValues().get(PartitionedGraphConfig.Field.PASSWORD));
    setMaxPrefetchedRows(graphConfig.getMaxPrefetchedRows());
    setNumConnections(graphConfig.getNumConnections());
    setDataSourceId(graphConfig.getDataSourceId());
    setSchema(graphConfig.getSchema());
    setArrayCompactionThreshold(graphConfig.getArrayCompactionThreshold());
    setEsUrl(graphConfig.getEsUrl());
    setEsIndexName(graphConfig.getEsIndexName());
    setProxyUrl(graphConfig.getProxyUrl());
    setScrollTime(graphConfig.getScrollTime());
    setMaxBatchSize(graphConfig.getMaxBatchSize());
    setPreparedQueries(graphConfig.getPreparedQueries());
    values.put(PartitionedGraphConfig.Field.REDACTION_RULES.toKey(), graphConfig.getRedactionRules());
    values.put(PartitionedGraphConfig.Field.RULES_MAPPING.toKey(), graphConfig.getRulesMapping());
    values.put(PartitionedGraphConfig.Field.KEYSTORE_ALIAS.toKey(), graphConfig.getKeystoreAlias());

    return this;
  }

  /**
   * Sets the url of ElasticSearch
   *
   * @param esUrl the url of ElasticSearch
   * @return this partitioned graph config builder
   */
  public PartitionedGraphConfigBuilder setEsUrl(String esUrl) {
    values.put(PartitionedGraphConfig.Field.ES_URL.toKey(), esUrl);
    return this;
  }

  /**
   * Sets the name of the ElasticSearch index
   *
   * @param esIndexName the name of the ElasticSearch index
   * @return this partitioned graph config builder
   */
  public PartitionedGraphConfigBuilder setEsIndexName(String esIndexName) {
    values.put(PartitionedGraphConfig.Field.ES_INDEX_NAME.toKey(), esIndexName);
    return this;
  }

  /**
   * Sets the proxy URL
   *
   * @param proxyUrl the proxy URL
   * @return this partitioned graph config builder
   */
  public PartitionedGraphConfigBuilder setProxyUrl(String proxyUrl) {
    values.put(PartitionedGraphConfig.Field.PROXY_URL.toKey(), proxyUrl);
    return this;
  }

  /**
   * Sets the value of the ES scroll time
   *
   * @param scrollTime the value of the ES scroll time
   * @return this partitioned graph config builder
   */
  public PartitionedGraphConfigBuilder setScrollTime(String scrollTime) {
    values.put(PartitionedGraphConfig.Field.SCROLL_TIME.toKey(), scrollTime);
    return this;
  }

  /**
   * Sets the value of the max batch size
   *
   * @param maxBatchSize the value of the max batch size
   * @return this partitioned graph config builder
   */
  public PartitionedGraphConfigBuilder setMaxBatchSize(int maxBatchSize) {
    values.put(PartitionedGraphConfig.Field.MAX_BATCH_SIZE.toKey(), maxBatchSize);
    return this;
  }

  /**
   * Sets the JDBC connection URL used to access the database.
   *
   * @param jdbcUrl the JDBC connection URL
   *
   * @return this partitioned graph config builder
   */
  public PartitionedGraphConfigBuilder setJdbcUrl(String jdbcUrl) {
    values.put(PartitionedGraphConfig.Field.JDBC_URL.toKey(), jdbcUrl);
    return this;
  }

  /**
   * Sets the username used in the JDBC connection if any.
   * <p>
   * The {@code username} setting is used in conjunction with the {@code jdbcUrl} and
   * {@code password} settings. See {@link #setJdbcUrl(String)} for details.
   *
   * @param username the username
   *
   * @return this partitioned graph config builder
   */
  public PartitionedGraphConfigBuilder setUsername(String username) {
    values.put(PartitionedGraphConfig.Field.USERNAME.toKey(), username);
    return this;
  }


  /**
   * Sets the maximum number of rows that are prefetched.
   *
   * @param maxPrefetchedRows the maximum number of rows that can be prefetched at any given time
   *
   * @return this partitioned graph config builder
   */
  public PartitionedGraphConfigBuilder setMaxPrefetchedRows(int maxPrefetchedRows) {
    values.put(PartitionedGraphConfig.Field.MAX_PREFETCHED_ROWS.toKey(), maxPrefetchedRows);
    return this;
  }

  /**
   * Sets the number of connections used during graph loading
   *
   * @param numConnections the number of connections to be used in the graph
   * creation process
   *
   * @return this partitioned graph config builder
   */
  public PartitionedGraphConfigBuilder setNumConnections(int numConnections) {
    values.put(PartitionedGraphConfig.Field.NUM_CONNECTIONS.toKey(), numConnections);
    return this;
  }

  /**
   * Sets the identifier of the datasource to use
   *
   * @param dataSourceId datasource identifier
   * @return this partitioned graph config builder
   */
  public PartitionedGraphConfigBuilder setDataSourceId(String dataSourceId) {
    values.put(PartitionedGraphConfig.Field.DATA_SOURCE_ID.toKey(), dataSourceId);
    return this;
  }

  /**
   * Sets the PGX schema that will be used when creating the new in-memory graph
   *
   * @param schema the PGX schema that will be used when creating the new in-memory graph
   * @return this partitioned graph config builder
   */
  public PartitionedGraphConfigBuilder setSchema(String schema) {
    values.put(PartitionedGraphConfig.Field.SCHEMA.toKey(), schema);
    return this;
  }

  /**
   * Adds the given array compaction threshold to the configuration
   *
   * @param arrayCompactionThreshold a policy that controls whether to use compacted arrays in
   * filtering operations
   * @return this partitioned graph config builder
   */
  @Override
  public PartitionedGraphConfigBuilder setArrayCompactionThreshold(Double arrayCompactionThreshold) {
    // Null is stored as is, so the key stays present with a null value.
    values.put(PartitionedGraphConfig.Field.ARRAY_COMPACTION_THRESHOLD.toKey(),
        arrayCompactionThreshold);
    return this;
  }

  /**
   * Add a vertex provider to the config.
   *
   * @param providerBuilder the vertex provider builder to add
   * @return this partitioned graph config builder
   */
  public PartitionedGraphConfigBuilder addVertexProvider(
      AbstractEntityProviderConfigBuilder providerBuilder) {
    // Stores the builder's own values map, not a copy, so later changes made through
    // providerBuilder also change this config.
    vertexTables.add(providerBuilder.values);
    return this;
  }

  /**
   * Add a vertex provider to the config.
   *
   * @param provider vertex provider to add
   * @return this partitioned graph config builder
   */
  public PartitionedGraphConfigBuilder addVertexProvider(EntityProviderConfig provider) {
    // Converted to a builder first so both overloads end up storing a values map in the same list.
    return addVertexProvider(provider.toEntityProviderConfigBuilder());
  }

  /**
   * Replaces all vertex providers with the given set of vertex providers in the config.
   *
   * @param providers vertex providers to set
   * @return this partitioned graph config builder
   */
  public PartitionedGraphConfigBuilder setVertexProviders(
      Iterable<? extends ConvertibleToEntityProviderConfigBuilder> providers) {
    // Cleared before iterating, so this replaces the providers rather than appending. A null
    // iterable throws NullPointerException after the list is already empty.
    vertexTables.clear();
    for (ConvertibleToEntityProviderConfigBuilder provider : providers) {
      addVertexProvider(provider.toEntityProviderConfigBuilder());
    }
    return this;
  }

  /**
   * Replaces all vertex providers with the given set of vertex providers in the config.
   *
   * @param providers vertex providers to set
   * @return this partitioned graph config builder
   */
  public PartitionedGraphConfigBuilder setVertexProviders(
      ConvertibleToEntityProviderConfigBuilder... providers) {
    // Calling this with no arguments leaves the vertex provider list empty.
    vertexTables.clear();
    for (ConvertibleToEntityProviderConfigBuilder provider : providers) {
      addVertexProvider(provider.toEntityProviderConfigBuilder());
    }
    return this;
  }

  /**
   * Remove a vertex provider with the given name from the config.
   *
   * @param name the name of the vertex provider to remove
   * @return this partitioned graph config builder
   */
  public PartitionedGraphConfigBuilder removeVertexProvider(String name) {
    // Every provider whose name equals the argument is removed, not just the first. A null name
    // matches nothing, but a provider stored without a name makes the equals call throw
    // NullPointerException.
    vertexTables.removeIf(
        (provider) -> provider.get(FileEntityProviderConfig.Field.NAME.toKey()).equals(name));
    return getThis();
  }

  /**
   * Removes all vertex providers from the config.
   *
   * @return this partitioned graph config builder
   */
  public PartitionedGraphConfigBuilder clearVertexProviders() {
    vertexTables.clear();
    return this;
  }

  /**
   * Add an edge provider to the config.
   *
   * @param providerBuilder the edge provider builder to add
   * @return this partitioned graph config builder
   */
  public PartitionedGraphConfigBuilder addEdgeProvider(
      AbstractEntityProviderConfigBuilder providerBuilder) {
    // Same sharing rule as addVertexProvider: the provider builder's map is kept by reference.
    edgeTables.add(providerBuilder.values);
    return this;

  }

  /**
   * Add an edge provider to the config.
   *
   * @param provider edge provider to add
   * @return this partitioned graph config builder
   */
  public PartitionedGraphConfigBuilder addEdgeProvider(EntityProviderConfig provider) {
    return addEdgeProvider(provider.toEntityProviderConfigBuilder());
  }

  /**
   * Replace all edge providers with the given set of edge providers in the config.
   *
   * @param providers edge providers to set
   * @return this partitioned graph config builder
   */
  public PartitionedGraphConfigBuilder setEdgeProviders(
      Iterable<? extends ConvertibleToEntityProviderConfigBuilder> providers) {
    // Cleared before iterating, so this replaces the providers rather than appending. A null
    // iterable throws NullPointerException after the list is already empty.
    edgeTables.clear();
    for (ConvertibleToEntityProviderConfigBuilder provider : providers) {
      addEdgeProvider(provider.toEntityProviderConfigBuilder());
    }
    return this;
  }

  /**
   * Replace all edge providers with the given set of edge providers in the config.
   *
   * @param providers edge providers to set
   * @return this partitioned graph config builder
   */
  public PartitionedGraphConfigBuilder setEdgeProviders(
      ConvertibleToEntityProviderConfigBuilder... providers) {
    edgeTables.clear();
    for (ConvertibleToEntityProviderConfigBuilder provider : providers) {
      addEdgeProvider(provider.toEntityProviderConfigBuilder());
    }
    return this;
  }

  /**
   * Remove an edge provider with the given name from the config.
   *
   * @param name the name of the edge provider to remove
   * @return this partitioned graph config builder
   */
  public PartitionedGraphConfigBuilder removeEdgeProvider(String name) {
    // Removes all edge providers with a matching name. A provider without a name entry throws
    // NullPointerException here.
    edgeTables
        .removeIf((provider) -> provider.get(FileEntityProviderConfig.Field.NAME.toKey()).equals(name));
    return getThis();
  }

  /**
   * Removes all edge providers from the config.
   *
   * @return this partitioned graph config builder
   */
  public PartitionedGraphConfigBuilder clearEdgeProviders() {
    edgeTables.clear();
    return this;
  }

  /**
   * Sets the name of the partitioned graph to be created.
   *
   * @param name name of the partitioned graph to be created
   *
   * @return this partitioned graph config builder
   */
  public PartitionedGraphConfigBuilder setName(String name) {
    values.put(PartitionedGraphConfig.Field.NAME.toKey(), name);
    return this;
  }

  /**
   * Sets the name of the PG view to be read
   *
   * @param name name of the PG view
   *
   * @return this partitioned graph config builder
   */
  public PartitionedGraphConfigBuilder setPgViewName(String name) {
    values.put(PartitionedGraphConfig.Field.PG_VIEW_NAME.toKey(), name);
    return this;
  }

  /**
   * Sets the list of SQL queries to be executed in order to create the graph
   *
   * @param queries the SQL queries to be executed
   *
   * @return this partitioned graph config builder
   */
  public PartitionedGraphConfigBuilder setQueries(List<String> queries) {
    // Copied so later changes to the caller's list do not affect the config. Null stores a null
    // entry rather than removing the key.
    values.put(PartitionedGraphConfig.Field.QUERIES.toKey(),
        queries != null ? new ArrayList<>(queries) : null);
    return this;
  }

  /**
   * Sets the list of prepared queries to be executed in order to create the graph
   *
   * @param preparedQueries the prepared queries to be executed
   * @return this partitioned graph config builder
   */
  public PartitionedGraphConfigBuilder setPreparedQueries(List<PreparedQueryConfig> preparedQueries) {
    // Copied for the same reason as the queries, and null likewise stores a null entry.
    values.put(PartitionedGraphConfig.Field.PREPARED_QUERIES.toKey(),
        preparedQueries != null ? new ArrayList<>(preparedQueries) : null);
    return this;
  }
}
