/*
 * Holds a parsed file-graph config as a map from Field constants to values, plus the set of fields
 * filled in by defaults and the raw entries that no field claimed. The parse overloads read a
 * stream, a raw map or Properties through ConfigParser or PropertiesConfigParser and wrap the
 * ParseResult in a new instance. Getters cast single entries, getValuesWithoutDefaults is what
 * Jackson writes, and toString masks sensitive fields. toGraphConfigBuilder copies the config into
 * a FileGraphConfigBuilder. equals compares field by field and uses the base class's validated
 * getters for the id strategies and id types.
 */
package oracle.pgx.config;

import com.fasterxml.jackson.annotation.JsonValue;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;

import oracle.pgx.common.types.IdStrategy;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.util.ConfigJsonUtil;

/**
 * The config of a graph read from files of one of the file formats (ADJ_LIST, EDGE_LIST, GRAPHML,
 * PGB, FLAT_FILE, CSV): where the files are, how their lines are split, and the properties and
 * loading options of the graph.
 */
public class FileGraphConfig extends AbstractFileGraphConfig<FileGraphConfig.Field> {

  /**
   * The fields of a file graph config. The key is the lower-cased constant name.
   */
  public enum Field implements ConfigField {
    /**
     * Not required here, unlike FORMAT; built with the two-argument constructor, so it has no
     * default and no aliases, and it is neither an array nor a path.
     */
    NAME(false, String.class),

    /**
     * The only required field; getFormat casts it to Format.
     */
    FORMAT(true, Format.class),

    /**
     * The file of a format that keeps vertices and edges together. A relative location is resolved
     * against the folder of the config file.
     */
    URI(false, String.class, null, false, true),

    /**
     * The vertex files of a format that keeps vertices and edges apart, resolved like URI.
     */
    VERTEX_URIS(false, String.class, Collections.emptyList(), true, true),

    /**
     * The edge files of a format that keeps vertices and edges apart, resolved like URI.
     */
    EDGE_URIS(false, String.class, Collections.emptyList(), true, true),

    /**
     * The characters that separate the values of one line.
     */
    SEPARATOR(false, String.class, ",", false, false),

    OPTIMIZED_FOR(false, GraphOptimizedFor.class, GraphOptimizedFor.READ, false, false),

    PARTITION_WHILE_LOADING(false, PartitionWhileLoading.class),

    VERTEX_ID_STRATEGY(false, IdStrategy.class),

    EDGE_ID_STRATEGY(false, IdStrategy.class),

    /**
     * Also accepted under the key node_id_type; the full constructor is needed to pass an alias
     * list.
     */
    VERTEX_ID_TYPE(Arrays.asList("node_id_type"), Collections.emptyList(), IdType.class, false, null, false, false, false, false),

    EDGE_ID_TYPE(false, IdType.class),

    /**
     * A Double with a factory default of 0.2.
     */
    ARRAY_COMPACTION_THRESHOLD(false, Double.class, 0.2, false, false),

    /**
     * Also read from node_props, in the same way as VERTEX_ID_TYPE.
     */
    VERTEX_PROPS(Arrays.asList("node_props"), Collections.emptyList(), GraphPropertyConfig.class, false, Collections.emptyList(), true, false, false, false),

    EDGE_PROPS(false, GraphPropertyConfig.class, Collections.emptyList(), true, false),

    /**
     * Also read from loading_options; an empty map by default, read back as a GraphLoadingConfig.
     */
    LOADING(Arrays.asList("loading_options"), Collections.emptyList(), GraphLoadingConfig.class, false, Collections.emptyMap(), false, false, false, false),

    /**
     * An array of external store configs, empty by default.
     */
    EXTERNAL_STORES(false, ExternalStoreConfig.class, Collections.emptyList(), true, false),

    ERROR_HANDLING(false, GraphErrorHandlingConfig.class, Collections.emptyMap(), false, false),

    /**
     * Each date and time format field is an array of patterns, with the listed patterns as its
     * factory default.
     */
    LOCAL_DATE_FORMAT(false, String.class, Arrays.asList("yyyy-M[M]-d[d]", "M[M]/d[d]/yyyy", "d[d]-MMM-yyyy", "d[d]-M[M]-yyyy", "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSS[SSS]]][XXX]", "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"), true, false),

