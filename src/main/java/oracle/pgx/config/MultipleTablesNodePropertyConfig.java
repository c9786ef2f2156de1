/*
 * Holds one property entry of a table-based configuration (its table, property type and name) in a
 * map keyed by the nested Field enum. Every parse overload ends in a parser run over all Field
 * constants, and the parsed values, leftover entries and the set of defaulted fields go to the
 * protected constructor. Fields filled from defaults stay in values but are removed by
 * getValuesWithoutDefaults, which drives isEmpty and the JSON form.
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

import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ConfigJsonUtil;

public class MultipleTablesNodePropertyConfig extends AbstractNodePropertyConfig {

  /**
   * Describes each accepted key; the constructor arguments are, in order, aliases, singleton-list
   * aliases, value type, required flag, fallback default, array, path, sensitive and hidden flags.
   * All three constants are required, scalar, not sensitive, not hidden and have no aliases.
   */
  public enum Field implements ConfigField {
    TABLE(Collections.emptyList(), Collections.emptyList(), String.class, true, null, false, false, false, false),
    TYPE(Collections.emptyList(), Collections.emptyList(), PropertyType.class, true, null, false, false, false, false),
    NAME(Collections.emptyList(), Collections.emptyList(), String.class, true, null, false, false, false, false),
    ;

    private final List<String> aliases;

    private final List<String> singletonListAliases;

    private final Class<?> type;

    private final boolean required;

    private final Object defaultVal;

    private final boolean array;

    private final boolean path;

    private final boolean sensitive;

    private final boolean hidden;

    Field(List<String> aliases, List<String> singletonListAliases, Class<?> type, boolean required,
          Object factoryDefaultVal, boolean array, boolean path, boolean sensitive, boolean hidden) {
      this.aliases = aliases;
      this.singletonListAliases = singletonListAliases;
      this.type = type;
      this.required = required;
      // The stored default is whatever AbstractConfig.getDefault returns for this constant under
      // the given resource name, with factoryDefaultVal passed in; every constant here passes
      // null.
      this.defaultVal = AbstractConfig.getDefault("multiple.tables.node.property.json", this, factoryDefaultVal);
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
      // Keys are the lowercase constant names, so TABLE is read from "table" and NAME from "name".
      return this.name().toLowerCase();
    }

    @Override
    public String toString() {
      return toKey();
    }

    @Override
    public boolean isSensitive() {
      return this.sensitive;
    }

    @Override
    public boolean isHidden() {
      return this.hidden;
    }

  }

  /**
   * Reads the stream into a raw map first, then delegates to the map overload with the same strict
   * flag and parent path.
   */
  public static MultipleTablesNodePropertyConfig parse(InputStream is, boolean strict, String parentPath) throws IOException {
    return parse(ConfigParser.parseRaw(is), strict, parentPath);
  }

  static MultipleTablesNodePropertyConfig parse(InputStream is, boolean strict, String parentPath, boolean parseHiddenValues)
      throws IOException {
    return parse(ConfigParser.parseRaw(is), strict, parentPath, parseHiddenValues);
  }

  public static MultipleTablesNodePropertyConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath);
    // Only the raw entries that no field names are kept as leftover values.
    return new MultipleTablesNodePropertyConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
  }

  static MultipleTablesNodePropertyConfig parse(Map<String, Object> raw, boolean strict, String parentPath,
      boolean parseHiddenValues) {
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath, parseHiddenValues);
    return new MultipleTablesNodePropertyConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
  }

  public static MultipleTablesNodePropertyConfig parse(Properties props, boolean strict) {
    ParseResult<Field> pr = PropertiesConfigParser.parse(props, Field.values(), strict);
    // Properties parsing yields no leftover map; passing null makes the constructor substitute an
    // empty map, so getLeftoverValues never returns null.
    return new MultipleTablesNodePropertyConfig(pr.getValues(), null, pr.getDefaults());
  }

  public static Field[] getConfigFields() {
    return Field.values();
  }

  /**
   * The maps and set are stored as given, not copied, so later changes made through the caller's
   * references show through the getters; initialize() runs only after all three fields are
   * assigned.
   */
  protected MultipleTablesNodePropertyConfig(Map<Field, Object> values, Map<String, Object> leftoverValues,
      Set<Field> defaults) {
    this.values = values;
    this.leftoverValues = leftoverValues == null ? Collections.emptyMap() : leftoverValues;
    this.defaults = defaults;
    initialize();
  }

  private final Map<Field, Object> values;

  private final Set<Field> defaults;

  private final Map<String, Object> leftoverValues;

  public Map<Field, Object> getValues() {
    return this.values;
  }

  /**
   * True when no value was given explicitly: either values is empty or every key in it is listed
   * in defaults.
   */
  public boolean isEmpty() {
    return getValuesWithoutDefaults().isEmpty();
  }

  public boolean hasDefaultValue(Field field) {
    return this.defaults.contains(field);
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
   * Copies the non-default values and puts a fixed mask string in place of each sensitive field's
   * value; no Field constant here is sensitive, so the result equals getValuesWithoutDefaults().
   */
  private final Map<Field, Object> hiddenSensitiveData() {
    Map<Field, Object> hiddenValues = new HashMap<>(getValuesWithoutDefaults());
    for (Field f : this.values.keySet()) {
      if (f.isSensitive()) {
        hiddenValues.put(f, "*******");
      }
    }
    return hiddenValues;
  }

  /**
   * Each getter casts the raw map entry and yields null when its key is absent.
   */
  public String getTable() {
    return (String) values.get(Field.TABLE);
  }

  @Override
  public PropertyType getType() {
    return (PropertyType) values.get(Field.TYPE);
  }

  @Override
  public String getName() {
    return (String) values.get(Field.NAME);
  }

  /**
   * Equality requires the same runtime class and equal table, type and name via Objects.equals, so
   * two nulls match; leftover values and which fields came from defaults are ignored.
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
    MultipleTablesNodePropertyConfig other = (MultipleTablesNodePropertyConfig) obj;
    if (!Objects.equals(this.getTable(), other.getTable())) {
      return false;
    }
    if (!Objects.equals(this.getType(), other.getType())) {
      return false;
    }
    if (!Objects.equals(this.getName(), other.getName())) {
      return false;
    }
    return true;
  }
}
