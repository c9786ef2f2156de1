package oracle.pgx.config;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static java.util.Collections.emptyMap;

import com.fasterxml.jackson.annotation.JsonValue;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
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

/**
 * Partitioned graph configuration. Contains all options related to the creation of a PGX graph.
 */
public class PartitionedGraphConfig extends AbstractPartitionedGraphConfig {

    /**
     * All the possible configuration fields.
     */
    public enum Field implements ConfigField {

        /**
         * Name of the partitioned graph given by the user. This is the name that clients will use to reference the
         * loaded graph.
         */
        NAME(emptyList(), emptyList(), String.class, true, null, false, false, false, false),

        /**
         * Name of the PG view.
         */
        PG_VIEW_NAME(emptyList(), emptyList(), String.class, false, null, false, false, false, false),

        /**
         * A list of queries.
         */
        QUERIES(emptyList(), emptyList(), String.class, false, null, true, false, false, false),

        /**
         * A list of prepared queries.
         */
        PREPARED_QUERIES(emptyList(), emptyList(), PreparedQueryConfig.class, false, null, true, false, false, false),

        /**
         * Whether this graph should be optimized for read or update operations.
         */
        OPTIMIZED_FOR(emptyList(), emptyList(), GraphOptimizedFor.class, false, GraphOptimizedFor.READ, false, false,
                false, false),

        /**
         * The type of vertex ID used for this graph: LONG or STRING.
         */
        VERTEX_ID_STRATEGY(emptyList(), emptyList(), IdStrategy.class, false, null, false, false, false, false),

        /**
         * The type of edge ID used for this graph: LONG or STRING.
         */
        EDGE_ID_STRATEGY(emptyList(), emptyList(), IdStrategy.class, false, null, false, false, false, false),

        /**
         * Integer ID mapping mode. Using 32-bit integer or long as node and edge IDs.
         */
        VERTEX_ID_TYPE(Arrays.asList("node_id_type"), emptyList(), IdType.class, false, null, false, false, false,
                false),

        /**
         * Integer ID mapping mode. Using 32-bit integer or long as node and edge IDs.
         */
        EDGE_ID_TYPE(emptyList(), emptyList(), IdType.class, false, null, false, false, false, false),

        /**
         * Defines the percentage of removed elements that will trigger a compaction when modifying an array-based
         * graph. The default value is 0.2 (=20%).
         */
        ARRAY_COMPACTION_THRESHOLD(emptyList(), emptyList(), Double.class, false, 0.2, false, false, false, false),

        /**
         * Vertex provider configuration.
         */
        VERTEX_PROVIDERS(emptyList(), emptyList(), EntityProviderConfig.class, false, emptyList(), true, false, false,
                false),

        /**
         * Edge provider configuration.
         */
        EDGE_PROVIDERS(emptyList(), emptyList(), EntityProviderConfig.class, false, emptyList(), true, false, false,
                false),

        /**
         * Loading configuration.
         */
        LOADING(Arrays.asList("loading_options"), emptyList(), GraphLoadingConfig.class, false, emptyMap(), false,
                false, false, false),

        /**
         * List of predefined data redaction rules that are configured on the PGX server.
         */
        REDACTION_RULES(emptyList(), emptyList(), PgxRedactionRuleConfig.class, false, emptyList(), true, false, false,
                false),

        /**
         * List of mapping between specific Entity part of this PGX graph (Vertex/Edge Label or Property) and the redaction rule to apply.
         */
        RULES_MAPPING(emptyList(), emptyList(), PgxRedactionRuleMappingConfig.class, false, emptyList(), true, false,
                false, false),

        /**
         * Maximum number of ES hits for a single request. It must match or be lower than the ES instance "max_result_window" configuration setting.
         */
        MAX_BATCH_SIZE(emptyList(), emptyList(), Integer.class, false, 10000, false, false, false, false),

        /**
         * The URL where the Elasticsearch REST service can be reached.
         */
        ES_URL(emptyList(), emptyList(), String.class, false, null, false, false, false, false),

