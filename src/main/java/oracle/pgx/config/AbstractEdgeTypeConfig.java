package oracle.pgx.config;

import java.util.List;

/**
 * An edge type of a graph whose edges come from several tables.
 */
public abstract class AbstractEdgeTypeConfig extends AbstractConfig {

  /**
   * @return the node type the edges start at
   */
  public abstract String getSourceNodeType();

  /**
   * @return the node type the edges end at
   */
  public abstract String getTargetNodeType();

  /**
   * @return the conditions that join the nodes into edges
   */
  public abstract List<String> getConditions();

  /**
   * @return the table that relates the nodes
   */
  public abstract String getRelationTable();
}
