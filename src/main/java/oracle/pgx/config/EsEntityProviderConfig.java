/*
 * Holds the settings for loading graph entities from an Elasticsearch index, described by the
 * Field enum: each constant carries its value type, whether it is required or list-valued, whether
 * it is sensitive or hidden, and a default looked up once when the enum is initialized. The static
 * parse methods turn JSON streams, raw maps or Properties into a ParseResult through ConfigParser
 * or PropertiesConfigParser, then wrap its values, leftover entries and set of defaulted fields in
 * a new instance. Typed getters read from the values map by Field key. Serialization goes through
 * getValuesWithoutDefaults, and toString masks sensitive values unless told not to.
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

import oracle.pgx.common.types.IdType;
import oracle.pgx.common.util.ConfigJsonUtil;

/**
 * Configuration of an ES entity provider. values holds every parsed field, including those filled
 * from defaults. defaults records which fields took their default value. leftoverValues holds the
 * input entries that no field names, or an empty map when parsing from Properties.
 */
public class EsEntityProviderConfig extends AbstractEsEntityProviderConfig {

  /**
   * Config field for the ES entity provider.
   *
   */
  public enum Field implements ConfigField {

    /**
     * Each constant passes, in order: JSON key aliases, aliases that set a singleton list, value
     * type, required flag, factory default, list-valued flag, path flag, sensitive flag and hidden
     * flag. ES_QUERY has a null factory default.
     */
    ES_QUERY(Collections.emptyList(), Collections.emptyList(), String.class, false,
        null, false, false, false, false),
    KEY_FIELD(Collections.emptyList(), Collections.emptyList(), String.class, false,
        "KEY", false, false, false, false),
    SOURCE_FIELD(Collections.emptyList(), Collections.emptyList(), String.class, false,
        "SVKEY", false, false, false, false),
    DESTINATION_FIELD(Collections.emptyList(), Collections.emptyList(), String.class, false,
        "DVKEY", false, false, false, false),
    /**
     * Integer-typed with a factory default of 10000; getMaxBatchSize casts the stored value back
     * to Integer.
     */
    MAX_BATCH_SIZE(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 10000,
        false, false, false, false),

    /* fields from common section */
    ES_URL(Collections.emptyList(), Collections.emptyList(), String.class, false,
        null, false, false, false, false),
    /**
     * The only constant in this enum with a non-empty key alias list.
     */
    ES_INDEX_NAME(Arrays.asList("es_index_name"), Collections.emptyList(), String.class, false,
        null, false, false, false, false),
    PROXY_URL(Collections.emptyList(), Collections.emptyList(), String.class, false,
        null, false, false, false, false),
    /**
     * Kept as a plain String with factory default "1m"; this class does not parse it into a
     * duration.
     */
    SCROLL_TIME(Collections.emptyList(), Collections.emptyList(), String.class, false,
        "1m", false, false, false, false),
    USERNAME(Collections.emptyList(), Collections.emptyList(), String.class, false,
        null, false, false, false, false),

    /*
     * general entity provider fields, with ES specific settings:
     * - format is mandatory
     * - the default for keyField, sourceField and destinationField is 'KEY', 'SVKEY' and 'DVKEY'
     * */
    NAME(Collections.emptyList(), Collections.emptyList(),
        String.class, true, null,false, false, false, false),
    LABEL(Collections.emptyList(), Collections.emptyList(),
        String.class, false, null, false, false, false, false),
    /**
     * NAME and FORMAT are the only constants with the required flag set; FORMAT values are typed
     * as ProviderFormat.
     */
    FORMAT(Collections.emptyList(), Collections.emptyList(),
        ProviderFormat.class, true, null, false, false, false, false),
    /**
     * List-valued: items are GraphPropertyConfig and the factory default is an empty list, which
     * getProps returns cast to List<GraphPropertyConfig>.
     */
    PROPS(Collections.emptyList(), Collections.emptyList(),
        GraphPropertyConfig.class, false, Collections.emptyList(), true, false, false, false),
    /**
     * Factory default IdType.LONG applies when the parser finds no key type.
     */
    KEY_TYPE(Collections.emptyList(), Collections.emptyList(),
        IdType.class, false, IdType.LONG, false, false, false, false),
    SOURCE_VERTEX_PROVIDER(Collections.emptyList(), Collections.emptyList(),
        String.class, false, null, false, false, false, false),
    DESTINATION_VERTEX_PROVIDER(Collections.emptyList(), Collections.emptyList(),
        String.class, false, null, false, false, false, false),
    LOADING(Collections.emptyList(), Collections.emptyList(),
        ProviderLoadingConfig.class, false, Collections.emptyMap(), false, false, false, false),
    /**
     * Factory default true, so hasKeys yields true when the input leaves this field out and the
     * looked-up default is unchanged.
     */
    HAS_KEYS(Collections.emptyList(), Collections.emptyList(),
        Boolean.class, false, true,false, false, false, false),
    ERROR_HANDLING(Collections.emptyList(), Collections.emptyList(),
        GraphErrorHandlingConfig.class, false, Collections.emptyMap(), false, false,
        false , false),