        /**
         * The name of the Elasticsearch index containing the resource to be loaded into the PGX graph.
         */
        ES_INDEX_NAME(Arrays.asList("es_index_name"), emptyList(), String.class, false, null, false, false, false,
                false),

        /**
         * The IP address and port of the HTTP proxy.
         */
        PROXY_URL(emptyList(), emptyList(), String.class, false, null, false, false, false, false),

        /**
         * The duration by how far an ES query scroll time should be extended.
         */
        SCROLL_TIME(emptyList(), emptyList(), String.class, false, "1m", false, false, false, false),

        /**
         * Username that offers the READ privilege on the data source.
         */
        USERNAME(emptyList(), emptyList(), String.class, false, null, false, false, false, false),

        /**
         * The total number of connections that will be used by the Elasticsearch reader.
         */
        NUM_CONNECTIONS(emptyList(), emptyList(), Integer.class, false, "<no-of-CPUs>", false, false, false, false),

        /**
         * Username of the data connection.
         */
        SCHEMA(emptyList(), emptyList(), String.class, false, null, false, false, false, false),

        /**
         * The URL representing the JDBC data source that will be used by the JDBC reader.
         */
        JDBC_URL(emptyList(), emptyList(), String.class, false, null, false, false, false, false),

        /**
         * If the data connectivity URL is of a supported enterprise identity provider, this is the name of the data source object that has the connection information.
         */
        DATA_SOURCE_ID(emptyList(), emptyList(), String.class, false, null, false, false, false, false),

        /**
         * The total number of database records to be prefetched.
         */
        MAX_PREFETCHED_ROWS(emptyList(), emptyList(), Integer.class, false, 10000, false, false, false, false),

        /**
         * Graph error handling configuration.
         */
        ERROR_HANDLING(emptyList(), emptyList(), GraphErrorHandlingConfig.class, false, emptyMap(), false, false, false,
                false),


        /**
         * The format fields carry ordered lists of patterns as their defaults and set array to
         * true. As with the other array fields, String.class names the element type, and the
         * getters return List<String>.
         */
        LOCAL_DATE_FORMAT(emptyList(), emptyList(), String.class, false,
                asList("yyyy-M[M]-d[d]", "M[M]/d[d]/yyyy", "d[d]-MMM-yyyy", "d[d]-M[M]-yyyy",
                        "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSS[SSS]]][XXX]",
                        "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"), true, false, false, false),


        TIME_FORMAT(emptyList(), emptyList(), String.class, false,
                asList("h[h]:m[m][:s[s][.SSS]] a[ XXX]", "[yyyy-MM-dd'T']H[H]:m[m][:s[s][.SSS[SSS]]][XXX]",
                        "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"),
                true, false, false, false),


        TIMESTAMP_FORMAT(emptyList(), emptyList(), String.class, false,
                asList("yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSS[SSS]]][XXX]",
                        "yyyy-MM-dd H[H]:m[m][:s[s][.SSS[SSS]]][XXX]",
                        "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"),
                true, false, false, false),


        TIME_WITH_TIMEZONE_FORMAT(emptyList(), emptyList(), String.class, false,
                asList("h[h]:m[m][:s[s]] a[ XXX]", "[yyyy-MM-dd'T']H[H]:m[m][:s[s][.SSS[SSS]]][XXX]",
                        "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"),
                true, false, false, false),


        TIMESTAMP_WITH_TIMEZONE_FORMAT(emptyList(), emptyList(), String.class, false,
                asList("yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSS[SSS]]][XXX]",
                        "yyyy-MM-dd H[H]:m[m][:s[s][.SSS[SSS]]][XXX]",
                        "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"),
                true, false, false, false),

        /**
         * Character used to delimit vector components in property textual representation.
         */
        VECTOR_COMPONENT_DELIMITER(emptyList(), emptyList(), Character.class, false, ';', false, false, false, false),

