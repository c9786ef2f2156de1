/*
 * Holds a graph configuration for loading from a relational database as a map from the Field enum
 * to parsed values. Each parse overload hands raw JSON, a map or Properties to a parser together
 * with Field.values(). The parser returns explicit values, unrecognised leftovers and the set of
 * fields it defaulted, and the constructor stores all three. Getters cast entries out of the
 * shared values map. Serialisation and isEmpty use only the explicitly set values, while equals
 * compares the full values, defaults included, field by field.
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
 * This class represents a config to create a graph from an RDBMS.
 */
public class PgRdbmsGraphConfig extends AbstractPgRdbmsGraphConfig {

    /**
     * Each constant describes one config key: its Java type, whether it is required, its default,
     * whether it holds a list or a path, and whether it is sensitive or hidden. The parser reads
     * these flags for every constant.
     */
    public enum Field implements ConfigField {
        OWNER(false, String.class),

        SECURITY_POLICY(false, String.class),

        LABEL(false, String.class),

        ROW_LABEL(false, String.class),

        OPTIONS(false, String.class),

        VERTICES_VIEW_NAME(false, String.class),

        EDGES_VIEW_NAME(false, String.class),

        VIEW_PARALLEL_HINT_DEGREE(false, Integer.class, 1, false, false),

        JDBC_URL(false, String.class),

        USERNAME(false, String.class),

        DATA_SOURCE_ID(false, String.class),

        MAX_PREFETCHED_ROWS(false, Integer.class, 10000, false, false),

        DB_ENGINE(false, DbEngine.class, DbEngine.RDBMS, false, false),

        NAME(true, String.class),

        MAX_NUM_CONNECTIONS(false, Integer.class, 8, false, false),

        OPTIMIZED_FOR(false, GraphOptimizedFor.class, GraphOptimizedFor.READ, false, false),

        PARTITION_WHILE_LOADING(false, PartitionWhileLoading.class),

        VERTEX_ID_STRATEGY(false, IdStrategy.class),

        EDGE_ID_STRATEGY(false, IdStrategy.class),

        /**
         * Also accepts the key "node_id_type" as an alias; the remaining flags match the
         * two-argument form, so it has no default and is not a list.
         */
        VERTEX_ID_TYPE(Arrays.asList("node_id_type"), Collections.emptyList(), IdType.class, false, null, false, false, false, false),

        EDGE_ID_TYPE(false, IdType.class),

        FORMAT(false, Format.class),

        ARRAY_COMPACTION_THRESHOLD(false, Double.class, 0.2, false, false),

        /**
         * Array-valued with an empty-list default, and also reachable under the key "node_props".
         */
        VERTEX_PROPS(Arrays.asList("node_props"), Collections.emptyList(), GraphPropertyConfig.class, false, Collections.emptyList(), true, false, false, false),

        EDGE_PROPS(false, GraphPropertyConfig.class, Collections.emptyList(), true, false),

        /**
         * Also read under "loading_options"; it defaults to an empty map, not a list, because it
         * holds one nested loading config.
         */
        LOADING(Arrays.asList("loading_options"), Collections.emptyList(), GraphLoadingConfig.class, false, Collections.emptyMap(), false, false, false, false),

        EXTERNAL_STORES(false, ExternalStoreConfig.class, Collections.emptyList(), true, false),

        ERROR_HANDLING(false, GraphErrorHandlingConfig.class, Collections.emptyMap(), false, false),

        /**
         * The default here is a list of several patterns because the field is flagged as an array.
         */
        LOCAL_DATE_FORMAT(false, String.class, Arrays.asList("yyyy-M[M]-d[d]", "M[M]/d[d]/yyyy", "d[d]-MMM-yyyy", "d[d]-M[M]-yyyy", "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSS[SSS]]][XXX]", "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"), true, false),

        TIME_FORMAT(false, String.class, Arrays.asList("h[h]:m[m][:s[s][.SSS]] a[ XXX]", "[yyyy-MM-dd'T']H[H]:m[m][:s[s][.SSS[SSS]]][XXX]", "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"), true, false),

        TIMESTAMP_FORMAT(false, String.class, Arrays.asList("yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSS[SSS]]][XXX]", "yyyy-MM-dd H[H]:m[m][:s[s][.SSS[SSS]]][XXX]", "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"), true, false),

