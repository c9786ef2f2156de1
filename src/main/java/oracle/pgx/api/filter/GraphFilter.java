package oracle.pgx.api.filter;

/**
 * A filter that selects part of a graph.
 */
public interface GraphFilter {

  /**
   * @return whether this filter is given by an expression
   */
  boolean hasExpression();

  /**
   * @return this filter as a filter with an expression
   * @throws UnsupportedOperationException if the filter has no expression
   */
  GraphFilterWithExpression asGraphFilterWithExpression();
}