        /**
         * Default value used for POINT2D property type as a textual property representation (ex: '3.5 0.66').
         */
        POINT2D(emptyList(), emptyList(), String.class, false, "0.0 0.0", false, false, false, false),

        /**
         * A map of String->String attributes that can be profiled on the server-side.
         * Cannot be changed after the graph is loaded.
         */
        ATTRIBUTES(emptyList(), emptyList(), Map.class, false, emptyMap(), false, false, false, false),

        /**
         * Secure password configuration
         */
        PASSWORD(emptyList(), emptyList(), String.class, false, null, false, false, true, true),

        /**
         * The key used for the wallet
         */
        KEYSTORE_ALIAS(emptyList(), emptyList(), String.class, false, null, false, false, false, false);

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
         * Every constant passes these nine arguments by position: aliases, singleton-list aliases,
         * type, required, default, array, path, sensitive, hidden. Reordering or inserting a
         * parameter changes the meaning of every constant.
         */
        Field(List<String> aliases, List<String> singletonListAliases, Class<?> type, boolean required,
                Object factoryDefaultVal, boolean array, boolean path, boolean sensitive, boolean hidden) {
            this.aliases = aliases;
            this.singletonListAliases = singletonListAliases;
            this.type = type;
            this.required = required;
            // The default kept for each constant is whatever this lookup returns for the field,
            // with the literal from the constant list passed in as the factory value. Editing only
            // that literal may therefore not change what getDefaultVal reports.
            this.defaultVal = AbstractConfig.getDefault("partitioned.graph.json", this, factoryDefaultVal);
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
         * The lowercase constant name is the key accepted in config input and written on
         * serialization, e.g. MAX_BATCH_SIZE becomes "max_batch_size". Renaming a constant changes
         * the config format.
         */
        @JsonValue
        @Override
        public String toKey() {
            // Renaming constants also changes the string form from toString, because that form is
            // the key.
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
     * Parse a {@link PartitionedGraphConfig} instance from an {@link InputStream}.
     *
     * @param is the input stream content must be in JSON format
     * @param strict whether to enable the strict parsing
     * @param parentPath the json path to a parent element
     * @return a new {@link PartitionedGraphConfig} instance
     * @throws IOException when input can not be read
     */
    public static PartitionedGraphConfig parse(InputStream is, boolean strict, String parentPath) throws IOException {
        // The stream is first read into a raw map, and parsing then follows the same path as the
        // Map overload.
        return parse(ConfigParser.parseRaw(is), strict, parentPath);
    }

    static PartitionedGraphConfig parse(InputStream is, boolean strict, String parentPath, boolean parseHiddenValues)
            throws IOException {
        return parse(ConfigParser.parseRaw(is), strict, parentPath, parseHiddenValues);
    }

    /**
     * Parse a {@link PartitionedGraphConfig} instance from a raw {@link Map}.
     *
     * @param raw the Map with configuration values
     * @param strict whether to enable the strict parsing
     * @param parentPath the json path to a parent element
     * @return a new {@link PartitionedGraphConfig} instance
     */
    public static PartitionedGraphConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
        ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath);
        return new PartitionedGraphConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
    }

    static PartitionedGraphConfig parse(Map<String, Object> raw, boolean strict, String parentPath,
            boolean parseHiddenValues) {
        // Unlike the public overload, this one passes parseHiddenValues through to the parser.
        // That flag governs fields marked hidden, such as PASSWORD.
        ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath, parseHiddenValues);
        return new PartitionedGraphConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
    }

    /**
     * Parse a {@link PartitionedGraphConfig} instance from a {@link Properties} object.
     *
     * @param props the properties
     * @param strict whether to enable the strict parsing
     * @return a new {@link PartitionedGraphConfig} instance
     */
    public static PartitionedGraphConfig parse(Properties props, boolean strict) {
        ParseResult<Field> pr = PropertiesConfigParser.parse(props, Field.values(), strict);
        // Properties input has no raw map, so null is passed and the constructor turns it into an
        // empty leftover map.
        return new PartitionedGraphConfig(pr.getValues(), null, pr.getDefaults());
    }

