/*
 * Holds the PGX runtime settings as a map from the Field enum to values, built by the static parse
 * methods from a JSON stream, an already-parsed map or a Properties object. Each Field constant
 * carries a type, key aliases, flags and a default, and the full set of constants is handed to
 * ConfigParser or PropertiesConfigParser. Those parsers return three results: the field values,
 * the raw keys no field claimed, and the fields that took their default. The instance keeps all
 * three and exposes one typed getter per field that casts the stored value. It serializes to JSON
 * only its non-default values and compares by getter results.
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
import oracle.pgx.config.internal.ConfCategory;

/**
 * The PGX runtime configuration. It specifies the runtime parameters for PGX, including e.g. the default parallelism
 * that is used for algorithms as well as the default strategy for graph iteration and so on.
 */
public class RuntimeConfig extends AbstractRuntimeConfig {

    /**
     * One constant per runtime setting, implementing ConfigField so the shared parsers can learn
     * each setting's type, default and flags. The JSON and property key of a constant is its
     * lower-cased name.
     */
    public enum Field implements ConfigField {
        /**
         * Constructor arguments in order are key aliases, singleton-list key aliases, value type,
         * required, factory default, array, path, sensitive and hidden. Every constant in this
         * enum has empty alias lists and passes false for all five flags.
         */
        @ConfCategory("shared-memory") NUM_SPIN_LOCKS(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 1024, false, false, /* sensitive= */ false, /* hidden= */ false),
        @ConfCategory("shared-memory") EXPLICIT_SPIN_LOCKS(Collections.emptyList(), Collections.emptyList(), Boolean.class, false, true, false, false, /* sensitive= */ false, /* hidden= */ false),

        @ConfCategory("shared-memory") SCHEDULER(Collections.emptyList(), Collections.emptyList(), SchedulerStrategy.class, false, SchedulerStrategy.ENTERPRISE_SCHEDULER, false, false, /* sensitive= */ false, /* hidden= */ false),

        @ConfCategory("shared-memory") TASK_LENGTH(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 4096, false, false, /* sensitive= */ false, /* hidden= */ false),

        @ConfCategory("shared-memory") SMALL_TASK_LENGTH(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 128, false, false, /* sensitive= */ false, /* hidden= */ false),

        @ConfCategory("shared-memory") MS_BFS_FRONTIER_TYPE_STRATEGY(Collections.emptyList(), Collections.emptyList(), FrontierTypeStrategy.class, false, FrontierTypeStrategy.AUTO_GROW, false, false, /* sensitive= */ false, /* hidden= */ false),

        @ConfCategory("shared-memory") BFS_THRESHOLD_SINGLE_THREADED(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 128, false, false, /* sensitive= */ false, /* hidden= */ false),
        @ConfCategory("shared-memory") BFS_THRESHOLD_READ_BASED(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 1024, false, false, /* sensitive= */ false, /* hidden= */ false),
        @ConfCategory("shared-memory") BFS_ITERATE_QUE_TASK_SIZE(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 128, false, false, /* sensitive= */ false, /* hidden= */ false),
        @ConfCategory("shared-memory") BFS_THRESHOLD_PARENT_READ_BASED(Collections.emptyList(), Collections.emptyList(), Double.class, false, 0.05d, false, false, /* sensitive= */ false, /* hidden= */ false),

        @ConfCategory("shared-memory") DFS_THRESHOLD_LARGE(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 4096, false, false, /* sensitive= */ false, /* hidden= */ false),

        @ConfCategory("shared-memory") CNI_STOP_RECURSION_DEFAULT(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 96, false, false, /* sensitive= */ false, /* hidden= */ false),
        @ConfCategory("shared-memory") CNI_SMALL_DEFAULT(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 128, false, false, /* sensitive= */ false, /* hidden= */ false),
        @ConfCategory("shared-memory") CNI_DIFF_FACTOR_DEFAULT(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 8, false, false, /* sensitive= */ false, /* hidden= */ false),

        /**
         * Integer.MAX_VALUE - 3 evaluates to 2147483644.
         */
        @ConfCategory("shared-memory") LARGE_ARRAY_THRESHOLD(Collections.emptyList(), Collections.emptyList(), Integer.class, false, Integer.MAX_VALUE - 3, false, false, /* sensitive= */ false, /* hidden= */ false),

