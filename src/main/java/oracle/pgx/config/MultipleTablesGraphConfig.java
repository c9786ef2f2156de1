package oracle.pgx.config;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static java.util.Collections.emptyMap;
import static oracle.pgx.config.GraphOptimizedFor.READ;
import static oracle.pgx.config.TwoTablesDatastore.RDBMS;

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

import oracle.pgx.common.types.IdStrategy;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.util.ConfigJsonUtil;

/**
 * Configuration for a graph whose nodes and edges come from several tables, with one enum constant
 * per accepted key. Getters read from the values map, which holds both explicit and defaulted
 * entries.
 */
public class MultipleTablesGraphConfig extends AbstractMultipleTablesConfig {

  /**
   * Holds every parsed field, explicitly set or defaulted. defaults records which of these came
   * from defaults.
   */
  private final Map<Field, Object> values;
  private final Set<Field> defaults;
  /**
   * Never null after construction.
   */
  private final Map<String, Object> leftoverValues;

  /**
   * Each constant passes, in order: key aliases, singleton-list key aliases, value type, required,
   * factory default, array, path, sensitive, hidden. Adding a constant means matching this order
   * exactly, since most arguments are booleans and a swap still compiles.
   */
  public enum Field implements ConfigField {
    ERROR_HANDLING(
        emptyList(),
        emptyList(),
        GraphErrorHandlingConfig.class,
        false,
        emptyMap(),
        false,
        false,
        false,
        false),
    /**
     * Marked as an array, so the value is a list of patterns; the default supplies three of them.
     */
    TIME_FORMAT(
        emptyList(),
        emptyList(),
        String.class,
        false,
        asList("h[h]:m[m][:s[s][.SSS]] a[ XXX]", "[yyyy-MM-dd'T']H[H]:m[m][:s[s][.SSS[SSS]]][XXX]",
            "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"),
        true,
        false,
        false,
        false),
    /**
     * Default 0.2 when nothing else overrides it.
     */
    ARRAY_COMPACTION_THRESHOLD(
        emptyList(),
        emptyList(),
        Double.class,
        false,
        0.2D,
        false,
        false,
        false,
        false),
    EDGE_PROPS(
        emptyList(),
        emptyList(),
        GraphPropertyConfig.class,
        false,
        emptyList(),
        true,
        false,
        false,
        false),
    FROM_NID_COLUMN(
        emptyList(),
        emptyList(),
        String.class,
        false,
        "SVID",
        false,
        false,
        false,
        false),
    INSERT_BATCH_SIZE(
        emptyList(),
        emptyList(),
        Integer.class,
        false,
        10000,
        false,
        false,
        false,
        false),
    /**
     * No factory default, so getFormat returns null unless a format is supplied or a default is
     * provided elsewhere.
     */
    FORMAT(emptyList(), emptyList(), Format.class, false, null, false, false, false, false),
    /**
     * Stored as a Character, so the default is the single character ';' and not a string.
     */
    VECTOR_COMPONENT_DELIMITER(
        emptyList(),
        emptyList(),
        Character.class,
        false,
        ';',
        false,
        false,
        false,
        false),
    /**
     * Besides "loading", the key "loading_options" is also accepted for this field.
     */
    LOADING(
        asList("loading_options"),
        emptyList(),
        GraphLoadingConfig.class,
        false,
        emptyMap(),
        false,
        false,
        false,
        false),
    EDGE_ID_STRATEGY(
        emptyList(),
        emptyList(),
        IdStrategy.class,
        false,
        null,
        false,
        false,
        false,
        false),
    DATASTORE(
        emptyList(),
        emptyList(),
        TwoTablesDatastore.class,
        false,
        RDBMS,
        false,
        false,
        false,
        false),
    NODES_LABEL_COLUMN(
        emptyList(),
        emptyList(),
        String.class,
        false,
        "VL",
        false,
        false,
        false,
        false),
    /**
     * Also accepts the key "node_id_type", alongside "vertex_id_type".
     */
    VERTEX_ID_TYPE(
        asList("node_id_type"),
        emptyList(),
        IdType.class,
        false,
        null,
        false,
        false,
        false,
        false),
    LOCAL_DATE_FORMAT(
        emptyList(),
        emptyList(),
        String.class,
        false,
        asList("yyyy-M[M]-d[d]", "M[M]/d[d]/yyyy", "d[d]-MMM-yyyy", "d[d]-M[M]-yyyy",
            "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSS[SSS]]][XXX]", "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"),
        true,
        false,
        false,
        false),
    MAX_PREFETCHED_ROWS(
        emptyList(),
        emptyList(),
        Integer.class,
        false,
        10000,
        false,
        false,
        false,
        false),
    /**
     * Required, as are KEYSTORE_ALIAS and USERNAME. These three are the only fields with required
     * set to true.
     */
    JDBC_URL(
        emptyList(),
        emptyList(),
        String.class,
        true,
        null,
        false,
        false,
        false,
        false),
    /**
     * The only field flagged both sensitive (masked in toString) and hidden. It has no public
     * getter on this class.
     */
    PASSWORD(
        emptyList(),
        emptyList(),
        String.class,
        false,
        null,
        false,
        false,
        true,
        true),
    KEYSTORE_ALIAS(
        emptyList(),
        emptyList(),
        String.class,
        true,
        null,
        false,
        false,
        false,
        false),
    /**
     * Also accepts the key "vertices_table_name", alongside "nodes_table_name".
     */
    NODES_TABLE_NAME(
        asList("vertices_table_name"),
        emptyList(),
        String.class,
        false,
        null,
        false,
        false,
        false,
        false),
    EDGES_LABEL_COLUMN(
        emptyList(),
        emptyList(),
        String.class,
        false,
        "EL",
        false,
        false,
        false,
        false),
    TIMESTAMP_FORMAT(
        emptyList(),
        emptyList(),
        String.class,
        false,
        asList("yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSS[SSS]]][XXX]", "yyyy-MM-dd H[H]:m[m][:s[s][.SSS[SSS]]][XXX]",
            "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"),
        true,
        false,
        false,
        false),
    DATA_SOURCE_ID(
        emptyList(),
        emptyList(),
        String.class,
        false,
        null,
        false,
        false,
        false,
        false),
    PARTITION_WHILE_LOADING(
        emptyList(),
        emptyList(),
        PartitionWhileLoading.class,
        false,
        null,
        false,
        false,
        false,
        false),
    /**
     * Declared with the raw Map type, so entries are not type-checked by this class.
     */
    ATTRIBUTES(
        emptyList(),
        emptyList(),
        Map.class,
        false,
        emptyMap(),
        false,
        false,
        false,
        false),
    EDGE_ID_TYPE(
        emptyList(),
        emptyList(),
        IdType.class,
        false,
        null,
        false,
        false,
        false,
        false),
    EXTERNAL_STORES(
        emptyList(),
        emptyList(),
        ExternalStoreConfig.class,
        false,
        emptyList(),
        true,
        false,
        false,
        false),
    TABLESPACE(
        emptyList(),
        emptyList(),
        String.class,
        false,
        "USERS",
        false,
        false,
        false,
        false),
    VERTEX_ID_STRATEGY(
        emptyList(),
        emptyList(),
        IdStrategy.class,
        false,
        null,
        false,
        false,
        false,
        false),
    TIME_WITH_TIMEZONE_FORMAT(
        emptyList(),
        emptyList(),
        String.class,
        false,
        asList("h[h]:m[m][:s[s]] a[ XXX]", "[yyyy-MM-dd'T']H[H]:m[m][:s[s][.SSS[SSS]]][XXX]",
            "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"),
        true,
        false,
        false,
        false),
    EDGE_TYPES(
        emptyList(),
        emptyList(),
        MultipleTablesEdgeTypeConfig.class,
        false,
        emptyList(),
        true,
        false,
        false,
        false),
    /**
     * Also accepts the key "node_props", alongside "vertex_props".
     */
    VERTEX_PROPS(
        asList("node_props"),
        emptyList(),
        GraphPropertyConfig.class,
        false,
        emptyList(),
        true,
        false,
        false,
        false),
    TIMESTAMP_WITH_TIMEZONE_FORMAT(
        emptyList(),
        emptyList(),
        String.class,
        false,
        asList("yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSS[SSS]]][XXX]", "yyyy-MM-dd H[H]:m[m][:s[s][.SSS[SSS]]][XXX]",
            "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"),
        true,
        false,
        false,
        false),
    TO_NID_COLUMN(
        emptyList(),
        emptyList(),
        String.class,
        false,
        "DVID",
        false,
        false,
        false,
        false),
    NODE_TYPES(
        emptyList(),
        emptyList(),
        MultipleTablesNodeTypeConfig.class,
        false,
        emptyList(),
        true,
        false,
        false,
        false),
    SCHEMA(emptyList(), emptyList(), String.class, false, null, false, false, false, false),
    EDGES_KEY_COLUMN(
        emptyList(),
        emptyList(),
        String.class,
        false,
        "EID",
        false,
        false,
        false,
        false),
    EDGES_TABLE_NAME(
        emptyList(),
        emptyList(),
        String.class,
        false,
        null,
        false,
        false,
        false,
        false),
    NUM_CONNECTIONS(
        emptyList(),
        emptyList(),
        Integer.class,
        false,
        "<no-of-CPUs>",
        false,
        false,
        false,
        false),
    /**
     * Default is the string "0.0 0.0", with the two coordinates separated by a space.
     */
    POINT2D(emptyList(), emptyList(), String.class, false, "0.0 0.0", false, false, false, false),
    OPTIMIZED_FOR(
        emptyList(),
        emptyList(),
        GraphOptimizedFor.class,
        false,
        READ,
        false,
        false,
        false,
        false),
    USERNAME(
        emptyList(),
        emptyList(),
        String.class,
        true,
        null,
        false,
        false,
        false,
        false),
    NODES_KEY_COLUMN(
        emptyList(),
        emptyList(),
        String.class,
        false,
        "VID",
        false,
        false,
        false,
        false);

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
     * Aliases and flags are kept as given. Only the default value is looked up rather than taken
     * straight from the argument.
     */
    Field(List<String> aliases, List<String> singletonListAliases, Class<?> type, boolean required,
        Object factoryDefaultVal, boolean array, boolean path, boolean sensitive, boolean hidden) {
      this.aliases = aliases;
      this.singletonListAliases = singletonListAliases;
      this.type = type;
      this.required = required;
      // The literal passed in each enum entry is only a factory fallback. The stored default is
      // whatever AbstractConfig.getDefault returns for this field under the
      // "multiple.tables.graph.json" name, so getDefaultVal may not match the literal shown in the
      // entry.
      this.defaultVal = AbstractConfig.getDefault("multiple.tables.graph.json", this, factoryDefaultVal);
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
     * The JSON key of a field is its lower-cased enum name, e.g. EDGE_ID_STRATEGY ->
     * "edge_id_strategy". Renaming a constant therefore changes the accepted config key.
     */
    @Override
    @JsonValue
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
   * Parses the input stream into a MultipleTablesGraphConfig instance.
   *
   * @param is
   *          InputStream containing a JSON configuration
   * @param strict
   *          whether to fail if encountering any extraneous fields
   * @param parentPath
   *          the parent path where the file is located
   * @return a MultipleTablesGraphConfig instance
   */
  public static MultipleTablesGraphConfig parse(InputStream is, boolean strict, String parentPath)
      throws IOException {
    return parse(ConfigParser.parseRaw(is), strict, parentPath);
  }

  /**
   * Parses the input stream into a MultipleTablesGraphConfig instance.
   *
   * @param is
   *          InputStream containing a JSON configuration
   * @param strict
   *          whether to fail if encountering any extraneous fields
   * @param parentPath
   *          the parent path where the file is located
   * @param parseHiddenValues
   *          true to allow parsing of hidden config values, false otherwise
   * @return a MultipleTablesGraphConfig instance
   */
  static MultipleTablesGraphConfig parse(InputStream is, boolean strict, String parentPath, boolean parseHiddenValues)
      throws IOException {
    // Only these package-private overloads let the caller decide whether hidden fields such as
    // PASSWORD are parsed. The public overloads leave that choice to ConfigParser.
    return parse(ConfigParser.parseRaw(is), strict, parentPath, parseHiddenValues);
  }

  /**
   * Parses the map into a MultipleTablesGraphConfig instance.
   *
   * @param raw
   *          map containing a JSON configuration
   * @param strict
   *          whether to fail if encountering any extraneous fields
   * @param parentPath
   *          the parent path where the file is located
   * @return a MultipleTablesGraphConfig instance
   */
  public static MultipleTablesGraphConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath);
    // Only the raw entries that no field names are stored as leftoverValues.
    return new MultipleTablesGraphConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
  }

