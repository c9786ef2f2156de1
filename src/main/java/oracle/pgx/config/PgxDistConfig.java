/*
 * Holds the parsed settings of the distributed PGX engine as a map from enum keys to values, plus
 * a set marking which entries were filled from defaults and a map of raw entries that matched no
 * key. Field lists each setting with its value type, factory default and array, path, sensitive
 * and hidden flags. The parse methods hand these to ConfigParser or PropertiesConfigParser, and
 * the protected constructor wraps the result. Typed getters cast entries out of the shared values
 * map, and equals compares them one by one. Serialization goes through getValuesWithoutDefaults,
 * so JSON output leaves out entries filled from defaults and masks sensitive ones unless asked not
 * to.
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

/**
 * Configuration of the PGX Engine for the Dist profile.
 */
public class PgxDistConfig extends AbstractPgxDistConfig {

    /**
     * Possible fields within the global configuration of the PGX engine.
     */
    public enum Field implements ConfigField {
          /**
           * Each constant passes, in order: key aliases, singleton-list key aliases, value type,
           * required, factory default, array, path, sensitive, hidden. This constant is the only
           * one with a key alias, and the alias spells "allow" where its own key from toKey spells
           * "allowed". Its array flag is set, so its value is a list of the declared type; the
           * getter casts it to List<String>.
           */
          ALLOWED_REMOTE_LOADING_LOCATIONS(Arrays.asList("allow_remote_loading_locations"), Collections.<String>emptyList(), String.class, false, Collections.emptyList(), true, false, false, false),
          /**
           * Factory defaults are boxed by their literal type, so each must match the declared
           * class that its getter casts to. Here 600 becomes an Integer, matching Integer.class.
           */
          MEMORY_CLEANUP_INTERVAL(Collections.<String>emptyList(), Collections.<String>emptyList(), Integer.class, false, 600, false, false, false, false),
          AUTHORIZATION(Collections.<String>emptyList(), Collections.<String>emptyList(), AuthorizationEntityConfig.class, false, Collections.emptyList(), true, false, false, false),
          ALLOW_TASK_TIMEOUT_OVERWRITE(Collections.<String>emptyList(), Collections.<String>emptyList(), Boolean.class, false, true, false, false, false, false),
          PARTITIONING_STRATEGY(Collections.<String>emptyList(), Collections.<String>emptyList(), String.class, false, "out_in", false, false, false, false),
          MAX_QUEUE_SIZE_PER_SESSION(Collections.<String>emptyList(), Collections.<String>emptyList(), Integer.class, false, -1, false, false, false, false),
          /**
           * A null factory default means no value is supplied unless the input provides one or
           * getDefault returns something else. The getter then returns null rather than throwing.
           */
          IF_ETHERNET(Collections.<String>emptyList(), Collections.<String>emptyList(), String.class, false, null, false, false, false, false),
          DATA_MEMORY_LIMITS(Collections.<String>emptyList(), Collections.<String>emptyList(), DataMemoryLimitsConfig.class, false, Collections.emptyMap(), false, false, false, false),
          /**
           * The seventh argument marks the value as a path. Six constants set it: TMP_DIR,
           * EXECUTABLE_PATH, COMMON_LOG_CONFIGURE, LOG_CONFIGURE, LOG_STD_REDIRECT and
           * SECURE_HANDSHAKE_SECRET_FILE. No constant in this enum sets the required, sensitive or
           * hidden flags.
           */
          TMP_DIR(Collections.<String>emptyList(), Collections.<String>emptyList(), String.class, false, null, false, true, false, false),
          EXECUTABLE_PATH(Collections.<String>emptyList(), Collections.<String>emptyList(), String.class, false, null, false, true, false, false),
          RELEASE_MEMORY_THRESHOLD(Collections.<String>emptyList(), Collections.<String>emptyList(), Double.class, false, 0.85, false, false, false, false),
          ADMIN_REQUEST_CACHE_TIMEOUT(Collections.<String>emptyList(), Collections.<String>emptyList(), Integer.class, false, 60, false, false, false, false),
          COMMON_LOG_CONFIGURE(Collections.<String>emptyList(), Collections.<String>emptyList(), String.class, false, null, false, true, false, false),
          LOG_CONFIGURE(Collections.<String>emptyList(), Collections.<String>emptyList(), String.class, false, null, false, true, false, false),
          PGX_REALM(Collections.<String>emptyList(), Collections.<String>emptyList(), RealmConfig.class, false, Collections.emptyMap(), false, false, false, false),
          BACKEND_WRAPPER(Collections.<String>emptyList(), Collections.<String>emptyList(), String.class, false, null, false, false, false, false),
          LARGE_BUF_SIZE_KB(Collections.<String>emptyList(), Collections.<String>emptyList(), Integer.class, false, 256, false, false, false, false),
          INSTANCE_NAME(Collections.<String>emptyList(), Collections.<String>emptyList(), String.class, false, null, false, false, false, false),
          PROC_ID(Collections.<String>emptyList(), Collections.<String>emptyList(), Integer.class, false, null, false, false, false, false),
          ENABLE_MEMORY_LIMITS_CHECKS(Collections.<String>emptyList(), Collections.<String>emptyList(), Boolean.class, false, true, false, false, false, false),
          LAUNCH_WATCHDOGS(Collections.<String>emptyList(), Collections.<String>emptyList(), Boolean.class, false, false, false, false, false, false),
          BUILTINS_PATH(Collections.<String>emptyList(), Collections.<String>emptyList(), String.class, false, null, false, false, false, false),
          LARGE_BUF_COUNT(Collections.<String>emptyList(), Collections.<String>emptyList(), Integer.class, false, 65536, false, false, false, false),
          HANDSHAKE_PORT(Collections.<String>emptyList(), Collections.<String>emptyList(), Integer.class, false, 7777, false, false, false, false),
          LOG_STD_REDIRECT(Collections.<String>emptyList(), Collections.<String>emptyList(), String.class, false, null, false, true, false, false),
          /**
           * The L suffix makes the default a Long, matching Long.class and the (Long) cast in
           * getMaxHttpClientRequestSize. The value 10485760 equals 10 × 1024 × 1024.
           */
          MAX_HTTP_CLIENT_REQUEST_SIZE(Collections.<String>emptyList(), Collections.<String>emptyList(), Long.class, false, 10485760L, false, false, false, false),
          PARTITIONING_IGNORE_GHOSTNODES(Collections.<String>emptyList(), Collections.<String>emptyList(), Boolean.class, false, false, false, false, false, false),
          AUTHORIZATION_SESSION_CREATE_ALLOW_ALL(Collections.<String>emptyList(), Collections.<String>emptyList(), Boolean.class, false, false, false, false, false, false),
          INTERVAL_TO_POLL_MAX(Collections.<String>emptyList(), Collections.<String>emptyList(), Integer.class, false, 1000, false, false, false, false),
          DEBUG_SERVER(Collections.<String>emptyList(), Collections.<String>emptyList(), String.class, false, null, false, false, false, false),
          SECURE_HANDSHAKE_SECRET_FILE(Collections.<String>emptyList(), Collections.<String>emptyList(), String.class, false, null, false, true, false, false),
          USE_INFINIBAND(Collections.<String>emptyList(), Collections.<String>emptyList(), Boolean.class, false, true, false, false, false, false),
          RESOURCE_MONITOR(Collections.<String>emptyList(), Collections.<String>emptyList(), Integer.class, false, null, false, false, false, false),
          ENABLE_SHUTDOWN_CLEANUP_HOOK(Collections.<String>emptyList(), Collections.<String>emptyList(), Boolean.class, false, true, false, false, false, false),
          PARTITIONING_SHUFFLE_VERTICES(Collections.<String>emptyList(), Collections.<String>emptyList(), Boolean.class, false, true, false, false, false, false),
          ALLOW_IDLE_TIMEOUT_OVERWRITE(Collections.<String>emptyList(), Collections.<String>emptyList(), Boolean.class, false, true, false, false, false, false),
          HOSTNAMES(Collections.<String>emptyList(), Collections.<String>emptyList(), String.class, false, Collections.emptyList(), true, false, false, false),
          ENABLE_SECURE_HANDSHAKE(Collections.<String>emptyList(), Collections.<String>emptyList(), Boolean.class, false, true, false, false, false, false),
          GHOST_MIN_NEIGHBORS(Collections.<String>emptyList(), Collections.<String>emptyList(), Integer.class, false, 5000, false, false, false, false),
          INIT_PGQL_ON_STARTUP(Collections.<String>emptyList(), Collections.<String>emptyList(), Boolean.class, false, true, false, false, false, false),
          SESSION_IDLE_TIMEOUT_SECS(Collections.<String>emptyList(), Collections.<String>emptyList(), Integer.class, false, 0, false, false, false, false),
          PRELOAD_GRAPHS(Collections.<String>emptyList(), Collections.<String>emptyList(), PreloadGraphConfig.class, false, Collections.emptyList(), true, false, false, false),
          STRICT_MODE(Collections.<String>emptyList(), Collections.<String>emptyList(), Boolean.class, false, true, false, false, false, false),
          MAX_ACTIVE_SESSIONS(Collections.<String>emptyList(), Collections.<String>emptyList(), Integer.class, false, 1024, false, false, false, false),
          ENABLE_CSRF_TOKEN_CHECKS(Collections.<String>emptyList(), Collections.<String>emptyList(), Boolean.class, false, true, false, false, false, false),
          FILE_LOCATIONS(Collections.<String>emptyList(), Collections.<String>emptyList(), AuthorizationLocationConfig.class, false, Collections.emptyList(), true, false, false, false),
          JAVA_CLASS_PATH(Collections.<String>emptyList(), Collections.<String>emptyList(), String.class, false, null, false, false, false, false),
          IF_INFINIBAND(Collections.<String>emptyList(), Collections.<String>emptyList(), String.class, false, null, false, false, false, false),
          SESSION_TASK_TIMEOUT_SECS(Collections.<String>emptyList(), Collections.<String>emptyList(), Integer.class, false, 0, false, false, false, false),
          GHOST_MAX_NODE_COUNTS(Collections.<String>emptyList(), Collections.<String>emptyList(), Integer.class, false, 40000, false, false, false, false);

