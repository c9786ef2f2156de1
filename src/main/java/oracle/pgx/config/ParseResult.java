package oracle.pgx.config;

import java.util.Map;
import java.util.Set;

/**
 * The typed values a parser produced and the fields among them that were filled from defaults.
 *
 * @param <F> the field type
 */
public class ParseResult<F> {
  private final Map<F, Object> values;
  private final Set<F> defaults;

  public ParseResult(Map<F, Object> values, Set<F> defaults) {
    this.values = values;
    this.defaults = defaults;
  }

  public Map<F, Object> getValues() {
    return values;
  }

  public Set<F> getDefaults() {
    return defaults;
  }
}
