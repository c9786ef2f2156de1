/*
 * Base for PG-format graph configs backed by a database engine, holding an attached runtime graph
 * object alongside the settings. The vertex ID type is fixed to LONG and re-checked in validate(),
 * which also requires at least one connection. Equality and hashing extend the superclass with the
 * engine and the name.
 */
package oracle.pgx.config;

import java.util.Objects;

import oracle.pgx.common.types.IdType;
import oracle.pgx.common.util.ErrorMessages;

public abstract class AbstractPgGraphConfig extends GraphConfig {
    private Object opg;

    public abstract DbEngine getDbEngine();

    public abstract Integer getMaxNumConnections();

    /**
     * Attaching a non-null graph object marks the config as not serializable; passing null leaves
     * the flag as it was.
     */
    public void setOraclePropertyGraph(Object opg) {
        this.opg = opg;
        if (opg != null) {
            setSerializable(false);
        }
    }

    public Object getOraclePropertyGraph() {
        return opg;
    }

    @Override
    public IdType getVertexIdType() {
        return IdType.LONG;
    }

    @Override
    protected void validate() {
        super.validate();
        // At least one connection is required, so 0 or a negative value is rejected.
        if (getMaxNumConnections() < 1) {
            throw new IllegalArgumentException(ErrorMessages.getMessage(
                    "INVALID_NUMBER_OF_CONNECTIONS", getMaxNumConnections()));
        }
        // Guards subclasses that override getVertexIdType: they must still return LONG.
        if (getVertexIdType() != IdType.LONG) {
            throw new IllegalArgumentException(ErrorMessages.getMessage(
                    "UNSUPPORTED_NODE_KEY_TYPE", getVertexIdType()));
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AbstractPgGraphConfig that = (AbstractPgGraphConfig) o;

        if (!super.equals(that)) {
            return false;
        }

        if (!Objects.equals(getDbEngine(), that.getDbEngine())) {
            return false;
        }
        return Objects.equals(getName(), that.getName());
    }

    @Override
    public int hashCode() {
        int code = super.hashCode();
        // The engine is hashed unconditionally, while the name is added only when non-null,
        // matching the null-safe comparison in equals.
        code += getDbEngine().hashCode();
        if (getName() != null) {
            code += getName().hashCode();
        }
        return code;
    }
}
