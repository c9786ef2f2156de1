package oracle.pgx.config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Generic configuration builder.
 *
 * @param <C>   Configuration object.
 * @param <F>   Configuration fields that belong to the configuration object.
 */
public class GenericConfigBuilder<C extends AbstractConfig, F extends Enum<F> & ConfigField> {

  @FunctionalInterface
  public interface ConfigParser<C extends AbstractConfig> {

    C parse(Map<String, Object> raw, boolean strict, String parentPath);
  }

  private final Map<String, Object> values;
  private final ConfigParser<C> parser;

  /**
   * Creates a builder for a configuration object.
   *
   * @param parser        A function to build the configuration object.
   * @param enumValues    Enumeration of values for the configuration object.
   */
  public GenericConfigBuilder(ConfigParser<C> parser, Class<F> enumValues) {
    // The enum class only fixes the type parameter F; construction is the same as with the parser
    // alone.
    this(parser);
  }

  /**
   * Creates a builder for a configuration object.
   *
   * @param parser A function to build the configuration object.
   */
  public GenericConfigBuilder(ConfigParser<C> parser) {
    this.parser = parser;
    this.values = new HashMap<>();
  }

  public GenericConfigBuilder(ConfigParser<C> parser, Map<String, Object> initialValues) {
    this.parser = parser;
    // The given map is used as is, not copied. put and clear write into the caller's map, so it
    // must be mutable.
    this.values = initialValues;
  }

  /**
   * Adds the value {@code value} to configuration field {@code key}.
   *
   * @param field Configuration field to set the value.
   * @param value Value to add.
   * @return A reference to this builder for method chaining.
   */
  public GenericConfigBuilder<C, F> put(F field, Object value) {
    values.put(field.toKey(), value);
    return this;
  }

  /**
   * Adds the values to configuration field.
   *
   * @param values    Values to add.
   * @return A reference to this builder for method chaining.
   */
  public GenericConfigBuilder<C, F> putAll(Map<? extends F, Object> values) {
    // Each entry goes through put, so keys are stored as field.toKey() strings.
    values.forEach(this::put);
    return this;
  }

  /**
   * Clears all values in the builder.
   *
   * @return A reference to this builder for method chaining.
   */
  public GenericConfigBuilder<C, F> clear() {
    values.clear();
    return this;
  }

  /**
   * Returns a configuration instance with values given to the builder.
   *
   * @param strict A flag to disallow arbitrary keys when set to {@code true}.
   * @param parent Name of the parent. This is used for error messages.
   *
   * @return Configuration instance
   */
  public C build(boolean strict, String parent) {
    // The parser receives the live value map, so build can be called again after further puts.
    return parser.parse(values, strict, parent);
  }

  /**
   * Returns a configuration instance with values given to the builder.
   *
   * @return Configuration instance
   */
  public C build() {
    // Strict parsing with no parent name.
    return build(true, null);
  }

  /**
   * @return the merged map of all the values to set
   */
  public Map<String, Object> getRawValues() {
    // A read-only view that still reflects later puts and clear.
    return Collections.unmodifiableMap(values);
  }
}
