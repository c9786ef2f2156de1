package oracle.pgx.config;

/**
 * Supported sources for snapshot management of graphs.
 */
public enum SnapshotsSource {
    /**
     * Refresh source snapshots management.
     */
    REFRESH,

    /**
     * Change set source snapshots management.
     */
    CHANGE_SET
}
