/*
 * Describes a query given as text together with a list of argument values. The static parse
 * methods turn a JSON stream, a raw map or Java properties into typed values, the set of fields
 * filled from defaults, and leftover raw entries. Instances serve typed getters, JSON output
 * without the defaulted fields, and equality on query and arguments. The Field enum tells the
 * parser each key's type, whether it is required, its default and its flags.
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
 * A query of a partitioned graph that is run with bound arguments.
 */
public class PreparedQueryConfig extends AbstractConfig {

  /**
   * The fields of this config. Constructor arguments, in order: aliases, singleton-list aliases,
   * value type, required, factory default, array, path, sensitive, hidden.
   */
  public enum Field implements ConfigField {
    /**
     * The query text, with a ? for each parameter.
     */
    QUERY(Collections.emptyList(), Collections.emptyList(), String.class, true,
        null, false, false, false, false),
    /**
     * The values bound to the parameters of the query, in order.
     */
    ARGUMENTS(Collections.emptyList(), Collections.emptyList(), Object.class, false,
        Collections.emptyList(), true, false, false, false);

    /**
     * Each value below is set once by the constructor and only read back through the ConfigField
     * getters.
     */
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
     * ARGUMENTS is the only field with a non-null factory default, an empty list, and the only one
     * whose array flag is set.
     */
    Field(List<String> aliases, List<String> singletonListAliases, Class<?> type, boolean required,
        Object factoryDefaultVal, boolean array, boolean path, boolean sensitive, boolean hidden) {
      this.aliases = aliases;
      this.singletonListAliases = singletonListAliases;
      this.type = type;
      this.required = required;
      // Defaults come from getDefault with the prepared.query.json resource and the factory
      // default above; for QUERY the factory default is null.
      this.defaultVal = AbstractConfig.getDefault("prepared.query.json", this, factoryDefaultVal);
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

    /**
     * The key is the lower-cased constant name; through @JsonValue, Jackson writes a field as its key.
     */
    @JsonValue
    @Override
    public String toKey() {
      // For example, ARGUMENTS gives the key "arguments" and QUERY gives "query".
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
   * Parses the stream into a raw map first; an IOException can come only from reading it.
   */
  public static PreparedQueryConfig parse(InputStream is, boolean strict, String parentPath)
      throws IOException {
    return parse(ConfigParser.parseRaw(is), strict, parentPath);
  }

  /**
   * Package-private overload that passes parseHiddenValues through to the parser.
   */
  static PreparedQueryConfig parse(InputStream is, boolean strict, String parentPath,
      boolean parseHiddenValues) throws IOException {
    return parse(ConfigParser.parseRaw(is), strict, parentPath, parseHiddenValues);
  }

  /**
   * Only the raw entries that no field names are kept as the leftover values.
   */
  public static PreparedQueryConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath);
    return new PreparedQueryConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
  }

  /**
   * Same as the public overload above, but the parser also receives parseHiddenValues.
   */
  static PreparedQueryConfig parse(Map<String, Object> raw, boolean strict, String parentPath,
      boolean parseHiddenValues) {
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath, parseHiddenValues);
    return new PreparedQueryConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
  }

  /**
   * Properties have no leftover map here; the constructor turns the null into an empty map.
   */
  public static PreparedQueryConfig parse(Properties props, boolean strict) {
    ParseResult<Field> pr = PropertiesConfigParser.parse(props, Field.values(), strict);
    return new PreparedQueryConfig(pr.getValues(), null, pr.getDefaults());
  }

  /**
   * Returns a new array on each call, since Enum.values() always copies.
   */
  public static Field[] getConfigFields() {
    return Field.values();
  }

  /**
   * values holds every parsed field, defaulted ones included; defaults records which were filled in.
   */
  private final Map<Field, Object> values;
  /**
   * Fields that the parser filled from defaults; getValuesWithoutDefaults and isEmpty subtract
   * these from values.
   */
  private final Set<Field> defaults;
  /**
   * Never null after construction; it is an immutable empty map when the config came from
   * properties.
   */
  private final Map<String, Object> leftoverValues;

  protected PreparedQueryConfig(Map<Field, Object> values, Map<String, Object> leftoverValues,
      Set<Field> defaults) {
    this.values = values;
    this.leftoverValues = leftoverValues == null ? Collections.emptyMap() : leftoverValues;
    this.defaults = defaults;
    // Called only after values, leftoverValues and defaults are set, so overridden getters that it
    // may use do not see null.
    initialize();
  }

  @Override
  public Map<Field, Object> getValues() {
    return values;
  }

  /**
   * Example: if only query is given and arguments is defaulted, the result is false; it is true
   * only when every value present came from defaults.
   */
  public boolean isEmpty() {
    return getValuesWithoutDefaults().isEmpty();
  }

  /**
   * Checks the set of defaulted fields, not whether the value equals the default, so an argument
   * list given explicitly as empty returns false.
   */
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

  /**
   * @return the raw values this config was parsed from, not validated; empty when parsed from properties
   */
  public Map<String, Object> getLeftoverValues() {
    return leftoverValues;
  }

  @Override
  public String toString() {
    // Masks sensitive values by default; neither field here is sensitive, so the masked and
    // unmasked JSON are the same.
    return toString(true);
  }

  /**
   * @param hideSensitiveData whether sensitive values such as passwords are masked
   */
  public String toString(boolean hideSensitiveData) {
    // canSerialize comes from the superclass; when it fails, nothing is written.
    if (!canSerialize()) {
      throw new UnsupportedOperationException("some objects part of this config cannot be serialized");
    }
    try {
      // Passing this relies on @JsonValue to serialize it as getValuesWithoutDefaults().
      Object configValues = hideSensitiveData ? hiddenSensitiveData() : this;
      return ConfigJsonUtil.toJson(configValues);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Sensitive keys are looked up in values, so a sensitive field would be masked even if it was
   * defaulted.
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

  public String getQuery() {
    return (String) values.get(Field.QUERY);
  }

  /**
   * The cast is unchecked. Collections.emptyList() is immutable, so when that factory default is
   * what ends up in values, adding to the returned list throws.
   */
  @SuppressWarnings("unchecked")
  public List<Object> getArguments() {
    return (List<Object>) values.get(Field.ARGUMENTS);
  }

  /**
   * Compares only query and arguments, and a subclass instance never equals this class because of
   * the getClass check.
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
    final PreparedQueryConfig other = (PreparedQueryConfig) obj;
    if (!Objects.equals(getQuery(), other.getQuery())) {
      return false;
    }
    // List equality is element-wise and depends on order, so the same arguments in another order
    // make the configs unequal.
    if (!Objects.equals(getArguments(), other.getArguments())) {
      return false;
    }
    return true;
  }
}
