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
 * PGX Static configuration, which is permanent or restart only.
 */
public class StaticConfig extends AbstractStaticConfig {
    /**
     * Holds every parsed field, including those that took their defaults. The defaults set marks
     * which ones did.
     */
    private final Map<Field, Object> values;
    private final Set<Field> defaults;
    private final Map<String, Object> leftoverValues;

    /**
     * PGX Static configuration fields (i.e. keys).
     */
    public enum Field implements ConfigField {
        /**
         * Whether PGX is in release mode (default: {@code false})
         */
        RELEASE(Collections.<String>emptyList(), Collections.<String>emptyList(), Boolean.class, false, false, false,
            false, false, false),

        /**
         * Whether to limit the size of the graph (default: {@code false})
         */
        LIMIT_GRAPH_SIZE(Collections.<String>emptyList(), Collections.<String>emptyList(), Boolean.class, false,
            false, false, false, false, false),
        /**
         * Maximum number of edges allowed in limited mode (default: {@code -1})
         */
        MAX_NUM_EDGES(Collections.<String>emptyList(), Collections.<String>emptyList(), Integer.class, false, -1,
            false, false, false, false),

        /**
         * Whether to enable plugin version checks (default: {@code true})
         */
        ENABLE_PLUGIN_VERSION_CHECKS(Collections.<String>emptyList(), Collections.<String>emptyList(), Boolean.class,
            false, true, false, false, false, false),

        /**
         * Whether to log sensitive data (default: {@code false})
         */
        LOG_SENSITIVE_DATA(Collections.<String>emptyList(), Collections.<String>emptyList(), Boolean.class, false,
            false, false, false, false, false),

        /**
         * Whether to enable update PGQL queries (default: {@code true})
         */
        ENABLE_PGQL_UPDATE_QUERIES(Collections.<String>emptyList(), Collections.<String>emptyList(), Boolean.class,
            false, true, false, false, false, false),

        /**
         * Whether to enable loading of partitioned graphs (default: {@code true})
         */
        ENABLE_PARTITIONED_GRAPH_LOADING(Collections.<String>emptyList(), Collections.<String>emptyList(),
            Boolean.class, false, true, false, false, false, false);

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
         * Argument order is aliases, singleton-list aliases, type, required, factory default,
         * array, path, sensitive, hidden. Every constant above passes false for sensitive and
         * hidden.
         */
        Field(
            List<String> aliases,
            List<String> singletonListAliases,
            Class<?> type,
            boolean required,
            Object factoryDefaultVal,
            boolean array,
            boolean path,
            boolean sensitive,
            boolean hidden
        ) {
            this.aliases = aliases;
            this.singletonListAliases = singletonListAliases;
            this.type = type;
            this.required = required;
            // The default is resolved once per constant, when the enum is initialized.
            // AbstractConfig.getDefault receives "static.json" and the factory value, and its
            // result is stored in the final field.
            this.defaultVal = AbstractConfig.getDefault("static.json", this, factoryDefaultVal);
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
            // The JSON key is the lowercase constant name, for example MAX_NUM_EDGES becomes
            // "max_num_edges". Through @JsonValue Jackson writes fields as this key, so renaming a
            // constant changes the key.
            return name().toLowerCase();
        }

