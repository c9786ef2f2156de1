package oracle.pgx.config;

import java.util.List;

/**
 * Base of the engine configs: the settings that the shared-memory and the distributed engine have in
 * common.
 */
public abstract class AbstractEngineConfig extends AbstractConfig {

  public abstract List<String> getAllowedRemoteLoadingLocations();

  public abstract List<AuthorizationEntityConfig> getAuthorization();

  public abstract DataMemoryLimitsConfig getDataMemoryLimits();

  public abstract String getTmpDir();

  public abstract Integer getAdminRequestCacheTimeout();

  public abstract Long getMaxHttpClientRequestSize();

  public abstract Integer getIntervalToPollMax();

  public abstract Boolean isEnableCsrfTokenChecks();
}
