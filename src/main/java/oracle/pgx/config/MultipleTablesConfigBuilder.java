/*
 * Collects the settings of a multiple-tables graph in the inherited values map, keyed by each
 * field's key string, and builds configs through the factory returned by getFactory. Each setter
 * stores one value and returns this for chaining, and copyFrom seeds the map from an existing
 * config.
 */
package oracle.pgx.config;

import java.util.List;

import oracle.pgx.common.types.IdType;

/**
 * The {@link MultipleTablesConfigBuilder} allows to create new {@link MultipleTablesGraphConfig}.
 */
@Deprecated
public class MultipleTablesConfigBuilder extends AbstractGraphConfigBuilder<MultipleTablesConfigBuilder, MultipleTablesGraphConfig> {
    public MultipleTablesConfigBuilder() {
        // Every new builder starts with the format entry set to MULTI_TABLES_DB, stored under the
        // key of PgRdbmsGraphConfig.Field.FORMAT.
        values.put(PgRdbmsGraphConfig.Field.FORMAT.toKey(), Format.MULTI_TABLES_DB.toString());
    }

    @Override
    protected AbstractGraphConfigFactory<MultipleTablesGraphConfig> getFactory() {
        return new MultipleTablesGraphConfigFactory(true, true);
    }

    /**
     * Copies the shared fields, then every other field of the config as it is stored.
     */
    @Override
    public MultipleTablesConfigBuilder copyFrom(MultipleTablesGraphConfig graphConfig) {
        super.copyFrom(graphConfig);
        copyStoredValues(graphConfig.getValues());
        return this;
    }

    /**
     * Setters store raw values under the field's key, so calling one twice keeps only the last
     * value; the setters themselves do no checking.
     */
    public MultipleTablesConfigBuilder setJdbcUrl(String url) {
        values.put(MultipleTablesGraphConfig.Field.JDBC_URL.toKey(), url);
        return this;
    }

    public MultipleTablesConfigBuilder setUsername(String username) {
        values.put(MultipleTablesGraphConfig.Field.USERNAME.toKey(), username);
        return this;
    }

    public MultipleTablesConfigBuilder setNodesTableName(String nodesTableName) {
        values.put(MultipleTablesGraphConfig.Field.NODES_TABLE_NAME.toKey(), nodesTableName);
        return this;
    }

    public MultipleTablesConfigBuilder setEdgesTableName(String edgesTableName) {
        values.put(MultipleTablesGraphConfig.Field.EDGES_TABLE_NAME.toKey(), edgesTableName);
        return this;
    }

    public MultipleTablesConfigBuilder setKeystoreAlias(String keystoreAlias) {
        values.put(MultipleTablesGraphConfig.Field.KEYSTORE_ALIAS.toKey(), keystoreAlias);
        return this;
    }

    /**
     * The list is stored as given, not copied, so later changes to it by the caller are visible
     * through the builder.
     */
    public MultipleTablesConfigBuilder setNodeTypes(List<MultipleTablesNodeTypeConfig> nodeTypes) {
        values.put(MultipleTablesGraphConfig.Field.NODE_TYPES.toKey(), nodeTypes);
        return this;
    }

    public MultipleTablesConfigBuilder setEdgeTypes(List<MultipleTablesEdgeTypeConfig> edgeTypes) {
        values.put(MultipleTablesGraphConfig.Field.EDGE_TYPES.toKey(), edgeTypes);
        return this;
    }

    @Override
    public MultipleTablesConfigBuilder setVertexIdType(IdType vertexIdType) {
        // Stored as the IdType's string form, unlike the list setters; a null argument fails with
        // NullPointerException.
        values.put(MultipleTablesGraphConfig.Field.VERTEX_ID_TYPE.toKey(), vertexIdType.toString());
        return this;
    }

    public static MultipleTablesConfigBuilder forFormat(Format format) {
        // Starts from the constructor's defaults and then records the given format's string under
        // the MultipleTablesGraphConfig.Field.FORMAT key.
        return new MultipleTablesConfigBuilder().setFormat(format);
    }

    public MultipleTablesConfigBuilder setFormat(Format format) {
        values.put(MultipleTablesGraphConfig.Field.FORMAT.toKey(), format.toString());
        return this;
    }

}
