package oracle.pgx.config;

import oracle.pgx.common.types.PropertyType;

/**
 * A property of a node type of a graph whose nodes come from several tables.
 */
public abstract class AbstractNodePropertyConfig extends AbstractConfig {

  /**
   * @return the type of the property
   */
  public abstract PropertyType getType();

  /**
   * @return the name of the property
   */
  public abstract String getName();
}
