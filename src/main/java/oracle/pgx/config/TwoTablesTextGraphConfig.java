/*
 * Holds the settings for loading a graph from a nodes file and an edges file. They sit in a map
 * keyed by the Field enum, along with the set of fields whose values came from defaults and the
 * leftover raw keys the parser returned. The static parse methods pass a stream, a raw map or
 * Properties to ConfigParser or PropertiesConfigParser together with the Field descriptors, then
 * build the config from the ParseResult. Typed getters cast values out of the shared map.
 * getValuesWithoutDefaults drops the defaulted fields, and that smaller map drives the JSON
 * output, isEmpty and the masked string form.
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
 * Config for a graph read from a nodes file and an edges file.
 */
public class TwoTablesTextGraphConfig extends GraphConfig implements TwoTablesGraphConfig {

    /**
     * Each constant describes one config key, the lower-cased constant name. Arguments: aliases,
     * singleton-list aliases, type, required, factory default, array, path, sensitive, hidden.
     */
    public enum Field implements ConfigField {
        /**
         * The factory default is null, so any stored default for FORMAT has to come from
         * AbstractConfig.getDefault in the constructor.
         */
        FORMAT(Collections.emptyList(), Collections.emptyList(), Format.class, false, null, false, false, false, false),

        /**
         * The datastore the tables are read from: files for this config.
         */
        DATASTORE(Collections.emptyList(), Collections.emptyList(), TwoTablesDatastore.class, false, TwoTablesDatastore.FILE, false, false, false, false),

        NAME(Collections.emptyList(), Collections.emptyList(), String.class, false, null, false, false, false, false),

        /**
         * The location of the nodes file; a relative path is resolved against the folder of the
         * config file.
         */
        NODES_URI(Collections.emptyList(), Collections.emptyList(), String.class, false, null, false, true, false, false),

        /**
         * The location of the edges file; a relative path is resolved against the folder of the
         * config file.
         */
        EDGES_URI(Collections.emptyList(), Collections.emptyList(), String.class, false, null, false, true, false, false),

        /**
         * Factory default VID, the key column of the nodes file when no other one is configured.
         */
        NODES_KEY_COLUMN(Collections.emptyList(), Collections.emptyList(), String.class, false, "VID", false, false, false, false),

        /**
         * No default: the edges have keys only when this column is given.
         */
        EDGES_KEY_COLUMN(Collections.emptyList(), Collections.emptyList(), String.class, false, null, false, false, false, false),

        /**
         * The factory defaults SVID here and DVID on TO_NID_COLUMN are what getFromNidColumn and
         * getToNidColumn return when nothing else is stored.
         */
        FROM_NID_COLUMN(Collections.emptyList(), Collections.emptyList(), String.class, false, "SVID", false, false, false, false),

        TO_NID_COLUMN(Collections.emptyList(), Collections.emptyList(), String.class, false, "DVID", false, false, false, false),

        /**
         * The label columns default to VL for nodes and EL for edges.
         */
        NODES_LABEL_COLUMN(Collections.emptyList(), Collections.emptyList(), String.class, false, "VL", false, false, false, false),

        EDGES_LABEL_COLUMN(Collections.emptyList(), Collections.emptyList(), String.class, false, "EL", false, false, false, false),

        /**
         * Both id strategies have null factory defaults. equals compares them through
         * getValidatedVertexIdStrategy and getValidatedEdgeIdStrategy, not through these stored
         * values.
         */
        VERTEX_ID_STRATEGY(Collections.emptyList(), Collections.emptyList(), IdStrategy.class, false, null, false, false, false, false),

        EDGE_ID_STRATEGY(Collections.emptyList(), Collections.emptyList(), IdStrategy.class, false, null, false, false, false, false),

        /**
         * node_id_type is accepted as an alias key for vertex_id_type.
         */
        VERTEX_ID_TYPE(Arrays.asList("node_id_type"), Collections.emptyList(), IdType.class, false, null, false, false, false, false),

        /**
         * Factory default READ.
         */
        OPTIMIZED_FOR(Collections.emptyList(), Collections.emptyList(), GraphOptimizedFor.class, false, GraphOptimizedFor.READ, false, false, false, false),

        PARTITION_WHILE_LOADING(Collections.emptyList(), Collections.emptyList(), PartitionWhileLoading.class, false, null, false, false, false, false),

        /**
         * Stored as a Double, with a factory default of 0.2.
         */
        ARRAY_COMPACTION_THRESHOLD(Collections.emptyList(), Collections.emptyList(), Double.class, false, 0.2, false, false, false, false),

