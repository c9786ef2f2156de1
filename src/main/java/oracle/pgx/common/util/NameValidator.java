package oracle.pgx.common.util;

/**
 * Checks the table, column, index and field names a config passes to a data source.
 */
public final class NameValidator {

  private NameValidator() {
  }

  /**
   * Accepts null (a name that is not set); a name that is blank or holds a quote, a semicolon, a comment
   * marker or a control character is an IllegalArgumentException.
   */
  public static void validate(String... names) {
    for (String name : names) {
      if (name != null && !isValid(name)) {
        throw new IllegalArgumentException(ErrorMessages.getMessage("INVALID_NAME", name));
      }
    }
  }

  private static boolean isValid(String name) {
    if (name.trim().isEmpty() || name.contains("--") || name.contains("/*")) {
      return false;
    }
    for (char c : name.toCharArray()) {
      if (c == '\'' || c == '"' || c == ';' || Character.isISOControl(c)) {
        return false;
      }
    }
    return true;
  }
}
