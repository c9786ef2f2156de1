/*
 * Builds and checks the top-level engine config. getInstance parses raw JSON into a map, lets
 * values read from the environment replace or merge into it, normalises the hostname entry and
 * moves legacy scheduler keys into their section. It then picks strict or lenient parsing, parses
 * the typed config and derives its runtime config. Whether a hostnames entry is present decides
 * between the shared-memory and distributed modes held in isSmConfig. validate then requires every
 * graph and file location named in user or role permissions to exist among the preloaded graphs
 * and file locations.
 */
package oracle.pgx.config;

import static oracle.pgx.common.util.ErrorMessages.getMessage;

import java.io.IOError;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import oracle.pgx.common.util.ConfigJsonUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@code PgxConfig} encapsulates the configuration parameters of the engine top-level, for example
 * the list of preloaded graphs and the authorization settings.
 */
public abstract class AbstractPgxConfig extends AbstractEngineConfig {

  private static final Logger LOG = LoggerFactory.getLogger(PgxConfig.class);

  /**
   * True when the raw config had no hostnames entry; initPgxConfig sets it after parsing.
   */
  protected boolean isSmConfig;

  /**
   * Assigned right after parsing, and filled lazily by getRuntimeConfig if it is still null.
   */
  protected RuntimeConfig runtimeConfig;

  public static PgxConfig getInstance() {
    try {
      // An empty JSON object yields a config holding only defaults and environment values; an
      // IOException is rethrown unchecked as IOError.
      return getInstance(ConfigJsonUtil.toJsonInputStream(Collections.emptyMap()), null);
    } catch (IOException e) {
      throw new IOError(e);
    }
  }

  public static PgxConfig getInstance(InputStream is, String parent) throws IOException {
    if (is == null) {
      throw new NullPointerException();
    }
    return initPgxConfig(is, parent);
  }

  private static PgxConfig initPgxConfig(InputStream is, String parent) throws IOException {
    // Each following step changes the raw map in place before typed parsing. Overrides go first,
    // so hostnames and legacy keys coming from the environment are normalised as well.
    Map<String, Object> rawConfigValues = ConfigParser.parseRaw(is);
    overwriteWithSystemProperties(rawConfigValues, parent);

    Object hostnames = rawConfigValues.get(PgxConfig.Field.HOSTNAMES.toKey());
    // With no hostnames entry the config is shared-memory; any entry, even an empty list, makes it
    // distributed.
    boolean isSmConfig = hostnames == null;
    if (!isSmConfig) {
      // hostnames may be given as a single comma-separated string
      final List<String> listHostnames;
      // The exact-class test accepts a plain string, such as "a, b", and splits it on commas.
      if (hostnames.getClass() == String.class) {
        listHostnames = parseHostnameList((String) hostnames);
      } else if (hostnames instanceof List) {
        // a list holding a single comma-separated string is split as well
        List<String> hostnameList = (List<String>) hostnames;
        // A list ["a,b"] becomes [a, b], while a list ["a", "b"] is used unchanged.
        if (hostnameList.size() == 1) {
          listHostnames = parseHostnameList(hostnameList.get(0));
        } else {
          listHostnames = hostnameList;
        }
      } else {
        // Any other JSON type, such as a number or an object, is rejected.
        throw new IllegalArgumentException(getMessage("COULD_NOT_PARSE_HOSTNAME_LIST"));
      }
      // From here on the key always maps to a list of strings for typed parsing.
      rawConfigValues.put(PgxConfig.Field.HOSTNAMES.toKey(), listHostnames);
    }

    extractLegacyFjPoolConfig(rawConfigValues);

    boolean strict = isStrict(rawConfigValues, isSmConfig);
    PgxConfig pgxConfig = PgxConfig.parse(rawConfigValues, strict, parent);
    pgxConfig.runtimeConfig = pgxConfig.extractRuntimeConfig();
    pgxConfig.isSmConfig = isSmConfig;
    return pgxConfig;
  }

  private static List<String> parseHostnameList(String hostnamesStr) throws IOException {
    // Brackets anywhere are turned into spaces, then the text is split on commas and each host is
    // trimmed and quoted. The result is reparsed as a JSON array: "[a, b ]" becomes ["a","b"] and
    // then the list [a, b]. An empty string gives a list holding one empty host.
    hostnamesStr =
        "[" +
            Arrays.stream(
                hostnamesStr.replace('[',' ')
                    .replace(']',' ')
                    .trim()
                    .split(","))
                .map(host -> '"' + host.trim() + '"')
                .collect(Collectors.joining(","))
            + ']';
    return Arrays.asList(ConfigJsonUtil.readValue(hostnamesStr, String[].class));
  }

