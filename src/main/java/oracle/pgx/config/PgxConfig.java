/*
 * Holds the server's settings as a map from Field constants to typed values. The static parse
 * methods build it from a JSON input stream, a raw map or a Properties object. Each Field constant
 * carries what a parser needs for one key: its aliases, value type, required, array, path,
 * sensitive and hidden flags, and a default resolved once when the enum loads. The parser's result
 * supplies three things to the constructor: the values map, the unmatched raw entries, and the set
 * of fields that took a default. Typed getters cast out of that map, equals compares through those
 * getters, and toString writes JSON that leaves out defaulted entries.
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

import oracle.pgx.common.util.ConfigJsonUtil;
import oracle.pgx.config.internal.ConfCategory;

/**
 * Instances are created only through the static parse methods or a subclass, since the constructor
 * is protected. After construction the three maps are not reassigned.
 */
public class PgxConfig extends AbstractPgxConfig {

    /**
     * One constant per configuration key; values() is the complete key list handed to the parsers.
     * Constructor arguments are, in order: key aliases, singleton-list aliases, value type,
     * required, factory default, array, path, sensitive, hidden.
     */
    public enum Field implements ConfigField {
        /**
         * Every constant in this enum passes false for required and an empty list for
         * singleton-list aliases, so only the later arguments vary from key to key.
         */
        @ConfCategory("shared-memory") ENABLE_GRAPH_LOADING_CACHE(Collections.emptyList(), Collections.emptyList(), Boolean.class, false, true, false, false, false, false),
        /**
         * For nested configuration types the factory default is an empty map, not an instance of
         * the declared class; PGX_REALM, DATA_MEMORY_LIMITS and ENTERPRISE_SCHEDULER_FLAGS follow
         * the same pattern.
         */
        @ConfCategory("shared-memory") BASIC_SCHEDULER_CONFIG(Collections.emptyList(), Collections.emptyList(), BasicSchedulerConfig.class, false, Collections.emptyMap(), false, false, false, false),
        @ConfCategory("shared-memory") ENTERPRISE_SCHEDULER_CONFIG(Collections.emptyList(), Collections.emptyList(), EnterpriseSchedulerConfig.class, false, Collections.emptyMap(), false, false, false, false),
        @ConfCategory("shared-memory") MIN_FETCH_INTERVAL_SEC(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 2, false, false, false, false),
        @ConfCategory("shared-memory") MIN_UPDATE_INTERVAL_SEC(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 2, false, false, false, false),
        @ConfCategory("shared-memory") IN_PLACE_UPDATE_CONSISTENCY_MODEL(Collections.emptyList(), Collections.emptyList(), UpdateConsistencyModel.class, false, UpdateConsistencyModel.ALLOW_INCONSISTENCIES, false, false, false, false),
        @ConfCategory("shared-memory") MIN_ARRAY_COMPACTION_THRESHOLD(Collections.emptyList(), Collections.emptyList(), Double.class, false, 0.2, false, false, false, false),
        @ConfCategory("shared-memory") MAX_SNAPSHOT_COUNT(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 0, false, false, false, false),
        /**
         * A true path flag is reported by isPath and reaches the parser together with the
         * parentPath given to parse. Among the String keys, this flag is set here and on seven
         * others, such as TMP_DIR and LOG_STD_REDIRECT. BUILTINS_PATH and JAVA_CLASS_PATH leave it
         * false.
         */
        @ConfCategory("shared-memory") JAVA_HOME_DIR(Collections.emptyList(), Collections.emptyList(), String.class, false, null, false, true, false, false),
        @ConfCategory("shared-memory") ENABLE_GM_COMPILER(Collections.emptyList(), Collections.emptyList(), Boolean.class, false, true, false, false, false, false),
        @ConfCategory("shared-memory") GRAPH_ALGORITHM_LANGUAGE(Collections.emptyList(), Collections.emptyList(), Compiler.class, false, Compiler.JAVA, false, false, false, false),
        /**
         * This constant is deprecated but still returned by values(), so it is parsed, read by
         * isUnsafeAllowForeignSyntax and compared in equals like any other key.
         */
        @Deprecated @ConfCategory("shared-memory") UNSAFE_ALLOW_FOREIGN_SYNTAX(Collections.emptyList(), Collections.emptyList(), Boolean.class, false, false, false, false, false, false),
        @ConfCategory("shared-memory") ALLOW_USER_AUTO_REFRESH(Collections.emptyList(), Collections.emptyList(), Boolean.class, false, false, false, false, false, false),
        @ConfCategory("shared-memory") IGNORE_INCOMPATIBLE_BACKEND_OPERATIONS(Collections.emptyList(), Collections.emptyList(), Boolean.class, false, false, false, false, false, false),
        @ConfCategory("shared-memory") ALLOW_OVERRIDE_SCHEDULING_INFORMATION(Collections.emptyList(), Collections.emptyList(), Boolean.class, false, true, false, false, false, false),
        @ConfCategory("shared-memory") UDF_CONFIG_DIRECTORY(Collections.emptyList(), Collections.emptyList(), String.class, false, null, false, true, false, false),
        /**
         * With array set, the declared type is the element type. Here it is String, while
         * getHostnames returns List<String> and the default is an empty list rather than null.
         */
        @ConfCategory("distributed") HOSTNAMES(Collections.emptyList(), Collections.emptyList(), String.class, false, Collections.emptyList(), true, false, false, false),
        @ConfCategory("distributed") EXISTING_HOSTNAMES(Collections.emptyList(), Collections.emptyList(), String.class, false, Collections.emptyList(), true, false, false, false),
        @ConfCategory("distributed") EXECUTABLE_PATH(Collections.emptyList(), Collections.emptyList(), String.class, false, null, false, true, false, false),
        @ConfCategory("distributed") BUILTINS_PATH(Collections.emptyList(), Collections.emptyList(), String.class, false, null, false, false, false, false),
        @ConfCategory("distributed") LOG_CONFIGURE(Collections.emptyList(), Collections.emptyList(), String.class, false, null, false, true, false, false),
        @ConfCategory("distributed") COMMON_LOG_CONFIGURE(Collections.emptyList(), Collections.emptyList(), String.class, false, null, false, true, false, false),
        @ConfCategory("distributed") LOG_STD_REDIRECT(Collections.emptyList(), Collections.emptyList(), String.class, false, null, false, true, false, false),
        @ConfCategory("distributed") JAVA_CLASS_PATH(Collections.emptyList(), Collections.emptyList(), String.class, false, null, false, false, false, false),
        @ConfCategory("distributed") USE_INFINIBAND(Collections.emptyList(), Collections.emptyList(), Boolean.class, false, true, false, false, false, false),
        @ConfCategory("distributed") IF_INFINIBAND(Collections.emptyList(), Collections.emptyList(), String.class, false, null, false, false, false, false),
        @ConfCategory("distributed") IF_ETHERNET(Collections.emptyList(), Collections.emptyList(), String.class, false, null, false, false, false, false),
        @ConfCategory("distributed") LARGE_BUF_COUNT(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 65536, false, false, false, false),
        @ConfCategory("distributed") LARGE_BUF_SIZE_KB(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 256, false, false, false, false),
        @ConfCategory("distributed") PARTITIONING_SHUFFLE_VERTICES(Collections.emptyList(), Collections.emptyList(), Boolean.class, false, true, false, false, false, false),
        @ConfCategory("distributed") PARTITIONING_STRATEGY(Collections.emptyList(), Collections.emptyList(), String.class, false, "out_in", false, false, false, false),
        @ConfCategory("distributed") PARTITIONING_IGNORE_GHOSTNODES(Collections.emptyList(), Collections.emptyList(), Boolean.class, false, false, false, false, false, false),
        @ConfCategory("distributed") GHOST_MIN_NEIGHBORS(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 5000, false, false, false, false),
        @ConfCategory("distributed") GHOST_MAX_NODE_COUNTS(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 40000, false, false, false, false),
        /**
         * The default is null, so getProcId returns null unless input sets it; unboxing that
         * result to int throws NullPointerException.
         */
        @ConfCategory("distributed") PROC_ID(Collections.emptyList(), Collections.emptyList(), Integer.class, false, null, false, false, false, false),
        @ConfCategory("distributed") RESOURCE_MONITOR(Collections.emptyList(), Collections.emptyList(), Integer.class, false, null, false, false, false, false),
        @ConfCategory("distributed") DEBUG_SERVER(Collections.emptyList(), Collections.emptyList(), String.class, false, null, false, false, false, false),
        @ConfCategory("distributed") INSTANCE_NAME(Collections.emptyList(), Collections.emptyList(), String.class, false, null, false, false, false, false),
        @ConfCategory("distributed") ENABLE_SECURE_HANDSHAKE(Collections.emptyList(), Collections.emptyList(), Boolean.class, false, true, false, false, false, false),
        @ConfCategory("distributed") SECURE_HANDSHAKE_SECRET_FILE(Collections.emptyList(), Collections.emptyList(), String.class, false, null, false, true, false, false),
        @ConfCategory("distributed") BACKEND_WRAPPER(Collections.emptyList(), Collections.emptyList(), String.class, false, null, false, false, false, false),
        @ConfCategory("distributed") HANDSHAKE_PORT(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 7777, false, false, false, false),
        /**
         * From here through PGX_SERVER_BASE_URL, constants carry both category names. Categories
         * exist only in the annotation: no enum field stores them and no method in this class
         * reads them.
         */
        @ConfCategory({"shared-memory", "distributed"}) ENABLE_CSRF_TOKEN_CHECKS(Collections.emptyList(), Collections.emptyList(), Boolean.class, false, true, false, false, false, false),
        @ConfCategory({"shared-memory", "distributed"}) TMP_DIR(Collections.emptyList(), Collections.emptyList(), String.class, false, null, false, true, false, false),
        /**
         * This is the only constant with a key alias, so getKeyAliases here returns
         * "allow_remote_loading_locations" in addition to the primary key built by toKey.
         */
        @ConfCategory({"shared-memory", "distributed"}) ALLOWED_REMOTE_LOADING_LOCATIONS(Arrays.asList("allow_remote_loading_locations"), Collections.emptyList(), String.class, false, Collections.emptyList(), true, false, false, false),
        @ConfCategory({"shared-memory", "distributed"}) INIT_PGQL_ON_STARTUP(Collections.emptyList(), Collections.emptyList(), Boolean.class, false, true, false, false, false, false),
        /**
         * The cast makes the whole product long arithmetic, 1024 * 1024 * 10 = 10485760, so the
         * default boxes as a Long. That matches Long.class and the (Long) cast in
         * getMaxHttpClientRequestSize.
         */
        @ConfCategory({"shared-memory", "distributed"}) MAX_HTTP_CLIENT_REQUEST_SIZE(Collections.emptyList(), Collections.emptyList(), Long.class, false, (long) 1024 * 1024 * 10, false, false, false, false),
        @ConfCategory({"shared-memory", "distributed"}) PGX_REALM(Collections.emptyList(), Collections.emptyList(), RealmConfig.class, false, Collections.emptyMap(), false, false, false, false),
        @ConfCategory({"shared-memory", "distributed"}) FILE_LOCATIONS(Collections.emptyList(), Collections.emptyList(), AuthorizationLocationConfig.class, false, Collections.emptyList(), true, false, false, false),
        @ConfCategory({"shared-memory", "distributed"}) AUTHORIZATION_SESSION_CREATE_ALLOW_ALL(Collections.emptyList(), Collections.emptyList(), Boolean.class, false, false, false, false, false, false),
        @ConfCategory({"shared-memory", "distributed"}) AUTHORIZATION(Collections.emptyList(), Collections.emptyList(), AuthorizationEntityConfig.class, false, Collections.emptyList(), true, false, false, false),
        @ConfCategory({"shared-memory", "distributed"}) ENABLE_MEMORY_LIMITS_CHECKS(Collections.emptyList(), Collections.emptyList(), Boolean.class, false, true, false, false, false, false),
        @ConfCategory({"shared-memory", "distributed"}) DATA_MEMORY_LIMITS(Collections.emptyList(), Collections.emptyList(), DataMemoryLimitsConfig.class, false, Collections.emptyMap(), false, false, false, false),
        @ConfCategory({"shared-memory", "distributed"}) ENABLE_SHUTDOWN_CLEANUP_HOOK(Collections.emptyList(), Collections.emptyList(), Boolean.class, false, true, false, false, false, false),
        @ConfCategory({"shared-memory", "distributed"}) SESSION_IDLE_TIMEOUT_SECS(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 0, false, false, false, false),
        @ConfCategory({"shared-memory", "distributed"}) SESSION_TASK_TIMEOUT_SECS(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 0, false, false, false, false),
        @ConfCategory({"shared-memory", "distributed"}) ALLOW_IDLE_TIMEOUT_OVERWRITE(Collections.emptyList(), Collections.emptyList(), Boolean.class, false, true, false, false, false, false),
        @ConfCategory({"shared-memory", "distributed"}) ALLOW_TASK_TIMEOUT_OVERWRITE(Collections.emptyList(), Collections.emptyList(), Boolean.class, false, true, false, false, false, false),
        @ConfCategory({"shared-memory", "distributed"}) MAX_ACTIVE_SESSIONS(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 1024, false, false, false, false),
        @ConfCategory({"shared-memory", "distributed"}) MAX_QUEUE_SIZE_PER_SESSION(Collections.emptyList(), Collections.emptyList(), Integer.class, false, -1, false, false, false, false),
        @ConfCategory({"shared-memory", "distributed"}) INTERVAL_TO_POLL_MAX(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 1000, false, false, false, false),
        @ConfCategory({"shared-memory", "distributed"}) ADMIN_REQUEST_CACHE_TIMEOUT(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 60, false, false, false, false),
        @ConfCategory({"shared-memory", "distributed"}) LAUNCH_WATCHDOGS(Collections.emptyList(), Collections.emptyList(), Boolean.class, false, false, false, false, false, false),
        @ConfCategory({"shared-memory", "distributed"}) STRICT_MODE(Collections.emptyList(), Collections.emptyList(), Boolean.class, false, true, false, false, false, false),
        /**
         * Like FILE_LOCATIONS and AUTHORIZATION, this key is an array of nested config objects, so
         * its getter returns a list and its default is an empty list.
         */
        @ConfCategory({"shared-memory", "distributed"}) PRELOAD_GRAPHS(Collections.emptyList(), Collections.emptyList(), PreloadGraphConfig.class, false, Collections.emptyList(), true, false, false, false),
        @ConfCategory({"shared-memory", "distributed"}) MEMORY_CLEANUP_INTERVAL(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 600, false, false, false, false),
        @ConfCategory({"shared-memory", "distributed"}) RELEASE_MEMORY_THRESHOLD(Collections.emptyList(), Collections.emptyList(), Double.class, false, 0.85, false, false, false, false),
        @ConfCategory({"shared-memory", "distributed"}) READINESS_MEMORY_USAGE_RATIO(Collections.emptyList(), Collections.emptyList(), Double.class, false, 1.0, false, false, false, false),
        @ConfCategory({"shared-memory", "distributed"}) RUNNING_MEMORY_USAGE_RATIO(Collections.emptyList(), Collections.emptyList(), Double.class, false, 1.0, false, false, false, false),
        @ConfCategory({"shared-memory", "distributed"}) PGX_SERVER_BASE_URL(Collections.emptyList(), Collections.emptyList(), String.class, false, null, false, false, false, false),
        /**
         * Shared-memory constants resume here after the block that has both categories, so
         * position in the enum does not imply category. Position does fix the order of values() as
         * given to the parsers.
         */
        @ConfCategory("shared-memory") NUM_SPIN_LOCKS(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 1024, false, false, false, false),
        @ConfCategory("shared-memory") EXPLICIT_SPIN_LOCKS(Collections.emptyList(), Collections.emptyList(), Boolean.class, false, true, false, false, false, false),
        @ConfCategory("shared-memory") SCHEDULER(Collections.emptyList(), Collections.emptyList(), SchedulerStrategy.class, false, SchedulerStrategy.ENTERPRISE_SCHEDULER, false, false, false, false),
        @ConfCategory("shared-memory") TASK_LENGTH(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 4096, false, false, false, false),
        @ConfCategory("shared-memory") SMALL_TASK_LENGTH(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 128, false, false, false, false),
        @ConfCategory("shared-memory") MS_BFS_FRONTIER_TYPE_STRATEGY(Collections.emptyList(), Collections.emptyList(), FrontierTypeStrategy.class, false, FrontierTypeStrategy.AUTO_GROW, false, false, false, false),
        @ConfCategory("shared-memory") BFS_THRESHOLD_SINGLE_THREADED(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 128, false, false, false, false),
        @ConfCategory("shared-memory") BFS_THRESHOLD_READ_BASED(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 1024, false, false, false, false),
        @ConfCategory("shared-memory") BFS_ITERATE_QUE_TASK_SIZE(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 128, false, false, false, false),
        @ConfCategory("shared-memory") BFS_THRESHOLD_PARENT_READ_BASED(Collections.emptyList(), Collections.emptyList(), Double.class, false, 0.05, false, false, false, false),
        @ConfCategory("shared-memory") DFS_THRESHOLD_LARGE(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 4096, false, false, false, false),
        @ConfCategory("shared-memory") CNI_STOP_RECURSION_DEFAULT(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 96, false, false, false, false),
        @ConfCategory("shared-memory") CNI_SMALL_DEFAULT(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 128, false, false, false, false),
        @ConfCategory("shared-memory") CNI_DIFF_FACTOR_DEFAULT(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 8, false, false, false, false),
        /**
         * Integer.MAX_VALUE - 3 evaluates to 2147483644 at compile time and stays within int
         * range.
         */
        @ConfCategory("shared-memory") LARGE_ARRAY_THRESHOLD(Collections.emptyList(), Collections.emptyList(), Integer.class, false, Integer.MAX_VALUE - 3, false, false, false, false),
        @ConfCategory("shared-memory") MAX_OFF_HEAP_SIZE(Collections.emptyList(), Collections.emptyList(), Integer.class, false, "<available-physical-memory>", false, false, false, false),
        @ConfCategory("shared-memory") CHARACTER_SET(Collections.emptyList(), Collections.emptyList(), String.class, false, "UTF-8", false, false, false, false),
        @ConfCategory("shared-memory") PARALLELISM(Collections.emptyList(), Collections.emptyList(), Integer.class, false, "<no-of-CPUs>", false, false, false, false),
        @ConfCategory("shared-memory") RANDOM_GENERATOR_STRATEGY(Collections.emptyList(), Collections.emptyList(), RandomGeneratorStrategy.class, false, RandomGeneratorStrategy.NON_DETERMINISTIC, false, false, false, false),
        /**
         * The literal needs the L suffix because its magnitude exceeds the int range. Without it
         * the line would not compile.
         */
        @ConfCategory("shared-memory") RANDOM_SEED(Collections.emptyList(), Collections.emptyList(), Long.class, false, -24466691093057031L, false, false, false, false),
        @ConfCategory("shared-memory") PATTERN_MATCHING_SUPERNODE_CACHE_THRESHOLD(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 1000, false, false, false, false),
        @ConfCategory("shared-memory") USE_INDEX_FOR_REACHABILITY_QUERIES(Collections.emptyList(), Collections.emptyList(), ReachabilityIndexCreationMode.class, false, ReachabilityIndexCreationMode.AUTO, false, false, false, false),
        @ConfCategory("shared-memory") REVISIT_THRESHOLD(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 4096, false, false, false, false),
        @ConfCategory("shared-memory") ENTERPRISE_SCHEDULER_FLAGS(Collections.emptyList(), Collections.emptyList(), EnterpriseSchedulerFlagsConfig.class, false, Collections.emptyMap(), false, false, false, false),
        @ConfCategory("shared-memory") MEMORY_ALLOCATOR(Collections.emptyList(), Collections.emptyList(), MemoryAllocationStrategy.class, false, MemoryAllocationStrategy.BASIC_ALLOCATOR, false, false, false, false),
        @ConfCategory("shared-memory") MAX_DISTINCT_STRINGS_PER_POOL(Collections.emptyList(), Collections.emptyList(), Integer.class, false, 65536, false, false, false, false),
        @ConfCategory("shared-memory") STRING_POOLING_STRATEGY(Collections.emptyList(), Collections.emptyList(), StringPoolingStrategy.class, false, StringPoolingStrategy.ON_HEAP, false, false, false, false),
        @ConfCategory("shared-memory") USE_MEMORY_MAPPER_FOR_STORING_PGB(Collections.emptyList(), Collections.emptyList(), Boolean.class, false, true, false, false, false, false),
        @ConfCategory("shared-memory") USE_MEMORY_MAPPER_FOR_READING_PGB(Collections.emptyList(), Collections.emptyList(), Boolean.class, false, true, false, false, false, false),
        @ConfCategory("shared-memory") POOLING_FACTOR(Collections.emptyList(), Collections.emptyList(), Double.class, false, 0.25, false, false, false, false),
        /**
         * The semicolon ends the constant list; everything below is per-constant state and the
         * ConfigField accessors.
         */
        @ConfCategory("shared-memory") GRAPH_VALIDATION_LEVEL(Collections.emptyList(), Collections.emptyList(), GraphValidationLevel.class, false, GraphValidationLevel.LOW, false, false, false, false);

