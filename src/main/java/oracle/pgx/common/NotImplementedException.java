package oracle.pgx.common;

/**
 * The operation is not implemented.
 */
public class NotImplementedException extends UnsupportedOperationException {

  public NotImplementedException(String message) {
    super(message);
  }
}
