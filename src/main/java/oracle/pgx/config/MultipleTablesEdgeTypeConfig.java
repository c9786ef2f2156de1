/*
 * Holds the settings of one edge type in a multiple-tables graph as a map from Field to value,
 * together with the set of fields that received defaults and any raw entries that matched no
 * field. The Field enum describes each setting (type, required, array, default, sensitivity) and
 * is what the static parse methods hand to ConfigParser or PropertiesConfigParser, whose
 * ParseResult feeds the constructor. Getters read straight from the map, serialization drops
 * defaulted fields and can mask sensitive ones, and equality compares only the four edge-type
 * settings.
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
 * Implementation of {@link AbstractEdgeTypeConfig} for the specification of edge types when the data is provided by multiple tables
 */
public class MultipleTablesEdgeTypeConfig extends AbstractEdgeTypeConfig {

    /**
     * Defines all configuration fields of an edge type configuration when the graph data is provided by multiple tables
     */
    public enum Field implements ConfigField {
        /**
         * The source node type for this edge type.
         *
         * @see String
         */
        SOURCE_NODE_TYPE(
                String.class,
                true,
                null
        ),
        /**
         * The target node type for this edge type.
         *
         * @see String
         */
        TARGET_NODE_TYPE(
                String.class,
                true,
                null
        ),
        /**
         * The edge conditions for this edge type.
         *
         * @see String
         */
        CONDITIONS(
                String.class,
                false,
                Collections.emptyList(),
                true
        ),
        /**
         * The relation table for this edge type.
         *
         * @see String
         */
        RELATION_TABLE(
                String.class,
                false,
                null
        );

        /**
         * Per-field metadata read by the parsers; every constant here is built through the shorter
         * constructors, so aliases are empty lists and path, sensitive and hidden all end up
         * false.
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

        /**
         * Each shorter constructor fills the next flag with false and delegates, ending at the
         * full constructor; CONDITIONS uses the four-argument form to mark itself as an array of
         * String.
         */
        Field(final Class<?> type, boolean required, Object factoryDefaultVal) {
            this(type, required, factoryDefaultVal, false);
        }

        Field(final Class<?> type, boolean required, Object factoryDefaultVal, boolean isArray) {
            this(type, required, factoryDefaultVal, isArray, false);
        }

        Field(final Class<?> type, boolean required, Object factoryDefaultVal, boolean isArray, boolean isPath) {
            this(type, required, factoryDefaultVal, isArray, isPath, false);
        }

        Field(final Class<?> type, boolean required, Object factoryDefaultVal, boolean isArray, boolean isPath, boolean sensitive) {
            this(type, required, factoryDefaultVal, isArray, isPath, sensitive, false);
        }

        Field(
            final Class<?> type,
            boolean required,
            Object factoryDefaultVal,
            boolean isArray,
            boolean isPath,
            boolean sensitive,
            boolean hidden
        ) {
            this(
                Collections.emptyList(),
                Collections.emptyList(),
                type,
                required,
                factoryDefaultVal,
                isArray,
                isPath,
                sensitive,
                hidden
            );
        }

        Field(
            List<String> aliases,
            List<String> singletonListAliases,
            final Class<?> type,
            boolean required,
            Object factoryDefaultVal,
            boolean isArray,
            boolean isPath,
            boolean sensitive,
            boolean hidden
        ) {
            this.aliases = aliases;
            this.singletonListAliases = singletonListAliases;
            this.type = type;
            this.required = required;
            // The factory default is passed to AbstractConfig.getDefault together with a resource
            // name and this constant, and whatever that returns is what getDefaultVal reports.
            this.defaultVal = AbstractConfig.getDefault("multiple.tables.edge.type.json", this, factoryDefaultVal);
            this.array = isArray;
            this.path = isPath;
            this.sensitive = sensitive;
            this.hidden = hidden;
        }

        @Override
        public List<String> getKeyAliases() {
            return this.aliases;
        }

        @Override
        public List<String> getSingletonListKeyAliases() {
            return this.singletonListAliases;
        }

        @Override
        public Class<?> getType() {
            return this.type;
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
         * Standard key.
         *
         * @return standard key
         */
        @Override
        @JsonValue
        public String toKey() {
            // Keys are the lower-cased constant names, e.g. RELATION_TABLE becomes relation_table;
            // @JsonValue makes that key the JSON form of a Field.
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
     * Reads the stream into a raw map with ConfigParser.parseRaw and hands it to the map-based
     * parse; an IOException from reading propagates to the caller.
     */
    public static MultipleTablesEdgeTypeConfig parse(InputStream is, boolean strict, String parentPath) throws IOException {
        return parse(ConfigParser.parseRaw(is), strict, parentPath);
    }

    /**
     * Package visible variant of {@link #parse(InputStream, boolean, String)} with support for parsing hidden fields.
     */
    static MultipleTablesEdgeTypeConfig parse(InputStream is, boolean strict, String parentPath, boolean parseHiddenValues) throws IOException {
        return parse(ConfigParser.parseRaw(is), strict, parentPath, parseHiddenValues);
    }

    /**
     * strict and parentPath go to ConfigParser.parse unchanged; the resulting values, leftovers
     * and defaulted fields become the new config.
     */
    public static MultipleTablesEdgeTypeConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
        ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath);
        // Only the raw entries that match no field are kept as leftover values.
        return new MultipleTablesEdgeTypeConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
    }

