/*
 * Describes a graph loaded from a vertex table and an edge table through Spark. Each setting is
 * kept in a map keyed by the nested Field enum, along with the set of fields whose value came from
 * a default. The static parse overloads turn a JSON stream, a raw map or a Properties object into
 * that map and default set through ConfigParser or PropertiesConfigParser. They pass every Field
 * constant, so each constant's type, aliases, array flag and default steer the parse. Typed
 * getters cast the stored entry back to its declared type, serialization writes only non-default
 * entries (with sensitive ones masked on request), and equals compares two configs getter by
 * getter.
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
 * Keeps the map and set handed to its constructor by reference rather than copying them, and
 * getValues returns that same map, so changes made by any holder of it show through every getter.
 */
public class TwoTablesSparkGraphConfig extends AbstractTwoTablesSparkGraphConfig {

    /**
     * enum representation of TwoTablesSparkGraphConfig
     *
     * @see TwoTablesSparkGraphConfig
     */
    public enum Field implements ConfigField {
        /**
         * TwoTablesSparkGraphConfig.Field.NUM_SPARK_NODE_WORKERS serves to
         * identify the number of workers that are used to read the nodes.
         */
        NUM_SPARK_NODE_WORKERS(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 1, false, false, false, false),

        /**
         * TwoTablesSparkGraphConfig.Field.VERTEX_LABELS serves to
         * specify if the nodes table has a label column or not.
         */
        @Deprecated
        VERTEX_LABELS(Collections.emptyList(), Collections.emptyList(), Boolean.class, false, false, false, false, false, false),

        /**
         * TwoTablesSparkGraphConfig.Field.EDGE_LABEL serves to
         * specify if the edges table has a label column or not.
         */
        @Deprecated
        EDGE_LABEL(Collections.emptyList(), Collections.emptyList(), Boolean.class, false, false, false, false, false, false),

        /**
         * Format to use for this graph config shall be one of {@link Format}
         */
        FORMAT(Collections.emptyList(), Collections.emptyList(), Format.class, false, null, false, false, false, false),

        /**
         * TwoTablesSparkGraphConfig.Field.EDGE_ID_STRATEGY specifies whether to use an explicit
         * edge identifier or not.
         * */
        EDGE_ID_STRATEGY(Collections.emptyList(), Collections.emptyList(), IdStrategy.class, false, null, false, false, false, false),

        /**
         * Type of the vertex ids.
         * */
        VERTEX_ID_TYPE(Arrays.asList("node_id_type"), Collections.emptyList(), IdType.class, false, null, false, false, false, false),

        /**
         * Boolean flag with factory default false, read back by skipNodes() and written by the
         * builder's setSkipNodes; although deprecated, it is still parsed, and equals still
         * compares it.
         */
        @Deprecated
        SKIP_NODES(Collections.emptyList(), Collections.emptyList(), Boolean.class, false, false, false, false, false, false),

        /**
         * TwoTablesSparkGraphConfig.Field.TIME_FORMAT serves to
         * specify the pattern in which the time is written.
         */
        TIME_FORMAT(Collections.emptyList(), Collections.emptyList(), String.class, false, Arrays.asList("h[h]:m[m][:s[s][.SSS]] a[ XXX]","[yyyy-MM-dd'T']H[H]:m[m][:s[s][.SSS[SSS]]][XXX]"), true, false, false, false),

        /**
         * TwoTablesSparkGraphConfig.Field.VERTEX_PROPS represents the list of GraphPropertyConfig for the elements in the vertex table.
         */
        VERTEX_PROPS(Arrays.asList("node_props"), Collections.emptyList(), GraphPropertyConfig.class, false, Collections.emptyList(), true, false, false, false),

        /**
         * TwoTablesSparkGraphConfig.Field.NODES_LABEL_COLUMN serves to
         * specify the nodes table's column name for the node's label.
         */
        NODES_LABEL_COLUMN(Collections.emptyList(), Collections.emptyList(), String.class, false, "VL", false, false, false, false),

        /**
         * Additional attributes
         */
        ATTRIBUTES(Collections.emptyList(), Collections.emptyList(), Map.class, false, Collections.emptyMap(), false, false, false, false),

