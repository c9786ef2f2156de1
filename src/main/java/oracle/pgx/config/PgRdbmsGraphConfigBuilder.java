/*
 * Fluent builder for relational-database graph configs. Each setter stores its argument in the
 * inherited values map under the field's key string, and getFactory supplies the factory that
 * turns those values into a PgRdbmsGraphConfig. copyFrom fills a builder from an existing config
 * by running the superclass copy and then every setter, so that config can be edited and rebuilt.
 */
package oracle.pgx.config;

import oracle.pgx.config.internal.ConfigBuilderWithPassword;

/**
 * Builder that stores values under Field.toKey() strings and turns them into a PgRdbmsGraphConfig
 * through PgRdbmsGraphConfigFactory. The engine keeps the field default RDBMS.
 */
public class PgRdbmsGraphConfigBuilder extends AbstractPgGraphConfigBuilder<PgRdbmsGraphConfigBuilder, PgRdbmsGraphConfig>
        implements ConfigBuilderWithPassword<PgRdbmsGraphConfigBuilder> {

    /**
     * A new factory is created on every call, so no parse state carries over between builds.
     */
    @Override
    protected AbstractGraphConfigFactory<PgRdbmsGraphConfig> getFactory() {
        // Strict, and with the hidden password read.
        return new PgRdbmsGraphConfigFactory(true, true);
    }

    /**
     * The superclass copy runs first, so the relational-database fields set below overwrite any
     * key it may also have written.
     */
    @Override
    public PgRdbmsGraphConfigBuilder copyFrom(PgRdbmsGraphConfig graphConfig) {
        // Everything after this reads getters of graphConfig; a null argument fails here or at the
        // first getter.
        super.copyFrom(graphConfig);
        setOwner(graphConfig.getOwner());
        setSecurityPolicy(graphConfig.getSecurityPolicy());
        setLabel(graphConfig.getLabel());
        setRowLabel(graphConfig.getRowLabel());
        setOptions(graphConfig.getOptions());
        setVerticesViewName(graphConfig.getVerticesViewName());
        setEdgesViewName(graphConfig.getEdgesViewName());
        setViewParallelHintDegree(graphConfig.getViewParallelHintDegree());
        setJdbcUrl(graphConfig.getJdbcUrl());
        setUsername(graphConfig.getUsername());
        setDataSourceId(graphConfig.getDataSourceId());
        // The password is read from getValues(), which is keyed by the Field enum rather than by
        // key strings. The cast to String fails if the stored value is of another type.
        setMaxPrefetchedRows(graphConfig.getMaxPrefetchedRows());
        // The password has no getter; it is copied from the values so that a URL with a password
        // alone still validates.
        setPassword((String) graphConfig.getValues().get(PgRdbmsGraphConfig.Field.PASSWORD));
        setKeystoreAlias(graphConfig.getKeystoreAlias());
        return getThis();
    }

    /**
     * Every setter returns this, so calls can be chained; a null argument is stored as a null
     * value under the key rather than removing the key.
     */
    public PgRdbmsGraphConfigBuilder setOwner(String owner) {
        values.put(PgRdbmsGraphConfig.Field.OWNER.toKey(), owner);
        return this;
    }

    public PgRdbmsGraphConfigBuilder setSecurityPolicy(String securityPolicy) {
        values.put(PgRdbmsGraphConfig.Field.SECURITY_POLICY.toKey(), securityPolicy);
        return this;
    }

    public PgRdbmsGraphConfigBuilder setLabel(String label) {
        values.put(PgRdbmsGraphConfig.Field.LABEL.toKey(), label);
        return this;
    }

    public PgRdbmsGraphConfigBuilder setRowLabel(String rowLabel) {
        values.put(PgRdbmsGraphConfig.Field.ROW_LABEL.toKey(), rowLabel);
        return this;
    }

    public PgRdbmsGraphConfigBuilder setOptions(String options) {
        values.put(PgRdbmsGraphConfig.Field.OPTIONS.toKey(), options);
        return this;
    }

    public PgRdbmsGraphConfigBuilder setVerticesViewName(String verticesViewName) {
        values.put(PgRdbmsGraphConfig.Field.VERTICES_VIEW_NAME.toKey(), verticesViewName);
        return this;
    }

    public PgRdbmsGraphConfigBuilder setEdgesViewName(String edgesViewName) {
        values.put(PgRdbmsGraphConfig.Field.EDGES_VIEW_NAME.toKey(), edgesViewName);
        return this;
    }

    /**
     * Takes an Integer rather than an int so that null can be stored for an unset degree.
     */
    public PgRdbmsGraphConfigBuilder setViewParallelHintDegree(Integer degree) {
        values.put(PgRdbmsGraphConfig.Field.VIEW_PARALLEL_HINT_DEGREE.toKey(), degree);
        return this;
    }

    public PgRdbmsGraphConfigBuilder setJdbcUrl(String jdbcUrl) {
        values.put(PgRdbmsGraphConfig.Field.JDBC_URL.toKey(), jdbcUrl);
        return this;
    }

    public PgRdbmsGraphConfigBuilder setUsername(String username) {
        values.put(PgRdbmsGraphConfig.Field.USERNAME.toKey(), username);
        return this;
    }

    public PgRdbmsGraphConfigBuilder setDataSourceId(String dataSourceId) {
        values.put(PgRdbmsGraphConfig.Field.DATA_SOURCE_ID.toKey(), dataSourceId);
        return this;
    }

    public PgRdbmsGraphConfigBuilder setMaxPrefetchedRows(Integer maxPrefetchedRows) {
        values.put(PgRdbmsGraphConfig.Field.MAX_PREFETCHED_ROWS.toKey(), maxPrefetchedRows);
        return this;
    }

    /**
     * Overrides the keystore-alias setter declared above this class and stores the alias under the
     * KEYSTORE_ALIAS key, like the other setters.
     */
    @Override
    public PgRdbmsGraphConfigBuilder setKeystoreAlias(String keystoreAlias) {
        values.put(PgRdbmsGraphConfig.Field.KEYSTORE_ALIAS.toKey(), keystoreAlias);
        return this;
    }
}
