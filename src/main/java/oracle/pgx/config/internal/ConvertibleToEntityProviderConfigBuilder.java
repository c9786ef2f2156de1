package oracle.pgx.config.internal;

import oracle.pgx.config.AbstractEntityProviderConfigBuilder;

/**
 * An entity provider config, or its builder, that can be turned into a builder holding its values.
 */
public interface ConvertibleToEntityProviderConfigBuilder {

  /**
   * @return a builder pre-filled with the values of this provider; a builder returns itself
   */
  AbstractEntityProviderConfigBuilder<?, ?> toEntityProviderConfigBuilder();
}
