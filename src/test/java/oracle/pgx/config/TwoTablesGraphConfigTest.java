/*
 * Tests the two-tables graph configuration in its RDBMS, text-file and Spark variants, reading
 * each from JSON and building each through a builder, then checking that both paths give equal
 * configs. The json helper turns single-quoted fixtures into real JSON. CONNECTION supplies the
 * format, JDBC URL and user fields that the RDBMS cases prepend. Error cases compare the thrown
 * message with the ErrorMessages text for a key, so they follow any rewording in the message
 * catalog.
 */
package oracle.pgx.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import oracle.pgx.common.types.IdType;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.config.internal.ConfigUtils;

class TwoTablesGraphConfigTest {

  /**
   * Has no braces and no trailing comma, because callers wrap it as "{" + CONNECTION + ", " + more
   * + "}".
   */
  private static final String CONNECTION = "'format': 'two_tables', 'jdbc_url': 'jdbc:oracle:thin:@db:1521/orcl', "
      + "'username': 'scott'";

  /**
   * Every single quote becomes a double quote before UTF-8 encoding, so no fixture value can
   * contain an apostrophe.
   */
  private static InputStream json(String text) {
    return new ByteArrayInputStream(text.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
  }

  @Test
  void readsRdbmsGraphFromJson() throws IOException {
    // The any-format factory has to choose the RDBMS variant here from a two_tables format that
    // has a jdbc_url and no datastore field.
    GraphConfig config = GraphConfigFactory.forAnyFormat().fromInputStream(json("{" + CONNECTION
        + ", 'keystore_alias': 'db', 'nodes_table_name': 'V', 'edges_table_name': 'E', 'edges_key_column': 'K',"
        + " 'vertex_props': [{'name': 'AGE', 'type': 'integer'}]}"));

    TwoTablesRdbmsGraphConfig rdbms = assertInstanceOf(TwoTablesRdbmsGraphConfig.class, config);
    // The JSON sets no name, so the expected "V_E" is the nodes table name and the edges table
    // name joined by an underscore.
    assertEquals("V_E", rdbms.getName());
    assertEquals("db", rdbms.getKeystoreAlias());
    // edges_key_column is set here, so edge keys are expected; the text case below sets none and
    // expects none.
    assertTrue(rdbms.hasEdgeKeys());
    // nodes_key_column is absent from the JSON, so "VID" is the default the config reports.
    assertEquals("VID", rdbms.getNodesKeyColumn());
    assertEquals("AGE", rdbms.getNodePropertyName(0));
  }

  @Test
  void buildsRdbmsGraphAndRedactsItsPassword() {
    TwoTablesRdbmsGraphConfig config = GraphConfigBuilder.forTwoTablesRdbms()
        .setJdbcUrl("jdbc:oracle:thin:@db:1521/orcl").setUsername("scott").setPassword("secret")
        .setNodesTableName("V").build();

    // The raw values keep the clear password, while toString must not show it; only the copy from
    // ConfigUtils replaces it with the mask.
    assertEquals("secret", config.getValues().get(TwoTablesRdbmsGraphConfig.Field.PASSWORD));
    assertFalse(config.toString().contains("secret"));
    // Only the nodes table is named, so edge loading is expected to be skipped.
    assertTrue(config.skipEdgeLoading());
    assertEquals(config, config.toGraphConfigBuilder().build());
    GraphConfig redacted = ConfigUtils.createGraphConfigWithoutCredentials(config);
    assertEquals("*******", redacted.getValues().get(TwoTablesRdbmsGraphConfig.Field.PASSWORD));
  }

  /**
   * Each row pairs extra JSON fields with an ErrorMessages key, and the pipe delimiter keeps the
   * commas inside the JSON from splitting the row; the third row expects the skip-both error even
   * though only skip_vertices is set and no edges table is named.
   */
  @ParameterizedTest
  @CsvSource(delimiter = '|', quoteCharacter = '"', value = {
      "'keystore_alias': 'db'                                                         | TABLE_NAMES_NOT_SET",
      "'keystore_alias': 'db', 'nodes_table_name': 'V', 'edges_table_name': 'E', 'loading': {'skip_vertices': true, 'skip_edges': true} | CANNOT_SKIP_BOTH_EDGES_VERTICES",
      "'keystore_alias': 'db', 'nodes_table_name': 'V', 'loading': {'skip_vertices': true} | CANNOT_SKIP_BOTH_EDGES_VERTICES",
      "'keystore_alias': 'db', 'nodes_table_name': 'V', 'data_source_id': 'ds'         | DATA_SOURCE_ID_CANNOT_BE_COMBINED_WITH_JDBC",
      "'nodes_table_name': 'V'                                                         | KEYSTORE_OR_PWD_REQUIRED",
  })
  void rejectsInvalidRdbmsGraphs(String fields, String messageKey) {
    IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
        () -> new TwoTablesRdbmsGraphConfigFactory(false).fromInputStream(json("{" + CONNECTION + ", " + fields + "}")));
    assertEquals(ErrorMessages.getMessage(messageKey), e.getMessage());
  }

  @Test
  void readsAndBuildsTextGraph(@TempDir Path dir) throws IOException {
    Path file = dir.resolve("graph.json");
    // The nodes URI is relative and the edges URI is absolute, so the reader's handling of each
    // can be checked.
    Files.writeString(file, "{\"format\": \"two_tables\", \"nodes_uri\": \"data/nodes.csv\","
        + " \"edges_uri\": \"/abs/edges.csv\"}");

    TwoTablesTextGraphConfig read = GraphConfigFactory.forTwoTablesText().fromFilePath(file.toString());
    // The relative URI is expected back resolved against the directory of the config file, while
    // the absolute one stays unchanged.
    assertEquals(dir.resolve("data/nodes.csv").toString(), read.getNodesUri());
    assertEquals("/abs/edges.csv", read.getEdgesUri());
    assertFalse(read.hasEdgeKeys());

    TwoTablesTextGraphConfig built = GraphConfigBuilder.forTwoTablesText().setNodesUri(read.getNodesUri())
        .setEdgesUri(read.getEdgesUri()).build();
    assertEquals(read, built);
    // its JSON names the datastore, which the any-format factory would otherwise take for RDBMS
    assertEquals(read, GraphConfigFactory.forAnyFormat().fromInputStream(json(read.toString())));
  }

  @Test
  void readsAndBuildsSparkGraph() throws IOException {
    TwoTablesSparkGraphConfig read = new TwoTablesSparkGraphConfigFactory(true).fromInputStream(json(
        "{'format': 'two_tables', 'datastore': 'spark', 'num_spark_node_workers': 4, 'nodes_key_column': 'ID', "
        + "'keystore_alias': 'db'}"));
    // The JSON sets no vertex id type, so STRING is the value the config reports.
    assertEquals(IdType.STRING, read.getVertexIdType());
    assertEquals(4, read.getNumSparkNodeWorkers());

    // Built without any keystore alias or key column, so the builder round trip is checked on a
    // different set of fields than the one read from JSON.
    TwoTablesSparkGraphConfig built = new TwoTablesSparkGraphConfigBuilder().setNumSparkNodeWorkers(4)
        .setSkipEdges(true).build();
    assertEquals(TwoTablesDatastore.SPARK, built.getDatastore());
    assertTrue(built.skipEdges());
    assertEquals(built, built.toGraphConfigBuilder().build());
    assertEquals(read, read.toGraphConfigBuilder().build());
  }
}
