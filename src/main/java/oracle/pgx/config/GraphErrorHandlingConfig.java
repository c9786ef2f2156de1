/*
 * Collects the reaction to each kind of data problem met while loading a graph, stored under a
 * Field constant, and tracks which settings were filled from defaults. Input arrives as a JSON
 * stream, a parsed map or a Properties object; each parse path runs the matching parser and passes
 * the field map, unmatched entries and defaulted-field set to the constructor. Typed getters read
 * the field map, JSON output drops defaulted fields, and equality compares only the nine settings.
 */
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

import oracle.pgx.common.util.ConfigJsonUtil;

/**
 * How loading reacts to problems in the data: missing vertices, duplicate ids, missing or
 * mismatching property values.
 */
public class GraphErrorHandlingConfig extends AbstractConfig {

  /**
   * The fields of an error handling config. The key is the lower-cased constant name.
   */
  public enum Field implements ConfigField {
    /**
     * Creating missing vertices is only allowed where the loader supports it.
     */
    ON_MISSING_VERTEX(OnMissingVertex.class, OnMissingVertex.ERROR),

    /**
     * The two duplicate checks are Boolean switches with false written as their value, while the
     * remaining ON_ constants take an OnMismatch reaction written as ERROR.
     */
    ENABLE_VERTEX_ID_DUPLICATE_CHECK(Boolean.class, false),

    ENABLE_EDGE_ID_DUPLICATE_CHECK(Boolean.class, false),

    ON_DUPLICATE_ENTITY_ID(OnMismatch.class, OnMismatch.ERROR),

    ON_MISSED_PROP_KEY(OnMismatch.class, OnMismatch.ERROR),

    ON_PROP_CONVERSION(OnMismatch.class, OnMismatch.ERROR),

    ON_TYPE_MISMATCH(OnMismatch.class, OnMismatch.ERROR),

    ON_VECTOR_LENGTH_MISMATCH(OnMismatch.class, OnMismatch.ERROR),

    ON_PARSING_ISSUE(OnMismatch.class, OnMismatch.ERROR);

    private final List<String> aliases;
    private final List<String> singletonListAliases;
    private final Class<?> type;
    private final boolean required;
    private final Object defaultVal;
    private final boolean array;
    private final boolean path;
    private final boolean sensitive;
    private final boolean hidden;

    /**
     * Every constant is built through this constructor, so none has key aliases and each is
     * optional, scalar, not a path, not sensitive and not hidden.
     */
    Field(Class<?> type, Object defaultValue) {
      this(Collections.emptyList(), Collections.emptyList(), type, false, defaultValue, false, false, false, false);
    }

    Field(List<String> aliases, List<String> singletonListAliases, Class<?> type, boolean required,
        Object factoryDefaultVal, boolean array, boolean path, boolean sensitive, boolean hidden) {
      this.aliases = aliases;
      this.singletonListAliases = singletonListAliases;
      this.type = type;
      this.required = required;
      // The default kept comes from AbstractConfig.getDefault, looked up under
      // graph.error.handling.json for this constant with the value written in the constant as the
      // third argument; getDefaultVal returns it.
      this.defaultVal = AbstractConfig.getDefault("graph.error.handling.json", this, factoryDefaultVal);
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
   * Stream input is first read into a raw map by ConfigParser.parseRaw, and an IOException from
   * that step reaches the caller.
   */
  public static GraphErrorHandlingConfig parse(InputStream is, boolean strict, String parentPath)
      throws IOException {
    return parse(ConfigParser.parseRaw(is), strict, parentPath);
  }

  static GraphErrorHandlingConfig parse(InputStream is, boolean strict, String parentPath,
      boolean parseHiddenValues) throws IOException {
    return parse(ConfigParser.parseRaw(is), strict, parentPath, parseHiddenValues);
  }

  /**
   * The public map overload calls the parser without a parseHiddenValues argument, while the
   * package-private one below forwards it; both build the config from the same three parts of the
   * parse result.
   */
  public static GraphErrorHandlingConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath);
    return new GraphErrorHandlingConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
  }