    /**
     * The five date and time format fields are list-valued Strings: each holds a list of patterns,
     * and each factory default is a list of several patterns, for example six here and three for
     * TIME_FORMAT.
     */
    LOCAL_DATE_FORMAT(Collections.emptyList(),Collections.emptyList(), String.class,
        false, Arrays.asList("yyyy-M[M]-d[d]", "M[M]/d[d]/yyyy", "d[d]-MMM-yyyy",
        "d[d]-M[M]-yyyy", "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSS[SSS]]][XXX]",
        "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"), true, false, false, false),
    TIME_FORMAT(Collections.emptyList(), Collections.emptyList(), String.class, false,
        Arrays.asList("h[h]:m[m][:s[s][.SSS]] a[ XXX]", "[yyyy-MM-dd'T']H[H]:m[m][:s[s][.SSS[SSS]]][XXX]",
            "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"), true, false, false, false),
    TIMESTAMP_FORMAT(Collections.emptyList(), Collections.emptyList(), String.class, false,
        Arrays.asList("yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSS[SSS]]][XXX]", "yyyy-MM-dd H[H]:m[m][:s[s][.SSS[SSS]]][XXX]",
            "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"), true, false, false, false),
    TIME_WITH_TIMEZONE_FORMAT(Collections.emptyList(), Collections.emptyList(), String.class, false,
        Arrays.asList("h[h]:m[m][:s[s]] a[ XXX]", "[yyyy-MM-dd'T']H[H]:m[m][:s[s][.SSS[SSS]]][XXX]",
            "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"), true, false, false, false),
    TIMESTAMP_WITH_TIMEZONE_FORMAT(Collections.emptyList(), Collections.emptyList(), String.class, false,
        Arrays.asList("yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSS[SSS]]][XXX]", "yyyy-MM-dd H[H]:m[m][:s[s][.SSS[SSS]]][XXX]",
            "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"), true, false, false, false),
    /**
     * A Character whose factory default is ';', returned as-is by getVectorComponentDelimiter.
     */
    VECTOR_COMPONENT_DELIMITER(Collections.emptyList(), Collections.emptyList(),
        Character.class, false, ';', false, false, false, false),
    POINT2D(Collections.emptyList(), Collections.emptyList(), String.class, false,
        "0.0 0.0", false, false, false, false),
    /**
     * Typed as the raw Map class, which is why getAttributes returns a raw Map.
     */
    ATTRIBUTES(Collections.emptyList(), Collections.emptyList(),
        Map.class, false, Collections.emptyMap(), false, false, false, false),


    /**
     * The only constant flagged both sensitive and hidden; it has no getter here, so equals and
     * hiddenSensitiveData read it straight from the values map.
     */
    PASSWORD(Collections.emptyList(), Collections.emptyList(),
        String.class, false, null, false, false, true, true),
    KEYSTORE_ALIAS(Collections.emptyList(), Collections.emptyList(),
        String.class, false, null, false, false, false, false);

