/*
 * Collects configuration entries in a map keyed by PgxConfig.Field and turns them into a PgxConfig
 * on demand. Entries arrive through the constructors, the putAll overloads and the fluent setters;
 * each setter writes one key in the shared map and returns the same builder so calls can be
 * chained. The setters only store values, so what a value means is left to the parser. build turns
 * the map into a stream via toInputStream and hands that stream to PgxConfig.parse. Setters that
 * take a Consumer create a fresh nested builder, run the callback on it and store the nested
 * result under one key. Checked IOExceptions are rethrown as IOError.
 */
package oracle.pgx.config;

import java.io.IOError;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import oracle.pgx.common.util.ConfigJsonUtil;
import oracle.pgx.config.PgxConfig.Field;

/**
 * A valid configuration can be built using the methods in this class.
 *
 */
public final class PgxConfigBuilder {
  /**
   * Holds only the fields that were explicitly set; each key appears at most once, so a later
   * setter or putAll for the same field replaces the earlier value. Values are kept as given:
   * primitives boxed, arrays and lists by reference. HashMap is not synchronized, so concurrent
   * setter calls on one builder from several threads can corrupt it.
   */
  private final Map<PgxConfig.Field, Object> values = new HashMap<>();

  /**
   * Constructs a new builder and execute the given setup on the constructed builder.
   *
   * @param builderSetup
   *     Setup routine to execute on the new PgxConfigBuilder. Usually, this will set at least
   *     some non-default values. For example:
   *     <br>
   *     {@code PgxConfig config = PgxConfigBuilder.buildPgxConfig(builder -> {
   *              builder.setMaxActiveSessions(16);
   *          }
   *      ); }
   *
   * @return a valid PGX configuration as constructed using the given routine
   */
  public static PgxConfig buildPgxConfig(Consumer<PgxConfigBuilder> builderSetup) {
    PgxConfigBuilder builder = new PgxConfigBuilder();
    // A fresh builder is created for each call, so nothing carries over between calls. The setup
    // runs to completion before build; if it throws, the exception propagates and no configuration
    // is parsed.
    builderSetup.accept(builder);
    return builder.build();
  }

  /**
   * Constructs a new builder with no values.
   */
  public PgxConfigBuilder() {
  }

  /**
   * Constructs a new builder loading the given values into the builder.
   *
   * @param values
   *     the values to initialize the builder with
   */
  public PgxConfigBuilder(Map<PgxConfig.Field, Object> values) {
    // HashMap.putAll copies the mappings at construction time, so later changes to the passed map
    // do not reach this builder, though the value objects themselves are shared; a null map fails
    // with NullPointerException.
    putAll(values);
  }

  /**
   * Constructs a new builder loading the given existing configuration into the builder.
   *
   * @param config
   *     the existing configuration
   */
  public PgxConfigBuilder(PgxConfig config) {
    // Only the entries returned by getValuesWithoutDefaults are loaded (see putAll(PgxConfig)); a
    // null config fails with NullPointerException on that call.
    putAll(config);
  }

  /**
   * Constructs a new builder loading the given builder's state into the builder.
   *
   * @param builder
   *     the origin builder
   */
  public PgxConfigBuilder(PgxConfigBuilder builder) {
    // Reads the other builder's map directly; the copy is shallow, so nested config objects,
    // arrays and lists are shared by both builders, while later setter calls on either builder
    // change only that builder's own map.
    putAll(builder.values);
  }

  /**
   * Puts all values from the given map into the builder.
   *
   * @param values
   *     the values to hold for the given {@link PgxConfig.Field}s in the new builder object.
   *     If some values are already present, they are overridden with the new values.
   *
   * @return this builder
   */
  public PgxConfigBuilder putAll(Map<Field, Object> values) {
    // Keys already present are overwritten, all others are kept. Example: this builder holds
    // PARALLELISM=4 and MAX_ACTIVE_SESSIONS=16, the argument holds PARALLELISM=8; afterwards the
    // builder holds PARALLELISM=8 and MAX_ACTIVE_SESSIONS=16.
    this.values.putAll(values);
    return this;
  }

  /**
   * Puts all values from an existing configuration into the builder. Note that default values
   * are not retained.
   *
   * @param config
   *     the existing configuration
   *
   * @return this builder
   */
  public PgxConfigBuilder putAll(PgxConfig config) {
    // Delegates to the map overload, so builder entries whose fields are absent from the config's
    // non-default map survive; this merges rather than replaces, and clear must be called first to
    // get an exact copy of the config's explicit values.
    this.putAll(config.getValuesWithoutDefaults());
    return this;
  }

