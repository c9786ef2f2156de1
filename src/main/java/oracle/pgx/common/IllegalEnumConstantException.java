package oracle.pgx.common;

/**
 * A switch met an enum constant it does not handle.
 */
public class IllegalEnumConstantException extends IllegalStateException {

  public IllegalEnumConstantException(Enum<?> constant) {
    super("illegal enum constant " + constant);
  }
}
