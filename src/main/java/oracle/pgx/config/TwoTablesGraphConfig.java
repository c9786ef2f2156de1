package oracle.pgx.config;

/**
 * A graph read from a nodes table and an edges table: the datastore they are read from and the
 * columns that join them.
 */
public interface TwoTablesGraphConfig {

  /**
   * @return the datastore the tables are read from
   */
  TwoTablesDatastore getDatastore();

  /**
   * @return the column of the nodes table that holds the node keys
   */
  String getNodesKeyColumn();

  /**
   * @return the column of the edges table that holds the edge keys, or null if edges have no keys
   */
  String getEdgesKeyColumn();

  /**
   * @return the column of the edges table that holds the source node keys
   */
  String getFromNidColumn();

  /**
   * @return the column of the edges table that holds the destination node keys
   */
  String getToNidColumn();

  /**
   * @return the column of the nodes table that holds the node labels
   */
  String getNodesLabelColumn();

  /**
   * @return the column of the edges table that holds the edge labels
   */
  String getEdgesLabelColumn();

  /**
   * @return true if the edges table has a key column
   */
  boolean hasEdgeKeys();
}