  /**
   * Clears the contents of the builder.
   */
  public PgxConfigBuilder clear() {
    // Returns this so a reset can start a new chain, e.g. builder.clear().setParallelism(2); a
    // build right after clearing works from an empty map.
    this.values.clear();
    return this;
  }

  /**
   * Builds a {@link PgxConfig} object using the given path for other files referenced either by
   * relative path, or without path.
   *
   * @param parentPath
   *        the path used for other files referenced either by relative path, or without path.
   *
   * @return a new {@link PgxConfig} initialized with the current builder's values
   */
  public PgxConfig build(String parentPath) {
    try {
      // The stream is produced from the current map on every call, so each build reflects the
      // values at that moment, and setters called between two builds give two different
      // configurations. parentPath may be null, as build() passes.
      return PgxConfig.parse(toInputStream(), true, parentPath);
    } catch (IOException e) {
      // IOError is an Error, not an Exception, so callers that catch Exception do not see it; the
      // original IOException is kept as its cause.
      throw new IOError(e);
    }
  }

  /**
   * Builds a {@link PgxConfig} object. Note that other files referenced either by relative path, or
   * without path cannot be resolved. To resolve these, use the overloaded {@link
   * #build(String)}.
   *
   * @return a new {@link PgxConfig} initialized with the current builder's values
   */
  public PgxConfig build() {
    // Delegates with a null parent path; an IOError raised by build(String) or toInputStream
    // passes through unchanged.
    return this.build(null);
  }

  /**
   * Returns an InputStream for the configuration as defined by the builder.
   * For example, this can be used to create a configuration file.
   *
   * @return an InputStream to be used to read the configuration
   */
  public InputStream toInputStream() {
    try {
      // The whole map is handed over, including any entries whose value is null, and a stream is
      // requested on every call rather than cached in this class.
      return ConfigJsonUtil.toJsonInputStream(this.values);
    } catch (IOException e) {
      // Because build(String) calls this method, a serialization failure reaches build callers
      // already as IOError and bypasses the catch block in build, which only handles IOException
      // from parse.
      throw new IOError(e);
    }
  }

  /**
   * Returns this builder's values. The returned map is unmodifiable.
   *
   * @return read-only view of the builder's values
   */
  public Map<PgxConfig.Field, Object> getValues() {
    // The view is live: later setters or clear on this builder show through it, but callers cannot
    // put or remove entries via it. Arrays and lists stored as values are not protected and can
    // still be changed through the view.
    return Collections.unmodifiableMap(this.values);
  }

  /**
   * Returns a string representation of this builder.
   *
   * @return a string representation of this builder
   */
  @Override
  public String toString() {
    // Relies on HashMap.toString, so entry order is not fixed, and array values such as those from
    // setHostnames print as a type-and-hash string rather than their elements.
    return "PgxConfigBuilder" + this.values;
  }

  /**
   * Like every plain setter below, boxes its argument (boolean to Boolean, int to Integer) and
   * replaces any earlier value for the same field; no range or consistency check happens in this
   * class.
   */
  public PgxConfigBuilder setEnableGraphLoadingCache(boolean enableGraphLoadingCache) {
    values.put(Field.ENABLE_GRAPH_LOADING_CACHE, enableGraphLoadingCache);
    return this;
  }

  /**
   * A null argument is stored as a mapping to null, not as a removal, so the key stays in values
   * and is passed on to serialization.
   */
  public PgxConfigBuilder setBasicSchedulerConfig(BasicSchedulerConfig basicSchedulerConfig) {
    values.put(Field.BASIC_SCHEDULER_CONFIG, basicSchedulerConfig);
    return this;
  }

  /**
   * Builds the nested configuration eagerly from a fresh BasicSchedulerConfigBuilder, so a second
   * call replaces the whole nested config instead of merging into the first: settings made only in
   * the first callback are lost.
   */
  public PgxConfigBuilder setBasicSchedulerConfig(Consumer<BasicSchedulerConfigBuilder> basicSchedulerConfigBuilderSetup) {
    BasicSchedulerConfigBuilder builder = new BasicSchedulerConfigBuilder();
    // If the callback or the nested build throws, setBasicSchedulerConfig is never reached, so the
    // earlier value for this field is kept.
    basicSchedulerConfigBuilderSetup.accept(builder);
    setBasicSchedulerConfig(builder.build());
    return this;
  }