    TIME_FORMAT(false, String.class, Arrays.asList("h[h]:m[m][:s[s][.SSS]] a[ XXX]", "[yyyy-MM-dd'T']H[H]:m[m][:s[s][.SSS[SSS]]][XXX]", "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"), true, false),

    TIMESTAMP_FORMAT(false, String.class, Arrays.asList("yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSS[SSS]]][XXX]", "yyyy-MM-dd H[H]:m[m][:s[s][.SSS[SSS]]][XXX]", "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"), true, false),

    TIME_WITH_TIMEZONE_FORMAT(false, String.class, Arrays.asList("h[h]:m[m][:s[s]] a[ XXX]", "[yyyy-MM-dd'T']H[H]:m[m][:s[s][.SSS[SSS]]][XXX]", "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"), true, false),

    TIMESTAMP_WITH_TIMEZONE_FORMAT(false, String.class, Arrays.asList("yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSS[SSS]]][XXX]", "yyyy-MM-dd H[H]:m[m][:s[s][.SSS[SSS]]][XXX]", "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"), true, false),

    /**
     * Separates the components of a vector property value; it must not occur in the separator.
     */
    VECTOR_COMPONENT_DELIMITER(false, Character.class, ';', false, false),

    /**
     * A string default made of two numbers separated by a space; in this class only getPoint2d
     * reads it.
     */
    POINT2D(false, String.class, "0.0 0.0", false, false),

    ATTRIBUTES(false, Map.class, Collections.emptyMap(), false, false),

    /**
     * Sensitive and hidden, so it needs the full constructor; hiddenSensitiveData masks it, and
     * since it has no getter, equals reads it from the values map.
     */
    PASSWORD(Collections.emptyList(), Collections.emptyList(), String.class, false, null, false, false, true, true),

    /**
     * Has no default, like the other fields built with the two-argument constructor.
     */
    KEYSTORE_ALIAS(false, String.class);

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
     * Shorthand for a field with no aliases and no default that is not an array, path, sensitive
     * or hidden.
     */
    Field(boolean required, Class<?> type) {
      this(Collections.emptyList(), Collections.emptyList(), type, required, null, false, false, false, false);
    }

    /**
     * Shorthand for a field with no aliases that is neither sensitive nor hidden.
     */
    Field(boolean required, Class<?> type, Object defaultValue, boolean array, boolean path) {
      this(Collections.emptyList(), Collections.emptyList(), type, required, defaultValue, array, path, false, false);
    }

    Field(List<String> aliases, List<String> singletonListAliases, Class<?> type, boolean required,
        Object factoryDefaultVal, boolean array, boolean path, boolean sensitive, boolean hidden) {
      this.aliases = aliases;
      this.singletonListAliases = singletonListAliases;
      this.type = type;
      this.required = required;
      // The default is whatever AbstractConfig.getDefault returns for this field under the
      // file.graph.json resource name, given the factory default.
      this.defaultVal = AbstractConfig.getDefault("file.graph.json", this, factoryDefaultVal);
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
      // The key is the lower-cased constant name, e.g. VERTEX_URIS becomes vertex_uris; through
      // @JsonValue, Jackson writes a field as this key.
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
   * Reads the stream with ConfigParser.parseRaw and then parses the resulting map.
   */
  public static FileGraphConfig parse(InputStream is, boolean strict, String parentPath) throws IOException {
    return parse(ConfigParser.parseRaw(is), strict, parentPath);
  }

  /**
   * Package-private: the caller decides whether hidden fields such as PASSWORD are parsed.
   */
  static FileGraphConfig parse(InputStream is, boolean strict, String parentPath, boolean parseHiddenValues)
      throws IOException {
    return parse(ConfigParser.parseRaw(is), strict, parentPath, parseHiddenValues);
  }

  public static FileGraphConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath);
    return new FileGraphConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
  }

