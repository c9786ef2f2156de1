/*
 * Holds the settings for writing a graph to files, each stored under a Field constant, and
 * remembers which of them were filled in from defaults. The static parse methods turn a JSON
 * stream, an already-parsed map or a Properties object into a field map, the leftover entries and
 * the set of defaulted fields, and pass all three to the constructor. Getters read single fields
 * from that map, JSON output and isEmpty see only the values not taken from defaults, and equals
 * compares just the eight field values.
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
import oracle.pgx.vfs.CompressionScheme;

/**
 * How a graph is stored in files: how many files, their names and extensions, the delimiter and the
 * compression.
 */
public class FileGraphStoringConfig extends AbstractConfig {

  /**
   * The fields of a file storing config. The key is the lower-cased constant name.
   */
  public enum Field implements ConfigField {
    /**
     * The index of the first partition file.
     */
    INITIAL_PARTITION_INDEX(Integer.class, 1, false),

    /**
     * The number of files each of vertices and edges are stored in.
     */
    NUM_PARTITIONS(Integer.class, 1, false),

    /**
     * The base of the names of the stored files; null lets the engine choose. A relative path is
     * resolved against the folder of the config file.
     */
    BASE_PATH(String.class, null, true),

    /**
     * The extensions of the vertex, edge and row files; null means the extension of the format.
     */
    VERTEX_EXTENSION(String.class, null, false),

    EDGE_EXTENSION(String.class, null, false),

    ROW_EXTENSION(String.class, null, false),

    /**
     * Separates the values of one line.
     */
    DELIMITER(Character.class, ',', false),

    COMPRESSION_SCHEME(CompressionScheme.class, CompressionScheme.NONE, false);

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
     * Every constant here is built through this constructor, so none has key aliases and each is
     * optional, scalar, not sensitive and not hidden; only BASE_PATH passes true for path.
     */
    Field(Class<?> type, Object defaultValue, boolean path) {
      this(Collections.emptyList(), Collections.emptyList(), type, false, defaultValue, false, path, false, false);
    }

    Field(List<String> aliases, List<String> singletonListAliases, Class<?> type, boolean required,
        Object factoryDefaultVal, boolean array, boolean path, boolean sensitive, boolean hidden) {
      this.aliases = aliases;
      this.singletonListAliases = singletonListAliases;
      this.type = type;
      this.required = required;
      // The default kept is whatever AbstractConfig.getDefault returns for this constant under the
      // name file.graph.storing.json, with the value written in the constant passed as its third
      // argument; getDefaultVal returns this result.
      this.defaultVal = AbstractConfig.getDefault("file.graph.storing.json", this, factoryDefaultVal);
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

  public static FileGraphStoringConfig parse(InputStream is, boolean strict, String parentPath)
      throws IOException {
    return parse(ConfigParser.parseRaw(is), strict, parentPath);
  }

  static FileGraphStoringConfig parse(InputStream is, boolean strict, String parentPath,
      boolean parseHiddenValues) throws IOException {
    return parse(ConfigParser.parseRaw(is), strict, parentPath, parseHiddenValues);
  }

  /**
   * The parse result supplies the typed field values, the raw entries that matched no field, and
   * the set of fields filled from defaults; all three go to the constructor unchanged.
   */
  public static FileGraphStoringConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath);
    return new FileGraphStoringConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
  }

  static FileGraphStoringConfig parse(Map<String, Object> raw, boolean strict, String parentPath,
      boolean parseHiddenValues) {
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath, parseHiddenValues);
    return new FileGraphStoringConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
  }

  /**
   * No leftover map comes from this path, so null is passed and the constructor turns it into an
   * empty map; this parser gets no parent path.
   */
  public static FileGraphStoringConfig parse(Properties props, boolean strict) {
    ParseResult<Field> pr = PropertiesConfigParser.parse(props, Field.values(), strict);
    return new FileGraphStoringConfig(pr.getValues(), null, pr.getDefaults());
  }

  public static Field[] getConfigFields() {
    return Field.values();
  }

  private final Map<Field, Object> values;
  private final Set<Field> defaults;
  private final Map<String, Object> leftoverValues;

  /**
   * The given map and set are kept as references rather than copied, and initialize runs only
   * after all three fields are assigned.
   */
  protected FileGraphStoringConfig(Map<Field, Object> values, Map<String, Object> leftoverValues,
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
   * True when every entry in values is listed in defaults, and also when values is empty.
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
   * Throws UnsupportedOperationException before building any JSON when canSerialize reports false;
   * an IOException from the JSON writer is rethrown unchecked. With hiding off, the config itself
   * is serialized through getValuesWithoutDefaults.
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
   * Starts from the non-defaulted values but loops over all of values, so a sensitive field is
   * written as seven asterisks even when it holds a default and would otherwise be left out.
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

  /**
   * Each getter casts the raw map entry and returns null when the field is absent from values.
   */
  public Integer getInitialPartitionIndex() {
    return (Integer) values.get(Field.INITIAL_PARTITION_INDEX);
  }

  public Integer getNumPartitions() {
    return (Integer) values.get(Field.NUM_PARTITIONS);
  }

  public String getBasePath() {
    return (String) values.get(Field.BASE_PATH);
  }

  public String getVertexExtension() {
    return (String) values.get(Field.VERTEX_EXTENSION);
  }

  public String getEdgeExtension() {
    return (String) values.get(Field.EDGE_EXTENSION);
  }

  public String getRowExtension() {
    return (String) values.get(Field.ROW_EXTENSION);
  }

  public Character getDelimiter() {
    return (Character) values.get(Field.DELIMITER);
  }

  public CompressionScheme getCompressionScheme() {
    return (CompressionScheme) values.get(Field.COMPRESSION_SCHEME);
  }

  /**
   * Equal when all eight getters return equal values; leftover entries and whether a value came
   * from a default play no part, so a field set explicitly matches the same value filled in as a
   * default.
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
    final FileGraphStoringConfig other = (FileGraphStoringConfig) obj;
    return Objects.equals(getInitialPartitionIndex(), other.getInitialPartitionIndex())
        && Objects.equals(getNumPartitions(), other.getNumPartitions())
        && Objects.equals(getBasePath(), other.getBasePath())
        && Objects.equals(getVertexExtension(), other.getVertexExtension())
        && Objects.equals(getEdgeExtension(), other.getEdgeExtension())
        && Objects.equals(getRowExtension(), other.getRowExtension())
        && Objects.equals(getDelimiter(), other.getDelimiter())
        && Objects.equals(getCompressionScheme(), other.getCompressionScheme());
  }
}