        @ConfCategory("shared-memory") MAX_OFF_HEAP_SIZE(Collections.emptyList(), Collections.emptyList(), Integer.class, false, "<available-physical-memory>", false, false, /* sensitive= */ false, /* hidden= */ false),

        @ConfCategory("shared-memory") CHARACTER_SET(Collections.emptyList(), Collections.emptyList(), String.class, false, "UTF-8", false, false, /* sensitive= */ false, /* hidden= */ false),
        @ConfCategory("shared-memory") PARALLELISM(Collections.emptyList(), Collections.emptyList(), Integer.class, false, "<no-of-CPUs>", false, false, /* sensitive= */ false, /* hidden= */ false),

        @ConfCategory("shared-memory") RANDOM_GENERATOR_STRATEGY(Collections.emptyList(), Collections.emptyList(), RandomGeneratorStrategy.class, false, RandomGeneratorStrategy.NON_DETERMINISTIC, false, false, /* sensitive= */ false, /* hidden= */ false),
        @ConfCategory("shared-memory") RANDOM_SEED(Collections.emptyList(), Collections.emptyList(), Long.class, false, -24466691093057031L, false, false, /* sensitive= */ false, /* hidden= */ false),

        @ConfCategory("shared-memory") PATTERN_MATCHING_SUPERNODE_CACHE_THRESHOLD(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 1000, false, false, /* sensitive= */ false, /* hidden= */ false),
        @ConfCategory("shared-memory") USE_INDEX_FOR_REACHABILITY_QUERIES(Collections.emptyList(), Collections.emptyList(), ReachabilityIndexCreationMode.class, false, ReachabilityIndexCreationMode.AUTO, false, false, /* sensitive= */ false, /* hidden= */ false),

        @ConfCategory("shared-memory") REVISIT_THRESHOLD(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 4096, false, false, /* sensitive= */ false, /* hidden= */ false),

        @ConfCategory("shared-memory") ENTERPRISE_SCHEDULER_FLAGS(Collections.emptyList(), Collections.emptyList(), EnterpriseSchedulerFlagsConfig.class, false, Collections.emptyMap(), false, false, /* sensitive= */ false, /* hidden= */ false),

        @ConfCategory("shared-memory") MEMORY_ALLOCATOR(Collections.emptyList(), Collections.emptyList(), MemoryAllocationStrategy.class, false, MemoryAllocationStrategy.BASIC_ALLOCATOR, false, false, /* sensitive= */ false, /* hidden= */ false),

        @ConfCategory("shared-memory") MAX_DISTINCT_STRINGS_PER_POOL(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 65536, false, false, /* sensitive= */ false, /* hidden= */ false),

        @ConfCategory("shared-memory") STRING_POOLING_STRATEGY(Collections.emptyList(), Collections.emptyList(), StringPoolingStrategy.class, false, StringPoolingStrategy.ON_HEAP, false, false, /* sensitive= */ false, /* hidden= */ false),

        @ConfCategory("shared-memory") USE_MEMORY_MAPPER_FOR_STORING_PGB(Collections.emptyList(), Collections.emptyList(), Boolean.class, false, true, false, false, /* sensitive= */ false, /* hidden= */ false),
        @ConfCategory("shared-memory") USE_MEMORY_MAPPER_FOR_READING_PGB(Collections.emptyList(), Collections.emptyList(), Boolean.class, false, true, false, false, /* sensitive= */ false, /* hidden= */ false),

        @ConfCategory("shared-memory") POOLING_FACTOR(Collections.emptyList(), Collections.emptyList(), Double.class, false, 0.25d, false, false, /* sensitive= */ false, /* hidden= */ false),

        @ConfCategory("shared-memory") GRAPH_VALIDATION_LEVEL(Collections.emptyList(), Collections.emptyList(), GraphValidationLevel.class, false, GraphValidationLevel.LOW, false, false, /* sensitive= */ false, /* hidden= */ false)
        ;

        /**
         * Alternative keys the parsers may accept for this field. Every constant here passes an
         * empty list.
         */
        private final List<String> aliases;
        /**
         * Alias keys returned by getSingletonListKeyAliases, kept apart from the plain aliases.
         * Every constant here passes an empty list.
         */
        private final List<String> singletonListAliases;