        /**
         * TwoTablesSparkGraphConfig.Field.TIME_WITH_TIMEZONE_FORMAT serves to
         * specify the time-with-timezone pattern in which the time and time zone offset is written.
         */
        TIME_WITH_TIMEZONE_FORMAT(Collections.emptyList(), Collections.emptyList(), String.class, false, Arrays.asList("h[h]:m[m][:s[s]] a[ XXX]","[yyyy-MM-dd'T']H[H]:m[m][:s[s][.SSS[SSS]]][XXX]"), true, false, false, false),

        /**
         * TwoTablesSparkGraphConfig.Field.DATASTORE serves to
         * specify the datastore the data is read from.
         */
        DATASTORE(Collections.emptyList(), Collections.emptyList(), TwoTablesDatastore.class, false, TwoTablesDatastore.RDBMS, false, false, false, false),

        /**
         * TwoTablesSparkGraphConfig.Field.PASSWORD serves to
         * specify the password to be used to query the datastore
         */
        PASSWORD(Collections.emptyList(), Collections.emptyList(), String.class, false, null, false, false, true, true),

        /**
         * TwoTablesSparkGraphConfig.Field.EDGES_LABEL_COLUMN serves
         * to specify the edges table's column name for the edge's label
         */
        EDGES_LABEL_COLUMN(Collections.emptyList(), Collections.emptyList(), String.class, false, "EL", false, false, false, false),

        /**
         * TwoTablesSparkGraphConfig.Field.PARTITION_WHILE_LOADING
         * is used to specify the way the data is repartitioned while loading.
         */
        PARTITION_WHILE_LOADING(Collections.emptyList(), Collections.emptyList(), PartitionWhileLoading.class, false, null, false, false, false, false),

        /**
         * TwoTablesSparkGraphConfig.Field.NUM_SPARK_EDGE_WORKERS serves to
         * identify the number of workers that are used to read the edges.
         */
        NUM_SPARK_EDGE_WORKERS(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 1, false, false, false, false),

        /**
         * TwoTablesSparkGraphConfig.Field.DATE_FORMAT serves to
         * specify the pattern in which the date-times are written.
         */
        DATE_FORMAT(Collections.emptyList(), Collections.emptyList(), String.class, false, "yyyy-MM-dd HH:mm:ss", false, false, false, false),

        /**
         * Accepted under the key loading or its alias loading_options; the factory default is an
         * empty map while the declared type is GraphLoadingConfig, and getLoading casts whatever
         * the parser stored for it.
         */
        LOADING(Arrays.asList("loading_options"), Collections.emptyList(), GraphLoadingConfig.class, false, Collections.emptyMap(), false, false, false, false),

        /**
         * TwoTablesSparkGraphConfig.Field.NODES_KEY_COLUMN serves to
         * specify the column name on nodes table to be used as jointure to edges
         */
        NODES_KEY_COLUMN(Collections.emptyList(), Collections.emptyList(), String.class, false, "VID", false, false, false, false),

        /**
         * TwoTablesSparkGraphConfig.Field.EDGE_PROPS represents the list of GraphPropertyConfig for the elements in the edges table.
         */
        EDGE_PROPS(Collections.emptyList(), Collections.emptyList(), GraphPropertyConfig.class, false, Collections.emptyList(), true, false, false, false),

        /**
         * TwoTablesSparkGraphConfig.Field.LOCAL_DATE_FORMAT serves to
         * specify the pattern in which the dates are written.
         */
        LOCAL_DATE_FORMAT(Collections.emptyList(), Collections.emptyList(), String.class, false, Arrays.asList("yyyy-M[M]-d[d]", "M[M]/d[d]/yyyy", "d[d]-MMM-yyyy", "d[d]-M[M]-yyyy", "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSS[SSS]]][XXX]"), true, false, false, false),

        /**
         * Type of the edge ids.
         * */
        EDGE_ID_TYPE(Collections.emptyList(), Collections.emptyList(), IdType.class, false, null, false, false, false, false),

