/*
 * Turns a JSON stream, a raw map or a Properties object into a typed graph loading config, using
 * ConfigParser or PropertiesConfigParser and the Field enum, which lists each key with its type
 * and default. Each parse overload gets a ParseResult and passes its values, leftover entries and
 * default-filled set to the constructor, which then calls initialize(). The object keeps two
 * linked views: values holds every parsed field including defaulted ones, and
 * getValuesWithoutDefaults removes the defaulted ones from a copy. That reduced map is what JSON
 * serialization and toString write, while equality is decided field by field through the typed
 * getters.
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
 * How a graph is loaded: which keys and labels are read, what is skipped, the loading filter and
 * the auto-refresh settings.
 */
public class GraphLoadingConfig extends AbstractConfig {

  /**
   * The fields of a loading config. The key is the lower-cased constant name.
   */
  public enum Field implements ConfigField {
    /**
     * With either of the two vertex flags, vertex keys are loaded.
     */
    CREATE_VERTEX_ID_INDEX(Boolean.class, false),

    CREATE_VERTEX_ID_MAPPING(Boolean.class, false),

    /**
     * With either of the two edge flags, edge keys are loaded.
     */
    CREATE_EDGE_ID_INDEX(Boolean.class, false),

    CREATE_EDGE_ID_MAPPING(Boolean.class, false),

    LOAD_VERTEX_LABELS(Boolean.class, false),

    LOAD_EDGE_LABEL(Boolean.class, false),

    SKIP_VERTICES(Boolean.class, false),

    SKIP_EDGES(Boolean.class, false),

    CREATE_LABEL_HISTOGRAM(Boolean.class, false),

    /**
     * The name of the vertex property whose values are read as vertex labels.
     */
    USE_VERTEX_PROPERTY_VALUE_AS_LABEL(String.class, null),

    /**
     * The delimiter between the labels in one value.
     */
    PROPERTY_VALUE_DELIMITER(String.class, null),

    /**
     * Restricts loading to the entities the filter selects; an empty filter loads everything.
     */
    FILTER(FilterExpressionConfig.class, Collections.emptyMap()),

    AUTO_REFRESH(Boolean.class, false),

    SNAPSHOTS_SOURCE(SnapshotsSource.class, SnapshotsSource.REFRESH),

    /**
     * The refresh settings; -1 means not set.
     */
    UPDATE_THRESHOLD(Integer.class, -1),

    FETCH_INTERVAL_SEC(Integer.class, -1),

    UPDATE_INTERVAL_SEC(Integer.class, -1),

    /**
     * How often loading reports its progress; null means it does not.
     */
    LOADING_PROGRESS_REPORTING_FREQUENCY(Integer.class, null);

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
     * Every constant of this enum is declared through this two-argument form, so for each loading
     * field the alias lists are empty and required, array, path, sensitive and hidden are all
     * false.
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
      // The stored default is whatever AbstractConfig.getDefault returns for the resource name
      // graph.loading.json and the factory default given to the constant, so getDefaultVal may
      // differ from the literal in the constant list.
      this.defaultVal = AbstractConfig.getDefault("graph.loading.json", this, factoryDefaultVal);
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
      // Gives the JSON and string form of a field, for example CREATE_VERTEX_ID_INDEX becomes
      // create_vertex_id_index; toString returns the same text so logs show the key rather than
      // the constant.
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
   * Reads the stream into a raw map with ConfigParser.parseRaw and delegates to the map overload;
   * an IOException from reading propagates, and strict and parentPath are forwarded unchanged.
   */
  public static GraphLoadingConfig parse(InputStream is, boolean strict, String parentPath)
      throws IOException {
    return parse(ConfigParser.parseRaw(is), strict, parentPath);
  }

  /**
   * Package-private variant that also forwards parseHiddenValues to ConfigParser; the public
   * overloads never pass this flag.
   */
  static GraphLoadingConfig parse(InputStream is, boolean strict, String parentPath,
      boolean parseHiddenValues) throws IOException {
    return parse(ConfigParser.parseRaw(is), strict, parentPath, parseHiddenValues);
  }

