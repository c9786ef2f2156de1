package oracle.pgx.config;

/**
 * Builds an RdfGraphConfig from values keyed by the config keys.
 */
public class RdfGraphConfigBuilder extends AbstractGraphConfigBuilder<RdfGraphConfigBuilder, RdfGraphConfig> {

  public RdfGraphConfigBuilder() {
    values.put(RdfGraphConfig.Field.FORMAT.toKey(), Format.RDF.toString());
  }

  @Override
  protected AbstractGraphConfigFactory<RdfGraphConfig> getFactory() {
    return new RdfGraphConfigFactory(true, true);
  }

  /**
   * Copies the shared fields and the properties, then every other field the config was given
   * explicitly.
   */
  @Override
  public RdfGraphConfigBuilder copyFrom(RdfGraphConfig graphConfig) {
    super.copyFrom(graphConfig);
    copyStoredValues(graphConfig.getValuesWithoutDefaults());
    return getThis();
  }

  public RdfGraphConfigBuilder setUri(String uri) {
    values.put(RdfGraphConfig.Field.URI.toKey(), uri);
    return this;
  }
}