    /**
     * Package visible variant of {@link #parse(Map, boolean, String)} with support for parsing hidden fields.
     */
    static MultipleTablesEdgeTypeConfig parse(Map<String, Object> raw, boolean strict, String parentPath, boolean parseHiddenValues) {
        ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath, parseHiddenValues);
        return new MultipleTablesEdgeTypeConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
    }

    /**
     * Properties input yields no leftover map, so null is passed here and the constructor swaps it
     * for an empty map.
     */
    public static MultipleTablesEdgeTypeConfig parse(Properties props, boolean strict) {
        ParseResult<Field> pr = PropertiesConfigParser.parse(props, Field.values(), strict);
        return new MultipleTablesEdgeTypeConfig(pr.getValues(), null, pr.getDefaults());
    }

    public static Field[] getConfigFields() {
        return Field.values();
    }

    private final Map<Field, Object> values;

    private final Set<Field> defaults;

    private final Map<String, Object> leftoverValues;

    /**
     * values and defaults are kept as the given references, not copied, so later changes to those
     * collections by the caller show through this config.
     */
    protected MultipleTablesEdgeTypeConfig(Map<Field, Object> values, Map<String, Object> leftoverValues, Set<Field> defaults) {
        this.values = values;
        this.leftoverValues = (leftoverValues == null) ? Collections.emptyMap() : leftoverValues;
        this.defaults = defaults;

        initialize();
    }

    public Map<Field, Object> getValues() {
        return values;
    }

    /**
     * True when every field present in values is also listed in defaults, or when values is empty.
     */
    public boolean isEmpty() {
        return getValuesWithoutDefaults().isEmpty();
    }

    public boolean hasDefaultValue(Field field) {
        return defaults.contains(field);
    }

    @JsonValue
    public Map<Field, Object> getValuesWithoutDefaults() {
        // Works on a copy so the stored map keeps its defaulted entries; because this method
        // carries @JsonValue, defaulted fields are left out of the JSON form.
        Map<Field, Object> valuesWithoutDefaults = new HashMap<>(this.values);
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

    public String toString(boolean hideSensitiveData) {
        // canSerialize is checked first; when it fails an UnsupportedOperationException is thrown
        // before any JSON is produced.
        if (!canSerialize()) {
            throw new UnsupportedOperationException("some objects part of this config cannot be serialized");
        }
        try {
            // With masking, the copy from hiddenSensitiveData is serialized; without it, this
            // config itself is passed, whose @JsonValue method yields getValuesWithoutDefaults.
            Object configValues =
                hideSensitiveData ? hiddenSensitiveData() : this;
            return ConfigJsonUtil.toJson(configValues);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Converts this config to its {@link Map} representation with all sensitive fields
     * overridden with "*******".
     *
     * @return map representation of this config
     */
    private final Map<Field, Object> hiddenSensitiveData() {

        Map<Field, Object> hiddenValues =
            new HashMap<>(this.getValuesWithoutDefaults());

        // Iterates the full values map rather than the copy, so a sensitive field that only held a
        // default is added back as the mask string.
        for (Field f : values.keySet()) {
            if (f.isSensitive()) {
                hiddenValues.put(f, "*******");
            }
        }

        return hiddenValues;
    }

    /**
     * Returns the source node type for this edge type.
     *
     * @return source node type
     * @see Field#SOURCE_NODE_TYPE
     */
    @Override
    public String getSourceNodeType() {
        return (String) values.get(Field.SOURCE_NODE_TYPE);
    }

    /**
     * Returns the target node type for this edge type.
     *
     * @return target node type
     * @see Field#TARGET_NODE_TYPE
     */
    @Override
    public String getTargetNodeType() {
        return (String) values.get(Field.TARGET_NODE_TYPE);
    }

    /**
     * Returns the edge conditions for this edge type.
     *
     * @return edge conditions
     * @see Field#CONDITIONS
     */
    @Override
    public List<String> getConditions() {
        // CONDITIONS is an array field whose factory default is an empty list, so the stored value
        // is cast to List<String> without a check.
        return (List<String>) values.get(Field.CONDITIONS);
    }

    /**
     * Returns the relation table for this edge type.
     *
     * @return relation table
     * @see Field#RELATION_TABLE
     */
    @Override
    public String getRelationTable() {
        // Returns null when no relation table entry is stored in values.
        return (String) values.get(Field.RELATION_TABLE);
    }

    /**
     * Equality rests on the four getters alone; leftover values and which fields were defaulted
     * are ignored, so two configs differing only in those compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        if (getClass() != obj.getClass())
            return false;

        MultipleTablesEdgeTypeConfig other = (MultipleTablesEdgeTypeConfig) obj;

        // Objects.equals treats two nulls as equal, so an absent value on both sides counts as a
        // match.
        if (!Objects.equals(getSourceNodeType(), other.getSourceNodeType())) {
            return false;
        }
        if (!Objects.equals(getTargetNodeType(), other.getTargetNodeType())) {
            return false;
        }
        if (!Objects.equals(getConditions(), other.getConditions())) {
            return false;
        }
        if (!Objects.equals(getRelationTable(), other.getRelationTable())) {
            return false;
        }

        return true;
    }
}