        private final Class<?> type;
        private final boolean required;
        /**
         * The resolved default, not necessarily the literal written in the constant's declaration.
         */
        private final Object defaultVal;
        private final boolean array;
        private final boolean path;
        private final boolean sensitive;
        private final boolean hidden;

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
            // The list objects are stored as given, and the getters hand out these same
            // references.
            this.aliases = aliases;
            this.singletonListAliases = singletonListAliases;
            this.type = type;
            this.required = required;
            // Runs once per constant when the enum class initializes. It passes the file name
            // runtime.json, the constant itself and the literal default to
            // AbstractConfig.getDefault, and stores whatever that returns. getDefaultVal reports
            // this resolved value.
            this.defaultVal = AbstractConfig.getDefault("runtime.json", this, factoryDefaultVal);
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
            // Returns the lower-case key rather than the enum name, so string concatenation and
            // logging show the same text that appears in configuration files.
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
    * @param strict Whether to enable strict mode for parsing. See {@code ConfigParser.parse}
    */
    public static RuntimeConfig parse(InputStream is, boolean strict, String parentPath) throws IOException {
        // Reads the stream into a raw key-to-value map with ConfigParser.parseRaw, then delegates
        // to the map-based overload with the same strict flag and parent path. Read failures
        // surface as IOException.
        return parse(ConfigParser.parseRaw(is), strict, parentPath);
    }

    /**
     * Package-private stream variant that additionally forwards parseHiddenValues to the parser.
     * It is otherwise identical to the public stream overload.
     */
    static RuntimeConfig parse(InputStream is, boolean strict, String parentPath, boolean parseHiddenValues)
                throws IOException {
        return parse(ConfigParser.parseRaw(is), strict, parentPath, parseHiddenValues);
    }

