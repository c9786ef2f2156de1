package oracle.pgx.config;

import java.util.Map;

/**
 * Base of an authorization entry, which names a user or a role and its permissions.
 */
public abstract class AbstractAuthorizationEntityConfig extends AbstractConfig {

  /**
   * The permissions of one entry: on preloaded graphs, keyed by graph name, and on file locations,
   * keyed by location name. Each value is the permission as given in the config.
   */
  public static class Permissions {
    private final Map<String, Object> graphPermissions;
    private final Map<String, Object> storagePermissions;

    public Permissions(Map<String, Object> graphPermissions, Map<String, Object> storagePermissions) {
      this.graphPermissions = graphPermissions;
      this.storagePermissions = storagePermissions;
    }

    public Map<String, Object> getGraphPermissions() {
      return graphPermissions;
    }

    public Map<String, Object> getStoragePermissions() {
      return storagePermissions;
    }
  }

  /**
   * @return the user this entry is for, or null if it is not a user entry
   */
  public abstract String getPgxUser();

  /**
   * @return the role this entry is for, or null if it is not a role entry
   */
  public abstract String getPgxRole();

  public abstract Permissions getAllPermissions();
}
