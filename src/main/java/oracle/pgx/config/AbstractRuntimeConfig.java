package oracle.pgx.config;

import com.fasterxml.jackson.annotation.JsonValue;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.stream.Collectors;

import oracle.pgx.common.util.ConfigJsonUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract base implementation for RuntimeConfig
 */
public abstract class AbstractRuntimeConfig extends AbstractConfig {
    private static final Logger LOG = LoggerFactory.getLogger(AbstractRuntimeConfig.class);

    /**
     * Creates an instance of PGX Runtime Config from system properties
     *
     * @return instance of PGX Runtime Config
     */
    public static RuntimeConfig getInstance() {
        LOG.info("initializing runtime with system properties (if any)");

        return getInstance(extractSystemProperties());
    }

    private static Map<RuntimeConfig.Field, Object> extractSystemProperties() {
        // Keys are upper-cased to match RuntimeConfig.Field constant names. A key with no matching
        // constant makes valueOf throw IllegalArgumentException, and two keys that upper-case to
        // the same constant make toMap throw IllegalStateException.
        return readConfigFromEnvironment(null, null, RuntimeConfig.getConfigFields())
            .entrySet()
            .stream()
            .collect(Collectors.toMap(e -> RuntimeConfig.Field.valueOf(e.getKey().toUpperCase()), Map.Entry::getValue));
    }

    /**
     * Creates an instance of PGX Runtime Config
     *
     * @param values  map of key value pair with configuration data
     * @return instance of PGX Runtime Config
     */
    public static RuntimeConfig getInstance(Map<RuntimeConfig.Field, Object> values) {
        // The map is serialized to JSON and parsed again, so these values go through the same
        // parsing as a config stream. IOException is rethrown unchecked, and the stream is closed
        // either way.
        try (InputStream is = ConfigJsonUtil.toJsonInputStream(values)) {
            return getInstance(is);
        } catch (IOException ex) {
            throw new IllegalArgumentException(ex.getMessage(), ex);
        }
    }

    /**
     * Creates a fully initialized PGX Runtime Config object.
     *
     * @param is  InputStream json representation
     * @return instance of PGX Runtime Config
     * @throws IOException if the stream cannot be read or parsed
     */
    public static RuntimeConfig getInstance(InputStream is) throws IOException {
        return RuntimeConfig.parse(is, true, null);
    }

    /**
     * Checks whether the enterprise scheduler or the enterprise memory allocator is configured.
     *
     * @return true if either the scheduler or the memory allocator is the enterprise one
     */
    public boolean areWeEnterprise() {
        // Either enterprise component alone is enough to return true.
        return getScheduler() == SchedulerStrategy.ENTERPRISE_SCHEDULER ||
            getMemoryAllocator() == MemoryAllocationStrategy.ENTERPRISE_ALLOCATOR;
    }

    /**
     * Currently does nothing.
     */
    public static void reset() {
    }

    /**
     * Retrieves the runtime config values.
     *
     * @return runtime config values
     */
    @Override
    public abstract Map<RuntimeConfig.Field, Object> getValues();

    @JsonValue
    public abstract Map<RuntimeConfig.Field, Object> getValuesWithoutDefaults();

    public abstract MemoryAllocationStrategy getMemoryAllocator();

    public abstract SchedulerStrategy getScheduler();

    public abstract StringPoolingStrategy getStringPoolingStrategy();

    public boolean isStringPoolEnabled() {
        return getStringPoolingStrategy() != StringPoolingStrategy.NONE;
    }
}
