/*
 * Holds the settings of one external store (a name, an identifier and an options map) and keeps
 * track of which values came from defaults. The static parse methods turn a JSON stream, a raw map
 * or a Properties object into a ParseResult through ConfigParser or PropertiesConfigParser, then
 * build the config from that result's values, leftover entries and defaulted fields. Serialization
 * writes only explicitly set values and can mask sensitive ones. Equality looks at name,
 * identifier and options.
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

public class ExternalStoreConfig extends AbstractConfig {

    /**
     * Each constant describes one config key: its expected Java type, whether it is required, its
     * default, and array, path, sensitive and hidden flags. The parsers read these to validate and
     * fill in raw input.
     */
    public enum Field implements ConfigField {

        NAME(Collections.emptyList(), Collections.emptyList(), String.class,
                true, null, false, false, false, false),

        IDENTIFIER(Collections.emptyList(), Collections.emptyList(), String.class,
                true, null, false, false, false, false),

        /**
         * OPTIONS is the only optional key; its factory default is an empty map.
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
            // The stored default is whatever getDefault returns for the "external.store.json"
            // name, this constant and the factory default. It is computed once, when the enum is
            // initialized.
            this.defaultVal = getDefault("external.store.json", this, factoryDefaultVal);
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
            return this.path;
        }

        @Override
        public Object getDefaultVal() {
            return defaultVal;
        }

        /**
         * The key is the lowercased constant name, for example IDENTIFIER becomes "identifier".
         * JsonValue makes Jackson write the constant as this key, and toString returns the same
         * string.
         */
        @JsonValue
        @Override
        public String toKey() {
            return name().toLowerCase();
        }

        @Override
        public String toString() {
            return toKey();
        }

        @Override
        public boolean isSensitive() {
            return this.sensitive;
        }

        @Override
        public boolean isHidden() {
            return this.hidden;
        }
    }

    /**
     * The stream overloads first read the input into a raw map with ConfigParser.parseRaw and then
     * delegate to the matching map overload.
     */
    public static ExternalStoreConfig parse(InputStream is, boolean strict, String parentPath) throws IOException {
        return parse(ConfigParser.parseRaw(is), strict, parentPath);
    }

    static ExternalStoreConfig parse(InputStream is, boolean strict, String parentPath, boolean parseHiddenValues)
            throws IOException
    {
        return parse(ConfigParser.parseRaw(is), strict, parentPath, parseHiddenValues);
    }

    /**
     * ConfigParser.parse matches raw keys against the Field constants, using strict and parentPath
     * as given. Entries that match no field come back as leftover values.
     */
    public static ExternalStoreConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
        ParseResult<ExternalStoreConfig.Field> pr = ConfigParser.parse(raw, ExternalStoreConfig.Field.values(), strict, parentPath);

        return new ExternalStoreConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
    }

    static ExternalStoreConfig parse(Map<String, Object> raw, boolean strict, String parentPath, boolean parseHiddenValues) {
        ParseResult<ExternalStoreConfig.Field> pr = ConfigParser.parse(raw,
                ExternalStoreConfig.Field.values(),
                strict,
                parentPath,
                parseHiddenValues);
        return new ExternalStoreConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
    }

    /**
     * Properties parsing supplies no leftover map, so null is passed and the constructor replaces
     * it with an empty map.
     */
    public static ExternalStoreConfig parse(Properties props, boolean strict) {
        ParseResult<ExternalStoreConfig.Field> pr = PropertiesConfigParser.parse(props, ExternalStoreConfig.Field.values(), strict);
        return new ExternalStoreConfig(pr.getValues(), null, pr.getDefaults());
    }

    public static Field[] getConfigFields() {
        return Field.values();
    }


    private final Map<Field, Object> values;
    private final Set<Field> defaults;
    private final Map<String, Object> leftoverValues;

    protected ExternalStoreConfig(Map<Field, Object> values,
                                  Map<String, Object> leftoverValues,
                                  Set<Field> defaults)
    {
        this.values = values;
        // Normalizing null here means getLeftoverValues never returns null.
        this.leftoverValues = leftoverValues == null ? Collections.emptyMap() : leftoverValues;
        this.defaults = defaults;
        // initialize runs only after all three fields are assigned, so it can read them.
        initialize();
    }

    @Override
    public Map<Field, Object> getValues() {
        return values;
    }

    /**
     * True when every stored value came from a default. For example, a config with only the
     * defaulted OPTIONS entry is empty.
     */
    public boolean isEmpty() {
        return getValuesWithoutDefaults().isEmpty();
    }

    public boolean hasDefaultValue(Field field) {
        return defaults.contains(field);
    }

    /**
     * Copies values into a new HashMap and removes each defaulted field, so the stored map is left
     * unchanged. Because of JsonValue, serializing this object writes only explicitly set fields.
     */
    @JsonValue
    public Map<Field, Object> getValuesWithoutDefaults() {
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
        // The serializability check comes first, so an unserializable config throws
        // UnsupportedOperationException before any JSON work starts.
        if (!canSerialize()) {
            throw new UnsupportedOperationException("some objects part of this config cannot be serialized");
        }
        try {
            // Without masking, the object itself is serialized, which Jackson renders through
            // getValuesWithoutDefaults. An IOException is rethrown unchecked.
            Object configValues = hideSensitiveData ? hiddenSensitiveData() : this;
            return ConfigJsonUtil.toJson(configValues);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Starts from the non-default values, then loops over every stored field, defaults included,
     * and replaces each sensitive one with a fixed asterisk string. A sensitive field that came
     * from a default therefore appears in the output, but masked.
     */
    private final Map<Field, Object> hiddenSensitiveData() {
        Map<Field, Object> hiddenValues = new HashMap<>(getValuesWithoutDefaults());
        for (Field f : values.keySet()) {
            if (f.isSensitive()) {
                hiddenValues.put(f, "*******");
            }
        }
        return hiddenValues;
    }

    public String getName() {
        return (String) values.get(Field.NAME);
    }

    public String getIdentifier() {
        return (String) values.get(Field.IDENTIFIER);
    }

    public Map getOptions() {
        return (Map) values.get(Field.OPTIONS);
    }

    /**
     * Requires the same runtime class, then compares name, identifier and options with
     * Objects.equals, so two null values count as equal. Leftover values and the defaults set are
     * ignored.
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
        final ExternalStoreConfig other = (ExternalStoreConfig) obj;
        if (!Objects.equals(this.getName(), other.getName())) {
            return false;
        }
        if (!Objects.equals(this.getIdentifier(), other.getIdentifier())) {
            return false;
        }
        if (!Objects.equals(this.getOptions(), other.getOptions())) {
            return false;
        }

        return true;
    }

}
