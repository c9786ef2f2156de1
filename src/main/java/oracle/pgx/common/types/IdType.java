/*
 * Maps id types to and from lowercase JSON keys: LONG is written as "long".
 */
package oracle.pgx.common.types;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Type of vertex and edge ids (keys).
 */
public enum IdType {
  INTEGER,
  LONG,
  STRING;

  @JsonValue
  public String toKey() {
    return name().toLowerCase();
  }

  @Override
  public String toString() {
    return toKey();
  }

  @JsonCreator
  public static IdType parseIdType(String input) {
    return valueOf(input.toUpperCase());
  }
}
