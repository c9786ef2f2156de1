/*
 * Turns a raw config map or a Properties object into a TwoTablesRdbmsGraphConfig, and accepts only
 * the TWO_TABLES format. The strict flag fixed at construction goes to every parse. The
 * two-argument constructor also hands parseHiddenValues to the superclass, and fromMap passes that
 * value on.
 */
package oracle.pgx.config;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

/**
 * Reads two-tables graph configs whose tables are in a database.
 */
public class TwoTablesRdbmsGraphConfigFactory extends AbstractGraphConfigFactory<TwoTablesRdbmsGraphConfig> {

  private final boolean strict;

  public TwoTablesRdbmsGraphConfigFactory(boolean strict) {
    this.strict = strict;
  }

  TwoTablesRdbmsGraphConfigFactory(boolean strict, boolean parseHiddenValues) {
    super(parseHiddenValues);
    this.strict = strict;
  }

  @Override
  protected final boolean supports(Format format) {
    return format == Format.TWO_TABLES;
  }

  @Override
  protected TwoTablesRdbmsGraphConfig fromMap(Map<String, Object> raw, String parentPath) throws IOException {
    return TwoTablesRdbmsGraphConfig.parse(raw, strict, parentPath, parseHiddenValues);
  }

  @Override
  public TwoTablesRdbmsGraphConfig fromProperties(Properties props) {
    return TwoTablesRdbmsGraphConfig.parse(props, strict);
  }
}
