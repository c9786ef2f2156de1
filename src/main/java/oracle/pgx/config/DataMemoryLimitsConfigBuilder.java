package oracle.pgx.config;

/**
 * Builds a {@link DataMemoryLimitsConfig}: set values with {@code put(DataMemoryLimitsConfig.Field, value)}, then call {@code build()}.
 */
public class DataMemoryLimitsConfigBuilder extends GenericConfigBuilder<DataMemoryLimitsConfig, DataMemoryLimitsConfig.Field> {

  public DataMemoryLimitsConfigBuilder() {
    super(DataMemoryLimitsConfig::parse);
  }
}
