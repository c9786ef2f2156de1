/*
 * Tests conversion between graph filter objects and filter expression configs, and reading the
 * loading filter from a file graph config. The two factories undo each other for vertex and edge
 * filters. A filter config parsed with type union cannot become a graph filter. A graph config
 * offers its filter as an Optional, empty when the loading section has none.
 */
package oracle.pgx.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Optional;

import oracle.pgx.api.filter.EdgeFilter;
import oracle.pgx.api.filter.FilterType;
import oracle.pgx.api.filter.GraphFilter;
import oracle.pgx.api.filter.VertexFilter;
import org.junit.jupiter.api.Test;

class LoadingFilterTest {

  private static FileGraphConfig read(String json) throws IOException {
    return new FileGraphConfigFactory(true)
        .fromInputStream(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
  }

  @Test
  void convertsFiltersToConfigsAndBack() {
    // The config records the filter type as VERTEX and keeps the expression text unchanged, so
    // converting back yields an equal VertexFilter.
    FilterExpressionConfig config =
        FilterExpressionConfigFactory.createFromGraphFilter(new VertexFilter("vertex.age > 30"));
    assertEquals(FilterType.VERTEX, config.getType());
    assertEquals("vertex.age > 30", config.getExpression());
    assertEquals(new VertexFilter("vertex.age > 30"), GraphFilterFactory.createFromFilterExpressionConfig(config));

    GraphFilter edge = GraphFilterFactory.createFromFilterExpressionConfig(
        FilterExpressionConfigFactory.createFromGraphFilter(new EdgeFilter("edge.w < 1")));
    assertEquals(new EdgeFilter("edge.w < 1"), edge);

    // The type union passes parsing, and only the conversion to a graph filter throws.
    assertThrows(UnsupportedOperationException.class, () -> GraphFilterFactory.createFromFilterExpressionConfig(
        FilterExpressionConfig.parse(Collections.singletonMap("type", "union"), true, null)));
  }

  @Test
  void graphConfigGivesItsLoadingFilter() throws IOException {
    FileGraphConfig filtered = read("{\"format\": \"edge_list\", \"uri\": \"g.el\","
        + " \"loading\": {\"filter\": {\"type\": \"edge\", \"expression\": \"edge.w < 1\"}}}");
    // The filter nested under loading comes back as an EdgeFilter, and it survives the builder
    // round trip.
    assertEquals(Optional.of(new EdgeFilter("edge.w < 1")), filtered.getLoadingFilter());
    assertEquals(filtered, filtered.toGraphConfigBuilder().build());

    assertEquals(Optional.empty(), read("{\"format\": \"edge_list\", \"uri\": \"g.el\"}").getLoadingFilter());
    // a filter with an expression but no type is refused, not a NullPointerException
    FileGraphConfig untyped = read("{\"format\": \"edge_list\", \"uri\": \"g.el\","
        + " \"loading\": {\"filter\": {\"expression\": \"edge.w < 1\"}}}");
    assertThrows(IllegalArgumentException.class, untyped::getLoadingFilter);
    // A misspelled expression key, unlike a missing type, is refused as soon as the config is
    // read.
    assertThrows(IllegalArgumentException.class, () -> read("{\"format\": \"edge_list\", \"uri\": \"g.el\","
        + " \"loading\": {\"filter\": {\"type\": \"vertex\", \"expr\": \"x\"}}}"));
  }
}
