package oracle.pgx.config;

/**
 * Builds a {@link EnterpriseSchedulerConfig}: set values with {@code put(EnterpriseSchedulerConfig.Field, value)}, then call {@code build()}.
 */
public class EnterpriseSchedulerConfigBuilder extends GenericConfigBuilder<EnterpriseSchedulerConfig, EnterpriseSchedulerConfig.Field> {

  public EnterpriseSchedulerConfigBuilder() {
    super(EnterpriseSchedulerConfig::parse);
  }
}