    /**
     * Get all configuration fields for this graph.
     *
     * @return the list of configuration fields
     */
    public static Field[] getConfigFields() {
        return Field.values();
    }

    /**
     * Holds every parsed field, including those filled from defaults. The defaults set records
     * which entries were filled in rather than given.
     */
    private final Map<Field, Object> values;
    private final Set<Field> defaults;
    private final Map<String, Object> leftoverValues;

    protected PartitionedGraphConfig(Map<Field, Object> values, Map<String, Object> leftoverValues,
            Set<Field> defaults) {
        this.values = values;
        // The leftover values are the raw input entries that no field names. Properties parsing
        // passes null, which becomes an empty
        // map, so callers never see null here.
        this.leftoverValues = leftoverValues == null ? Collections.emptyMap() : leftoverValues;
        this.defaults = defaults;
        // Runs after all three fields are assigned, so any state it reads from them is already in
        // place. It must stay after these assignments.
        initialize();
    }

    @Override
    public Map<Field, Object> getValues() {
        return values;
    }

    public boolean isEmpty() {
        // This is true when every field came from a default or none were set, even though values
        // itself may hold entries.
        return getValuesWithoutDefaults().isEmpty();
    }

    /**
     * Check whether the given field has a default value.
     *
     * @param field the field to check
     * @return whether the given field has a default value.
     */
    public boolean hasDefaultValue(Field field) {
        return defaults.contains(field);
    }

    @JsonValue
    public Map<Field, Object> getValuesWithoutDefaults() {
        // Works on a copy, so removing the defaults never changes the stored values.
        Map<Field, Object> valuesWithoutDefaults = new HashMap<>(values);
        for (Field field : defaults) {
            valuesWithoutDefaults.remove(field);
        }
        return valuesWithoutDefaults;
    }

    /**
     * Get the leftover values. These values are not validated, can be incorrect, or contain extra values that are not
     * part of the documented config. Empty if the config was parsed from properties.
     *
     * @return the leftover values
     */
    public Map<String, Object> getLeftoverValues() {
        return leftoverValues;
    }

    @Override
    public String toString() {
        return toString(true);
    }

    /**
     * Return the string format of this config. If hideSensitiveData is true, sensitive data such as passwords are
     * hidden from the output.
     */
    public String toString(boolean hideSensitiveData) {
        // Checked before any JSON work, so an unserializable config fails with
        // UnsupportedOperationException instead of producing partial output.
        if (!canSerialize()) {
            throw new UnsupportedOperationException("some objects part of this config cannot be serialized");
        }
        try {
            // Passing this serializes through getValuesWithoutDefaults, so both branches omit
            // default-filled fields. Only the masking differs.
            Object configValues = hideSensitiveData ? hiddenSensitiveData() : this;
            return ConfigJsonUtil.toJson(configValues);
        } catch (IOException e) {
            // The IOException is rethrown unchecked, so callers of toString never have to handle
            // it.
            throw new RuntimeException(e);
        }
    }

    /**
     * Masking walks every key in values, not only the non-default ones, so a sensitive field whose
     * value came from a default still shows up as "*******" even though other defaults are left
     * out of the output. For example, a PASSWORD entry listed in defaults reappears masked. Its
     * real value never reaches the output on this path.
     */
    private final Map<Field, Object> hiddenSensitiveData() {
        Map<Field, Object> hiddenValues = new HashMap<>(this.getValuesWithoutDefaults());
        for (Field f : values.keySet()) {
            if (f.isSensitive()) {
                hiddenValues.put(f, "*******");
            }
        }
        return hiddenValues;
    }

    /**
     * @return The name given to the partitioned graph.
     */
    @Override
    public String getName() {
        return (String) values.get(Field.NAME);
    }