  /**
   * The constructor takes values, then leftovers, then defaults, which is not the order
   * ParseResult stores them in.
   */
  public static GraphLoadingConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath);
    return new GraphLoadingConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
  }

  static GraphLoadingConfig parse(Map<String, Object> raw, boolean strict, String parentPath,
      boolean parseHiddenValues) {
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath, parseHiddenValues);
    return new GraphLoadingConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
  }

  /**
   * Properties parsing yields no leftover entries, so null is passed and the constructor turns it
   * into an empty map.
   */
  public static GraphLoadingConfig parse(Properties props, boolean strict) {
    ParseResult<Field> pr = PropertiesConfigParser.parse(props, Field.values(), strict);
    return new GraphLoadingConfig(pr.getValues(), null, pr.getDefaults());
  }

  public static Field[] getConfigFields() {
    return Field.values();
  }

  /**
   * Every parsed field with its value, including those filled from defaults; the typed getters
   * read straight from this map and get null for a field it lacks.
   */
  private final Map<Field, Object> values;
  /**
   * The fields in values whose entries came from defaults; used to strip them from the serialized
   * form and to answer hasDefaultValue.
   */
  private final Set<Field> defaults;
  private final Map<String, Object> leftoverValues;

  protected GraphLoadingConfig(Map<Field, Object> values, Map<String, Object> leftoverValues,
      Set<Field> defaults) {
    this.values = values;
    // Null becomes an empty map, so getLeftoverValues never returns null.
    this.leftoverValues = leftoverValues == null ? Collections.emptyMap() : leftoverValues;
    this.defaults = defaults;
    // Called last, after all three fields are assigned, so initialize sees the final state.
    initialize();
  }

  @Override
  public Map<Field, Object> getValues() {
    return values;
  }

  /**
   * True when values has no entry outside defaults, so a config whose every field was defaulted
   * counts as empty even though values itself is not.
   */
  public boolean isEmpty() {
    return getValuesWithoutDefaults().isEmpty();
  }

  public boolean hasDefaultValue(Field field) {
    return defaults.contains(field);
  }

  /**
   * Copies values and removes each defaulted field, so the returned map can be changed without
   * touching values; for example values {skip_edges=true, auto_refresh=false} with defaults
   * {auto_refresh} gives {skip_edges=true}. As the JsonValue, this map is what Jackson writes for
   * the whole config.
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
   * Throws UnsupportedOperationException when canSerialize reports false, and wraps an IOException
   * from ConfigJsonUtil in a RuntimeException. With hideSensitiveData false the object itself is
   * passed, and Jackson serializes it through getValuesWithoutDefaults, so both branches write
   * only non-default entries.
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
   * Starts from the non-default values, then masks each sensitive field found in values, defaulted
   * or not, so a sensitive default would appear masked. No loading field is built as sensitive, so
   * here the result equals getValuesWithoutDefaults.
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
   * Each typed getter casts the stored value; a field with no entry in values yields null, so
   * callers that unbox the Boolean must handle that.
   */
  public Boolean isCreateVertexIdIndex() {
    return (Boolean) values.get(Field.CREATE_VERTEX_ID_INDEX);
  }

  public Boolean isCreateVertexIdMapping() {
    return (Boolean) values.get(Field.CREATE_VERTEX_ID_MAPPING);
  }

  public Boolean isCreateEdgeIdIndex() {
    return (Boolean) values.get(Field.CREATE_EDGE_ID_INDEX);
  }

  public Boolean isCreateEdgeIdMapping() {
    return (Boolean) values.get(Field.CREATE_EDGE_ID_MAPPING);
  }

  public Boolean loadVertexLabels() {
    return (Boolean) values.get(Field.LOAD_VERTEX_LABELS);
  }

  public Boolean loadEdgeLabel() {
    return (Boolean) values.get(Field.LOAD_EDGE_LABEL);
  }

  public Boolean skipVertices() {
    return (Boolean) values.get(Field.SKIP_VERTICES);
  }

  public Boolean skipEdges() {
    return (Boolean) values.get(Field.SKIP_EDGES);
  }

  public Boolean isCreateLabelHistogram() {
    return (Boolean) values.get(Field.CREATE_LABEL_HISTOGRAM);
  }

  public String getUseVertexPropertyValueAsLabel() {
    return (String) values.get(Field.USE_VERTEX_PROPERTY_VALUE_AS_LABEL);
  }

  public String getPropertyValueDelimiter() {
    return (String) values.get(Field.PROPERTY_VALUE_DELIMITER);
  }

  public FilterExpressionConfig getFilter() {
    return (FilterExpressionConfig) values.get(Field.FILTER);
  }

  public Boolean isAutoRefresh() {
    return (Boolean) values.get(Field.AUTO_REFRESH);
  }

  public SnapshotsSource getSnapshotsSource() {
    return (SnapshotsSource) values.get(Field.SNAPSHOTS_SOURCE);
  }

  public Integer getUpdateThreshold() {
    return (Integer) values.get(Field.UPDATE_THRESHOLD);
  }

  public Integer getFetchIntervalSec() {
    return (Integer) values.get(Field.FETCH_INTERVAL_SEC);
  }

  public Integer getUpdateIntervalSec() {
    return (Integer) values.get(Field.UPDATE_INTERVAL_SEC);
  }

  public Integer getLoadingProgressReportingFrequency() {
    return (Integer) values.get(Field.LOADING_PROGRESS_REPORTING_FREQUENCY);
  }

  /**
   * Compares the eighteen typed getters with Objects.equals, so configs that differ only in
   * leftover entries or in which fields were defaulted are equal; the getClass test keeps a
   * subclass instance from equalling a plain one.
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
    final GraphLoadingConfig other = (GraphLoadingConfig) obj;
    return Objects.equals(isCreateVertexIdIndex(), other.isCreateVertexIdIndex())
        && Objects.equals(isCreateVertexIdMapping(), other.isCreateVertexIdMapping())
        && Objects.equals(isCreateEdgeIdIndex(), other.isCreateEdgeIdIndex())
        && Objects.equals(isCreateEdgeIdMapping(), other.isCreateEdgeIdMapping())
        && Objects.equals(loadVertexLabels(), other.loadVertexLabels())
        && Objects.equals(loadEdgeLabel(), other.loadEdgeLabel())
        && Objects.equals(skipVertices(), other.skipVertices())
        && Objects.equals(skipEdges(), other.skipEdges())
        && Objects.equals(isCreateLabelHistogram(), other.isCreateLabelHistogram())
        && Objects.equals(getUseVertexPropertyValueAsLabel(), other.getUseVertexPropertyValueAsLabel())
        && Objects.equals(getPropertyValueDelimiter(), other.getPropertyValueDelimiter())
        && Objects.equals(getFilter(), other.getFilter())
        && Objects.equals(isAutoRefresh(), other.isAutoRefresh())
        && Objects.equals(getSnapshotsSource(), other.getSnapshotsSource())
        && Objects.equals(getUpdateThreshold(), other.getUpdateThreshold())
        && Objects.equals(getFetchIntervalSec(), other.getFetchIntervalSec())
        && Objects.equals(getUpdateIntervalSec(), other.getUpdateIntervalSec())
        && Objects.equals(getLoadingProgressReportingFrequency(),
            other.getLoadingProgressReportingFrequency());
  }
}