  public PgxConfigBuilder setEnterpriseSchedulerConfig(EnterpriseSchedulerConfig enterpriseSchedulerConfig) {
    values.put(Field.ENTERPRISE_SCHEDULER_CONFIG, enterpriseSchedulerConfig);
    return this;
  }

  /**
   * Same fresh-builder pattern as setBasicSchedulerConfig(Consumer), writing
   * ENTERPRISE_SCHEDULER_CONFIG; each call discards the nested settings of any earlier call.
   */
  public PgxConfigBuilder setEnterpriseSchedulerConfig(Consumer<EnterpriseSchedulerConfigBuilder> enterpriseSchedulerConfigBuilderSetup) {
    EnterpriseSchedulerConfigBuilder builder = new EnterpriseSchedulerConfigBuilder();
    enterpriseSchedulerConfigBuilderSetup.accept(builder);
    setEnterpriseSchedulerConfig(builder.build());
    return this;
  }

  public PgxConfigBuilder setMinFetchIntervalSec(int minFetchIntervalSec) {
    values.put(Field.MIN_FETCH_INTERVAL_SEC, minFetchIntervalSec);
    return this;
  }

  public PgxConfigBuilder setMinUpdateIntervalSec(int minUpdateIntervalSec) {
    values.put(Field.MIN_UPDATE_INTERVAL_SEC, minUpdateIntervalSec);
    return this;
  }

  public PgxConfigBuilder setInPlaceUpdateConsistencyModel(UpdateConsistencyModel inPlaceUpdateConsistencyModel) {
    values.put(Field.IN_PLACE_UPDATE_CONSISTENCY_MODEL, inPlaceUpdateConsistencyModel);
    return this;
  }

  public PgxConfigBuilder setMinArrayCompactionThreshold(double minArrayCompactionThreshold) {
    values.put(Field.MIN_ARRAY_COMPACTION_THRESHOLD, minArrayCompactionThreshold);
    return this;
  }

  public PgxConfigBuilder setMaxSnapshotCount(int maxSnapshotCount) {
    values.put(Field.MAX_SNAPSHOT_COUNT, maxSnapshotCount);
    return this;
  }

  public PgxConfigBuilder setJavaHomeDir(String javaHomeDir) {
    values.put(Field.JAVA_HOME_DIR, javaHomeDir);
    return this;
  }

  public PgxConfigBuilder setEnableGmCompiler(boolean enableGmCompiler) {
    values.put(Field.ENABLE_GM_COMPILER, enableGmCompiler);
    return this;
  }

  public PgxConfigBuilder setGraphAlgorithmLanguage(Compiler graphAlgorithmLanguage) {
    values.put(Field.GRAPH_ALGORITHM_LANGUAGE, graphAlgorithmLanguage);
    return this;
  }

  public PgxConfigBuilder setUNSAFEAllowForeignSyntax(boolean unsafeAllowForeignSyntax) {
    values.put(Field.UNSAFE_ALLOW_FOREIGN_SYNTAX, unsafeAllowForeignSyntax);
    return this;
  }

  public PgxConfigBuilder setAllowUserAutoRefresh(boolean allowUserAutoRefresh) {
    values.put(Field.ALLOW_USER_AUTO_REFRESH, allowUserAutoRefresh);
    return this;
  }

  public PgxConfigBuilder setIgnoreIncompatibleBackendOperations(boolean ignoreIncompatibleBackendOperations) {
    values.put(Field.IGNORE_INCOMPATIBLE_BACKEND_OPERATIONS, ignoreIncompatibleBackendOperations);
    return this;
  }

  public PgxConfigBuilder setAllowOverrideSchedulingInformation(boolean allowOverrideSchedulingInformation) {
    values.put(Field.ALLOW_OVERRIDE_SCHEDULING_INFORMATION, allowOverrideSchedulingInformation);
    return this;
  }

  public PgxConfigBuilder setUdfConfigDirectory(String udfConfigDirectory) {
    values.put(Field.UDF_CONFIG_DIRECTORY, udfConfigDirectory);
    return this;
  }