    private final List<String> aliases;
    private final List<String> singletonListAliases;
    private final Class<?> type;
    private final boolean required;
    /**
     * Set once when the enum class initializes, from AbstractConfig.getDefault rather than
     * directly from the literal in the constant list.
     */
    private final Object defaultVal;
    private final boolean array;
    private final boolean path;
    private final boolean sensitive;
    private final boolean hidden;

    Field(
        List<String> aliases,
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
      // Looks up the default with the resource name "es.entity.provider.json", this constant and
      // the literal factory default; since the field is final and enum constructors run once, the
      // result is what getDefaultVal returns for the rest of the JVM's run.
      this.defaultVal = AbstractConfig.getDefault("es.entity.provider.json", this, factoryDefaultVal);
      this.array = array;
      this.path = path;
      this.sensitive = sensitive;
      this.hidden = hidden;
    }

    /**
     * @return All possible alternative aliases for this field.
     *
     */
    @Override
    public List<String> getKeyAliases() {
      return aliases;
    }

    /**
     * @return list of any alternative aliases for this field that can be used to
     *         set a singleton list value.
     */
    @Override
    public List<String> getSingletonListKeyAliases() {
      return singletonListAliases;
    }

    /**
     * @return The type.
     *
     */
    @Override
    public Class<?> getType() {
      return type;
    }

    /**
     * @return if required.
     *
     */
    @Override
    public boolean isRequired() {
      return required;
    }

    /**
     * @return true if listValued.
     *
     */
    @Override
    public boolean isArray() {
      return array;
    }

    /**
     * @return true if path.
     *
     */
    @Override
    public boolean isPath() {
      return path;
    }

    /**
     * @return default value for this field.
     */
    @Override
    public Object getDefaultVal() {
      return defaultVal;
    }


    /**
     * @return the "Json key" of this element.
     *
     */
    @Override
    @JsonValue
    public String toKey() {
      // Lower-cases the constant name, so MAX_BATCH_SIZE becomes the key "max_batch_size".
      // toString returns the same string, so a Field shows as its JSON key whether it is printed
      // or serialized.
      return name().toLowerCase();
    }

    @Override
    public String toString() {
      return this.toKey();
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
   * Maps each Field to its parsed value; the map handed to the constructor is stored as-is.
   */
  private final Map<EsEntityProviderConfig.Field, Object> values;
  /**
   * Fields whose entry in values came from a default; read by hasDefaultValue and used to strip
   * entries from the serialized view.
   */
  private final Set<EsEntityProviderConfig.Field> defaults;
  private final Map<String, Object> leftoverValues;


  /**
   * Parse an {@link EsEntityProviderConfig} from a provided stream containing json.
   *
   * @return EsEntityProviderConfig
   */
  public static EsEntityProviderConfig parse(InputStream is, boolean strict, String parentPath) throws IOException {
    // Reads the stream into a raw map with ConfigParser.parseRaw, then delegates to the map
    // overload; strict and parentPath pass through unchanged.
    return parse(ConfigParser.parseRaw(is), strict, parentPath);
  }

  /**
   * Parse an {@link EsEntityProviderConfig} from a provided stream containing json.
   *
   * @return EsEntityProviderConfig
   */
  static EsEntityProviderConfig parse(InputStream is, boolean strict, String parentPath,
      boolean parseHiddenValues) throws IOException {
    // Package-private variant that also forwards parseHiddenValues; the builder in this package
    // calls it with strict true, no parent path and parseHiddenValues true.
    return parse(ConfigParser.parseRaw(is), strict, parentPath, parseHiddenValues);
  }

  /**
   * Parse a {@link EsEntityProviderConfig} from a provided raw data map.
   *
   * @return EsEntityProviderConfig
   */
  public static EsEntityProviderConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
    ParseResult<EsEntityProviderConfig.Field> pr =
        ConfigParser.parse(raw, EsEntityProviderConfig.Field.values(), strict, parentPath);
    // Only the raw entries that no field names are kept as leftoverValues.
    return new EsEntityProviderConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
  }

