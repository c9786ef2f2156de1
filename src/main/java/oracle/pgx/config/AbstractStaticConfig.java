package oracle.pgx.config;

/**
 * Base of the static configuration, which is read from the defaults and the system properties.
 */
public abstract class AbstractStaticConfig extends AbstractConfig {

  /**
   * @return the static configuration given by the defaults and the {@code pgx.<key>} system properties
   */
  public static StaticConfig get() {
    return StaticConfig.parse(readConfigFromEnvironment(null, null, StaticConfig.Field.values()), true, null);
  }
}
