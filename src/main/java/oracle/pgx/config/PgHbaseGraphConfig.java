/*
 * Holds the settings for a graph kept in an HBase-backed store and builds them from JSON, a raw
 * map or Properties. The nested Field enum lists each setting with its key aliases, value type,
 * required flag, default and array, path, sensitive and hidden flags. The parse overloads give
 * those fields to ConfigParser or PropertiesConfigParser, which return three things: the parsed
 * values, the set of fields filled from defaults, and any raw entries no field matched. The
 * constructor keeps all three and then calls initialize(). The typed getters read single entries
 * from the values map, getValuesWithoutDefaults shapes the JSON output, and toString masks
 * sensitive values before serializing.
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
import java.util.Properties;
import java.util.Set;

import oracle.pgx.common.types.IdStrategy;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.util.ConfigJsonUtil;

/**
 * Configuration object for a graph that resides in an Apache HBase backed store.
 *
 */
public class PgHbaseGraphConfig extends AbstractPgHbaseGraphConfig {
    /**
     * Parsed value for each field, as the parser built it. The constructor stores the map without
     * copying it, and the getters only read from it.
     */
    private final Map<Field, Object> values;
    /**
     * Fields whose entry in values came from a default rather than from the input. hasDefaultValue
     * and getValuesWithoutDefaults read it, and any field listed here is dropped from the JSON
     * form.
     */
    private final Set<Field> defaults;
    /**
     * Raw entries that no Field matched. The constructor turns a null argument into an empty map,
     * so this is never null after construction.
     */
    private final Map<String, Object> leftoverValues;

