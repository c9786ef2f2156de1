package oracle.pgx.config;

import java.util.Map;
import java.util.Set;

/**
 * The typed values a parser produced, the fields among them that were filled from defaults, and the
 * raw entries that no field claimed.
 *
 * @param <F> the field type
 */
public class ParseResult<F> {
  private final Map<F, Object> values;
  private final Set<F> defaults;
  private final Map<String, Object> leftoverValues;

  public ParseResult(Map<F, Object> values, Set<F> defaults, Map<String, Object> leftoverValues) {
    this.values = values;
    this.defaults = defaults;
    this.leftoverValues = leftoverValues;
  }

  public Map<F, Object> getValues() {
    return values;
  }

  public Set<F> getDefaults() {
    return defaults;
  }

  public Map<String, Object> getLeftoverValues() {
    return leftoverValues;
  }
}
