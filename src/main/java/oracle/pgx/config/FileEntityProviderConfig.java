/*
 * Holds the parsed settings of one file-backed entity provider as a map from Field constants to
 * values, together with the set of fields that were filled in by defaults and the raw entries that
 * no field claimed. The parse overloads turn a stream, a raw map or Properties into a ParseResult
 * through ConfigParser or PropertiesConfigParser, and wrap its three parts in a new instance.
 * Typed getters read single entries of that map. Serialization writes only the explicitly given
 * fields, and toString masks sensitive ones. toEntityProviderConfigBuilder copies the values into
 * a builder so they can be changed.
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
 * Configuration of an entity provider that reads a file, in one of the file formats of
 * {@link ProviderFormat} (PGB or CSV).
 */
public class FileEntityProviderConfig extends EntityProviderConfig {

  /**
   * The fields of this config. Constructor arguments, in order: aliases, singleton-list aliases,
   * value type, required, factory default, array, path, sensitive, hidden.
   */
  public enum Field implements ConfigField {
    /**
     * The location of the file the entities are read from; a relative path is resolved against the
     * folder of the config file.
     */
    URI(Collections.emptyList(), Collections.emptyList(), String.class, false,
        null, false, true, false, false),
    /**
     * The characters that separate the values of a line.
     */
    SEPARATOR(Collections.emptyList(), Collections.emptyList(), String.class, false,
        ",", false, false, false, false),
    /**
     * The column holding the keys of the entities, by name (String) or by index (Integer).
     */
    KEY_COLUMN(Collections.emptyList(), Collections.emptyList(), Object.class, false,
        null, false, false, false, false),
    /**
     * For an edge provider: the column holding the keys of the source vertices.
     */
    SOURCE_COLUMN(Collections.emptyList(), Collections.emptyList(), Object.class, false,
        null, false, false, false, false),
    /**
     * For an edge provider: the column holding the keys of the destination vertices.
     */
    DESTINATION_COLUMN(Collections.emptyList(), Collections.emptyList(), Object.class, false,
        null, false, false, false, false),
    /**
     * The name of the provider, by which edge providers name their vertex providers.
     */
    NAME(Collections.emptyList(), Collections.emptyList(), String.class, true,
        null, false, false, false, false),
    /**
     * The label of the entities; the provider name when not given.
     */
    LABEL(Collections.emptyList(), Collections.emptyList(), String.class, false,
        null, false, false, false, false),
    /**
     * Marked required (fourth argument); getFormat casts it to ProviderFormat, and the base
     * class's validate passes its text form into the property checks.
     */
    FORMAT(Collections.emptyList(), Collections.emptyList(), ProviderFormat.class, true,
        null, false, false, false, false),
    /**
     * An array field (sixth argument true) whose factory default is an empty list rather than
     * null.
     */
    PROPS(Collections.emptyList(), Collections.emptyList(), GraphPropertyConfig.class, false,
        Collections.emptyList(), true, false, false, false),
    /**
     * The factories and builders set it when it is absent: LONG for an edge provider, INTEGER otherwise.
     */
    KEY_TYPE(Collections.emptyList(), Collections.emptyList(), IdType.class, false,
        IdType.LONG, false, false, false, false),
    /**
     * Naming both this and DESTINATION_VERTEX_PROVIDER makes the provider an edge provider; the
     * builder checks both to choose the KEY_TYPE default and the create-key-mapping default.
     */
    SOURCE_VERTEX_PROVIDER(Collections.emptyList(), Collections.emptyList(), String.class, false,
        null, false, false, false, false),
    /**
     * Null for a vertex provider; see SOURCE_VERTEX_PROVIDER.
     */
    DESTINATION_VERTEX_PROVIDER(Collections.emptyList(), Collections.emptyList(), String.class, false,
        null, false, false, false, false),
    /**
     * The factory default is an empty map, and the value is read back as a ProviderLoadingConfig;
     * isKeyMappingEnabled in the base class reads its create-key-mapping flag.
     */
    LOADING(Collections.emptyList(), Collections.emptyList(), ProviderLoadingConfig.class, false,
        Collections.emptyMap(), false, false, false, false),
    /**
     * Defaults to true, so with the default, isKeyMappingEnabled depends only on the loading
     * option.
     */
    HAS_KEYS(Collections.emptyList(), Collections.emptyList(), Boolean.class, false,
        true, false, false, false, false),
    /**
     * Has the same empty-map default as LOADING and is read back as a GraphErrorHandlingConfig.
     */
    ERROR_HANDLING(Collections.emptyList(), Collections.emptyList(), GraphErrorHandlingConfig.class, false,
        Collections.emptyMap(), false, false, false, false),
    /**
     * The format fields are lists of patterns tried in order.
     */
    LOCAL_DATE_FORMAT(Collections.emptyList(), Collections.emptyList(), String.class, false,
        Arrays.asList("yyyy-M[M]-d[d]", "M[M]/d[d]/yyyy", "d[d]-MMM-yyyy", "d[d]-M[M]-yyyy",
            "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSS[SSS]]][XXX]",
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
     * The character between the components of a vector property value.
     */
    VECTOR_COMPONENT_DELIMITER(Collections.emptyList(), Collections.emptyList(), Character.class, false,
        ';', false, false, false, false),
    /**
     * A free-form map, empty by default, that getAttributes returns without conversion.
     */
    ATTRIBUTES(Collections.emptyList(), Collections.emptyList(), Map.class, false,
        Collections.emptyMap(), false, false, false, false),
    /**
     * The only field flagged both sensitive and hidden (the last two arguments):
     * hiddenSensitiveData masks it in toString, and since it has no getter, equals and the builder
     * read it straight from the values map.
     */
    PASSWORD(Collections.emptyList(), Collections.emptyList(), String.class, false,
        null, false, false, true, true),
    /**
     * The alias under which the password is stored in the keystore.
     */
    KEYSTORE_ALIAS(Collections.emptyList(), Collections.emptyList(), String.class, false,
        null, false, false, false, false);

    /**
     * Each member mirrors one constructor argument; only defaultVal is computed rather than stored
     * as passed.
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

    Field(List<String> aliases, List<String> singletonListAliases, Class<?> type, boolean required,
        Object factoryDefaultVal, boolean array, boolean path, boolean sensitive, boolean hidden) {
      this.aliases = aliases;
      this.singletonListAliases = singletonListAliases;
      this.type = type;
      this.required = required;
      // The factory default goes through AbstractConfig.getDefault together with this config's
      // resource name, so the stored default is whatever that call returns, not necessarily the
      // literal written in the constant.
      this.defaultVal = AbstractConfig.getDefault("file.entity.provider.json", this, factoryDefaultVal);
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
      return name().toLowerCase();
    }

    @Override
    public String toString() {
      // Printing a field gives its key, e.g. KEY_COLUMN prints as key_column.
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
   * Reads the stream into a raw map with ConfigParser.parseRaw and then parses that map; read
   * errors surface as IOException.
   */
  public static FileEntityProviderConfig parse(InputStream is, boolean strict, String parentPath)
      throws IOException {
    return parse(ConfigParser.parseRaw(is), strict, parentPath);
  }

  /**
   * A package-private variant that lets the caller choose whether hidden fields such as PASSWORD
   * are parsed; the builder calls it with true.
   */
  static FileEntityProviderConfig parse(InputStream is, boolean strict, String parentPath,
      boolean parseHiddenValues) throws IOException {
    return parse(ConfigParser.parseRaw(is), strict, parentPath, parseHiddenValues);
  }

  /**
   * Only the raw entries that no field names are kept as the leftover values.
   */
  public static FileEntityProviderConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath);
    return new FileEntityProviderConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
  }

