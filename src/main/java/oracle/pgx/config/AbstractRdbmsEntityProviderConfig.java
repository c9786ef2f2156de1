package oracle.pgx.config;

import java.util.Objects;

import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.common.util.NameValidator;

/**
 * Abstract base implementation for a RDBMS entity provider configuration.
 */
public abstract class AbstractRdbmsEntityProviderConfig extends EntityProviderConfig implements DbConnectionConfig {

    /**
     * Creates a mutable builder of Database type
     *
     * @return a new builder of Database type
     */
    @Override
    public RdbmsEntityProviderConfigBuilder toEntityProviderConfigBuilder() {
        // The cast assumes every concrete subclass is a RdbmsEntityProviderConfig; any other
        // subclass fails here with ClassCastException.
        return new RdbmsEntityProviderConfigBuilder().copyFrom((RdbmsEntityProviderConfig) this);
    }

    public abstract boolean hasDefaultValue(RdbmsEntityProviderConfig.Field field);

    public abstract String getKeyColumn();

    public abstract String getSourceColumn();

    public abstract String getDestinationColumn();

    @Override
    public boolean supportsVectorProperties() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact runtime classes are compared instead of instanceof, so instances of two different
        // subclasses are never equal and equals stays symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AbstractRdbmsEntityProviderConfig that = (AbstractRdbmsEntityProviderConfig) o;

