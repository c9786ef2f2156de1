package oracle.pgx.api.filter;

/**
 * A filter whose expression is evaluated on each edge.
 */
public class EdgeFilter extends GraphFilterWithExpression {

  public EdgeFilter(String filterExpression) {
    super(FilterType.EDGE, filterExpression);
  }
}
