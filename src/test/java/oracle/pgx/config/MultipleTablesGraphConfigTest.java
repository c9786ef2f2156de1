/*
 * Checks that a graph config spread over several database tables reads the same from JSON and from
 * a Properties map, and that the builder reproduces it. One JSON document, assembled from
 * node-type and edge-type fragments, is the reference that every other path is compared against.
 * The fragments use single quotes, which q turns into double quotes. The builder test shows that
 * build needs a keystore alias before it succeeds.
 */
package oracle.pgx.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ErrorMessages;

class MultipleTablesGraphConfigTest {

  /**
   * Two node types, person and city, each keyed by a long ID column; the test reads them back by
   * index, so person must stay at 0 and city at 1.
   */
  private static final String NODE_TYPES = "[{'type_name': 'person', 'data_table': ['PERSONS'],"
      + " 'primary_key': {'table': 'PERSONS', 'type': 'long', 'name': 'ID'},"
      + " 'properties': [{'table': 'PERSONS', 'type': 'string', 'name': 'NAME'}]},"
      + " {'type_name': 'city', 'data_table': ['CITIES'],"
      + " 'primary_key': {'table': 'CITIES', 'type': 'long', 'name': 'ID'},"
      + " 'properties': [{'table': 'CITIES', 'type': 'integer', 'name': 'POPULATION'}]}]";
  /**
   * One edge type that links the two node types through a textual join condition rather than
   * through named key columns.
   */
  private static final String EDGE_TYPES = "[{'source_node_type': 'person', 'target_node_type': 'city',"
      + " 'conditions': ['PERSONS.CITY = CITIES.ID'], 'relation_table': 'LIVES_IN'}]";

  /**
   * Swaps every single quote for a double quote so JSON can be written inline; a value that itself
   * needs an apostrophe cannot be written this way.
   */
  private static String q(String text) {
    return text.replace('\'', '"');
  }

  private static final String JSON = q("{'format': 'multi_tables_db', 'jdbc_url': 'jdbc:oracle:thin:@db:1521/orcl',"
      + " 'username': 'scott', 'keystore_alias': 'db', 'node_types': " + NODE_TYPES + ", 'edge_types': " + EDGE_TYPES + "}");

  private static ByteArrayInputStream json(String text) {
    return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
  }

  private static MultipleTablesGraphConfig readJson() throws IOException {
    return new MultipleTablesGraphConfigFactory().fromInputStream(json(JSON));
  }

  @Test
  void readsGraphFromJsonAndProperties() throws IOException {
    MultipleTablesGraphConfig config = readJson();

    // The JSON gives no vertex id type, so this LONG comes from the reading path itself.
    assertEquals(IdType.LONG, config.getVertexIdType());
    assertFalse(config.isFileFormat());
    assertEquals(Arrays.asList("person", "city"),
        Arrays.asList(config.getNodeTypes().get(0).getTypeName(), config.getNodeTypes().get(1).getTypeName()));
    MultipleTablesNodePropertyConfig population = config.getNodeTypes().get(1).getProperties().get(0);
    assertEquals("POPULATION", population.getName());
    assertEquals(PropertyType.INTEGER, population.getType());
    assertEquals("ID", config.getNodeTypes().get(0).getPrimaryKey().getName());
    MultipleTablesEdgeTypeConfig edgeType = config.getEdgeTypes().get(0);
    assertEquals("city", edgeType.getTargetNodeType());
    assertEquals(Arrays.asList("PERSONS.CITY = CITIES.ID"), edgeType.getConditions());

    Properties props = new Properties();
    props.setProperty("format", "multi_tables_db");
    props.setProperty("jdbc_url", "jdbc:oracle:thin:@db:1521/orcl");
    props.setProperty("username", "scott");
    props.setProperty("keystore_alias", "db");
    // The node and edge types go in as whole JSON strings, quoted the same way as in the JSON
    // document, and must parse to an equal config.
    props.setProperty("node_types", q(NODE_TYPES));
    props.setProperty("edge_types", q(EDGE_TYPES));
    assertEquals(config, new MultipleTablesGraphConfigFactory(true).fromProperties(props));

    // Only keys that no field names are leftovers, so a password read as a hidden value is not one.
    Map<String, Object> raw = ConfigParser.parseRaw(json(q("{'password': 'pw', 'colour': 'blue', ") + JSON.substring(1)));
    // The raw map holds password and colour as extra keys, because substring(1) strips the opening
    // brace of JSON and the prefix puts it back; both the three-argument and the four-argument
    // parse report colour alone.
    assertEquals(Map.of("colour", "blue"), MultipleTablesGraphConfig.parse(raw, false, null).getLeftoverValues());
    assertEquals(Map.of("colour", "blue"), MultipleTablesGraphConfig.parse(raw, false, null, true).getLeftoverValues());
  }

  @Test
  void buildsGraphOnlyWithKeystoreAlias() throws IOException {
    MultipleTablesGraphConfig expected = readJson();
    MultipleTablesConfigBuilder builder = new MultipleTablesConfigBuilder()
        .setJdbcUrl("jdbc:oracle:thin:@db:1521/orcl").setUsername("scott").setVertexIdType(IdType.LONG)
        .setNodeTypes(expected.getNodeTypes()).setEdgeTypes(expected.getEdgeTypes());

    // The builder has URL, user, id type and every node and edge type but no keystore alias, so
    // build stops with the missing-field message naming keystore_alias.
    IllegalArgumentException e = assertThrows(IllegalArgumentException.class, builder::build);
    assertEquals(ErrorMessages.getMessage("MISSING_REQUIRED_CONFIG_FIELD", "keystore_alias"), e.getMessage());

    // The failed build leaves the builder usable: adding the alias to the same instance gives a
    // config equal to the one read from JSON.
    assertEquals(expected, builder.setKeystoreAlias("db").build());
    // Copying the read config back into a builder and building again must lose nothing.
    assertEquals(expected, expected.toGraphConfigBuilder().build());
  }
}