    /**
     * @return The PG view name of this graph.
     */
    public String getPgViewName() {
        return (String) values.get(Field.PG_VIEW_NAME);
    }

    /**
     * @return The list of queries.
     */
    public List<String> getQueries() {
        // The entry is cast without a check, so a value of another type only fails here, with a
        // ClassCastException at the call site.
        return (List<String>) values.get(Field.QUERIES);
    }

    /**
     * @return The list of prepared queries.
     */
    public List<PreparedQueryConfig> getPreparedQueries() {
        return (List<PreparedQueryConfig>) values.get(Field.PREPARED_QUERIES);
    }

    /**
     * @return Whether this graph should be optimized for read or update operations.
     */
    @Override
    public GraphOptimizedFor getOptimizedFor() {
        return (GraphOptimizedFor) values.get(Field.OPTIMIZED_FOR);
    }

    /**
     * @return The type of ID to be used for this graph's vertices. A vertex ID can be either a string or a long.
     */
    @Override
    public IdStrategy getVertexIdStrategy() {
        return (IdStrategy) values.get(Field.VERTEX_ID_STRATEGY);
    }

    /**
     * @return The type of ID to be used for this graph's edges. An edge ID can be either a string or a long.
     */
    @Override
    public IdStrategy getEdgeIdStrategy() {
        return (IdStrategy) values.get(Field.EDGE_ID_STRATEGY);
    }

    /**
     * @return The type of integer ID strategy used for this graph's vertices.
     */
    @Override
    public IdType getVertexIdType() {
        return (IdType) values.get(Field.VERTEX_ID_TYPE);
    }

    /**
     * @return The type of integer ID strategy used for this graph's edges.
     */
    @Override
    public IdType getEdgeIdType() {
        return (IdType) values.get(Field.EDGE_ID_TYPE);
    }

    /**
     * @return The percentage of removed elements that will trigger a compaction when modifying an array-based graph. The
     *         default value is 0.2 (=20%).
     */
    @Override
    public Double getArrayCompactionThreshold() {
        return (Double) values.get(Field.ARRAY_COMPACTION_THRESHOLD);
    }

    /**
     * @return The vertex providers config.
     */
    @Override
    public List<EntityProviderConfig> getVertexProviders() {
        return (List<EntityProviderConfig>) values.get(Field.VERTEX_PROVIDERS);
    }

    /**
     * @return The edge providers config.
     */
    @Override
    public List<EntityProviderConfig> getEdgeProviders() {
        return (List<EntityProviderConfig>) values.get(Field.EDGE_PROVIDERS);
    }

    /**
     * @return The loading config.
     */
    @Override
    public GraphLoadingConfig getLoading() {
        return (GraphLoadingConfig) values.get(Field.LOADING);
    }

    /**
     * @see PgxRedactionRuleConfig
     */
    @Override
    public List<PgxRedactionRuleConfig> getRedactionRules() {
        return (List<PgxRedactionRuleConfig>) values.get(Field.REDACTION_RULES);
    }

