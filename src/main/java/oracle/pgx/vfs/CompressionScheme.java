package oracle.pgx.vfs;

/**
 * How stored files are compressed.
 */
public enum CompressionScheme {
  NONE,
  GZIP
}
