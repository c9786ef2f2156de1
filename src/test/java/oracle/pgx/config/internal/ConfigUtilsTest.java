/*
 * Tests ConfigUtils, which moves passwords between a keystore and graph, provider and model
 * configs, masks them for display, and checks remote URIs against the engine's allowed locations.
 * Before each test, createKeystore writes a fresh PKCS12 file to a temporary directory and stores
 * its path in the keystore field, and every credential call reads that file. The helpers build
 * fixtures from single-quoted JSON: a partitioned graph with a graph-level JDBC login under alias
 * "db", an RDBMS provider with no credentials of its own, and an Elasticsearch provider with its
 * own "es" alias. Expected errors are compared with the ErrorMessages text for their key.
 */
package oracle.pgx.config.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Optional;
import javax.crypto.spec.SecretKeySpec;

import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.config.EntityProviderConfig;
import oracle.pgx.config.FileEntityProviderConfigBuilder;
import oracle.pgx.config.FileGraphConfigFactory;
import oracle.pgx.config.GraphConfig;
import oracle.pgx.config.PartitionedGraphConfig;
import oracle.pgx.config.PgNosqlGraphConfig;
import oracle.pgx.config.PgNosqlGraphConfigFactory;
import oracle.pgx.config.PgRdbmsGraphConfig;
import oracle.pgx.config.PgRdbmsGraphConfigFactory;
import oracle.pgx.config.PgxConfig;
import oracle.pgx.config.ProviderFormat;
import oracle.pgx.config.RdbmsEntityProviderConfigBuilder;
import oracle.pgx.config.mllib.DbModelLoadingConfiguration;
import oracle.pgx.config.mllib.DbModelRepositoryConfiguration;
import oracle.pgx.config.mllib.DbModelStoringConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigUtilsTest {

  /**
   * The same password protects each entry and the keystore file, and the tests pass it to every
   * credential call.
   */
  private static final char[] KEYSTORE_PASSWORD = "keystore-secret".toCharArray();
  private static final String URL = "jdbc:oracle:thin:@db:1521/orcl";

  /**
   * Reset for every test, because JUnit hands createKeystore a new temporary directory each time.
   */
  private String keystore;

  /** A PKCS12 keystore holding the passwords "db-pwd" under "db" and "es-pwd" under "es". */
  @BeforeEach
  void createKeystore(@TempDir Path dir) throws Exception {
    KeyStore store = KeyStore.getInstance("PKCS12");
    // Loading from a null stream creates an empty keystore that entries can be added to.
    store.load(null, null);
    KeyStore.PasswordProtection protection = new KeyStore.PasswordProtection(KEYSTORE_PASSWORD);
    // Each password is stored as the raw bytes of a secret key entry; "AES" only labels the key,
    // and the tests expect ConfigUtils to return those bytes as the password text.
    store.setEntry("db", new KeyStore.SecretKeyEntry(new SecretKeySpec("db-pwd".getBytes(StandardCharsets.UTF_8), "AES")),
        protection);
    store.setEntry("es", new KeyStore.SecretKeyEntry(new SecretKeySpec("es-pwd".getBytes(StandardCharsets.UTF_8), "AES")),
        protection);
    Path file = dir.resolve("keystore.p12");
    try (OutputStream out = Files.newOutputStream(file)) {
      store.store(out, KEYSTORE_PASSWORD);
    }
    keystore = file.toString();
  }

  /** JSON written with single quotes. */
  private static ByteArrayInputStream json(String text) {
    return new ByteArrayInputStream(text.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
  }

  /**
   * Splices the given provider JSON into the two arrays, so an empty string gives an empty
   * edge_providers list. The graph level carries the JDBC login with alias "db" and an
   * Elasticsearch URL.
   */
  private static PartitionedGraphConfig partitioned(String vertexProviders, String edgeProviders) throws IOException {
    return PartitionedGraphConfig.parse(json("{'name': 'g', 'jdbc_url': '" + URL + "', 'username': 'scott', "
        + "'keystore_alias': 'db', 'es_url': 'http://es:9200', 'vertex_providers': [" + vertexProviders + "], "
        + "'edge_providers': [" + edgeProviders + "]}"), true, null);
  }

  /**
   * PERSON gives no login, so it depends on the graph-level one, while COMPANY names its own user
   * and the "es" alias.
   */
  private static final String PERSON = "{'name': 'person', 'format': 'rdbms'}";
  private static final String COMPANY = "{'name': 'company', 'format': 'es', 'es_index_name': 'companies', "
      + "'username': 'elastic', 'keystore_alias': 'es'}";

  /**
   * Finds the value whose key's toKey() is "password" and gives null when there is no such entry,
   * so null means the provider holds no password at all.
   */
  private static Object password(EntityProviderConfig provider) {
    return provider.getValues().entrySet().stream().filter(e -> e.getKey().toKey().equals("password"))
        .map(e -> e.getValue()).findFirst().orElse(null);
  }

  @Test
  void injectsKeystorePasswordsIntoGraphConfigs() throws Exception {
    PgRdbmsGraphConfig rdbms = new PgRdbmsGraphConfigFactory(true).fromInputStream(
        json("{'format': 'pg', 'name': 'g', 'jdbc_url': '" + URL + "', 'username': 'scott', 'keystore_alias': 'db'}"));
    PgRdbmsGraphConfig withPassword =
        (PgRdbmsGraphConfig) ConfigUtils.createGraphConfigWithCredentials(rdbms, keystore, KEYSTORE_PASSWORD);
    assertEquals("db-pwd", withPassword.getValues().get(PgRdbmsGraphConfig.Field.PASSWORD));
    // With no keystore path, the same instance is expected back unchanged, not a copy.
    assertSame(rdbms, ConfigUtils.createGraphConfigWithCredentials(rdbms, null, KEYSTORE_PASSWORD));

    PgNosqlGraphConfig nosql = new PgNosqlGraphConfigFactory(true).fromInputStream(json(
        "{'format': 'pg', 'db_engine': 'nosql', 'name': 'g', 'hosts': ['h1:5000'], 'store_name': 'kv', "
        + "'keystore_alias': 'db'}"));
    PgNosqlGraphConfig nosqlWithPassword =
        (PgNosqlGraphConfig) ConfigUtils.createGraphConfigWithCredentials(nosql, keystore, KEYSTORE_PASSWORD);
    assertEquals("db-pwd", nosqlWithPassword.getValues().get(PgNosqlGraphConfig.Field.PASSWORD));
    // The NoSQL variant must also carry the keystore as a string attribute under
    // KEYSTORE_AS_STRING; the test checks only that it is not empty.
    assertFalse(((String) nosqlWithPassword.getAttributes().get(ConfigUtils.KEYSTORE_AS_STRING)).isEmpty());
  }

  @Test
  void aMissingKeystoreIsAnIOException(@TempDir Path dir) throws Exception {
    PgRdbmsGraphConfig rdbms = new PgRdbmsGraphConfigFactory(true).fromInputStream(
        json("{'format': 'pg', 'name': 'g', 'jdbc_url': '" + URL + "', 'username': 'scott', 'keystore_alias': 'db'}"));
    // A keystore path that does not exist must surface as a checked IOException.
    assertThrows(IOException.class, () -> ConfigUtils.createGraphConfigWithCredentials(rdbms,
        dir.resolve("no/such.p12").toString(), KEYSTORE_PASSWORD));
  }

  @Test
  void injectsAndMasksPasswordsOfPartitionedGraphsAndProviders() throws Exception {
    PartitionedGraphConfig config = partitioned(PERSON + ", " + COMPANY, "");
    PartitionedGraphConfig withPasswords =
        (PartitionedGraphConfig) ConfigUtils.createGraphConfigWithCredentials(config, keystore, KEYSTORE_PASSWORD);
    assertEquals("db-pwd", withPasswords.getValues().get(PartitionedGraphConfig.Field.PASSWORD));
    // The RDBMS provider gets no password entry of its own, since the graph-level field holds the
    // "db" password.
    assertNull(password(withPasswords.getVertexProviders().get(0)));
    assertEquals("es-pwd", password(withPasswords.getVertexProviders().get(1)));
    // Injecting into a single provider of the original config must give the same result as
    // injecting through the whole graph.
    assertEquals("es-pwd", password(ConfigUtils.createProviderConfigWithCredentials(keystore, KEYSTORE_PASSWORD,
        config.getVertexProviders().get(1))));

    // Masking replaces only passwords that exist: the graph field and COMPANY get the mask, and
    // PERSON stays without an entry.
    PartitionedGraphConfig masked = (PartitionedGraphConfig) ConfigUtils.createGraphConfigWithoutCredentials(withPasswords);
    assertEquals("*******", masked.getValues().get(PartitionedGraphConfig.Field.PASSWORD));
    assertNull(password(masked.getVertexProviders().get(0)));
    assertEquals("*******", password(masked.getVertexProviders().get(1)));
  }

  @Test
  void replacesKeystoreAliasesOfDatabaseModelConfigs() throws Exception {
    DbModelLoadingConfiguration loading = new DbModelLoadingConfiguration();
    loading.setKeystoreAlias("db");
    // The model config methods change their argument in place rather than returning a copy, so the
    // assertions read the same objects.
    ConfigUtils.modifyModelLoadingConfigWithCredentials(keystore, KEYSTORE_PASSWORD, loading);
    DbModelStoringConfiguration storing = new DbModelStoringConfiguration();
    storing.setKeystoreAlias("es");
    ConfigUtils.modifyModelStoringConfigWithCredentials(keystore, KEYSTORE_PASSWORD, storing);
    DbModelRepositoryConfiguration repository = new DbModelRepositoryConfiguration();
    repository.setKeystoreAlias("db");
    ConfigUtils.modifyModelRepositoryConfigWithCredentials(keystore, KEYSTORE_PASSWORD, repository);

    assertEquals("db-pwd", loading.getPassword());
    assertEquals("es-pwd", storing.getPassword());
    assertEquals("db-pwd", repository.getPassword());
    // After the password is filled in, each alias is cleared, so it cannot be resolved a second
    // time.
    assertNull(loading.getKeystoreAlias());
    assertNull(storing.getKeystoreAlias());
    assertNull(repository.getKeystoreAlias());
  }

  @Test
  void reportsRemoteLocationsOutsideTheAllowedOnes() throws Exception {
    // The engine permits remote loading from only one location prefix.
    PgxConfig engine = PgxConfig.parse(json("{'allowed_remote_loading_locations': ['https://data.example.com/graphs']}"),
        false, null);
    String city = "{'name': 'city', 'format': 'csv', 'uri': 'cities.csv'}";
    String livesIn = "{'name': 'lives_in', 'format': 'csv', 'uri': '%s', 'source_vertex_provider': 'city', "
        + "'destination_vertex_provider': 'city'}";
    // An empty Optional means every URI was accepted; the vertex provider's relative cities.csv is
    // not refused.
    assertEquals(Optional.empty(), ConfigUtils.sanitizeUris(
        partitioned(city, String.format(livesIn, "https://data.example.com/graphs/e.csv")), engine));

    // This URI starts with the allowed prefix as text but leaves it through "..", so the expected
    // refusal shows that a plain string prefix match is not enough.
    String outside = "https://data.example.com/graphs/../private/e.csv";
    Optional<IllegalArgumentException> refused =
        ConfigUtils.sanitizeUris(partitioned(city, String.format(livesIn, outside)), engine);
    // The message is formatted with the refused URI, and get() would fail the test if nothing had
    // been refused.
    assertEquals(ErrorMessages.getMessage("REMOTE_LOADING_LOCATION_NOT_ALLOWED", outside), refused.get().getMessage());

    GraphConfig fileGraph = new FileGraphConfigFactory(true).fromInputStream(json("{'format': 'csv', "
        + "'vertex_uris': ['file:/data/v.csv'], 'edge_uris': ['hdfs://cluster/e.csv']}"));
    // A file graph with file: and hdfs: URIs is expected to produce a refusal; the test does not
    // check which URI it names.
    assertTrue(ConfigUtils.sanitizeUris(fileGraph, engine).isPresent());
  }

  @Test
  void providerPropertiesAreValidated() {
    // Adding a second property with the same name fails in build(), and the message names the
    // duplicate.
    assertEquals(ErrorMessages.getMessage("PROPERTY_ALREADY_DEFINED_IN_CONFIG", "age"),
        assertThrows(IllegalArgumentException.class, () -> new RdbmsEntityProviderConfigBuilder().setName("person")
            .addProperty("age", PropertyType.INTEGER).addProperty("age", PropertyType.LONG).build()).getMessage());
    // An RDBMS provider refuses vector properties, and its format name "rdbms" appears in the
    // message.
    assertEquals(ErrorMessages.getMessage("VECTOR_PROPERTIES_NOT_SUPPORTED", "rdbms"),
        assertThrows(IllegalArgumentException.class, () -> new RdbmsEntityProviderConfigBuilder().setName("person")
            .addVectorProperty("embedding", PropertyType.FLOAT, 3).build()).getMessage());
    // file providers load vector properties
    assertEquals(3, new FileEntityProviderConfigBuilder().setFormat(ProviderFormat.CSV).setName("person")
        .addVectorProperty("embedding", PropertyType.FLOAT, 3).build().getProps().get(0).getDimension());
  }
}
