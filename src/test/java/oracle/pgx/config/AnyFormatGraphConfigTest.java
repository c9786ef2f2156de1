/*
 * Tests the any-format graph config factory. Each sample config must read back as the expected
 * class both from a JSON file and from Properties built out of the same JSON. An unknown format
 * must be refused from either source. GraphConfigFactory.init sets global strictness: after
 * init(false), factories handed out accept an unknown key, and after init() they refuse it again.
 * This shared state is why the lenient part restores it in a finally block before the strict
 * checks.
 */
package oracle.pgx.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;

import oracle.pgx.common.util.ConfigJsonUtil;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class AnyFormatGraphConfigTest {

  private static final String JDBC = "'jdbc_url': 'jdbc:oracle:thin:@db:1521/orcl', 'username': 'scott', "
      + "'keystore_alias': 'db'";

  @TempDir
  Path dir;

  @ParameterizedTest
  @CsvSource(delimiter = '|', value = {
      "FileGraphConfig | {'format': 'csv', 'vertex_uris': ['v.csv'], 'edge_uris': ['e.csv']}",
      "PgRdbmsGraphConfig | {'format': 'pg', 'name': 'g', " + JDBC + "}",
      "PgNosqlGraphConfig | {'format': 'pg', 'db_engine': 'nosql', 'name': 'g', 'hosts': ['h1:5000'], 'store_name': 'kv'}",
      "PgHbaseGraphConfig | {'format': 'pg', 'db_engine': 'hbase', 'name': 'g', 'zk_quorum': 'zk1'}",
      "TwoTablesRdbmsGraphConfig | {'format': 'two_tables', " + JDBC + ", 'nodes_table_name': 'V'}",
      "TwoTablesTextGraphConfig | {'format': 'two_tables', 'datastore': 'file', 'nodes_uri': 'n.csv'}",
      "RdfGraphConfig | {'format': 'rdf', 'uri': 'g.nt'}",
      "PartitionedGraphConfig | {'name': 'g', 'vertex_providers': [{'name': 'v', 'format': 'csv', 'uri': 'v.csv', "
          + "'key_column': 0}], 'edge_providers': []}"})
  @SuppressWarnings("unchecked")
  void readsEachFormatFromJsonAndProperties(String expectedClass, String json) throws Exception {
    // The samples are written with single quotes; swapping them for double quotes gives valid
    // JSON.
    String text = json.replace('\'', '"');
    Path file = dir.resolve("graph.json");
    Files.writeString(file, text);
    // The class must follow from the values alone. For example, "two_tables" with datastore "file"
    // reads as TwoTablesTextGraphConfig, "two_tables" without a datastore reads as
    // TwoTablesRdbmsGraphConfig, and a config with no format but with providers reads as
    // PartitionedGraphConfig.
    GraphConfig fromFile = GraphConfigFactory.forAnyFormat().fromFilePath(file.toString());
    assertEquals(expectedClass, fromFile.getClass().getSimpleName());

    Properties props = new Properties();
    // Each top-level value becomes one property string. Text stays as it is. The partitioned
    // sample's provider lists are written back as JSON. In the other samples every non-text value
    // is a list of strings and is joined with commas, so ['v.csv'] becomes "v.csv".
    for (Map.Entry<?, ?> entry : ((Map<?, ?>) ConfigJsonUtil.readValue(text, Map.class)).entrySet()) {
      Object value = entry.getValue();
      props.setProperty(entry.getKey().toString(), value instanceof String ? (String) value
          : expectedClass.startsWith("Partitioned") ? ConfigJsonUtil.toJson(value)
          : String.join(",", (Iterable<String>) value));
    }
    GraphConfig fromProps = GraphConfigFactory.forAnyFormat().fromProperties(props);
    assertEquals(expectedClass, fromProps.getClass().getSimpleName());
  }

  @Test
  void refusesAnUnknownFormat() {
    Properties props = new Properties();
    props.setProperty("format", "xml");
    assertThrows(IllegalArgumentException.class, () -> GraphConfigFactory.forAnyFormat().fromProperties(props));
    assertThrows(IllegalArgumentException.class, () -> GraphConfigFactory.forAnyFormat()
        .fromInputStream(new ByteArrayInputStream("{\"format\": \"xml\"}".getBytes(StandardCharsets.UTF_8))));
  }

  @Test
  void initSetsTheStrictnessOfFactoriesHandedOutAfterwards() throws Exception {
    String json = "{\"format\": \"rdf\", \"uri\": \"g.nt\", \"colour\": \"blue\"}";
    String partitioned = "{\"name\": \"g\", \"colour\": \"blue\", \"vertex_providers\": [{\"name\": \"v\", "
        + "\"format\": \"csv\", \"uri\": \"v.csv\", \"key_column\": 0}]}";
    try {
      // With strictness off, the unknown "colour" key is accepted by the any-format, RDF and
      // partitioned factories.
      GraphConfigFactory.init(false);
      GraphConfigFactory.forAnyFormat().fromInputStream(stream(json));
      GraphConfigFactory.forRdf().fromInputStream(stream(json));
      GraphConfigFactory.forPartitioned().fromInputStream(stream(partitioned));
    } finally {
      // Runs even when a read above fails, so later tests do not get lenient factories.
      GraphConfigFactory.init();
    }
    // Once strictness is restored, the same unknown key makes reading fail.
    assertThrows(IllegalArgumentException.class, () -> GraphConfigFactory.forAnyFormat().fromInputStream(stream(json)));
    assertThrows(IllegalArgumentException.class,
        () -> GraphConfigFactory.forPartitioned().fromInputStream(stream(partitioned)));
  }

  private static ByteArrayInputStream stream(String json) {
    return new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8));
  }

}
