package oracle.pgx.config;

import com.fasterxml.jackson.annotation.JsonValue;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;

import oracle.pgx.api.filter.FilterType;
import oracle.pgx.common.util.ConfigJsonUtil;

/**
 * Class to hold the configuration of a filter expression.
 */
public class FilterExpressionConfig extends AbstractConfig {

  /**
   * Class to hold the possible configuration fields for a filter expression.
   */
  public enum Field implements ConfigField {

    /**
     * Both fields are optional, with no factory default, and neither is sensitive or hidden.
     */
    TYPE(Collections.emptyList(), Collections.emptyList(), FilterType.class, false, null, false, false, false, false),
    EXPRESSION(Collections.emptyList(), Collections.emptyList(), String.class, false, null, false, false, false, false);

    private final List<String> aliases;
    private final List<String> singletonListAliases;
    private final Class<?> type;
    private final boolean required;
    private final Object defaultVal;
    private final boolean array;
    private final boolean path;
    private final boolean sensitive;
    private final boolean hidden;

    Field(List<String> aliases,
        List<String> singletonListAliases,
        Class<?> type,
        boolean required,
        Object factoryDefaultVal,
        boolean array,
        boolean path,
        boolean sensitive,
        boolean hidden) {
      this.aliases = aliases;
      this.singletonListAliases = singletonListAliases;
      this.type = type;
      this.required = required;
      // getDefault receives the resource name and the factory default, so defaultVal may differ
      // from factoryDefaultVal.
      this.defaultVal = getDefault("filter.expression.json", this, factoryDefaultVal);
      this.array = array;
      this.path = path;
      this.sensitive = sensitive;
      this.hidden = hidden;
    }

    @Override
    public List<String> getKeyAliases() {
      return aliases;
    }

    @Override
    public List<String> getSingletonListKeyAliases() {
      return singletonListAliases;
    }

    @Override
    public Class<?> getType() {
      return type;
    }

    @Override
    public boolean isRequired() {
      return required;
    }

    @Override
    public boolean isArray() {
      return array;
    }

    @Override
    public boolean isPath() {
      return path;
    }

    @Override
    public Object getDefaultVal() {
      return defaultVal;
    }

    @JsonValue
    @Override
    public String toKey() {
      // The key is the lower-cased constant name, for example TYPE becomes "type". Through
      // @JsonValue the same key is used when a field is written as JSON.
      return name().toLowerCase();
    }

    @Override
    public String toString() {
      return toKey();
    }

    @Override
    public boolean isSensitive() {
      return sensitive;
    }

    @Override
    public boolean isHidden() {
      return hidden;
    }
  }

  /**
   * Parses the given inputstream and returns a new {@link FilterExpressionConfig} instance.
   *
   * @param is          Inputstream.
   * @param strict      A flag to disallow arbitrary config keys.
   * @param parentPath  Path of the parent directory.
   * @return a new {@link FilterExpressionConfig} instance.
   *
   * @throws IOException thrown if input stream threw an exception
   */
  public static FilterExpressionConfig parse(InputStream is, boolean strict, String parentPath)
      throws IOException {
    return parse(ConfigParser.parseRaw(is), strict, parentPath);
  }

  static FilterExpressionConfig parse(InputStream is, boolean strict, String parentPath,
      boolean parseHiddenValues) throws IOException {
    return parse(ConfigParser.parseRaw(is), strict, parentPath, parseHiddenValues);
  }

