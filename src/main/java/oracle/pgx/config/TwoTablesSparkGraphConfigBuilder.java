/*
 * Builds TwoTablesSparkGraphConfig instances by collecting settings in the inherited string-keyed
 * values map, keyed by each Field's toKey, and handing them to TwoTablesSparkGraphConfigFactory. A
 * new builder already holds the two-tables format, the Spark datastore and string vertex ids, and
 * copyFrom refills it from an existing config.
 */
package oracle.pgx.config;

import oracle.pgx.common.types.IdType;

public final class TwoTablesSparkGraphConfigBuilder extends AbstractGraphConfigBuilder<TwoTablesSparkGraphConfigBuilder, TwoTablesSparkGraphConfig> {

    public TwoTablesSparkGraphConfigBuilder() {
        // FORMAT is stored directly as a string rather than through a setter; DATASTORE is set to
        // SPARK here although the Field's factory default is RDBMS.
        values.put(TwoTablesSparkGraphConfig.Field.FORMAT.toKey(), Format.TWO_TABLES.toString());
        setDatastore(TwoTablesDatastore.SPARK);
        setVertexIdType(IdType.STRING);
    }

    @Override
    protected AbstractGraphConfigFactory<TwoTablesSparkGraphConfig> getFactory() {
        return new TwoTablesSparkGraphConfigFactory(true, true);
    }

    @Override
    public TwoTablesSparkGraphConfigBuilder copyFrom(TwoTablesSparkGraphConfig graphConfig) {
        super.copyFrom(graphConfig);
        // These setters take primitives, so a null worker count or skip flag in graphConfig throws
        // NullPointerException on unboxing, and a null datastore fails at toString inside
        // setDatastore.
        setDatastore(graphConfig.getDatastore());
        setNumSparkNodeWorkers(graphConfig.getNumSparkNodeWorkers());
        setNumSparkEdgeWorkers(graphConfig.getNumSparkEdgeWorkers());
        setSkipNodes(graphConfig.skipNodes());
        setSkipEdges(graphConfig.skipEdges());
        // The remaining fields, such as the column names and the keystore alias, as they are stored.
        copyStoredValues(graphConfig.getValues());
        return getThis();
    }

    public TwoTablesSparkGraphConfigBuilder setDatastore(TwoTablesDatastore datastore) {
        values.put(TwoTablesSparkGraphConfig.Field.DATASTORE.toKey(), datastore.toString());
        return this;
    }

    public TwoTablesSparkGraphConfigBuilder setNumSparkNodeWorkers(int workers) {
        values.put(TwoTablesSparkGraphConfig.Field.NUM_SPARK_NODE_WORKERS.toKey(), workers);
        return this;
    }

    public TwoTablesSparkGraphConfigBuilder setNumSparkEdgeWorkers(int workers) {
        values.put(TwoTablesSparkGraphConfig.Field.NUM_SPARK_EDGE_WORKERS.toKey(), workers);
        return this;
    }

    public TwoTablesSparkGraphConfigBuilder setSkipNodes(boolean skip){
        values.put(TwoTablesSparkGraphConfig.Field.SKIP_NODES.toKey(), skip);
        return this;
    }

    public TwoTablesSparkGraphConfigBuilder setSkipEdges(boolean skip){
        values.put(TwoTablesSparkGraphConfig.Field.SKIP_EDGES.toKey(), skip);
        return this;
    }
}