  /**
   * Stores the varargs array itself, not a copy: if the caller passes an existing String[] and
   * changes it later, the builder's value changes too. Calling with no arguments stores an empty
   * array, and passing a null array reference stores null.
   */
  public PgxConfigBuilder setHostnames(String... hostnames) {
    values.put(Field.HOSTNAMES, hostnames);
    return this;
  }

  /**
   * Same array-by-reference behavior as setHostnames; the two host lists are separate keys and
   * this class does not compare them.
   */
  public PgxConfigBuilder setExistingHostnames(String... existingHostnames) {
    values.put(Field.EXISTING_HOSTNAMES, existingHostnames);
    return this;
  }

  public PgxConfigBuilder setExecutablePath(String executablePath) {
    values.put(Field.EXECUTABLE_PATH, executablePath);
    return this;
  }

  public PgxConfigBuilder setBuiltinsPath(String builtinsPath) {
    values.put(Field.BUILTINS_PATH, builtinsPath);
    return this;
  }

  public PgxConfigBuilder setLogConfigure(String logConfigure) {
    values.put(Field.LOG_CONFIGURE, logConfigure);
    return this;
  }

  public PgxConfigBuilder setCommonLogConfigure(String commonLogConfigure) {
    values.put(Field.COMMON_LOG_CONFIGURE, commonLogConfigure);
    return this;
  }

  public PgxConfigBuilder setLogStdRedirect(String logStdRedirect) {
    values.put(Field.LOG_STD_REDIRECT, logStdRedirect);
    return this;
  }

  public PgxConfigBuilder setJavaClassPath(String javaClassPath) {
    values.put(Field.JAVA_CLASS_PATH, javaClassPath);
    return this;
  }

  public PgxConfigBuilder setUseInfiniband(boolean useInfiniband) {
    values.put(Field.USE_INFINIBAND, useInfiniband);
    return this;
  }

  public PgxConfigBuilder setIfInfiniband(String ifInfiniband) {
    values.put(Field.IF_INFINIBAND, ifInfiniband);
    return this;
  }

  public PgxConfigBuilder setIfEthernet(String ifEthernet) {
    values.put(Field.IF_ETHERNET, ifEthernet);
    return this;
  }

  public PgxConfigBuilder setLargeBufCount(int largeBufCount) {
    values.put(Field.LARGE_BUF_COUNT, largeBufCount);
    return this;
  }

  public PgxConfigBuilder setLargeBufSizeKb(int largeBufSizeKb) {
    values.put(Field.LARGE_BUF_SIZE_KB, largeBufSizeKb);
    return this;
  }

  public PgxConfigBuilder setPartitioningShuffleVertices(boolean partitioningShuffleVertices) {
    values.put(Field.PARTITIONING_SHUFFLE_VERTICES, partitioningShuffleVertices);
    return this;
  }

  public PgxConfigBuilder setPartitioningStrategy(String partitioningStrategy) {
    values.put(Field.PARTITIONING_STRATEGY, partitioningStrategy);
    return this;
  }

  public PgxConfigBuilder setPartitioningIgnoreGhostnodes(boolean partitioningIgnoreGhostnodes) {
    values.put(Field.PARTITIONING_IGNORE_GHOSTNODES, partitioningIgnoreGhostnodes);
    return this;
  }

  public PgxConfigBuilder setGhostMinNeighbors(int ghostMinNeighbors) {
    values.put(Field.GHOST_MIN_NEIGHBORS, ghostMinNeighbors);
    return this;
  }

  public PgxConfigBuilder setGhostMaxNodeCounts(int ghostMaxNodeCounts) {
    values.put(Field.GHOST_MAX_NODE_COUNTS, ghostMaxNodeCounts);
    return this;
  }

  public PgxConfigBuilder setProcId(int procId) {
    values.put(Field.PROC_ID, procId);
    return this;
  }

  public PgxConfigBuilder setResourceMonitor(int resourceMonitor) {
    values.put(Field.RESOURCE_MONITOR, resourceMonitor);
    return this;
  }

  public PgxConfigBuilder setDebugServer(String debugServer) {
    values.put(Field.DEBUG_SERVER, debugServer);
    return this;
  }

  public PgxConfigBuilder setInstanceName(String instanceName) {
    values.put(Field.INSTANCE_NAME, instanceName);
    return this;
  }

  public PgxConfigBuilder setEnableSecureHandshake(boolean enableSecureHandshake) {
    values.put(Field.ENABLE_SECURE_HANDSHAKE, enableSecureHandshake);
    return this;
  }