  /**
   * Parses the given map and returns a new {@link FilterExpressionConfig} instance.
   *
   * @param raw         Map.
   * @param strict      A flag to disallow arbitrary config keys.
   * @param parentPath  Path of the parent directory.
   *
   @return a new {@link FilterExpressionConfig} instance.
   */
  public static FilterExpressionConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
    // Only the raw entries that no field names are kept as the leftover values.
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath);
    return new FilterExpressionConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
  }

  static FilterExpressionConfig parse(Map<String, Object> raw, boolean strict, String parentPath,
      boolean parseHiddenValues) {
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath, parseHiddenValues);
    return new FilterExpressionConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
  }

  /**
   * Parses the given properties and returns a new {@link FilterExpressionConfig} instance.
   *
   * @param props         Properties.
   * @param strict        A flag to disallow arbitrary config keys.
   *
   @return a new {@link FilterExpressionConfig} instance.
   */
  public static FilterExpressionConfig parse(Properties props, boolean strict) {
    ParseResult<Field> pr = PropertiesConfigParser.parse(props, Field.values(), strict);
    // Properties have no raw map, so leftover values start as null here.
    return new FilterExpressionConfig(pr.getValues(), null, pr.getDefaults());
  }

  public static Field[] getConfigFields() {
    return Field.values();
  }

  private final Map<Field, Object> values;
  private final Set<Field> defaults;
  private final Map<String, Object> leftoverValues;

  protected FilterExpressionConfig(Map<Field, Object> values, Map<String, Object> leftoverValues,
      Set<Field> defaults) {
    this.values = values;
    // A null leftover map becomes an empty map, so getLeftoverValues never returns null.
    this.leftoverValues = leftoverValues == null ? Collections.emptyMap() : leftoverValues;
    this.defaults = defaults;
    // Runs only after all three fields are assigned.
    initialize();
  }

  @Override
  public Map<Field, Object> getValues() {
    return values;
  }

  /**
   * Checks if this configuration has values.
   *
   * @return {@code true} iff no value is present for any field.
   */
  public boolean isEmpty() {
    // A config that holds only default values counts as empty.
    return getValuesWithoutDefaults().isEmpty();
  }

  /**
   * Checks if this configuration field has a default value.
   *
   * @return {@code true} iff the value of {@code field} is its default.
   */
  public boolean hasDefaultValue(Field field) {
    return defaults.contains(field);
  }

  /**
   * Returns the values of this configuration instance that are not the defaults.
   *
   * @return a {@link Map} with field keys and values added after parsing.
   */
  @JsonValue
  public Map<Field, Object> getValuesWithoutDefaults() {
    // Works on a copy, so removing the defaults leaves the stored values intact.
    Map<FilterExpressionConfig.Field, Object> valuesWithoutDefaults = new HashMap<>(values);
    for (FilterExpressionConfig.Field field : defaults) {
      valuesWithoutDefaults.remove(field);
    }
    return valuesWithoutDefaults;
  }

  /**
   * Returns the unknown fields of the configuration (if any).
   *
   * @return a map containing the unknown fields of the user-defined configuration.  If the
   * configuration is empty, an empty map will be returned.
   */
  public Map<String, Object> getLeftoverValues() {
    return leftoverValues;
  }

  @Override
  public String toString() {
    return toString(true);
  }

  public String toString(boolean hideSensitiveData) {
    // Checked before any JSON is built, so nothing partial is returned.
    if (!canSerialize()) {
      throw new UnsupportedOperationException("some objects part of this config cannot be serialized");
    }
    try {
      // Both branches serialize only non-default values: the masked map directly, or this object
      // through getValuesWithoutDefaults.
      Object configValues = hideSensitiveData ? hiddenSensitiveData() : this;
      return ConfigJsonUtil.toJson(configValues);
    } catch (IOException e) {
      // IOException is rethrown unchecked, so toString never declares a checked exception.
      throw new RuntimeException(e);
    }
  }

  private final Map<Field, Object> hiddenSensitiveData() {
    Map<Field, Object> hiddenValues = new HashMap<>(getValuesWithoutDefaults());
    // Iterates all values, including defaults. A sensitive field is therefore written as the mask
    // even when its value is a default.
    for (Field f : values.keySet()) {
      if (f.isSensitive()) {
        hiddenValues.put(f, "*******");
      }
    }
    return hiddenValues;
  }

  /**
   * @return the filter type of the configuration object
   */
  public FilterType getType() {
    // Returns null when no type was set.
    return (FilterType)values.get(Field.TYPE);
  }

  /**
   * @return the expression of the configuration object
   */
  public String getExpression() {
    return (String)values.get(Field.EXPRESSION);
  }

  @Override
  public boolean equals(Object obj) {
    // Only the type and the expression are compared; leftover values and default flags are
    // ignored.
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    FilterExpressionConfig other = (FilterExpressionConfig) obj;
    if (!Objects.equals(this.getType(), other.getType())) {
      return false;
    }
    if (!Objects.equals(this.getExpression(), other.getExpression())) {
      return false;
    }
    return true;
  }
}
