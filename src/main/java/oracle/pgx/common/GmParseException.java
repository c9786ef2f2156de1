package oracle.pgx.common;

/**
 * A value could not be parsed into the type it was meant to have.
 */
public class GmParseException extends Exception {

  public GmParseException(String message) {
    super(message);
  }

  public GmParseException(String message, Throwable cause) {
    super(message, cause);
  }
}
