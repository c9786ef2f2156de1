package oracle.pgx.config;

/**
 * Builds a {@link EnterpriseSchedulerFlagsConfig}: set values with {@code put(EnterpriseSchedulerFlagsConfig.Field, value)}, then call {@code build()}.
 */
public class EnterpriseSchedulerFlagsConfigBuilder extends GenericConfigBuilder<EnterpriseSchedulerFlagsConfig, EnterpriseSchedulerFlagsConfig.Field> {

  public EnterpriseSchedulerFlagsConfigBuilder() {
    super(EnterpriseSchedulerFlagsConfig::parse);
  }
}