        /**
         * node_props is an alias key. The array flag is set and the factory default is an empty
         * list, so getVertexProps can give an empty list rather than null when no properties are
         * listed.
         */
        VERTEX_PROPS(Arrays.asList("node_props"), Collections.emptyList(), GraphPropertyConfig.class, false, Collections.emptyList(), true, false, false, false),

        EDGE_PROPS(Collections.emptyList(), Collections.emptyList(), GraphPropertyConfig.class, false, Collections.emptyList(), true, false, false, false),

        /**
         * loading_options is an alias key. Like ERROR_HANDLING, this field takes an empty map as
         * its factory default although its type is a config class.
         */
        LOADING(Arrays.asList("loading_options"), Collections.emptyList(), GraphLoadingConfig.class, false, Collections.emptyMap(), false, false, false, false),

        ERROR_HANDLING(Collections.emptyList(), Collections.emptyList(), GraphErrorHandlingConfig.class, false, Collections.emptyMap(), false, false, false, false),

        /**
         * An array field with an empty-list factory default, read back as a list by
         * getExternalStores.
         */
        EXTERNAL_STORES(Collections.emptyList(), Collections.emptyList(), ExternalStoreConfig.class, false, Collections.emptyList(), true, false, false, false),

        /**
         * The type is String with the array flag set, so the value is a list of patterns; the
         * factory default lists six date and date-time patterns.
         */
        LOCAL_DATE_FORMAT(Collections.emptyList(), Collections.emptyList(), String.class, false, Arrays.asList("yyyy-M[M]-d[d]", "M[M]/d[d]/yyyy", "d[d]-MMM-yyyy", "d[d]-M[M]-yyyy", "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSS[SSS]]][XXX]", "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"), true, false, false, false),

        /**
         * This and each remaining format field is a list-valued String field whose factory default
         * holds three patterns.
         */
        TIME_FORMAT(Collections.emptyList(), Collections.emptyList(), String.class, false, Arrays.asList("h[h]:m[m][:s[s][.SSS]] a[ XXX]", "[yyyy-MM-dd'T']H[H]:m[m][:s[s][.SSS[SSS]]][XXX]", "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"), true, false, false, false),

        TIMESTAMP_FORMAT(Collections.emptyList(), Collections.emptyList(), String.class, false, Arrays.asList("yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSS[SSS]]][XXX]", "yyyy-MM-dd H[H]:m[m][:s[s][.SSS[SSS]]][XXX]", "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"), true, false, false, false),

        TIME_WITH_TIMEZONE_FORMAT(Collections.emptyList(), Collections.emptyList(), String.class, false, Arrays.asList("h[h]:m[m][:s[s]] a[ XXX]", "[yyyy-MM-dd'T']H[H]:m[m][:s[s][.SSS[SSS]]][XXX]", "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"), true, false, false, false),

        TIMESTAMP_WITH_TIMEZONE_FORMAT(Collections.emptyList(), Collections.emptyList(), String.class, false, Arrays.asList("yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSS[SSS]]][XXX]", "yyyy-MM-dd H[H]:m[m][:s[s][.SSS[SSS]]][XXX]", "yyyy-MM-dd'T'H[H]:m[m][:s[s][.SSSSSS]][XXX]"), true, false, false, false),

        /**
         * Character type, with ';' as the factory default.
         */
        VECTOR_COMPONENT_DELIMITER(Collections.emptyList(), Collections.emptyList(), Character.class, false, ';', false, false, false, false),

        /**
         * Raw Map type with an empty-map factory default; getAttributes returns it without generic
         * types.
         */
        ATTRIBUTES(Collections.emptyList(), Collections.emptyList(), Map.class, false, Collections.emptyMap(), false, false, false, false);

        /**
         * Per-key descriptor values, returned unchanged by the ConfigField getters below.
         */
        private final List<String> aliases;
        private final List<String> singletonListAliases;
        private final Class<?> type;
        private final boolean required;
        private final Object defaultVal;
        private final boolean array;
        private final boolean path;
        /**
         * Every constant here passes false for sensitive, so hiddenSensitiveData masks nothing for
         * this config; every hidden flag is false as well.
         */
        private final boolean sensitive;
        private final boolean hidden;