        /**
         * Alternative input keys for this entry, returned as given by getKeyAliases.
         */
        private final List<String> aliases;
        /**
         * Alternative keys returned by getSingletonListKeyAliases; every constant here supplies an
         * empty list.
         */
        private final List<String> singletonListAliases;
        /**
         * For array entries this is the element type, not List.
         */
        private final Class<?> type;
        private final boolean required;
        /**
         * Resolved once per constant while the enum class initializes, so every config parsed
         * later in the same JVM sees the same default object.
         */
        private final Object defaultVal;
        /**
         * True for keys whose value is a list, such as HOSTNAMES and PRELOAD_GRAPHS.
         */
        private final boolean array;
        private final boolean path;
        /**
         * Consulted by hiddenSensitiveData, which replaces such values with a mask in toString.
         */
        private final boolean sensitive;
        private final boolean hidden;

        /**
         * Runs once per constant during enum class initialization. factoryDefaultVal may be null,
         * as for JAVA_HOME_DIR, and is then passed to AbstractConfig.getDefault as null.
         */
        Field(List<String> aliases, List<String> singletonListAliases, Class<?> type,
                 boolean required, Object factoryDefaultVal, boolean array, boolean path, boolean sensitive, boolean hidden) {
            this.aliases = aliases;
            this.singletonListAliases = singletonListAliases;
            this.type = type;
            this.required = required;
            // a value from pgx.json, if present, overrides the factory default
            this.defaultVal = AbstractConfig.getDefault("pgx.json", this, factoryDefaultVal);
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

        /**
         * Returns the same lowercase key, so string concatenation and logging show the input key
         * rather than the constant name.
         */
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
     * Reads the whole stream into a raw map with ConfigParser.parseRaw, then applies the map
     * overload. Read and syntax failures surface as IOException before any field is parsed.
     */
    public static PgxConfig parse(InputStream is, boolean strict, String parentPath) throws IOException {
        return parse(ConfigParser.parseRaw(is), strict, parentPath);
    }

    /**
     * Same as the public stream overload but lets callers in this package choose
     * parseHiddenValues, which goes through the map overload to ConfigParser.parse.
     */
    static PgxConfig parse(InputStream is, boolean strict, String parentPath, boolean parseHiddenValues) throws IOException {
        return parse(ConfigParser.parseRaw(is), strict, parentPath, parseHiddenValues);
    }

    /**
     * Only the raw entries that no field names are kept as leftoverValues.
     * strict and parentPath are passed to the parser unchanged.
     */
    public static PgxConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
        // The parser matches raw keys against all Field constants. It returns the typed values,
        // the unmatched raw entries and the set of fields that fell back to a default; those three
        // become the new instance's state.
        ParseResult<PgxConfig.Field> pr = ConfigParser.parse(raw, PgxConfig.Field.values(), strict, parentPath);
        return new PgxConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
    }

