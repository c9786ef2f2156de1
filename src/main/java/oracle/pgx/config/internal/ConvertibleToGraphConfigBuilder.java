package oracle.pgx.config.internal;

import oracle.pgx.config.AbstractGraphConfigBuilder;

/**
 * A graph config that can be turned back into a builder holding its values.
 */
public interface ConvertibleToGraphConfigBuilder {

  /**
   * @return a new builder pre-filled with the values of this config
   */
  AbstractGraphConfigBuilder<?, ?> toGraphConfigBuilder();
}
