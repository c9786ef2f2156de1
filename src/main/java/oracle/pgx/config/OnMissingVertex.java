package oracle.pgx.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * What loading does when an edge refers to a vertex that is not loaded.
 */
public enum OnMissingVertex {
  ERROR,
  IGNORE_EDGE,
  IGNORE_EDGE_LOG,
  IGNORE_EDGE_LOG_ONCE,
  CREATE_VERTEX,
  CREATE_VERTEX_LOG,
  CREATE_VERTEX_LOG_ONCE;

  @JsonValue
  public String toKey() {
    return name().toLowerCase();
  }

  @Override
  public String toString() {
    return toKey();
  }

  @JsonCreator
  public static OnMissingVertex parseOnMissingVertex(String input) {
    return OnMissingVertex.valueOf(input.toUpperCase());
  }
}
