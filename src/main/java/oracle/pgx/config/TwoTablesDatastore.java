package oracle.pgx.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The datastore that the two tables of a two-tables graph are read from. Keys are the lower-cased
 * constant names, and parseTwoTablesDatastore upper-cases its input.
 */
public enum TwoTablesDatastore {
  RDBMS,
  FILE,
  SPARK;

  @JsonValue
  public String toKey() {
    return name().toLowerCase();
  }

  @Override
  public String toString() {
    return toKey();
  }

  @JsonCreator
  public static TwoTablesDatastore parseTwoTablesDatastore(String input) {
    return valueOf(input.toUpperCase());
  }
}
