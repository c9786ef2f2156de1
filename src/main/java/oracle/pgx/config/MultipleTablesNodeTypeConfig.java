/*
 * Holds one node type of a table-based configuration (type name, primary key, data tables,
 * properties, relations and index) in a map keyed by the nested Field enum. Each parse overload
 * runs a parser over all Field constants and hands the parsed values, leftover entries and
 * defaulted fields to the protected constructor. The primary key and each property entry are read
 * back as MultipleTablesNodePropertyConfig objects, so the map must hold that type for them.
 * Defaults stay in values but are stripped for isEmpty and JSON output, and equals compares the
 * six typed values.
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

public class MultipleTablesNodeTypeConfig extends AbstractNodeTypeConfig {

  /**
   * PRIMARY_KEY, TYPE_NAME, DATA_TABLE and PROPERTIES are required, while RELATION and INDEX are
   * optional. DATA_TABLE, PROPERTIES and RELATION are arrays with an empty list as fallback
   * default; PRIMARY_KEY falls back to an empty map, and TYPE_NAME and INDEX fall back to null. No
   * constant is sensitive, hidden, a path or aliased.
   */
  public enum Field implements ConfigField {
    PRIMARY_KEY(Collections.emptyList(), Collections.emptyList(), MultipleTablesNodePropertyConfig.class, true, Collections.emptyMap(), false, false, false, false),
    TYPE_NAME(Collections.emptyList(), Collections.emptyList(), String.class, true, null, false, false, false, false),
    DATA_TABLE(Collections.emptyList(), Collections.emptyList(), String.class, true, Collections.emptyList(), true, false, false, false),
    PROPERTIES(Collections.emptyList(), Collections.emptyList(), MultipleTablesNodePropertyConfig.class, true, Collections.emptyList(), true, false, false, false),
    RELATION(Collections.emptyList(), Collections.emptyList(), String.class, false, Collections.emptyList(), true, false, false, false),
    INDEX(Collections.emptyList(), Collections.emptyList(), String.class, false, null, false, false, false, false),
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
      // The fallback passed to getDefault differs per constant; what is stored is whatever that
      // call returns under the node type resource name.
      this.defaultVal = AbstractConfig.getDefault("multiple.tables.node.type.json", this, factoryDefaultVal);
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
      // Lowercased names give keys with underscores, e.g. PRIMARY_KEY is read from "primary_key"
      // and DATA_TABLE from "data_table".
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
   * Parses the stream into a raw map, then uses the map overload with the same strict flag and
   * parent path.
   */
  public static MultipleTablesNodeTypeConfig parse(InputStream is, boolean strict, String parentPath) throws IOException {
    return parse(ConfigParser.parseRaw(is), strict, parentPath);
  }

  static MultipleTablesNodeTypeConfig parse(InputStream is, boolean strict, String parentPath, boolean parseHiddenValues)
      throws IOException {
    return parse(ConfigParser.parseRaw(is), strict, parentPath, parseHiddenValues);
  }

  public static MultipleTablesNodeTypeConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath);
    // Only the raw entries that no field names are kept as leftover values.
    return new MultipleTablesNodeTypeConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
  }

  static MultipleTablesNodeTypeConfig parse(Map<String, Object> raw, boolean strict, String parentPath,
      boolean parseHiddenValues) {
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath, parseHiddenValues);
    return new MultipleTablesNodeTypeConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
  }

  public static MultipleTablesNodeTypeConfig parse(Properties props, boolean strict) {
    ParseResult<Field> pr = PropertiesConfigParser.parse(props, Field.values(), strict);
    // Properties input has no leftover map; the constructor turns null into an empty map, so
    // getLeftoverValues never returns null.
    return new MultipleTablesNodeTypeConfig(pr.getValues(), null, pr.getDefaults());
  }

  public static Field[] getConfigFields() {
    return Field.values();
  }

  /**
   * Stores the given maps and set without copying, then calls initialize() once every field is
   * set.
   */
  protected MultipleTablesNodeTypeConfig(Map<Field, Object> values, Map<String, Object> leftoverValues,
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
   * True when values is empty or holds only fields listed in defaults.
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
   * Masks each sensitive field of values in a copy of the non-default map; no constant here is
   * marked sensitive, so no value is masked.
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
   * Returns null when no primary key entry is present.
   */
  public MultipleTablesNodePropertyConfig getPrimaryKey() {
    return (MultipleTablesNodePropertyConfig) values.get(Field.PRIMARY_KEY);
  }

  @Override
  public String getTypeName() {
    return (String) values.get(Field.TYPE_NAME);
  }

  /**
   * The list getters cast without checking element types, so a list holding other elements fails
   * only where its elements are read.
   */
  @SuppressWarnings("unchecked")
  public List<String> getDataTable() {
    return (List<String>) values.get(Field.DATA_TABLE);
  }

  @Override
  @SuppressWarnings("unchecked")
  public List<MultipleTablesNodePropertyConfig> getProperties() {
    return (List<MultipleTablesNodePropertyConfig>) values.get(Field.PROPERTIES);
  }

  @Override
  @SuppressWarnings("unchecked")
  public List<String> getRelation() {
    return (List<String>) values.get(Field.RELATION);
  }

  public String getIndex() {
    return (String) values.get(Field.INDEX);
  }

  /**
   * Requires the same runtime class, then compares primary key, type name, data tables,
   * properties, relations and index with Objects.equals. Lists compare element by element, so the
   * order of data tables and properties matters, and nested property entries use
   * MultipleTablesNodePropertyConfig.equals; leftover values and default flags are ignored.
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
    MultipleTablesNodeTypeConfig other = (MultipleTablesNodeTypeConfig) obj;
    if (!Objects.equals(this.getPrimaryKey(), other.getPrimaryKey())) {
      return false;
    }
    if (!Objects.equals(this.getTypeName(), other.getTypeName())) {
      return false;
    }
    if (!Objects.equals(this.getDataTable(), other.getDataTable())) {
      return false;
    }
    if (!Objects.equals(this.getProperties(), other.getProperties())) {
      return false;
    }
    if (!Objects.equals(this.getRelation(), other.getRelation())) {
      return false;
    }
    if (!Objects.equals(this.getIndex(), other.getIndex())) {
      return false;
    }
    return true;
  }
}
