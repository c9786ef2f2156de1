package oracle.pgx.config;

import java.io.IOError;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import oracle.pgx.common.util.ConfigJsonUtil;

/**
 * Builder for {@link RuntimeConfig}.
 */
public final class RuntimeConfigBuilder {

    /**
     * Holds only the fields set on this builder. A later put for the same field replaces the
     * earlier value. Fields never set are left out of the JSON that build parses.
     */
    private final Map<RuntimeConfig.Field, Object> values = new HashMap<>();

    /**
     * Builds a {@link RuntimeConfig} using a default config builder and then applying
     * the given operation on it.
     *
     * @param builderSetup Operations to perform on the default config builder
     * @return A config
     */
    public static RuntimeConfig buildRuntimeConfig(Consumer<RuntimeConfigBuilder> builderSetup) {
        // The builder is created fresh for each call and is only reachable through the setup
        // consumer, so nothing outside can change it between setup and build.
        RuntimeConfigBuilder builder = new RuntimeConfigBuilder();
        builderSetup.accept(builder);
        return builder.build();
    }

    /**
     * Initializes an empty builder
     */
    public RuntimeConfigBuilder() {
    }

    /**
     * Initializes the builder with a map of values
     *
     * @param values values
     */
    public RuntimeConfigBuilder(Map<RuntimeConfig.Field, Object> values) {
        // Copies the entries, not the map, so later changes to the caller's map don't reach this
        // builder. A null map throws NullPointerException from HashMap.putAll.
        putAll(values);
    }

    /**
     * Initializes the builder with the content of an existing {@link RuntimeConfig}
     *
     * @param config config to copy values from
     */
    public RuntimeConfigBuilder(RuntimeConfig config) {
        // Takes only the config's non-default values. Fields that kept their defaults stay unset
        // here.
        putAll(config);
    }

    /**
     * Initializes the builder based on an existing builder
     *
     * @param builder builder to copy values from
     */
    public RuntimeConfigBuilder(RuntimeConfigBuilder builder) {
        // Copies the other builder's entries, so changes made to either builder afterwards stay
        // separate. The value objects themselves are shared, not cloned.
        putAll(builder.values);
    }

    /**
     * Copies all values from a map into this builder.
     *
     * @param values The values to copy
     * @return This builder
     */
    public RuntimeConfigBuilder putAll(Map<RuntimeConfig.Field, Object> values) {
        this.values.putAll(values);
        return this;
    }

    /**
     * Copies all values from an {@link RuntimeConfig} into this builder.
     *
     * @param config The {@link RuntimeConfig} to copy
     * @return This builder
     */
    public RuntimeConfigBuilder putAll(RuntimeConfig config) {
        // Using the non-default values keeps defaults out of this builder's map. A rebuilt config
        // therefore sees those fields as unset again rather than as explicitly given.
        putAll(config.getValuesWithoutDefaults());
        return this;
    }

    /**
     * Clears all the values in this builder.
     *
     * @return This builder
     */
    public RuntimeConfigBuilder clear() {
        this.values.clear();
        return this;
    }

    /**
     * Builds a {@link RuntimeConfig} from this builder using the current values and the specified parent path
     * as a root for paths.
     *
     * @param parentPath Parent path
     *
     * @return A config
     */
    public RuntimeConfig build(String parentPath) {
        try {
            // The values are serialized to JSON and then parsed strictly, so they go through the
            // same typing and checks as a config file. Invalid values surface here, not in the
            // setters.
            return RuntimeConfig.parse(toInputStream(), true, parentPath);
        } catch (IOException e) {
            // Rethrown as IOError, which is unchecked, so build methods declare no checked
            // exception.
            throw new IOError(e);
        }
    }

    /**
     * Builds a {@link RuntimeConfig} from this builder using the current values
     *
     * @return A config
     */
    public RuntimeConfig build() {
        // Builds with no parent path.
        return build(null);
    }

    /**
     * Converts this builder to an inputstream.
     *
     * @return JSON config, as an inputstream
     */
    public InputStream toInputStream() {
        try {
            // Serializes the map as it is at the moment of the call. Each call returns a new
            // stream.
            return ConfigJsonUtil.toJsonInputStream(values);
        } catch (IOException e) {
            throw new IOError(e);
        }
    }

