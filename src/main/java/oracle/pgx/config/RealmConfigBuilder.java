package oracle.pgx.config;

/**
 * Builds a {@link RealmConfig}: set values with {@code put(RealmConfig.Field, value)}, then call {@code build()}.
 */
public class RealmConfigBuilder extends GenericConfigBuilder<RealmConfig, RealmConfig.Field> {

  public RealmConfigBuilder() {
    super(RealmConfig::parse);
  }
}
