package oracle.pgx.config;

import java.util.Objects;

import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.common.util.NameValidator;

/**
 * Abstract base implementation for defining a two tables graph RDBMS configuration.
 */
public abstract class AbstractTwoTablesRdbmsGraphConfig extends GraphConfig implements TwoTablesGraphConfig, DbConnectionConfig {

    @Override
    public TwoTablesRdbmsGraphConfigBuilder toGraphConfigBuilder() {
        // The cast assumes every concrete subclass is a TwoTablesRdbmsGraphConfig; any other
        // subclass fails here with ClassCastException.
        return new TwoTablesRdbmsGraphConfigBuilder().copyFrom((TwoTablesRdbmsGraphConfig) this);
    }

    @Override
    public boolean supportsVectorProperties() {
        return false;
    }

    /**
     * At least one table is required. With only one table, the entities from that table must still
     * be loaded, because a missing table already forces its own side to be skipped.
     */
    private void validateEmptyGraph() {
        if (!hasNodesTable() && !hasEdgesTable()) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("TABLE_NAMES_NOT_SET"));
        }
        if (!hasNodesTable() && skipEdgeLoading()) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("CANNOT_SKIP_BOTH_EDGES_VERTICES"));
        }
        if (!hasEdgesTable() && skipVertexLoading()) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("CANNOT_SKIP_BOTH_EDGES_VERTICES"));
        }
    }


    private String getPassword() {
        // The password is read from the raw value map and is null when it was never set.
        return (String) ((TwoTablesRdbmsGraphConfig) this).getValues().get(TwoTablesRdbmsGraphConfig.Field.PASSWORD);
    }

    // validation of the jdbcurl attribute
    private void validateJdbcUrl() {
        // These checks apply only when a JDBC URL is given. It must not be combined with a data
        // source id, it needs a password or a keystore alias, and it must use the thin driver
        // prefix.
        if (getJdbcUrl() == null) {
            return;
        }
        if (getDataSourceId() != null) {
            throw new IllegalArgumentException(ErrorMessages.getMessage(
                "DATA_SOURCE_ID_CANNOT_BE_COMBINED_WITH_JDBC"));
        }
        if (getPassword() == null && getKeystoreAlias() == null) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("KEYSTORE_OR_PWD_REQUIRED"));
        }
        // The prefix test ignores case, so an upper-case "JDBC:ORACLE:THIN:" URL also passes.
        if (!getJdbcUrl().toLowerCase().startsWith("jdbc:oracle:thin:")) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("INVALID_JDBC_URI", getJdbcUrl()));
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

        AbstractTwoTablesRdbmsGraphConfig that = (AbstractTwoTablesRdbmsGraphConfig) o;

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
        if (!Objects.equals(hasNodesTable(), that.hasNodesTable())) {
            return false;
        }
        if (!Objects.equals(getNodesKeyColumn(), that.getNodesKeyColumn())) {
            return false;
        }
        if (!Objects.equals(hasEdgesTable(), that.hasEdgesTable())) {
            return false;
        }
        if (!Objects.equals(hasEdgeKeys(), that.hasEdgeKeys())) {
            return false;
        }
        if (!Objects.equals(getToNidColumn(), that.getToNidColumn())) {
            return false;
        }
        return Objects.equals(getFromNidColumn(), that.getFromNidColumn());
    }

    @Override
    public int hashCode() {
        // Member hashes are summed; table names and the edge key column count only when they are
        // present.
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
        if (hasNodesTable()) {
            hash += getNodesTableName().hashCode();
        }
        if (getNodesKeyColumn() != null) {
            hash += getNodesKeyColumn().hashCode();
        }
        if (hasEdgesTable()) {
            hash += getEdgesTableName().hashCode();
        }
        if (hasEdgeKeys()) {
            hash += getEdgesKeyColumn().hashCode();
        }
        if (getToNidColumn() != null) {
            hash += getToNidColumn().hashCode();
        }
        if (getFromNidColumn() != null) {
            hash += getFromNidColumn().hashCode();
        }
        return hash;
    }

    @Override
    protected void validate() {
        super.validate();
        // Connection checks run before table checks, so a config with both kinds of problem
        // reports the connection error.
        validateJdbcUrl();
        validateEmptyGraph();
        NameValidator.validate(getNodesTableName(), getEdgesTableName());

        NameValidator.validate(getNodesKeyColumn(),
            getEdgesKeyColumn(),
            getFromNidColumn(),
            getToNidColumn());
        NameValidator.validate(getNodesLabelColumn(), getEdgesLabelColumn());
        for (GraphPropertyConfig prop : getEdgeProps()) {
            NameValidator.validate(prop.getName());
        }
        for (GraphPropertyConfig prop : getVertexProps()) {
            NameValidator.validate(prop.getName());
        }
    }

    /**
     * Retrieves the graph name, constructed from the table names.
     *
     * @return the graph name
     */
    @Override
    public String getName() {
        // Plain string concatenation turns a missing table into "null". For example, nodes table
        // "V" with no edges table gives "V_null".
        return getNodesTableName() + "_" + getEdgesTableName();
    }

    /**
     * Retrieves the name for the nodes table. This method returns null if the graph does not have a nodes table.
     *
     * @return the nodes table name, or {@code null} if the graph does not have a nodes table
     */
    public abstract String getNodesTableName();

    /**
     * Retrieves the name for the edges table. This method returns null if the graph does not have a edges table.
     *
     * @return the edges table name, or {@code null} if the graph does not have a edges table
     */
    public abstract String getEdgesTableName();

    /**
     * Returns the property value delimiter used at loading.
     * This property determines how the labels data is
     * delimited in the nodes and edges tables.
     *
     * @return String delimiter
     */
    public String getLabelValueDelimiter() {
        return getLoading().getPropertyValueDelimiter();
    }

    /**
     * Returns true if the graph has a nodes table name.
     *
     * @return boolean
     */
    public boolean hasNodesTable() {
        return getNodesTableName() != null;
    }

    /**
     * Returns true if the graph has an edges table name.
     *
     * @return boolean
     */
    public boolean hasEdgesTable() {
        return getEdgesTableName() != null;
    }

    /**
     * Returns true if this graph has edge keys.
     *
     * @return {@code true} if this graph has edge keys
     */
    @Override
    public boolean hasEdgeKeys() {
        return getEdgesKeyColumn() != null;
    }

    @Override
    public boolean skipVertexLoading() {
        // A missing nodes table forces vertex loading to be skipped, whatever the loading setting
        // says.
        return super.skipVertexLoading() || !hasNodesTable();
    }

    @Override
    public boolean skipEdgeLoading() {
        // A missing edges table forces edge loading to be skipped, whatever the loading setting
        // says.
        return super.skipEdgeLoading() || !hasEdgesTable();
    }
}
