package oracle.pgx.config;

/**
 * Builds a {@link BasicSchedulerConfig}: set values with {@code put(BasicSchedulerConfig.Field, value)}, then call {@code build()}.
 */
public class BasicSchedulerConfigBuilder extends GenericConfigBuilder<BasicSchedulerConfig, BasicSchedulerConfig.Field> {

  public BasicSchedulerConfigBuilder() {
    super(BasicSchedulerConfig::parse);
  }
}
