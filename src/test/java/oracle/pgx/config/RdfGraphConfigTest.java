/*
 * Checks that an RDF graph config read from a JSON file resolves its relative uri against that
 * file's directory, while the builder keeps the uri as given and survives a round trip through
 * toGraphConfigBuilder.
 */
package oracle.pgx.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RdfGraphConfigTest {

  @Test
  void readsAndBuildsRdfGraph(@TempDir Path dir) throws IOException {
    Path file = dir.resolve("rdf.json");
    Files.writeString(file, "{\"format\": \"rdf\", \"name\": \"triples\", \"uri\": \"graph.nt\"}");

    RdfGraphConfig read = assertInstanceOf(RdfGraphConfig.class,
        GraphConfigFactory.forAnyFormat().fromFilePath(file.toString()));
    // graph.nt sits beside rdf.json, so it resolves to dir/graph.nt.
    assertEquals(dir.resolve("graph.nt").toString(), read.getUri());
    assertEquals("triples", read.getName());

    // No name is set here, and the uri stays relative because no file directory is involved.
    RdfGraphConfig built = GraphConfigBuilder.forRdf().setUri("graph.nt").build();
    assertEquals("graph.nt", built.getUri());
    assertEquals(built, built.toGraphConfigBuilder().build());
  }

}