        /**
         * ERROR_HANDLING property definitions
         * */
        ERROR_HANDLING(Collections.emptyList(), Collections.emptyList(), GraphErrorHandlingConfig.class, false, Collections.emptyMap(), false, false, false, false),

        /**
         * TwoTablesSparkGraphConfig.Field.KEYSTORE_ALIAS serves
         * to specify the keystore alias associated with the database password.
         */
        KEYSTORE_ALIAS(Collections.emptyList(), Collections.emptyList(), String.class, false, null, false, false, false, false),

        /**
         * TwoTablesSparkGraphConfig.Field.DATA_FORMAT serves
         * to specify the data format to be read by Spark to load the graph.
         * By default, the text format is used.
         */
        DATA_FORMAT(Collections.emptyList(), Collections.emptyList(), TwoTablesSparkDataFormat.class, false, TwoTablesSparkDataFormat.TEXT, false, false, false, false),

        /**
         * TwoTablesSparkGraphConfig.Field.TIMESTAMP_WITH_TIMEZONE_FORMAT serves to
         * specify the pattern in which the datetime-with-timezone is written.
         */
        TIMESTAMP_WITH_TIMEZONE_FORMAT(Collections.emptyList(), Collections.emptyList(), String.class, false, Arrays.asList("yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSS[SSS]]][XXX]", "yyyy-MM-dd H[H]:m[m][:s[s][.SSS[SSS]]][XXX]"), true, false, false, false),

        /**
         * Strategy to be used for the vertex ids.
         */
        VERTEX_ID_STRATEGY(Collections.emptyList(), Collections.emptyList(), IdStrategy.class, false, null, false, false, false, false),

        /**
         * TwoTablesSparkGraphConfig.Field.LISTENING_SOCKET_TIMEOUT is the timeout of the listening socket.
         * */
        LISTENING_SOCKET_TIMEOUT(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 30000, false, false, false, false),

        /**
         * TwoTablesSparkGraphConfig.Field.EDGES_KEY_COLUMN serves to
         * specify the column name on edges table to be used as jointure to nodes
         */
        EDGES_KEY_COLUMN(Collections.emptyList(), Collections.emptyList(), String.class, false, "EID", false, false, false, false),

        /**
         * Counterpart of SKIP_NODES for the edge table, default false, read by skipEdges() and
         * written by the builder's setSkipEdges.
         */
        @Deprecated
        SKIP_EDGES(Collections.emptyList(), Collections.emptyList(), Boolean.class, false, false, false, false, false, false),

        /**
         * TwoTablesSparkGraphConfig.Field.EXTERNAL_STORES represents the list of external stores.
         */
        EXTERNAL_STORES(Collections.emptyList(), Collections.emptyList(), ExternalStoreConfig.class, false, Collections.emptyList(), true, false, false, false),

        /**
         * TwoTablesSparkGraphConfig.Field.TO_NID_COLUMN serves to
         * specify the edges table to-id's column name
         */
        TO_NID_COLUMN(Collections.emptyList(), Collections.emptyList(), String.class, false, "DVID", false, false, false, false),

        /**
         * Declared as Character with default ';'; getVectorComponentDelimiter casts the stored
         * value to Character, so whatever fills values must store a Character here, not a
         * one-letter String, or the getter throws ClassCastException.
         */
        VECTOR_COMPONENT_DELIMITER(Collections.emptyList(), Collections.emptyList(), Character.class, false, ';', false, false, false, false),
        /**
         * TwoTablesSparkGraphConfig.Field.TIMESTAMP_FORMAT serves to
         * specify the pattern/patterns in which the datetime is written.
         */
        TIMESTAMP_FORMAT(Collections.emptyList(), Collections.emptyList(), String.class, false, Arrays.asList("yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSS[SSS]]][XXX]", "yyyy-MM-dd H[H]:m[m][:s[s][.SSS[SSS]]][XXX]"), true, false, false, false),

        /**
         * TwoTablesSparkGraphConfig.Field.FROM_NID_COLUMN serves to
         * specify the edges table from-id's column name
         */
        FROM_NID_COLUMN(Collections.emptyList(), Collections.emptyList(), String.class, false, "SVID", false, false, false, false),