  public PgxConfigBuilder setSecureHandshakeSecretFile(String secureHandshakeSecretFile) {
    values.put(Field.SECURE_HANDSHAKE_SECRET_FILE, secureHandshakeSecretFile);
    return this;
  }

  public PgxConfigBuilder setBackendWrapper(String backendWrapper) {
    values.put(Field.BACKEND_WRAPPER, backendWrapper);
    return this;
  }

  /**
   * The port is stored unchecked, so a value outside 0 to 65535 is passed on to build as is.
   */
  public PgxConfigBuilder setHandshakePort(int handshakePort) {
    values.put(Field.HANDSHAKE_PORT, handshakePort);
    return this;
  }

  public PgxConfigBuilder setNumSpinLocks(int numSpinLocks) {
    values.put(Field.NUM_SPIN_LOCKS, numSpinLocks);
    return this;
  }

  public PgxConfigBuilder setExplicitSpinLocks(boolean explicitSpinLocks) {
    values.put(Field.EXPLICIT_SPIN_LOCKS, explicitSpinLocks);
    return this;
  }

  public PgxConfigBuilder setScheduler(SchedulerStrategy scheduler) {
    values.put(Field.SCHEDULER, scheduler);
    return this;
  }

  public PgxConfigBuilder setTaskLength(int taskLength) {
    values.put(Field.TASK_LENGTH, taskLength);
    return this;
  }

  public PgxConfigBuilder setSmallTaskLength(int smallTaskLength) {
    values.put(Field.SMALL_TASK_LENGTH, smallTaskLength);
    return this;
  }

  public PgxConfigBuilder setMsBfsFrontierTypeStrategy(FrontierTypeStrategy msBfsFrontierTypeStrategy) {
    values.put(Field.MS_BFS_FRONTIER_TYPE_STRATEGY, msBfsFrontierTypeStrategy);
    return this;
  }

  public PgxConfigBuilder setBfsThresholdSingleThreaded(int bfsThresholdSingleThreaded) {
    values.put(Field.BFS_THRESHOLD_SINGLE_THREADED, bfsThresholdSingleThreaded);
    return this;
  }

  public PgxConfigBuilder setBfsThresholdReadBased(int bfsThresholdReadBased) {
    values.put(Field.BFS_THRESHOLD_READ_BASED, bfsThresholdReadBased);
    return this;
  }

  public PgxConfigBuilder setBfsIterateQueTaskSize(int bfsIterateQueTaskSize) {
    values.put(Field.BFS_ITERATE_QUE_TASK_SIZE, bfsIterateQueTaskSize);
    return this;
  }

  public PgxConfigBuilder setBfsThresholdParentReadBased(double bfsThresholdParentReadBased) {
    values.put(Field.BFS_THRESHOLD_PARENT_READ_BASED, bfsThresholdParentReadBased);
    return this;
  }

  public PgxConfigBuilder setDfsThresholdLarge(int dfsThresholdLarge) {
    values.put(Field.DFS_THRESHOLD_LARGE, dfsThresholdLarge);
    return this;
  }

  public PgxConfigBuilder setCniStopRecursionDefault(int cniStopRecursionDefault) {
    values.put(Field.CNI_STOP_RECURSION_DEFAULT, cniStopRecursionDefault);
    return this;
  }

  public PgxConfigBuilder setCniSmallDefault(int cniSmallDefault) {
    values.put(Field.CNI_SMALL_DEFAULT, cniSmallDefault);
    return this;
  }

  public PgxConfigBuilder setCniDiffFactorDefault(int cniDiffFactorDefault) {
    values.put(Field.CNI_DIFF_FACTOR_DEFAULT, cniDiffFactorDefault);
    return this;
  }

  public PgxConfigBuilder setLargeArrayThreshold(int largeArrayThreshold) {
    values.put(Field.LARGE_ARRAY_THRESHOLD, largeArrayThreshold);
    return this;
  }

  public PgxConfigBuilder setMaxOffHeapSize(int maxOffHeapSize) {
    values.put(Field.MAX_OFF_HEAP_SIZE, maxOffHeapSize);
    return this;
  }

  public PgxConfigBuilder setCharacterSet(String characterSet) {
    values.put(Field.CHARACTER_SET, characterSet);
    return this;
  }

  public PgxConfigBuilder setParallelism(int parallelism) {
    values.put(Field.PARALLELISM, parallelism);
    return this;
  }

