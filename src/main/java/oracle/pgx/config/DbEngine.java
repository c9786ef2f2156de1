package oracle.pgx.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The database that holds a property graph (format PG). Keys are the lower-cased constant names;
 * parseDbEngine upper-cases its input.
 */
public enum DbEngine {
  RDBMS,
  NOSQL,
  HBASE;

  @JsonValue
  public String toKey() {
    return name().toLowerCase();
  }

  @Override
  public String toString() {
    return toKey();
  }

  @JsonCreator
  public static DbEngine parseDbEngine(String input) {
    return DbEngine.valueOf(input.toUpperCase());
  }
}
