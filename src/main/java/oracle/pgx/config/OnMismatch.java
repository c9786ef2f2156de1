package oracle.pgx.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * What loading does when a value does not match what the config expects.
 */
public enum OnMismatch {
  ERROR,
  LOG,
  LOG_ONCE,
  IGNORE;

  @JsonValue
  public String toKey() {
    return name().toLowerCase();
  }

  @Override
  public String toString() {
    return toKey();
  }

  @JsonCreator
  public static OnMismatch parseOnMismatch(String input) {
    return OnMismatch.valueOf(input.toUpperCase());
  }
}
