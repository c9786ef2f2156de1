package oracle.pgx.config;

/**
 * The language that graph algorithms are compiled to.
 */
public enum Compiler {
  JAVA
}
