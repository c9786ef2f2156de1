/*
 * Stand-in for the Point2D class of the separate PGQL spatial library, which cannot be had here: a
 * plain value class with the constructor this library calls.
 */
package oracle.pgql.lang.spatial;

import java.util.Objects;

public class Point2D {
  private final double x;
  private final double y;

  public Point2D(double x, double y) {
    this.x = x;
    this.y = y;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Point2D && ((Point2D) o).x == x && ((Point2D) o).y == y;
  }

  @Override
  public int hashCode() {
    return Objects.hash(x, y);
  }
}
