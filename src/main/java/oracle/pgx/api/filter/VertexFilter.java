package oracle.pgx.api.filter;

/**
 * A filter whose expression is evaluated on each vertex.
 */
public class VertexFilter extends GraphFilterWithExpression {

  public VertexFilter(String filterExpression) {
    super(FilterType.VERTEX, filterExpression);
  }
}
