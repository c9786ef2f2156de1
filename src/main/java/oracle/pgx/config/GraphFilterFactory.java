package oracle.pgx.config;

import oracle.pgx.api.filter.EdgeFilter;
import oracle.pgx.api.filter.GraphFilter;
import oracle.pgx.api.filter.VertexFilter;

/**
 * Factory class to create GraphFilter instances from {@link FilterExpressionConfig} objects.
 */
public class GraphFilterFactory {

  /**
   * Empty private constructor for the factory method.
   */
  private GraphFilterFactory() {
  }

  /**
   * Create a GraphFilter instance from a {@link FilterExpressionConfig} object.
   *
   * @param filterConfig the config for the GraphFilter
   * @return an instance of GraphFilter
   * @throws IllegalArgumentException if the input is empty, or has unknown type
   * @throws UnsupportedOperationException if the filter is a union or intersection
   */
  public static GraphFilter createFromFilterExpressionConfig(FilterExpressionConfig filterConfig) {
    // Empty input and input without a type are rejected before the type is switched on.
    if (filterConfig.isEmpty() || filterConfig.getType() == null) {
      throw new IllegalArgumentException();
    }

    switch (filterConfig.getType()) {
      case EDGE:
        return new EdgeFilter(filterConfig.getExpression());
      case VERTEX:
        return new VertexFilter(filterConfig.getExpression());
      // Union and intersection types are recognized but never built. Any other unknown type throws
      // IllegalArgumentException. Neither exception carries a message.
      case UNION:
      case INTERSECTION:
        throw new UnsupportedOperationException();
      default:
        throw new IllegalArgumentException();
    }

  }
}