    /**
     * Package-private variant that forwards parseHiddenValues as the last parser argument;
     * otherwise identical to the public map overload.
     */
    static PgxConfig parse(Map<String, Object> raw, boolean strict, String parentPath, boolean parseHiddenValues) {
        ParseResult<PgxConfig.Field> pr = ConfigParser.parse(raw, PgxConfig.Field.values(), strict, parentPath, parseHiddenValues);
        return new PgxConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
    }

    public static PgxConfig parse(Properties props, boolean strict) {
        // PropertiesConfigParser produces the values and defaults for the same Field set, but no
        // leftover map is taken from its result.
        ParseResult<PgxConfig.Field> pr = PropertiesConfigParser.parse(props, PgxConfig.Field.values(), strict);
        // Passing null for leftovers is allowed, because the constructor turns it into an empty
        // map.
        return new PgxConfig(pr.getValues(), null, pr.getDefaults());
    }

    /**
     * Enum values() returns a fresh array on each call, so callers may reorder or overwrite it
     * without affecting the enum or other callers.
     */
    public static PgxConfig.Field[] getConfigFields() {
        return PgxConfig.Field.values();
    }

    /**
     * Typed value for each parsed field, including fields that only received their default. All
     * getters, equals and both JSON views read from it.
     */
    private final Map<PgxConfig.Field, Object> values;
    /**
     * Fields whose value in the values map came from a default rather than from input.
     * hasDefaultValue, isEmpty and both JSON views depend on it.
     */
    private final Set<PgxConfig.Field> defaults;

