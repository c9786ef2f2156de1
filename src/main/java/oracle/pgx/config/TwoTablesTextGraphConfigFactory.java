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

  /**
   * The datastore is put into the config when it has none, so that its JSON reads back as a text config
   * wherever a missing datastore means RDBMS.
   */
  @Override
  protected TwoTablesTextGraphConfig fromMap(Map<String, Object> raw, String parentPath) throws IOException {
    if (!hasValue(TwoTablesTextGraphConfig.Field.DATASTORE, raw::get)) {
      raw.put(TwoTablesTextGraphConfig.Field.DATASTORE.toKey(), TwoTablesDatastore.FILE);
    }
    return TwoTablesTextGraphConfig.parse(raw, strict, parentPath, parseHiddenValues);
  }

  @Override
  public TwoTablesTextGraphConfig fromProperties(Properties props) {
    if (!hasValue(TwoTablesTextGraphConfig.Field.DATASTORE, props::getProperty)) {
      props.setProperty(TwoTablesTextGraphConfig.Field.DATASTORE.toKey(), TwoTablesDatastore.FILE.toKey());
    }
    return TwoTablesTextGraphConfig.parse(props, strict);
  }
}