        /**
         * These per-constant attributes are fixed once the constructor runs and are read back
         * through the ConfigField accessors below.
         */
        private final List<String> aliases;
        private final List<String> singletonListAliases;
        private final Class<?> type;
        private final boolean required;
        /**
         * Holds the default as resolved at enum initialization, which may differ from the factory
         * default written in the constant list.
         */
        private final Object defaultVal;
        private final boolean array;
        private final boolean path;
        private final boolean sensitive;
        private final boolean hidden;

        @SuppressWarnings("unchecked")
        Field(List<String> aliases, List<String> singletonListAliases, Class<?> type,
              boolean required, Object factoryDefaultVal, boolean array, boolean path, boolean sensitive, boolean hidden) {
            this.aliases = aliases;
            this.singletonListAliases = singletonListAliases;
            this.type = type;
            this.required = required;
            // The default is resolved once per constant through AbstractConfig.getDefault, using
            // the name "pgx.dist.json", the constant itself and its factory default. Later calls
            // to getDefaultVal return this stored result without recomputing it.
            this.defaultVal = AbstractConfig.getDefault("pgx.dist.json", this, factoryDefaultVal);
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
         * Delegates to toKey, so string concatenation and logging show the same lowercase key that
         * JSON output uses.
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
     * Reads the stream into a raw key-value map with ConfigParser.parseRaw, then parses that map
     * through the three-argument map overload. An IOException from reading is passed on to the
     * caller unchanged.
     */
    public static PgxDistConfig parse(InputStream is, boolean strict, String parentPath) throws IOException {
        return parse(ConfigParser.parseRaw(is), strict, parentPath);
    }

    /**
     * Package-private variant of the stream overload that also forwards parseHiddenValues to the
     * map parser.
     */
    static PgxDistConfig parse(InputStream is, boolean strict, String parentPath, boolean parseHiddenValues) throws IOException {
        return parse(ConfigParser.parseRaw(is), strict, parentPath, parseHiddenValues);
    }

    public static PgxDistConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
        // Passes every Field constant to the generic parser, together with strict and parentPath.
        // The result supplies the typed values, the set of fields filled from defaults and the
        // unmatched raw entries.
        ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath);
        // The raw entries that no field names are handed over as the leftover values.
        return new PgxDistConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
    }

