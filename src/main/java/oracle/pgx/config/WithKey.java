package oracle.pgx.config;

/**
 * An enum whose config key is its lower-cased constant name.
 */
public interface WithKey {

  String name();

  default String toKey() {
    return name().toLowerCase();
  }
}
