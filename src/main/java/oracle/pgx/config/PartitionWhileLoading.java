package oracle.pgx.config;

/**
 * How a graph is partitioned while it is loaded; no value means it is not partitioned.
 */
public enum PartitionWhileLoading {
  BY_LABEL
}