    /**
     * An enumeration of all possible fields in the graph configuration.
     */
    public enum Field implements ConfigField {
        /**
         * The quorum of the Zookeeper instance(s) used by the HBase store.
         */
        ZK_QUORUM(Collections.emptyList(), Collections.emptyList(), String.class, true, null, false, false, false, false),
        /**
         * The port of the Zookeeper instance(s) used by the HBase store.
         */
        ZK_CLIENT_PORT(Collections.emptyList(), Collections.emptyList(), Integer.class, false,
                2181, false, false, false, false),
        /**
         * The session timeout of the Zookeeper instance(s) used by the HBase store.
         */
        ZK_SESSION_TIMEOUT(Collections.emptyList(), Collections.emptyList(), Integer.class, false,
                60000, false, false, false, false),
        /**
         * The Zookeeper parent node of this HBase instance.
         */
        ZK_NODE_PARENT(Collections.emptyList(), Collections.emptyList(), String.class, false,
                "/hbase", false, false, false, false),
        /**
         * The type of compression to use.
         */
        COMPRESSION(Collections.emptyList(), Collections.emptyList(), String.class, false,
                "SNAPPY", false, false, false, false),
        /**
         * The number of splits per region.
         */
        SPLITS_PER_REGION(Collections.emptyList(), Collections.emptyList(), Integer.class, false,
                1, false, false, false, false),
        /**
         * Constants from here on have no Javadoc. Their arguments follow the constructor order:
         * aliases, singleton-list aliases, value type, required, factory default, array, path,
         * sensitive, hidden. BLOCK_CACHE_SIZE is an optional Integer whose factory default is
         * 131072.
         */
        BLOCK_CACHE_SIZE(Collections.emptyList(), Collections.emptyList(), Integer.class, false,
                131072, false, false, false, false),
        INITIAL_VERTEX_NUM_REGIONS(Collections.emptyList(), Collections.emptyList(), Integer.class, false,
                24, false, false, false, false),
        INITIAL_EDGE_NUM_REGIONS(Collections.emptyList(), Collections.emptyList(), Integer.class, false,
                24, false, false, false, false),
        /**
         * The security settings from here through KEYTAB are optional Strings with a null factory
         * default. Their getters return null unless a value is parsed or getDefault supplies one.
         */
        HBASE_SEC_AUTH(Collections.emptyList(), Collections.emptyList(), String.class, false,
                null, false, false, false, false),
        HADOOP_SEC_AUTH(Collections.emptyList(), Collections.emptyList(), String.class, false,
                null, false, false, false, false),
        HM_KERBEROS_PRINCIPAL(Collections.emptyList(), Collections.emptyList(), String.class, false,
                null, false, false, false, false),
        RS_KERBEROS_PRINCIPAL(Collections.emptyList(), Collections.emptyList(), String.class, false,
                null, false, false, false, false),
        USER_PRINCIPAL(Collections.emptyList(), Collections.emptyList(), String.class, false,
                null, false, false, false, false),
        KEYTAB(Collections.emptyList(), Collections.emptyList(), String.class, false,
                null, false, false, false, false),
        DATA_BLOCK_ENCODING(Collections.emptyList(), Collections.emptyList(), String.class, false,
                "none", false, false, false, false),
        /**
         * The default is the enum constant DbEngine.HBASE, not a String, to match the declared
         * DbEngine type.
         */
        DB_ENGINE(Collections.emptyList(), Collections.emptyList(), DbEngine.class, false,
                DbEngine.HBASE, false, false, false, false),
        /**
         * NAME and ZK_QUORUM are the only two fields marked required, and both have a null factory
         * default.
         */
        NAME(Collections.emptyList(), Collections.emptyList(), String.class, true,
                null, false, false, false, false),
        MAX_NUM_CONNECTIONS(Collections.emptyList(), Collections.emptyList(), Integer.class, false,
                8, false, false, false, false),
        OPTIMIZED_FOR(Collections.emptyList(), Collections.emptyList(), GraphOptimizedFor.class, false,
                GraphOptimizedFor.READ, false, false, false, false),
        /**
         * PARTITION_WHILE_LOADING, the four ID settings and FORMAT all default to null. equals
         * compares the ID settings through the inherited getValidated methods rather than through
         * these raw entries.
         */
        PARTITION_WHILE_LOADING(Collections.emptyList(), Collections.emptyList(), PartitionWhileLoading.class, false,
                null, false, false, false, false),
        VERTEX_ID_STRATEGY(Collections.emptyList(), Collections.emptyList(), IdStrategy.class, false,
                null, false, false, false, false),
        EDGE_ID_STRATEGY(Collections.emptyList(), Collections.emptyList(), IdStrategy.class, false,
                null, false, false, false, false),
        /**
         * VERTEX_ID_TYPE also accepts the key "node_id_type", just as VERTEX_PROPS takes
         * "node_props" and LOADING takes "loading_options". No field here uses singleton-list
         * aliases.
         */
        VERTEX_ID_TYPE(Arrays.asList("node_id_type"), Collections.emptyList(), IdType.class, false,
                null, false, false, false, false),
        EDGE_ID_TYPE(Collections.emptyList(), Collections.emptyList(), IdType.class, false,
                null, false, false, false, false),
        FORMAT(Collections.emptyList(), Collections.emptyList(), Format.class, false,
                null, false, false, false, false),
        /**
         * The literal 0.2 is boxed to Double, which matches the declared type.
         */
        ARRAY_COMPACTION_THRESHOLD(Collections.emptyList(), Collections.emptyList(), Double.class, false,
                0.2, false, false, false, false),
        /**
         * For array fields the type given is the element type, not List. The default is an empty
         * list, which getVertexProps casts to List<GraphPropertyConfig>.
         */
        VERTEX_PROPS(Arrays.asList("node_props"), Collections.emptyList(), GraphPropertyConfig.class, false,
                Collections.emptyList(), true, false, false, false),
        EDGE_PROPS(Collections.emptyList(), Collections.emptyList(), GraphPropertyConfig.class, false,
                Collections.emptyList(), true, false, false, false),
        /**
         * LOADING and ERROR_HANDLING are single nested configs, not arrays, yet their factory
         * default is an empty map.
         */
        LOADING(Arrays.asList("loading_options"), Collections.emptyList(), GraphLoadingConfig.class, false,
                Collections.emptyMap(), false, false, false, false),
        EXTERNAL_STORES(Collections.emptyList(), Collections.emptyList(), ExternalStoreConfig.class, false,
                Collections.emptyList(), true, false, false, false),
        ERROR_HANDLING(Collections.emptyList(), Collections.emptyList(), GraphErrorHandlingConfig.class, false,
                Collections.emptyMap(), false, false, false, false),
        /**
         * The five format fields are arrays of String patterns in java.time style, where a
         * bracketed part is optional. For example, "d[d]" matches a day written with one or two
         * digits. The defaults come from Arrays.asList, so these lists are fixed-size and can't be
         * grown in place.
         */
        LOCAL_DATE_FORMAT(Collections.emptyList(), Collections.emptyList(), String.class, false,
                Arrays.asList("yyyy-M[M]-d[d]", "M[M]/d[d]/yyyy", "d[d]-MMM-yyyy", "d[d]-M[M]-yyyy",
                        "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSS[SSS]]][XXX]",
                        "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"), true, false, false, false),
        TIME_FORMAT(Collections.emptyList(), Collections.emptyList(), String.class, false,
                Arrays.asList(
                        "h[h]:m[m][:s[s][.SSS]] a[ XXX]",
                        "[yyyy-MM-dd'T']H[H]:m[m][:s[s][.SSS[SSS]]][XXX]",
                        "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"
                ), true, false, false, false),
        TIMESTAMP_FORMAT(Collections.emptyList(), Collections.emptyList(), String.class, false,
                Arrays.asList("yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSS[SSS]]][XXX]",
                        "yyyy-MM-dd H[H]:m[m][:s[s][.SSS[SSS]]][XXX]",
                        "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"
                ), true, false, false, false),
        TIME_WITH_TIMEZONE_FORMAT(Collections.emptyList(), Collections.emptyList(), String.class, false,
                Arrays.asList(
                        "h[h]:m[m][:s[s]] a[ XXX]",
                        "[yyyy-MM-dd'T']H[H]:m[m][:s[s][.SSS[SSS]]][XXX]",
                        "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"), true, false, false, false),
        TIMESTAMP_WITH_TIMEZONE_FORMAT(Collections.emptyList(), Collections.emptyList(), String.class, false,
                Arrays.asList(
                        "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSS[SSS]]][XXX]",
                        "yyyy-MM-dd H[H]:m[m][:s[s][.SSS[SSS]]][XXX]",
                        "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"), true, false, false, false),
        /**
         * The char literal ';' is boxed to Character to match the declared type.
         */
        VECTOR_COMPONENT_DELIMITER(Collections.emptyList(), Collections.emptyList(), Character.class, false, ';', false,
                false, false, false),
        POINT2D(Collections.emptyList(), Collections.emptyList(), String.class, false, "0.0 0.0", false, false, false,
                false),
        /**
         * The declared type is the raw Map, and getAttributes returns it with no element types
         * checked.
         */
        ATTRIBUTES(Collections.emptyList(), Collections.emptyList(), Map.class, false, Collections.emptyMap(), false,
                false, false, false),
        /**
         * PASSWORD is the only field flagged both sensitive and hidden, and it has no getter.
         * toString masks it, and equals reads it straight from values.
         */
        PASSWORD(Collections.emptyList(), Collections.emptyList(), String.class, false, null, false, false, true, true),
        /**
         * KEYSTORE_ALIAS is neither sensitive nor hidden, so toString shows it in plain text.
         */
        KEYSTORE_ALIAS(Collections.emptyList(), Collections.emptyList(), String.class, false, null, false, false, false, false);

