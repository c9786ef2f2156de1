/*
 * Holds the settings of the realm that authenticates users, an implementation name and a map of
 * options, as a map from Field constants to values plus the set of constants filled from defaults
 * and any leftover raw entries. The parse overloads turn a JSON stream, a raw map or Java
 * properties into a ParseResult and pass its parts to the constructor, which calls the inherited
 * initialize last. The two getters cast entries out of the values map, while JSON output, isEmpty
 * and the masking path use only non-default entries. RealmConfigBuilder builds instances through
 * RealmConfig::parse.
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
 * The realm that authenticates users: its implementation class and that class's options.
 */
public class RealmConfig extends AbstractConfig {

    public enum Field implements ConfigField {

        /**
         * Factory default is null.
         */
        IMPLEMENTATION(Collections.emptyList(), Collections.emptyList(), String.class,
                false, null, false, false, false, false),

        /**
         * Options stay a raw Map; the factory default is an empty map.
         */
        OPTIONS(Collections.emptyList(), Collections.emptyList(), Map.class,
                false, Collections.emptyMap(), false, false, false, false);

        private final List<String> aliases;
        private final List<String> singletonListAliases;
        private final Class<?> type;
        private final boolean required;
        private final Object defaultVal;
        private final boolean array;
        private final boolean path;
        /**
         * False for both constants, so toString never masks a realm value.
         */
        private final boolean sensitive;
        private final boolean hidden;

        Field(List<String> aliases,
              List<String> singletonListAliases,
              Class<?> type,
              boolean required,
              Object factoryDefaultVal,
              boolean array,
              boolean path,
              boolean sensitive,
              boolean hidden)
        {
            this.aliases = aliases;
            this.singletonListAliases = singletonListAliases;
            this.type = type;
            this.required = required;
            // Looks up defaults under realm.json, once per constant when the enum class is
            // initialized.
            this.defaultVal = AbstractConfig.getDefault("realm.json", this, factoryDefaultVal);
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

        @JsonValue
        @Override
        public String toKey() {
            // The two keys are implementation and options.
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

    public static RealmConfig parse(InputStream is, boolean strict, String parentPath) throws IOException {
        return parse(ConfigParser.parseRaw(is), strict, parentPath);
    }

    /**
     * Package-private form that forwards parseHiddenValues; neither constant here is hidden.
     */
    static RealmConfig parse(InputStream is, boolean strict, String parentPath, boolean parseHiddenValues)
            throws IOException
    {
        return parse(ConfigParser.parseRaw(is), strict, parentPath, parseHiddenValues);
    }

    public static RealmConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
        ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath);
        return new RealmConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
    }

    static RealmConfig parse(Map<String, Object> raw, boolean strict, String parentPath, boolean parseHiddenValues) {
        ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath, parseHiddenValues);
        return new RealmConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
    }

    public static RealmConfig parse(Properties props, boolean strict) {
        ParseResult<Field> pr = PropertiesConfigParser.parse(props, Field.values(), strict);
        // Properties parsing yields no leftovers; the constructor turns this null into an empty
        // map.
        return new RealmConfig(pr.getValues(), null, pr.getDefaults());
    }

    public static Field[] getConfigFields() {
        return Field.values();
    }

    private final Map<Field, Object> values;
    private final Set<Field> defaults;
    private final Map<String, Object> leftoverValues;

    /**
     * initialize runs only after the three fields are set.
     */
    protected RealmConfig(Map<Field, Object> values, Map<String, Object> leftoverValues, Set<Field> defaults) {
        this.values = values;
        this.leftoverValues = leftoverValues == null ? Collections.emptyMap() : leftoverValues;
        this.defaults = defaults;
        initialize();
    }

    @Override
    public Map<Field, Object> getValues() {
        return values;
    }

    public boolean isEmpty() {
        // True when every entry in values came from a default, for example when only options was
        // filled with its empty-map default.
        return getValuesWithoutDefaults().isEmpty();
    }

    public boolean hasDefaultValue(Field field) {
        return defaults.contains(field);
    }

    @JsonValue
    public Map<Field, Object> getValuesWithoutDefaults() {
        // Returns a new map each call; with defaults holding OPTIONS, the result keeps only
        // IMPLEMENTATION, if present.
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
        return toString(true);
    }

    public String toString(boolean hideSensitiveData) {
        if (!canSerialize()) {
            throw new UnsupportedOperationException("some objects part of this config cannot be serialized");
        }
        try {
            // When not masking, this is serialized through the @JsonValue method, so defaulted
            // entries are left out either way.
            Object configValues = hideSensitiveData ? hiddenSensitiveData() : this;
            return ConfigJsonUtil.toJson(configValues);
        } catch (IOException e) {
            // The IOException from ConfigJsonUtil.toJson is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * With no sensitive constant, the result always equals getValuesWithoutDefaults.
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

    public String getImplementation() {
        return (String) values.get(Field.IMPLEMENTATION);
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getOptions() {
        // Unchecked cast: the map's key and value types are not checked here.
        return (Map<String, Object>) values.get(Field.OPTIONS);
    }

    /**
     * Equality rests only on implementation and options, compared whether defaulted or explicit;
     * leftovers and the defaults set are ignored, and classes must match exactly.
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
        final RealmConfig other = (RealmConfig) obj;
        if (!Objects.equals(this.getImplementation(), other.getImplementation())) {
            return false;
        }
        if (!Objects.equals(this.getOptions(), other.getOptions())) {
            return false;
        }
        return true;
    }
}