        Field(List<String> aliases, List<String> singletonListAliases, Class<?> type, boolean required, Object factoryDefaultVal, boolean array, boolean path, boolean sensitive, boolean hidden) {
            this.aliases = aliases;
            this.singletonListAliases = singletonListAliases;
            this.type = type;
            this.required = required;
            // The stored default is whatever AbstractConfig.getDefault returns for the resource
            // name two.tables.text.graph.json, this constant and the factory default.
            // getDefaultVal reports that result, not the factory default directly.
            this.defaultVal = AbstractConfig.getDefault("two.tables.text.graph.json", this, factoryDefaultVal);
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
            // Lower-cases the constant name, so NODES_KEY_COLUMN becomes the key nodes_key_column.
            // @JsonValue makes Jackson write each Field as this key.
            return name().toLowerCase();
        }

        @Override
        public String toString() {
            // Makes string conversion give the config key rather than the upper-case constant
            // name.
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

    public static TwoTablesTextGraphConfig parse(InputStream is, boolean strict, String parentPath) throws IOException {
        // Reads the stream into a raw map with ConfigParser.parseRaw, then parses it like the map
        // overload; the IOException comes from that read.
        return parse(ConfigParser.parseRaw(is), strict, parentPath);
    }

    static TwoTablesTextGraphConfig parse(InputStream is, boolean strict, String parentPath, boolean parseHiddenValues) throws IOException {
        // Works like the overload above but also passes parseHiddenValues on to the map parse.
        return parse(ConfigParser.parseRaw(is), strict, parentPath, parseHiddenValues);
    }

    public static TwoTablesTextGraphConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
        // ConfigParser gets every Field descriptor plus strict and parentPath. Its ParseResult
        // supplies the values, the leftover keys and the defaulted fields, in the order the
        // constructor takes them.
        ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath);
        return new TwoTablesTextGraphConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
    }