    /*
      the raw input values that no field of this PgxConfig instance names;
      empty when it was parsed from properties.
     */
    private final Map<String, Object> leftoverValues;

    /**
     * Stores the given maps as they are, without a visible copy. initialize() runs only after all
     * three fields are assigned, so anything it reads through getters or getValues sees them.
     */
    protected PgxConfig(Map<PgxConfig.Field, Object> values, Map<String, Object> leftoverValues, Set<PgxConfig.Field> defaults) {
        this.values = values;
        // Replacing null here means getLeftoverValues never returns null, whichever parse path
        // built the instance.
        this.leftoverValues = leftoverValues == null ? Collections.emptyMap() : leftoverValues;
        this.defaults = defaults;
        initialize();
    }

    /**
     * Returns the internal map itself, defaults included, not a copy.
     */
    @Override
    public Map<PgxConfig.Field, Object> getValues() {
        return values;
    }

    /**
     * True when every entry in values is also in defaults. For example, values holding PARALLELISM
     * and TMP_DIR with both in defaults counts as empty, even though the map has two entries.
     */
    public boolean isEmpty() {
        return getValuesWithoutDefaults().isEmpty();
    }

    /**
     * Set membership only: a field that input set to the same value as its default is not in
     * defaults and returns false.
     */
    public boolean hasDefaultValue(PgxConfig.Field field) {
        return defaults.contains(field);
    }

    @JsonValue
    public Map<PgxConfig.Field, Object> getValuesWithoutDefaults() {
        // Copying first keeps the internal values map untouched while defaulted keys are removed.
        // Example: values {TMP_DIR, PARALLELISM} with defaults {PARALLELISM} yields a map holding
        // only TMP_DIR.
        Map<PgxConfig.Field, Object> valuesWithoutDefaults = new HashMap<>(values);
        for (PgxConfig.Field field : defaults) {
            valuesWithoutDefaults.remove(field);
        }
        return valuesWithoutDefaults;
    }

    /**
     * Raw entries the parser did not match to any Field, or an empty map when none were supplied.
     */
    public Map<String, Object> getLeftoverValues() {
        return leftoverValues;
    }

    @Override
    public String toString() {
        // The no-argument form always masks sensitive values.
        return toString(true);
    }

    public String toString(boolean hideSensitiveData) {
        // canSerialize comes from the supertype; when it reports false this throws before any JSON
        // is built.
        if (!canSerialize()) {
            throw new UnsupportedOperationException("some objects part of this config cannot be serialized");
        }

        try {
            // Passing this relies on the @JsonValue getter, so both branches serialize a map
            // without defaulted entries. Only the masked branch substitutes sensitive values.
            Object configValues = hideSensitiveData ? hiddenSensitiveData() : this;
            return ConfigJsonUtil.toJson(configValues);
        } catch (IOException e) {
            // The checked IOException from ConfigJsonUtil is rethrown unchecked so toString keeps
            // the Object signature.
            throw new RuntimeException(e);
        }
    }

    /**
     * Starts from the non-default copy but loops over every key in values, including defaulted
     * ones. A sensitive field holding only its default is therefore put back with the mask, so its
     * key appears in the output while other defaulted keys do not.
     */
    private final Map<PgxConfig.Field, Object> hiddenSensitiveData() {
        Map<PgxConfig.Field, Object> hiddenValues = new HashMap<>(getValuesWithoutDefaults());
        for (PgxConfig.Field f : values.keySet()) {
            if (f.isSensitive()) {
                // Only the value is replaced; the key stays, so readers can see that a sensitive
                // setting exists without seeing its value.
                hiddenValues.put(f, "*******");
            }
        }

        return hiddenValues;
    }

    // @formatter:off

