/*
 * Holds the settings for loading a graph from an RDF file as a map from Field constants to values,
 * plus the set of constants whose entries came from defaults and any leftover raw entries the
 * parser returns. Each parse overload reduces its input (JSON read from a stream, a map that is
 * already parsed, or Java properties) to a ParseResult and passes its three parts to the
 * constructor, which calls the inherited initialize last. Typed getters cast entries out of the
 * shared values map, while isEmpty and JSON output look only at entries not listed as defaults.
 * RdfGraphConfigBuilder reads those same non-default entries back through copyFrom.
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
 * Config for a graph read from an RDF file.
 */
public class RdfGraphConfig extends GraphConfig {

    /**
     * Each constant describes one config key, the lower-cased constant name. Arguments: aliases,
     * singleton-list aliases, type, required, factory default, array, path, sensitive, hidden.
     */
    public enum Field implements ConfigField {
        FORMAT(Collections.emptyList(), Collections.emptyList(), Format.class, false, null, false, false, false, false),

        NAME(Collections.emptyList(), Collections.emptyList(), String.class, false, null, false, false, false, false),

        /**
         * The location of the RDF file; a relative path is resolved against the folder of the
         * config file.
         */
        URI(Collections.emptyList(), Collections.emptyList(), String.class, false, null, false, true, false, false),

        /**
         * The vertex and edge id strategies have null factory defaults, and equals compares them,
         * and the vertex id type, through the inherited getValidated accessors rather than these
         * raw getters.
         */
        VERTEX_ID_STRATEGY(Collections.emptyList(), Collections.emptyList(), IdStrategy.class, false, null, false, false, false, false),

        EDGE_ID_STRATEGY(Collections.emptyList(), Collections.emptyList(), IdStrategy.class, false, null, false, false, false, false),

        /**
         * node_id_type is listed as an alias key for this field, as node_props is for VERTEX_PROPS
         * and loading_options for LOADING.
         */
        VERTEX_ID_TYPE(Arrays.asList("node_id_type"), Collections.emptyList(), IdType.class, false, null, false, false, false, false),

        /**
         * Factory default READ; like every factory default here it goes through
         * AbstractConfig.getDefault in the constructor before it is stored.
         */
        OPTIMIZED_FOR(Collections.emptyList(), Collections.emptyList(), GraphOptimizedFor.class, false, GraphOptimizedFor.READ, false, false, false, false),

        PARTITION_WHILE_LOADING(Collections.emptyList(), Collections.emptyList(), PartitionWhileLoading.class, false, null, false, false, false, false),

        /**
         * Factory default 0.2, a Double literal, matching the Double cast in
         * getArrayCompactionThreshold.
         */
        ARRAY_COMPACTION_THRESHOLD(Collections.emptyList(), Collections.emptyList(), Double.class, false, 0.2, false, false, false, false),

        /**
         * array is true, so the value is a list of GraphPropertyConfig entries, and the factory
         * default is an empty list rather than null.
         */
        VERTEX_PROPS(Arrays.asList("node_props"), Collections.emptyList(), GraphPropertyConfig.class, false, Collections.emptyList(), true, false, false, false),

        EDGE_PROPS(Collections.emptyList(), Collections.emptyList(), GraphPropertyConfig.class, false, Collections.emptyList(), true, false, false, false),

        /**
         * Not an array field; its factory default is an empty map.
         */
        LOADING(Arrays.asList("loading_options"), Collections.emptyList(), GraphLoadingConfig.class, false, Collections.emptyMap(), false, false, false, false),

        ERROR_HANDLING(Collections.emptyList(), Collections.emptyList(), GraphErrorHandlingConfig.class, false, Collections.emptyMap(), false, false, false, false),

        EXTERNAL_STORES(Collections.emptyList(), Collections.emptyList(), ExternalStoreConfig.class, false, Collections.emptyList(), true, false, false, false),

        /**
         * String type with array set, so the value is a list of patterns and getLocalDateFormat
         * casts it to List<String>; the factory default holds six patterns in a fixed order.
         */
        LOCAL_DATE_FORMAT(Collections.emptyList(), Collections.emptyList(), String.class, false, Arrays.asList("yyyy-M[M]-d[d]", "M[M]/d[d]/yyyy", "d[d]-MMM-yyyy", "d[d]-M[M]-yyyy", "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSS[SSS]]][XXX]", "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"), true, false, false, false),