  /**
   * Parse a {@link EsEntityProviderConfig} from a provided raw data map.
   *
   * @return EsEntityProviderConfig
   */
  static EsEntityProviderConfig parse(Map<String, Object> raw, boolean strict, String parentPath,
      boolean parseHiddenValues) {
    ParseResult<EsEntityProviderConfig.Field> pr =
        ConfigParser.parse(raw, EsEntityProviderConfig.Field.values(), strict, parentPath, parseHiddenValues);
    return new EsEntityProviderConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
  }

  /**
   * Parse a {@link EsEntityProviderConfig} from provided properties.
   *
   * @return EsEntityProviderConfig
   */
  public static EsEntityProviderConfig parse(Properties props, boolean strict) {
    // Parses against the same Field constants but passes null for leftovers, which the constructor
    // turns into an empty map.
    ParseResult<EsEntityProviderConfig.Field> pr =
        PropertiesConfigParser.parse(props, EsEntityProviderConfig.Field.values(), strict);
    return new EsEntityProviderConfig(pr.getValues(), null, pr.getDefaults());
  }

  /**
   * @return array of all config fields.
   */
  public static EsEntityProviderConfig.Field[] getConfigFields() {
    // Enum.values() returns a new array on every call, so modifying the result does not affect the
    // enum.
    return EsEntityProviderConfig.Field.values();
  }

  /**
   * Stores the three collections by reference and calls initialize last, so it runs only once
   * values, leftoverValues and defaults are all assigned.
   */
  protected EsEntityProviderConfig(Map<EsEntityProviderConfig.Field, Object> values,
      Map<String, Object> leftoverValues, Set<EsEntityProviderConfig.Field> defaults) {
    this.values = values;
    this.leftoverValues = leftoverValues == null ? Collections.emptyMap() : leftoverValues;
    this.defaults = defaults;
    initialize();
  }


  /**
   * @return The values.
   */
  @Override
  public Map<EsEntityProviderConfig.Field, Object> getValues() {
    // Returns the stored map itself, not a copy, so changes made through it show up in every
    // getter and in equals.
    return values;
  }

  public boolean isEmpty() {
    // True when every entry in values is a defaulted one; a config where only the name was given
    // explicitly is not empty.
    return getValuesWithoutDefaults().isEmpty();
  }

  @Override
  public boolean hasDefaultValue(EsEntityProviderConfig.Field field) {
    // Checks membership in the parser's defaults set, not equality with getDefaultVal, so a field
    // explicitly given its default value counts as defaulted only if the parser put it in that
    // set.
    return defaults.contains(field);
  }

  /**
   * @return values map without any fields that are using default values.
   */
  @JsonValue
  public Map<EsEntityProviderConfig.Field, Object> getValuesWithoutDefaults() {
    // Copies values so the removals leave the stored map untouched. For example, values {name=v,
    // key_field=KEY} with defaults {KEY_FIELD} yields {name=v}. Being @JsonValue, this map is what
    // Jackson writes for the whole config.
    Map<EsEntityProviderConfig.Field, Object> valuesWithoutDefaults = new HashMap<>(values);
    for (EsEntityProviderConfig.Field field : defaults) {
      valuesWithoutDefaults.remove(field);
    }
    return valuesWithoutDefaults;
  }

  /**
   * Return the raw values this config was parsed from. These values are not validated.
   *
   * @return leftoverValues
   */
  public Map<String, Object> getLeftoverValues() {
    // Never null: the constructor replaces a null argument with an empty map.
    return leftoverValues;
  }

  @Override
  public String toString() {
    // Masks sensitive values by default; toString(false) prints them as stored.
    return toString(true);
  }

  public String toString(boolean hideSensitiveData) {
    // canSerialize is checked before any conversion; when it returns false no JSON is built and
    // the call fails with UnsupportedOperationException.
    if (!canSerialize()) {
      throw new UnsupportedOperationException("some objects part of this config cannot be serialized");
    }

    try {
      // With masking, the map from hiddenSensitiveData is serialized; otherwise this object is,
      // and its @JsonValue getValuesWithoutDefaults supplies the content, so defaulted fields are
      // left out in both cases, apart from masked sensitive ones.
      Object configValues = hideSensitiveData ? this.hiddenSensitiveData() : this;
      return ConfigJsonUtil.toJson(configValues);
    } catch (IOException e) {
      // The IOException from ConfigJsonUtil is rethrown unchecked because toString cannot declare
      // it.
      throw new RuntimeException(e);
    }
  }

