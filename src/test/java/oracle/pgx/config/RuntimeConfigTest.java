/*
 * Tests the runtime settings: reading them from an engine config, from system properties and from
 * a map of fields, and building them with RuntimeConfigBuilder. The map-based instances show how
 * areWeEnterprise and isStringPoolEnabled follow from the scheduler, the memory allocator and the
 * string pooling strategy. The builder test writes its settings to a stream and reads them back
 * into an equal config.
 */
package oracle.pgx.config;

import static oracle.pgx.config.EngineConfigTest.load;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.Map;

import org.junit.jupiter.api.Test;

class RuntimeConfigTest {

  @Test
  void engineConfigCarriesRuntimeSettings() throws IOException {
    RuntimeConfig runtime = load("{'parallelism': 3, 'string_pooling_strategy': 'none', "
        + "'enterprise_scheduler_flags': {'thread_affinity': true}, 'max_active_sessions': 4}").getRuntimeConfig();
    assertEquals(3, runtime.getParallelism());
    assertEquals(StringPoolingStrategy.NONE, runtime.getStringPoolingStrategy());
    assertTrue(runtime.getEnterpriseSchedulerFlags().isThreadAffinity());
    // The global engine config and the global runtime config must hold the same runtime settings.
    assertEquals(PgxConfig.getInstance().getRuntimeConfig(), RuntimeConfig.getInstance());
    // Known keys are consumed, so only no_such_key is left over.
    assertEquals(Map.of("no_such_key", 1),
        RuntimeConfig.parse(Map.of("parallelism", 3, "no_such_key", 1), false, null).getLeftoverValues());
  }

  @Test
  void readsSystemProperties() {
    // Set before getInstance so that it picks them up; the finally block removes them so later
    // tests do not see them.
    System.setProperty("pgx.parallelism", "5");
    System.setProperty("pgx.memory_allocator", "enterprise_allocator");
    try {
      RuntimeConfig runtime = RuntimeConfig.getInstance();
      assertEquals(5, runtime.getParallelism());
      assertEquals(MemoryAllocationStrategy.ENTERPRISE_ALLOCATOR, runtime.getMemoryAllocator());
    } finally {
      System.clearProperty("pgx.parallelism");
      System.clearProperty("pgx.memory_allocator");
    }
  }

  @Test
  void enterpriseAndStringPoolAnswerFromTheSettings() {
    // Basic scheduler plus no pooling: not enterprise and no string pool.
    RuntimeConfig basic = RuntimeConfig.getInstance(Map.of(
        RuntimeConfig.Field.SCHEDULER, SchedulerStrategy.BASIC_SCHEDULER,
        RuntimeConfig.Field.STRING_POOLING_STRATEGY, StringPoolingStrategy.NONE));
    assertFalse(basic.areWeEnterprise());
    assertFalse(basic.isStringPoolEnabled());
    // The enterprise allocator alone is enough for areWeEnterprise, even with the basic scheduler.
    assertTrue(RuntimeConfig.getInstance(Map.of(RuntimeConfig.Field.SCHEDULER, SchedulerStrategy.BASIC_SCHEDULER,
        RuntimeConfig.Field.MEMORY_ALLOCATOR, MemoryAllocationStrategy.ENTERPRISE_ALLOCATOR)).areWeEnterprise());
    // With no settings given, both enterprise mode and the string pool are on.
    RuntimeConfig defaults = RuntimeConfig.getInstance(Map.of());
    assertTrue(defaults.areWeEnterprise());
    assertTrue(defaults.isStringPoolEnabled());
  }

  @Test
  void builderBuildsAConfigThatReadsBackEqual() throws IOException {
    RuntimeConfigBuilder builder = new RuntimeConfigBuilder()
        .setParallelism(2)
        .setRandomSeed(7)
        .setEnterpriseSchedulerFlags(f -> f.put(EnterpriseSchedulerFlagsConfig.Field.THREAD_AFFINITY, true));
    RuntimeConfig runtime = builder.build();
    assertEquals(2, runtime.getParallelism());
    // The seed 7 comes back as a long.
    assertEquals(7L, runtime.getRandomSeed());
    assertTrue(runtime.getEnterpriseSchedulerFlags().isThreadAffinity());
    // The builder's settings written as a stream must read back into a config equal to the built
    // one.
    assertEquals(runtime, RuntimeConfig.getInstance(builder.toInputStream()));
  }
}