        /**
         * Each accessor below returns one of these fields unchanged. Only defaultVal is computed
         * rather than copied from an argument.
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

        Field(List<String> aliases, List<String> singletonListAliases, Class<?> type, boolean required, Object factoryDefaultVal, boolean array, boolean path, boolean sensitive, boolean hidden) {
            this.aliases = aliases;
            this.singletonListAliases = singletonListAliases;
            this.type = type;
            this.required = required;
            // AbstractConfig.getDefault is called with the key "pg.hbase.graph.json", this
            // constant and the factory default. Its result, not the argument, is what
            // getDefaultVal returns. This runs once per constant while the enum initializes.
            this.defaultVal = AbstractConfig.getDefault("pg.hbase.graph.json", this, factoryDefaultVal);
            this.array = array;
            this.path = path;
            this.sensitive = sensitive;
            this.hidden = hidden;
        }

        @Override public List<String> getKeyAliases() {
            return aliases;
        }

        @Override public List<String> getSingletonListKeyAliases() {
            return singletonListAliases;
        }

        @Override public Class<?> getType() {
            return type;
        }

        @Override public boolean isRequired() {
            return required;
        }

        @Override public boolean isArray() {
            return array;
        }

        @Override public boolean isPath() {
            return path;
        }

        @Override public Object getDefaultVal() {
            return defaultVal;
        }

        @JsonValue
        @Override public String toKey() {
            return name().toLowerCase();
        }

        /**
         * Returns the same key as toKey, so logs and string concatenation show the JSON key rather
         * than the constant name.
         */
        @Override public String toString() {
            return toKey();
        }

