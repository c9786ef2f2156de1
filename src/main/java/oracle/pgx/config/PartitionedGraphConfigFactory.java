package oracle.pgx.config;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

/**
 * Reads {@link PartitionedGraphConfig} instances from JSON or properties. A partitioned graph config
 * has no format entry; its providers have theirs.
 */
public class PartitionedGraphConfigFactory extends AbstractGraphConfigFactory<PartitionedGraphConfig> {

  private final boolean strict;

  PartitionedGraphConfigFactory(boolean strict, boolean parseHiddenValues) {
    super(parseHiddenValues);
    this.strict = strict;
  }

  /**
   * Only a config without a format is a partitioned graph config.
   */
  @Override
  protected boolean supports(Format format) {
    return format == null;
  }

  @Override
  protected PartitionedGraphConfig fromMap(Map<String, Object> raw, String parentPath) throws IOException {
    return PartitionedGraphConfig.parse(raw, strict, parentPath, parseHiddenValues);
  }

  @Override
  public PartitionedGraphConfig fromProperties(Properties props) {
    return PartitionedGraphConfig.parse(props, strict);
  }
}