        /**
         * TwoTablesSparkGraphConfig.Field.POINT2D serves to
         * specify the default point2d value
         * */
        POINT2D(Collections.emptyList(), Collections.emptyList(), String.class, false, "0.0 0.0", false, false, false, false);

        /**
         * Alternate keys for this field; only VERTEX_ID_TYPE (node_id_type), VERTEX_PROPS
         * (node_props) and LOADING (loading_options) have any.
         */
        private final List<String> aliases;
        private final List<String> singletonListAliases;
        /**
         * Target type the parser is given for the value; for array fields it is the element type,
         * for example GraphPropertyConfig for VERTEX_PROPS while getVertexProps returns a List.
         */
        private final Class<?> type;
        /**
         * Every constant passes false, so the parser is never told that a key must be present.
         */
        private final boolean required;
        /**
         * Resolved once per constant through AbstractConfig.getDefault, so it may differ from the
         * factory default written in the constant list.
         */
        private final Object defaultVal;
        /**
         * True for the eight list-valued fields: the four time and timestamp format lists,
         * LOCAL_DATE_FORMAT, VERTEX_PROPS, EDGE_PROPS and EXTERNAL_STORES, each of which has a
         * List default.
         */
        private final boolean array;
        /**
         * Every constant passes false here.
         */
        private final boolean path;
        /**
         * Only PASSWORD sets this, together with hidden; hiddenSensitiveData replaces the value of
         * any field with this flag by asterisks.
         */
        private final boolean sensitive;
        private final boolean hidden;

