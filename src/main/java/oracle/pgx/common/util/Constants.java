package oracle.pgx.common.util;

import java.util.regex.Pattern;

public final class Constants {

  /**
   * A database identifier, optionally qualified by a schema: letters, digits, _, $ and #, starting
   * with a letter.
   */
  public static final Pattern ID_SANITIZATION_REGEX_PATTERN =
      Pattern.compile("[A-Za-z][A-Za-z0-9_$#]*(\\.[A-Za-z][A-Za-z0-9_$#]*)?");

  private Constants() {
  }
}
