/*
 * Tests the graph configs that load a property graph from a database engine: rdbms, nosql and
 * hbase. Each engine's config is read by its factory from JSON written with single quotes, built
 * with GraphConfigBuilder, and the two results are compared; hbase is also read from Properties.
 * Further tests pin the defaults each engine fills in, the round trip through toGraphConfigBuilder
 * with a password set, the rules an rdbms config must pass (connection, views, automatic refresh),
 * the refusal of vertex id types other than long, and password masking in toString.
 */
package oracle.pgx.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import oracle.pgx.common.types.IdType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class PgGraphConfigTest {

  private static final String URL = "jdbc:oracle:thin:@db:1521/orcl";

  /** JSON written with single quotes. */
  private static ByteArrayInputStream json(String text) {
    return new ByteArrayInputStream(text.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
  }

  /**
   * Wraps the given fields after format pg and name g, so fields must not start with a comma and
   * may be empty.
   */
  private static PgRdbmsGraphConfig rdbms(String fields) throws IOException {
    return new PgRdbmsGraphConfigFactory(true).fromInputStream(json("{'format': 'pg', 'name': 'g', " + fields + "}"));
  }

  private static void assertRefused(String message, Executable call) {
    assertEquals(message, assertThrows(IllegalArgumentException.class, call).getMessage());
  }

  @Test
  void readsAndBuildsRdbmsConfig() throws Exception {
    PgRdbmsGraphConfig read = rdbms("'jdbc_url': '" + URL + "', 'username': 'scott', 'keystore_alias': 'db', "
        + "'vertices_view_name': 'v', 'edges_view_name': 'e'");
    // None of these are in the JSON: the engine, the LONG vertex id type and 8 connections are all
    // defaults.
    assertEquals(DbEngine.RDBMS, read.getDbEngine());
    assertEquals(IdType.LONG, read.getVertexIdType());
    assertEquals(8, read.getMaxNumConnections());

    PgRdbmsGraphConfig built = GraphConfigBuilder.forPropertyGraphRdbms().setName("g").setJdbcUrl(URL)
        .setUsername("scott").setKeystoreAlias("db").setVerticesViewName("v").setEdgesViewName("e").build();
    assertEquals(read, built);
    assertEquals(read.hashCode(), built.hashCode());
  }

  @Test
  void readsAndBuildsNosqlConfig() throws Exception {
    // request_timeout_ms 2000 must equal setRequestTimeout(2, SECONDS) below, so the builder
    // stores the timeout in milliseconds or compares it that way.
    PgNosqlGraphConfig read = new PgNosqlGraphConfigFactory(true).fromInputStream(json(
        "{'format': 'pg', 'db_engine': 'nosql', 'name': 'g', 'hosts': ['h1:5000'], 'store_name': 'kv', "
        + "'request_timeout_ms': 2000}"));
    PgNosqlGraphConfig built = GraphConfigBuilder.forPropertyGraphNosql().setName("g")
        .setHosts(Arrays.asList("h1:5000")).setStoreName("kv").setRequestTimeout(2, TimeUnit.SECONDS).build();
    assertEquals(read, built);
    assertEquals(DbEngine.NOSQL, built.getDbEngine());
    // Without db_engine the nosql factory still yields NOSQL.
    assertEquals(DbEngine.NOSQL, new PgNosqlGraphConfigFactory(true).fromInputStream(
        json("{'format': 'pg', 'name': 'g', 'hosts': ['h1:5000'], 'store_name': 'kv'}")).getDbEngine());
    assertEquals(IdType.LONG, built.getVertexIdType());
  }

  @Test
  void readsAndBuildsHbaseConfig() throws Exception {
    PgHbaseGraphConfig read = new PgHbaseGraphConfigFactory(true).fromInputStream(
        json("{'format': 'pg', 'db_engine': 'hbase', 'name': 'g', 'zk_quorum': 'zk1', 'zk_client_port': 2182}"));
    PgHbaseGraphConfig built = GraphConfigBuilder.forPropertyGraphHbase().setName("g").setZkQuorum("zk1")
        .setZkClientPort(2182).build();
    assertEquals(read, built);
    assertEquals(DbEngine.HBASE, built.getDbEngine());
    // Likewise the hbase factory sets HBASE when db_engine is missing.
    assertEquals(DbEngine.HBASE, new PgHbaseGraphConfigFactory(true).fromInputStream(
        json("{'format': 'pg', 'name': 'g', 'zk_quorum': 'zk1'}")).getDbEngine());

    // Properties: the factory puts LONG under vertex_id_type there too.
    Properties props = new Properties();
    props.setProperty("format", "pg");
    props.setProperty("db_engine", "hbase");
    props.setProperty("name", "g");
    props.setProperty("zk_quorum", "zk1");
    props.setProperty("zk_client_port", "2182");
    // zk_client_port arrives as the string 2182 and must still give a config equal to the JSON
    // one.
    assertEquals(read, new PgHbaseGraphConfigFactory(true).fromProperties(props));
  }

  @Test
  void builtConfigsSurviveRoundTripWithPassword() {
    // Each engine must carry password and the engine-specific settings through
    // toGraphConfigBuilder unchanged.
    PgRdbmsGraphConfig rdbms = GraphConfigBuilder.forPropertyGraphRdbms().setName("g").setJdbcUrl(URL)
        .setPassword("pw").setOwner("o").setMaxPrefetchedRows(5).build();
    assertEquals(rdbms, rdbms.toGraphConfigBuilder().build());

    PgNosqlGraphConfig nosql = GraphConfigBuilder.forPropertyGraphNosql().setName("g")
        .setHosts(Arrays.asList("h")).setStoreName("kv").setPassword("pw").build();
    assertEquals(nosql, nosql.toGraphConfigBuilder().build());

    PgHbaseGraphConfig hbase = GraphConfigBuilder.forPropertyGraphHbase().setName("g").setZkQuorum("zk")
        .setPassword("pw").setKeytab("k").setSplitsPerRegion(3).build();
    PgHbaseGraphConfig copy = hbase.toGraphConfigBuilder().build();
    assertEquals(hbase, copy);
    // splits per region is checked directly, since equality alone would not show which field
    // carried it.
    assertEquals(3, copy.getSplitsPerRegion());
  }

  @Test
  void rdbmsConnectionRules() throws Exception {
    // A JDBC URL with neither keystore alias nor password has no way to log in.
    assertRefused("A JDBC URL needs a keystore alias or a password", () -> rdbms("'jdbc_url': '" + URL + "'"));
    // A data source id excludes all the other connection fields.
    assertRefused("A data source id cannot be combined with a JDBC URL, a username or a keystore alias",
        () -> rdbms("'jdbc_url': '" + URL + "', 'keystore_alias': 'a', 'data_source_id': 'ds'"));
    // A URL of a different JDBC driver is refused even with an alias.
    assertRefused("The JDBC URL jdbc:mysql://db is not valid",
        () -> rdbms("'jdbc_url': 'jdbc:mysql://db', 'keystore_alias': 'a'"));
    assertEquals("ds", rdbms("'data_source_id': 'ds'").getDataSourceId());
    // Has no assertion; it passes as long as build accepts an upper-case URL with a password.
    GraphConfigBuilder.forPropertyGraphRdbms().setName("g").setJdbcUrl("JDBC:ORACLE:THIN:@db").setPassword("p").build();
  }

  @Test
  void rdbmsViewRules() {
    // The two view names go together: one alone is refused, whichever it is.
    assertRefused("Both the vertices view and the edges view should be specified, or neither",
        () -> rdbms("'vertices_view_name': 'v'"));
    assertRefused("Both the vertices view and the edges view should be specified, or neither",
        () -> rdbms("'edges_view_name': 'e'"));
    assertRefused("The name of the vertices view is not valid",
        () -> rdbms("'vertices_view_name': 'v; drop table x', 'edges_view_name': 'e'"));
    // '1e' begins with a digit and is refused; the expected message names only the edges view.
    assertRefused("The name of the edges view is not valid",
        () -> rdbms("'vertices_view_name': 's.v', 'edges_view_name': '1e'"));
  }

  @Test
  void rdbmsAutoRefreshRules() throws Exception {
    String keys = "'create_vertex_id_index': true, 'create_edge_id_index': true, ";
    // Left open so each case adds its intervals and the closing braces; it sets both id indexes,
    // which delta updates need.
    String ok = "'data_source_id': 'ds', 'loading': {'auto_refresh': true, " + keys;
    assertTrue(rdbms(ok + "'fetch_interval_sec': 60, 'update_interval_sec': 60}").getLoading().isAutoRefresh());
    // A fetch interval of 0 is allowed, and an update threshold can stand in for the update
    // interval.
    rdbms(ok + "'fetch_interval_sec': 0, 'update_threshold': 500}");

    assertRefused("The value of fetch_interval_sec cannot be negative",
        () -> rdbms(ok + "'fetch_interval_sec': -1, 'update_interval_sec': 60}"));
    assertRefused("The value of update_interval_sec cannot be negative",
        () -> rdbms(ok + "'fetch_interval_sec': 1, 'update_interval_sec': -2}"));
    assertRefused("At least one of update_interval_sec and update_threshold needs to be set",
        () -> rdbms(ok + "'fetch_interval_sec': 1}"));
    // An update every 30 seconds cannot come before a fetch every 60.
    assertRefused("The update interval cannot be smaller than the fetch interval",
        () -> rdbms(ok + "'fetch_interval_sec': 60, 'update_interval_sec': 30}"));
    // Only the edge id index is set, so vertex changes cannot be matched.
    assertRefused("Delta updates need create_vertex_id_mapping or create_vertex_id_index to be enabled",
        () -> rdbms("'data_source_id': 'ds', 'loading': {'auto_refresh': true, 'fetch_interval_sec': 1, "
            + "'update_interval_sec': 1, 'create_edge_id_index': true}"));
    // Without a data source id or a JDBC URL there are no credentials to refresh with.
    assertRefused("A graph cannot be refreshed automatically without database credentials",
        () -> rdbms("'loading': {'auto_refresh': true, " + keys + "'fetch_interval_sec': 1, 'update_interval_sec': 1}"));
  }

  @Test
  void vertexIdTypeOtherThanLongIsRefused() {
    String message = "The vertex id type integer is not supported: only long is";
    // The builder refuses the type in the setter itself, before build is ever called.
    assertRefused(message, () -> GraphConfigBuilder.forPropertyGraphHbase().setVertexIdType(IdType.INTEGER));
    assertRefused(message, () -> rdbms("'data_source_id': 'ds', 'vertex_id_type': 'integer'"));
    // The alias counts as a given value, so LONG is not put in.
    assertRefused(message, () -> new PgNosqlGraphConfigFactory(false).fromInputStream(
        json("{'format': 'pg', 'name': 'g', 'hosts': ['h'], 'store_name': 'kv', 'node_id_type': 'integer'}")));
  }

  @Test
  void toStringMasksPassword() {
    PgRdbmsGraphConfig config = GraphConfigBuilder.forPropertyGraphRdbms().setName("g").setJdbcUrl(URL)
        .setPassword("secret").build();
    assertFalse(config.toString().contains("secret"));
    // The password is replaced by seven asterisks in the JSON text that toString returns.
    assertTrue(config.toString().contains("\"password\":\"*******\""));
    // toString(false) leaves the password in place.
    assertTrue(config.toString(false).contains("secret"));
    assertTrue(GraphConfigBuilder.forPropertyGraphHbase().setName("g").setZkQuorum("zk").setPassword("secret")
        .build().toString().contains("*******"));
  }
}
