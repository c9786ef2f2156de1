package oracle.pgx.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Keys are the lower-cased constant names, and parseFormat upper-cases its input. For example,
 * "Edge_List" parses to EDGE_LIST. Unknown names throw IllegalArgumentException from valueOf.
 */
public enum Format {
  PGB,
  EDGE_LIST,
  // vertex and edge are separated
  TWO_TABLES,
  // adjacency list
  ADJ_LIST,
  FLAT_FILE,
  GRAPHML,
  PG,
  RDF,
  CSV,
  // several tables in a database
  MULTI_TABLES_DB;

  /**
   * PG, RDF and MULTI_TABLES_DB are the only formats that are not file formats.
   */
  public boolean isFileFormat() {
    switch (this) {
    case PGB:
    case EDGE_LIST:
    case TWO_TABLES:
    case ADJ_LIST:
    case FLAT_FILE:
    case GRAPHML:
    case CSV:
      return true;
    default:
      return false;
    }
  }

  /**
   * A subset of the file formats: PGB, TWO_TABLES and GRAPHML are excluded.
   */
  public boolean isTextFormat() {
    switch (this) {
    case EDGE_LIST:
    case ADJ_LIST:
    case FLAT_FILE:
    case CSV:
      return true;
    default:
      return false;
    }
  }

  public boolean hasVerticesAndEdgesSeparatedFileFormat() {
    // PG has separate vertices and edges but is not a file format, so it is excluded here. That
    // leaves TWO_TABLES, FLAT_FILE and CSV.
    return hasVerticesAndEdgesSeparatedFormat() && isFileFormat();
  }

  public boolean hasVerticesAndEdgesSeparatedFormat() {
    switch (this) {
    case TWO_TABLES:
    case FLAT_FILE:
    case CSV:
    case PG:
      return true;
    default:
      return false;
    }
  }

  /**
   * PG is the only format that can read vertex labels from a property.
   */
  public boolean supportsLoadingVertexLabelFromProperty() {
    switch (this) {
    case PG:
      return true;
    default:
      return false;
    }
  }

  /**
   * @return true if input format supports skipping unknown edge keys
   */
  public boolean supportsSkippingEdges() {
    // This set matches supportsSkippingVertices; CSV is in neither.
    switch (this) {
    case EDGE_LIST:
    case TWO_TABLES:
    case ADJ_LIST:
    case FLAT_FILE:
    case PG:
      return true;
    default:
      return false;
    }
  }

  /**
   * @return true if input format supports skipping unknown vertex keys
   */
  public boolean supportsSkippingVertices() {
    switch (this) {
    case EDGE_LIST:
    case TWO_TABLES:
    case ADJ_LIST:
    case FLAT_FILE:
    case PG:
      return true;
    default:
      return false;
    }
  }

  /**
   * @return true if input format supports property value conversion
   */
  public boolean supportsPropertyConversion() {
    switch (this) {
    case TWO_TABLES:
    case FLAT_FILE:
    case PG:
      return true;
    default:
      return false;
    }
  }

  /**
   * @return true if input format supports vertex labels
   */
  public boolean supportsVertexLabels() {
    switch (this) {
    case PGB:
    case EDGE_LIST:
    case TWO_TABLES:
    case CSV:
    case RDF:
      return true;
    default:
      return false;
    }
  }

  /**
   * @return true if input format supports a single edge label
   */
  public boolean supportsEdgeLabel() {
    switch (this) {
    case PGB:
    case EDGE_LIST:
    case TWO_TABLES:
    case FLAT_FILE:
    case CSV:
    case PG:
    case RDF:
      return true;
    default:
      return false;
    }
  }

  public boolean supportsPartitioningWhileLoading() {
    switch (this) {
    case TWO_TABLES:
    case FLAT_FILE:
    case CSV:
    case PG:
      return true;
    default:
      return false;
    }
  }

  public boolean supportsVectorProperties() {
    switch (this) {
    case PGB:
    case EDGE_LIST:
    case TWO_TABLES:
    case ADJ_LIST:
    case CSV:
      return true;
    default:
      return false;
    }
  }

  public boolean supportsPropertyColumn() {
    switch (this) {
    case TWO_TABLES:
    case CSV:
      return true;
    default:
      return false;
    }
  }

  /**
   * toKey and parseFormat together let a format round-trip through JSON as its lower-case name.
   */
  @JsonValue
  public String toKey() {
    return name().toLowerCase();
  }

  @Override
  public String toString() {
    return toKey();
  }

  @JsonCreator
  public static Format parseFormat(String input) {
    return Format.valueOf(input.toUpperCase());
  }
}