        @Override
        public String toString() {
            // Matches toKey, so maps keyed by Field print their JSON keys.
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
     * Parses a JSON input stream into a static configuration, assuming the next level paths are relative to parentPath.
     *
     * @param is The inputStream to read from.
     * @param strict If strict, only keys specified in {@link StaticConfig.Field} are accepted. Otherwise, other values are
     *               accepted and returned in {@link StaticConfig#getLeftoverValues()}.
     * @param parentPath The parent path for file and directory paths. The next level paths are resolved against this parent path.
     *
     * @return The parsed configuration
     * @throws IOException If the input stream cannot be read
     */
    public static StaticConfig parse(InputStream is, boolean strict, String parentPath) throws IOException {
        // Reads the stream into a raw map first, then uses the map overload with the same strict
        // and parent-path settings.
        return parse(ConfigParser.parseRaw(is), strict, parentPath);
    }

    /**
     * Same as the public stream overload, but passes parseHiddenValues through to the parser.
     */
    static StaticConfig parse(InputStream is, boolean strict, String parentPath, boolean parseHiddenValues)
            throws IOException {
        return parse(ConfigParser.parseRaw(is), strict, parentPath, parseHiddenValues);
    }

    /**
     * Parses a non-stringly type configuration into a typed configuration. The input configuration object must have its values with types that are
     * correctly converted to the Java types corresponding to the static field (e.g. using a JSON parser). Paths are
     * assumed to be relative to the parent path.
     * <p>
     * <p>
     * Values that are stringly-type will not be correctly handled by this method (e.g. integer values are instances of {@link String}
     * instead of {@link Integer}).
     *
     * @param raw The raw configuration
     * @param strict If strict, only keys specified in {@link StaticConfig.Field} are accepted. Otherwise, other values are
     *               accepted and returned in {@link StaticConfig#getLeftoverValues()}.
     * @param parentPath The parent path for file and directory paths. The next level paths are resolved against this parent path.
     *
     * @return The parsed configuration
     */
    public static StaticConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
        ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath);
        return new StaticConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
    }

    /**
     * Package-private variant that forwards parseHiddenValues to ConfigParser.
     */
    static StaticConfig parse(Map<String, Object> raw, boolean strict, String parentPath, boolean parseHiddenValues) {
        ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath, parseHiddenValues);
        return new StaticConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
    }

    /**
     * Parses a Properties object into a static configuration.
     *
     * @param props  The Properties to read from
     * @param strict If strict, only keys specified in {@link StaticConfig.Field} are accepted, otherwise not mapped values are
     *               accepted and ignored.
     *
     * @return The parsed configuration
     */
    public static StaticConfig parse(Properties props, boolean strict) {
        ParseResult<Field> pr = PropertiesConfigParser.parse(props, Field.values(), strict);
        // A Properties source has no raw JSON map. The null passed here becomes an empty leftover
        // map in the constructor.
        return new StaticConfig(pr.getValues(), null, pr.getDefaults());
    }

    public static Field[] getConfigFields() {
        return Field.values();
    }

    /**
     * Internal constructor.
     *
     * @param values       The parsed configuration values.
     * @param leftoverValues The leftover values that were not part of mapped values.
     * @param defaults     The fields that were left to their default values.
     */
    protected StaticConfig(Map<Field, Object> values, Map<String, Object> leftoverValues, Set<Field> defaults) {
        // The map is stored as given, not copied, and getValues returns this same map.
        this.values = values;
        this.leftoverValues = leftoverValues == null ? Collections.emptyMap() : leftoverValues;
        this.defaults = defaults;
        // Called last, after all three fields are assigned.
        initialize();
    }

    /**
     * The map of parsed values, keyed by {@link StaticConfig.Field}
     *
     * @return the values
     */
    @Override
    public Map<Field, Object> getValues() {
        return values;
    }

    public boolean isEmpty() {
        // True when every field kept its default, even though values itself is not empty then.
        return getValuesWithoutDefaults().isEmpty();
    }

    /**
     * Whether a given key was left to its default value or specified in the original configuration
     * @param field the key
     * @return {@code true} if the value of this key is the default value, {@code false} if it is from the configuration
     */
    public boolean hasDefaultValue(Field field) {
        return defaults.contains(field);
    }

    /**
     * Returns the {@link StaticConfig.Field#getType()} typed values
     *
     * @return Map of the contained values, with typed value objects, that weren't default values
     */
    @JsonValue
    public Map<Field, Object> getValuesWithoutDefaults() {
        // Works on a copy, so removing defaults never touches values. Each call returns a new map.
        // With @JsonValue, Jackson serializes a StaticConfig as this map, so defaults are left out
        // of its JSON.
        Map<Field, Object> valuesWithoutDefaults = new HashMap<>(values);

        for (Field field : defaults) {
            valuesWithoutDefaults.remove(field);
        }
        return valuesWithoutDefaults;
    }

    /**
     * Gets leftover values that were not covered by mapped values.
     * Only values which were ignored in non-strict mode will be returned here.
     *
     * @return A map with the leftover values
     */
    public Map<String, Object> getLeftoverValues() {
        return leftoverValues;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return toString(true);
    }