        if (!super.equals(that)) {
            return false;
        }
        if (!Objects.equals(getJdbcUrl(), that.getJdbcUrl())) {
            return false;
        }
        if (!Objects.equals(getUsername(), that.getUsername())) {
            return false;
        }
        if (!Objects.equals(getKeystoreAlias(), that.getKeystoreAlias())) {
            return false;
        }
        if (!Objects.equals(getLoadedDatabaseTableName(), that.getLoadedDatabaseTableName())) {
            return false;
        }
        if (!Objects.equals(hasKeys(), that.hasKeys())) {
            return false;
        }
        // Presence of keys is compared first, so the key column only matters when both sides have
        // keys; two keyless configs with different key column values are still equal.
        if (hasKeys() && !Objects.equals(getKeyColumn(), that.getKeyColumn())) {
            return false;
        }
        if (!Objects.equals(getDestinationColumn(), that.getDestinationColumn())) {
            return false;
        }
        return Objects.equals(getSourceColumn(), that.getSourceColumn());
    }

    @Override
    public int hashCode() {
        // Member hashes are summed, so null fields add nothing. The key column counts only when
        // hasKeys is true, which matches equals.
        int hash = super.hashCode();
        if (getJdbcUrl() != null) {
            hash += getJdbcUrl().hashCode();
        }
        if (getUsername() != null) {
            hash += getUsername().hashCode();
        }
        if (getKeystoreAlias() != null) {
            hash += getKeystoreAlias().hashCode();
        }
        hash += Objects.hashCode(getLoadedDatabaseTableName());
        if (hasKeys() && getKeyColumn() != null) {
            hash += getKeyColumn().hashCode();
        }
        if (getDestinationColumn() != null) {
            hash += getDestinationColumn().hashCode();
        }
        if (getSourceColumn() != null) {
            hash += getSourceColumn().hashCode();
        }
        return hash;
    }

    @Override
    protected void validate() {
        super.validate();
        // This uses the loaded name, which falls back to the provider name, so the exception fires
        // only when both the table name and the provider name are null.
        String tableName = getLoadedDatabaseTableName();
        if (tableName == null) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("TABLE_NAMES_NOT_SET"));
        }
        NameValidator.validate(tableName);
        NameValidator.validate(getKeyColumn(), getSourceColumn(), getDestinationColumn());
        for (GraphPropertyConfig prop : getProps()) {
            NameValidator.validate(prop.getName());
        }
    }

    @Override
    protected void validate(AbstractPartitionedGraphConfig graphConfig) {
        // The provider's own fields are checked first. The connection settings are then checked
        // after resolving them against the graph config.
        validate();

        String dataSourceId = getDataSourceId(graphConfig);
        String jdbcUrl = getJdbcUrl(graphConfig);
        String username = getUsername(graphConfig);
        String keystoreAlias = getKeystoreAlias(graphConfig);

        validateDatabaseConnectionSettings(dataSourceId, jdbcUrl, username, keystoreAlias);
    }


    private void validateDatabaseConnectionSettings(String dataSourceId, String jdbcUrl, String username,
                                                    String keystoreAlias) {
        // A data source id rules out a JDBC URL, username or keystore alias. Because the check
        // runs on resolved values, a data source id on the provider also conflicts with a JDBC URL
        // inherited from the graph.
        if (dataSourceId != null && (jdbcUrl != null || username != null || keystoreAlias != null)) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("DATA_SOURCE_ID_CANNOT_BE_COMBINED_WITH_JDBC",
                RdbmsEntityProviderConfig.Field.DATA_SOURCE_ID.toKey(),
                RdbmsEntityProviderConfig.Field.JDBC_URL.toKey(),
                RdbmsEntityProviderConfig.Field.USERNAME.toKey(),
                RdbmsEntityProviderConfig.Field.KEYSTORE_ALIAS.toKey()));
        }
    }

    @Override
    public abstract String getKeystoreAlias();

    public abstract String getDatabaseTableName();

    public abstract Integer getNumConnections();

    /**
     * Retrieves the database table name. </p>
     *
     * @return the table name
     */
    public String getLoadedDatabaseTableName() {
        // An explicit table name wins; otherwise the provider name is used. For example, provider
        // "person" with no table name loads table "person".
        String name = getDatabaseTableName();
        return name != null ? name : getName();
    }

    /**
     * Returns the data source id defined for this database. </p>
     *
     * @return the data source id defined for this database </p>
     */
    public String getDataSourceId(AbstractPartitionedGraphConfig graphConfig) {
        if (graphConfig == null) {
            return getDataSourceId();
        }
        // Resolution rule shared by the getters below: if this provider still holds the default
        // for the field, the graph-level value is used; a value set on the provider overrides the
        // graph. With no graph config, the provider's own value is returned.
        return hasDefaultValue(RdbmsEntityProviderConfig.Field.DATA_SOURCE_ID) ? graphConfig.getDataSourceId()
            : getDataSourceId();
    }

    /**
     * Returns the JDBC URL defined for this database. </p>
     *
     * @return the JDBC URL defined for this database </p>
     */
    public String getJdbcUrl(AbstractPartitionedGraphConfig graphConfig) {
        if (graphConfig == null) {
            return getJdbcUrl();
        }
        return hasDefaultValue(RdbmsEntityProviderConfig.Field.JDBC_URL) ? graphConfig.getJdbcUrl() : getJdbcUrl();
    }

    /**
     * Returns the username defined for this database. </p>
     *
     * @return the username defined for this database </p>
     */
    public String getUsername(AbstractPartitionedGraphConfig graphConfig) {
        if (graphConfig == null) {
            return getUsername();
        }
        return hasDefaultValue(RdbmsEntityProviderConfig.Field.USERNAME) ? graphConfig.getUsername() : getUsername();
    }

    /**
     * Returns the keystore alias defined for this database. </p>
     *
     * @return the keystore alias defined for this database </p>
     */
    public String getKeystoreAlias(AbstractPartitionedGraphConfig graphConfig) {
        if (graphConfig == null) {
            return getKeystoreAlias();
        }
        return hasDefaultValue(RdbmsEntityProviderConfig.Field.KEYSTORE_ALIAS) ? graphConfig.getKeystoreAlias()
            : getKeystoreAlias();
    }

    /**
     * Returns the schema defined for this database. </p>
     *
     * @return the schema defined for this database </p>
     */
    public String getSchema(AbstractPartitionedGraphConfig graphConfig) {
        if (graphConfig == null) {
            return getSchema();
        }
        return hasDefaultValue(RdbmsEntityProviderConfig.Field.SCHEMA) ? graphConfig.getSchema() : getSchema();
    }

    /**
     * Returns the max prefetched rows property of this database </p>
     *
     * @return the max prefetched rows property defined for this database </p>
     */
    public Integer getMaxPrefetchedRows(AbstractPartitionedGraphConfig graphConfig) {
        if (graphConfig == null) {
            return getMaxPrefetchedRows();
        }
        return hasDefaultValue(RdbmsEntityProviderConfig.Field.MAX_PREFETCHED_ROWS)
            ? graphConfig.getMaxPrefetchedRows() : getMaxPrefetchedRows();
    }

    /**
     * Returns the num connections property defined for this database. </p>
     *
     * @return the num connections property defined for this database. </p>
     */
    public Integer getNumConnections(AbstractPartitionedGraphConfig graphConfig) {
        if (graphConfig == null) {
            return getNumConnections();
        }
        return hasDefaultValue(RdbmsEntityProviderConfig.Field.NUM_CONNECTIONS) ? graphConfig.getNumConnections()
            : getNumConnections();
    }
}