  /**
   * Same as the public map overload, except that parseHiddenValues is passed on to ConfigParser.
   */
  static FileEntityProviderConfig parse(Map<String, Object> raw, boolean strict, String parentPath,
      boolean parseHiddenValues) {
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath, parseHiddenValues);
    return new FileEntityProviderConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
  }

  /**
   * Properties yield no leftover entries here: null is passed, and the constructor turns it into
   * an empty map.
   */
  public static FileEntityProviderConfig parse(Properties props, boolean strict) {
    ParseResult<Field> pr = PropertiesConfigParser.parse(props, Field.values(), strict);
    return new FileEntityProviderConfig(pr.getValues(), null, pr.getDefaults());
  }

  /**
   * Enum values() returns a new array on each call, so a caller may change the result without
   * affecting Field.
   */
  public static Field[] getConfigFields() {
    return Field.values();
  }

  /**
   * values holds every parsed field, defaulted ones included; defaults records which were filled in.
   */
  private final Map<Field, Object> values;
  private final Set<Field> defaults;
  /**
   * Never null: the constructor replaces null with an empty immutable map.
   */
  private final Map<String, Object> leftoverValues;

  /**
   * Keeps the given values and defaults maps by reference; initialize() is called only after all
   * three fields are assigned.
   */
  protected FileEntityProviderConfig(Map<Field, Object> values, Map<String, Object> leftoverValues,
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
   * True when no field was given explicitly; a config that holds only defaulted values counts as
   * empty.
   */
  public boolean isEmpty() {
    return getValuesWithoutDefaults().isEmpty();
  }

  /**
   * True when the field's value was filled in by a default rather than taken from the input.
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

  /**
   * Masks sensitive values by default.
   */
  @Override
  public String toString() {
    return toString(true);
  }

  /**
   * @param hideSensitiveData whether sensitive values such as passwords are masked
   */
  public String toString(boolean hideSensitiveData) {
    // canSerialize comes from the base class; when it returns false, the method throws instead of
    // writing JSON.
    if (!canSerialize()) {
      throw new UnsupportedOperationException("some objects part of this config cannot be serialized");
    }
    try {
      // Without masking, the config itself is serialized, which through @JsonValue means
      // getValuesWithoutDefaults, so an explicitly given password is written as is.
      Object configValues = hideSensitiveData ? hiddenSensitiveData() : this;
      return ConfigJsonUtil.toJson(configValues);
    } catch (IOException e) {
      // Serialization errors are rethrown unchecked so that toString() needs no throws clause.
      throw new RuntimeException(e);
    }
  }

  /**
   * Starts from the explicit values, then overwrites each sensitive field present in values,
   * defaulted or not, with a fixed mask; a sensitive field that is absent from values is not
   * added.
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
   * Copies this config into a new builder; the builder's copyFrom also takes the password from the
   * raw values.
   */
  @Override
  public FileEntityProviderConfigBuilder toEntityProviderConfigBuilder() {
    return new FileEntityProviderConfigBuilder().copyFrom(this);
  }

  /**
   * Each getter returns the stored entry cast to the field's type, or null when the map has no
   * entry for that field.
   */
  public String getUri() {
    return (String) values.get(Field.URI);
  }

  public String getSeparator() {
    return (String) values.get(Field.SEPARATOR);
  }

  public Object getKeyColumn() {
    return values.get(Field.KEY_COLUMN);
  }

  public Object getSourceColumn() {
    return values.get(Field.SOURCE_COLUMN);
  }

  public Object getDestinationColumn() {
    return values.get(Field.DESTINATION_COLUMN);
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

  @SuppressWarnings("unchecked")
  @Override
  public List<GraphPropertyConfig> getProps() {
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

  /**
   * Boxed, so it can be null when absent; isKeyMappingEnabled compares it with Boolean.TRUE to
   * cope with that.
   */
  @Override
  public Boolean hasKeys() {
    return (Boolean) values.get(Field.HAS_KEYS);
  }

  @Override
  public GraphErrorHandlingConfig getErrorHandling() {
    return (GraphErrorHandlingConfig) values.get(Field.ERROR_HANDLING);
  }

  @SuppressWarnings("unchecked")
  @Override
  public List<String> getLocalDateFormat() {
    return (List<String>) values.get(Field.LOCAL_DATE_FORMAT);
  }

  @SuppressWarnings("unchecked")
  @Override
  public List<String> getTimeFormat() {
    return (List<String>) values.get(Field.TIME_FORMAT);
  }

  @SuppressWarnings("unchecked")
  @Override
  public List<String> getTimestampFormat() {
    return (List<String>) values.get(Field.TIMESTAMP_FORMAT);
  }

  @SuppressWarnings("unchecked")
  @Override
  public List<String> getTimeWithTimezoneFormat() {
    return (List<String>) values.get(Field.TIME_WITH_TIMEZONE_FORMAT);
  }

  @SuppressWarnings("unchecked")
  @Override
  public List<String> getTimestampWithTimezoneFormat() {
    return (List<String>) values.get(Field.TIMESTAMP_WITH_TIMEZONE_FORMAT);
  }

  @Override
  public Character getVectorComponentDelimiter() {
    return (Character) values.get(Field.VECTOR_COMPONENT_DELIMITER);
  }

  @SuppressWarnings("rawtypes")
  @Override
  public Map getAttributes() {
    return (Map) values.get(Field.ATTRIBUTES);
  }

  @Override
  public String getKeystoreAlias() {
    return (String) values.get(Field.KEYSTORE_ALIAS);
  }

  /**
   * Compares all 24 fields one at a time and ignores the defaults set and the leftover values, so
   * a value given explicitly equals the same value filled in by default. The key types that the
   * base class holds are not compared.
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
    final FileEntityProviderConfig other = (FileEntityProviderConfig) obj;
    if (!Objects.equals(getUri(), other.getUri())) {
      return false;
    }
    if (!Objects.equals(getSeparator(), other.getSeparator())) {
      return false;
    }
    if (!Objects.equals(getKeyColumn(), other.getKeyColumn())) {
      return false;
    }
    if (!Objects.equals(getSourceColumn(), other.getSourceColumn())) {
      return false;
    }
    if (!Objects.equals(getDestinationColumn(), other.getDestinationColumn())) {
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
    if (!Objects.equals(getAttributes(), other.getAttributes())) {
      return false;
    }
    if (!Objects.equals(getKeystoreAlias(), other.getKeystoreAlias())) {
      return false;
    }
    // PASSWORD has no getter, so the raw entries are compared.
    if (!Objects.equals(values.get(Field.PASSWORD), other.values.get(Field.PASSWORD))) {
      return false;
    }
    return true;
  }
}