        TIME_WITH_TIMEZONE_FORMAT(false, String.class, Arrays.asList("h[h]:m[m][:s[s]] a[ XXX]", "[yyyy-MM-dd'T']H[H]:m[m][:s[s][.SSS[SSS]]][XXX]", "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"), true, false),

        TIMESTAMP_WITH_TIMEZONE_FORMAT(false, String.class, Arrays.asList("yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSS[SSS]]][XXX]", "yyyy-MM-dd H[H]:m[m][:s[s][.SSS[SSS]]][XXX]", "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"), true, false),

        VECTOR_COMPONENT_DELIMITER(false, Character.class, ';', false, false),

        POINT2D(false, String.class, "0.0 0.0", false, false),

        ATTRIBUTES(false, Map.class, Collections.emptyMap(), false, false),

        /**
         * Through the seven-argument constructor this is non-array, sensitive, hidden and not a
         * path, with a null factory default.
         */
        PASSWORD(false, String.class, null, false, true, true, false),

        KEYSTORE_ALIAS(false, String.class)  ;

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
         * Shortest form: no aliases, null factory default, and every flag false, e.g. OWNER.
         */
        Field(boolean required, Class<?> type) {
            this(Collections.emptyList(), Collections.emptyList(), type, required, null, false, false, false, false);
        }

        /**
         * Parameter order here is (array, sensitive, hidden, path), but the canonical constructor
         * takes (array, path, sensitive, hidden), so the call reorders them; keep that mapping in
         * mind when adding constants.
         */
        Field(boolean required, Class<?> type, Object defaultValue, boolean array, boolean sensitive, boolean hidden, boolean path) {
            this(Collections.emptyList(), Collections.emptyList(), type, required, defaultValue, array, path, sensitive, hidden);
        }

        /**
         * Non-sensitive, non-hidden form. For example, EDGE_PROPS passes array=true and
         * path=false.
         */
        Field(boolean required, Class<?> type, Object defaultValue, boolean array, boolean path) {
            this(Collections.emptyList(), Collections.emptyList(), type, required, defaultValue, array, path, false, false);
        }

        /**
         * Canonical constructor that every other constructor delegates to. Alias lists are stored
         * as given, with no copy.
         */
        Field(List<String> aliases, List<String> singletonListAliases, Class<?> type, boolean required, Object factoryDefaultVal, boolean array, boolean path, boolean sensitive, boolean hidden) {
            this.aliases = aliases;
            this.singletonListAliases = singletonListAliases;
            this.type = type;
            this.required = required;
            // The stored default is whatever AbstractConfig.getDefault returns for the resource
            // name, this constant and the factory value. The factory value is only the input to
            // that lookup, so getDefaultVal may differ from it.
            this.defaultVal = AbstractConfig.getDefault("pg.rdbms.graph.json", this, factoryDefaultVal);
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
     * Reads the stream into a raw map and delegates to the map overload, so both paths share the
     * same field matching.
     */
    public static PgRdbmsGraphConfig parse(InputStream is, boolean strict, String parentPath) throws IOException {
        return parse(ConfigParser.parseRaw(is), strict, parentPath);
    }

    /**
     * Package-private variant that forwards the parseHiddenValues flag to the parser; the public
     * overloads never pass it.
     */
    static PgRdbmsGraphConfig parse(InputStream is, boolean strict, String parentPath, boolean parseHiddenValues) throws IOException {
        return parse(ConfigParser.parseRaw(is), strict, parentPath, parseHiddenValues);
    }

    public static PgRdbmsGraphConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
        // Field.values() gives the parser the full key set. With strict set, how unknown keys are
        // treated is the parser's choice; otherwise they come back as leftovers.
        ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath);
        return new PgRdbmsGraphConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
    }