        /**
         * This and the three timestamp and time zone format fields below are also String lists
         * with array set, each with three default patterns.
         */
        TIME_FORMAT(Collections.emptyList(), Collections.emptyList(), String.class, false, Arrays.asList("h[h]:m[m][:s[s][.SSS]] a[ XXX]", "[yyyy-MM-dd'T']H[H]:m[m][:s[s][.SSS[SSS]]][XXX]", "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"), true, false, false, false),

        TIMESTAMP_FORMAT(Collections.emptyList(), Collections.emptyList(), String.class, false, Arrays.asList("yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSS[SSS]]][XXX]", "yyyy-MM-dd H[H]:m[m][:s[s][.SSS[SSS]]][XXX]", "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"), true, false, false, false),

        TIME_WITH_TIMEZONE_FORMAT(Collections.emptyList(), Collections.emptyList(), String.class, false, Arrays.asList("h[h]:m[m][:s[s]] a[ XXX]", "[yyyy-MM-dd'T']H[H]:m[m][:s[s][.SSS[SSS]]][XXX]", "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"), true, false, false, false),

        TIMESTAMP_WITH_TIMEZONE_FORMAT(Collections.emptyList(), Collections.emptyList(), String.class, false, Arrays.asList("yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSS[SSS]]][XXX]", "yyyy-MM-dd H[H]:m[m][:s[s][.SSS[SSS]]][XXX]", "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"), true, false, false, false),

        /**
         * The factory default is the char ';', autoboxed to Character, which is what
         * getVectorComponentDelimiter casts to.
         */
        VECTOR_COMPONENT_DELIMITER(Collections.emptyList(), Collections.emptyList(), Character.class, false, ';', false, false, false, false),

        /**
         * Kept as a raw Map with an empty map as factory default; getAttributes returns it without
         * type parameters.
         */
        ATTRIBUTES(Collections.emptyList(), Collections.emptyList(), Map.class, false, Collections.emptyMap(), false, false, false, false);

        private final List<String> aliases;
        private final List<String> singletonListAliases;
        private final Class<?> type;
        private final boolean required;
        /**
         * Holds what AbstractConfig.getDefault returned, not the factory default that was passed
         * to the constructor.
         */
        private final Object defaultVal;
        private final boolean array;
        /**
         * True only for URI in this enum.
         */
        private final boolean path;
        /**
         * False for every constant here, so hiddenSensitiveData never masks anything in an RDF
         * config.
         */
        private final boolean sensitive;
        /**
         * False for every constant in this enum.
         */
        private final boolean hidden;

        Field(List<String> aliases, List<String> singletonListAliases, Class<?> type, boolean required, Object factoryDefaultVal, boolean array, boolean path, boolean sensitive, boolean hidden) {
            this.aliases = aliases;
            this.singletonListAliases = singletonListAliases;
            this.type = type;
            this.required = required;
            // Runs once per constant while the enum class is initialized, passing the resource
            // name rdf.graph.json, the constant and its factory default.
            this.defaultVal = AbstractConfig.getDefault("rdf.graph.json", this, factoryDefaultVal);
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

        @Override
        @JsonValue
        public String toKey() {
            // For example VERTEX_ID_TYPE becomes vertex_id_type; @JsonValue makes Jackson write a
            // Field as that string.
            return name().toLowerCase();
        }

        @Override
        public String toString() {
            // Matches toKey, so string concatenation and logging show the config key rather than
            // the constant name.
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
     * Reads the stream into a raw map with ConfigParser.parseRaw and hands it to the map overload;
     * parentPath travels unchanged to ConfigParser.parse.
     */
    public static RdfGraphConfig parse(InputStream is, boolean strict, String parentPath) throws IOException {
        return parse(ConfigParser.parseRaw(is), strict, parentPath);
    }

    /**
     * Package-private form that adds parseHiddenValues; RdfGraphConfigFactory calls the map form
     * of it.
     */
    static RdfGraphConfig parse(InputStream is, boolean strict, String parentPath, boolean parseHiddenValues) throws IOException {
        return parse(ConfigParser.parseRaw(is), strict, parentPath, parseHiddenValues);
    }

    public static RdfGraphConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
        // Field.values() gives the parser the full set of keys this config knows; strict is passed
        // through without being read here.
        ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath);
        return new RdfGraphConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
    }

