package oracle.pgx.config;

import java.util.List;

/**
 * A node type of a graph whose nodes come from several tables.
 */
public abstract class AbstractNodeTypeConfig extends AbstractConfig {

  /**
   * @return the name of the node type
   */
  public abstract String getTypeName();

  /**
   * @return the properties of the nodes of this type
   */
  public abstract List<? extends AbstractNodePropertyConfig> getProperties();

  /**
   * @return the relations of this node type
   */
  public abstract List<String> getRelation();
}
