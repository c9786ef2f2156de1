/*
 * Holds a filter's kind and expression text, both fixed at construction. It always reports itself
 * as an expression filter and returns itself when unwrapped, so GraphFilter callers reach the
 * expression without a cast. Equality and hashing use the kind and the expression.
 */
package oracle.pgx.api.filter;

import java.util.Objects;

/**
 * A graph filter given by an expression that is evaluated on the entities of one type.
 */
public abstract class GraphFilterWithExpression implements GraphFilter {

  private final FilterType type;
  private final String filterExpression;

  protected GraphFilterWithExpression(FilterType type, String filterExpression) {
    this.type = type;
    this.filterExpression = filterExpression;
  }

  public FilterType getType() {
    return type;
  }

  public String getFilterExpression() {
    return filterExpression;
  }

  @Override
  public boolean hasExpression() {
    return true;
  }

  @Override
  public GraphFilterWithExpression asGraphFilterWithExpression() {
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing exact runtime classes makes instances of different subclasses unequal, even with
    // equal kind and expression.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GraphFilterWithExpression that = (GraphFilterWithExpression) o;
    // Objects.equals lets two null expressions count as equal.
    return type == that.type && Objects.equals(filterExpression, that.filterExpression);
  }

  @Override
  public int hashCode() {
    return Objects.hash(type, filterExpression);
  }

  @Override
  public String toString() {
    return type + " filter: " + filterExpression;
  }
}