    static RdfGraphConfig parse(Map<String, Object> raw, boolean strict, String parentPath, boolean parseHiddenValues) {
        ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath, parseHiddenValues);
        return new RdfGraphConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
    }

    /**
     * PropertiesConfigParser yields no leftover map, so null is passed and the constructor
     * replaces it with an empty map.
     */
    public static RdfGraphConfig parse(Properties props, boolean strict) {
        ParseResult<Field> pr = PropertiesConfigParser.parse(props, Field.values(), strict);
        return new RdfGraphConfig(pr.getValues(), null, pr.getDefaults());
    }

    /**
     * Enum.values() returns a new array on each call, so a caller may change it without affecting
     * the enum.
     */
    public static Field[] getConfigFields() {
        return Field.values();
    }

    /**
     * Every parsed entry, explicit or defaulted; all typed getters read from this map.
     */
    private final Map<Field, Object> values;
    /**
     * Fields whose entry in values came from a default; getValuesWithoutDefaults and
     * hasDefaultValue consult it.
     */
    private final Set<Field> defaults;
    /**
     * Never null after construction, even on the properties path.
     */
    private final Map<String, Object> leftoverValues;

    protected RdfGraphConfig(Map<Field, Object> values, Map<String, Object> leftoverValues, Set<Field> defaults) {
        this.values = values;
        this.leftoverValues = leftoverValues == null ? Collections.emptyMap() : leftoverValues;
        this.defaults = defaults;
        // Inherited initialize runs last, once values, leftovers and defaults are all assigned.
        initialize();
    }

    @Override
    public Map<Field, Object> getValues() {
        return values;
    }

    /**
     * @return true when no value was given explicitly
     */
    public boolean isEmpty() {
        // Example: if values holds only OPTIMIZED_FOR=READ and defaults contains OPTIMIZED_FOR,
        // the filtered map is empty and this returns true.
        return getValuesWithoutDefaults().isEmpty();
    }

    public boolean hasDefaultValue(Field field) {
        // Returns false for a field given explicitly in the input.
        return defaults.contains(field);
    }

