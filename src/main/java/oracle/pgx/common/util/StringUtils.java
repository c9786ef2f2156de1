/*
 * Null-tolerant string checks; null and "" both count as empty.
 */
package oracle.pgx.common.util;

public final class StringUtils {

  private StringUtils() {
  }

  public static boolean isNotEmpty(String value) {
    return value != null && !value.isEmpty();
  }
}