    /**
     * @see PgxRedactionRuleMappingConfig
     */
    @Override
    public List<PgxRedactionRuleMappingConfig> getRulesMapping() {
        return (List<PgxRedactionRuleMappingConfig>) values.get(Field.RULES_MAPPING);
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
    public Integer getNumConnections() {
        return (Integer) values.get(Field.NUM_CONNECTIONS);
    }

    @Override
    public String getSchema() {
        return (String) values.get(Field.SCHEMA);
    }

    @Override
    public String getJdbcUrl() {
        return (String) values.get(Field.JDBC_URL);
    }

    @Override
    public String getDataSourceId() {
        return (String) values.get(Field.DATA_SOURCE_ID);
    }

    @Override
    public Integer getMaxPrefetchedRows() {
        return (Integer) values.get(Field.MAX_PREFETCHED_ROWS);
    }

    /**
     * @return the error handling config
     */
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

    /**
     * @return the default value used for POINT2D property type as a textual property representation (ex: '3.5 0.66').
     */
    public String getPoint2d() {
        return (String) values.get(Field.POINT2D);
    }

    /**
     * @return A map of String->String attributes that can be profiled on the server-side.
     *         Cannot be changed after the graph is loaded.
     */
    @Override
    public Map getAttributes() {
        // The raw Map type is kept, and callers get no compile-time check on the key and value
        // types.
        return (Map) values.get(Field.ATTRIBUTES);
    }

    /**
     * @return The keystore alias used to access the wallet containing this datasource authentication password
     */
    @Override
    public String getKeystoreAlias() {
        return (String) values.get(Field.KEYSTORE_ALIAS);
    }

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
        final PartitionedGraphConfig other = (PartitionedGraphConfig) obj;

        if (!Objects.equals(this.getName(), other.getName())) {
            return false;
        }
        if (!Objects.equals(this.getPgViewName(), other.getPgViewName())) {
            return false;
        }
        if (!Objects.equals(this.getQueries(), other.getQueries())) {
            return false;
        }
        if (!Objects.equals(this.getPreparedQueries(), other.getPreparedQueries())) {
            return false;
        }
        if (!Objects.equals(this.getOptimizedFor(), other.getOptimizedFor())) {
            return false;
        }
        // The ID strategies and ID types are compared in their validated forms from the
        // superclass, not as the raw entries in values.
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
        if (!Objects.equals(this.getArrayCompactionThreshold(), other.getArrayCompactionThreshold())) {
            return false;
        }
        // Providers are compared as sets, so order and duplicates are ignored: [a, b] equals [b,
        // a], and [a, a, b] equals [a, b]. The other list fields (queries, redaction rules, date
        // formats) are compared as lists, where order counts.
        if (!Objects.equals(new HashSet<>(this.getVertexProviders()), new HashSet<>(other.getVertexProviders()))) {
            return false;
        }
        if (!Objects.equals(new HashSet<>(this.getEdgeProviders()), new HashSet<>(other.getEdgeProviders()))) {
            return false;
        }
        if (!Objects.equals(this.getLoading(), other.getLoading())) {
            return false;
        }
        if (!Objects.equals(this.getRedactionRules(), other.getRedactionRules())) {
            return false;
        }
        if (!Objects.equals(this.getRulesMapping(), other.getRulesMapping())) {
            return false;
        }
        if (!Objects.equals(this.getMaxBatchSize(), other.getMaxBatchSize())) {
            return false;
        }
        if (!Objects.equals(this.getEsUrl(), other.getEsUrl())) {
            return false;
        }
        if (!Objects.equals(this.getEsIndexName(), other.getEsIndexName())) {
            return false;
        }
        if (!Objects.equals(this.getProxyUrl(), other.getProxyUrl())) {
            return false;
        }
        if (!Objects.equals(this.getScrollTime(), other.getScrollTime())) {
            return false;
        }
        if (!Objects.equals(this.getUsername(), other.getUsername())) {
            return false;
        }
        if (!Objects.equals(this.getNumConnections(), other.getNumConnections())) {
            return false;
        }
        if (!Objects.equals(this.getSchema(), other.getSchema())) {
            return false;
        }
        if (!Objects.equals(this.getJdbcUrl(), other.getJdbcUrl())) {
            return false;
        }
        if (!Objects.equals(this.getDataSourceId(), other.getDataSourceId())) {
            return false;
        }
        if (!Objects.equals(this.getMaxPrefetchedRows(), other.getMaxPrefetchedRows())) {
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

        // PASSWORD has no getter, so the raw entries are compared directly. equals never looks at
        // leftoverValues or at which fields came from defaults.
        if (!Objects.equals(values.get(Field.PASSWORD), other.values.get(Field.PASSWORD))) {
            return false;
        }

        if (!Objects.equals(this.getKeystoreAlias(), other.getKeystoreAlias())) {
            return false;
        }

        return true;
    }
}