  private static void extractLegacyFjPoolConfig(Map<String, Object> raw) {
    // legacy top-level scheduler fields are moved into the basic scheduler config section;
    // using both the legacy and the new form at once is rejected
    String basicConfigKey = PgxConfig.Field.BASIC_SCHEDULER_CONFIG.toKey();

    Map<String, Object> valueMap = new HashMap<>();
    // If a legacy key is at top level and no section exists, a new section holding that key is
    // built. If the section already exists, the same legacy key throws.
    boolean containsNewConfig = raw.containsKey(basicConfigKey);

    if (containsNewConfig) {
      // The section entries are copied into a fresh map, which replaces the section below.
      valueMap.putAll((Map<String,Object>) raw.get(basicConfigKey));
    }

    for (BasicSchedulerConfig.Field field : BasicSchedulerConfig.Field.values()) {
      String fieldKey = field.toKey();
      // remove takes each legacy key off the top level, so typed parsing never sees it there; a
      // key holding null is simply dropped.
      Object value = raw.remove(fieldKey);
      if (value != null) {
        if (containsNewConfig) {
          throw new IllegalArgumentException(getMessage("DEPRECATED_CONFIG_USED_TOGETHER_WITH_UPDATED_CONFIG", fieldKey, basicConfigKey +  '.' + fieldKey));
        }
        valueMap.put(fieldKey, value);
      }
    }

    // When neither the legacy nor the new form is present, the section stays absent.
    if (valueMap.size() != 0) {
        raw.put(basicConfigKey, valueMap);
    }
  }

  private static boolean isStrict(Map<String, Object> raw, boolean isSmConfig) {
    // Strictness is read from the raw value only for shared-memory configs or release builds; a
    // missing or non-boolean value falls back to the field default.
    boolean isReleaseMode = StaticConfig.get().isRelease();
    if (isSmConfig || isReleaseMode) {
      Object rawStrict = raw.get(PgxConfig.Field.STRICT_MODE.toKey());
      boolean strict;
      if (rawStrict != null && rawStrict.getClass() == Boolean.class) {
        strict = (Boolean) rawStrict;
      } else {
        strict = (Boolean) PgxConfig.Field.STRICT_MODE.getDefaultVal();
      }
      return strict;
    } else {
      // distributed configs outside release mode are never strict
      return false;
    }
  }

  private static void overwriteWithSystemProperties(Map<String, Object> raw, String parent) {
      // Each value supplied by the environment goes through insertOverride, which either replaces
      // or merges the raw entry.
      readConfigFromEnvironment(parent, null, PgxConfig.Field.values())
          .forEach((key, value) -> insertOverride(raw, key, value));
  }

  private static void insertOverride(Map<String, Object> raw, String key, Object value) {
    // The fields a nested config from the environment gives are merged one by one into the raw
    // section, an empty one when there is none; anything else replaces the raw value.
    if (value instanceof AbstractConfig) {
      // merge the existing value with the overridden values
      AbstractConfig abstractConfig = (AbstractConfig) value;
      Map<? extends ConfigField, Object> newValues = abstractConfig.getValuesWithoutDefaults();
      // An absent section is created as an empty map so the overrides have somewhere to go. An
      // existing non-map value trips the assert when assertions are enabled; otherwise the cast
      // below throws.
      Object originalValue = raw.computeIfAbsent(key, k -> new HashMap<>());
      assert originalValue instanceof Map;
      Map<Object, Object> originalMap = (Map<Object, Object>) originalValue;

      LOG.trace("merging configuration {} into {}", newValues, originalMap);

      // Only fields the nested config set explicitly are merged, so its defaults never overwrite
      // values from the raw file.
      newValues.forEach((configField, newValue) -> mergeConfigValue(originalMap, configField, newValue));

      LOG.trace("result: {}", originalMap);
    } else {
      raw.put(key, value);
    }
  }

  private static void mergeConfigValue(Map originalConfigMap, ConfigField configField, Object newValue) {
    // A map-typed field already present is merged key by key: raw {a:1,b:2} with override {b:3}
    // gives {a:1,b:3}. Any other field, or a map field not yet present, is replaced.
    if (configField.getType() == Map.class && originalConfigMap.containsKey(configField.toKey())) {
      // Maps should be merged instead of overwritten
      assert newValue instanceof Map; // typing of configField ensures this
      Map mapWithOverrideValues = (Map) newValue;
      Object originalValue = originalConfigMap.get(configField.toKey());
      assert originalValue instanceof Map;
      Map originalMap = (Map) originalValue;

      LOG.trace("[config field '{}'] merging {} and {}", configField, originalMap, mapWithOverrideValues);
      originalMap.putAll(mapWithOverrideValues);
      LOG.trace("[config field '{}'] result: {}", configField, originalMap);
    } else {
      // simply override the value by the override version
      originalConfigMap.put(configField.toKey(), newValue);
    }
  }

  /**
   * Returns the runtime configuration extracted from the engine configuration. It is extracted on
   * first use if not yet present.
   *
   * @return the runtime configuration from the engine configuration
   */
  public synchronized RuntimeConfig getRuntimeConfig() {
    // The method is synchronized so concurrent first calls extract and store the runtime config
    // only once.
    if (runtimeConfig == null) {
      runtimeConfig = extractRuntimeConfig();
    }
    return runtimeConfig;
  }