  /**
   * Parses the map into a MultipleTablesGraphConfig instance.
   *
   * @param raw
   *          map containing a JSON configuration
   * @param strict
   *          whether to fail if encountering any extraneous fields
   * @param parentPath
   *          the parent path where the file is located
   * @param parseHiddenValues
   *          true to allow parsing of hidden config values, false otherwise
   * @return a MultipleTablesGraphConfig instance
   */
  static MultipleTablesGraphConfig parse(Map<String, Object> raw, boolean strict, String parentPath,
      boolean parseHiddenValues) {
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath, parseHiddenValues);
    return new MultipleTablesGraphConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
  }

  public static MultipleTablesGraphConfig parse(Properties props, boolean strict) {
    ParseResult<Field> pr = PropertiesConfigParser.parse(props, Field.values(), strict);
    // A Properties source has no raw JSON map, so no leftover values are kept.
    return new MultipleTablesGraphConfig(pr.getValues(), null, pr.getDefaults());
  }

  /**
   * Enum values() returns a new array on each call, so callers may modify it without affecting the
   * enum.
   */
  public static Field[] getConfigFields() {
    return Field.values();
  }

  protected MultipleTablesGraphConfig(Map<Field, Object> values, Map<String, Object> leftoverValues,
      Set<Field> defaults) {
    this.values = values;
    // Properties-based parsing passes null here. It is replaced by an empty map so
    // getLeftoverValues never returns null.
    this.leftoverValues = leftoverValues == null ? Collections.emptyMap() : leftoverValues;
    this.defaults = defaults;
    // Called last, after values, leftoverValues and defaults are all assigned, so anything it
    // reaches through this object sees the parsed state.
    initialize();
  }

  /**
   * Returns the map of all fields present in this configuration (explicitly set and/or set to default value).
   *
   * @return the map of all fields present in this configuration
   */
  public Map<Field, Object> getValues() {
    // Returns the internal map itself, including defaulted entries, not a copy.
    return values;
  }

  /**
   * Returns {@code true} if the configuration is empty, i.e., if there are no explicitly set values.
   *
   * @return {@code true} if the configuration is empty, {@code false} otherwise
   */
  public boolean isEmpty() {
    return getValuesWithoutDefaults().isEmpty();
  }

  /**
   * Returns {@code true} if the {@code field} was left unspecified by the user and instead set to default value.
   *
   * @return {@code true} if the {@code field} was set from default value, {@code false} otherwise
   */
  public boolean hasDefaultValue(Field field) {
    // False both for fields given explicitly and for fields absent from values altogether.
    return defaults.contains(field);
  }

  /**
   * Returns the values present in this configuration, excluding those set to default values.
   *
   * @return the values present in this configuration, excluding default values
   */
  @JsonValue
  public Map<Field, Object> getValuesWithoutDefaults() {
    // Works on a copy so that removing defaulted fields leaves the shared values map untouched.
    Map<Field, Object> valuesWithoutDefaults = new HashMap<>(values);
    for (Field field : defaults) {
      valuesWithoutDefaults.remove(field);
    }
    return valuesWithoutDefaults;
  }

  /**
   * Returns a map with the fields from a JSON config file that don't correspond to declared config fields.
   *
   * @return a map with extraneous fields
   */
  public Map<String, Object> getLeftoverValues() {
    return leftoverValues;
  }

  /**
   * Returns the JSON string corresponding to this configuration, with sensitive fields masked.
   *
   * @return the JSON string corresponding to this configuration
   */
  @Override
  public String toString() {
    // The no-argument form always masks sensitive fields.
    return toString(true);
  }

  /**
   * Returns the JSON string corresponding to this configuration.
   *
   * @param hideSensitiveData
   *          true will hide sensitive data like passwords
   * @return the JSON string corresponding to this configuration
   */
  public String toString(boolean hideSensitiveData) {
    // Checked before any JSON work; if it fails, the call throws UnsupportedOperationException
    // instead of producing partial output.
    if (!canSerialize()) {
      throw new UnsupportedOperationException("some objects part of this config cannot be serialized");
    }

    try {
      // With masking on, the masked map is serialized instead of this. Both paths end up omitting
      // default-only fields, apart from sensitive ones, which reappear masked.
      Object configValues = hideSensitiveData ? hiddenSensitiveData() : this;
      return ConfigJsonUtil.toJson(configValues);
    } catch (IOException e) {
      // Serialization errors are rethrown unchecked so toString() keeps its plain signature.
      throw new RuntimeException(e);
    }
  }

  /**
   * Starts from the explicitly set values but walks every key in values, so a sensitive field that
   * was only filled from a default is still added back with the mask. For example, with PASSWORD
   * absent from the input but present as a default, the result holds PASSWORD -> "*******" and
   * never the default itself.
   */
  private final Map<Field, Object> hiddenSensitiveData() {
    Map<Field, Object> hiddenValues = new HashMap<>(this.getValuesWithoutDefaults());
    for (Field f : this.values.keySet()) {
      // Only PASSWORD is flagged sensitive among the declared fields, so it is the only entry
      // replaced here.
      if (f.isSensitive()) {
        hiddenValues.put(f, "*******");
      }
    }
    return hiddenValues;
  }

  /**
   * How to handle errors when loading and mutating graphs.
   *
   * @return a Configuration object of type GraphErrorHandlingConfig. Type: { @see
   *         GraphErrorHandlingConfig }.
   */
  @Override
  public GraphErrorHandlingConfig getErrorHandling() {
    return (GraphErrorHandlingConfig) values.get(Field.ERROR_HANDLING);
  }

  /**
   * Patterns used to parse SQL TIME.
   *
   * @return a Configuration object of type List<String>. Type: { @see List }.
   */
  @Override
  public List<String> getTimeFormat() {
    return (List<String>) values.get(Field.TIME_FORMAT);
  }

  /**
   * Threshold to trigger a compaction of array properties.
   *
   * @return a Configuration object of type Double. Type: { @see Double }.
   */
  @Override
  public Double getArrayCompactionThreshold() {
    return (Double) values.get(Field.ARRAY_COMPACTION_THRESHOLD);
  }

  /**
   * Edge properties.
   *
   * @return a Configuration object of type List<GraphPropertyConfig>. Type: { @see
   *         GraphPropertyConfig }.
   */
  @Override
  public List<GraphPropertyConfig> getEdgeProps() {
    return (List<GraphPropertyConfig>) values.get(Field.EDGE_PROPS);
  }

  /**
   * Source node id column for edge SQL query.
   *
   * @return a Configuration object of type String. Type: { @see String }.
   */
  public String getFromNidColumn() {
    return (String) values.get(Field.FROM_NID_COLUMN);
  }

  /**
   * Batch size for inserts.
   *
   * @return a Configuration object of type Integer. Type: { @see Integer }.
   */
  public Integer getInsertBatchSize() {
    return (Integer) values.get(Field.INSERT_BATCH_SIZE);
  }

  /**
   * Data format.
   *
   * @return a Configuration object of type Format. Type: { @see Format }.
   */
  @Override
  public Format getFormat() {
    return (Format) values.get(Field.FORMAT);
  }

  /**
   * Character used to separate component elements of a vector property.
   *
   * @return a Configuration object of type Character. Type: { @see Character }.
   */
  @Override
  public Character getVectorComponentDelimiter() {
    return (Character) values.get(Field.VECTOR_COMPONENT_DELIMITER);
  }

  /**
   * Configuration for graph loading.
   *
   * @return a Configuration object of type GraphLoadingConfig. Type: { @see GraphLoadingConfig }.
   */
  @Override
  public GraphLoadingConfig getLoading() {
    return (GraphLoadingConfig) values.get(Field.LOADING);
  }

  /**
   * Configure how edge ids are assigned to the elements of a graph loaded in PGX.
   *
   * @return a Configuration object of type IdStrategy. Type: { @see IdStrategy }.
   */
  @Override
  public IdStrategy getEdgeIdStrategy() {
    return (IdStrategy) values.get(Field.EDGE_ID_STRATEGY);
  }

  /**
   * The datastore hosting the graph data.
   *
   * @return a Configuration object of type TwoTablesDatastore. Type: { @see TwoTablesDatastore }.
   */
  public TwoTablesDatastore getDatastore() {
    return (TwoTablesDatastore) values.get(Field.DATASTORE);
  }

  /**
   * Column name for storing labels in NODES table.
   *
   * @return a Configuration object of type String. Type: { @see String }.
   */
  public String getNodesLabelColumn() {
    return (String) values.get(Field.NODES_LABEL_COLUMN);
  }

  /**
   * Vertex identifiers type.
   *
   * @return a Configuration object of type IdType. Type: { @see IdType }.
   */
  @Override
  public IdType getVertexIdType() {
    return (IdType) values.get(Field.VERTEX_ID_TYPE);
  }

  /**
   * List of patterns to parse SQL DATE.
   *
   * @return a Configuration object of type List<String>. Type: { @see List }.
   */
  @Override
  public List<String> getLocalDateFormat() {
    return (List<String>) values.get(Field.LOCAL_DATE_FORMAT);
  }

  /**
   * Maximum number of rows in flight.
   *
   * @return a Configuration object of type Integer. Type: { @see Integer }.
   */
  public Integer getMaxPrefetchedRows() {
    return (Integer) values.get(Field.MAX_PREFETCHED_ROWS);
  }

  /**
   * JDBC URL of the database hosting the graph.
   *
   * @return a Configuration object of type String. Type: { @see String }.
   */
  @Override
  public String getJdbcUrl() {
    return (String) values.get(Field.JDBC_URL);
  }

  /**
   * Alias to retrieve the password from the keystore.
   *
   * @return a Configuration object of type String. Type: { @see String }.
   */
  @Override
  public String getKeystoreAlias() {
    return (String) values.get(Field.KEYSTORE_ALIAS);
  }

  /**
   * Name of NODES table.
   *
   * @return a Configuration object of type String. Type: { @see String }.
   */
  @Override
  public String getNodesTableName() {
    return (String) values.get(Field.NODES_TABLE_NAME);
  }

  /**
   * Column name for storing labels in EDGES table.
   *
   * @return a Configuration object of type String. Type: { @see String }.
   */
  public String getEdgesLabelColumn() {
    return (String) values.get(Field.EDGES_LABEL_COLUMN);
  }

  /**
   * Patterns to parse SQL TIMESTAMP objects.
   *
   * @return a Configuration object of type List<String>. Type: { @see List }.
   */
  @Override
  public List<String> getTimestampFormat() {
    return (List<String>) values.get(Field.TIMESTAMP_FORMAT);
  }

  /**
   * ID of the data source to load data from.
   *
   * @return a Configuration object of type String. Type: { @see String }.
   */
  public String getDataSourceId() {
    return (String) values.get(Field.DATA_SOURCE_ID);
  }

  /**
   * Partition graph while loading.
   *
   * @return a Configuration object of type PartitionWhileLoading. Type: { @see
   *         PartitionWhileLoading }.
   */
  @Override
  public PartitionWhileLoading getPartitionWhileLoading() {
    return (PartitionWhileLoading) values.get(Field.PARTITION_WHILE_LOADING);
  }

  /**
   * Attributes.
   *
   * @return a Configuration object of type Map. Type: { @see Map }.
   */
  @Override
  public Map getAttributes() {
    return (Map) values.get(Field.ATTRIBUTES);
  }

  /**
   * Edge identifiers type.
   *
   * @return a Configuration object of type IdType. Type: { @see IdType }.
   */
  @Override
  public IdType getEdgeIdType() {
    return (IdType) values.get(Field.EDGE_ID_TYPE);
  }

  /**
   * External stores config.
   *
   * @return a Configuration object of type List<ExternalStoreConfig>. Type: { @see
   *         ExternalStoreConfig }.
   */
  @Override
  public List<ExternalStoreConfig> getExternalStores() {
    return (List<ExternalStoreConfig>) values.get(Field.EXTERNAL_STORES);
  }

  /**
   * Tablespace name.
   *
   * @return a Configuration object of type String. Type: { @see String }.
   */
  public String getTablespace() {
    return (String) values.get(Field.TABLESPACE);
  }

  /**
   * Configure how vertex ids are assigned to the elements of a graph loaded in PGX.
   *
   * @return a Configuration object of type IdStrategy. Type: { @see IdStrategy }.
   */
  @Override
  public IdStrategy getVertexIdStrategy() {
    return (IdStrategy) values.get(Field.VERTEX_ID_STRATEGY);
  }

  /**
   * Patterns used to parse TIME WITH TIMEZONE.
   *
   * @return a Configuration object of type List<String>. Type: { @see List }.
   */
  @Override
  public List<String> getTimeWithTimezoneFormat() {
    return (List<String>) values.get(Field.TIME_WITH_TIMEZONE_FORMAT);
  }

  /**
   * List of edge type configurations.
   *
   * @return a Configuration object of type List<MultipleTablesEdgeTypeConfig>. Type: { @see
   *         MultipleTablesEdgeTypeConfig }.
   */
  @Override
  public List<MultipleTablesEdgeTypeConfig> getEdgeTypes() {
    return (List<MultipleTablesEdgeTypeConfig>) values.get(Field.EDGE_TYPES);
  }

  /**
   * Vertex properties.
   *
   * @return a Configuration object of type List<GraphPropertyConfig>. Type: { @see
   *         GraphPropertyConfig }.
   */
  @Override
  public List<GraphPropertyConfig> getVertexProps() {
    return (List<GraphPropertyConfig>) values.get(Field.VERTEX_PROPS);
  }

  /**
   * Patterns to parse TIMESTAMP WITH TIMEZONE objects.
   *
   * @return a Configuration object of type List<String>. Type: { @see List }.
   */
  @Override
  public List<String> getTimestampWithTimezoneFormat() {
    return (List<String>) values.get(Field.TIMESTAMP_WITH_TIMEZONE_FORMAT);
  }

  /**
   * Destination node id column for edge SQL query.
   *
   * @return a Configuration object of type String. Type: { @see String }.
   */
  public String getToNidColumn() {
    return (String) values.get(Field.TO_NID_COLUMN);
  }

  /**
   * List of node type configurations.
   *
   * @return a Configuration object of type List<MultipleTablesNodeTypeConfig>. Type: { @see
   *         MultipleTablesNodeTypeConfig }.
   */
  @Override
  public List<MultipleTablesNodeTypeConfig> getNodeTypes() {
    return (List<MultipleTablesNodeTypeConfig>) values.get(Field.NODE_TYPES);
  }

  /**
   * Schema name of the tables storing the graph's data.
   *
   * @return a Configuration object of type String. Type: { @see String }.
   */
  public String getSchema() {
    return (String) values.get(Field.SCHEMA);
  }

  /**
   * Column name for storing keys in EDGES table.
   *
   * @return a Configuration object of type String. Type: { @see String }.
   */
  public String getEdgesKeyColumn() {
    return (String) values.get(Field.EDGES_KEY_COLUMN);
  }

  /**
   * Name of EDGES table.
   *
   * @return a Configuration object of type String. Type: { @see String }.
   */
  @Override
  public String getEdgesTableName() {
    return (String) values.get(Field.EDGES_TABLE_NAME);
  }

  /**
   * Number of database connections.
   *
   * @return a Configuration object of type Integer. Type: { @see Integer }.
   */
  public Integer getNumConnections() {
    return (Integer) values.get(Field.NUM_CONNECTIONS);
  }

  /**
   * Default Point2D value.
   *
   * @return a Configuration object of type String. Type: { @see String }.
   */
  public String getPoint2d() {
    return (String) values.get(Field.POINT2D);
  }

  /**
   * Type of operations graph optimization favors.
   *
   * @return a Configuration object of type GraphOptimizedFor. Type: { @see GraphOptimizedFor }.
   */
  @Override
  public GraphOptimizedFor getOptimizedFor() {
    return (GraphOptimizedFor) values.get(Field.OPTIMIZED_FOR);
  }

  /**
   * Username to authenticate with the database hosting the graph.
   *
   * @return a Configuration object of type String. Type: { @see String }.
   */
  @Override
  public String getUsername() {
    return (String) values.get(Field.USERNAME);
  }

  /**
   * Column name for storing keys in NODES table.
   *
   * @return a Configuration object of type String. Type: { @see String }.
   */
  public String getNodesKeyColumn() {
    return (String) values.get(Field.NODES_KEY_COLUMN);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Uses getClass rather than instanceof, so an instance of a subclass is never equal to a plain
    // MultipleTablesGraphConfig, even with identical values.
    if (getClass() != obj.getClass()) {
      return false;
    }
    final MultipleTablesGraphConfig other = (MultipleTablesGraphConfig) obj;
    // Only field values are compared. leftoverValues and the defaults set are ignored, so a field
    // given explicitly and the same value supplied as a default compare equal.
    if (!Objects.equals(getErrorHandling(), other.getErrorHandling())) {
      return false;
    }
    if (!Objects.equals(getTimeFormat(), other.getTimeFormat())) {
      return false;
    }
    if (!Objects.equals(getArrayCompactionThreshold(), other.getArrayCompactionThreshold())) {
      return false;
    }
    if (!Objects.equals(getEdgeProps(), other.getEdgeProps())) {
      return false;
    }
    if (!Objects.equals(getFromNidColumn(), other.getFromNidColumn())) {
      return false;
    }
    if (!Objects.equals(getInsertBatchSize(), other.getInsertBatchSize())) {
      return false;
    }
    if (!Objects.equals(getFormat(), other.getFormat())) {
      return false;
    }
    if (!Objects.equals(getVectorComponentDelimiter(), other.getVectorComponentDelimiter())) {
      return false;
    }
    if (!Objects.equals(getLoading(), other.getLoading())) {
      return false;
    }
    // The four id fields (edge/vertex strategy and type) are compared through the superclass
    // getValidated* methods rather than the plain getters. Equality for them therefore follows
    // what those methods return, not the stored value.
    if (!Objects.equals(getValidatedEdgeIdStrategy(), other.getValidatedEdgeIdStrategy())) {
      return false;
    }
    if (!Objects.equals(getDatastore(), other.getDatastore())) {
      return false;
    }
    if (!Objects.equals(getNodesLabelColumn(), other.getNodesLabelColumn())) {
      return false;
    }
    if (!Objects.equals(getValidatedVertexIdType(), other.getValidatedVertexIdType())) {
      return false;
    }
    if (!Objects.equals(getLocalDateFormat(), other.getLocalDateFormat())) {
      return false;
    }
    if (!Objects.equals(getMaxPrefetchedRows(), other.getMaxPrefetchedRows())) {
      return false;
    }
    if (!Objects.equals(getJdbcUrl(), other.getJdbcUrl())) {
      return false;
    }
    // PASSWORD has no getter on this class, so it is compared straight from the values map. It
    // stays part of equality even though toString() masks it.
    if (!Objects.equals(values.get(Field.PASSWORD), other.values.get(Field.PASSWORD))) {
      return false;
    }
    if (!Objects.equals(getKeystoreAlias(), other.getKeystoreAlias())) {
      return false;
    }
    if (!Objects.equals(getNodesTableName(), other.getNodesTableName())) {
      return false;
    }
    if (!Objects.equals(getEdgesLabelColumn(), other.getEdgesLabelColumn())) {
      return false;
    }
    if (!Objects.equals(getTimestampFormat(), other.getTimestampFormat())) {
      return false;
    }
    if (!Objects.equals(getDataSourceId(), other.getDataSourceId())) {
      return false;
    }
    if (!Objects.equals(getPartitionWhileLoading(), other.getPartitionWhileLoading())) {
      return false;
    }
    if (!Objects.equals(getAttributes(), other.getAttributes())) {
      return false;
    }
    if (!Objects.equals(getValidatedEdgeIdType(), other.getValidatedEdgeIdType())) {
      return false;
    }
    if (!Objects.equals(getExternalStores(), other.getExternalStores())) {
      return false;
    }
    if (!Objects.equals(getTablespace(), other.getTablespace())) {
      return false;
    }
    if (!Objects.equals(getValidatedVertexIdStrategy(), other.getValidatedVertexIdStrategy())) {
      return false;
    }
    if (!Objects.equals(getTimeWithTimezoneFormat(), other.getTimeWithTimezoneFormat())) {
      return false;
    }
    if (!Objects.equals(getEdgeTypes(), other.getEdgeTypes())) {
      return false;
    }
    if (!Objects.equals(getVertexProps(), other.getVertexProps())) {
      return false;
    }
    if (!Objects.equals(getTimestampWithTimezoneFormat(), other.getTimestampWithTimezoneFormat())) {
      return false;
    }
    if (!Objects.equals(getToNidColumn(), other.getToNidColumn())) {
      return false;
    }
    if (!Objects.equals(getNodeTypes(), other.getNodeTypes())) {
      return false;
    }
    if (!Objects.equals(getSchema(), other.getSchema())) {
      return false;
    }
    if (!Objects.equals(getEdgesKeyColumn(), other.getEdgesKeyColumn())) {
      return false;
    }
    if (!Objects.equals(getEdgesTableName(), other.getEdgesTableName())) {
      return false;
    }
    if (!Objects.equals(getNumConnections(), other.getNumConnections())) {
      return false;
    }
    if (!Objects.equals(getPoint2d(), other.getPoint2d())) {
      return false;
    }
    if (!Objects.equals(getOptimizedFor(), other.getOptimizedFor())) {
      return false;
    }
    if (!Objects.equals(getUsername(), other.getUsername())) {
      return false;
    }
    if (!Objects.equals(getNodesKeyColumn(), other.getNodesKeyColumn())) {
      return false;
    }
    return true;
  }
}