    public Boolean  isEnableGraphLoadingCache() { return (Boolean) values.get(PgxConfig.Field.ENABLE_GRAPH_LOADING_CACHE); }
    /**
     * Each getter casts values.get for its Field. It returns null when the field is absent from
     * the map, and throws ClassCastException when the stored object is not of the cast type.
     */
    public BasicSchedulerConfig  getBasicSchedulerConfig() { return (BasicSchedulerConfig) values.get(PgxConfig.Field.BASIC_SCHEDULER_CONFIG); }
    public EnterpriseSchedulerConfig  getEnterpriseSchedulerConfig() { return (EnterpriseSchedulerConfig) values.get(PgxConfig.Field.ENTERPRISE_SCHEDULER_CONFIG); }
    public Integer  getMinFetchIntervalSec() { return (Integer) values.get(PgxConfig.Field.MIN_FETCH_INTERVAL_SEC); }
    public Integer  getMinUpdateIntervalSec() { return (Integer) values.get(PgxConfig.Field.MIN_UPDATE_INTERVAL_SEC); }
    public UpdateConsistencyModel  getInPlaceUpdateConsistencyModel() { return (UpdateConsistencyModel) values.get(PgxConfig.Field.IN_PLACE_UPDATE_CONSISTENCY_MODEL); }
    public Double  getMinArrayCompactionThreshold() { return (Double) values.get(PgxConfig.Field.MIN_ARRAY_COMPACTION_THRESHOLD); }
    public Integer  getMaxSnapshotCount() { return (Integer) values.get(PgxConfig.Field.MAX_SNAPSHOT_COUNT); }
    public String  getJavaHomeDir() { return (String) values.get(PgxConfig.Field.JAVA_HOME_DIR); }
    public Boolean  isEnableGmCompiler() { return (Boolean) values.get(PgxConfig.Field.ENABLE_GM_COMPILER); }
    public Compiler  getGraphAlgorithmLanguage() { return (Compiler) values.get(PgxConfig.Field.GRAPH_ALGORITHM_LANGUAGE); }
    public Boolean  isUnsafeAllowForeignSyntax() { return (Boolean) values.get(PgxConfig.Field.UNSAFE_ALLOW_FOREIGN_SYNTAX); }
    public Boolean  isAllowUserAutoRefresh() { return (Boolean) values.get(PgxConfig.Field.ALLOW_USER_AUTO_REFRESH); }
    public Boolean  isIgnoreIncompatibleBackendOperations() { return (Boolean) values.get(PgxConfig.Field.IGNORE_INCOMPATIBLE_BACKEND_OPERATIONS); }
    public Boolean  isAllowOverrideSchedulingInformation() { return (Boolean) values.get(PgxConfig.Field.ALLOW_OVERRIDE_SCHEDULING_INFORMATION); }
    @Override public String  getUdfConfigDirectory() { return (String) values.get(PgxConfig.Field.UDF_CONFIG_DIRECTORY); }
    /**
     * The List cast is unchecked: element types are not verified here, and a wrong element type
     * fails only where an element is used.
     */
    public List<String>  getHostnames() { return (List<String>) values.get(PgxConfig.Field.HOSTNAMES); }
    public List<String>  getExistingHostnames() { return (List<String>) values.get(PgxConfig.Field.EXISTING_HOSTNAMES); }
    public String  getExecutablePath() { return (String) values.get(PgxConfig.Field.EXECUTABLE_PATH); }
    public String  getBuiltinsPath() { return (String) values.get(PgxConfig.Field.BUILTINS_PATH); }
    public String  getLogConfigure() { return (String) values.get(PgxConfig.Field.LOG_CONFIGURE); }
    public String  getCommonLogConfigure() { return (String) values.get(PgxConfig.Field.COMMON_LOG_CONFIGURE); }
    public String  getLogStdRedirect() { return (String) values.get(PgxConfig.Field.LOG_STD_REDIRECT); }
    public String  getJavaClassPath() { return (String) values.get(PgxConfig.Field.JAVA_CLASS_PATH); }
    public Boolean  useInfiniband() { return (Boolean) values.get(PgxConfig.Field.USE_INFINIBAND); }
    public String  getIfInfiniband() { return (String) values.get(PgxConfig.Field.IF_INFINIBAND); }
    public String  getIfEthernet() { return (String) values.get(PgxConfig.Field.IF_ETHERNET); }
    public Integer  getLargeBufCount() { return (Integer) values.get(PgxConfig.Field.LARGE_BUF_COUNT); }
    public Integer  getLargeBufSizeKb() { return (Integer) values.get(PgxConfig.Field.LARGE_BUF_SIZE_KB); }
    public Boolean  isPartitioningShuffleVertices() { return (Boolean) values.get(PgxConfig.Field.PARTITIONING_SHUFFLE_VERTICES); }
    public String  getPartitioningStrategy() { return (String) values.get(PgxConfig.Field.PARTITIONING_STRATEGY); }
    public Boolean  isPartitioningIgnoreGhostnodes() { return (Boolean) values.get(PgxConfig.Field.PARTITIONING_IGNORE_GHOSTNODES); }
    public Integer  getGhostMinNeighbors() { return (Integer) values.get(PgxConfig.Field.GHOST_MIN_NEIGHBORS); }
    public Integer  getGhostMaxNodeCounts() { return (Integer) values.get(PgxConfig.Field.GHOST_MAX_NODE_COUNTS); }
    public Integer  getProcId() { return (Integer) values.get(PgxConfig.Field.PROC_ID); }
    public Integer  getResourceMonitor() { return (Integer) values.get(PgxConfig.Field.RESOURCE_MONITOR); }
    public String  getDebugServer() { return (String) values.get(PgxConfig.Field.DEBUG_SERVER); }
    public String  getInstanceName() { return (String) values.get(PgxConfig.Field.INSTANCE_NAME); }
    public Boolean  isEnableSecureHandshake() { return (Boolean) values.get(PgxConfig.Field.ENABLE_SECURE_HANDSHAKE); }
    public String  getSecureHandshakeSecretFile() { return (String) values.get(PgxConfig.Field.SECURE_HANDSHAKE_SECRET_FILE); }
    public String  getBackendWrapper() { return (String) values.get(PgxConfig.Field.BACKEND_WRAPPER); }
    public Integer  getHandshakePort() { return (Integer) values.get(PgxConfig.Field.HANDSHAKE_PORT); }
    @Override public Boolean  isEnableCsrfTokenChecks() { return (Boolean) values.get(PgxConfig.Field.ENABLE_CSRF_TOKEN_CHECKS); }
    @Override public String  getTmpDir() { return (String) values.get(PgxConfig.Field.TMP_DIR); }
    @Override public List<String>  getAllowedRemoteLoadingLocations() { return (List<String>) values.get(PgxConfig.Field.ALLOWED_REMOTE_LOADING_LOCATIONS); }
    public Boolean  isInitPgqlOnStartup() { return (Boolean) values.get(PgxConfig.Field.INIT_PGQL_ON_STARTUP); }
    /**
     * Cast to Long, matching the long default declared on MAX_HTTP_CLIENT_REQUEST_SIZE.
     */
    @Override public Long  getMaxHttpClientRequestSize() { return (Long) values.get(PgxConfig.Field.MAX_HTTP_CLIENT_REQUEST_SIZE); }
    public RealmConfig  getPgxRealm() { return (RealmConfig) values.get(PgxConfig.Field.PGX_REALM); }
    @Override public List<AuthorizationLocationConfig>  getFileLocations() { return (List<AuthorizationLocationConfig>) values.get(PgxConfig.Field.FILE_LOCATIONS); }
    public Boolean  isAuthorizationSessionCreateAllowAll() { return (Boolean) values.get(PgxConfig.Field.AUTHORIZATION_SESSION_CREATE_ALLOW_ALL); }
    @Override public List<AuthorizationEntityConfig>  getAuthorization() { return (List<AuthorizationEntityConfig>) values.get(PgxConfig.Field.AUTHORIZATION); }
    public Boolean  isEnableMemoryLimitsChecks() { return (Boolean) values.get(PgxConfig.Field.ENABLE_MEMORY_LIMITS_CHECKS); }
    @Override public DataMemoryLimitsConfig  getDataMemoryLimits() { return (DataMemoryLimitsConfig) values.get(PgxConfig.Field.DATA_MEMORY_LIMITS); }
    public Boolean  isEnableShutdownCleanupHook() { return (Boolean) values.get(PgxConfig.Field.ENABLE_SHUTDOWN_CLEANUP_HOOK); }
    public Integer  getSessionIdleTimeoutSecs() { return (Integer) values.get(PgxConfig.Field.SESSION_IDLE_TIMEOUT_SECS); }
    public Integer  getSessionTaskTimeoutSecs() { return (Integer) values.get(PgxConfig.Field.SESSION_TASK_TIMEOUT_SECS); }
    public Boolean  isAllowIdleTimeoutOverwrite() { return (Boolean) values.get(PgxConfig.Field.ALLOW_IDLE_TIMEOUT_OVERWRITE); }
    public Boolean  isAllowTaskTimeoutOverwrite() { return (Boolean) values.get(PgxConfig.Field.ALLOW_TASK_TIMEOUT_OVERWRITE); }
    public Integer  getMaxActiveSessions() { return (Integer) values.get(PgxConfig.Field.MAX_ACTIVE_SESSIONS); }
    public Integer  getMaxQueueSizePerSession() { return (Integer) values.get(PgxConfig.Field.MAX_QUEUE_SIZE_PER_SESSION); }
    @Override public Integer  getIntervalToPollMax() { return (Integer) values.get(PgxConfig.Field.INTERVAL_TO_POLL_MAX); }
    @Override public Integer  getAdminRequestCacheTimeout() { return (Integer) values.get(PgxConfig.Field.ADMIN_REQUEST_CACHE_TIMEOUT); }
    public Boolean  isLaunchWatchdogs() { return (Boolean) values.get(PgxConfig.Field.LAUNCH_WATCHDOGS); }
    public Boolean  isStrictMode() { return (Boolean) values.get(PgxConfig.Field.STRICT_MODE); }
    /**
     * Returns the list of nested preload entries as stored; the elements are PreloadGraphConfig
     * objects only if the parser produced them.
     */
    @Override public List<PreloadGraphConfig>  getPreloadGraphs() { return (List<PreloadGraphConfig>) values.get(PgxConfig.Field.PRELOAD_GRAPHS); }
    public Integer  getMemoryCleanupInterval() { return (Integer) values.get(PgxConfig.Field.MEMORY_CLEANUP_INTERVAL); }
    public Double  getReleaseMemoryThreshold() { return (Double) values.get(PgxConfig.Field.RELEASE_MEMORY_THRESHOLD); }
    public Double  getReadinessMemoryUsageRatio() { return (Double) values.get(PgxConfig.Field.READINESS_MEMORY_USAGE_RATIO); }
    public Double  getRunningMemoryUsageRatio() { return (Double) values.get(PgxConfig.Field.RUNNING_MEMORY_USAGE_RATIO); }
    public String  getPgxServerBaseUrl() { return (String) values.get(PgxConfig.Field.PGX_SERVER_BASE_URL); }
    public Integer  getNumSpinLocks() { return (Integer) values.get(PgxConfig.Field.NUM_SPIN_LOCKS); }
    public Boolean  isExplicitSpinLocks() { return (Boolean) values.get(PgxConfig.Field.EXPLICIT_SPIN_LOCKS); }
    public SchedulerStrategy  getScheduler() { return (SchedulerStrategy) values.get(PgxConfig.Field.SCHEDULER); }
    public Integer  getTaskLength() { return (Integer) values.get(PgxConfig.Field.TASK_LENGTH); }
    public Integer  getSmallTaskLength() { return (Integer) values.get(PgxConfig.Field.SMALL_TASK_LENGTH); }
    public FrontierTypeStrategy  getMsBfsFrontierTypeStrategy() { return (FrontierTypeStrategy) values.get(PgxConfig.Field.MS_BFS_FRONTIER_TYPE_STRATEGY); }
    public Integer  getBfsThresholdSingleThreaded() { return (Integer) values.get(PgxConfig.Field.BFS_THRESHOLD_SINGLE_THREADED); }
    public Integer  getBfsThresholdReadBased() { return (Integer) values.get(PgxConfig.Field.BFS_THRESHOLD_READ_BASED); }
    public Integer  getBfsIterateQueTaskSize() { return (Integer) values.get(PgxConfig.Field.BFS_ITERATE_QUE_TASK_SIZE); }
    public Double  getBfsThresholdParentReadBased() { return (Double) values.get(PgxConfig.Field.BFS_THRESHOLD_PARENT_READ_BASED); }
    public Integer  getDfsThresholdLarge() { return (Integer) values.get(PgxConfig.Field.DFS_THRESHOLD_LARGE); }
    public Integer  getCniStopRecursionDefault() { return (Integer) values.get(PgxConfig.Field.CNI_STOP_RECURSION_DEFAULT); }
    public Integer  getCniSmallDefault() { return (Integer) values.get(PgxConfig.Field.CNI_SMALL_DEFAULT); }
    public Integer  getCniDiffFactorDefault() { return (Integer) values.get(PgxConfig.Field.CNI_DIFF_FACTOR_DEFAULT); }
    public Integer  getLargeArrayThreshold() { return (Integer) values.get(PgxConfig.Field.LARGE_ARRAY_THRESHOLD); }
    public Integer  getMaxOffHeapSize() { return (Integer) values.get(PgxConfig.Field.MAX_OFF_HEAP_SIZE); }
    public String  getCharacterSet() { return (String) values.get(PgxConfig.Field.CHARACTER_SET); }
    public Integer  getParallelism() { return (Integer) values.get(PgxConfig.Field.PARALLELISM); }
    public RandomGeneratorStrategy  getRandomGeneratorStrategy() { return (RandomGeneratorStrategy) values.get(PgxConfig.Field.RANDOM_GENERATOR_STRATEGY); }
    /**
     * Returns the boxed seed, the literal default unless input or pgx.json supplied another.
     */
    public Long  getRandomSeed() { return (Long) values.get(PgxConfig.Field.RANDOM_SEED); }
    public Integer  getPatternMatchingSupernodeCacheThreshold() { return (Integer) values.get(PgxConfig.Field.PATTERN_MATCHING_SUPERNODE_CACHE_THRESHOLD); }
    public ReachabilityIndexCreationMode  getUseIndexForReachabilityQueries() { return (ReachabilityIndexCreationMode) values.get(PgxConfig.Field.USE_INDEX_FOR_REACHABILITY_QUERIES); }
    public Integer  getRevisitThreshold() { return (Integer) values.get(PgxConfig.Field.REVISIT_THRESHOLD); }
    public EnterpriseSchedulerFlagsConfig  getEnterpriseSchedulerFlags() { return (EnterpriseSchedulerFlagsConfig) values.get(PgxConfig.Field.ENTERPRISE_SCHEDULER_FLAGS); }
    public MemoryAllocationStrategy  getMemoryAllocator() { return (MemoryAllocationStrategy) values.get(PgxConfig.Field.MEMORY_ALLOCATOR); }
    public Integer  getMaxDistinctStringsPerPool() { return (Integer) values.get(PgxConfig.Field.MAX_DISTINCT_STRINGS_PER_POOL); }
    public StringPoolingStrategy  getStringPoolingStrategy() { return (StringPoolingStrategy) values.get(PgxConfig.Field.STRING_POOLING_STRATEGY); }
    public Boolean  useMemoryMapperForStoringPgb() { return (Boolean) values.get(PgxConfig.Field.USE_MEMORY_MAPPER_FOR_STORING_PGB); }
    public Boolean  useMemoryMapperForReadingPgb() { return (Boolean) values.get(PgxConfig.Field.USE_MEMORY_MAPPER_FOR_READING_PGB); }
    public Double  getPoolingFactor() { return (Double) values.get(PgxConfig.Field.POOLING_FACTOR); }
    public GraphValidationLevel  getGraphValidationLevel() { return (GraphValidationLevel) values.get(PgxConfig.Field.GRAPH_VALIDATION_LEVEL); }