  public PgxConfigBuilder setRandomGeneratorStrategy(RandomGeneratorStrategy randomGeneratorStrategy) {
    values.put(Field.RANDOM_GENERATOR_STRATEGY, randomGeneratorStrategy);
    return this;
  }

  /**
   * Boxed as Long, unlike most numeric setters here, which box to Integer; the Long object is what
   * serialization receives.
   */
  public PgxConfigBuilder setRandomSeed(long randomSeed) {
    values.put(Field.RANDOM_SEED, randomSeed);
    return this;
  }

  public PgxConfigBuilder setPatternMatchingSupernodeCacheThreshold(int patternMatchingSupernodeCacheThreshold) {
    values.put(Field.PATTERN_MATCHING_SUPERNODE_CACHE_THRESHOLD, patternMatchingSupernodeCacheThreshold);
    return this;
  }

  public PgxConfigBuilder setUseIndexForReachabilityQueries(ReachabilityIndexCreationMode useIndexForReachabilityQueries) {
    values.put(Field.USE_INDEX_FOR_REACHABILITY_QUERIES, useIndexForReachabilityQueries);
    return this;
  }

  public PgxConfigBuilder setRevisitThreshold(int revisitThreshold) {
    values.put(Field.REVISIT_THRESHOLD, revisitThreshold);
    return this;
  }

  public PgxConfigBuilder setEnterpriseSchedulerFlags(EnterpriseSchedulerFlagsConfig enterpriseSchedulerFlags) {
    values.put(Field.ENTERPRISE_SCHEDULER_FLAGS, enterpriseSchedulerFlags);
    return this;
  }

  /**
   * Same fresh-builder pattern as setBasicSchedulerConfig(Consumer): each call builds the flags
   * from an empty EnterpriseSchedulerFlagsConfigBuilder and discards earlier nested flags.
   */
  public PgxConfigBuilder setEnterpriseSchedulerFlags(Consumer<EnterpriseSchedulerFlagsConfigBuilder> enterpriseSchedulerFlagsBuilderSetup) {
    EnterpriseSchedulerFlagsConfigBuilder builder = new EnterpriseSchedulerFlagsConfigBuilder();
    enterpriseSchedulerFlagsBuilderSetup.accept(builder);
    setEnterpriseSchedulerFlags(builder.build());
    return this;
  }

  public PgxConfigBuilder setMemoryAllocator(MemoryAllocationStrategy memoryAllocator) {
    values.put(Field.MEMORY_ALLOCATOR, memoryAllocator);
    return this;
  }

  public PgxConfigBuilder setMaxDistinctStringsPerPool(int maxDistinctStringsPerPool) {
    values.put(Field.MAX_DISTINCT_STRINGS_PER_POOL, maxDistinctStringsPerPool);
    return this;
  }

  public PgxConfigBuilder setStringPoolingStrategy(StringPoolingStrategy stringPoolingStrategy) {
    values.put(Field.STRING_POOLING_STRATEGY, stringPoolingStrategy);
    return this;
  }

  public PgxConfigBuilder setUseMemoryMapperForStoringPgb(boolean useMemoryMapperForStoringPgb) {
    values.put(Field.USE_MEMORY_MAPPER_FOR_STORING_PGB, useMemoryMapperForStoringPgb);
    return this;
  }

  public PgxConfigBuilder setUseMemoryMapperForReadingPgb(boolean useMemoryMapperForReadingPgb) {
    values.put(Field.USE_MEMORY_MAPPER_FOR_READING_PGB, useMemoryMapperForReadingPgb);
    return this;
  }

  public PgxConfigBuilder setPoolingFactor(double poolingFactor) {
    values.put(Field.POOLING_FACTOR, poolingFactor);
    return this;
  }

  public PgxConfigBuilder setGraphValidationLevel(GraphValidationLevel graphValidationLevel) {
    values.put(Field.GRAPH_VALIDATION_LEVEL, graphValidationLevel);
    return this;
  }

  public PgxConfigBuilder setEnableCsrfTokenChecks(boolean enableCsrfTokenChecks) {
    values.put(Field.ENABLE_CSRF_TOKEN_CHECKS, enableCsrfTokenChecks);
    return this;
  }

  public PgxConfigBuilder setTmpDir(String tmpDir) {
    values.put(Field.TMP_DIR, tmpDir);
    return this;
  }

