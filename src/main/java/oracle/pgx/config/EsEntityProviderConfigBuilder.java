package oracle.pgx.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import oracle.pgx.common.types.IdType;

/**
 * Collects settings in the inherited values map under each field's JSON key, e.g. "es_url". The
 * entries are parsed into an EsEntityProviderConfig later.
 */
public final class EsEntityProviderConfigBuilder extends AbstractEntityProviderConfigBuilder<EsEntityProviderConfigBuilder,
    EsEntityProviderConfig> {

  public EsEntityProviderConfigBuilder() {
    // FORMAT is a required field, so it is preset to ES for every builder.
    values.put(EsEntityProviderConfig.Field.FORMAT.toKey(), ProviderFormat.ES.toString());
    // Preset key type is LONG. addDefaultIdTypeIfMissing applies only to raw maps that lack a key
    // type.
    setKeyType(IdType.LONG);
  }

  @Override
  public EsEntityProviderConfigBuilder toEntityProviderConfigBuilder() {
    return this;
  }

  @Override
  protected void addDefaultIdTypeIfMissing(Map<String, Object> raw) {
    Function<String, Object> valGetter = key -> raw.get(key);

    // add default datatype
    if (!hasValue(EsEntityProviderConfig.Field.KEY_TYPE, valGetter)) {
      // Counts as an edge table only when both source and destination vertex providers are
      // present. With just one present, the default is INTEGER.
      boolean isEdgeTable =
          (hasValue(EsEntityProviderConfig.Field.SOURCE_VERTEX_PROVIDER, valGetter)
              && hasValue(EsEntityProviderConfig.Field.DESTINATION_VERTEX_PROVIDER, valGetter));
      // edge providers default to long ids, vertex providers to integer ids
      IdType defaultKeyType =  isEdgeTable ? IdType.LONG : IdType.INTEGER;
      // Stores the IdType constant itself, not its string form, in the raw map.
      raw.put(EsEntityProviderConfig.Field.KEY_TYPE.toKey(), defaultKeyType);
    }
  }

  @Override
  protected void addDefaultCreateIndexMappingIfMissing(Map<String, Object> raw) {
    Function<String, Object> valGetter = key -> raw.get(key);

    // For ES tables with source vertex provider and destination vertex provider the key mapping is not created per default.
    boolean isEdgeTable =
          (hasValue(EsEntityProviderConfig.Field.SOURCE_VERTEX_PROVIDER, valGetter)
          && hasValue(EsEntityProviderConfig.Field.DESTINATION_VERTEX_PROVIDER, valGetter));
    // Key mapping defaults to on for vertex tables and off for edge tables.
    boolean createIndexMapping = !isEdgeTable;

    // Creates an empty loading section so putIfAbsent below has a map to write into.
    if (!hasValue(EsEntityProviderConfig.Field.LOADING, valGetter)) {
      raw.put(EsEntityProviderConfig.Field.LOADING.toKey(), new LinkedHashMap<>());
    }
    // Assumes the loading entry is a map. Any other value type throws ClassCastException here.
    Map<Object, Object> loadingSection = (Map<Object, Object>) valGetter.apply(EsEntityProviderConfig.Field.LOADING.toKey());
    // putIfAbsent keeps a create-key-mapping value the user already set.
    loadingSection.putIfAbsent(ProviderLoadingConfig.Field.CREATE_KEY_MAPPING.toKey(), createIndexMapping);
  }

  @Override
  protected EsEntityProviderConfig parseTableConfig(InputStream is) throws IOException {
    // Strict parse with no parent path. parseHiddenValues=true so hidden fields such as the
    // password are read back.
    return EsEntityProviderConfig.parse(is, true, null, true);
  }

  @Override
  public EsEntityProviderConfigBuilder copyFrom(EsEntityProviderConfig
                                                    providerConfig) {
    super.copyFrom(providerConfig);

    // fields from common section
    setEsUrl(providerConfig.getEsUrl());
    setProxyUrl(providerConfig.getProxyUrl());
    setScrollTime(providerConfig.getScrollTime());
    // use the loaded es index name
    setEsIndexName(providerConfig.getLoadedEsIndexName());
    setEsQuery(providerConfig.getEsQuery());
    setUsername(providerConfig.getUsername());
    // Read from the values map because the config exposes no password getter.
    setPassword((String) providerConfig.getValues().get(EsEntityProviderConfig.Field.PASSWORD));

    // ES specific table parameters
    setKeyField(providerConfig.getKeyField());
    setSourceField(providerConfig.getSourceField());
    setDestinationField(providerConfig.getDestinationField());
    // The Integer is auto-unboxed into the int parameter, so a null batch size throws
    // NullPointerException.
    setMaxBatchSize(providerConfig.getMaxBatchSize());

    return getThis();
  }

  /**
   * Set the url of an existing Elastic Search instance to load data from, as in
   * "http://serverName:serverPort", or "https://serverName:serverPort" in case of ssl.
   *
   * @param url An existing url of an Elastic Search instance
   * @return builder instance
   */
  public EsEntityProviderConfigBuilder setEsUrl(String url) {
    // A null argument is stored as a null entry under the key rather than removing it.
    values.put(EsEntityProviderConfig.Field.ES_URL.toKey(), url);
    return this;
  }

  /**
   * Set the url of a valid proxy server to be used internally for ES connection.
   *
   * @param proxyUrl An existing ES proxy url
   * @return builder instance
   */
  public EsEntityProviderConfigBuilder setProxyUrl(String proxyUrl) {
    values.put(EsEntityProviderConfig.Field.PROXY_URL.toKey(), proxyUrl);
    return this;
  }

  /**
   * Set the scroll time
   *
   * @param scrollTime scroll time
   * @return builder instance
   */
  public EsEntityProviderConfigBuilder setScrollTime(String scrollTime) {
    values.put(EsEntityProviderConfig.Field.SCROLL_TIME.toKey(), scrollTime);
    return this;
  }

  /**
   * Set the username to connect to ES, if applicable
   *
   * @param username ES username
   * @return builder instance
   */
  public EsEntityProviderConfigBuilder setUsername(String username) {
    values.put(EsEntityProviderConfig.Field.USERNAME.toKey(), username);
    return this;
  }

  /**
   * Set esIndexName.
   *
   * @param esIndexName The name of an already existing index with appropriate mapping
   * @return builder instance
   */
  public EsEntityProviderConfigBuilder setEsIndexName(String esIndexName) {
    values.put(EsEntityProviderConfig.Field.ES_INDEX_NAME.toKey(), esIndexName);
    return this;
  }

  /**
   * Set esQuery.
   *
   * @param esQuery The ES query to filter entries
   * @return builder instance
   */
  public EsEntityProviderConfigBuilder setEsQuery(String esQuery) {
    values.put(EsEntityProviderConfig.Field.ES_QUERY.toKey(), esQuery);
    return this;
  }

  /**
   * For vertex tables: set keyField. Fetch the entries of the specified field to generate keys for
   * mapping. If not specified the default value is KEY
   *
   * @param keyField The name of the vertex key column
   * @return builder instance
   */
  public EsEntityProviderConfigBuilder setKeyField(String keyField) {
    values.put(EsEntityProviderConfig.Field.KEY_FIELD.toKey(), keyField);
    return this;
  }

  /**
   * For edge tables: set sourceField. Fetch the entries of the specified field to construct the edge
   * lists. If not specified the default value is SVKEY
   *
   * @param sourceField The name of the src vertex id column
   * @return builder instance
   */
  public EsEntityProviderConfigBuilder setSourceField(String sourceField) {
    values.put(EsEntityProviderConfig.Field.SOURCE_FIELD.toKey(), sourceField);
    return this;
  }

  /**
   * For edge tables: set destinationField. Fetch the entries of the specified field to construct the
   * edge lists. If not specified the default value is DVKEY
   *
   * @param destinationField The name of the destination vertex id column
   * @return builder instance
   */
  public EsEntityProviderConfigBuilder setDestinationField(String destinationField) {
    values.put(EsEntityProviderConfig.Field.DESTINATION_FIELD.toKey(), destinationField);
    return this;
  }

  /**
   * The maximum size of data to be fetched in one chunk.
   *
   * @param maxBatchSize The batch size
   * @return builder instance
   */
  public EsEntityProviderConfigBuilder setMaxBatchSize(int maxBatchSize) {
    values.put(EsEntityProviderConfig.Field.MAX_BATCH_SIZE.toKey(), maxBatchSize);
    return this;
  }


}