    // @formatter:on
    public List<Field> getBackendFields() {
        // Builds a new fixed-size list on each call; add or remove on it throws
        // UnsupportedOperationException. It names distributed keys except EXECUTABLE_PATH and
        // BACKEND_WRAPPER, plus TMP_DIR, ENABLE_MEMORY_LIMITS_CHECKS, MEMORY_CLEANUP_INTERVAL and
        // RELEASE_MEMORY_THRESHOLD. A new backend key has to be added here by hand.
        return Arrays.asList(
            Field.HOSTNAMES,
            Field.EXISTING_HOSTNAMES,
            Field.BUILTINS_PATH,
            Field.LOG_CONFIGURE,
            Field.COMMON_LOG_CONFIGURE,
            Field.LOG_STD_REDIRECT,
            Field.JAVA_CLASS_PATH,
            Field.USE_INFINIBAND,
            Field.IF_INFINIBAND,
            Field.IF_ETHERNET,
            Field.LARGE_BUF_COUNT,
            Field.LARGE_BUF_SIZE_KB,
            Field.PARTITIONING_SHUFFLE_VERTICES,
            Field.PARTITIONING_STRATEGY,
            Field.PARTITIONING_IGNORE_GHOSTNODES,
            Field.GHOST_MIN_NEIGHBORS,
            Field.GHOST_MAX_NODE_COUNTS,
            Field.PROC_ID,
            Field.RESOURCE_MONITOR,
            Field.DEBUG_SERVER,
            Field.INSTANCE_NAME,
            Field.ENABLE_SECURE_HANDSHAKE,
            Field.SECURE_HANDSHAKE_SECRET_FILE,
            Field.HANDSHAKE_PORT,
            Field.TMP_DIR,
            Field.ENABLE_MEMORY_LIMITS_CHECKS,
            Field.MEMORY_CLEANUP_INTERVAL,
            Field.RELEASE_MEMORY_THRESHOLD
        );
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument is rejected before getClass is called on it.
        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        // Exact class match: a subclass instance never equals a plain PgxConfig, even with
        // identical values.
        if (getClass() != obj.getClass()) {
            return false;
        }

        // This cast cannot throw, since the class check above passed.
        PgxConfig other = (PgxConfig) obj;

        // @formatter:off

        if (!Objects.equals(isEnableGraphLoadingCache(), other.isEnableGraphLoadingCache())) {return false; }
        if (!Objects.equals(getBasicSchedulerConfig(), other.getBasicSchedulerConfig())) {return false; }
        if (!Objects.equals(getEnterpriseSchedulerConfig(), other.getEnterpriseSchedulerConfig())) {return false; }
        if (!Objects.equals(getMinFetchIntervalSec(), other.getMinFetchIntervalSec())) {return false; }
        if (!Objects.equals(getMinUpdateIntervalSec(), other.getMinUpdateIntervalSec())) {return false; }
        if (!Objects.equals(getInPlaceUpdateConsistencyModel(), other.getInPlaceUpdateConsistencyModel())) {return false; }
        if (!Objects.equals(getMinArrayCompactionThreshold(), other.getMinArrayCompactionThreshold())) {return false; }
        if (!Objects.equals(getMaxSnapshotCount(), other.getMaxSnapshotCount())) {return false; }
        if (!Objects.equals(getJavaHomeDir(), other.getJavaHomeDir())) {return false; }
        if (!Objects.equals(isEnableGmCompiler(), other.isEnableGmCompiler())) {return false; }
        if (!Objects.equals(getGraphAlgorithmLanguage(), other.getGraphAlgorithmLanguage())) {return false; }
        if (!Objects.equals(isUnsafeAllowForeignSyntax(), other.isUnsafeAllowForeignSyntax())) {return false; }
        if (!Objects.equals(isAllowUserAutoRefresh(), other.isAllowUserAutoRefresh())) {return false; }
        if (!Objects.equals(isIgnoreIncompatibleBackendOperations(), other.isIgnoreIncompatibleBackendOperations())) {return false; }
        if (!Objects.equals(isAllowOverrideSchedulingInformation(), other.isAllowOverrideSchedulingInformation())) {return false; }
        if (!Objects.equals(getUdfConfigDirectory(), other.getUdfConfigDirectory())) {return false; }
        // List-valued keys compare with List.equals, so element order matters: hosts [a, b] and
        // [b, a] differ.
        if (!Objects.equals(getHostnames(), other.getHostnames())) {return false; }
        if (!Objects.equals(getExistingHostnames(), other.getExistingHostnames())) {return false; }
        if (!Objects.equals(getExecutablePath(), other.getExecutablePath())) {return false; }
        if (!Objects.equals(getBuiltinsPath(), other.getBuiltinsPath())) {return false; }
        if (!Objects.equals(getLogConfigure(), other.getLogConfigure())) {return false; }
        if (!Objects.equals(getCommonLogConfigure(), other.getCommonLogConfigure())) {return false; }
        if (!Objects.equals(getLogStdRedirect(), other.getLogStdRedirect())) {return false; }
        if (!Objects.equals(getJavaClassPath(), other.getJavaClassPath())) {return false; }
        if (!Objects.equals(useInfiniband(), other.useInfiniband())) {return false; }
        if (!Objects.equals(getIfInfiniband(), other.getIfInfiniband())) {return false; }
        if (!Objects.equals(getIfEthernet(), other.getIfEthernet())) {return false; }
        if (!Objects.equals(getLargeBufCount(), other.getLargeBufCount())) {return false; }
        if (!Objects.equals(getLargeBufSizeKb(), other.getLargeBufSizeKb())) {return false; }
        if (!Objects.equals(isPartitioningShuffleVertices(), other.isPartitioningShuffleVertices())) {return false; }
        if (!Objects.equals(getPartitioningStrategy(), other.getPartitioningStrategy())) {return false; }
        if (!Objects.equals(isPartitioningIgnoreGhostnodes(), other.isPartitioningIgnoreGhostnodes())) {return false; }
        if (!Objects.equals(getGhostMinNeighbors(), other.getGhostMinNeighbors())) {return false; }
        if (!Objects.equals(getGhostMaxNodeCounts(), other.getGhostMaxNodeCounts())) {return false; }
        if (!Objects.equals(getProcId(), other.getProcId())) {return false; }
        if (!Objects.equals(getResourceMonitor(), other.getResourceMonitor())) {return false; }
        if (!Objects.equals(getDebugServer(), other.getDebugServer())) {return false; }
        if (!Objects.equals(getInstanceName(), other.getInstanceName())) {return false; }
        if (!Objects.equals(isEnableSecureHandshake(), other.isEnableSecureHandshake())) {return false; }
        if (!Objects.equals(getSecureHandshakeSecretFile(), other.getSecureHandshakeSecretFile())) {return false; }
        if (!Objects.equals(getBackendWrapper(), other.getBackendWrapper())) {return false; }
        if (!Objects.equals(getHandshakePort(), other.getHandshakePort())) {return false; }
        if (!Objects.equals(isEnableCsrfTokenChecks(), other.isEnableCsrfTokenChecks())) {return false; }
        if (!Objects.equals(getTmpDir(), other.getTmpDir())) {return false; }
        if (!Objects.equals(getAllowedRemoteLoadingLocations(), other.getAllowedRemoteLoadingLocations())) {return false; }
        if (!Objects.equals(isInitPgqlOnStartup(), other.isInitPgqlOnStartup())) {return false; }
        if (!Objects.equals(getMaxHttpClientRequestSize(), other.getMaxHttpClientRequestSize())) {return false; }
        // Nested config objects compare with their own equals methods, so the result for these
        // keys depends on how those classes define equality.
        if (!Objects.equals(getPgxRealm(), other.getPgxRealm())) {return false; }
        if (!Objects.equals(getFileLocations(), other.getFileLocations())) {return false; }
        if (!Objects.equals(isAuthorizationSessionCreateAllowAll(), other.isAuthorizationSessionCreateAllowAll())) {return false; }
        if (!Objects.equals(getAuthorization(), other.getAuthorization())) {return false; }
        if (!Objects.equals(isEnableMemoryLimitsChecks(), other.isEnableMemoryLimitsChecks())) {return false; }
        if (!Objects.equals(getDataMemoryLimits(), other.getDataMemoryLimits())) {return false; }
        if (!Objects.equals(isEnableShutdownCleanupHook(), other.isEnableShutdownCleanupHook())) {return false; }
        if (!Objects.equals(getSessionIdleTimeoutSecs(), other.getSessionIdleTimeoutSecs())) {return false; }
        if (!Objects.equals(getSessionTaskTimeoutSecs(), other.getSessionTaskTimeoutSecs())) {return false; }
        if (!Objects.equals(isAllowIdleTimeoutOverwrite(), other.isAllowIdleTimeoutOverwrite())) {return false; }
        if (!Objects.equals(isAllowTaskTimeoutOverwrite(), other.isAllowTaskTimeoutOverwrite())) {return false; }
        if (!Objects.equals(getMaxActiveSessions(), other.getMaxActiveSessions())) {return false; }
        if (!Objects.equals(getMaxQueueSizePerSession(), other.getMaxQueueSizePerSession())) {return false; }
        if (!Objects.equals(getIntervalToPollMax(), other.getIntervalToPollMax())) {return false; }
        if (!Objects.equals(getAdminRequestCacheTimeout(), other.getAdminRequestCacheTimeout())) {return false; }
        if (!Objects.equals(isLaunchWatchdogs(), other.isLaunchWatchdogs())) {return false; }
        if (!Objects.equals(isStrictMode(), other.isStrictMode())) {return false; }
        if (!Objects.equals(getPreloadGraphs(), other.getPreloadGraphs())) {return false; }
        if (!Objects.equals(getMemoryCleanupInterval(), other.getMemoryCleanupInterval())) {return false; }
        // Double keys use Double.equals, under which 0.0 and -0.0 differ and NaN equals NaN,
        // unlike the == operator on primitives.
        if (!Objects.equals(getReleaseMemoryThreshold(), other.getReleaseMemoryThreshold())) {return false; }
        if (!Objects.equals(getReadinessMemoryUsageRatio(), other.getReadinessMemoryUsageRatio())) {return false; }
        if (!Objects.equals(getRunningMemoryUsageRatio(), other.getRunningMemoryUsageRatio())) {return false; }
        if (!Objects.equals(getPgxServerBaseUrl(), other.getPgxServerBaseUrl())) {return false; }
        if (!Objects.equals(getNumSpinLocks(), other.getNumSpinLocks())) {return false; }
        if (!Objects.equals(isExplicitSpinLocks(), other.isExplicitSpinLocks())) {return false; }
        if (!Objects.equals(getScheduler(), other.getScheduler())) {return false; }
        if (!Objects.equals(getTaskLength(), other.getTaskLength())) {return false; }
        if (!Objects.equals(getSmallTaskLength(), other.getSmallTaskLength())) {return false; }
        if (!Objects.equals(getMsBfsFrontierTypeStrategy(), other.getMsBfsFrontierTypeStrategy())) {return false; }

        // Traversal tuning values come next; any single mismatch returns false at once without
        // checking the keys below.
        if (!Objects.equals(getBfsThresholdSingleThreaded(), other.getBfsThresholdSingleThreaded())) { return false; }
        if (!Objects.equals(getBfsThresholdReadBased(), other.getBfsThresholdReadBased())) { return false; }
        if (!Objects.equals(getBfsIterateQueTaskSize(), other.getBfsIterateQueTaskSize())) { return false; }
        if (!Objects.equals(getBfsThresholdParentReadBased(), other.getBfsThresholdParentReadBased())) { return false; }
        if (!Objects.equals(getDfsThresholdLarge(), other.getDfsThresholdLarge())) { return false; }
        if (!Objects.equals(getCniStopRecursionDefault(), other.getCniStopRecursionDefault())) { return false; }
        if (!Objects.equals(getCniSmallDefault(), other.getCniSmallDefault())) { return false; }
        if (!Objects.equals(getCniDiffFactorDefault(), other.getCniDiffFactorDefault())) { return false; }

        // Array size, off-heap size, character set and parallelism are compared as whatever
        // objects the parser stored for them.
        if (!Objects.equals(getLargeArrayThreshold(), other.getLargeArrayThreshold())) { return false; }
        if (!Objects.equals(getMaxOffHeapSize(), other.getMaxOffHeapSize())) { return false; }
        if (!Objects.equals(getCharacterSet(), other.getCharacterSet())) { return false; }
        if (!Objects.equals(getParallelism(), other.getParallelism())) { return false; }


        // Random-generation and pattern-matching settings follow. The Long seed compares by value,
        // not by reference.
        if (!Objects.equals(getRandomGeneratorStrategy(), other.getRandomGeneratorStrategy())) { return false; }
        if (!Objects.equals(getRandomSeed(), other.getRandomSeed())) { return false; }
        if (!Objects.equals(getPatternMatchingSupernodeCacheThreshold(), other.getPatternMatchingSupernodeCacheThreshold())) { return false; }
        if (!Objects.equals(getUseIndexForReachabilityQueries(), other.getUseIndexForReachabilityQueries())) { return false; }
        if (!Objects.equals(getRevisitThreshold(), other.getRevisitThreshold())) { return false; }
        if (!Objects.equals(getEnterpriseSchedulerFlags(), other.getEnterpriseSchedulerFlags())) { return false; }

        // Memory and string-pool settings are compared last; getGraphValidationLevel is the final
        // key in the enum.
        if (!Objects.equals(getMemoryAllocator(), other.getMemoryAllocator())) { return false; }
        if (!Objects.equals(getMaxDistinctStringsPerPool(), other.getMaxDistinctStringsPerPool())) { return false; }
        if (!Objects.equals(getStringPoolingStrategy(), other.getStringPoolingStrategy())) { return false; }
        if (!Objects.equals(useMemoryMapperForStoringPgb(), other.useMemoryMapperForStoringPgb())) { return false; }
        if (!Objects.equals(useMemoryMapperForReadingPgb(), other.useMemoryMapperForReadingPgb())) { return false; }
        if (!Objects.equals(getPoolingFactor(), other.getPoolingFactor())) { return false; }
        // Passing this last check means every getter returned equal values for both objects, so
        // the method falls through to true.
        if (!Objects.equals(getGraphValidationLevel(), other.getGraphValidationLevel())) {return false; }

        // @formatter:on
        return true;

    }

}