  /**
   * Stores the array by reference, like setHostnames; an empty call stores an empty array, which
   * is still a present key rather than an absent one.
   */
  public PgxConfigBuilder setAllowedRemoteLoadingLocations(String... allowedRemoteLoadingLocations) {
    values.put(Field.ALLOWED_REMOTE_LOADING_LOCATIONS, allowedRemoteLoadingLocations);
    return this;
  }

  public PgxConfigBuilder setInitPgqlOnStartup(boolean initPgqlOnStartup) {
    values.put(Field.INIT_PGQL_ON_STARTUP, initPgqlOnStartup);
    return this;
  }

  /**
   * Boxed as Long, so request sizes beyond the int range can be kept without overflow.
   */
  public PgxConfigBuilder setMaxHttpClientRequestSize(long maxHttpClientRequestSize) {
    values.put(Field.MAX_HTTP_CLIENT_REQUEST_SIZE, maxHttpClientRequestSize);
    return this;
  }

  public PgxConfigBuilder setPgxRealm(RealmConfig pgxRealm) {
    values.put(Field.PGX_REALM, pgxRealm);
    return this;
  }

  /**
   * Each call builds a complete RealmConfig from an empty RealmConfigBuilder, so changing one
   * realm setting means describing the whole realm again in the callback.
   */
  public PgxConfigBuilder setPgxRealm(Consumer<RealmConfigBuilder> pgxRealmBuilderSetup) {
    RealmConfigBuilder builder = new RealmConfigBuilder();
    pgxRealmBuilderSetup.accept(builder);
    setPgxRealm(builder.build());
    return this;
  }

  /**
   * Object varargs let callers mix element types. A single List argument selects
   * setFileLocations(List) instead, since Java tries non-varargs overloads first; to store a list
   * as one array element, wrap it in new Object[] {list}. Both overloads write FILE_LOCATIONS, so
   * the last call decides content and container type.
   */
  public PgxConfigBuilder setFileLocations(Object... fileLocations) {
    values.put(Field.FILE_LOCATIONS, fileLocations);
    return this;
  }

  public PgxConfigBuilder setAuthorizationSessionCreateAllowAll(boolean authorizationSessionCreateAllowAll) {
    values.put(Field.AUTHORIZATION_SESSION_CREATE_ALLOW_ALL, authorizationSessionCreateAllowAll);
    return this;
  }

  /**
   * Same overload rule as setFileLocations(Object...): a List argument goes to the List overload,
   * and both overloads share the AUTHORIZATION key.
   */
  public PgxConfigBuilder setAuthorization(Object... authorization) {
    values.put(Field.AUTHORIZATION, authorization);
    return this;
  }

  public PgxConfigBuilder setEnableMemoryLimitsChecks(boolean enableMemoryLimitsChecks) {
    values.put(Field.ENABLE_MEMORY_LIMITS_CHECKS, enableMemoryLimitsChecks);
    return this;
  }

  public PgxConfigBuilder setDataMemoryLimits(DataMemoryLimitsConfig dataMemoryLimits) {
    values.put(Field.DATA_MEMORY_LIMITS, dataMemoryLimits);
    return this;
  }

  /**
   * Same fresh-builder pattern as setBasicSchedulerConfig(Consumer); an exception in the callback
   * leaves the previous DATA_MEMORY_LIMITS value in place.
   */
  public PgxConfigBuilder setDataMemoryLimits(Consumer<DataMemoryLimitsConfigBuilder> dataMemoryLimitsBuilderSetup) {
    DataMemoryLimitsConfigBuilder builder = new DataMemoryLimitsConfigBuilder();
    dataMemoryLimitsBuilderSetup.accept(builder);
    setDataMemoryLimits(builder.build());
    return this;
  }

  public PgxConfigBuilder setEnableShutdownCleanupHook(boolean enableShutdownCleanupHook) {
    values.put(Field.ENABLE_SHUTDOWN_CLEANUP_HOOK, enableShutdownCleanupHook);
    return this;
  }

  public PgxConfigBuilder setSessionIdleTimeoutSecs(int sessionIdleTimeoutSecs) {
    values.put(Field.SESSION_IDLE_TIMEOUT_SECS, sessionIdleTimeoutSecs);
    return this;
  }

  public PgxConfigBuilder setSessionTaskTimeoutSecs(int sessionTaskTimeoutSecs) {
    values.put(Field.SESSION_TASK_TIMEOUT_SECS, sessionTaskTimeoutSecs);
    return this;
  }

