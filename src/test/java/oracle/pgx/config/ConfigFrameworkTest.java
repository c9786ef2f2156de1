/*
 * Exercises the shared config machinery with JUnit tests on ExternalStoreConfig, StaticConfig and
 * Format. The tests cover parsing the same config from a JSON stream, a raw map and Properties,
 * and strict versus lenient handling of unknown and missing keys. They also cover value type
 * checks, building through the generic builder and writing back to JSON, overriding static config
 * values with system properties, and the capability queries of the format enum. Every input is
 * built in memory.
 */
package oracle.pgx.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import oracle.pgx.common.util.ConfigJsonUtil;
import org.junit.jupiter.api.Test;

class ConfigFrameworkTest {

  /**
   * Turns literal JSON text into a UTF-8 stream for the parse methods that read streams.
   */
  private static ByteArrayInputStream json(String text) {
    return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
  }

  @Test
  void readsExternalStoreConfigFromJsonMapAndProperties() throws Exception {
    // The true argument is the strict mode that the second test shows rejecting unknown keys; the
    // options value is kept as a nested map, so {"a": 1} becomes a=1.
    ExternalStoreConfig fromJson = ExternalStoreConfig.parse(
        json("{\"name\": \"store\", \"identifier\": \"id1\", \"options\": {\"a\": 1}}"), true, null);
    assertEquals("store", fromJson.getName());
    assertEquals(Collections.singletonMap("a", 1), fromJson.getOptions());
    // Options written out in the JSON count as set, even though an empty map would also be a legal
    // value.
    assertFalse(fromJson.hasDefaultValue(ExternalStoreConfig.Field.OPTIONS));
    assertTrue(fromJson.getLeftoverValues().isEmpty());

    Map<String, Object> raw = new HashMap<>();
    raw.put("name", "store");
    raw.put("identifier", "id1");
    ExternalStoreConfig fromMap = ExternalStoreConfig.parse(raw, true, null);
    // With options absent, the field reports its default, an empty map, and only the two given
    // keys appear among the values without defaults.
    assertTrue(fromMap.hasDefaultValue(ExternalStoreConfig.Field.OPTIONS));
    assertEquals(Collections.emptyMap(), fromMap.getOptions());
    assertEquals(2, fromMap.getValuesWithoutDefaults().size());
    assertFalse(fromMap.isEmpty());
    // The caller's map still holds two entries after parsing, so defaults are not written back
    // into it.
    assertEquals(2, raw.size(), "the parser leaves the raw map alone");

    Properties props = new Properties();
    props.setProperty("name", "store");
    props.setProperty("identifier", "id1");
    // Properties can only hold strings, so options is given as JSON text; the equality below shows
    // that text is read as the same nested map the JSON stream gave.
    props.setProperty("options", "{\"a\": 1}");
    ExternalStoreConfig fromProps = ExternalStoreConfig.parse(props, true);
    assertEquals(fromJson, fromProps);
    assertEquals(fromJson.hashCode(), fromProps.hashCode());
    assertTrue(fromProps.getLeftoverValues().isEmpty());
  }

  @Test
  void strictModeRejectsUnknownKeysAndMissingRequiredFields() {
    Map<String, Object> raw = new HashMap<>();
    raw.put("name", "store");
    raw.put("identifier", "id1");
    raw.put("colour", "blue");
    IllegalArgumentException unknown =
        assertThrows(IllegalArgumentException.class, () -> ExternalStoreConfig.parse(raw, true, null));
    // The messages are compared word for word, so rewording the validation errors breaks these
    // assertions.
    assertEquals("Found invalid config fields: [colour]", unknown.getMessage());

    raw.remove("colour");
    raw.remove("identifier");
    IllegalArgumentException missing =
        assertThrows(IllegalArgumentException.class, () -> ExternalStoreConfig.parse(raw, true, null));
    assertEquals("The required config field identifier is missing", missing.getMessage());

    raw.put("colour", "blue");
    // In lenient mode a missing required field becomes null and the unknown key lands in the
    // leftover values instead of raising an error.
    ExternalStoreConfig lenient = ExternalStoreConfig.parse(raw, false, null);
    assertNull(lenient.getIdentifier());
    assertEquals(Collections.singletonMap("colour", "blue"), lenient.getLeftoverValues());
  }

