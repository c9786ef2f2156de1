/*
 * Tests a graph config whose vertices and edges come from separate providers, each with its own
 * format: rdbms tables, es indexes and csv or pgb files. Provider fragments are written with
 * single quotes, placed by graph() under shared graph-level settings, and then parsed by parse()
 * or read from a temporary file. The tests cover connection settings inherited from the graph,
 * default key types and id strategies, equality of parsed, built and round-tripped configs,
 * editing provider lists on the builder, and the exact messages of refused configurations.
 */
package oracle.pgx.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import oracle.pgx.common.types.IdStrategy;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ErrorMessages;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

class PartitionedGraphConfigTest {

  private static final String URL = "jdbc:oracle:thin:@db:1521/orcl";

  /**
   * Vertex provider without its own connection settings, so its URL, user and prefetch size must
   * come from SETTINGS.
   */
  private static final String PERSON = "{'name': 'person', 'format': 'rdbms', 'database_table_name': 'PERSONS', "
      + "'key_column': 'ID', 'props': [{'name': 'age', 'type': 'integer'}]}";
  /**
   * The es provider gives no key type, which the builder test sets explicitly to INTEGER to match
   * the default it gets here.
   */
  private static final String COMPANY = "{'name': 'company', 'format': 'es', 'es_index_name': 'companies', "
      + "'key_field': 'cid', 'props': [{'name': 'revenue', 'type': 'double'}]}";
  /**
   * File columns are addressed by position: the key is column 0 and cname is column 1.
   */
  private static final String CITY = "{'name': 'city', 'format': 'csv', 'uri': 'cities.csv', 'key_column': 0, "
      + "'props': [{'name': 'cname', 'type': 'string', 'column': 1}]}";
  /**
   * Edge provider that overrides only the username; everything else it needs for the connection
   * comes from the graph.
   */
  private static final String WORKS_AT = "{'name': 'works_at', 'format': 'rdbms', 'database_table_name': 'WORKS', "
      + "'source_vertex_provider': 'person', 'destination_vertex_provider': 'company', 'source_column': 'PID', "
      + "'destination_column': 'CID', 'username': 'alice'}";
  /**
   * Edge provider linking person to city through file columns 0 and 1.
   */
  private static final String LIVES_IN = "{'name': 'lives_in', 'format': 'csv', 'uri': 'lives_in.csv', "
      + "'source_vertex_provider': 'person', 'destination_vertex_provider': 'city', 'source_column': 0, "
      + "'destination_column': 1}";

  /** Graph-level JDBC and ES settings that the providers without their own inherit. */
  private static final String SETTINGS = "'name': 'social', 'jdbc_url': '" + URL + "', 'username': 'scott', "
      + "'es_url': 'http://es:9200', 'max_prefetched_rows': 500";

