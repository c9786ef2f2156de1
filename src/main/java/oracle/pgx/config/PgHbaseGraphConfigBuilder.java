/*
 * Gathers HBase graph settings in the inherited values map and hands building to a strict factory
 * that also reads the hidden password. The constructor records the database engine before any
 * caller setter runs, every setter returns this so calls chain, and a later call for the same key
 * replaces the earlier value. copyFrom seeds a builder from an existing config: the parent copies
 * the shared settings, then this class copies each HBase-specific one, including the password
 * taken from the raw values.
 */
package oracle.pgx.config;

import oracle.pgx.config.internal.ConfigBuilderWithPassword;

/**
 * Builder that stores values under Field.toKey() strings and turns them into a PgHbaseGraphConfig
 * through PgHbaseGraphConfigFactory.
 */
public class PgHbaseGraphConfigBuilder extends AbstractPgGraphConfigBuilder<PgHbaseGraphConfigBuilder, PgHbaseGraphConfig>
        implements ConfigBuilderWithPassword<PgHbaseGraphConfigBuilder> {

    /**
     * Sets DB_ENGINE explicitly, so the config it writes names its engine.
     */
    public PgHbaseGraphConfigBuilder() {
        setDbEngine(DbEngine.HBASE);
    }

    /**
     * A new factory is created on each call, so no factory state is shared between builds.
     */
    @Override
    protected AbstractGraphConfigFactory<PgHbaseGraphConfig> getFactory() {
        // Strict, and with the hidden password read.
        return new PgHbaseGraphConfigFactory(true, true);
    }

    @Override
    public PgHbaseGraphConfigBuilder copyFrom(PgHbaseGraphConfig graphConfig) {
        // The parent copies the shared settings first; the HBase setters below then write their
        // own keys, so any key written by both keeps the value set here.
        super.copyFrom(graphConfig);
        setZkQuorum(graphConfig.getZkQuorum());
        setZkClientPort(graphConfig.getZkClientPort());
        setZkSessionTimeout(graphConfig.getZkSessionTimeout());
        setZkNodeParent(graphConfig.getZkNodeParent());
        setCompression(graphConfig.getCompression());
        setSplitsPerRegion(graphConfig.getSplitsPerRegion());
        setBlockCacheSize(graphConfig.getBlockCacheSize());
        setInitialVertexNumRegions(graphConfig.getInitialVertexNumRegions());
        setInitialEdgeNumRegions(graphConfig.getInitialEdgeNumRegions());
        setHbaseSecAuth(graphConfig.getHbaseSecAuth());
        setHadoopSecAuth(graphConfig.getHadoopSecAuth());
        setHmKerberosPrincipal(graphConfig.getHmKerberosPrincipal());
        setRsKerberosPrincipal(graphConfig.getRsKerberosPrincipal());
        setUserPrincipal(graphConfig.getUserPrincipal());
        setKeytab(graphConfig.getKeytab());
        setDataBlockEncoding(graphConfig.getDataBlockEncoding());
        // The password has no getter; it is copied from the values.
        setPassword((String) graphConfig.getValues().get(PgHbaseGraphConfig.Field.PASSWORD));
        setKeystoreAlias(graphConfig.getKeystoreAlias());
        // Returns the same builder, so the copy can be followed by further setter calls before
        // building.
        return getThis();
    }

    /**
     * Like every setter below, writes one entry under the PgHbaseGraphConfig field's key and
     * returns this; calling it again replaces the earlier value.
     */
    public PgHbaseGraphConfigBuilder setZkQuorum(String zkQuorum) {
        values.put(PgHbaseGraphConfig.Field.ZK_QUORUM.toKey(), zkQuorum);
        return this;
    }

    public PgHbaseGraphConfigBuilder setZkClientPort(Integer zkClientPort) {
        values.put(PgHbaseGraphConfig.Field.ZK_CLIENT_PORT.toKey(), zkClientPort);
        return this;
    }

    public PgHbaseGraphConfigBuilder setZkSessionTimeout(Integer zkSessionTimeout) {
        values.put(PgHbaseGraphConfig.Field.ZK_SESSION_TIMEOUT.toKey(), zkSessionTimeout);
        return this;
    }

    public PgHbaseGraphConfigBuilder setZkNodeParent(String zkNodeParent) {
        values.put(PgHbaseGraphConfig.Field.ZK_NODE_PARENT.toKey(), zkNodeParent);
        return this;
    }

    public PgHbaseGraphConfigBuilder setCompression(String compression) {
        values.put(PgHbaseGraphConfig.Field.COMPRESSION.toKey(), compression);
        return this;
    }

    public PgHbaseGraphConfigBuilder setSplitsPerRegion(Integer splitsPerRegion) {
        values.put(PgHbaseGraphConfig.Field.SPLITS_PER_REGION.toKey(), splitsPerRegion);
        return this;
    }

    public PgHbaseGraphConfigBuilder setBlockCacheSize(Integer blockCacheSize) {
        values.put(PgHbaseGraphConfig.Field.BLOCK_CACHE_SIZE.toKey(), blockCacheSize);
        return this;
    }

    public PgHbaseGraphConfigBuilder setInitialVertexNumRegions(Integer initialVertexNumRegions) {
        values.put(PgHbaseGraphConfig.Field.INITIAL_VERTEX_NUM_REGIONS.toKey(), initialVertexNumRegions);
        return this;
    }

    public PgHbaseGraphConfigBuilder setInitialEdgeNumRegions(Integer initialEdgeNumRegions) {
        values.put(PgHbaseGraphConfig.Field.INITIAL_EDGE_NUM_REGIONS.toKey(), initialEdgeNumRegions);
        return this;
    }

    public PgHbaseGraphConfigBuilder setHbaseSecAuth(String hbaseSecAuth) {
        values.put(PgHbaseGraphConfig.Field.HBASE_SEC_AUTH.toKey(), hbaseSecAuth);
        return this;
    }

    public PgHbaseGraphConfigBuilder setHadoopSecAuth(String hadoopSecAuth) {
        values.put(PgHbaseGraphConfig.Field.HADOOP_SEC_AUTH.toKey(), hadoopSecAuth);
        return this;
    }

    public PgHbaseGraphConfigBuilder setHmKerberosPrincipal(String hmKerberosPrincipal) {
        values.put(PgHbaseGraphConfig.Field.HM_KERBEROS_PRINCIPAL.toKey(), hmKerberosPrincipal);
        return this;
    }

    public PgHbaseGraphConfigBuilder setRsKerberosPrincipal(String rsKerberosPrincipal) {
        values.put(PgHbaseGraphConfig.Field.RS_KERBEROS_PRINCIPAL.toKey(), rsKerberosPrincipal);
        return this;
    }

    public PgHbaseGraphConfigBuilder setUserPrincipal(String userPrincipal) {
        values.put(PgHbaseGraphConfig.Field.USER_PRINCIPAL.toKey(), userPrincipal);
        return this;
    }

    public PgHbaseGraphConfigBuilder setKeytab(String keytab) {
        values.put(PgHbaseGraphConfig.Field.KEYTAB.toKey(), keytab);
        return this;
    }

    public PgHbaseGraphConfigBuilder setDataBlockEncoding(String dataBlockEncoding) {
        values.put(PgHbaseGraphConfig.Field.DATA_BLOCK_ENCODING.toKey(), dataBlockEncoding);
        return this;
    }

    /**
     * Overrides the declared setter and writes under PgHbaseGraphConfig's KEYSTORE_ALIAS key, the
     * same key that copyFrom fills from getKeystoreAlias.
     */
    @Override
    public PgHbaseGraphConfigBuilder setKeystoreAlias(String keystoreAlias) {
        values.put(PgHbaseGraphConfig.Field.KEYSTORE_ALIAS.toKey(), keystoreAlias);
        return this;
    }
}
