/*
 * Parses the settings of one property from a JSON stream, a raw map or Properties into a typed
 * config, driven by the Field enum, which gives each key its type and default and says whether it
 * is required and whether it holds a list. Every parse path ends in the constructor with the
 * parsed values, the raw entries no field claimed and the set of fields filled from defaults,
 * after which initialize() runs. The typed getters read straight from the values map, while
 * getValuesWithoutDefaults removes the defaulted fields and is what JSON serialization and
 * toString write.
 */
package oracle.pgx.config;

import com.fasterxml.jackson.annotation.JsonValue;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ConfigJsonUtil;

/**
 * The configuration of one vertex or edge property: its name, type and dimension, its default, the
 * column it is read from and the stores it is kept in.
 */
public class GraphPropertyConfig extends AbstractGraphPropertyConfig {

  private static final long serialVersionUID = 1L;

  /**
   * The fields of a property config. The key is the lower-cased constant name.
   */
  public enum Field implements ConfigField {
    NAME(true, String.class, null, false),

    TYPE(true, PropertyType.class, null, false),

    /**
     * 0 for a scalar property, the number of components for a vector property.
     */
    DIMENSION(false, Integer.class, 0, false),

    /**
     * The formats a temporal value is parsed with.
     */
    FORMAT(false, String.class, Collections.emptyList(), true),

    /**
     * The value of the property where none is given; parsed to the property type.
     */
    DEFAULT(false, Object.class, null, false),

    /**
     * The column the property is read from, by name (String) or by index (Integer); the property
     * name when not given.
     */
    COLUMN(false, Object.class, null, false),

    /**
     * The stores the property is kept in, each a map with at least a "name"; in memory only when
     * empty.
     */
    STORES(false, Map.class, Collections.emptyList(), true),

    /**
     * Null means the setting of the runtime.
     */
    MAX_DISTINCT_STRINGS_PER_POOL(false, Integer.class, null, false),

    /**
     * Null means the setting of the runtime.
     */
    STRING_POOLING_STRATEGY(false, StringPoolingStrategy.class, null, false),

    AGGREGATE(false, Aggregate.class, null, false),

    FIELD(false, Object.class, null, false),

    GROUP_KEY(false, String.class, null, false),

    DROP_AFTER_LOADING(false, Boolean.class, false, false);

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
     * Every constant is declared through this four-argument form, so each has empty alias lists
     * and false for path, sensitive and hidden; only NAME and TYPE pass required true, and only
     * FORMAT and STORES pass array true.
     */
    Field(boolean required, Class<?> type, Object defaultValue, boolean array) {
      this(Collections.emptyList(), Collections.emptyList(), type, required, defaultValue, array, false, false,
          false);
    }

    Field(List<String> aliases, List<String> singletonListAliases, Class<?> type, boolean required,
        Object factoryDefaultVal, boolean array, boolean path, boolean sensitive, boolean hidden) {
      this.aliases = aliases;
      this.singletonListAliases = singletonListAliases;
      this.type = type;
      this.required = required;
      // The stored default is whatever AbstractConfig.getDefault returns for the resource name
      // graph.property.json and the constant's factory default, so it may differ from the value in
      // the constant list.
      this.defaultVal = AbstractConfig.getDefault("graph.property.json", this, factoryDefaultVal);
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
      // A field's JSON and string form, for example MAX_DISTINCT_STRINGS_PER_POOL becomes
      // max_distinct_strings_per_pool.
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

  public static GraphPropertyConfig parse(InputStream is, boolean strict, String parentPath)
      throws IOException {
    // Reads the stream into a raw map with ConfigParser.parseRaw and delegates to the map
    // overload; read errors propagate as IOException.
    return parse(ConfigParser.parseRaw(is), strict, parentPath);
  }

  static GraphPropertyConfig parse(InputStream is, boolean strict, String parentPath,
      boolean parseHiddenValues) throws IOException {
    return parse(ConfigParser.parseRaw(is), strict, parentPath, parseHiddenValues);
  }

  public static GraphPropertyConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
    // The constructor takes values, then leftovers, then defaults, which is not the order
    // ParseResult stores them in.
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath);
    return new GraphPropertyConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
  }