    /**
     * Same as the public map overload, but forwards parseHiddenValues to ConfigParser.parse.
     */
    static PgxDistConfig parse(Map<String, Object> raw, boolean strict, String parentPath, boolean parseHiddenValues) {
        ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath, parseHiddenValues);
        return new PgxDistConfig(pr.getValues(), pr.getLeftoverValues(), pr.getDefaults());
    }

    /**
     * Parses from Java Properties through PropertiesConfigParser instead of ConfigParser, using
     * the same Field constants and strict flag.
     */
    public static PgxDistConfig parse(Properties props, boolean strict) {
        ParseResult<Field> pr = PropertiesConfigParser.parse(props, Field.values(), strict);
        // No leftover map is passed here. The constructor turns the null into an empty map, so
        // getLeftoverValues never returns null.
        return new PgxDistConfig(pr.getValues(), null, pr.getDefaults());
    }

    /**
     * Returns Field.values(), which in Java is a new array on each call, so callers may modify it
     * without affecting the enum.
     */
    public static Field[] getConfigFields() {
        return Field.values();
    }

    /**
     * values maps each parsed field to its typed value. defaults names the fields whose entry was
     * filled from a default. leftoverValues keeps raw input keys that matched no field. All three
     * are stored as handed in by the constructor and are not changed afterwards by this class.
     */
    private final Map<Field, Object> values;
    private final Set<Field> defaults;
    private final Map<String, Object> leftoverValues;

    /**
     * Protected so that instances come from the parse methods or subclasses. The values map and
     * defaults set are stored without copying, so changes the caller later makes to them show
     * through this config.
     */
    protected PgxDistConfig(Map<Field, Object> values, Map<String, Object> leftoverValues, Set<Field> defaults) {
        this.values = values;
        // Normalizes a missing leftover map to an empty one, as happens for the Properties path.
        this.leftoverValues = leftoverValues == null ? Collections.emptyMap() : leftoverValues;
        this.defaults = defaults;
        // initialize() runs after all three fields are assigned, so an override reading them sees
        // the parsed state.
        initialize();
    }

    /**
     * Returns the stored map itself, including entries filled from defaults, not a copy.
     */
    @Override
    public Map<Field, Object> getValues() {
        return values;
    }

    /**
     * True when every entry in values is also listed in defaults, or when values is empty. In
     * other words, nothing was given explicitly.
     */
    public boolean isEmpty() {
        return getValuesWithoutDefaults().isEmpty();
    }

    /**
     * Looks only at the defaults set. It reports false for a field the input set explicitly, even
     * when the explicit value equals the default.
     */
    public boolean hasDefaultValue(Field field) {
        return defaults.contains(field);
    }

    @JsonValue
    public Map<Field, Object> getValuesWithoutDefaults() {
        // Works on a fresh HashMap copy, so removing default entries never touches the stored
        // values map.
        Map<Field, Object> valuesWithoutDefaults = new HashMap<>(values);
        // A field in defaults that has no entry in values is simply a no-op for remove.
        for (Field field : defaults) {
            valuesWithoutDefaults.remove(field);
        }
        return valuesWithoutDefaults;
    }

    public Map<String, Object> getLeftoverValues() {
        return leftoverValues;
    }

    /**
     * The no-argument form masks sensitive values, so default string output never shows them in
     * clear.
     */
    @Override
    public String toString() {
        return toString(true);
    }

    public String toString(boolean hideSensitiveData) {
        // canSerialize comes from the superclass. When it is false, no JSON is attempted and the
        // caller gets an UnsupportedOperationException.
        if (!canSerialize()) {
            throw new UnsupportedOperationException("some objects part of this config cannot be serialized");
        }

        try {
            // The masked map has Field keys, so it serializes with the same lowercase keys as the
            // unmasked form.
            Object configValues = hideSensitiveData ? hiddenSensitiveData() : this;
            return ConfigJsonUtil.toJson(configValues);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds a copy of the non-default entries and overwrites each sensitive field with the fixed
     * string "*******". Since no constant in Field is currently flagged sensitive, the result
     * equals getValuesWithoutDefaults.
     */
    private final Map<Field, Object> hiddenSensitiveData() {
        Map<Field, Object> hiddenValues = new HashMap<>(getValuesWithoutDefaults());
        // Iterates over all stored keys, including default-filled ones. A sensitive field that
        // came from a default would therefore reappear in the output, masked.
        for (Field f : values.keySet()) {
            if (f.isSensitive()) {
                hiddenValues.put(f, "*******");
            }
        }

        return hiddenValues;
    }

    @Override
    public List<String> getAllowedRemoteLoadingLocations() {
        return (List<String>) values.get(Field.ALLOWED_REMOTE_LOADING_LOCATIONS);
    }
    /**
     * Boxed return types let an absent value come back as null instead of a primitive zero or
     * false.
     */
    public Integer getMemoryCleanupInterval() {
        return (Integer) values.get(Field.MEMORY_CLEANUP_INTERVAL);
    }
    @Override
    public List<AuthorizationEntityConfig> getAuthorization() {
        return (List<AuthorizationEntityConfig>) values.get(Field.AUTHORIZATION);
    }
    public Boolean isAllowTaskTimeoutOverwrite() {
        return (Boolean) values.get(Field.ALLOW_TASK_TIMEOUT_OVERWRITE);
    }
    public String getPartitioningStrategy() {
        return (String) values.get(Field.PARTITIONING_STRATEGY);
    }
    public Integer getMaxQueueSizePerSession() {
        return (Integer) values.get(Field.MAX_QUEUE_SIZE_PER_SESSION);
    }
    public String getIfEthernet() {
        return (String) values.get(Field.IF_ETHERNET);
    }
    @Override
    public DataMemoryLimitsConfig getDataMemoryLimits() {
        return (DataMemoryLimitsConfig) values.get(Field.DATA_MEMORY_LIMITS);
    }
    @Override
    public String getTmpDir() {
        return (String) values.get(Field.TMP_DIR);
    }
    public String getExecutablePath() {
        return (String) values.get(Field.EXECUTABLE_PATH);
    }
    public Double getReleaseMemoryThreshold() {
        return (Double) values.get(Field.RELEASE_MEMORY_THRESHOLD);
    }
    @Override
    public Integer getAdminRequestCacheTimeout() {
        return (Integer) values.get(Field.ADMIN_REQUEST_CACHE_TIMEOUT);
    }
    public String getCommonLogConfigure() {
        return (String) values.get(Field.COMMON_LOG_CONFIGURE);
    }
    public String getLogConfigure() {
        return (String) values.get(Field.LOG_CONFIGURE);
    }
    public RealmConfig getPgxRealm() {
        return (RealmConfig) values.get(Field.PGX_REALM);
    }
    public String getBackendWrapper() {
        return (String) values.get(Field.BACKEND_WRAPPER);
    }
    public Integer getLargeBufSizeKb() {
        return (Integer) values.get(Field.LARGE_BUF_SIZE_KB);
    }
    public String getInstanceName() {
        return (String) values.get(Field.INSTANCE_NAME);
    }
    public Integer getProcId() {
        return (Integer) values.get(Field.PROC_ID);
    }
    public Boolean isEnableMemoryLimitsChecks() {
        return (Boolean) values.get(Field.ENABLE_MEMORY_LIMITS_CHECKS);
    }
    public Boolean isLaunchWatchdogs() {
        return (Boolean) values.get(Field.LAUNCH_WATCHDOGS);
    }
    public String getBuiltinsPath() {
        return (String) values.get(Field.BUILTINS_PATH);
    }
    public Integer getLargeBufCount() {
        return (Integer) values.get(Field.LARGE_BUF_COUNT);
    }
    public Integer getHandshakePort() {
        return (Integer) values.get(Field.HANDSHAKE_PORT);
    }
    public String getLogStdRedirect() {
        return (String) values.get(Field.LOG_STD_REDIRECT);
    }
    @Override
    public Long getMaxHttpClientRequestSize() {
        return (Long) values.get(Field.MAX_HTTP_CLIENT_REQUEST_SIZE);
    }
    public Boolean isPartitioningIgnoreGhostnodes() {
        return (Boolean) values.get(Field.PARTITIONING_IGNORE_GHOSTNODES);
    }
    public Boolean isAuthorizationSessionCreateAllowAll() {
        return (Boolean) values.get(Field.AUTHORIZATION_SESSION_CREATE_ALLOW_ALL);
    }
    @Override
    public Integer getIntervalToPollMax() {
        return (Integer) values.get(Field.INTERVAL_TO_POLL_MAX);
    }
    public String getDebugServer() {
        return (String) values.get(Field.DEBUG_SERVER);
    }
    public String getSecureHandshakeSecretFile() {
        return (String) values.get(Field.SECURE_HANDSHAKE_SECRET_FILE);
    }
    /**
     * Named useInfiniband rather than isUseInfiniband, but reads USE_INFINIBAND from the same
     * values map as the other getters.
     */
    public Boolean useInfiniband() {
        return (Boolean) values.get(Field.USE_INFINIBAND);
    }
    public Integer getResourceMonitor() {
        return (Integer) values.get(Field.RESOURCE_MONITOR);
    }
    public Boolean isEnableShutdownCleanupHook() {
        return (Boolean) values.get(Field.ENABLE_SHUTDOWN_CLEANUP_HOOK);
    }
    public Boolean isPartitioningShuffleVertices() {
        return (Boolean) values.get(Field.PARTITIONING_SHUFFLE_VERTICES);
    }
    public Boolean isAllowIdleTimeoutOverwrite() {
        return (Boolean) values.get(Field.ALLOW_IDLE_TIMEOUT_OVERWRITE);
    }
    /**
     * HOSTNAMES is flagged as an array, so its value is cast to a list. Its factory default is an
     * empty list.
     */
    public List<String> getHostnames() {
        return (List<String>) values.get(Field.HOSTNAMES);
    }
    public Boolean isEnableSecureHandshake() {
        return (Boolean) values.get(Field.ENABLE_SECURE_HANDSHAKE);
    }
    public Integer getGhostMinNeighbors() {
        return (Integer) values.get(Field.GHOST_MIN_NEIGHBORS);
    }
    public Boolean isInitPgqlOnStartup() {
        return (Boolean) values.get(Field.INIT_PGQL_ON_STARTUP);
    }
    public Integer getSessionIdleTimeoutSecs() {
        return (Integer) values.get(Field.SESSION_IDLE_TIMEOUT_SECS);
    }
    /**
     * The cast to List<PreloadGraphConfig> is unchecked. The element type is only as correct as
     * what the parser stored for PRELOAD_GRAPHS.
     */
    public List<PreloadGraphConfig> getPreloadGraphs() {
        return (List<PreloadGraphConfig>) values.get(Field.PRELOAD_GRAPHS);
    }
    public Boolean isStrictMode() {
        return (Boolean) values.get(Field.STRICT_MODE);
    }
    public Integer getMaxActiveSessions() {
        return (Integer) values.get(Field.MAX_ACTIVE_SESSIONS);
    }
    @Override
    public Boolean isEnableCsrfTokenChecks() {
        return (Boolean) values.get(Field.ENABLE_CSRF_TOKEN_CHECKS);
    }
    public List<AuthorizationLocationConfig> getFileLocations() {
        return (List<AuthorizationLocationConfig>) values.get(Field.FILE_LOCATIONS);
    }
    public String getJavaClassPath() {
        return (String) values.get(Field.JAVA_CLASS_PATH);
    }
    public String getIfInfiniband() {
        return (String) values.get(Field.IF_INFINIBAND);
    }
    public Integer getSessionTaskTimeoutSecs() {
        return (Integer) values.get(Field.SESSION_TASK_TIMEOUT_SECS);
    }
    /**
     * Last of the typed getters; each Field constant has exactly one.
     */
    public Integer getGhostMaxNodeCounts() {
        return (Integer) values.get(Field.GHOST_MAX_NODE_COUNTS);
    }
    /**
     * Returns a fixed subset of 27 Field constants in a new fixed-size list on each call; add and
     * remove on it throw. A new Field constant is not included unless it is added here by hand.
     */
    public List<Field> getBackendFields() {
        return Arrays.asList(
            Field.MEMORY_CLEANUP_INTERVAL,
            Field.PARTITIONING_STRATEGY,
            Field.IF_ETHERNET,
            Field.TMP_DIR,
            Field.RELEASE_MEMORY_THRESHOLD,
            Field.COMMON_LOG_CONFIGURE,
            Field.LOG_CONFIGURE,
            Field.LARGE_BUF_SIZE_KB,
            Field.INSTANCE_NAME,
            Field.PROC_ID,
            Field.ENABLE_MEMORY_LIMITS_CHECKS,
            Field.BUILTINS_PATH,
            Field.LARGE_BUF_COUNT,
            Field.HANDSHAKE_PORT,
            Field.LOG_STD_REDIRECT,
            Field.PARTITIONING_IGNORE_GHOSTNODES,
            Field.DEBUG_SERVER,
            Field.SECURE_HANDSHAKE_SECRET_FILE,
            Field.USE_INFINIBAND,
            Field.RESOURCE_MONITOR,
            Field.PARTITIONING_SHUFFLE_VERTICES,
            Field.HOSTNAMES,
            Field.ENABLE_SECURE_HANDSHAKE,
            Field.GHOST_MIN_NEIGHBORS,
            Field.JAVA_CLASS_PATH,
            Field.IF_INFINIBAND,
            Field.GHOST_MAX_NODE_COUNTS
        );
    }

      /**
       * Two configs are equal when all 50 getters return Objects.equals values. This means a field
       * set explicitly to a value equals the same value filled from a default. leftoverValues and
       * the defaults set are not compared.
       */
      @Override
      public boolean equals(Object obj) {
          if (obj == null) {
              return false;
          }
          if (this == obj) {
              return true;
          }
          // Exact class comparison, so a subclass instance never equals a PgxDistConfig even with
          // identical values.
          if (getClass() != obj.getClass()) {
              return false;
          }

          PgxDistConfig other = (PgxDistConfig) obj;

          // There is one check per Field constant, in enum order. A new constant needs its own
          // line here, or it is ignored by equals.
          if (!Objects.equals(getAllowedRemoteLoadingLocations(), other.getAllowedRemoteLoadingLocations())) { return false; }
          if (!Objects.equals(getMemoryCleanupInterval(), other.getMemoryCleanupInterval())) { return false; }
          if (!Objects.equals(getAuthorization(), other.getAuthorization())) { return false; }
          if (!Objects.equals(isAllowTaskTimeoutOverwrite(), other.isAllowTaskTimeoutOverwrite())) { return false; }
          if (!Objects.equals(getPartitioningStrategy(), other.getPartitioningStrategy())) { return false; }
          if (!Objects.equals(getMaxQueueSizePerSession(), other.getMaxQueueSizePerSession())) { return false; }
          if (!Objects.equals(getIfEthernet(), other.getIfEthernet())) { return false; }
          if (!Objects.equals(getDataMemoryLimits(), other.getDataMemoryLimits())) { return false; }
          if (!Objects.equals(getTmpDir(), other.getTmpDir())) { return false; }
          if (!Objects.equals(getExecutablePath(), other.getExecutablePath())) { return false; }
          if (!Objects.equals(getReleaseMemoryThreshold(), other.getReleaseMemoryThreshold())) { return false; }
          if (!Objects.equals(getAdminRequestCacheTimeout(), other.getAdminRequestCacheTimeout())) { return false; }
          if (!Objects.equals(getCommonLogConfigure(), other.getCommonLogConfigure())) { return false; }
          if (!Objects.equals(getLogConfigure(), other.getLogConfigure())) { return false; }
          if (!Objects.equals(getPgxRealm(), other.getPgxRealm())) { return false; }
          if (!Objects.equals(getBackendWrapper(), other.getBackendWrapper())) { return false; }
          if (!Objects.equals(getLargeBufSizeKb(), other.getLargeBufSizeKb())) { return false; }
          if (!Objects.equals(getInstanceName(), other.getInstanceName())) { return false; }
          if (!Objects.equals(getProcId(), other.getProcId())) { return false; }
          if (!Objects.equals(isEnableMemoryLimitsChecks(), other.isEnableMemoryLimitsChecks())) { return false; }
          if (!Objects.equals(isLaunchWatchdogs(), other.isLaunchWatchdogs())) { return false; }
          if (!Objects.equals(getBuiltinsPath(), other.getBuiltinsPath())) { return false; }
          if (!Objects.equals(getLargeBufCount(), other.getLargeBufCount())) { return false; }
          if (!Objects.equals(getHandshakePort(), other.getHandshakePort())) { return false; }
          if (!Objects.equals(getLogStdRedirect(), other.getLogStdRedirect())) { return false; }
          if (!Objects.equals(getMaxHttpClientRequestSize(), other.getMaxHttpClientRequestSize())) { return false; }
          if (!Objects.equals(isPartitioningIgnoreGhostnodes(), other.isPartitioningIgnoreGhostnodes())) { return false; }
          if (!Objects.equals(isAuthorizationSessionCreateAllowAll(), other.isAuthorizationSessionCreateAllowAll())) { return false; }
          if (!Objects.equals(getIntervalToPollMax(), other.getIntervalToPollMax())) { return false; }
          if (!Objects.equals(getDebugServer(), other.getDebugServer())) { return false; }
          if (!Objects.equals(getSecureHandshakeSecretFile(), other.getSecureHandshakeSecretFile())) { return false; }
          if (!Objects.equals(useInfiniband(), other.useInfiniband())) { return false; }
          if (!Objects.equals(getResourceMonitor(), other.getResourceMonitor())) { return false; }
          if (!Objects.equals(isEnableShutdownCleanupHook(), other.isEnableShutdownCleanupHook())) { return false; }
          if (!Objects.equals(isPartitioningShuffleVertices(), other.isPartitioningShuffleVertices())) { return false; }
          if (!Objects.equals(isAllowIdleTimeoutOverwrite(), other.isAllowIdleTimeoutOverwrite())) { return false; }
          if (!Objects.equals(getHostnames(), other.getHostnames())) { return false; }
          if (!Objects.equals(isEnableSecureHandshake(), other.isEnableSecureHandshake())) { return false; }
          if (!Objects.equals(getGhostMinNeighbors(), other.getGhostMinNeighbors())) { return false; }
          if (!Objects.equals(isInitPgqlOnStartup(), other.isInitPgqlOnStartup())) { return false; }
          if (!Objects.equals(getSessionIdleTimeoutSecs(), other.getSessionIdleTimeoutSecs())) { return false; }
          if (!Objects.equals(getPreloadGraphs(), other.getPreloadGraphs())) { return false; }
          if (!Objects.equals(isStrictMode(), other.isStrictMode())) { return false; }
          if (!Objects.equals(getMaxActiveSessions(), other.getMaxActiveSessions())) { return false; }
          if (!Objects.equals(isEnableCsrfTokenChecks(), other.isEnableCsrfTokenChecks())) { return false; }
          if (!Objects.equals(getFileLocations(), other.getFileLocations())) { return false; }
          if (!Objects.equals(getJavaClassPath(), other.getJavaClassPath())) { return false; }
          if (!Objects.equals(getIfInfiniband(), other.getIfInfiniband())) { return false; }
          if (!Objects.equals(getSessionTaskTimeoutSecs(), other.getSessionTaskTimeoutSecs())) { return false; }
          if (!Objects.equals(getGhostMaxNodeCounts(), other.getGhostMaxNodeCounts())) { return false; }

        // Reached only when every field matched, including fields that are null on both sides.
        return true;
    }
}