    /**
     * Return the JSON representation of this object, optionally masking sensitive values.
     *
     * @param hideSensitiveData Whether to hide sensitive values in the configuration (credentials, connection details, ...)
     * @return The JSON representation of this object
     */
    public String toString(boolean hideSensitiveData) {
        // Checked before any serialization. The failure is reported as
        // UnsupportedOperationException.
        if (!canSerialize()) {
            throw new UnsupportedOperationException("some objects part of this config cannot be serialized");
        }
        try {
            // Without masking, the config itself is serialized, which through @JsonValue gives the
            // non-default values.
            Object configValues = hideSensitiveData ? hiddenSensitiveData() : this;
            return ConfigJsonUtil.toJson(configValues);
        } catch (IOException e) {
            // The IOException is wrapped unchecked so that toString declares no checked exception.
            throw new RuntimeException(e);
        }
    }

    private final Map<Field, Object> hiddenSensitiveData() {
        Map<Field, Object> hiddenValues = new HashMap<>(getValuesWithoutDefaults());

        // Loops over all fields in values, including defaults, so a sensitive field left at its
        // default still appears in the output, masked. No field here is marked sensitive, so the
        // result currently equals the non-default values.
        for (Field f : values.keySet()) {
            if (f.isSensitive()) {
                hiddenValues.put(f, "*******");
            }
        }
        return hiddenValues;
    }


    /**
     * @return Whether PGX is in release mode (default: {@code false}).
     */
    public Boolean isRelease() {
        // Each getter casts the stored value to the field's declared type. It returns null if the
        // field is absent from values.
        return (Boolean) values.get(Field.RELEASE);
    }

    /**
     * @return Whether to limit the size of the graph (default: {@code false}).
     */
    public Boolean isLimitGraphSize() {
        return (Boolean) values.get(Field.LIMIT_GRAPH_SIZE);
    }

    /**
     * @return Maximum number of edges allowed in limited mode (default: {@code -1}).
     */
    public Integer getMaxNumEdges() {
        return (Integer) values.get(Field.MAX_NUM_EDGES);
    }

    /**
     * @return Whether to enable plugin version checks (default: {@code true}).
     */
    public Boolean isEnablePluginVersionChecks() {
        return (Boolean) values.get(Field.ENABLE_PLUGIN_VERSION_CHECKS);
    }

    /**
     * @return Whether to log sensitive data (default: {@code false}).
     */
    public Boolean isLogSensitiveData() {
        return (Boolean) values.get(Field.LOG_SENSITIVE_DATA);
    }

    /**
     * @return Whether to enable update PGQL queries (default: {@code true}).
     */
    public Boolean isEnablePgqlUpdateQueries() {
        return (Boolean) values.get(Field.ENABLE_PGQL_UPDATE_QUERIES);
    }

    /**
     * @return Whether to enable loading of partitioned graphs (default: {@code true}).
     */
    public Boolean isEnablePartitionedGraphLoading() {
        return (Boolean) values.get(Field.ENABLE_PARTITIONED_GRAPH_LOADING);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        // Exact class match, so a subclass instance never equals a plain StaticConfig.
        if (getClass() != obj.getClass()) {
            return false;
        }

        final StaticConfig other = (StaticConfig) obj;
        // Only the seven effective values are compared. Configs that differ only in which fields
        // came from defaults, or in leftover values, are still equal.
        if (!Objects.equals(this.isRelease(), other.isRelease())) {
            return false;
        }
        if (!Objects.equals(this.isLimitGraphSize(), other.isLimitGraphSize())) {
            return false;
        }
        if (!Objects.equals(this.getMaxNumEdges(), other.getMaxNumEdges())) {
            return false;
        }
        if (!Objects.equals(this.isEnablePluginVersionChecks(), other.isEnablePluginVersionChecks())) {
            return false;
        }
        if (!Objects.equals(this.isLogSensitiveData(), other.isLogSensitiveData())) {
            return false;
        }
        if (!Objects.equals(this.isEnablePgqlUpdateQueries(), other.isEnablePgqlUpdateQueries())) {
            return false;
        }
        if (!Objects.equals(this.isEnablePartitionedGraphLoading(), other.isEnablePartitionedGraphLoading())) {
            return false;
        }
        return true;
    }
}