  public PgxConfigBuilder setAllowIdleTimeoutOverwrite(boolean allowIdleTimeoutOverwrite) {
    values.put(Field.ALLOW_IDLE_TIMEOUT_OVERWRITE, allowIdleTimeoutOverwrite);
    return this;
  }

  public PgxConfigBuilder setAllowTaskTimeoutOverwrite(boolean allowTaskTimeoutOverwrite) {
    values.put(Field.ALLOW_TASK_TIMEOUT_OVERWRITE, allowTaskTimeoutOverwrite);
    return this;
  }

  public PgxConfigBuilder setMaxActiveSessions(int maxActiveSessions) {
    values.put(Field.MAX_ACTIVE_SESSIONS, maxActiveSessions);
    return this;
  }

  public PgxConfigBuilder setMaxQueueSizePerSession(int maxQueueSizePerSession) {
    values.put(Field.MAX_QUEUE_SIZE_PER_SESSION, maxQueueSizePerSession);
    return this;
  }

  public PgxConfigBuilder setIntervalToPollMax(int intervalToPollMax) {
    values.put(Field.INTERVAL_TO_POLL_MAX, intervalToPollMax);
    return this;
  }

  public PgxConfigBuilder setAdminRequestCacheTimeout(int adminRequestCacheTimeout) {
    values.put(Field.ADMIN_REQUEST_CACHE_TIMEOUT, adminRequestCacheTimeout);
    return this;
  }

  public PgxConfigBuilder setLaunchWatchdogs(boolean launchWatchdogs) {
    values.put(Field.LAUNCH_WATCHDOGS, launchWatchdogs);
    return this;
  }

  public PgxConfigBuilder setStrictMode(boolean strictMode) {
    values.put(Field.STRICT_MODE, strictMode);
    return this;
  }

  /**
   * Stores the array by reference; shares the PRELOAD_GRAPHS key with setPreloadGraphs(List), so
   * whichever is called last wins.
   */
  public PgxConfigBuilder setPreloadGraphs(Object... preloadGraphs) {
    values.put(Field.PRELOAD_GRAPHS, preloadGraphs);
    return this;
  }

  public PgxConfigBuilder setMemoryCleanupInterval(int memoryCleanupInterval) {
    values.put(Field.MEMORY_CLEANUP_INTERVAL, memoryCleanupInterval);
    return this;
  }

  public PgxConfigBuilder setReleaseMemoryThreshold(double releaseMemoryThreshold) {
    values.put(Field.RELEASE_MEMORY_THRESHOLD, releaseMemoryThreshold);
    return this;
  }

  public PgxConfigBuilder setReadinessMemoryUsageRatio(double readinessMemoryUsageRatio) {
    values.put(Field.READINESS_MEMORY_USAGE_RATIO, readinessMemoryUsageRatio);
    return this;
  }

  public PgxConfigBuilder setRunningMemoryUsageRatio(double runningMemoryUsageRatio) {
    values.put(Field.RUNNING_MEMORY_USAGE_RATIO, runningMemoryUsageRatio);
    return this;
  }

  /**
   * Stored as a raw string; no URL parsing or validation happens in this class.
   */
  public PgxConfigBuilder setPgxServerBaseUrl(String pgxServerBaseUrl) {
    values.put(Field.PGX_SERVER_BASE_URL, pgxServerBaseUrl);
    return this;
  }

  /**
   * Stores the list reference, not a copy, so later changes to the caller's list alter what a
   * following build serializes; replaces any array stored by setFileLocations(Object...).
   */
  public PgxConfigBuilder setFileLocations(List<?> fileLocations) {
    values.put(Field.FILE_LOCATIONS, fileLocations);
    return this;
  }

  /**
   * Stores the list by reference and replaces any array from setAuthorization(Object...) under the
   * same key.
   */
  public PgxConfigBuilder setAuthorization(List<?> authorization) {
    values.put(Field.AUTHORIZATION, authorization);
    return this;
  }

  /**
   * Stores the list by reference; a later setPreloadGraphs(Object...) call would replace it with
   * an array.
   */
  public PgxConfigBuilder setPreloadGraphs(List<?> preloadGraphs) {
    values.put(Field.PRELOAD_GRAPHS, preloadGraphs);
    return this;
  }
}
