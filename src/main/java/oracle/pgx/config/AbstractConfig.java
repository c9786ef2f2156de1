package oracle.pgx.config;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.pgx.common.util.ConfigJsonUtil;

/**
 * Root of every configuration: values keyed by config field, checked when the config is created.
 */
public abstract class AbstractConfig {

  private static final String DEFAULT_PROPERTY_PREFIX = "pgx.";

  private boolean serializable = true;

  /**
   * Returns the value under the field's key in the JSON object of the classpath resource
   * {@code resourceName}, converted to the field's type, or the factory default if there is no such
   * resource, key or valid value. Never throws.
   */
  public static Object getDefault(String resourceName, ConfigField field, Object factoryDefault) {
    try (InputStream is = AbstractConfig.class.getClassLoader().getResourceAsStream(resourceName)) {
      if (is == null) {
        return factoryDefault;
      }
      Object value = ConfigParser.parseRaw(is).get(field.toKey());
      if (value == null) {
        return factoryDefault;
      }
      Object converted = ConfigParser.convertValue(field.getType(), value, true, null, false);
      return converted == null ? factoryDefault : converted;
    } catch (Exception e) {
      return factoryDefault;
    }
  }

  /**
   * Reads the given fields from the Java system properties named {@code pgx.<key>}.
   *
   * @param parent the parent path of the config being read; relative paths are resolved when it is parsed
   * @param prefix replaces {@code pgx.} as the property name prefix when not null
   * @param fields the fields to look for
   * @return the fields present, keyed by their config key; a value is read as JSON when it parses,
   *     else kept as text, and a text field keeps the text as given. A nested config is handed back as a
   *     config of its type.
   */
  protected static Map<String, Object> readConfigFromEnvironment(String parent, String prefix,
      ConfigField[] fields) {
    Map<String, Object> result = new LinkedHashMap<>();
    for (ConfigField field : fields) {
      String text = System.getProperty((prefix == null ? DEFAULT_PROPERTY_PREFIX : prefix) + field.toKey());
      if (text == null) {
        continue;
      }
      Object value;
      try {
        value = field.getType() == String.class && !field.isArray() ? text : ConfigJsonUtil.readValue(text, Object.class);
      } catch (Exception e) {
        value = text;
      }
      if (AbstractConfig.class.isAssignableFrom(field.getType()) && !field.isArray() && value instanceof Map) {
        value = ConfigParser.convertValue(field.getType(), value, true, parent, false);
      }
      result.put(field.toKey(), value == null ? text : value);
    }
    return result;
  }

  /**
   * @return the typed values of this config, keyed by field
   */
  public abstract Map<? extends ConfigField, Object> getValues();

  /**
   * @return the values of this config that were given rather than taken from defaults, keyed by field
   */
  public abstract Map<? extends ConfigField, Object> getValuesWithoutDefaults();

  /**
   * Called as the last step of construction; checks the config.
   */
  protected void initialize() {
    validate();
  }

  /**
   * Checks the config; throws IllegalArgumentException when it is invalid.
   */
  protected void validate() {
  }

  public boolean canSerialize() {
    return serializable;
  }

  protected void setSerializable(boolean serializable) {
    this.serializable = serializable;
  }

  @Override
  public int hashCode() {
    int hash = 0;
    for (Map.Entry<? extends ConfigField, Object> entry : getValues().entrySet()) {
      if (entry.getValue() != null) {
        hash += entry.getKey().toKey().hashCode() ^ entry.getValue().hashCode();
      }
    }
    return hash;
  }
}