  @Test
  void wrongValueTypeIsRejected() {
    IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
        () -> StaticConfig.parse(json("{\"max_num_edges\": \"many\"}"), true, null));
    // A string where an Integer field is expected is refused, and the message names both the value
    // and the key.
    assertEquals("The value many of max_num_edges is not a valid Integer", e.getMessage());
  }

  @Test
  void buildsAndWritesExternalStoreConfigWithGenericBuilder() throws Exception {
    // The builder receives the parse method and the field enum class, so its build goes through
    // the same checks as parsing a map.
    GenericConfigBuilder<ExternalStoreConfig, ExternalStoreConfig.Field> builder =
        new GenericConfigBuilder<>(ExternalStoreConfig::parse, ExternalStoreConfig.Field.class);
    Map<ExternalStoreConfig.Field, Object> more = new HashMap<>();
    more.put(ExternalStoreConfig.Field.IDENTIFIER, "id1");
    ExternalStoreConfig config = builder.put(ExternalStoreConfig.Field.NAME, "store").putAll(more).build();
    assertEquals("id1", config.getIdentifier());
    // Output of toString(false) parses back strictly to an equal config.
    assertEquals(config, ExternalStoreConfig.parse(json(config.toString(false)), true, null));
    // the same JSON object, its keys in whatever order the hash maps give
    assertEquals(ConfigJsonUtil.readValue(config.toString(false), Map.class),
        ConfigJsonUtil.readValue(config.toString(), Map.class));

    // After clear the builder has no required fields left, so build fails just as a strict parse
    // of an empty map would.
    assertThrows(IllegalArgumentException.class, () -> builder.clear().build());

    // Once marked not serializable, toString throws instead of producing JSON.
    config.setSerializable(false);
    assertThrows(UnsupportedOperationException.class, config::toString);
  }

  @Test
  void readsStaticConfigFromDefaultsSystemPropertiesAndJson() throws Exception {
    // Relies on no pgx.max_num_edges system property being set, so the default of -1 shows
    // through.
    assertFalse(StaticConfig.get().isRelease());
    assertEquals(-1, StaticConfig.get().getMaxNumEdges());
    // A system property named pgx. plus the field key overrides the default, and it counts as a
    // set value; the finally block removes it so later tests see the default again.
    System.setProperty("pgx.max_num_edges", "1000");
    try {
      StaticConfig config = StaticConfig.get();
      assertEquals(1000, config.getMaxNumEdges());
      assertFalse(config.hasDefaultValue(StaticConfig.Field.MAX_NUM_EDGES));
    } finally {
      System.clearProperty("pgx.max_num_edges");
    }
    StaticConfig parsed = StaticConfig.parse(json("{\"release\": true}"), true, null);
    assertTrue(parsed.isRelease());
    // A field the JSON leaves out keeps its default even when another field is set.
    assertTrue(parsed.hasDefaultValue(StaticConfig.Field.LIMIT_GRAPH_SIZE));
  }

  @Test
  void formatTellsWhatItSupports() {
    // Format names are matched without regard to case, while toKey gives the lower-case key.
    assertEquals(Format.EDGE_LIST, Format.parseFormat("Edge_List"));
    assertEquals("csv", Format.CSV.toKey());
    assertTrue(Format.CSV.isFileFormat());
    assertFalse(Format.PG.isFileFormat());
    assertTrue(Format.CSV.supportsVertexLabels());
    assertFalse(Format.ADJ_LIST.supportsVertexLabels());
    assertTrue(Format.PGB.supportsVectorProperties());
    assertTrue(Format.TWO_TABLES.supportsPropertyColumn());
    assertFalse(Format.PG.hasVerticesAndEdgesSeparatedFileFormat());
    // A name that matches no format is refused.
    assertThrows(IllegalArgumentException.class, () -> Format.parseFormat("xml"));
  }
}