  private final Map<Field, Object> hiddenSensitiveData() {
    // Starts from the non-default values so the output matches the unmasked form except for
    // sensitive fields.
    Map<Field, Object> hiddenValues = new HashMap<Field, Object>(getValuesWithoutDefaults());

    // Iterates values rather than the copy, so a sensitive field is put back as "*******" even if
    // it was defaulted and had been removed; with PASSWORD set to any string, the output shows
    // password=*******.
    for (Field f : values.keySet()) {
      if (f.isSensitive()) {
        hiddenValues.put(f, "*******");
      }
    }

    return hiddenValues;
  }

  /**
   * Each getter casts the value stored for its Field; a value of another type throws
   * ClassCastException at the call, and an absent key yields null.
   */
  public String getEsQuery() {
    return (String) values.get(Field.ES_QUERY);
  }

  @Override
  public String getKeyField() {
    return (String) values.get(Field.KEY_FIELD);
  }

  @Override
  public String getSourceField() {
    return (String) values.get(Field.SOURCE_FIELD);
  }

  @Override
  public String getDestinationField() {
    return (String) values.get(Field.DESTINATION_FIELD);
  }

  @Override
  public Integer getMaxBatchSize() {
    return (Integer) values.get(Field.MAX_BATCH_SIZE);
  }

  @Override
  public String getEsUrl() {
    return (String) values.get(Field.ES_URL);
  }

  @Override
  public String getEsIndexName() {
    return (String) values.get(Field.ES_INDEX_NAME);
  }

  @Override
  public String getProxyUrl() {
    return (String) values.get(Field.PROXY_URL);
  }

  @Override
  public String getScrollTime() {
    return (String) values.get(Field.SCROLL_TIME);
  }

  @Override
  public String getUsername() {
    return (String) values.get(Field.USERNAME);
  }

  @Override
  public String getName() {
    return (String) values.get(Field.NAME);
  }

  @Override
  public String getLabel() {
    return (String) values.get(Field.LABEL);
  }

  @Override
  public ProviderFormat getFormat() {
    return (ProviderFormat) values.get(Field.FORMAT);
  }

  @Override
  public List<GraphPropertyConfig> getProps() {
    // Unchecked cast: the element types of the list are not checked here, only when a caller reads
    // the items.
    return (List<GraphPropertyConfig>) values.get(Field.PROPS);
  }

  @Override
  public IdType getKeyType() {
    return (IdType) values.get(Field.KEY_TYPE);
  }

  @Override
  public String getSourceVertexProvider() {
    return (String) values.get(Field.SOURCE_VERTEX_PROVIDER);
  }

  @Override
  public String getDestinationVertexProvider() {
    return (String) values.get(Field.DESTINATION_VERTEX_PROVIDER);
  }

  @Override
  public ProviderLoadingConfig getLoading() {
    return (ProviderLoadingConfig) values.get(Field.LOADING);
  }

  @Override
  public Boolean hasKeys() {
    return (Boolean) values.get(Field.HAS_KEYS);
  }

  @Override
  public GraphErrorHandlingConfig getErrorHandling() {
    return (GraphErrorHandlingConfig) values.get(Field.ERROR_HANDLING);
  }

  @Override
  public List<String> getLocalDateFormat() {
    return (List<String>) values.get(Field.LOCAL_DATE_FORMAT);
  }

  @Override
  public List<String> getTimeFormat() {
    return (List<String>) values.get(Field.TIME_FORMAT);
  }

  @Override
  public List<String> getTimestampFormat() {
    return (List<String>) values.get(Field.TIMESTAMP_FORMAT);
  }

  @Override
  public List<String> getTimeWithTimezoneFormat() {
    return (List<String>) values.get(Field.TIME_WITH_TIMEZONE_FORMAT);
  }

  @Override
  public List<String> getTimestampWithTimezoneFormat() {
    return (List<String>) values.get(Field.TIMESTAMP_WITH_TIMEZONE_FORMAT);
  }

