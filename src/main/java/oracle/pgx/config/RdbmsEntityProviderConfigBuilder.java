/*
 * Collects settings for a relational-database entity provider into the inherited values map, one
 * key per field, and each setter returns the builder so calls can be chained. The constructor
 * fills in the format entry first. copyFrom overlays the inherited fields and then the database
 * fields of an existing config. Two hooks fill in defaults in a raw map. An entity counts as an
 * edge when both source and destination vertex providers are present, which selects a LONG key
 * type instead of INTEGER and turns off the default key mapping.
 */
package oracle.pgx.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import oracle.pgx.common.types.IdType;

/**
 * Builder for a {@link RdbmsEntityProviderConfig}.
 */
public final class RdbmsEntityProviderConfigBuilder
        extends AbstractEntityProviderConfigBuilder<RdbmsEntityProviderConfigBuilder, RdbmsEntityProviderConfig> {
    /**
     * Create a default builder.
     */
    public RdbmsEntityProviderConfigBuilder() {
        // Seeds the format entry, so a fresh builder already names the RDBMS provider without any
        // setter being called.
        values.put(RdbmsEntityProviderConfig.Field.FORMAT.toKey(), ProviderFormat.RDBMS.toString());
    }

    @Override
    public RdbmsEntityProviderConfigBuilder toEntityProviderConfigBuilder() {
        // The builder is already the right type, so the same instance is returned rather than a
        // new one.
        return this;
    }

    @Override
    protected void addDefaultIdTypeIfMissing(Map<String, Object> raw) {
        // Reading through raw::get makes the checks look at the map passed in, not at the
        // builder's own values.
        Function<String, Object> valGetter = raw::get;
        // if source and destination vertex providers are both present, this has to be an edge entity
        // if we are loading an edge entity, we apply LONG KeyType by default
        if (!hasValue(RdbmsEntityProviderConfig.Field.KEY_TYPE, valGetter)) {
            // Edge detection needs both providers. For example, with only a source vertex provider
            // present this is false, so the default stays INTEGER.
            boolean isEdgeTable = hasValue(RdbmsEntityProviderConfig.Field.SOURCE_VERTEX_PROVIDER, valGetter) &&
                    hasValue(RdbmsEntityProviderConfig.Field.DESTINATION_VERTEX_PROVIDER, valGetter);

            IdType defaultKeyType = isEdgeTable ? IdType.LONG : IdType.INTEGER;
            // This runs only when no key type was set, so an explicit key type in the map is kept.
            raw.put(RdbmsEntityProviderConfig.Field.KEY_TYPE.toKey(), defaultKeyType);
        }
    }

    @Override
    protected void addDefaultCreateIndexMappingIfMissing(Map<String, Object> raw) {
        Function<String, Object> valGetter = raw::get;
        // if source and destination vertex providers are both present, this has to be an edge entity
        boolean isEdgeTable = hasValue(RdbmsEntityProviderConfig.Field.SOURCE_VERTEX_PROVIDER, valGetter) &&
                hasValue(RdbmsEntityProviderConfig.Field.DESTINATION_VERTEX_PROVIDER, valGetter);

        // vertex entities get a key mapping by default, edge entities don't
        boolean createIndexMapping = !isEdgeTable;
        // An absent loading section is created as an empty map so the key-mapping flag has
        // somewhere to go.
        if (!hasValue(RdbmsEntityProviderConfig.Field.LOADING, valGetter)) {
            raw.put(RdbmsEntityProviderConfig.Field.LOADING.toKey(), new LinkedHashMap<>());
        }
        // The loading section is looked up again after the possible put so that it sees a newly
        // created map. putIfAbsent keeps a flag the caller already set, so a vertex entity without
        // one gets true and an edge entity gets false.
        Object loadingSectionObject = valGetter.apply(RdbmsEntityProviderConfig.Field.LOADING.toKey());
        ((Map<Object, Object>) loadingSectionObject).putIfAbsent(ProviderLoadingConfig.Field.CREATE_KEY_MAPPING.toKey(), createIndexMapping);
    }

    @Override
    protected RdbmsEntityProviderConfig parseTableConfig(InputStream is) throws IOException {
        return RdbmsEntityProviderConfig.parse(is, true, null, true);
    }

    @Override
    public RdbmsEntityProviderConfigBuilder copyFrom(RdbmsEntityProviderConfig graphConfig) {
        // Base fields are copied first, and the setters below then write the database fields into
        // the same values map.
        super.copyFrom(graphConfig);
        setDataSourceId(graphConfig.getDataSourceId());
        setJdbcUrl(graphConfig.getJdbcUrl());
        setUsername(graphConfig.getUsername());
        // The password is read straight from the config's values map rather than through a getter
        // like the other fields.
        setPassword((String) graphConfig.getValues().get(RdbmsEntityProviderConfig.Field.PASSWORD));
        setDatabaseTableName(graphConfig.getLoadedDatabaseTableName());
        setNumConnections(graphConfig.getNumConnections());
        setMaxPreFetchedRows(graphConfig.getMaxPrefetchedRows());
        setSchema(graphConfig.getSchema());
        setAsOf(graphConfig.getAsOf());
        setHasKeys(graphConfig.hasKeys());
        setKeyColumn(graphConfig.getKeyColumn());
        setSourceColumn(graphConfig.getSourceColumn());
        setDestinationColumn(graphConfig.getDestinationColumn());
        // Returns this builder so the copy can be chained with further setters.
        return getThis();
    }

    /**
     * Set the name of the data source configuration of the data table.
     *
     * @param dsId Name of the data source configuration
     * @return The current builder
     */
    public RdbmsEntityProviderConfigBuilder setDataSourceId(String dsId) {
        // Each setter stores its argument under the field's key, replacing any earlier value for
        // that key.
        values.put(RdbmsEntityProviderConfig.Field.DATA_SOURCE_ID.toKey(), dsId);
        return this;
    }

    public RdbmsEntityProviderConfigBuilder setJdbcUrl(String url) {
        values.put(RdbmsEntityProviderConfig.Field.JDBC_URL.toKey(), url);
        return this;
    }

    public RdbmsEntityProviderConfigBuilder setUsername(String username) {
        values.put(RdbmsEntityProviderConfig.Field.USERNAME.toKey(), username);
        return this;
    }

    public RdbmsEntityProviderConfigBuilder setDataTableName(String dataTableName) {
        // This is an alias: it writes the same key as setDatabaseTableName, so whichever is called
        // last wins.
        return setDatabaseTableName(dataTableName);
    }

    public RdbmsEntityProviderConfigBuilder setDatabaseTableName(String databaseTableName) {
        values.put(RdbmsEntityProviderConfig.Field.DATABASE_TABLE_NAME.toKey(), databaseTableName);
        return this;
    }

    public RdbmsEntityProviderConfigBuilder setNumConnections(int numConnections) {
        // The count is stored as given, and no range check happens in the builder.
        values.put(RdbmsEntityProviderConfig.Field.NUM_CONNECTIONS.toKey(), numConnections);
        return this;
    }

    public RdbmsEntityProviderConfigBuilder setKeyColumn(String keyColumn) {
        values.put(RdbmsEntityProviderConfig.Field.KEY_COLUMN.toKey(), keyColumn);
        return this;
    }

    public RdbmsEntityProviderConfigBuilder setSourceColumn(String fromVkey) {
        // Source and destination columns are stored independently, and neither setter checks that
        // the other is set.
        values.put(RdbmsEntityProviderConfig.Field.SOURCE_COLUMN.toKey(), fromVkey);
        return this;
    }

    public RdbmsEntityProviderConfigBuilder setDestinationColumn(String toVkey) {
        values.put(RdbmsEntityProviderConfig.Field.DESTINATION_COLUMN.toKey(), toVkey);
        return this;
    }

    public RdbmsEntityProviderConfigBuilder setMaxPreFetchedRows(int maxPreFetchedRows) {
        values.put(RdbmsEntityProviderConfig.Field.MAX_PREFETCHED_ROWS.toKey(), maxPreFetchedRows);
        return this;
    }

    public RdbmsEntityProviderConfigBuilder setSchema(String schema) {
        values.put(RdbmsEntityProviderConfig.Field.SCHEMA.toKey(), schema);
        return this;
    }

    public RdbmsEntityProviderConfigBuilder setAsOf(String asOf) {
        // The value is stored as a raw string, and the builder neither parses nor validates it.
        values.put(RdbmsEntityProviderConfig.Field.AS_OF.toKey(), asOf);
        return this;
    }

}
