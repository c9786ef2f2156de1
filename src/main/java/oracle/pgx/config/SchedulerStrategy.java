package oracle.pgx.config;

/**
 * Supported values for the {@link RuntimeConfig.Field#SCHEDULER} parameter of {@link RuntimeConfig}.
 */
public enum SchedulerStrategy implements WithKey {
    /**
     * Basic scheduler.
     */
    BASIC_SCHEDULER,

    /**
     * Enterprise scheduler.
     */
    ENTERPRISE_SCHEDULER,

    /**
     * Low latency scheduler.
     */
    LOW_LATENCY_SCHEDULER
}