  static GraphPropertyConfig parse(Map<String, Object> raw, boolean strict, String parentPath,
      boolean parseHiddenValues) {
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath, parseHiddenValues);
    return new GraphPropertyConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
  }

  public static GraphPropertyConfig parse(Properties props, boolean strict) {
    ParseResult<Field> pr = PropertiesConfigParser.parse(props, Field.values(), strict);
    // Properties parsing yields no leftovers; the null passed here becomes an empty map in the
    // constructor.
    return new GraphPropertyConfig(pr.getValues(), null, pr.getDefaults());
  }

  public static Field[] getConfigFields() {
    return Field.values();
  }

  private final Map<Field, Object> values;
  private final Set<Field> defaults;
  private final Map<String, Object> leftoverValues;

  protected GraphPropertyConfig(Map<Field, Object> values, Map<String, Object> leftoverValues,
      Set<Field> defaults) {
    this.values = values;
    // Null becomes an empty map, so getLeftoverValues never returns null.
    this.leftoverValues = leftoverValues == null ? Collections.emptyMap() : leftoverValues;
    this.defaults = defaults;
    // Runs after all three fields are set, so initialize sees the final state.
    initialize();
  }

  @Override
  public Map<Field, Object> getValues() {
    return values;
  }

  /**
   * True when every entry of values came from defaults, even though values itself may be full.
   */
  public boolean isEmpty() {
    return getValuesWithoutDefaults().isEmpty();
  }

  public boolean hasDefaultValue(Field field) {
    return defaults.contains(field);
  }

  /**
   * Copies values and drops each defaulted field; for example values {name=weight, type=double,
   * dimension=0} with defaults {dimension} gives {name=weight, type=double}, and that reduced map
   * is what Jackson writes for the config.
   */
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
   * Throws UnsupportedOperationException when canSerialize is false and wraps a JSON IOException
   * in a RuntimeException; both branches end up writing only non-default entries.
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
   * Masks each sensitive field in values over the non-default copy; no property field is built as
   * sensitive, so here it returns the same entries as getValuesWithoutDefaults.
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

  @Override
  public String getName() {
    // Like every getter below, a field with no entry in values yields null, and a value of the
    // wrong type fails at this cast with ClassCastException.
    return (String) values.get(Field.NAME);
  }

  @Override
  public PropertyType getType() {
    return (PropertyType) values.get(Field.TYPE);
  }

  @Override
  public Integer getDimension() {
    return (Integer) values.get(Field.DIMENSION);
  }

  @Override
  @SuppressWarnings("unchecked")
  public List<String> getFormat() {
    // Unchecked cast, since FORMAT is declared as an array field of String; its factory default is
    // an empty list.
    return (List<String>) values.get(Field.FORMAT);
  }

  @Override
  public Object getDefault() {
    return values.get(Field.DEFAULT);
  }

  @Override
  public Object getColumn() {
    return values.get(Field.COLUMN);
  }

  @Override
  @SuppressWarnings("unchecked")
  public List<Map> getStores() {
    // The elements are raw maps, so keys such as name must be read and cast by the caller; the
    // factory default of STORES is an empty list.
    return (List<Map>) values.get(Field.STORES);
  }

  public Integer getMaxDistinctStringsPerPool() {
    return (Integer) values.get(Field.MAX_DISTINCT_STRINGS_PER_POOL);
  }

  @Override
  public StringPoolingStrategy getStringPoolingStrategy() {
    return (StringPoolingStrategy) values.get(Field.STRING_POOLING_STRATEGY);
  }

  public Aggregate getAggregate() {
    return (Aggregate) values.get(Field.AGGREGATE);
  }

  public Object getField() {
    return values.get(Field.FIELD);
  }

  public String getGroupKey() {
    return (String) values.get(Field.GROUP_KEY);
  }

  public Boolean isDropAfterLoading() {
    return (Boolean) values.get(Field.DROP_AFTER_LOADING);
  }
}
