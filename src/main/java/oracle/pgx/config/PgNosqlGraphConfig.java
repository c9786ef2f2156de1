/*
 * Holds the parsed settings of a graph read through a NoSQL database engine, and builds them from
 * a JSON stream, a raw map or Properties. The nested Field enum describes every accepted key: its
 * value type, aliases, whether it is required, an array, a path, sensitive or hidden, and its
 * default. Each parse overload hands the input together with Field.values() to a parser and wraps
 * the returned values, default set and leftovers in a new instance, whose constructor then calls
 * initialize(). Typed getters cast entries of one shared values map, getValuesWithoutDefaults
 * drives JSON output, and toString can mask sensitive fields.
 */
package oracle.pgx.config;

import com.fasterxml.jackson.annotation.JsonValue;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;

import oracle.pgx.common.types.IdStrategy;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.util.ConfigJsonUtil;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static java.util.Collections.emptyMap;

/**
 * Configuration for one graph, held as parsed values keyed by Field. It also keeps the set of
 * fields that fell back to a default, and the raw input entries that no field names.
 */
public class PgNosqlGraphConfig extends AbstractPgNosqlGraphConfig {
    /**
     * Each constant's arguments are, in order: key aliases, singleton-list key aliases, value
     * type, required, factory default, array, path, sensitive, hidden. HOSTS, STORE_NAME and NAME
     * are the only required fields, no field is a path, and PASSWORD is the only one marked
     * sensitive or hidden.
     */
    public enum Field implements ConfigField {
        /**
         * An array field; its getter casts the stored value to a List of strings, as do the
         * getters of the other array fields, the five format fields.
         */
        HOSTS(emptyList(), emptyList(), String.class, true, emptyList(), true, false, false, false),
        STORE_NAME(emptyList(), emptyList(), String.class, true, null, false, false, false, false),
        /**
         * The getter casts this value to Integer, so the stored value must be an Integer; the
         * factory default is 5000 milliseconds.
         */
        REQUEST_TIMEOUT_MS(emptyList(), emptyList(), Integer.class, false, 5000, false, false, false, false),
        USERNAME(emptyList(), emptyList(), String.class, false, null, false, false, false, false),
        /**
         * The field default is NOSQL; PgNosqlGraphConfigBuilder also sets NOSQL in its constructor,
         * so the config it writes names its engine.
         */
        DB_ENGINE(emptyList(), emptyList(), DbEngine.class, false, DbEngine.NOSQL, false, false, false, false),
        NAME(emptyList(), emptyList(), String.class, true, null, false, false, false, false),
        MAX_NUM_CONNECTIONS(emptyList(), emptyList(), Integer.class, false, 8, false, false, false, false),
        OPTIMIZED_FOR(emptyList(), emptyList(), GraphOptimizedFor.class, false, GraphOptimizedFor.READ, false, false,
                false, false),
        PARTITION_WHILE_LOADING(emptyList(), emptyList(), PartitionWhileLoading.class, false, null, false, false,
                false, false),
        VERTEX_ID_STRATEGY(emptyList(), emptyList(), IdStrategy.class, false, null, false, false, false, false),
        EDGE_ID_STRATEGY(emptyList(), emptyList(), IdStrategy.class, false, null, false, false, false, false),
        /**
         * The value "node_id_type" is listed as a key alias. PgNosqlGraphConfigFactory puts
         * IdType.LONG under this key when it finds no value, so configs made through that factory
         * do not fall back to the null factory default.
         */
        VERTEX_ID_TYPE(asList("node_id_type"), emptyList(), IdType.class, false, null, false, false, false, false),
        EDGE_ID_TYPE(emptyList(), emptyList(), IdType.class, false, null, false, false, false, false),
        FORMAT(emptyList(), emptyList(), Format.class, false, null, false, false, false, false),
        ARRAY_COMPACTION_THRESHOLD(emptyList(), emptyList(), Double.class, false, 0.2, false, false, false, false),
        /**
         * The value "node_props" is listed as a key alias; as an array of GraphPropertyConfig,
         * getVertexProps reads it back as a List.
         */
        VERTEX_PROPS(asList("node_props"), emptyList(), GraphPropertyConfig.class, false, emptyList(), true, false,
                false, false),
        EDGE_PROPS(emptyList(), emptyList(), GraphPropertyConfig.class, false, emptyList(), true, false, false, false),
        /**
         * The value "loading_options" is listed as a key alias; unlike the array fields, its
         * factory default is an empty map, not an empty list.
         */
        LOADING(asList("loading_options"), emptyList(), GraphLoadingConfig.class, false, emptyMap(), false, false,
                false, false),
        EXTERNAL_STORES(emptyList(), emptyList(), ExternalStoreConfig.class, false, emptyList(), true, false, false,
                false),
        ERROR_HANDLING(emptyList(), emptyList(), GraphErrorHandlingConfig.class, false, emptyMap(), false, false,
                false, false),
        /**
         * The default for each format field is an ordered list of several pattern strings rather
         * than a single pattern, and the getter returns that list as stored.
         */
        LOCAL_DATE_FORMAT(emptyList(), emptyList(), String.class, false,
                asList("yyyy-M[M]-d[d]", "M[M]/d[d]/yyyy", "d[d]-MMM-yyyy", "d[d]-M[M]-yyyy",
                        "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSS[SSS]]][XXX]", "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"),
                true, false, false, false),
        TIME_FORMAT(emptyList(), emptyList(), String.class, false,
                asList("h[h]:m[m][:s[s][.SSS]] a[ XXX]", "[yyyy-MM-dd'T']H[H]:m[m][:s[s][.SSS[SSS]]][XXX]",
                        "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"),
                true, false, false, false),
        TIMESTAMP_FORMAT(emptyList(), emptyList(), String.class, false,
                asList("yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSS[SSS]]][XXX]", "yyyy-MM-dd H[H]:m[m][:s[s][.SSS[SSS]]][XXX]",
                        "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"),
                true, false, false, false),
        TIME_WITH_TIMEZONE_FORMAT(emptyList(), emptyList(), String.class, false,
                asList("h[h]:m[m][:s[s]] a[ XXX]", "[yyyy-MM-dd'T']H[H]:m[m][:s[s][.SSS[SSS]]][XXX]",
                        "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"),
                true, false, false, false),
        TIMESTAMP_WITH_TIMEZONE_FORMAT(emptyList(), emptyList(), String.class, false,
                asList("yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSS[SSS]]][XXX]", "yyyy-MM-dd H[H]:m[m][:s[s][.SSS[SSS]]][XXX]",
                        "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"),
                true, false, false, false),
        /**
         * The delimiter is typed Character with ';' as its factory default; POINT2D, declared on
         * the following line, is a String defaulting to "0.0 0.0".
         */
        VECTOR_COMPONENT_DELIMITER(emptyList(), emptyList(), Character.class, false, ';', false, false, false,
                false), POINT2D(emptyList(), emptyList(), String.class, false, "0.0 0.0", false, false, false, false),
        ATTRIBUTES(emptyList(), emptyList(), Map.class, false, emptyMap(), false, false, false, false),
        /**
         * PASSWORD has no typed getter in this class, so equals, the builder's copyFrom and
         * hiddenSensitiveData read it straight from the values map by key.
         */
        PASSWORD(emptyList(), emptyList(), String.class, false, null, false, false, true, true),
        KEYSTORE_ALIAS(emptyList(), emptyList(), String.class, false, null, false, false, false, false);