  RuntimeConfig extractRuntimeConfig() {
    Map<PgxConfig.Field, Object> pgxConfigValues = getValues();
    Map<RuntimeConfig.Field, Object> runtimeConfigValues = new HashMap<>();
    for (RuntimeConfig.Field field : RuntimeConfig.Field.values()) {
      // Each runtime field is looked up by the same constant name in PgxConfig.Field; valueOf
      // throws IllegalArgumentException for a runtime field with no counterpart.
      PgxConfig.Field pgxConfigField = PgxConfig.Field.valueOf(field.name());
      runtimeConfigValues.put(field, pgxConfigValues.get(pgxConfigField));
    }
    return RuntimeConfig.getInstance(runtimeConfigValues);
  }

  @Override
  public abstract Map<PgxConfig.Field, Object> getValues();

  public abstract String getUdfConfigDirectory();

  public abstract List<PreloadGraphConfig> getPreloadGraphs();

  public abstract List<AuthorizationLocationConfig> getFileLocations();

  @Override
  public abstract List<AuthorizationEntityConfig> getAuthorization();

  public Map<String, AbstractAuthorizationEntityConfig.Permissions> getUserPermissionMapping() {
    return getPermissionMapping(AbstractAuthorizationEntityConfig::getPgxUser);
  }

  public Map<String, AbstractAuthorizationEntityConfig.Permissions> getRolePermissionMapping() {
    return getPermissionMapping(AbstractAuthorizationEntityConfig::getPgxRole);
  }

  private Map<String, AbstractAuthorizationEntityConfig.Permissions> getPermissionMapping(
      Function<AuthorizationEntityConfig, String> getEntity
  ) {
    Map<String, AbstractAuthorizationEntityConfig.Permissions> permissions = new HashMap<>();
    // Entries without the requested user or role are skipped, and a name that appears twice is
    // rejected rather than merged.
    getAuthorization().stream()
        .filter(item -> getEntity.apply(item) != null)
        .forEach(item -> {
          String entity = getEntity.apply(item);
          if (permissions.containsKey(entity)) {
            throw new IllegalArgumentException(getMessage("AUTH_DUPLICATE_PERMISSION_ENTRY", entity));
          }
          permissions.put(entity, item.getAllPermissions());
        });
    return permissions;
  }

  @Override
  public void validate() {
    // Inherited checks run before the authorization ones.
    super.validate();
    validateAuthorizationConfig();
  }

  public boolean isDistConfig() {
    return !isSmConfig;
  }

  public boolean isSmConfig() {
    return isSmConfig;
  }

  private void validateAuthorizationConfig() {
    // Graph checks run before storage checks, and each rebuilds the user and role mappings, so a
    // duplicate entry is already reported by the graph check.
    validateGraphAuthorizations();
    validateStorageAuthorizations();
  }

  private void validateGraphAuthorizations() {
    Set<String> preloadedGraphs =
        getPreloadGraphs().stream().map(PreloadGraphConfig::getName).collect(Collectors.toSet());
    if (LOG.isDebugEnabled()) {
      LOG.debug("preloaded graphs:");
      preloadedGraphs.forEach((graph) -> {
        LOG.debug("\t{}", graph);
      });
    }
    validateGraphAuthorizations(preloadedGraphs, getUserPermissionMapping().values());
    validateGraphAuthorizations(preloadedGraphs, getRolePermissionMapping().values());
  }

  private void validateGraphAuthorizations(Set<String> preloadedGraphs, Collection<AbstractAuthorizationEntityConfig.Permissions> resourcePermissions) {
    // forEach throws on the first graph name that is not preloaded, so empty permission sets
    // always pass.
    resourcePermissions.stream()
        .map(AbstractAuthorizationEntityConfig.Permissions::getGraphPermissions)
        .flatMap(permissionMapping -> permissionMapping.keySet().stream())
        .filter((graphName) -> !preloadedGraphs.contains(graphName))
        .forEach((graphName) -> {
          throw new IllegalArgumentException(getMessage("AUTH_UNKNOWN_PRELOADED_GRAPH", graphName));
        });
  }

  private void validateStorageAuthorizations() {
    // Location names in storage permissions are checked the same way against the configured file
    // locations.
    Set<String> storages = getFileLocations().stream().map(AuthorizationLocationConfig::getName).collect(Collectors.toSet());
    validateStorageAuthorizations(storages, getUserPermissionMapping().values());
    validateStorageAuthorizations(storages, getRolePermissionMapping().values());
  }


  private void validateStorageAuthorizations(Set<String> storages, Collection<AbstractAuthorizationEntityConfig.Permissions> resourcePermissions) {
    resourcePermissions.stream()
        .map(AbstractAuthorizationEntityConfig.Permissions::getStoragePermissions)
        .flatMap(permissionMapping -> permissionMapping.keySet().stream())
        .filter((fileLocation) -> !storages.contains(fileLocation))
        .forEach((fileLocation) -> {
          throw new IllegalArgumentException(getMessage("AUTH_UNKNOWN_FILE_LOCATION", fileLocation));
        });
  }
}