  @Override
  public Character getVectorComponentDelimiter() {
    return (Character) values.get(Field.VECTOR_COMPONENT_DELIMITER);
  }

  public String getPoint2d() {
    // Returns the stored string, such as the factory default "0.0 0.0", without parsing it into
    // coordinates.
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


  @Override
  public boolean equals(Object obj) {
    // The getClass comparison below means an instance of a subclass never equals an instance of
    // this class, and vice versa.
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    final EsEntityProviderConfig other = (EsEntityProviderConfig) obj;

    // Compares each field through its getter with Objects.equals, so two nulls match;
    // leftoverValues and the defaults set are not compared, so configs that differ only in those
    // count as equal.
    if (!Objects.equals(getEsQuery(), other.getEsQuery())) {
      return false;
    }
    if (!Objects.equals(getKeyField(), other.getKeyField())) {
      return false;
    }
    if (!Objects.equals(getSourceField(), other.getSourceField())) {
      return false;
    }
    if (!Objects.equals(getDestinationField(), other.getDestinationField())) {
      return false;
    }
    if (!Objects.equals(getMaxBatchSize(), other.getMaxBatchSize())) {
      return false;
    }
    if (!Objects.equals(getEsUrl(), other.getEsUrl())) {
      return false;
    }
    if (!Objects.equals(getEsIndexName(), other.getEsIndexName())) {
      return false;
    }
    if (!Objects.equals(getProxyUrl(), other.getProxyUrl())) {
      return false;
    }
    if (!Objects.equals(getScrollTime(), other.getScrollTime())) {
      return false;
    }
    if (!Objects.equals(getUsername(), other.getUsername())) {
      return false;
    }
    if (!Objects.equals(getName(), other.getName())) {
      return false;
    }
    if (!Objects.equals(getLabel(), other.getLabel())) {
      return false;
    }
    if (!Objects.equals(getFormat(), other.getFormat())) {
      return false;
    }
    if (!Objects.equals(getProps(), other.getProps())) {
      return false;
    }
    if (!Objects.equals(getKeyType(), other.getKeyType())) {
      return false;
    }
    if (!Objects.equals(getSourceVertexProvider(), other.getSourceVertexProvider())) {
      return false;
    }
    if (!Objects.equals(getDestinationVertexProvider(), other.getDestinationVertexProvider())) {
      return false;
    }
    if (!Objects.equals(getLoading(), other.getLoading())) {
      return false;
    }
    if (!Objects.equals(hasKeys(), other.hasKeys())) {
      return false;
    }
    if (!Objects.equals(getErrorHandling(), other.getErrorHandling())) {
      return false;
    }
    if (!Objects.equals(getLocalDateFormat(), other.getLocalDateFormat())) {
      return false;
    }
    if (!Objects.equals(getTimeFormat(), other.getTimeFormat())) {
      return false;
    }
    if (!Objects.equals(getTimestampFormat(), other.getTimestampFormat())) {
      return false;
    }
    if (!Objects.equals(getTimeWithTimezoneFormat(), other.getTimeWithTimezoneFormat())) {
      return false;
    }
    if (!Objects.equals(getTimestampWithTimezoneFormat(), other.getTimestampWithTimezoneFormat())) {
      return false;
    }
    if (!Objects.equals(getVectorComponentDelimiter(), other.getVectorComponentDelimiter())) {
      return false;
    }
    if (!Objects.equals(getPoint2d(), other.getPoint2d())) {
      return false;
    }
    if (!Objects.equals(getAttributes(), other.getAttributes())) {
      return false;
    }
    // PASSWORD has no getter, so it is read from each values map directly; the comparison uses the
    // stored value, not the masked one.
    if (!Objects.equals(values.get(EsEntityProviderConfig.Field.PASSWORD),
            other.values.get(EsEntityProviderConfig.Field.PASSWORD))) {
      return false;
    }
    if (!Objects.equals(getKeystoreAlias(), other.getKeystoreAlias())) {
      return false;
    }
    // Reached only when all 30 Field values match.
    return true;
  }
}