        /**
         * Metadata set once in the constructor and exposed through the ConfigField getters below.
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
            // The stored default is whatever AbstractConfig.getDefault returns for the
            // "pg.nosql.graph.json" resource and this field, given the literal as the factory
            // default, so getDefaultVal need not equal the literal written in the constant.
            this.defaultVal = AbstractConfig.getDefault("pg.nosql.graph.json", this, factoryDefaultVal);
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
            // The key is the constant name in lower case; for example, VERTEX_ID_TYPE becomes
            // "vertex_id_type". With @JsonValue, Jackson writes the enum as this key.
            return name().toLowerCase();
        }

        @Override
        public String toString() {
            // Returning the key makes string conversion of a field match its JSON key.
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
     * Reads the stream into a raw map first, then delegates to the map overload with the same
     * strict flag and parent path.
     */
    public static PgNosqlGraphConfig parse(InputStream is, boolean strict, String parentPath) throws IOException {
        return parse(ConfigParser.parseRaw(is), strict, parentPath);
    }

    /**
     * Package-private variant that also forwards parseHiddenValues; PgNosqlGraphConfigFactory
     * reaches this path through the map overload below.
     */
    static PgNosqlGraphConfig parse(InputStream is, boolean strict, String parentPath, boolean parseHiddenValues) throws IOException {
        return parse(ConfigParser.parseRaw(is), strict, parentPath, parseHiddenValues);
    }

