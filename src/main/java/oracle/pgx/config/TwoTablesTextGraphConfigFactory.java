package oracle.pgx.config;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

/**
 * Reads two-tables graph configs whose tables are files.
 */
public class TwoTablesTextGraphConfigFactory extends AbstractGraphConfigFactory<TwoTablesTextGraphConfig> {

  private final boolean strict;

  public TwoTablesTextGraphConfigFactory(boolean strict) {
    this.strict = strict;
  }

  TwoTablesTextGraphConfigFactory(boolean strict, boolean parseHiddenValues) {
    super(parseHiddenValues);
    this.strict = strict;
  }

  @Override
  protected final boolean supports(Format format) {
    return format == Format.TWO_TABLES;
  }

  @Override
  protected TwoTablesTextGraphConfig fromMap(Map<String, Object> raw, String parentPath) throws IOException {
    return TwoTablesTextGraphConfig.parse(raw, strict, parentPath, parseHiddenValues);
  }

  @Override
  public TwoTablesTextGraphConfig fromProperties(Properties props) {
    return TwoTablesTextGraphConfig.parse(props, strict);
  }
}
