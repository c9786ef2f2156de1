package oracle.pgx.config;

/**
 * The allocator of graph memory.
 */
public enum MemoryAllocationStrategy {
  BASIC_ALLOCATOR, ENTERPRISE_ALLOCATOR
}