    /**
     * Only the raw entries that no field names are kept as leftoverValues.
     */
    public static PgNosqlGraphConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
        // strict and parentPath are passed to ConfigParser unchanged; the instance is built from
        // the parsed values, leftovers and default set of the ParseResult.
        ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath);
        return new PgNosqlGraphConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
    }

    static PgNosqlGraphConfig parse(Map<String, Object> raw, boolean strict, String parentPath, boolean parseHiddenValues) {
        ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath, parseHiddenValues);
        return new PgNosqlGraphConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
    }

    /**
     * Properties input has no parent path and no leftovers; the null passed here becomes an empty
     * map in the constructor.
     */
    public static PgNosqlGraphConfig parse(Properties props, boolean strict) {
        ParseResult<Field> pr = PropertiesConfigParser.parse(props, Field.values(), strict);
        return new PgNosqlGraphConfig(pr.getValues(), null, pr.getDefaults());
    }

    /**
     * Field.values() returns a new array on each call, so a caller may change it without affecting
     * the enum.
     */
    public static Field[] getConfigFields() {
        return Field.values();
    }

    /**
     * values includes fields that fell back to a default; defaults names those fields, so callers
     * can tell given values from filled ones.
     */
    private final Map<Field, Object> values;
    private final Set<Field> defaults;
    private final Map<String, Object> leftoverValues;

    protected PgNosqlGraphConfig(Map<Field, Object> values, Map<String, Object> leftoverValues, Set<Field> defaults) {
        this.values = values;
        // Replaces a null leftover map with an empty one, so getLeftoverValues never returns null.
        this.leftoverValues = leftoverValues == null ? emptyMap() : leftoverValues;
        this.defaults = defaults;
        // Called only after all three fields are assigned, so any getter that initialize calls
        // sees populated state.
        initialize();
    }

    @Override
    public Map<Field, Object> getValues() {
        return values;
    }

    public boolean isEmpty() {
        // True when every entry in values came from a default; for example, values {NAME,
        // MAX_NUM_CONNECTIONS} with both in defaults gives an empty map and so true.
        return getValuesWithoutDefaults().isEmpty();
    }

    public boolean hasDefaultValue(Field field) {
        return defaults.contains(field);
    }

    @JsonValue
    public Map<Field, Object> getValuesWithoutDefaults() {
        // Works on a copy so the stored map stays unchanged; for example, values {NAME: "g",
        // MAX_NUM_CONNECTIONS: 8} with defaults {MAX_NUM_CONNECTIONS} yields {NAME: "g"}.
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
        // The plain toString masks sensitive values by default.
        return this.toString(true);
    }


    public String toString(boolean hideSensitiveData) {
        // Checks canSerialize before any JSON work and throws UnsupportedOperationException when
        // it reports false.
        if (!canSerialize()) {
            throw new UnsupportedOperationException("some objects part of this config cannot be serialized");
        }

        try {
            // Unmasked output serializes this config, which Jackson turns into
            // getValuesWithoutDefaults through @JsonValue; masked output serializes a copy of that
            // map with sensitive entries replaced.
            Object configValues = hideSensitiveData ? hiddenSensitiveData() : this;
            return ConfigJsonUtil.toJson(configValues);
        } catch (IOException e) {
            // The checked IOException from JSON writing is wrapped so both toString methods can be
            // called without a throws clause.
            throw new RuntimeException(e);
        }
    }

    private final Map<Field, Object> hiddenSensitiveData() {
        // Starts from the values without defaults, then loops over every key of values, so a
        // sensitive field held only as a default still shows up masked; for example, {NAME: "g",
        // PASSWORD: "x"} yields {NAME: "g", PASSWORD: "*******"}.
        Map<Field, Object> hiddenValues = new HashMap<>(getValuesWithoutDefaults());

        for (Field f : values.keySet()) {
            if (f.isSensitive()) {
                hiddenValues.put(f, "*******");
            }
        }
        return hiddenValues;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<String> getHosts() {
        // Each typed getter reads one entry of values and casts it, returning null when the entry
        // is absent.
        return (List<String>) values.get(Field.HOSTS);
    }

    @Override
    public String getStoreName() {
        return (String) values.get(Field.STORE_NAME);
    }

    public Integer getRequestTimeoutMs() {
        return (Integer) values.get(Field.REQUEST_TIMEOUT_MS);
    }

    public String getUsername() {
        return (String) values.get(Field.USERNAME);
    }

    @Override
    public DbEngine getDbEngine() {
        return (DbEngine) values.get(Field.DB_ENGINE);
    }

    @Override
    public String getName() {
        return (String) values.get(Field.NAME);
    }

    @Override
    public Integer getMaxNumConnections() {
        return (Integer) values.get(Field.MAX_NUM_CONNECTIONS);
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
    public Format getFormat() {
        return (Format) values.get(Field.FORMAT);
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
    @SuppressWarnings("unchecked")
    public Map getAttributes() {
        return (Map) values.get(Field.ATTRIBUTES);
    }

    @Override
    public String getKeystoreAlias() {
        return (String) values.get(Field.KEYSTORE_ALIAS);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object obj) {
        // Null and identity checks run before the class check, and an object of any other class, a
        // subclass included, is never equal.
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        PgNosqlGraphConfig other = (PgNosqlGraphConfig) obj;
        // Hosts are compared as sets, so order and repeats do not matter; for example, [a, b]
        // equals [b, a, a].
        if (!Objects.equals(new HashSet(this.getHosts()), new HashSet(other.getHosts()))) {
            return false;
        }
        if (!Objects.equals(this.getStoreName(), other.getStoreName())) {
            return false;
        }
        if (!Objects.equals(this.getRequestTimeoutMs(), other.getRequestTimeoutMs())) {
            return false;
        }
        if (!Objects.equals(this.getUsername(), other.getUsername())) {
            return false;
        }
        if (!Objects.equals(this.getDbEngine(), other.getDbEngine())) {
            return false;
        }
        if (!Objects.equals(this.getName(), other.getName())) {
            return false;
        }
        if (!Objects.equals(this.getMaxNumConnections(), other.getMaxNumConnections())) {
            return false;
        }
        if (!Objects.equals(this.getOptimizedFor(), other.getOptimizedFor())) {
            return false;
        }
        if (!Objects.equals(this.getPartitionWhileLoading(), other.getPartitionWhileLoading())) {
            return false;
        }
        // The id strategies and id types are compared through the inherited getValidated methods,
        // not the raw getters above.
        if (!Objects.equals(this.getValidatedVertexIdStrategy(), other.getValidatedVertexIdStrategy())) {
            return false;
        }
        if (!Objects.equals(this.getValidatedEdgeIdStrategy(), other.getValidatedEdgeIdStrategy())) {
            return false;
        }
        if (!Objects.equals(this.getValidatedVertexIdType(), other.getValidatedVertexIdType())) {
            return false;
        }
        if (!Objects.equals(this.getValidatedEdgeIdType(), other.getValidatedEdgeIdType())) {
            return false;
        }
        if (!Objects.equals(this.getFormat(), other.getFormat())) {
            return false;
        }
        if (!Objects.equals(this.getArrayCompactionThreshold(), other.getArrayCompactionThreshold())) {
            return false;
        }
        if (!Objects.equals(this.getVertexProps(), other.getVertexProps())) {
            return false;
        }
        if (!Objects.equals(this.getEdgeProps(), other.getEdgeProps())) {
            return false;
        }
        if (!Objects.equals(this.getLoading(), other.getLoading())) {
            return false;
        }
        if (!Objects.equals(this.getExternalStores(), other.getExternalStores())) {
            return false;
        }
        if (!Objects.equals(this.getErrorHandling(), other.getErrorHandling())) {
            return false;
        }
        if (!Objects.equals(this.getLocalDateFormat(), other.getLocalDateFormat())) {
            return false;
        }
        if (!Objects.equals(this.getTimeFormat(), other.getTimeFormat())) {
            return false;
        }
        if (!Objects.equals(this.getTimestampFormat(), other.getTimestampFormat())) {
            return false;
        }
        if (!Objects.equals(this.getTimeWithTimezoneFormat(), other.getTimeWithTimezoneFormat())) {
            return false;
        }
        if (!Objects.equals(this.getTimestampWithTimezoneFormat(), other.getTimestampWithTimezoneFormat())) {
            return false;
        }
        if (!Objects.equals(this.getVectorComponentDelimiter(), other.getVectorComponentDelimiter())) {
            return false;
        }
        if (!Objects.equals(this.getPoint2d(), other.getPoint2d())) {
            return false;
        }
        if (!Objects.equals(this.getAttributes(), other.getAttributes())) {
            return false;
        }
        // The password is compared straight from each config's values map.
        if (!Objects.equals(values.get(Field.PASSWORD), other.values.get(Field.PASSWORD))) {
            return false;
        }
        if (!Objects.equals(this.getKeystoreAlias(), other.getKeystoreAlias())) {
            return false;
        }
        // Leftover values and the default set take no part in the comparison; only the listed
        // fields decide equality.
        return true;
    }
}
