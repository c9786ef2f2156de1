package oracle.pgx.config;

import java.util.List;
import java.util.Map;

import oracle.pgx.config.internal.ConfigUtils;

/**
 * A graph config whose data is read from files.
 *
 * @param <F> the type of the fields of the config
 */
public abstract class AbstractFileGraphConfig<F extends ConfigField> extends GraphConfig {

  @Override
  public abstract Map<F, Object> getValues();

  /**
   * @return the location of the file that holds the whole graph, for the formats that keep vertices
   *     and edges together; null if not given
   */
  public abstract String getUri();

  /**
   * @return the locations of the vertex files, for the formats that keep vertices and edges apart;
   *     empty if not given
   */
  public abstract List<String> getVertexUris();

  /**
   * @return the locations of the edge files, for the formats that keep vertices and edges apart;
   *     empty if not given
   */
  public abstract List<String> getEdgeUris();

  /**
   * @return the characters that separate the values of one line
   */
  public abstract String getSeparator();

  @Override
  protected void validate() {
    super.validate();
    // Vector components are read out of one text value, so their delimiter must not be part of the
    // separator; only text formats with vector properties depend on it.
    ConfigUtils.validateVectorComponentDelimiter(getFormat().isTextFormat() && hasVectorProperties(),
        getSeparator(), getVectorComponentDelimiter());
  }

  private boolean hasVectorProperties() {
    return getVertexProps().stream().anyMatch(prop -> prop.getDimension() > 0)
        || getEdgeProps().stream().anyMatch(prop -> prop.getDimension() > 0);
  }
}
