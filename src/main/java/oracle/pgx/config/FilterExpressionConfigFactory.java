package oracle.pgx.config;

import java.util.HashMap;
import java.util.Map;

import oracle.pgx.api.filter.GraphFilter;
import oracle.pgx.api.filter.GraphFilterWithExpression;

/**
 * Factory for creating {@link FilterExpressionConfig} instances.
 **/
public class FilterExpressionConfigFactory {

  /**
   *
   * @param graphFilter the graph filter to be converted.
   * @return a FilterExpressionConfig object composed of the parameters specified in the specified
   * graph filter.
   */
  public static FilterExpressionConfig createFromGraphFilter(GraphFilter graphFilter) {
    // Only filters with an expression can be converted; any other filter throws.
    if (!graphFilter.hasExpression()) {
      throw new UnsupportedOperationException("Only graph filters with expression allowed");
    }

    GraphFilterWithExpression filter = graphFilter.asGraphFilterWithExpression();

    Map<String, Object> values = new HashMap<>();
    // The type is stored as its lower-cased string, not the enum itself, so it goes through the
    // same strict parsing path as config file input.
    values.put(FilterExpressionConfig.Field.TYPE.toKey(), filter.getType().toString().toLowerCase());
    values.put(FilterExpressionConfig.Field.EXPRESSION.toKey(), filter.getFilterExpression());

    return FilterExpressionConfig.parse(values, true, null);
  }
}
