/*
 * Creates FileGraphConfig objects for the six file formats that supports accepts, rejecting null
 * and every other format. A raw map or a Properties object is handed to FileGraphConfig.parse
 * along with the strict flag fixed at construction. The map path also forwards the parent path and
 * the inherited parseHiddenValues flag; the Properties path passes neither.
 */
package oracle.pgx.config;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

/**
 * Reads {@link FileGraphConfig}s of the file formats ADJ_LIST, EDGE_LIST, GRAPHML, PGB, FLAT_FILE and
 * CSV.
 */
public class FileGraphConfigFactory extends AbstractGraphConfigFactory<FileGraphConfig> {

  private final boolean strict;

  public FileGraphConfigFactory(boolean strict) {
    this.strict = strict;
  }

  FileGraphConfigFactory(boolean strict, boolean parseHiddenValues) {
    super(parseHiddenValues);
    this.strict = strict;
  }

  @Override
  protected boolean supports(Format format) {
    if (format == null) {
      return false;
    }
    switch (format) {
      case ADJ_LIST:
      case EDGE_LIST:
      case GRAPHML:
      case PGB:
      case FLAT_FILE:
      case CSV:
        return true;
      default:
        return false;
    }
  }

  @Override
  protected FileGraphConfig fromMap(Map<String, Object> raw, String parentPath) throws IOException {
    return FileGraphConfig.parse(raw, strict, parentPath, parseHiddenValues);
  }

  @Override
  public FileGraphConfig fromProperties(Properties props) {
    return FileGraphConfig.parse(props, strict);
  }
}