    /**
     * Jackson serializes the whole config as this map, so JSON output omits defaulted entries;
     * each call builds a new HashMap, and changes to it do not reach the config.
     */
    @JsonValue
    public Map<Field, Object> getValuesWithoutDefaults() {
        Map<Field, Object> valuesWithoutDefaults = new HashMap<>(values);
        // Removing a field that values lacks does nothing, so a field in defaults without an entry
        // causes no error.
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
     * @param hideSensitiveData whether sensitive values are written as asterisks
     * @throws UnsupportedOperationException if some objects part of this config cannot be serialized
     */
    public String toString(boolean hideSensitiveData) {
        // canSerialize is inherited; the check runs before any JSON is built, in both modes.
        if (!canSerialize()) {
            throw new UnsupportedOperationException("some objects part of this config cannot be serialized");
        }
        try {
            // Passing this still serializes through the @JsonValue method
            // getValuesWithoutDefaults, so both branches omit defaulted entries and differ only in
            // masking.
            Object configValues = hideSensitiveData ? hiddenSensitiveData() : this;
            return ConfigJsonUtil.toJson(configValues);
        } catch (IOException e) {
            // ConfigJsonUtil.toJson declares IOException; it is rethrown unchecked so toString
            // needs no throws clause.
            throw new RuntimeException(e);
        }
    }

    /**
     * Starts from the non-default entries but walks values.keySet(), so a sensitive field holding
     * only a default would be added back masked; no Field here is sensitive, so for RDF the result
     * equals getValuesWithoutDefaults.
     */
    private Map<Field, Object> hiddenSensitiveData() {
        Map<Field, Object> hiddenValues = new HashMap<>(getValuesWithoutDefaults());
        for (Field f : values.keySet()) {
            if (f.isSensitive()) {
                // The mask is always seven asterisks, whatever the stored value, so its length
                // reveals nothing.
                hiddenValues.put(f, "*******");
            }
        }
        return hiddenValues;
    }

    @Override
    public Format getFormat() {
        // Returns null when values has no FORMAT entry; an entry of another type fails with
        // ClassCastException here, as in each getter below.
        return (Format) values.get(Field.FORMAT);
    }

    @Override
    public String getName() {
        return (String) values.get(Field.NAME);
    }

    public String getUri() {
        return (String) values.get(Field.URI);
    }

    /**
     * @return null: data read from a file needs no keystore
     */
    @Override
    public String getKeystoreAlias() {
        return null;
    }

    @Override
    public RdfGraphConfigBuilder toGraphConfigBuilder() {
        // copyFrom writes only the non-default entries into the builder, so defaulted values are
        // not copied as explicit ones.
        return new RdfGraphConfigBuilder().copyFrom(this);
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
    public GraphOptimizedFor getOptimizedFor() {
        return (GraphOptimizedFor) values.get(Field.OPTIMIZED_FOR);
    }

    @Override
    public PartitionWhileLoading getPartitionWhileLoading() {
        return (PartitionWhileLoading) values.get(Field.PARTITION_WHILE_LOADING);
    }

    @Override
    public Double getArrayCompactionThreshold() {
        return (Double) values.get(Field.ARRAY_COMPACTION_THRESHOLD);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<GraphPropertyConfig> getVertexProps() {
        // Unchecked cast: element types are not checked here, only when elements are read.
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
    public GraphErrorHandlingConfig getErrorHandling() {
        return (GraphErrorHandlingConfig) values.get(Field.ERROR_HANDLING);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<ExternalStoreConfig> getExternalStores() {
        return (List<ExternalStoreConfig>) values.get(Field.EXTERNAL_STORES);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<String> getLocalDateFormat() {
        // Returns the stored list itself; this getter makes no copy.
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

    @Override
    public Map getAttributes() {
        return (Map) values.get(Field.ATTRIBUTES);
    }

    /**
     * Compares every field value, defaulted or not; leftover values are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Exact class match, so an instance of a subclass never equals a plain RdfGraphConfig even
        // with the same values.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final RdfGraphConfig other = (RdfGraphConfig) obj;
        // Because defaults is not consulted, a value filled from a default and the same value
        // given explicitly compare equal; the id settings use the validated accessors, the rest
        // the raw getters.
        return Objects.equals(getFormat(), other.getFormat())
            && Objects.equals(getName(), other.getName())
            && Objects.equals(getUri(), other.getUri())
            && Objects.equals(getValidatedVertexIdStrategy(), other.getValidatedVertexIdStrategy())
            && Objects.equals(getValidatedEdgeIdStrategy(), other.getValidatedEdgeIdStrategy())
            && Objects.equals(getValidatedVertexIdType(), other.getValidatedVertexIdType())
            && Objects.equals(getOptimizedFor(), other.getOptimizedFor())
            && Objects.equals(getPartitionWhileLoading(), other.getPartitionWhileLoading())
            && Objects.equals(getArrayCompactionThreshold(), other.getArrayCompactionThreshold())
            && Objects.equals(getVertexProps(), other.getVertexProps())
            && Objects.equals(getEdgeProps(), other.getEdgeProps())
            && Objects.equals(getLoading(), other.getLoading())
            && Objects.equals(getErrorHandling(), other.getErrorHandling())
            && Objects.equals(getExternalStores(), other.getExternalStores())
            && Objects.equals(getLocalDateFormat(), other.getLocalDateFormat())
            && Objects.equals(getTimeFormat(), other.getTimeFormat())
            && Objects.equals(getTimestampFormat(), other.getTimestampFormat())
            && Objects.equals(getTimeWithTimezoneFormat(), other.getTimeWithTimezoneFormat())
            && Objects.equals(getTimestampWithTimezoneFormat(), other.getTimestampWithTimezoneFormat())
            && Objects.equals(getVectorComponentDelimiter(), other.getVectorComponentDelimiter())
            && Objects.equals(getAttributes(), other.getAttributes());
    }
}
