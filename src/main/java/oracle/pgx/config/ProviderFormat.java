package oracle.pgx.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The format of the data an entity provider reads. Keys are the lower-cased constant names, and
 * parseProviderFormat upper-cases its input, so "Csv" parses to CSV.
 */
public enum ProviderFormat {
  /**
   * A table of a relational database.
   */
  RDBMS,
  /**
   * An Elasticsearch index.
   */
  ES,
  /**
   * A binary graph file.
   */
  PGB,
  /**
   * A file of comma-separated (or otherwise separated) values.
   */
  CSV;

  /**
   * PGB and CSV are read from files and share the file provider config.
   */
  public boolean isFileFormat() {
    switch (this) {
      case PGB:
      case CSV:
        return true;
      default:
        return false;
    }
  }

  @JsonValue
  public String toKey() {
    return name().toLowerCase();
  }

  @Override
  public String toString() {
    return toKey();
  }

  /**
   * @throws IllegalArgumentException for a name that matches no constant
   */
  @JsonCreator
  public static ProviderFormat parseProviderFormat(String input) {
    return ProviderFormat.valueOf(input.toUpperCase());
  }
}