        @Override public boolean isSensitive() {
            return sensitive;
        }

        @Override public boolean isHidden() {
            return hidden;
        }
    }

    /**
     * Parses the JSON stream and builds the configuration object.
     *
     * @param is         the input stream from which the JSON is read
     * @param strict     flag indicating if unknown configuration values should be flagged as exceptions
     * @param parentPath parent path for this configuration
     * @return the parsed graph configuration object
     *
     * @throws IOException if the input can't be read or parsed
     */
    public static PgHbaseGraphConfig parse(InputStream is, boolean strict, String parentPath) throws IOException {
        // Reads the stream into a raw key/value map and hands it to the map overload, so stream
        // and map input share one path. Any IOException comes from ConfigParser.parseRaw.
        return parse(ConfigParser.parseRaw(is), strict, parentPath);
    }

    /**
     * Parses the JSON stream and builds the configuration object.
     * This method allows for the parsing of hidden values
     *
     * @param is                 the input stream from which the JSON is read
     * @param strict             flag indicating if unknown configuration values should be flagged as exceptions
     * @param parentPath         parent path for this configuration
     * @param parseHiddenValues  true if we parse the value of elements that are specifically hidden in the config
     * @return the parsed graph configuration object
     *
     * @throws IOException if the input can't be read or parsed
     */
    static PgHbaseGraphConfig parse(InputStream is, boolean strict, String parentPath, boolean parseHiddenValues) throws IOException {
        // Same delegation as the public stream overload, with parseHiddenValues passed through
        // unchanged to the map overload.
        return parse(ConfigParser.parseRaw(is), strict, parentPath, parseHiddenValues);
    }