    /**
     * @return An unmodifiable view of the values in this builder
     */
    public Map<RuntimeConfig.Field, Object> getValues() {
        // A read-only view backed by the live map, so it reflects later setter calls on this
        // builder.
        return Collections.unmodifiableMap(values);
    }

    @Override
    public String toString() {
        return "RuntimeConfigBuilder" + values;
    }


    /**
     * Each setter stores its argument as given, boxed, and replaces any earlier value for that
     * field. No range checks happen here; they are left to build. Each setter returns this builder
     * for chaining.
     */
    public RuntimeConfigBuilder setNumSpinLocks(int numSpinLocks) {
        values.put(RuntimeConfig.Field.NUM_SPIN_LOCKS, numSpinLocks);
        return this;
    }

    public RuntimeConfigBuilder setExplicitSpinLocks(boolean explicitSpinLocks) {
        values.put(RuntimeConfig.Field.EXPLICIT_SPIN_LOCKS, explicitSpinLocks);
        return this;
    }

    public RuntimeConfigBuilder setScheduler(SchedulerStrategy scheduler) {
        values.put(RuntimeConfig.Field.SCHEDULER, scheduler);
        return this;
    }

    public RuntimeConfigBuilder setTaskLength(int taskLength) {
        values.put(RuntimeConfig.Field.TASK_LENGTH, taskLength);
        return this;
    }

    public RuntimeConfigBuilder setSmallTaskLength(int smallTaskLength) {
        values.put(RuntimeConfig.Field.SMALL_TASK_LENGTH, smallTaskLength);
        return this;
    }

    public RuntimeConfigBuilder setMsBfsFrontierTypeStrategy(FrontierTypeStrategy msBfsFrontierTypeStrategy) {
        values.put(RuntimeConfig.Field.MS_BFS_FRONTIER_TYPE_STRATEGY, msBfsFrontierTypeStrategy);
        return this;
    }

    public RuntimeConfigBuilder setBfsThresholdSingleThreaded(int bfsThresholdSingleThreaded) {
        values.put(RuntimeConfig.Field.BFS_THRESHOLD_SINGLE_THREADED, bfsThresholdSingleThreaded);
        return this;
    }

    public RuntimeConfigBuilder setBfsThresholdReadBased(int bfsThresholdReadBased) {
        values.put(RuntimeConfig.Field.BFS_THRESHOLD_READ_BASED, bfsThresholdReadBased);
        return this;
    }

    public RuntimeConfigBuilder setBfsIterateQueTaskSize(int bfsIterateQueTaskSize) {
        values.put(RuntimeConfig.Field.BFS_ITERATE_QUE_TASK_SIZE, bfsIterateQueTaskSize);
        return this;
    }

    public RuntimeConfigBuilder setBfsThresholdParentReadBased(double bfsThresholdParentReadBased) {
        values.put(RuntimeConfig.Field.BFS_THRESHOLD_PARENT_READ_BASED, bfsThresholdParentReadBased);
        return this;
    }

    public RuntimeConfigBuilder setDfsThresholdLarge(int dfsThresholdLarge) {
        values.put(RuntimeConfig.Field.DFS_THRESHOLD_LARGE, dfsThresholdLarge);
        return this;
    }

    public RuntimeConfigBuilder setCniStopRecursionDefault(int cniStopRecursionDefault) {
        values.put(RuntimeConfig.Field.CNI_STOP_RECURSION_DEFAULT, cniStopRecursionDefault);
        return this;
    }

    public RuntimeConfigBuilder setCniSmallDefault(int cniSmallDefault) {
        values.put(RuntimeConfig.Field.CNI_SMALL_DEFAULT, cniSmallDefault);
        return this;
    }

    public RuntimeConfigBuilder setCniDiffFactorDefault(int cniDiffFactorDefault) {
        values.put(RuntimeConfig.Field.CNI_DIFF_FACTOR_DEFAULT, cniDiffFactorDefault);
        return this;
    }

    public RuntimeConfigBuilder setLargeArrayThreshold(int largeArrayThreshold) {
        values.put(RuntimeConfig.Field.LARGE_ARRAY_THRESHOLD, largeArrayThreshold);
        return this;
    }

    public RuntimeConfigBuilder setMaxOffHeapSize(int maxOffHeapSize) {
        values.put(RuntimeConfig.Field.MAX_OFF_HEAP_SIZE, maxOffHeapSize);
        return this;
    }

    public RuntimeConfigBuilder setCharacterSet(String characterSet) {
        values.put(RuntimeConfig.Field.CHARACTER_SET, characterSet);
        return this;
    }