  /** JSON written with single quotes. */
  private static ByteArrayInputStream json(String text) {
    return new ByteArrayInputStream(text.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
  }

  /**
   * more is spliced directly after the settings, so a non-empty value must begin with a comma;
   * either provider list may be empty.
   */
  private static String graph(String vertexProviders, String edgeProviders, String more) {
    return "{" + SETTINGS + more + ", 'vertex_providers': [" + vertexProviders + "], 'edge_providers': ["
        + edgeProviders + "]}";
  }

  /**
   * No directory is passed here, unlike the file-based read, where the file's directory is given.
   */
  private static PartitionedGraphConfig parse(String text) throws IOException {
    return PartitionedGraphConfig.parse(json(text), true, null);
  }

  private static List<String> names(List<EntityProviderConfig> providers) {
    return providers.stream().map(EntityProviderConfig::getName).collect(Collectors.toList());
  }

  /**
   * Requires both an IllegalArgumentException and an exact message, so any change to a message
   * text breaks these tests.
   */
  private static void assertRefused(String message, Executable call) {
    assertEquals(message, assertThrows(IllegalArgumentException.class, call).getMessage());
  }

  @Test
  void readsRdbmsEsAndCsvProvidersFromJson(@TempDir Path dir) throws Exception {
    Path file = dir.resolve("graph.json");
    // The file gets real double-quoted JSON because fromFilePath reads it directly, without the
    // json() helper.
    Files.write(file, graph(PERSON + ", " + COMPANY + ", " + CITY, WORKS_AT + ", " + LIVES_IN, "")
        .replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    PartitionedGraphConfig read = GraphConfigFactory.forPartitioned().fromFilePath(file.toString());
    // Reading by path must match parsing the same stream with the file's directory, which is what
    // makes the relative uri below resolve under dir.
    assertEquals(read, PartitionedGraphConfig.parse(Files.newInputStream(file), true, dir.toString()));

    // The casts rely on providers keeping their JSON order and on each format mapping to its own
    // config class.
    RdbmsEntityProviderConfig person = (RdbmsEntityProviderConfig) read.getVertexProviders().get(0);
    EsEntityProviderConfig company = (EsEntityProviderConfig) read.getVertexProviders().get(1);
    FileEntityProviderConfig city = (FileEntityProviderConfig) read.getVertexProviders().get(2);
    RdbmsEntityProviderConfig worksAt = (RdbmsEntityProviderConfig) read.getEdgeProviders().get(0);
    FileEntityProviderConfig livesIn = (FileEntityProviderConfig) read.getEdgeProviders().get(1);

    // connection settings a provider does not give itself come from the graph
    assertEquals(URL, person.getJdbcUrl(read));
    assertEquals("scott", person.getUsername(read));
    assertEquals(500, person.getMaxPrefetchedRows(read));
    // works_at's own username wins over the graph's scott.
    assertEquals("alice", worksAt.getUsername(read));
    assertEquals("http://es:9200", company.getEsUrl(read));
    // The relative uri cities.csv is resolved against the directory of the config file.
    assertEquals(dir.resolve("cities.csv").toString(), city.getUri());
    assertEquals(0, city.getKeyColumn());

    // vertex providers default to INTEGER keys with a key mapping, edge providers to LONG keys without
    assertEquals(IdType.INTEGER, company.getKeyType());
    assertTrue(person.isKeyMappingEnabled());
    assertEquals(IdType.LONG, livesIn.getKeyType());
    assertFalse(livesIn.isKeyMappingEnabled());
    // The destination key type follows city, a vertex provider, so it is INTEGER even though the
    // edge's own key type is LONG.
    assertEquals(IdType.INTEGER, livesIn.getDestinationVertexKeyType());
    // With vertex keys and a key mapping the vertices use their keys as ids, while edges without
    // keys get generated ids.
    assertEquals(IdStrategy.KEYS_AS_IDS, read.getValidatedVertexIdStrategy());
    assertEquals(IdType.INTEGER, read.getValidatedVertexIdType());
    assertEquals(IdStrategy.UNSTABLE_GENERATED_IDS, read.getValidatedEdgeIdStrategy());
    assertEquals(IdType.LONG, read.getValidatedEdgeIdType());
  }

  @Test
  void buildsTheSameConfigWithBuildersAndRoundTrips() throws Exception {
    // Mirrors the JSON fragments one by one; only company's INTEGER key type is stated, while the
    // other providers rely on the defaults that parsing also applies.
    PartitionedGraphConfig built = new PartitionedGraphConfigBuilder().setName("social").setJdbcUrl(URL)
        .setUsername("scott").setEsUrl("http://es:9200").setMaxPrefetchedRows(500)
        .addVertexProvider(new RdbmsEntityProviderConfigBuilder().setName("person").setDatabaseTableName("PERSONS")
            .setKeyColumn("ID").addProperty("age", PropertyType.INTEGER))
        .addVertexProvider(new EsEntityProviderConfigBuilder().setName("company").setEsIndexName("companies")
            .setKeyField("cid").setKeyType(IdType.INTEGER).addProperty("revenue", PropertyType.DOUBLE))
        .addVertexProvider(new FileEntityProviderConfigBuilder().setFormat(ProviderFormat.CSV).setName("city")
            .setUri("cities.csv").setKeyColumn(0).addProperty("cname", PropertyType.STRING, null, 1))
        .addEdgeProvider(new RdbmsEntityProviderConfigBuilder().setName("works_at").setDatabaseTableName("WORKS")
            .setSourceVertexProvider("person").setDestinationVertexProvider("company").setSourceColumn("PID")
            .setDestinationColumn("CID").setUsername("alice"))
        .addEdgeProvider(new FileEntityProviderConfigBuilder().setFormat(ProviderFormat.CSV).setName("lives_in")
            .setUri("lives_in.csv").setSourceVertexProvider("person").setDestinationVertexProvider("city")
            .setSourceColumn(0).setDestinationColumn(1))
        .build();
    // Builder and parser must agree, including the unresolved uri cities.csv, since parse passes
    // no directory.
    assertEquals(parse(graph(PERSON + ", " + COMPANY + ", " + CITY, WORKS_AT + ", " + LIVES_IN, "")), built);

    // the round trip keeps the keystore alias, the prepared queries and the redaction settings too
    PartitionedGraphConfig read = parse(graph(PERSON + ", " + COMPANY, WORKS_AT, ", 'keystore_alias': 'db', "
        + "'prepared_queries': [{'query': 'SELECT * FROM T WHERE ID = ?', 'arguments': [7]}], "
        + "'redaction_rules': [{'name': 'hide', 'replacement': '***'}], "
        + "'rules_mapping': [{'rule_name': 'hide', 'entity_type': 'vertex', 'property': 'age'}]"));
    // The copy must keep keystore alias, prepared queries, redaction rules and rule mappings,
    // which equals and hashCode both have to include.
    PartitionedGraphConfig copy = read.toGraphConfigBuilder().build();
    assertEquals(read, copy);
    assertEquals("db", copy.getKeystoreAlias());
    assertEquals(read.hashCode(), copy.hashCode());
  }

  /** An RDBMS provider builder with a table name, which a copy of its config keeps unchanged. */
  private static RdbmsEntityProviderConfigBuilder table(String name) {
    // The table name is the provider name in upper case, for example a becomes A.
    return new RdbmsEntityProviderConfigBuilder().setName(name).setDatabaseTableName(name.toUpperCase());
  }

  @Test
  void addsRemovesAndClearsProviders() throws Exception {
    // Edge from a to c, so removing b leaves every endpoint it names still present.
    EntityProviderConfig edge = table("e").setSourceVertexProvider("a").setDestinationVertexProvider("c").build();
    // Removing b from the three set providers leaves a and c in their original order.
    PartitionedGraphConfigBuilder builder = new PartitionedGraphConfigBuilder().setName("g").setJdbcUrl(URL)
        .setVertexProviders(table("a"), table("b"), table("c"))
        .removeVertexProvider("b")
        .addEdgeProvider(edge);
    PartitionedGraphConfig config = builder.build();
    assertEquals(Arrays.asList("a", "c"), names(config.getVertexProviders()));
    assertEquals(edge, config.getEdgeProviders().get(0));

    // This removal changes the builder itself, so the next line sets the edge list again before
    // comparing.
    assertTrue(builder.removeEdgeProvider("e").build().getEdgeProviders().isEmpty());
    // Clearing and re-adding the vertex providers taken from the built config must rebuild an
    // equal config.
    builder.setEdgeProviders(Arrays.asList(edge)).clearVertexProviders().setVertexProviders(config.getVertexProviders());
    assertEquals(config, builder.build());
    // A graph with neither vertex nor edge providers is refused at build time.
    assertRefused(ErrorMessages.getMessage("CANNOT_SKIP_BOTH_EDGES_VERTICES"),
        () -> builder.clearVertexProviders().clearEdgeProviders().build());
  }

  @Test
  void refusesInconsistentProviders() throws Exception {
    // person and employee share the label Person, but age is integer in one and long in the other.
    String person = "{'name': 'person', 'format': 'rdbms', 'label': 'Person', 'props': [{'name': 'age', 'type': 'integer'}]}";
    String employee = "{'name': 'employee', 'format': 'rdbms', 'label': 'Person', 'props': [{'name': 'age', 'type': 'long'}]}";
    // The destination nobody names no vertex provider.
    String knows = "{'name': 'knows', 'format': 'rdbms', 'source_vertex_provider': 'person', "
        + "'destination_vertex_provider': 'nobody'}";
    assertRefused(ErrorMessages.getMessage("GRAPH_EDGE_TABLE_WRONG_DEST_TABLE_NAME", "knows", "nobody"),
        () -> parse(graph(person, knows, "")));
    assertRefused(ErrorMessages.getMessage("GRAPH_TABLE_NAMES_MUST_BE_UNIQUE", "person"),
        () -> parse(graph(person + ", " + person, "", "")));
    // Stripping http: from the graph's es_url leaves //es:9200, which is refused with the no
    // protocol message that java.net.URL gives for a missing scheme.
    assertRefused("no protocol: //es:9200", () -> parse(graph(COMPANY, "", "").replace("http:", "")));

    // one label: the property sets must agree; other labels: a property name keeps one type
    assertRefused(ErrorMessages.getMessage("INCOMPATIBLE_PROVIDERS", "employee", "person"),
        () -> parse(graph(person + ", " + employee, "", "")));
    // Only the prefix is compared, because the message goes on past the empty last argument with
    // details not checked here.
    assertTrue(assertThrows(IllegalArgumentException.class,
        () -> parse(graph(person + ", " + employee.replace("'Person'", "'Employee'"), "", ""))).getMessage()
        .startsWith(ErrorMessages.getMessage("CONFLICTING_PROPERTY_TYPES", "age", "")));
    // keyed providers must agree on the key type; without an explicit vertex id type only resolving it fails
    PartitionedGraphConfig mixedKeys = parse(graph(person + ", "
        + PERSON.replace("'person'", "'other'").replace("'ID'", "'ID', 'key_type': 'long'"), "", ""));
    assertTrue(assertThrows(IllegalArgumentException.class, mixedKeys::getValidatedVertexIdType).getMessage()
        .startsWith(ErrorMessages.getMessage("CONFLICTING_KEY_TYPES", "")));

    // creating missing vertices is refused for the graph and for each edge provider
    String worksAt = "{'name': 'works_at', 'format': 'rdbms', 'source_vertex_provider': 'person', "
        + "'destination_vertex_provider': 'person'";
    // Graph-level error handling with create_vertex is refused.
    assertRefused(ErrorMessages.getMessage("CREATE_VERTEX_NOT_ALLOWED"), () -> parse(graph(person, worksAt + "}",
        ", 'error_handling': {'on_missing_vertex': 'create_vertex'}")));
    // The same refusal holds inside a single edge provider, here for create_vertex_log.
    assertRefused(ErrorMessages.getMessage("CREATE_VERTEX_NOT_ALLOWED"), () -> parse(graph(person,
        worksAt + ", 'error_handling': {'on_missing_vertex': 'create_vertex_log'}}", "")));
  }

  @Test
  void readsOneProviderOfAnyFormat() throws Exception {
    // The factory picks the config class from each fragment's format field.
    AnyFormatEntityProviderConfigFactory factory = new AnyFormatEntityProviderConfigFactory(true);
    assertSame(RdbmsEntityProviderConfig.class, factory.fromInputStream(json(PERSON)).getClass());
    assertSame(EsEntityProviderConfig.class, factory.fromInputStream(json(COMPANY)).getClass());
    // Replacing csv' changes both the format and the uri, which becomes cities.pgb, and the file
    // config class serves pgb too.
    EntityProviderConfig pgb = factory.fromInputStream(json(CITY.replace("csv'", "pgb'")));
    assertSame(FileEntityProviderConfig.class, pgb.getClass());
    assertEquals(ProviderFormat.PGB, pgb.getFormat());

    assertRefused(ErrorMessages.getMessage("UNSUPPORTED_FORMAT", "xml"),
        () -> factory.fromInputStream(json(PERSON.replace("rdbms", "xml"))));
    // With the format removed, the message names the provider that lacks one.
    assertRefused(ErrorMessages.getMessage("TABLE_FORMAT_NOT_FOUND", "person"),
        () -> factory.fromInputStream(json(PERSON.replace("'format': 'rdbms', ", ""))));
    // A factory bound to one format refuses any other, even one that the any-format factory
    // accepts.
    assertRefused(ErrorMessages.getMessage("UNSUPPORTED_FORMAT", "csv"),
        () -> new EsEntityProviderConfigFactory(true).fromInputStream(json(CITY)));
  }
}