    public static RuntimeConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
        // Passes every Field constant to ConfigParser.parse, so each declared setting is a
        // candidate key. The result splits into matched values, unmatched raw entries and the set
        // of fields left at their default.
        ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath);
        return new RuntimeConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
    }

    static RuntimeConfig parse(Map<String, Object> raw, boolean strict, String parentPath, boolean parseHiddenValues) {
        // Same as the public map overload, except that parseHiddenValues is passed through to
        // ConfigParser.parse.
        ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath, parseHiddenValues);
        return new RuntimeConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
    }

    public static RuntimeConfig parse(Properties props, boolean strict) {
        ParseResult<Field> pr = PropertiesConfigParser.parse(props, Field.values(), strict);
        // The properties parser yields no leftover map, so null is passed here. The constructor
        // turns that null into an empty map.
        return new RuntimeConfig(pr.getValues(), null, pr.getDefaults());
    }

    /**
     * Returns an array containing all fields of the runtime configuration.
     *
     * @return array containing all fields of runtime configuration.
     */
    public static Field[] getConfigFields() {
        // Enum values() returns a new array on each call, so a caller may reorder or overwrite its
        // copy without affecting later calls.
        return Field.values();
    }

    /**
     * Parsed values keyed by field, including fields that took their default. The map supplied by
     * the parser is stored and returned as is, without a copy.
     */
    private final Map<Field, Object> values;
    /**
     * Fields whose entry in values came from the default rather than from input. This set is the
     * basis of getValuesWithoutDefaults, isEmpty and hasDefaultValue.
     */
    private final Set<Field> defaults;
    /**
     * Raw input entries that matched no Field key; never null after construction.
     */
    private final Map<String, Object> leftoverValues;

    protected RuntimeConfig(Map<Field, Object> values, Map<String, Object> leftoverValues, Set<Field> defaults) {
        this.values = values;
        // The Properties parser has no raw map and passes null. It is replaced with an empty map
        // so getLeftoverValues never returns null. The JSON map parsers pass the raw entries that no
        // field names.
        this.leftoverValues = leftoverValues == null ? Collections.emptyMap() : leftoverValues;
        this.defaults = defaults;
        // Called only after all three fields are assigned, so anything initialize reads from this
        // object is already populated.
        this.initialize();
    }

    @Override
    public Map<Field, Object> getValues() {
        // Returns the stored map itself, defaults included. Changes made through it therefore
        // reach every getter, although the defaults set is not updated.
        return values;
    }

    /**
     * @return {@code true} if no non-default values are set; {@code false} otherwise.
     */
    public boolean isEmpty() {
        // Example: if every entry in values is also listed in defaults, the copy ends up empty and
        // this returns true. It also returns true when values itself is empty.
        return getValuesWithoutDefaults().isEmpty();
    }

    /**
     * @param field The field to check.
     * @return {@code true} if the specified {@code field} holds its default value; {@code false} otherwise.
     */
    public boolean hasDefaultValue(Field field) {
        // Checks only membership in the defaults set. A field missing from values, but not listed
        // in defaults, therefore reports false.
        return defaults.contains(field);
    }

    /**
     * @return a map containing the non default values
     */
    @Override
    @JsonValue
    public Map<Field, Object> getValuesWithoutDefaults() {
        // Works on a copy so that removing the default entries leaves the stored values map
        // unchanged. Example: with 31 entries and 30 of them in defaults, the result holds the
        // single explicitly set field.
        Map<Field, Object> valuesWithoutDefaults = new HashMap<>(values);
        // Removing a field that defaults lists but values lacks has no effect on the copy.
        for (Field field : defaults) {
            valuesWithoutDefaults.remove(field);
        }
        return valuesWithoutDefaults;
    }

    /**
     * Holds unmatched raw entries from the JSON parsers, or an empty map when the config came from
     * Properties.
     */
    public Map<String, Object> getLeftoverValues() {
        return leftoverValues;
    }

    @Override
    public String toString() {
        // The no-argument form always masks sensitive fields.
        return toString(true);
    }

    /**
     * Returns the string representation of this configuration object.
     *
     * @param hideSensitiveData (Optional) a boolean to specify whether to hide 
     *        sensitive data, true by default. 
     * @return A JSON string representation
     */
    public String toString(boolean hideSensitiveData) {
        // canSerialize is inherited. When it reports false, no JSON is produced and the caller
        // gets an UnsupportedOperationException.
        if (!canSerialize()) {
            throw new UnsupportedOperationException("some objects part of this config cannot be serialized");
        }

        try {
            // Both branches emit only non-default values. Passing this relies on the @JsonValue on
            // getValuesWithoutDefaults, while the masked branch passes its own map built from that
            // same method.
            final Object configValues = hideSensitiveData ? hiddenSensitiveData() : this;
            return ConfigJsonUtil.toJson(configValues);
        } catch (IOException e) {
            // Wraps the checked IOException from the JSON writer so this method, like toString,
            // declares no checked exception.
            throw new RuntimeException(e);
        }
    }

    private final Map<Field, Object> hiddenSensitiveData() {
        // Starts from a copy of the non-default values so masking never alters the stored values
        // map.
        final Map<Field, Object> hiddenValues = new HashMap<>(this.getValuesWithoutDefaults());
        // Walks every field in values, not only the non-default ones. A sensitive field that holds
        // its default is therefore still added to the output, with its value replaced by the mask.
        for (Field f : this.values.keySet()) {
            if (f.isSensitive()) {
                hiddenValues.put(f, "*******");
            }
        }
        return hiddenValues;
    }

    public Integer getNumSpinLocks() {
        // Each typed getter casts the raw map entry to the field's declared type. A field absent
        // from values yields null, and an entry of any other runtime type throws
        // ClassCastException at this cast.
        return ((Integer)values.get(Field.NUM_SPIN_LOCKS));
    }

    public Boolean isExplicitSpinLocks() {
        return ((Boolean)values.get(Field.EXPLICIT_SPIN_LOCKS));
    }

    @Override
    public SchedulerStrategy getScheduler() {
        return ((SchedulerStrategy)values.get(Field.SCHEDULER));
    }

    public Integer getTaskLength() {
        return ((Integer)values.get(Field.TASK_LENGTH));
    }

    public Integer getSmallTaskLength() {
        return ((Integer)values.get(Field.SMALL_TASK_LENGTH));
    }

    public FrontierTypeStrategy getMsBfsFrontierTypeStrategy() {
        return ((FrontierTypeStrategy)values.get(Field.MS_BFS_FRONTIER_TYPE_STRATEGY));
    }

    public Integer getBfsThresholdSingleThreaded() {
        return ((Integer)values.get(Field.BFS_THRESHOLD_SINGLE_THREADED));
    }

    public Integer getBfsThresholdReadBased() {
        return ((Integer)values.get(Field.BFS_THRESHOLD_READ_BASED));
    }

    public Integer getBfsIterateQueTaskSize() {
        return ((Integer)values.get(Field.BFS_ITERATE_QUE_TASK_SIZE));
    }

    public Double getBfsThresholdParentReadBased() {
        return ((Double)values.get(Field.BFS_THRESHOLD_PARENT_READ_BASED));
    }

    public Integer getDfsThresholdLarge() {
        return ((Integer)values.get(Field.DFS_THRESHOLD_LARGE));
    }

    public Integer getCniStopRecursionDefault() {
        return ((Integer)values.get(Field.CNI_STOP_RECURSION_DEFAULT));
    }

    public Integer getCniSmallDefault() {
        return ((Integer)values.get(Field.CNI_SMALL_DEFAULT));
    }

    public Integer getCniDiffFactorDefault() {
        return ((Integer)values.get(Field.CNI_DIFF_FACTOR_DEFAULT));
    }

    public Integer getLargeArrayThreshold() {
        return ((Integer)values.get(Field.LARGE_ARRAY_THRESHOLD));
    }

    public Integer getMaxOffHeapSize() {
        // Declared as Integer in its Field constant, so the cast here targets Integer whatever
        // form the value took while parsing.
        return ((Integer)values.get(Field.MAX_OFF_HEAP_SIZE));
    }

    public String getCharacterSet() {
        return ((String)values.get(Field.CHARACTER_SET));
    }

    public Integer getParallelism() {
        return ((Integer)values.get(Field.PARALLELISM));
    }

    public RandomGeneratorStrategy getRandomGeneratorStrategy() {
        return ((RandomGeneratorStrategy)values.get(Field.RANDOM_GENERATOR_STRATEGY));
    }

    public Long getRandomSeed() {
        // Cast to Long because RANDOM_SEED is declared with type Long. A value stored as an
        // Integer would therefore fail this cast.
        return ((Long)values.get(Field.RANDOM_SEED));
    }

    public Integer getPatternMatchingSupernodeCacheThreshold() {
        return ((Integer)values.get(Field.PATTERN_MATCHING_SUPERNODE_CACHE_THRESHOLD));
    }

    public ReachabilityIndexCreationMode getUseIndexForReachabilityQueries() {
        return ((ReachabilityIndexCreationMode)values.get(Field.USE_INDEX_FOR_REACHABILITY_QUERIES));
    }

    public Integer getRevisitThreshold() {
        return ((Integer)values.get(Field.REVISIT_THRESHOLD));
    }

    public EnterpriseSchedulerFlagsConfig getEnterpriseSchedulerFlags() {
        // The cast targets EnterpriseSchedulerFlagsConfig, the type declared for
        // ENTERPRISE_SCHEDULER_FLAGS.
        return ((EnterpriseSchedulerFlagsConfig)values.get(Field.ENTERPRISE_SCHEDULER_FLAGS));
    }

    @Override
    public MemoryAllocationStrategy getMemoryAllocator() {
        return ((MemoryAllocationStrategy)values.get(Field.MEMORY_ALLOCATOR));
    }

    public Integer getMaxDistinctStringsPerPool() {
        return ((Integer)values.get(Field.MAX_DISTINCT_STRINGS_PER_POOL));
    }

    @Override
    public StringPoolingStrategy getStringPoolingStrategy() {
        return ((StringPoolingStrategy)values.get(Field.STRING_POOLING_STRATEGY));
    }

    /**
     * Named without the get prefix, but like the other accessors it returns the stored Boolean, or
     * null when the field is absent.
     */
    public Boolean useMemoryMapperForStoringPgb() {
        return ((Boolean)values.get(Field.USE_MEMORY_MAPPER_FOR_STORING_PGB));
    }

    public Boolean useMemoryMapperForReadingPgb() {
        return ((Boolean)values.get(Field.USE_MEMORY_MAPPER_FOR_READING_PGB));
    }

    public Double getPoolingFactor() {
        return ((Double)values.get(Field.POOLING_FACTOR));
    }

    public GraphValidationLevel getGraphValidationLevel() {
        return ((GraphValidationLevel)values.get(Field.GRAPH_VALIDATION_LEVEL));
    }

    @Override
    public boolean equals(Object obj) {
        // The null check comes before the identity and class checks, so equals(null) returns false
        // without calling getClass on a null reference.
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Requires the exact same runtime class, so an instance of a subclass never equals a plain
        // RuntimeConfig, even when every value matches.
        if (getClass() != obj.getClass()) {
            return false;
        }
        RuntimeConfig other = (RuntimeConfig) obj;

        // Compares all 31 fields through their getters with the null-safe Objects.equals, so two
        // missing values count as equal. The defaults set and leftoverValues are not compared, so
        // an explicit value equal to the default matches an unset one.
        if (!Objects.equals(this.getNumSpinLocks(), other.getNumSpinLocks())) {
            return false;
        }
        if (!Objects.equals(this.isExplicitSpinLocks(), other.isExplicitSpinLocks())) {
            return false;
        }
        if (!Objects.equals(this.getScheduler(), other.getScheduler())) {
            return false;
        }
        if (!Objects.equals(this.getTaskLength(), other.getTaskLength())) {
            return false;
        }
        if (!Objects.equals(this.getSmallTaskLength(), other.getSmallTaskLength())) {
            return false;
        }
        if (!Objects.equals(this.getMsBfsFrontierTypeStrategy(), other.getMsBfsFrontierTypeStrategy())) {
            return false;
        }
        if (!Objects.equals(this.getBfsThresholdSingleThreaded(), other.getBfsThresholdSingleThreaded())) {
            return false;
        }
        if (!Objects.equals(this.getBfsThresholdReadBased(), other.getBfsThresholdReadBased())) {
            return false;
        }
        if (!Objects.equals(this.getBfsIterateQueTaskSize(), other.getBfsIterateQueTaskSize())) {
            return false;
        }
        if (!Objects.equals(this.getBfsThresholdParentReadBased(), other.getBfsThresholdParentReadBased())) {
            return false;
        }
        if (!Objects.equals(this.getDfsThresholdLarge(), other.getDfsThresholdLarge())) {
            return false;
        }
        if (!Objects.equals(this.getCniStopRecursionDefault(), other.getCniStopRecursionDefault())) {
            return false;
        }
        if (!Objects.equals(this.getCniSmallDefault(), other.getCniSmallDefault())) {
            return false;
        }
        if (!Objects.equals(this.getCniDiffFactorDefault(), other.getCniDiffFactorDefault())) {
            return false;
        }
        if (!Objects.equals(this.getLargeArrayThreshold(), other.getLargeArrayThreshold())) {
            return false;
        }
        if (!Objects.equals(this.getMaxOffHeapSize(), other.getMaxOffHeapSize())) {
            return false;
        }
        if (!Objects.equals(this.getCharacterSet(), other.getCharacterSet())) {
            return false;
        }
        if (!Objects.equals(this.getParallelism(), other.getParallelism())) {
            return false;
        }
        if (!Objects.equals(this.getRandomGeneratorStrategy(), other.getRandomGeneratorStrategy())) {
            return false;
        }
        if (!Objects.equals(this.getRandomSeed(), other.getRandomSeed())) {
            return false;
        }
        if (!Objects.equals(this.getPatternMatchingSupernodeCacheThreshold(), other.getPatternMatchingSupernodeCacheThreshold())) {
            return false;
        }
        if (!Objects.equals(this.getUseIndexForReachabilityQueries(), other.getUseIndexForReachabilityQueries())) {
            return false;
        }
        if (!Objects.equals(this.getRevisitThreshold(), other.getRevisitThreshold())) {
            return false;
        }
        if (!Objects.equals(this.getEnterpriseSchedulerFlags(), other.getEnterpriseSchedulerFlags())) {
            return false;
        }
        if (!Objects.equals(this.getMemoryAllocator(), other.getMemoryAllocator())) {
            return false;
        }
        if (!Objects.equals(this.getMaxDistinctStringsPerPool(), other.getMaxDistinctStringsPerPool())) {
            return false;
        }
        if (!Objects.equals(this.getStringPoolingStrategy(), other.getStringPoolingStrategy())) {
            return false;
        }
        if (!Objects.equals(this.useMemoryMapperForStoringPgb(), other.useMemoryMapperForStoringPgb())) {
            return false;
        }
        if (!Objects.equals(this.useMemoryMapperForReadingPgb(), other.useMemoryMapperForReadingPgb())) {
            return false;
        }
        if (!Objects.equals(this.getPoolingFactor(), other.getPoolingFactor())) {
            return false;
        }
        // Each check returns false on the first differing field, so later fields are not read once
        // a difference is found.
        if (!Objects.equals(this.getGraphValidationLevel(), other.getGraphValidationLevel())) {
            return false;
        }
        // Reached only when every one of the 31 getter pairs matched.
        return true;
    }
}