    static TwoTablesTextGraphConfig parse(Map<String, Object> raw, boolean strict, String parentPath, boolean parseHiddenValues) {
        // parseHiddenValues goes to ConfigParser as an extra argument; the config is then built
        // exactly as in the overload above.
        ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath, parseHiddenValues);
        return new TwoTablesTextGraphConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
    }

    public static TwoTablesTextGraphConfig parse(Properties props, boolean strict) {
        ParseResult<Field> pr = PropertiesConfigParser.parse(props, Field.values(), strict);
        // The Properties path keeps no leftover map: null is passed here, and the constructor
        // stores an empty map instead.
        return new TwoTablesTextGraphConfig(pr.getValues(), null, pr.getDefaults());
    }

    public static Field[] getConfigFields() {
        // values() builds a new array on each call, so a caller that changes the returned array
        // does not affect the enum.
        return Field.values();
    }

    /**
     * Every stored value, defaulted ones included, keyed by Field; all typed getters read from
     * this map.
     */
    private final Map<Field, Object> values;
    /**
     * Fields in values whose entries came from defaults; getValuesWithoutDefaults and
     * hasDefaultValue read this set.
     */
    private final Set<Field> defaults;
    /**
     * Raw keys left over from the parse; this field is never null after construction.
     */
    private final Map<String, Object> leftoverValues;

    protected TwoTablesTextGraphConfig(Map<Field, Object> values, Map<String, Object> leftoverValues, Set<Field> defaults) {
        this.values = values;
        // A null leftover map, as the Properties path passes, becomes an empty map, so
        // getLeftoverValues never returns null.
        this.leftoverValues = leftoverValues == null ? Collections.emptyMap() : leftoverValues;
        this.defaults = defaults;
        // Called only after all three fields are assigned, so anything initialize reads through
        // the getters is already set.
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
        // Builds a copied map on each call. Defaulted fields do not count, so a config made only
        // of defaulted values is empty.
        return getValuesWithoutDefaults().isEmpty();
    }

    public boolean hasDefaultValue(Field field) {
        // A field counts as defaulted here even though values still holds its value.
        return defaults.contains(field);
    }

    /**
     * Jackson writes this config as the returned map, so defaulted values never appear in its
     * JSON.
     */
    @JsonValue
    public Map<Field, Object> getValuesWithoutDefaults() {
        // Copies values so the removals leave the stored map intact. For example, values {NAME,
        // NODES_KEY_COLUMN} with defaults {NODES_KEY_COLUMN} gives {NAME}.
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
        // Masks sensitive values unless the caller asks otherwise.
        return toString(true);
    }

    /**
     * @param hideSensitiveData whether sensitive values are written as asterisks
     * @throws UnsupportedOperationException if some objects part of this config cannot be serialized
     */
    public String toString(boolean hideSensitiveData) {
        // Checked before any JSON work, so a config that cannot be serialized fails with
        // UnsupportedOperationException whether or not data is hidden.
        if (!canSerialize()) {
            throw new UnsupportedOperationException("some objects part of this config cannot be serialized");
        }
        try {
            // Unmasked output passes this object, which Jackson writes through its @JsonValue map
            // of explicit values.
            Object configValues = hideSensitiveData ? hiddenSensitiveData() : this;
            return ConfigJsonUtil.toJson(configValues);
        } catch (IOException e) {
            // The checked IOException is wrapped so that neither toString method has to declare a
            // checked exception.
            throw new RuntimeException(e);
        }
    }

    private Map<Field, Object> hiddenSensitiveData() {
        // Starts from the explicit values only.
        Map<Field, Object> hiddenValues = new HashMap<>(getValuesWithoutDefaults());
        // Walks every stored field, not just the explicit ones, so a defaulted sensitive field
        // would also be added, masked. No Field here is sensitive, so the result equals
        // getValuesWithoutDefaults.
        for (Field f : values.keySet()) {
            if (f.isSensitive()) {
                hiddenValues.put(f, "*******");
            }
        }
        return hiddenValues;
    }

    @Override
    public Format getFormat() {
        // Like every typed getter below, casts the stored value and returns null when the map has
        // no entry for the field.
        return (Format) values.get(Field.FORMAT);
    }

    @Override
    public TwoTablesDatastore getDatastore() {
        return (TwoTablesDatastore) values.get(Field.DATASTORE);
    }

    @Override
    public String getName() {
        return (String) values.get(Field.NAME);
    }

    public String getNodesUri() {
        return (String) values.get(Field.NODES_URI);
    }

    public String getEdgesUri() {
        return (String) values.get(Field.EDGES_URI);
    }

    @Override
    public String getNodesKeyColumn() {
        return (String) values.get(Field.NODES_KEY_COLUMN);
    }

    @Override
    public String getEdgesKeyColumn() {
        return (String) values.get(Field.EDGES_KEY_COLUMN);
    }

    @Override
    public String getFromNidColumn() {
        return (String) values.get(Field.FROM_NID_COLUMN);
    }

    @Override
    public String getToNidColumn() {
        return (String) values.get(Field.TO_NID_COLUMN);
    }

    @Override
    public String getNodesLabelColumn() {
        return (String) values.get(Field.NODES_LABEL_COLUMN);
    }

    @Override
    public String getEdgesLabelColumn() {
        return (String) values.get(Field.EDGES_LABEL_COLUMN);
    }

    /**
     * @return null: data read from files needs no keystore
     */
    @Override
    public String getKeystoreAlias() {
        return null;
    }

    @Override
    public boolean hasEdgeKeys() {
        // True only when EDGES_KEY_COLUMN holds a non-null value. Its factory default is null, so
        // this needs either an explicit column or a stored default.
        return getEdgesKeyColumn() != null;
    }

    @Override
    public TwoTablesTextGraphConfigBuilder toGraphConfigBuilder() {
        // Copies this config into a fresh builder, which gives a changeable starting point for a
        // new config.
        return new TwoTablesTextGraphConfigBuilder().copyFrom(this);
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
        // Unchecked cast: VERTEX_PROPS is an array field, so its stored value is taken to be a
        // list of GraphPropertyConfig.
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
        // Raw Map, matching the Map.class type declared for ATTRIBUTES.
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
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // TwoTablesTextGraphConfig, in either direction.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final TwoTablesTextGraphConfig other = (TwoTablesTextGraphConfig) obj;
        // Compares field by field with the null-safe Objects.equals, where two nulls count as
        // equal. For the id strategies and the vertex id type, the getValidated results from the
        // superclass are compared instead of the stored values.
        return Objects.equals(getFormat(), other.getFormat())
            && Objects.equals(getDatastore(), other.getDatastore())
            && Objects.equals(getName(), other.getName())
            && Objects.equals(getNodesUri(), other.getNodesUri())
            && Objects.equals(getEdgesUri(), other.getEdgesUri())
            && Objects.equals(getNodesKeyColumn(), other.getNodesKeyColumn())
            && Objects.equals(getEdgesKeyColumn(), other.getEdgesKeyColumn())
            && Objects.equals(getFromNidColumn(), other.getFromNidColumn())
            && Objects.equals(getToNidColumn(), other.getToNidColumn())
            && Objects.equals(getNodesLabelColumn(), other.getNodesLabelColumn())
            && Objects.equals(getEdgesLabelColumn(), other.getEdgesLabelColumn())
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