  static GraphErrorHandlingConfig parse(Map<String, Object> raw, boolean strict, String parentPath,
      boolean parseHiddenValues) {
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath, parseHiddenValues);
    return new GraphErrorHandlingConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
  }

  /**
   * PropertiesConfigParser takes no parent path, and a null leftover map is passed, which the
   * constructor replaces with an empty map.
   */
  public static GraphErrorHandlingConfig parse(Properties props, boolean strict) {
    ParseResult<Field> pr = PropertiesConfigParser.parse(props, Field.values(), strict);
    return new GraphErrorHandlingConfig(pr.getValues(), null, pr.getDefaults());
  }

  public static Field[] getConfigFields() {
    return Field.values();
  }

  private final Map<Field, Object> values;
  private final Set<Field> defaults;
  private final Map<String, Object> leftoverValues;

  /**
   * References to the given map and set are kept directly, and initialize is called only once all
   * three fields are assigned.
   */
  protected GraphErrorHandlingConfig(Map<Field, Object> values, Map<String, Object> leftoverValues,
      Set<Field> defaults) {
    this.values = values;
    this.leftoverValues = leftoverValues == null ? Collections.emptyMap() : leftoverValues;
    this.defaults = defaults;
    initialize();
  }

  @Override
  public Map<Field, Object> getValues() {
    return values;
  }

  /**
   * Empty means every entry in values is listed in defaults, which includes an empty values map.
   */
  public boolean isEmpty() {
    return getValuesWithoutDefaults().isEmpty();
  }

  public boolean hasDefaultValue(Field field) {
    return defaults.contains(field);
  }

  @JsonValue
  public Map<Field, Object> getValuesWithoutDefaults() {
    Map<Field, Object> valuesWithoutDefaults = new HashMap<>(values);
    for (Field field : defaults) {
      valuesWithoutDefaults.remove(field);
    }
    return valuesWithoutDefaults;
  }

  public Map<String, Object> getLeftoverValues() {
    return leftoverValues;
  }

  @Override
  public String toString() {
    return toString(true);
  }

  /**
   * Sensitive values are masked unless false is passed; an unserializable config throws
   * UnsupportedOperationException before any output, and an IOException while writing JSON becomes
   * a RuntimeException.
   */
  public String toString(boolean hideSensitiveData) {
    if (!canSerialize()) {
      throw new UnsupportedOperationException("some objects part of this config cannot be serialized");
    }
    try {
      Object configValues = hideSensitiveData ? hiddenSensitiveData() : this;
      return ConfigJsonUtil.toJson(configValues);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Each sensitive key in values gets seven asterisks, including one holding a default that
   * getValuesWithoutDefaults removed, so it reappears masked in the output.
   */
  private Map<Field, Object> hiddenSensitiveData() {
    Map<Field, Object> hiddenValues = new HashMap<>(getValuesWithoutDefaults());
    for (Field f : values.keySet()) {
      if (f.isSensitive()) {
        hiddenValues.put(f, "*******");
      }
    }
    return hiddenValues;
  }

  public OnMissingVertex getOnMissingVertex() {
    return (OnMissingVertex) values.get(Field.ON_MISSING_VERTEX);
  }

  /**
   * Returns the wrapper type, so the result is null rather than false when the field is missing
   * from values.
   */
  public Boolean isEnableVertexIdDuplicateCheck() {
    return (Boolean) values.get(Field.ENABLE_VERTEX_ID_DUPLICATE_CHECK);
  }

  public Boolean isEnableEdgeIdDuplicateCheck() {
    return (Boolean) values.get(Field.ENABLE_EDGE_ID_DUPLICATE_CHECK);
  }

  public OnMismatch getOnDuplicateEntityId() {
    return (OnMismatch) values.get(Field.ON_DUPLICATE_ENTITY_ID);
  }

  public OnMismatch getOnMissedPropKey() {
    return (OnMismatch) values.get(Field.ON_MISSED_PROP_KEY);
  }

  public OnMismatch getOnPropConversion() {
    return (OnMismatch) values.get(Field.ON_PROP_CONVERSION);
  }

  public OnMismatch getOnTypeMismatch() {
    return (OnMismatch) values.get(Field.ON_TYPE_MISMATCH);
  }

  public OnMismatch getOnVectorLengthMismatch() {
    return (OnMismatch) values.get(Field.ON_VECTOR_LENGTH_MISMATCH);
  }

  public OnMismatch getOnParsingIssue() {
    return (OnMismatch) values.get(Field.ON_PARSING_ISSUE);
  }

  /**
   * Compares the nine settings through their getters, ignoring leftover entries and the defaults
   * set, so configs built from different inputs are equal when they end with the same settings.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    final GraphErrorHandlingConfig other = (GraphErrorHandlingConfig) obj;
    return Objects.equals(getOnMissingVertex(), other.getOnMissingVertex())
        && Objects.equals(isEnableVertexIdDuplicateCheck(), other.isEnableVertexIdDuplicateCheck())
        && Objects.equals(isEnableEdgeIdDuplicateCheck(), other.isEnableEdgeIdDuplicateCheck())
        && Objects.equals(getOnDuplicateEntityId(), other.getOnDuplicateEntityId())
        && Objects.equals(getOnMissedPropKey(), other.getOnMissedPropKey())
        && Objects.equals(getOnPropConversion(), other.getOnPropConversion())
        && Objects.equals(getOnTypeMismatch(), other.getOnTypeMismatch())
        && Objects.equals(getOnVectorLengthMismatch(), other.getOnVectorLengthMismatch())
        && Objects.equals(getOnParsingIssue(), other.getOnParsingIssue());
  }
}
