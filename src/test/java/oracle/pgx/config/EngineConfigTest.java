/*
 * Tests loading the engine config and its distributed profile from JSON. The tests cover defaults
 * and system-property overrides, nested sections merged field by field, integer range checks and
 * strict mode. They also cover the several ways of writing hostnames, legacy scheduler keys,
 * authorization entries checked against preloaded graphs and file locations, and builder round
 * trips. Tests that set pgx.* system properties clear them in finally blocks so later loads see
 * only the file and the defaults.
 */
package oracle.pgx.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.Test;

class EngineConfigTest {

  /** JSON text with single quotes standing for double quotes. */
  static InputStream json(String text) {
    // Single quotes are swapped for double quotes before encoding, so JSON can be written inside
    // Java strings without escapes; a single quote can therefore never appear in a value.
    return new ByteArrayInputStream(text.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
  }

  /**
   * Passes null as the second argument; the authorization test passes a directory instead, and
   * relative graph paths are then resolved against it.
   */
  static PgxConfig load(String text) throws IOException {
    return PgxConfig.getInstance(json(text), null);
  }

  @Test
  void loadsWithDefaultsAndSystemPropertyOverride() throws IOException {
    System.setProperty("pgx.max_active_sessions", "8");
    try {
      PgxConfig config = load("{'max_active_sessions': 4, 'session_idle_timeout_secs': 30}");
      // The system property value 8 wins over the file's 4, while session_idle_timeout_secs keeps
      // the file's 30.
      assertEquals(8, config.getMaxActiveSessions());
      assertEquals(30, config.getSessionIdleTimeoutSecs());
      // Parallelism is absent from the file, so it takes the processor count and still reports its
      // default.
      assertEquals(Runtime.getRuntime().availableProcessors(), config.getParallelism());
      assertTrue(config.hasDefaultValue(PgxConfig.Field.PARALLELISM));
      // isSmConfig holds here, where no hostnames are given.
      assertTrue(config.isSmConfig());
    } finally {
      System.clearProperty("pgx.max_active_sessions");
    }
  }

  @Test
  void nestedSystemPropertiesMergeIntoTheFileSections() throws IOException {
    // System property values are not passed through json(), so their quotes are swapped by hand.
    System.setProperty("pgx.basic_scheduler_config", "{'io_pool_size': 9}".replace('\'', '"'));
    System.setProperty("pgx.pgx_realm", "{'options': {'mode': 'lax'}}".replace('\'', '"'));
    try {
      PgxConfig config = load("{'basic_scheduler_config': {'analysis_pool_size': 6, 'io_pool_size': 7}, "
          + "'pgx_realm': {'implementation': 'my.realm.Impl', 'options': {'ttl': 60, 'mode': 'strict'}}}");
      // The file's analysis_pool_size of 6 survives while io_pool_size takes 9 from the property,
      // so the property merges into the section rather than replacing it.
      assertEquals(6, config.getBasicSchedulerConfig().getAnalysisPoolSize());
      assertEquals(9, config.getBasicSchedulerConfig().getIoPoolSize());
      assertEquals("my.realm.Impl", config.getPgxRealm().getImplementation());
      // The merge goes one level deeper: ttl 60 comes from the file and mode lax from the
      // property, which replaces strict.
      assertEquals(Map.of("ttl", 60, "mode", "lax"), config.getPgxRealm().getOptions());
      // a section the file lacks takes its other fields from the defaults
      assertEquals(2, load("{}").getBasicSchedulerConfig().getAnalysisPoolSize());
      assertEquals(9, load("{}").getBasicSchedulerConfig().getIoPoolSize());
    } finally {
      System.clearProperty("pgx.basic_scheduler_config");
      System.clearProperty("pgx.pgx_realm");
    }
  }

  @Test
  void aTextSystemPropertyKeepsItsText() throws IOException {
    // The value "1.10" is kept as the text 1.10 and not turned into the number 1.1.
    System.setProperty("pgx.instance_name", "1.10");
    try {
      assertEquals("1.10", load("{}").getInstanceName());
    } finally {
      System.clearProperty("pgx.instance_name");
    }
  }

  @Test
  void integerFieldsRefuseNumbersThatDoNotFit() {
    // 2.5 has a fraction, and 3000000000 exceeds Integer.MAX_VALUE (2147483647), so both are
    // refused for an int field.
    assertEquals("The value 2.5 of max_active_sessions is not a valid Integer",
        assertThrows(IllegalArgumentException.class, () -> load("{'max_active_sessions': 2.5}")).getMessage());
    assertThrows(IllegalArgumentException.class, () -> load("{'max_active_sessions': 3000000000}"));
  }

  @Test
  void defaultInstanceHasOnlyDefaults() {
    // The no-argument instance holds no set values, so isEmpty is true and every getter returns
    // its default, 1024 sessions here.
    PgxConfig config = PgxConfig.getInstance();
    assertTrue(config.isEmpty());
    assertEquals(1024, config.getMaxActiveSessions());
  }

  @Test
  void strictModeRejectsUnknownKeysUnlessTurnedOff() throws IOException {
    // Strict mode is on by default and also reaches into nested sections; writing strict_mode
    // false in the file keeps the unknown key as a leftover value.
    assertThrows(IllegalArgumentException.class, () -> load("{'no_such_key': 1}"));
    assertThrows(IllegalArgumentException.class, () -> load("{'basic_scheduler_config': {'no_such_key': 1}}"));
    assertEquals(1, load("{'strict_mode': false, 'no_such_key': 1}").getLeftoverValues().get("no_such_key"));
  }

  @Test
  void hostnamesMakeADistributedConfig() throws IOException {
    // Hostnames may be a comma-separated string with spaces, a JSON array, or an array holding one
    // bracketed string, and each of these yields [a, b]; a number is refused.
    for (String hostnames : new String[] {"'a, b'", "['a', 'b']", "['[a,b]']"}) {
      PgxConfig config = load("{'hostnames': " + hostnames + "}");
      assertTrue(config.isDistConfig());
      assertEquals(Arrays.asList("a", "b"), config.getHostnames());
    }
    assertFalse(load("{}").isDistConfig());
    assertThrows(IllegalArgumentException.class, () -> load("{'hostnames': 3}"));
    // outside release mode a distributed config is not parsed strictly
    assertEquals(1, load("{'hostnames': 'a', 'no_such_key': 1}").getLeftoverValues().get("no_such_key"));
  }

  @Test
  void legacySchedulerKeysMoveIntoBasicSchedulerConfig() throws IOException {
    // A legacy top-level io_pool_size is moved into basic_scheduler_config, and the section's
    // other fields keep the defaults.
    PgxConfig config = load("{'io_pool_size': 3}");
    assertEquals(3, config.getBasicSchedulerConfig().getIoPoolSize());
    assertEquals(PgxConfig.getInstance().getBasicSchedulerConfig().getAnalysisPoolSize(),
        config.getBasicSchedulerConfig().getAnalysisPoolSize());
    assertEquals(3, load("{'basic_scheduler_config': {'io_pool_size': 3}}").getBasicSchedulerConfig().getIoPoolSize());
    // Giving a legacy key together with the section is refused rather than merged.
    assertThrows(IllegalArgumentException.class,
        () -> load("{'analysis_pool_size': 2, 'basic_scheduler_config': {'io_pool_size': 3}}"));
    // No top-level key may share a name with a scheduler key, which keeps the legacy move from
    // shadowing a real top-level field.
    for (BasicSchedulerConfig.Field field : BasicSchedulerConfig.Field.values()) {
      assertTrue(Arrays.stream(PgxConfig.Field.values()).noneMatch(f -> f.toKey().equals(field.toKey())));
    }
  }

  /**
   * Declares one preloaded graph g and one file location home, the only names authorization
   * entries may refer to; the trailing comma lets callers append further keys.
   */
  private static final String GRAPHS_AND_LOCATIONS = "'preload_graphs': [{'name': 'g', 'path': 'g.json'}], "
      + "'file_locations': [{'name': 'home', 'location': '/home'}], ";

  @Test
  void authorizationGivesEachEntryItsPermissions() throws IOException {
    // The base directory /etc/engine is what makes the relative path g.json resolve to
    // /etc/engine/g.json below.
    PgxConfig config = PgxConfig.getInstance(json("{" + GRAPHS_AND_LOCATIONS + "'authorization': ["
        + "{'pgx_user': 'ann', 'graph_permissions': {'g': 'read'}, 'storage_permissions': {'home': 'write'}},"
        + "{'pgx_role': 'admin', 'graph_permissions': {'g': 'manage'}}]}"), "/etc/engine");
    AbstractAuthorizationEntityConfig.Permissions ann = config.getUserPermissionMapping().get("ann");
    assertEquals(Collections.singletonMap("g", "read"), ann.getGraphPermissions());
    assertEquals(Collections.singletonMap("home", "write"), ann.getStoragePermissions());
    Map<String, AbstractAuthorizationEntityConfig.Permissions> roles = config.getRolePermissionMapping();
    assertEquals(Collections.singleton("admin"), roles.keySet());
    assertEquals(Collections.singletonMap("g", "manage"), roles.get("admin").getGraphPermissions());
    // A role given no storage permissions gets an empty map rather than null.
    assertTrue(roles.get("admin").getStoragePermissions().isEmpty());
    assertEquals(Paths.get("/etc/engine", "g.json").toString(), config.getPreloadGraphs().get(0).getPath());
  }

  @Test
  void authorizationRejectsUnknownGraphsAndLocationsAndDuplicates() {
    // The three cases are an unknown graph, an unknown file location and the same user twice, and
    // each must be refused; the entry text is the assertion message so a failure names its case.
    for (String entries : new String[] {
        "{'pgx_user': 'ann', 'graph_permissions': {'other': 'read'}}",
        "{'pgx_role': 'admin', 'storage_permissions': {'other': 'read'}}",
        "{'pgx_user': 'ann'}, {'pgx_user': 'ann'}"}) {
      assertThrows(IllegalArgumentException.class,
          () -> load("{" + GRAPHS_AND_LOCATIONS + "'authorization': [" + entries + "]}"), entries);
    }
  }

  @Test
  void builderBuildsAConfigThatReadsBackEqual() throws IOException {
    // setBasicSchedulerConfig takes a lambda that fills a section builder, and setPreloadGraphs
    // takes the entry as a map.
    PgxConfigBuilder builder = new PgxConfigBuilder()
        .setMaxActiveSessions(16)
        .setMaxHttpClientRequestSize(2048)
        .setMemoryAllocator(MemoryAllocationStrategy.ENTERPRISE_ALLOCATOR)
        .setBasicSchedulerConfig(b -> b.put(BasicSchedulerConfig.Field.IO_POOL_SIZE, 2))
        .setPreloadGraphs(Map.of("name", "g", "path", "g.json"));
    PgxConfig config = builder.build();
    assertEquals(16, config.getMaxActiveSessions());
    // The HTTP request size is read as a long, hence 2048L.
    assertEquals(2048L, config.getMaxHttpClientRequestSize());
    assertEquals(MemoryAllocationStrategy.ENTERPRISE_ALLOCATOR, config.getMemoryAllocator());
    assertEquals(2, config.getBasicSchedulerConfig().getIoPoolSize());
    assertEquals("g", config.getPreloadGraphs().get(0).getName());
    // toInputStream writes the builder's values as JSON, and a strict parse of it equals the built
    // config.
    assertEquals(config, PgxConfig.parse(builder.toInputStream(), true, null));
  }

  @Test
  void loadsDistributedProfileConfig() throws IOException {
    // The distributed profile reads a comma list without spaces and nested memory limits, and it
    // accepts an unknown key while release mode is off.
    PgxDistConfig config = PgxDistConfig.getInstance(json("{'hostnames': 'a,b', 'max_active_sessions': 3, "
        + "'data_memory_limits': {'max_total_mb': 100}, 'no_such_key': 1}"), null);
    assertEquals(Arrays.asList("a", "b"), config.getHostnames());
    assertEquals(3, config.getMaxActiveSessions());
    assertEquals(100, config.getDataMemoryLimits().getMaxTotalMb());
    // With pgx.release set to true the same kind of unknown key is refused.
    System.setProperty("pgx.release", "true");
    try {
      assertThrows(IllegalArgumentException.class,
          () -> PgxDistConfig.getInstance(json("{'no_such_key': 1}"), null));
    } finally {
      System.clearProperty("pgx.release");
    }
  }
}