        /**
         * Arguments follow a fixed order: key aliases, singleton-list aliases, value type,
         * required, factory default, array, path, sensitive, hidden. For example, PASSWORD passes
         * (empty, empty, String, false, null, false, false, true, true), so a new constant must
         * keep this order or its flags land in the wrong fields.
         */
        Field(List<String> aliases, List<String> singletonListAliases, Class<?> type, boolean required, Object factoryDefaultVal, boolean array, boolean path, boolean sensitive, boolean hidden) {
            this.aliases = aliases;
            this.singletonListAliases = singletonListAliases;
            this.type = type;
            this.required = required;
            // Runs inside the enum constructor, so the lookup happens once for each constant when
            // Field is first initialized. It is keyed by the name two.tables.spark.graph.json and
            // this constant, with the factory value as the third argument.
            this.defaultVal = AbstractConfig.getDefault("two.tables.spark.graph.json", this, factoryDefaultVal);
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
        public boolean isRequired() { return required; }

        @Override
        public boolean isArray() {
            return array;
        }

        @Override
        public boolean isPath() {
            return path;
        }

        @Override
        public Object getDefaultVal() { return defaultVal; }

        @JsonValue
        @Override
        public String toKey() {
            // Lower-cases the constant name, e.g. NUM_SPARK_NODE_WORKERS becomes
            // num_spark_node_workers; the builder uses the same string as its map key, so the two
            // stay consistent only while this mapping is unchanged.
            return this.name().toLowerCase();
        }

        @Override
        public String toString() {
            // Delegates so that string concatenation and logging show the same lower-case key that
            // appears in JSON.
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
     * Reads the stream into a raw key-value map with ConfigParser.parseRaw, then delegates to the
     * map overload with strict and parentPath unchanged; read failures surface as IOException.
     */
    public static TwoTablesSparkGraphConfig parse(InputStream is, boolean strict, String parentPath) throws IOException {
        return parse(ConfigParser.parseRaw(is), strict, parentPath);
    }

    /**
     * Package-private twin of the stream overload that also forwards parseHiddenValues.
     */
    static TwoTablesSparkGraphConfig parse(InputStream is, boolean strict, String parentPath, boolean parseHiddenValues) throws IOException {
        return parse(ConfigParser.parseRaw(is), strict, parentPath, parseHiddenValues);
    }

    /**
     * Every Field constant is handed to the parser, which returns a ParseResult with the converted
     * values and the set of fields that fell back to defaults; both go straight into the
     * constructor.
     */
    public static TwoTablesSparkGraphConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
        ParseResult<Field> pr = ConfigParser.parse(raw, TwoTablesSparkGraphConfig.Field.values(), strict, parentPath);
        return new TwoTablesSparkGraphConfig(pr.getValues(), pr.getDefaults());
    }

    /**
     * Same route as the public map overload, except that parseHiddenValues is passed through to
     * ConfigParser.parse.
     */
    static TwoTablesSparkGraphConfig parse(Map<String, Object> raw, boolean strict, String parentPath, boolean parseHiddenValues) {
        ParseResult<Field> pr = ConfigParser.parse(raw, TwoTablesSparkGraphConfig.Field.values(), strict, parentPath, parseHiddenValues);
        return new TwoTablesSparkGraphConfig(pr.getValues(), pr.getDefaults());
    }

    /**
     * Properties input goes through PropertiesConfigParser instead, and there is no parentPath
     * argument on this route.
     */
    public static TwoTablesSparkGraphConfig parse(Properties props, boolean strict) {
        ParseResult<Field> pr = PropertiesConfigParser.parse(props, TwoTablesSparkGraphConfig.Field.values(), strict);
        return new TwoTablesSparkGraphConfig(pr.getValues(), pr.getDefaults());
    }

    /**
     * Enum.values() returns a new array on each call, so callers may modify the result without
     * affecting Field.
     */
    public static TwoTablesSparkGraphConfig.Field[] getConfigFields() {
        return TwoTablesSparkGraphConfig.Field.values();
    }

    /**
     * Holds entries for defaulted fields as well as explicitly set ones; getValuesWithoutDefaults
     * strips the defaulted ones using the defaults set.
     */
    private final Map<Field, Object> values;
    /**
     * Fields whose entry in values came from a default; it drives isEmpty, hasDefaultValue and the
     * non-default view used for JSON.
     */
    private final Set<Field> defaults;

    /**
     * Both fields are assigned before initialize() so that anything it reads through the getters
     * already sees the parsed values; swapping the order would expose nulls.
     */
    protected TwoTablesSparkGraphConfig(Map<Field, Object> values, Set<Field> defaults) {
        this.values = values;
        this.defaults = defaults;
        initialize();
    }

    public Map<Field, Object> getValues() {
        return values;
    }

    /**
     * True when every stored entry is a default, so a config produced from an empty input counts
     * as empty even though its getters return values.
     */
    public boolean isEmpty() {
        return getValuesWithoutDefaults().isEmpty();
    }

    public boolean hasDefaultValue(Field field) {
        return defaults.contains(field);
    }

    @JsonValue
    public Map<Field, Object> getValuesWithoutDefaults() {
        // Works on a copy so that removing defaults never alters values. For example, with values
        // {format, num_spark_node_workers} and defaults {num_spark_node_workers}, the result is
        // {format}.
        Map<Field, Object> valuesWithoutDefaults = new HashMap<>(values);
        for (Field field : defaults) {
            valuesWithoutDefaults.remove(field);
        }
        return valuesWithoutDefaults;
    }

    @Override
    public String toString() {
        // The no-argument form always masks sensitive fields.
        return toString(true);
    }

    public String toString(boolean hideSensitiveData) {
        // canSerialize comes from the parent class; when it reports false, an
        // UnsupportedOperationException is thrown before any JSON is attempted.
        if (!canSerialize()) {
            throw new UnsupportedOperationException("some objects part of this config cannot be serialized");
        }

        try {
            // With masking off, this is passed and Jackson goes through the @JsonValue getter, so
            // both branches start from the non-default entries.
            Object configValues = hideSensitiveData? hiddenSensitiveData() : this;
            return ConfigJsonUtil.toJson(configValues);
        } catch (IOException e) {
            // Wraps the checked IOException so that toString can keep a signature without checked
            // exceptions.
            throw new RuntimeException(e);
        }
    }

    /**
     * Starts from the non-default entries but walks every key of values, defaults included. So a
     * sensitive field shows as asterisks whenever values holds it, even when it only has its
     * default. For example, if PASSWORD is stored as a default and nothing else is set, the result
     * is {password: *******}.
     */
    private final Map<Field, Object> hiddenSensitiveData() {
        Map<Field, Object> hiddenValues = new HashMap<>(getValuesWithoutDefaults());
        for (Field f : values.keySet()) {
            if (f.isSensitive()) {
                hiddenValues.put(f,"*******");
            }
        }
        return hiddenValues;
    }

    /**
     * Each getter below casts the entry stored for its Field; Map.get gives null when values has
     * no such key, and an entry of another type throws ClassCastException at the cast.
     */
    @Override
    public Integer getNumSparkNodeWorkers() {
        return (Integer) values.get(TwoTablesSparkGraphConfig.Field.NUM_SPARK_NODE_WORKERS);
    }

    @Override @Deprecated
    public Boolean hasVertexLabels() {
        return (Boolean) values.get(TwoTablesSparkGraphConfig.Field.VERTEX_LABELS);
    }

    @Override @Deprecated
    public Boolean hasEdgeLabel() {
        return (Boolean) values.get(TwoTablesSparkGraphConfig.Field.EDGE_LABEL);
    }

    @Override
    public Format getFormat() {
        return (Format) values.get(TwoTablesSparkGraphConfig.Field.FORMAT);
    }

    @Override
    public IdStrategy getEdgeIdStrategy() {
        return (IdStrategy) values.get(TwoTablesSparkGraphConfig.Field.EDGE_ID_STRATEGY);
    }

    @Override
    public IdType getVertexIdType() {
        return (IdType) values.get(TwoTablesSparkGraphConfig.Field.VERTEX_ID_TYPE);
    }

    @Override @Deprecated
    public Boolean skipNodes() {
        return (Boolean) values.get(TwoTablesSparkGraphConfig.Field.SKIP_NODES);
    }

    /**
     * The list-valued getters use unchecked casts, so element types are not checked here, only
     * when elements are later read.
     */
    @Override
    public List<String> getTimeFormat() {
        return (List<String>) values.get(TwoTablesSparkGraphConfig.Field.TIME_FORMAT);
    }

    @Override
    public List<GraphPropertyConfig> getVertexProps()
    {
        return (List<GraphPropertyConfig>) values.get(TwoTablesSparkGraphConfig.Field.VERTEX_PROPS);
    }

    @Override
    public String getNodesLabelColumn() {
        return (String) values.get(TwoTablesSparkGraphConfig.Field.NODES_LABEL_COLUMN);
    }

    /**
     * Returns a raw Map; its key and value types are whatever the parser produced for ATTRIBUTES.
     */
    @Override
    public Map getAttributes() {
        return (Map) values.get(TwoTablesSparkGraphConfig.Field.ATTRIBUTES);
    }

    @Override
    public List<String> getTimeWithTimezoneFormat() {
        return (List<String>) values.get(TwoTablesSparkGraphConfig.Field.TIME_WITH_TIMEZONE_FORMAT);
    }

    @Override
    public TwoTablesDatastore getDatastore() {
        return (TwoTablesDatastore) values.get(TwoTablesSparkGraphConfig.Field.DATASTORE);
    }

    @Override
    public String getEdgesLabelColumn() {
        return (String) values.get(TwoTablesSparkGraphConfig.Field.EDGES_LABEL_COLUMN);
    }

    @Override
    public PartitionWhileLoading getPartitionWhileLoading() {
        return (PartitionWhileLoading) values.get(TwoTablesSparkGraphConfig.Field.PARTITION_WHILE_LOADING);
    }

    @Override
    public Integer getNumSparkEdgeWorkers() {
        return (Integer) values.get(TwoTablesSparkGraphConfig.Field.NUM_SPARK_EDGE_WORKERS);
    }

    @Override
    public String getDateFormat() {
        return (String) values.get(TwoTablesSparkGraphConfig.Field.DATE_FORMAT);
    }

    @Override
    public GraphLoadingConfig getLoading() {
        return (GraphLoadingConfig) values.get(TwoTablesSparkGraphConfig.Field.LOADING);
    }

    @Override
    public String getNodesKeyColumn() {
        return (String) values.get(TwoTablesSparkGraphConfig.Field.NODES_KEY_COLUMN);
    }

    @Override
    public List<GraphPropertyConfig> getEdgeProps()
    {
        return (List<GraphPropertyConfig>) values.get(TwoTablesSparkGraphConfig.Field.EDGE_PROPS);
    }

    @Override
    public List<String> getLocalDateFormat() {
        return (List<String>) values.get(TwoTablesSparkGraphConfig.Field.LOCAL_DATE_FORMAT);
    }

    @Override
    public IdType getEdgeIdType() {
        return (IdType) values.get(TwoTablesSparkGraphConfig.Field.EDGE_ID_TYPE);
    }

    @Override
    public GraphErrorHandlingConfig getErrorHandling() {
        return (GraphErrorHandlingConfig) values.get(TwoTablesSparkGraphConfig.Field.ERROR_HANDLING);
    }

    @Override
    public String getKeystoreAlias() {
        return (String) values.get(TwoTablesSparkGraphConfig.Field.KEYSTORE_ALIAS);
    }

    @Override
    public TwoTablesSparkDataFormat getDataFormat() {
        return (TwoTablesSparkDataFormat) values.get(TwoTablesSparkGraphConfig.Field.DATA_FORMAT);
    }

    @Override
    public List<String> getTimestampWithTimezoneFormat() {
        return (List<String>) values.get(TwoTablesSparkGraphConfig.Field.TIMESTAMP_WITH_TIMEZONE_FORMAT);
    }

    @Override
    public IdStrategy getVertexIdStrategy() {
        return (IdStrategy) values.get(TwoTablesSparkGraphConfig.Field.VERTEX_ID_STRATEGY);
    }

    /**
     * Factory default is 30000, resolved through AbstractConfig.getDefault like every other field.
     */
    public Integer getListeningSocketTimeout() {
        return (Integer) values.get(TwoTablesSparkGraphConfig.Field.LISTENING_SOCKET_TIMEOUT);
    }

    @Override
    public String getEdgesKeyColumn() {
        return (String) values.get(TwoTablesSparkGraphConfig.Field.EDGES_KEY_COLUMN);
    }

    @Override @Deprecated
    public Boolean skipEdges() {
        return (Boolean) values.get(TwoTablesSparkGraphConfig.Field.SKIP_EDGES);
    }

    @Override
    public List<ExternalStoreConfig> getExternalStores()
    {
        return (List<ExternalStoreConfig>) values.get(TwoTablesSparkGraphConfig.Field.EXTERNAL_STORES);
    }

    @Override
    public String getToNidColumn() {
        return (String) values.get(TwoTablesSparkGraphConfig.Field.TO_NID_COLUMN);
    }

    @Override
    public Character getVectorComponentDelimiter() {
        return (Character) values.get(TwoTablesSparkGraphConfig.Field.VECTOR_COMPONENT_DELIMITER);
    }

    @Override
    public List<String> getTimestampFormat() {
        return (List<String>) values.get(TwoTablesSparkGraphConfig.Field.TIMESTAMP_FORMAT);
    }

    @Override
    public String getFromNidColumn() {
        return (String) values.get(TwoTablesSparkGraphConfig.Field.FROM_NID_COLUMN);
    }

    public String getPoint2d() {
        return (String) values.get(TwoTablesSparkGraphConfig.Field.POINT2D);
    }

    /**
     * Exact class match plus value-by-value comparison through getters; it compares resolved
     * values, not the defaults set, so a field set explicitly to its default matches the same
     * field left at its default.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // getClass rather than instanceof, so an instance of a subclass never equals an instance
        // of this class.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final TwoTablesSparkGraphConfig other = (TwoTablesSparkGraphConfig) obj;
        if (!Objects.equals(this.getNumSparkNodeWorkers(), other.getNumSparkNodeWorkers())) {
            return false;
        }
        if (!Objects.equals(this.hasVertexLabels(), other.hasVertexLabels())) {
            return false;
        }
        if (!Objects.equals(this.hasEdgeLabel(), other.hasEdgeLabel())) {
            return false;
        }
        if (!Objects.equals(this.getFormat(), other.getFormat())) {
            return false;
        }
        // The four id settings are compared through the inherited getValidated* methods instead of
        // the raw getters, so equality follows what those methods return.
        if (!Objects.equals(this.getValidatedEdgeIdStrategy(), other.getValidatedEdgeIdStrategy())) {
            return false;
        }
        if (!Objects.equals(this.getValidatedVertexIdType(), other.getValidatedVertexIdType())) {
            return false;
        }
        if (!Objects.equals(this.skipNodes(), other.skipNodes())) {
            return false;
        }
        if (!Objects.equals(this.getTimeFormat(), other.getTimeFormat())) {
            return false;
        }
        if (!Objects.equals(this.getVertexProps(), other.getVertexProps())) {
            return false;
        }
        if (!Objects.equals(this.getNodesLabelColumn(), other.getNodesLabelColumn())) {
            return false;
        }
        if (!Objects.equals(this.getAttributes(), other.getAttributes())) {
            return false;
        }
        if (!Objects.equals(this.getTimeWithTimezoneFormat(), other.getTimeWithTimezoneFormat())) {
            return false;
        }
        if (!Objects.equals(this.getDatastore(), other.getDatastore())) {
            return false;
        }
        if (!Objects.equals(this.getEdgesLabelColumn(), other.getEdgesLabelColumn())) {
            return false;
        }
        if (!Objects.equals(this.getPartitionWhileLoading(), other.getPartitionWhileLoading())) {
            return false;
        }
        if (!Objects.equals(this.getNumSparkEdgeWorkers(), other.getNumSparkEdgeWorkers())) {
            return false;
        }
        if (!Objects.equals(this.getDateFormat(), other.getDateFormat())) {
            return false;
        }
        if (!Objects.equals(this.getLoading(), other.getLoading())) {
            return false;
        }
        if (!Objects.equals(this.getNodesKeyColumn(), other.getNodesKeyColumn())) {
            return false;
        }
        if (!Objects.equals(this.getEdgeProps(), other.getEdgeProps())) {
            return false;
        }
        if (!Objects.equals(this.getLocalDateFormat(), other.getLocalDateFormat())) {
            return false;
        }
        if (!Objects.equals(this.getValidatedEdgeIdType(), other.getValidatedEdgeIdType())) {
            return false;
        }
        if (!Objects.equals(this.getErrorHandling(), other.getErrorHandling())) {
            return false;
        }
        if (!Objects.equals(this.getKeystoreAlias(), other.getKeystoreAlias())) {
            return false;
        }
        if (!Objects.equals(this.getDataFormat(), other.getDataFormat())) {
            return false;
        }
        if (!Objects.equals(this.getTimestampWithTimezoneFormat(), other.getTimestampWithTimezoneFormat())) {
            return false;
        }
        if (!Objects.equals(this.getValidatedVertexIdStrategy(), other.getValidatedVertexIdStrategy())) {
            return false;
        }
        if (!Objects.equals(this.getListeningSocketTimeout(), other.getListeningSocketTimeout())) {
            return false;
        }
        if (!Objects.equals(this.getEdgesKeyColumn(), other.getEdgesKeyColumn())) {
            return false;
        }
        if (!Objects.equals(this.skipEdges(), other.skipEdges())) {
            return false;
        }
        if (!Objects.equals(this.getExternalStores(), other.getExternalStores())) {
            return false;
        }
        if (!Objects.equals(this.getToNidColumn(), other.getToNidColumn())) {
            return false;
        }
        if (!Objects.equals(this.getVectorComponentDelimiter(), other.getVectorComponentDelimiter())) {
            return false;
        }
        if (!Objects.equals(this.getTimestampFormat(), other.getTimestampFormat())) {
            return false;
        }
        if (!Objects.equals(this.getFromNidColumn(), other.getFromNidColumn())) {
            return false;
        }
        if (!Objects.equals(this.getPoint2d(), other.getPoint2d())) {
            return false;
        }
        // PASSWORD is the one Field with no check above; a newly added Field is ignored by
        // equality until a check for it is added here.
        return true;
    }
}
