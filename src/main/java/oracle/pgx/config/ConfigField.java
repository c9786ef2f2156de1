package oracle.pgx.config;

import java.util.List;

/**
 * Metadata of one configuration field. Every config declares its fields as an enum implementing this
 * interface; the parsers read and convert values by this metadata.
 */
public interface ConfigField {

  /**
   * @return alternative keys that are accepted for this field
   */
  List<String> getKeyAliases();

  /**
   * @return alternative keys whose single value is read as a one-element list of this array field
   */
  List<String> getSingletonListKeyAliases();

  /**
   * @return the value type; for array fields the element type
   */
  Class<?> getType();

  boolean isRequired();

  boolean isArray();

  /**
   * @return whether the value is a file path that is resolved against the parent path
   */
  boolean isPath();

  Object getDefaultVal();

  /**
   * @return the key of this field in a config file
   */
  String toKey();

  boolean isSensitive();

  /**
   * @return whether the field is read only when hidden values are parsed
   */
  boolean isHidden();
}