    /**
     * Parses the map and builds the configuration object.
     *
     * @param raw        the map which contains the configuration values
     * @param strict     flag indicating if unknown configuration values should be flagged as exceptions
     * @param parentPath parent path for this configuration
     * @return the parsed graph configuration object
     */
    public static PgHbaseGraphConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
        // Only the raw entries that no field names are passed on as the leftover values.
        ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath);
        // The three parts of the ParseResult become the constructor's values, leftovers and
        // defaults. Hidden values are parsed according to whatever ConfigParser.parse does without
        // the flag.
        return new PgHbaseGraphConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
    }

    /**
     * Parses the map and builds the configuration object.
     * This method allows for the parsing of hidden values
     *
     * @param raw                the map which contains the configuration values
     * @param strict             flag indicating if unknown configuration values should be flagged as exceptions
     * @param parentPath         parent path for this configuration
     * @param parseHiddenValues  true if we parse the value of elements that are specifically hidden in the config
     * @return the parsed graph configuration object
     */
    static PgHbaseGraphConfig parse(Map<String, Object> raw, boolean strict, String parentPath, boolean parseHiddenValues) {
        // Differs from the public map overload only in passing parseHiddenValues on to
        // ConfigParser.parse.
        ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath, parseHiddenValues);
        return new PgHbaseGraphConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
    }

    /**
     * Parses the properties and builds the configuration object.
     *
     * @param props  the properties which contain the configuration values
     * @param strict flag indicating if unknown configuration values should be flagged as exceptions
     * @return the parsed graph configuration object
     */
    public static PgHbaseGraphConfig parse(Properties props, boolean strict) {
        // Properties input goes through PropertiesConfigParser, which takes no parent path and no
        // hidden-value flag.
        ParseResult<Field> pr = PropertiesConfigParser.parse(props, Field.values(), strict);
        return new PgHbaseGraphConfig(pr.getValues(), null, pr.getDefaults());
    }

    public static Field[] getConfigFields() {
        // Field.values() returns a new array on each call, so a caller can change the returned
        // array without affecting the enum.
        return Field.values();
    }

    protected PgHbaseGraphConfig(Map<Field, Object> values, Map<String, Object> leftoverValues, Set<Field> defaults) {
        this.values = values;
        // The Properties parser passes null here, so it becomes an empty map and getLeftoverValues
        // never returns null. The map parsers pass only the raw entries that no field names.
        this.leftoverValues = leftoverValues == null ? Collections.emptyMap() : leftoverValues;
        this.defaults = defaults;
        // initialize() runs last, after all three fields are set, so anything it reads from this
        // object sees the parsed state.
        initialize();
    }

    @Override
    public Map<Field, Object> getValues() {
        // Returns the internal map itself, defaulted entries included, not a copy.
        return values;
    }

    public boolean isEmpty() {
        // True when every entry in values came from a default. For example, values
        // {ZK_CLIENT_PORT: 2181} with defaults {ZK_CLIENT_PORT} leaves nothing after removal, so
        // the config counts as empty.
        return getValuesWithoutDefaults().isEmpty();
    }

    public boolean hasDefaultValue(Field field) {
        // Only fields the parser reported as defaulted return true. A field that was parsed but
        // equals its default returns false.
        return defaults.contains(field);
    }

    @JsonValue
    public Map<Field, Object> getValuesWithoutDefaults() {
        // Removes entries from a HashMap copy, so values stays untouched. For example, values
        // {NAME: "g", ZK_CLIENT_PORT: 2181} with defaults {ZK_CLIENT_PORT} gives {NAME: "g"}.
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
        // The no-argument form always masks sensitive values.
        return toString(true);
    }

    public String toString(boolean hideSensitiveData) {
        // canSerialize is checked before any JSON work, and an UnsupportedOperationException is
        // thrown instead of a partial string.
        if (!canSerialize()) {
            throw new UnsupportedOperationException("some objects part of this config cannot be serialized");
        }

        try {
            // With hiding off, this object itself is passed, and its @JsonValue method supplies
            // the map. Either way, defaulted fields are left out.
            Object configValues = hideSensitiveData ? hiddenSensitiveData() : this;
            return ConfigJsonUtil.toJson(configValues);
        } catch (IOException e) {
            // Wraps the checked IOException so toString needs no throws clause.
            throw new RuntimeException(e);
        }
    }

    private final Map<Field, Object> hiddenSensitiveData() {
        // Starts from the non-default values but loops over every key in values. So a sensitive
        // field is masked even if its entry came from a default. The mask is always seven
        // asterisks, so the length of the real value doesn't show.
        Map<Field, Object> hiddenValues = new HashMap<>(getValuesWithoutDefaults());
        for (Field f : values.keySet()) {
            if (f.isSensitive()) {
                hiddenValues.put(f, "*******");
            }
        }
        return hiddenValues;
    }

    @Override
    public String getZkQuorum() {
        // Each getter casts the stored entry. It returns null when the field has no entry and
        // throws ClassCastException if the stored object has another type.
        return (String) values.get(Field.ZK_QUORUM);
    }

    @Override
    public Integer getZkClientPort() {
        return (Integer) values.get(Field.ZK_CLIENT_PORT);
    }

    @Override
    public Integer getZkSessionTimeout() {
        return (Integer) values.get(Field.ZK_SESSION_TIMEOUT);
    }

    @Override
    public String getZkNodeParent() {
        return (String) values.get(Field.ZK_NODE_PARENT);
    }

    public String getCompression() {
        // The string is returned as stored, here or from the "SNAPPY" factory default, without
        // being checked against any list of codecs.
        return (String) values.get(Field.COMPRESSION);
    }

    @Override
    public Integer getSplitsPerRegion() {
        return (Integer) values.get(Field.SPLITS_PER_REGION);
    }

    public Integer getBlockCacheSize() {
        return (Integer) values.get(Field.BLOCK_CACHE_SIZE);
    }

    public Integer getInitialVertexNumRegions() {
        return (Integer) values.get(Field.INITIAL_VERTEX_NUM_REGIONS);
    }

    public Integer getInitialEdgeNumRegions() {
        return (Integer) values.get(Field.INITIAL_EDGE_NUM_REGIONS);
    }

    public String getHbaseSecAuth() {
        return (String) values.get(Field.HBASE_SEC_AUTH);
    }

    public String getHadoopSecAuth() {
        return (String) values.get(Field.HADOOP_SEC_AUTH);
    }

    public String getHmKerberosPrincipal() {
        return (String) values.get(Field.HM_KERBEROS_PRINCIPAL);
    }

    public String getRsKerberosPrincipal() {
        return (String) values.get(Field.RS_KERBEROS_PRINCIPAL);
    }

    public String getUserPrincipal() {
        return (String) values.get(Field.USER_PRINCIPAL);
    }

    public String getKeytab() {
        return (String) values.get(Field.KEYTAB);
    }

    public String getDataBlockEncoding() {
        return (String) values.get(Field.DATA_BLOCK_ENCODING);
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
    public List<GraphPropertyConfig> getVertexProps() {
        // The cast is unchecked, so a wrong element type shows up only when a caller reads an
        // element, not here.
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
        return (List<ExternalStoreConfig>) values.get(Field.EXTERNAL_STORES);
    }

    @Override
    public GraphErrorHandlingConfig getErrorHandling() {
        return (GraphErrorHandlingConfig) values.get(Field.ERROR_HANDLING);
    }

    @Override
    public List<String> getLocalDateFormat() {
        // With no input, this is the fixed-size default list from Arrays.asList, unless getDefault
        // replaced it.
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
        return (String) values.get(Field.POINT2D);
    }

    @Override
    public Map getAttributes() {
        // A raw Map comes back, so callers must cast its keys and values themselves.
        return (Map) values.get(Field.ATTRIBUTES);
    }

    @Override
    public String getKeystoreAlias() {
        return (String) values.get(Field.KEYSTORE_ALIAS);
    }

    @Override
    public boolean equals(Object obj) {
        // Null and identity checks come first. The field comparisons then run only for two
        // distinct objects.
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Requires the exact same class, so a subclass instance never equals a PgHbaseGraphConfig,
        // even with the same values.
        if (getClass() != obj.getClass()) {
            return false;
        }

        PgHbaseGraphConfig other = (PgHbaseGraphConfig) obj;

        // Fields are compared one by one with Objects.equals, where two nulls count as equal. The
        // defaults set and leftoverValues are not compared, so a value set explicitly equals the
        // same value filled by default.
        if (!java.util.Objects.equals(getZkQuorum(), other.getZkQuorum())) {
            return false;
        }
        if (!java.util.Objects.equals(getZkClientPort(), other.getZkClientPort())) {
            return false;
        }
        if (!java.util.Objects.equals(getZkSessionTimeout(), other.getZkSessionTimeout())) {
            return false;
        }
        if (!java.util.Objects.equals(getZkNodeParent(), other.getZkNodeParent())) {
            return false;
        }
        if (!java.util.Objects.equals(getCompression(), other.getCompression())) {
            return false;
        }
        if (!java.util.Objects.equals(getSplitsPerRegion(), other.getSplitsPerRegion())) {
            return false;
        }
        if (!java.util.Objects.equals(getBlockCacheSize(), other.getBlockCacheSize())) {
            return false;
        }
        if (!java.util.Objects.equals(getInitialVertexNumRegions(), other.getInitialVertexNumRegions())) {
            return false;
        }
        if (!java.util.Objects.equals(getInitialEdgeNumRegions(), other.getInitialEdgeNumRegions())) {
            return false;
        }
        if (!java.util.Objects.equals(getHbaseSecAuth(), other.getHbaseSecAuth())) {
            return false;
        }
        if (!java.util.Objects.equals(getHadoopSecAuth(), other.getHadoopSecAuth())) {
            return false;
        }
        if (!java.util.Objects.equals(getHmKerberosPrincipal(), other.getHmKerberosPrincipal())) {
            return false;
        }
        if (!java.util.Objects.equals(getRsKerberosPrincipal(), other.getRsKerberosPrincipal())) {
            return false;
        }
        if (!java.util.Objects.equals(getUserPrincipal(), other.getUserPrincipal())) {
            return false;
        }
        if (!java.util.Objects.equals(getKeytab(), other.getKeytab())) {
            return false;
        }
        if (!java.util.Objects.equals(getDataBlockEncoding(), other.getDataBlockEncoding())) {
            return false;
        }
        if (!java.util.Objects.equals(getDbEngine(), other.getDbEngine())) {
            return false;
        }
        if (!java.util.Objects.equals(getName(), other.getName())) {
            return false;
        }
        if (!java.util.Objects.equals(getMaxNumConnections(), other.getMaxNumConnections())) {
            return false;
        }
        if (!java.util.Objects.equals(getOptimizedFor(), other.getOptimizedFor())) {
            return false;
        }
        if (!java.util.Objects.equals(getPartitionWhileLoading(), other.getPartitionWhileLoading())) {
            return false;
        }
        // The four ID settings go through inherited getValidated methods instead of the raw
        // getters, so two configs match if those methods give equal results.
        if (!java.util.Objects.equals(getValidatedVertexIdStrategy(), other.getValidatedVertexIdStrategy())) {
            return false;
        }
        if (!java.util.Objects.equals(getValidatedEdgeIdStrategy(), other.getValidatedEdgeIdStrategy())) {
            return false;
        }
        if (!java.util.Objects.equals(getValidatedVertexIdType(), other.getValidatedVertexIdType())) {
            return false;
        }
        if (!java.util.Objects.equals(getValidatedEdgeIdType(), other.getValidatedEdgeIdType())) {
            return false;
        }
        if (!java.util.Objects.equals(getFormat(), other.getFormat())) {
            return false;
        }
        if (!java.util.Objects.equals(getArrayCompactionThreshold(), other.getArrayCompactionThreshold())) {
            return false;
        }
        // List equality depends on order, so the same property configs listed in a different order
        // make the configs unequal.
        if (!java.util.Objects.equals(getVertexProps(), other.getVertexProps())) {
            return false;
        }
        if (!java.util.Objects.equals(getEdgeProps(), other.getEdgeProps())) {
            return false;
        }
        if (!java.util.Objects.equals(getLoading(), other.getLoading())) {
            return false;
        }
        if (!java.util.Objects.equals(getExternalStores(), other.getExternalStores())) {
            return false;
        }
        if (!java.util.Objects.equals(getErrorHandling(), other.getErrorHandling())) {
            return false;
        }
        if (!java.util.Objects.equals(getLocalDateFormat(), other.getLocalDateFormat())) {
            return false;
        }
        if (!java.util.Objects.equals(getTimeFormat(), other.getTimeFormat())) {
            return false;
        }
        if (!java.util.Objects.equals(getTimestampFormat(), other.getTimestampFormat())) {
            return false;
        }
        if (!java.util.Objects.equals(getTimeWithTimezoneFormat(), other.getTimeWithTimezoneFormat())) {
            return false;
        }
        if (!java.util.Objects.equals(getTimestampWithTimezoneFormat(), other.getTimestampWithTimezoneFormat())) {
            return false;
        }
        if (!java.util.Objects.equals(getVectorComponentDelimiter(), other.getVectorComponentDelimiter())) {
            return false;
        }
        if (!java.util.Objects.equals(getPoint2d(), other.getPoint2d())) {
            return false;
        }
        if (!java.util.Objects.equals(getAttributes(), other.getAttributes())) {
            return false;
        }
        // PASSWORD has no getter, so its raw entries are compared directly. other.values is
        // reachable because both objects have this class.
        if (!java.util.Objects.equals(values.get(Field.PASSWORD), other.values.get(Field.PASSWORD))) {
            return false;
        }
        if (!java.util.Objects.equals(getKeystoreAlias(), other.getKeystoreAlias())) {
            return false;
        }
        // Reached only after one check for every Field constant, 42 in all, has passed.
        return true;
    }
}
