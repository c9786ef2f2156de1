/*
 * Tests file-based graph configs. The tests read CSV and edge-list configs from JSON files and
 * streams, resolve relative URIs against the config file's directory, and read property types,
 * defaults and dimensions. They check the derived id strategies and id types, and compare
 * file-read configs with configs built by the builders. The remaining tests pin exact validation
 * messages for id strategies against key loading, auto-refresh fields, loading options per format,
 * the array compaction threshold range, and the vector delimiter against the separator.
 */
package oracle.pgx.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import oracle.pgx.common.types.IdStrategy;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileGraphConfigTest {

  /**
   * Mixes relative and absolute URIs and gives three vertex properties: a plain integer, a date
   * with a text default, and a float vector of dimension 3.
   */
  private static final String CSV_JSON = "{\"format\": \"csv\", \"name\": \"people\","
      + " \"vertex_uris\": [\"data/v.csv\"], \"edge_uris\": [\"data/e1.csv\", \"/abs/e2.csv\"],"
      + " \"vertex_id_type\": \"long\", \"loading\": {\"create_vertex_id_index\": true},"
      + " \"vertex_props\": [{\"name\": \"age\", \"type\": \"integer\"},"
      + " {\"name\": \"born\", \"type\": \"local_date\", \"default\": \"2000-01-01\"},"
      + " {\"name\": \"emb\", \"type\": \"float\", \"dimension\": 3}],"
      + " \"edge_props\": [{\"name\": \"weight\", \"type\": \"double\"}]}";

  /**
   * Every read in these tests uses a factory made with true, and the messages the tests expect
   * come from it.
   */
  private static FileGraphConfig read(String json) throws IOException {
    return new FileGraphConfigFactory(true)
        .fromInputStream(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
  }

  /**
   * Each helper yields a minimal valid config; extra must begin with a comma because it is spliced
   * in just before the closing brace.
   */
  private static String csv(String extra) {
    return "{\"format\": \"csv\", \"vertex_uris\": [\"v.csv\"], \"edge_uris\": [\"e.csv\"]" + extra + "}";
  }

  private static String edgeList(String extra) {
    return "{\"format\": \"edge_list\", \"uri\": \"g.el\", \"separator\": \" \"" + extra + "}";
  }

  private static GraphPropertyConfig property(String name, PropertyType type) {
    return new GraphPropertyConfigBuilder().setName(name).setType(type).build();
  }

  @Test
  void readsCsvAndEdgeListFromJsonFilesAndBuildsTheSame(@TempDir Path dir) throws IOException {
    Path csvFile = dir.resolve("csv.json");
    Files.write(csvFile, CSV_JSON.getBytes(StandardCharsets.UTF_8));
    // Reading from a file path resolves relative URIs against the file's directory, so data/v.csv
    // becomes dir/data/v.csv while /abs/e2.csv stays as written.
    FileGraphConfig csv = new FileGraphConfigFactory(true).fromFilePath(csvFile.toString());

    assertEquals(Format.CSV, csv.getFormat());
    assertEquals(Collections.singletonList(dir.resolve("data/v.csv").toString()), csv.getVertexUris());
    assertEquals(Arrays.asList(dir.resolve("data/e1.csv").toString(), "/abs/e2.csv"), csv.getEdgeUris());
    assertEquals(3, csv.numNodeProperties());
    assertEquals("born", csv.getNodePropertyName(1));
    assertEquals(PropertyType.LOCAL_DATE, csv.getNodePropertyType(1));
    // The text default 2000-01-01 is returned as a LocalDate, not as a string.
    assertEquals(java.time.LocalDate.of(2000, 1, 1), csv.getNodePropertyDefault(1));
    assertEquals(3, csv.getNodePropertyDimension(2));
    // Weight was given no default, and a double property then defaults to 0.0.
    assertEquals(0.0, csv.getEdgePropertyDefault(0));
    // No id strategy is written in the JSON, yet vertices report KEYS_AS_IDS and edges
    // UNSTABLE_GENERATED_IDS, and both id types come out LONG.
    assertEquals(IdStrategy.KEYS_AS_IDS, csv.getValidatedVertexIdStrategy());
    assertEquals(IdStrategy.UNSTABLE_GENERATED_IDS, csv.getValidatedEdgeIdStrategy());
    assertEquals(IdType.LONG, csv.getValidatedVertexIdType());
    assertEquals(IdType.LONG, csv.getValidatedEdgeIdType());

    // The builder gets the already resolved absolute paths, because it does no resolution of its
    // own, and must produce an equal config with an equal hash.
    FileGraphConfig built = GraphConfigBuilder.forFileFormat(Format.CSV)
        .setName("people")
        .setVertexUris(dir.resolve("data/v.csv").toString())
        .setEdgeUris(dir.resolve("data/e1.csv").toString(), "/abs/e2.csv")
        .setVertexIdType(IdType.LONG)
        .setLoadingOption(GraphLoadingConfig.Field.CREATE_VERTEX_ID_INDEX, true)
        .addVertexProperty(property("age", PropertyType.INTEGER))
        .addVertexProperty(new GraphPropertyConfigBuilder().setName("born").setType(PropertyType.LOCAL_DATE)
            .setDefault("2000-01-01").build())
        .addVertexProperty(new GraphPropertyConfigBuilder().setName("emb").setType(PropertyType.FLOAT)
            .setDimension(3).build())
        .addEdgeProperty(property("weight", PropertyType.DOUBLE))
        .build();
    assertEquals(csv, built);
    assertEquals(csv.hashCode(), built.hashCode());
    // Turning a config back into a builder and building it loses nothing.
    assertEquals(csv, csv.toGraphConfigBuilder().build());

    Path elFile = dir.resolve("el.json");
    Files.write(elFile, edgeList(", \"vertex_props\": [{\"name\": \"rank\", \"type\": \"long\"}]")
        .getBytes(StandardCharsets.UTF_8));
    FileGraphConfig el = new FileGraphConfigFactory(true).fromFilePath(elFile.toString());
    // An edge list uses the single uri, resolved like the CSV paths, and has no vertex URIs.
    assertEquals(dir.resolve("g.el").toString(), el.getUri());
    assertEquals(Collections.emptyList(), el.getVertexUris());
    assertEquals(" ", el.getSeparator());
    assertEquals(PropertyType.LONG, el.getNodePropertyType(0));
    // Without key loading settings, an edge list reports generated ids of type INTEGER.
    assertEquals(IdStrategy.UNSTABLE_GENERATED_IDS, el.getValidatedVertexIdStrategy());
    assertEquals(IdType.INTEGER, el.getValidatedVertexIdType());
    FileGraphConfig elBuilt = new FileGraphConfigBuilder().setFormat(Format.EDGE_LIST)
        .setUri(dir.resolve("g.el").toString()).setSeparator(" ").addVertexProperty(property("rank", PropertyType.LONG))
        .build();
    assertEquals(el, elBuilt);
    assertEquals(el, el.toGraphConfigBuilder().build());
  }

  @Test
  void builderRefusesAFormatItsFactoryRefuses() {
    // forFileFormat accepts PG, which is not a file format, and the error appears only at build.
    assertEquals("The format pg is not supported", assertThrows(IllegalArgumentException.class,
        () -> GraphConfigBuilder.forFileFormat(Format.PG).setUri("g.x").build()).getMessage());
  }

  @Test
  void explicitIdStrategyMustAgreeWithKeyLoading() {
    // The csv helper loads no vertex keys, so an explicit keys_as_ids is refused; conversely
    // create_edge_id_mapping true loads edge keys, so unstable_generated_ids is refused for edges,
    // and each message names both ways out.
    IllegalArgumentException vertex = assertThrows(IllegalArgumentException.class,
        () -> read(csv(", \"vertex_id_strategy\": \"keys_as_ids\"")));
    assertEquals("The vertex id strategy KEYS_AS_IDS cannot be used when loading vertex keys is false:"
        + " set loading vertex keys to true or use the id strategy unstable_generated_ids", vertex.getMessage());
    IllegalArgumentException edge = assertThrows(IllegalArgumentException.class,
        () -> read(csv(", \"edge_id_strategy\": \"unstable_generated_ids\","
            + " \"loading\": {\"create_edge_id_mapping\": true}")));
    assertEquals("The edge id strategy UNSTABLE_GENERATED_IDS cannot be used when loading edge keys is true:"
        + " set loading edge keys to false or use the id strategy keys_as_ids", edge.getMessage());
  }

  @Test
  void autoRefreshNeedsAPositiveUpdateIntervalOnly() throws IOException {
    // Auto refresh accepts a positive update_interval_sec, but refuses update_threshold and
    // fetch_interval_sec for this format, and it refuses an interval of 0 as well.
    assertEquals(5, read(csv(", \"loading\": {\"auto_refresh\": true, \"update_interval_sec\": 5}"))
        .getLoading().getUpdateIntervalSec());
    assertEquals("The field update_threshold is not available for this graph format",
        assertThrows(IllegalArgumentException.class, () -> read(csv(
            ", \"loading\": {\"auto_refresh\": true, \"update_interval_sec\": 5, \"update_threshold\": 10}")))
            .getMessage());
    assertEquals("The field fetch_interval_sec is not available for this graph format",
        assertThrows(IllegalArgumentException.class, () -> read(csv(
            ", \"loading\": {\"auto_refresh\": true, \"update_interval_sec\": 5, \"fetch_interval_sec\": 1}")))
            .getMessage());
    assertEquals("The value of update_interval_sec cannot be negative",
        assertThrows(IllegalArgumentException.class,
            () -> read(csv(", \"loading\": {\"auto_refresh\": true, \"update_interval_sec\": 0}"))).getMessage());
  }

  @Test
  void loadingOptionsMustSuitTheFormat() throws IOException {
    // An edge list may skip edges, but skipping both vertices and edges is refused, and CSV may
    // not skip vertices.
    assertTrue(read(edgeList(", \"loading\": {\"skip_edges\": true}")).skipEdgeLoading());
    assertEquals("Loading cannot skip both vertices and edges", assertThrows(IllegalArgumentException.class,
        () -> read(edgeList(", \"loading\": {\"skip_vertices\": true, \"skip_edges\": true}"))).getMessage());
    assertEquals("The format csv does not support skipping vertices", assertThrows(IllegalArgumentException.class,
        () -> read(csv(", \"loading\": {\"skip_vertices\": true}"))).getMessage());
    // Vertex labels follow Format.supportsVertexLabels: CSV accepts them and adj_list is refused.
    assertTrue(read(csv(", \"loading\": {\"load_vertex_labels\": true}")).isVertexLabelsLoadingEnabled());
    assertEquals("The format adj_list does not support vertex labels",
        assertThrows(IllegalArgumentException.class, () -> read(
            "{\"format\": \"adj_list\", \"uri\": \"g.adj\", \"loading\": {\"load_vertex_labels\": true}}"))
            .getMessage());
  }

  @Test
  void arrayCompactionThresholdLiesInZeroToOne() throws IOException {
    // The bound 1 is inclusive and reads back as 1.0, while 1.5 and -0.1 fall outside [0, 1].
    assertEquals(1.0, read(csv(", \"array_compaction_threshold\": 1")).getArrayCompactionThreshold());
    assertEquals("The array compaction threshold must lie between 0 and 1, but is 1.5",
        assertThrows(IllegalArgumentException.class, () -> read(csv(", \"array_compaction_threshold\": 1.5")))
            .getMessage());
    assertThrows(IllegalArgumentException.class, () -> read(csv(", \"array_compaction_threshold\": -0.1")));
  }

  @Test
  void vectorComponentDelimiterMustNotOccurInTheSeparator() throws IOException {
    // A vector property makes the component delimiter matter; the default delimiter ; occurs in
    // the separator |;, so the config is refused, while moving the delimiter to | with separator ;
    // is accepted.
    String vector = ", \"vertex_props\": [{\"name\": \"emb\", \"type\": \"double\", \"dimension\": 2}]";
    assertEquals("The vector component delimiter ; occurs in the separator |;",
        assertThrows(IllegalArgumentException.class, () -> read(csv(", \"separator\": \"|;\"" + vector)))
            .getMessage());
    assertEquals(Character.valueOf('|'),
        read(csv(", \"separator\": \";\", \"vector_component_delimiter\": \"|\"" + vector))
            .getVectorComponentDelimiter());
    // without vector properties, and in a binary format, the delimiter is not used
    assertEquals(";", read(csv(", \"separator\": \";\"")).getSeparator());
    // A pgb config with the same separator and vector property still reads, and its name is null
    // because none was given.
    assertNull(read("{\"format\": \"pgb\", \"uri\": \"g.pgb\", \"separator\": \";\"" + vector + "}")
        .getName());
  }
}
