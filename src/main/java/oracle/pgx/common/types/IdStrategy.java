package oracle.pgx.common.types;

/**
 * How vertex and edge ids are obtained when a graph is loaded.
 */
public enum IdStrategy {
  /**
   * The keys in the data are the ids.
   */
  KEYS_AS_IDS,
  /**
   * Ids are generated and may change from one load to the next.
   */
  UNSTABLE_GENERATED_IDS,
  /**
   * No ids are kept.
   */
  NO_IDS,
  /**
   * Ids are made of the provider (partition) name and the key.
   */
  PARTITIONED_IDS
}
