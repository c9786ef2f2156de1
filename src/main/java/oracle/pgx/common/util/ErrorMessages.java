package oracle.pgx.common.util;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the library's error messages, read from ErrorMessages.properties beside this class.
 */
public final class ErrorMessages {

  private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("oracle.pgx.common.util.ErrorMessages");

  private ErrorMessages() {
  }

  /**
   * Formats the message under {@code key} with {@link MessageFormat}. An unknown key gives the key with
   * its arguments appended.
   */
  public static String getMessage(String key, Object... args) {
    try {
      return MessageFormat.format(MESSAGES.getString(key), args);
    } catch (MissingResourceException e) {
      return args.length == 0 ? key : key + " " + Arrays.toString(args);
    }
  }
}