    public RuntimeConfigBuilder setParallelism(int parallelism) {
        values.put(RuntimeConfig.Field.PARALLELISM, parallelism);
        return this;
    }

    public RuntimeConfigBuilder setRandomGeneratorStrategy(RandomGeneratorStrategy randomGeneratorStrategy) {
        values.put(RuntimeConfig.Field.RANDOM_GENERATOR_STRATEGY, randomGeneratorStrategy);
        return this;
    }

    public RuntimeConfigBuilder setRandomSeed(long randomSeed) {
        values.put(RuntimeConfig.Field.RANDOM_SEED, randomSeed);
        return this;
    }

    public RuntimeConfigBuilder setPatternMatchingSupernodeCacheThreshold(int patternMatchingSupernodeCacheThreshold) {
        values.put(RuntimeConfig.Field.PATTERN_MATCHING_SUPERNODE_CACHE_THRESHOLD, patternMatchingSupernodeCacheThreshold);
        return this;
    }

    public RuntimeConfigBuilder setUseIndexForReachabilityQueries(ReachabilityIndexCreationMode useIndexForReachabilityQueries) {
        values.put(RuntimeConfig.Field.USE_INDEX_FOR_REACHABILITY_QUERIES, useIndexForReachabilityQueries);
        return this;
    }

    public RuntimeConfigBuilder setRevisitThreshold(int revisitThreshold) {
        values.put(RuntimeConfig.Field.REVISIT_THRESHOLD, revisitThreshold);
        return this;
    }

    public RuntimeConfigBuilder setEnterpriseSchedulerFlags(EnterpriseSchedulerFlagsConfig enterpriseSchedulerFlags) {
        values.put(RuntimeConfig.Field.ENTERPRISE_SCHEDULER_FLAGS, enterpriseSchedulerFlags);
        return this;
    }

    /**
     * The nested builder is built immediately. Later changes to it through a kept reference don't
     * affect this builder.
     */
    public RuntimeConfigBuilder setEnterpriseSchedulerFlags(Consumer<EnterpriseSchedulerFlagsConfigBuilder> enterpriseSchedulerFlagsBuilderSetup) {
        EnterpriseSchedulerFlagsConfigBuilder builder = new EnterpriseSchedulerFlagsConfigBuilder();
        enterpriseSchedulerFlagsBuilderSetup.accept(builder);

        // Goes through the other overload, so any earlier scheduler-flags value is replaced.
        setEnterpriseSchedulerFlags(builder.build());
        return this;
    }

    public RuntimeConfigBuilder setMemoryAllocator(MemoryAllocationStrategy memoryAllocator) {
        values.put(RuntimeConfig.Field.MEMORY_ALLOCATOR, memoryAllocator);
        return this;
    }

    public RuntimeConfigBuilder setMaxDistinctStringsPerPool(int maxDistinctStringsPerPool) {
        values.put(RuntimeConfig.Field.MAX_DISTINCT_STRINGS_PER_POOL, maxDistinctStringsPerPool);
        return this;
    }

    public RuntimeConfigBuilder setStringPoolingStrategy(StringPoolingStrategy stringPoolingStrategy) {
        values.put(RuntimeConfig.Field.STRING_POOLING_STRATEGY, stringPoolingStrategy);
        return this;
    }

    public RuntimeConfigBuilder setUseMemoryMapperForStoringPgb(boolean useMemoryMapperForStoringPgb) {
        values.put(RuntimeConfig.Field.USE_MEMORY_MAPPER_FOR_STORING_PGB, useMemoryMapperForStoringPgb);
        return this;
    }

    public RuntimeConfigBuilder setUseMemoryMapperForReadingPgb(boolean useMemoryMapperForReadingPgb) {
        values.put(RuntimeConfig.Field.USE_MEMORY_MAPPER_FOR_READING_PGB, useMemoryMapperForReadingPgb);
        return this;
    }

    public RuntimeConfigBuilder setPoolingFactor(double poolingFactor) {
        values.put(RuntimeConfig.Field.POOLING_FACTOR, poolingFactor);
        return this;
    }

    public RuntimeConfigBuilder setGraphValidationLevel(GraphValidationLevel graphValidationLevel) {
        values.put(RuntimeConfig.Field.GRAPH_VALIDATION_LEVEL, graphValidationLevel);
        return this;
    }
}