    static PgRdbmsGraphConfig parse(Map<String, Object> raw, boolean strict, String parentPath, boolean parseHiddenValues) {
        ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath, parseHiddenValues);
        return new PgRdbmsGraphConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
    }

    public static PgRdbmsGraphConfig parse(Properties props, boolean strict) {
        // Properties parsing yields no leftovers, so null is passed; the constructor turns that
        // into an empty map.
        ParseResult<Field> pr = PropertiesConfigParser.parse(props, Field.values(), strict);
        return new PgRdbmsGraphConfig(pr.getValues(), null, pr.getDefaults());
    }

    /**
     * Returns a fresh array on each call, as Enum.values() does, so callers may modify it.
     */
    public static Field[] getConfigFields() {
        return Field.values();
    }

    /**
     * The field values of this instance.
     */
    private final Map<Field, Object> values;

    /**
     * Set of fields on <tt>this</tt> that were not set on <tt>this</tt>'s creation, but were defaulted.
     */
    private final Set<Field> defaults;

    /**
     * Values, that were left over after parsing, but which were not recognized as {@link Field} on parsing.
     */
    private final Map<String, Object> leftoverValues;

    /**
     * Stores the maps as given, with no copies; only a null leftover map is replaced with an empty
     * one so getLeftoverValues never returns null. initialize() runs last, after all three fields
     * are assigned.
     */
    protected PgRdbmsGraphConfig(Map<Field, Object> values, Map<String, Object> leftoverValues, Set<Field> defaults) {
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
     * True when every entry in values is also in defaults. For example, a config whose only
     * entries are defaulted MAX_NUM_CONNECTIONS and DB_ENGINE counts as empty.
     */
    public boolean isEmpty() {
        return getValuesWithoutDefaults().isEmpty();
    }

    /**
     * Returns whether a field on <tt>this</tt> is defaulted or explicitly set on creation.
     *
     * @param field <p>of which to check the default value</p>
     * @return <p><tt>true</tt> if the value is defaulted, <tt>false</tt> if it is explicitly set on creation.</p>
     */
    public boolean hasDefaultValue(Field field) {
        // Membership in the parser's defaults set is the only test. A field missing from values
        // entirely is also reported as not defaulted.
        return defaults.contains(field);
    }

    /**
     * Returns the fields of <tt>this</tt> that have non-default values set on creation.
     *
     * @return <p>the {@link Field}s of <tt>this</tt> that have non-default values.</p>
     */
    @JsonValue
    public Map<Field, Object> getValuesWithoutDefaults() {
        // Works on a copy so the stored values map is left intact. Example: values {NAME="g",
        // MAX_NUM_CONNECTIONS=8} with defaults {MAX_NUM_CONNECTIONS} gives {NAME="g"}.
        Map<Field, Object> valuesWithoutDefaults = new HashMap<>(values);
        for (Field field : defaults) {
            valuesWithoutDefaults.remove(field);
        }
        return valuesWithoutDefaults;
    }

    /**
     * Returns the values that were not parsed as fields of <tt>this</tt> type.
     *
     * @return <p>the values that were not parsed as field in {@code #getValues()}.</p>
     */
    public Map<String, Object> getLeftoverValues() {
        return leftoverValues;
    }

    /**
     * Returns a String representation of this instance, that replaces sensitive
     * values by asterisks.
     *
     * @return the String representation of this instance, with sensitive values hidden
     * @throws UnsupportedOperationException if some objects part of the config cannot be
     *                                       serialized to json
     */
    @Override
    public String toString() {
        // Masking is on by default, so plain string conversion never prints sensitive values.
        return toString(true);
    }

    /**
     * Returns a String representation of this instance. Sensitive values can optionally
     * be replaced by asterisks in the String.
     *
     * @param hideSensitiveData Whether sensitive data should be hidden.
     * @return the String representation of this instance, with sensitive values hidden
     * @throws UnsupportedOperationException if some objects part of the config cannot be
     *                                       serialized to json
     */
    public String toString(boolean hideSensitiveData) {
        // canSerialize() is checked before any JSON is built, so the exception comes first and no
        // partial output is produced.
        if (!canSerialize()) {
            throw new UnsupportedOperationException("some objects part of this config cannot be serialized");
        }
        try {
            // Unmasked output serialises this object, which @JsonValue turns into
            // getValuesWithoutDefaults(); sensitive values then appear as stored.
            Object configValues = hideSensitiveData ? hiddenSensitiveData() : this;
            return ConfigJsonUtil.toJson(configValues);
        } catch (IOException e) {
            // The checked IOException from JSON writing is wrapped unchecked so toString keeps its
            // signature.
            throw new RuntimeException(e);
        }
    }

    /**
     * Starts from the non-default values but walks every key of the full values map. A sensitive
     * field that was defaulted, and so removed from the copy, is put back as the mask if its key
     * is in values.
     */
    private final Map<Field, Object> hiddenSensitiveData() {
        Map<Field, Object> hiddenValues = new HashMap<>(getValuesWithoutDefaults());
        for (Field f : values.keySet()) {
            if (f.isSensitive()) {
                // The mask has a fixed length, so the output says nothing about the real value's
                // length.
                hiddenValues.put(f, "*******");
            }
        }
        return hiddenValues;
    }

    @Override
    public String getOwner() {
        // Every getter casts the entry for its Field; Map.get gives null when the parser stored no
        // entry for that key.
        return (String) values.get(Field.OWNER);
    }

    @Override
    public String getSecurityPolicy() {
        return (String) values.get(Field.SECURITY_POLICY);
    }

    @Override
    public String getLabel() {
        return (String) values.get(Field.LABEL);
    }

    @Override
    public String getRowLabel() {
        return (String) values.get(Field.ROW_LABEL);
    }

    public String getOptions() {
        return (String) values.get(Field.OPTIONS);
    }

    @Override
    public String getVerticesViewName() {
        return (String) values.get(Field.VERTICES_VIEW_NAME);
    }

    @Override
    public String getEdgesViewName() {
        return (String) values.get(Field.EDGES_VIEW_NAME);
    }

    public Integer getViewParallelHintDegree() {
        // Parsed with a factory default of 1 through the five-argument constructor.
        return (Integer) values.get(Field.VIEW_PARALLEL_HINT_DEGREE);
    }

    @Override
    public String getJdbcUrl() {
        return (String) values.get(Field.JDBC_URL);
    }

    @Override
    public String getUsername() {
        return (String) values.get(Field.USERNAME);
    }

    @Override
    public String getDataSourceId() {
        return (String) values.get(Field.DATA_SOURCE_ID);
    }

    @Override
    public Integer getMaxPrefetchedRows() {
        // Factory default 10000, subject to the default lookup done in the Field constructor.
        return (Integer) values.get(Field.MAX_PREFETCHED_ROWS);
    }

    @Override
    public DbEngine getDbEngine() {
        // DB_ENGINE has a factory default of DbEngine.RDBMS.
        return (DbEngine) values.get(Field.DB_ENGINE);
    }

    @Override
    public String getName() {
        return (String) values.get(Field.NAME);
    }

    @Override
    public Integer getMaxNumConnections() {
        // Factory default 8.
        return (Integer) values.get(Field.MAX_NUM_CONNECTIONS);
    }

    @Override
    public GraphOptimizedFor getOptimizedFor() {
        // Factory default GraphOptimizedFor.READ.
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
        // May have been given under either "vertex_id_type" or its alias "node_id_type"; both land
        // in the same entry.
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
        // Factory default 0.2.
        return (Double) values.get(Field.ARRAY_COMPACTION_THRESHOLD);
    }

    @Override
    public List<GraphPropertyConfig> getVertexProps() {
        // Unchecked cast; the element type relies on the parser having built GraphPropertyConfig
        // entries for this array field.
        return (List<GraphPropertyConfig>) values.get(Field.VERTEX_PROPS);
    }

    @Override
    public List<GraphPropertyConfig> getEdgeProps() {
        return (List<GraphPropertyConfig>) values.get(Field.EDGE_PROPS);
    }

    @Override
    public GraphLoadingConfig getLoading() {
        return (GraphLoadingConfig) values.get(Field.LOADING);
    }

    @Override
    public List<ExternalStoreConfig> getExternalStores() {
        // Unchecked cast to a list, matching the array flag and the empty-list default on
        // EXTERNAL_STORES.
        return (List<ExternalStoreConfig>) values.get(Field.EXTERNAL_STORES);
    }

    @Override
    public GraphErrorHandlingConfig getErrorHandling() {
        return (GraphErrorHandlingConfig) values.get(Field.ERROR_HANDLING);
    }

    @Override
    public List<String> getLocalDateFormat() {
        // Returns the list of candidate patterns, not a single pattern, because the field is
        // array-valued.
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
        // Factory default ';'.
        return (Character) values.get(Field.VECTOR_COMPONENT_DELIMITER);
    }

    public String getPoint2d() {
        // Not an override, unlike most getters here; factory default "0.0 0.0".
        return (String) values.get(Field.POINT2D);
    }

    @Override
    public Map getAttributes() {
        // Raw Map type, so callers get no key or value typing.
        return (Map) values.get(Field.ATTRIBUTES);
    }

    @Override
    public String getKeystoreAlias() {
        return (String) values.get(Field.KEYSTORE_ALIAS);
    }

    @Override
    public boolean equals(Object obj) {
        // The null check comes before getClass() so obj.getClass() cannot throw.
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Exact class match, so a subclass instance never equals a base instance even with
        // identical values.
        if (getClass() != obj.getClass()) {
            return false;
        }

        final PgRdbmsGraphConfig other = (PgRdbmsGraphConfig) obj;

        // Comparison covers resolved values only. Leftover values and the defaults set are
        // ignored, so an explicitly set value equal to its default still matches the defaulted
        // one.
        if (!Objects.equals(getOwner(), other.getOwner())) {
            return false;
        }
        if (!Objects.equals(getSecurityPolicy(), other.getSecurityPolicy())) {
            return false;
        }
        if (!Objects.equals(getLabel(), other.getLabel())) {
            return false;
        }
        if (!Objects.equals(getRowLabel(), other.getRowLabel())) {
            return false;
        }
        if (!Objects.equals(getOptions(), other.getOptions())) {
            return false;
        }
        if (!Objects.equals(getVerticesViewName(), other.getVerticesViewName())) {
            return false;
        }
        if (!Objects.equals(getEdgesViewName(), other.getEdgesViewName())) {
            return false;
        }
        if (!Objects.equals(getViewParallelHintDegree(), other.getViewParallelHintDegree())) {
            return false;
        }
        if (!Objects.equals(getJdbcUrl(), other.getJdbcUrl())) {
            return false;
        }
        if (!Objects.equals(getUsername(), other.getUsername())) {
            return false;
        }
        if (!Objects.equals(getDataSourceId(), other.getDataSourceId())) {
            return false;
        }
        if (!Objects.equals(getMaxPrefetchedRows(), other.getMaxPrefetchedRows())) {
            return false;
        }
        if (!Objects.equals(getDbEngine(), other.getDbEngine())) {
            return false;
        }
        if (!Objects.equals(getName(), other.getName())) {
            return false;
        }
        if (!Objects.equals(getMaxNumConnections(), other.getMaxNumConnections())) {
            return false;
        }
        if (!Objects.equals(getOptimizedFor(), other.getOptimizedFor())) {
            return false;
        }
        if (!Objects.equals(getPartitionWhileLoading(), other.getPartitionWhileLoading())) {
            return false;
        }
        // The ID strategy and type fields are compared through the inherited getValidated
        // accessors, not the raw getters used elsewhere.
        if (!Objects.equals(getValidatedVertexIdStrategy(), other.getValidatedVertexIdStrategy())) {
            return false;
        }
        if (!Objects.equals(getValidatedEdgeIdStrategy(), other.getValidatedEdgeIdStrategy())) {
            return false;
        }
        if (!Objects.equals(getValidatedVertexIdType(), other.getValidatedVertexIdType())) {
            return false;
        }
        if (!Objects.equals(getValidatedEdgeIdType(), other.getValidatedEdgeIdType())) {
            return false;
        }
        if (!Objects.equals(getFormat(), other.getFormat())) {
            return false;
        }
        if (!Objects.equals(getArrayCompactionThreshold(), other.getArrayCompactionThreshold())) {
            return false;
        }
        if (!Objects.equals(getVertexProps(), other.getVertexProps())) {
            return false;
        }
        if (!Objects.equals(getEdgeProps(), other.getEdgeProps())) {
            return false;
        }
        if (!Objects.equals(getLoading(), other.getLoading())) {
            return false;
        }
        if (!Objects.equals(getExternalStores(), other.getExternalStores())) {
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
        // PASSWORD has no getter, so its raw stored values are compared directly through the other
        // instance's private map.
        if (!Objects.equals(values.get(Field.PASSWORD), other.values.get(Field.PASSWORD))) {
            return false;
        }
        if (!Objects.equals(getKeystoreAlias(), other.getKeystoreAlias())) {
            return false;
        }
        return true;
    }
}
