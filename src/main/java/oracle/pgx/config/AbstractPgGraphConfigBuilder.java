/*
 * Builder base that writes settings into the inherited values map under PgRdbmsGraphConfig field
 * keys. The constructor presets the PG format and LONG vertex IDs, and copyFrom carries over the
 * engine, name and connection limit on top of the superclass copy, returning the builder for
 * chaining.
 */
package oracle.pgx.config;

import oracle.pgx.common.types.IdType;
import oracle.pgx.common.util.ErrorMessages;

public abstract class AbstractPgGraphConfigBuilder<T extends AbstractPgGraphConfigBuilder<T, GC>, GC extends AbstractPgGraphConfig>
        extends AbstractGraphConfigBuilder<T, GC> {

    @Override
    public T copyFrom(GC graphConfig) {
        super.copyFrom(graphConfig);

        setDbEngine(graphConfig.getDbEngine());
        setName(graphConfig.getName());
        setMaxNumConnections(graphConfig.getMaxNumConnections());

        return getThis();
    }

    public AbstractPgGraphConfigBuilder() {
        // The format is stored as the string form of Format.PG, so every builder of this kind
        // starts in PG format.
        values.put(PgRdbmsGraphConfig.Field.FORMAT.toKey(), Format.PG.toString());

        setVertexIdType(IdType.LONG);
    }

    @Override
    public T setVertexIdType(IdType vertexIdType) {
        if (vertexIdType != IdType.LONG) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("UNSUPPORTED_NODE_KEY_TYPE", vertexIdType));
        }
        return getThis();
    }

    protected final T setDbEngine(DbEngine engine) {
        // Stored as engine.toString(), so a null engine throws NullPointerException here.
        values.put(PgRdbmsGraphConfig.Field.DB_ENGINE.toKey(), engine.toString());
        return getThis();
    }

    public T setName(String name) {
        values.put(PgRdbmsGraphConfig.Field.NAME.toKey(), name);
        return getThis();
    }

    public T setMaxNumConnections(int maxNumConnections) {
        values.put(PgRdbmsGraphConfig.Field.MAX_NUM_CONNECTIONS.toKey(), maxNumConnections);
        return getThis();
    }
}
