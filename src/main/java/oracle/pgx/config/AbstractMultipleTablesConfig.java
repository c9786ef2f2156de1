package oracle.pgx.config;

import java.util.List;

/**
 * Abstract base class for multiple tables graph configuration.
 *
 */
public abstract class AbstractMultipleTablesConfig extends GraphConfig {

    @Override
    public MultipleTablesConfigBuilder toGraphConfigBuilder() {
        // Works only when the runtime object is a MultipleTablesGraphConfig; any other subclass
        // throws ClassCastException here.
        return new MultipleTablesConfigBuilder().copyFrom((MultipleTablesGraphConfig) this);
    }

    @Override
    public String getName() {
        // Built from both table names, e.g. nodes "PEOPLE" and edges "KNOWS" give
        // "graphPEOPLE&KNOWS"; a null table name appears as "null".
        return "graph" + getNodesTableName() + "&" + getEdgesTableName();
    }

    /**
     * Returns the jdbc connection url.
     *
     * @return jdbc connection url
     * @see MultipleTablesGraphConfig.Field#JDBC_URL
     */
    public abstract String getJdbcUrl();

    /**
     * Returns the username for this RDBMS source.
     *
     * @return username
     * @see MultipleTablesGraphConfig.Field#USERNAME
     */
    public abstract String getUsername();

    /**
     * Returns the nodes table name.
     *
     * @return nodes table name
     * @see MultipleTablesGraphConfig.Field#NODES_TABLE_NAME
     */
    public abstract String getNodesTableName();

    /**
     * Returns the edges table name.
     *
     * @return edges table name
     * @see MultipleTablesGraphConfig.Field#EDGES_TABLE_NAME
     */
    public abstract String getEdgesTableName();

    /**
     * Returns the node types that belong to this graph.
     *
     * @return node types that belong to this graph
     */
    public abstract List<MultipleTablesNodeTypeConfig> getNodeTypes();

    /**
     * Returns the edge types that belong to this graph.
     *
     * @return edge types that belong to this graph
     */
    public abstract List<MultipleTablesEdgeTypeConfig> getEdgeTypes();
}
