/*
 * Turns raw maps or Java properties into RdfGraphConfig objects for the RDF format only, passing
 * its strict flag and the inherited parseHiddenValues to RdfGraphConfig.parse.
 */
package oracle.pgx.config;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

/**
 * Reads RDF graph configs.
 */
public class RdfGraphConfigFactory extends AbstractGraphConfigFactory<RdfGraphConfig> {

  private final boolean strict;

  public RdfGraphConfigFactory(boolean strict) {
    this.strict = strict;
  }

  /**
   * RdfGraphConfigBuilder uses this with both flags true.
   */
  RdfGraphConfigFactory(boolean strict, boolean parseHiddenValues) {
    super(parseHiddenValues);
    this.strict = strict;
  }

  @Override
  protected final boolean supports(Format format) {
    return format == Format.RDF;
  }

  @Override
  protected RdfGraphConfig fromMap(Map<String, Object> raw, String parentPath) throws IOException {
    return RdfGraphConfig.parse(raw, strict, parentPath, parseHiddenValues);
  }

  @Override
  public RdfGraphConfig fromProperties(Properties props) {
    // The properties path gets strict but no hidden-value flag.
    return RdfGraphConfig.parse(props, strict);
  }
}