  static FileGraphConfig parse(Map<String, Object> raw, boolean strict, String parentPath,
      boolean parseHiddenValues) {
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath, parseHiddenValues);
    return new FileGraphConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
  }

  public static FileGraphConfig parse(Properties props, boolean strict) {
    ParseResult<Field> pr = PropertiesConfigParser.parse(props, Field.values(), strict);
    // Properties give no leftover values; the constructor turns the null into an empty map.
    return new FileGraphConfig(pr.getValues(), null, pr.getDefaults());
  }

  public static Field[] getConfigFields() {
    return Field.values();
  }

  private final Map<Field, Object> values;
  private final Set<Field> defaults;
  private final Map<String, Object> leftoverValues;

  /**
   * Keeps values and defaults by reference; initialize() is called only after all three fields are
   * assigned.
   */
  protected FileGraphConfig(Map<Field, Object> values, Map<String, Object> leftoverValues, Set<Field> defaults) {
    this.values = values;
    this.leftoverValues = leftoverValues == null ? Collections.emptyMap() : leftoverValues;
    this.defaults = defaults;
    initialize();
  }

  /**
   * Builds a new FileGraphConfigBuilder filled from this config.
   */
  @Override
  public FileGraphConfigBuilder toGraphConfigBuilder() {
    return new FileGraphConfigBuilder().copyFrom(this);
  }

  @Override
  public Map<Field, Object> getValues() {
    return values;
  }

  /**
   * True when every stored value came from defaults.
   */
  public boolean isEmpty() {
    return getValuesWithoutDefaults().isEmpty();
  }

  public boolean hasDefaultValue(Field field) {
    return defaults.contains(field);
  }

  /**
   * Jackson writes this map for the config, so defaulted fields are left out. For example, values
   * {FORMAT, URI, SEPARATOR} with defaults {SEPARATOR} are written as {FORMAT, URI}.
   */
  @JsonValue
  public Map<Field, Object> getValuesWithoutDefaults() {
    Map<Field, Object> valuesWithoutDefaults = new HashMap<>(values);
    for (Field field : defaults) {
      valuesWithoutDefaults.remove(field);
    }
    return valuesWithoutDefaults;
  }

  /**
   * Never null after construction.
   */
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
   * Sensitive fields present in values are masked even when they came from defaults, because the
   * loop runs over values rather than over the explicit map.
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
   * The getters cast the stored entry and return null when the field has no entry.
   */
  @Override
  public String getName() {
    return (String) values.get(Field.NAME);
  }

  @Override
  public Format getFormat() {
    return (Format) values.get(Field.FORMAT);
  }

  @Override
  public String getUri() {
    return (String) values.get(Field.URI);
  }

  @Override
  @SuppressWarnings("unchecked")
  public List<String> getVertexUris() {
    return (List<String>) values.get(Field.VERTEX_URIS);
  }

  @Override
  @SuppressWarnings("unchecked")
  public List<String> getEdgeUris() {
    return (List<String>) values.get(Field.EDGE_URIS);
  }

  @Override
  public String getSeparator() {
    return (String) values.get(Field.SEPARATOR);
  }

  @Override
  public GraphOptimizedFor getOptimizedFor() {
    return (GraphOptimizedFor) values.get(Field.OPTIMIZED_FOR);
  }

  @Override
  public PartitionWhileLoading getPartitionWhileLoading() {
    return (PartitionWhileLoading) values.get(Field.PARTITION_WHILE_LOADING);
  }

  @Override
  public IdStrategy getVertexIdStrategy() {
    return (IdStrategy) values.get(Field.VERTEX_ID_STRATEGY);
  }

  @Override
  public IdStrategy getEdgeIdStrategy() {
    return (IdStrategy) values.get(Field.EDGE_ID_STRATEGY);
  }

  @Override
  public IdType getVertexIdType() {
    return (IdType) values.get(Field.VERTEX_ID_TYPE);
  }

  @Override
  public IdType getEdgeIdType() {
    return (IdType) values.get(Field.EDGE_ID_TYPE);
  }

  @Override
  public Double getArrayCompactionThreshold() {
    return (Double) values.get(Field.ARRAY_COMPACTION_THRESHOLD);
  }

  @Override
  @SuppressWarnings("unchecked")
  public List<GraphPropertyConfig> getVertexProps() {
    return (List<GraphPropertyConfig>) values.get(Field.VERTEX_PROPS);
  }

  @Override
  @SuppressWarnings("unchecked")
  public List<GraphPropertyConfig> getEdgeProps() {
    return (List<GraphPropertyConfig>) values.get(Field.EDGE_PROPS);
  }

  @Override
  public GraphLoadingConfig getLoading() {
    return (GraphLoadingConfig) values.get(Field.LOADING);
  }

  @Override
  @SuppressWarnings("unchecked")
  public List<ExternalStoreConfig> getExternalStores() {
    return (List<ExternalStoreConfig>) values.get(Field.EXTERNAL_STORES);
  }

  @Override
  public GraphErrorHandlingConfig getErrorHandling() {
    return (GraphErrorHandlingConfig) values.get(Field.ERROR_HANDLING);
  }

  @Override
  @SuppressWarnings("unchecked")
  public List<String> getLocalDateFormat() {
    return (List<String>) values.get(Field.LOCAL_DATE_FORMAT);
  }

  @Override
  @SuppressWarnings("unchecked")
  public List<String> getTimeFormat() {
    return (List<String>) values.get(Field.TIME_FORMAT);
  }

  @Override
  @SuppressWarnings("unchecked")
  public List<String> getTimestampFormat() {
    return (List<String>) values.get(Field.TIMESTAMP_FORMAT);
  }

  @Override
  @SuppressWarnings("unchecked")
  public List<String> getTimeWithTimezoneFormat() {
    return (List<String>) values.get(Field.TIME_WITH_TIMEZONE_FORMAT);
  }

  @Override
  @SuppressWarnings("unchecked")
  public List<String> getTimestampWithTimezoneFormat() {
    return (List<String>) values.get(Field.TIMESTAMP_WITH_TIMEZONE_FORMAT);
  }

  @Override
  public Character getVectorComponentDelimiter() {
    return (Character) values.get(Field.VECTOR_COMPONENT_DELIMITER);
  }

  public String getPoint2d() {
    return (String) values.get(Field.POINT2D);
  }

  @Override
  public Map getAttributes() {
    return (Map) values.get(Field.ATTRIBUTES);
  }

  @Override
  public String getKeystoreAlias() {
    return (String) values.get(Field.KEYSTORE_ALIAS);
  }

  /**
   * Checks all 28 fields and stops at the first one that differs; the defaults set and the
   * leftover values are not compared, so an explicit value equals the same value filled in by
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
    final FileGraphConfig other = (FileGraphConfig) obj;
    // The id strategies and id types are compared on what the base class's validated getters
    // return, not on the raw map entries.
    return Objects.equals(getName(), other.getName())
        && Objects.equals(getFormat(), other.getFormat())
        && Objects.equals(getUri(), other.getUri())
        && Objects.equals(getVertexUris(), other.getVertexUris())
        && Objects.equals(getEdgeUris(), other.getEdgeUris())
        && Objects.equals(getSeparator(), other.getSeparator())
        && Objects.equals(getOptimizedFor(), other.getOptimizedFor())
        && Objects.equals(getPartitionWhileLoading(), other.getPartitionWhileLoading())
        && Objects.equals(getValidatedVertexIdStrategy(), other.getValidatedVertexIdStrategy())
        && Objects.equals(getValidatedEdgeIdStrategy(), other.getValidatedEdgeIdStrategy())
        && Objects.equals(getValidatedVertexIdType(), other.getValidatedVertexIdType())
        && Objects.equals(getValidatedEdgeIdType(), other.getValidatedEdgeIdType())
        && Objects.equals(getArrayCompactionThreshold(), other.getArrayCompactionThreshold())
        && Objects.equals(getVertexProps(), other.getVertexProps())
        && Objects.equals(getEdgeProps(), other.getEdgeProps())
        && Objects.equals(getLoading(), other.getLoading())
        && Objects.equals(getExternalStores(), other.getExternalStores())
        && Objects.equals(getErrorHandling(), other.getErrorHandling())
        && Objects.equals(getLocalDateFormat(), other.getLocalDateFormat())
        && Objects.equals(getTimeFormat(), other.getTimeFormat())
        && Objects.equals(getTimestampFormat(), other.getTimestampFormat())
        && Objects.equals(getTimeWithTimezoneFormat(), other.getTimeWithTimezoneFormat())
        && Objects.equals(getTimestampWithTimezoneFormat(), other.getTimestampWithTimezoneFormat())
        && Objects.equals(getVectorComponentDelimiter(), other.getVectorComponentDelimiter())
        && Objects.equals(getPoint2d(), other.getPoint2d())
        && Objects.equals(getAttributes(), other.getAttributes())
        && Objects.equals(values.get(Field.PASSWORD), other.values.get(Field.PASSWORD))
        && Objects.equals(getKeystoreAlias(), other.getKeystoreAlias());
  }
}
