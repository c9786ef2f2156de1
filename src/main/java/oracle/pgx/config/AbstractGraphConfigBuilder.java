package oracle.pgx.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.pgx.common.types.IdType;
import oracle.pgx.common.util.ConfigJsonUtil;

/**
 * Builds a graph config from values keyed by the config keys, the same names a JSON config uses: the
 * values are written as JSON and read back through the factory of the config type.
 *
 * @param <T> the builder type
 * @param <GC> the config type built
 */
public abstract class AbstractGraphConfigBuilder<T extends AbstractGraphConfigBuilder<T, GC>, GC extends GraphConfig> {

  private static final String PASSWORD_MASK = "*******";

  /**
   * The keys of the fields that graph configs of all kinds may share; copyFrom copies those that the
   * given config has.
   */
  private static final List<String> SHARED_KEYS = Arrays.asList("format", "vertex_id_strategy",
      "edge_id_strategy", "vertex_id_type", "edge_id_type", "optimized_for", "partition_while_loading",
      "array_compaction_threshold", "loading", "error_handling", "external_stores", "local_date_format",
      "time_format", "timestamp_format", "time_with_timezone_format", "timestamp_with_timezone_format",
      "vector_component_delimiter", "point2d", "attributes");

  protected final Map<String, Object> values = new HashMap<>();

  private final List<Object> vertexProps = new ArrayList<>();
  private final List<Object> edgeProps = new ArrayList<>();

  protected AbstractGraphConfigBuilder() {
    values.put(FileGraphConfig.Field.VERTEX_PROPS.toKey(), vertexProps);
    values.put(FileGraphConfig.Field.EDGE_PROPS.toKey(), edgeProps);
  }

  @SuppressWarnings("unchecked")
  protected T getThis() {
    return (T) this;
  }

  protected abstract AbstractGraphConfigFactory<GC> getFactory();

  /**
   * Copies the properties and the shared fields that the config has; subclasses copy their own fields.
   */
  public T copyFrom(GC graphConfig) {
    Map<String, Object> given = new HashMap<>();
    graphConfig.getValues().forEach((field, value) -> {
      if (value != null) {
        given.put(field.toKey(), value);
      }
    });
    for (String key : SHARED_KEYS) {
      if (given.containsKey(key)) {
        values.put(key, given.get(key));
      }
    }
    copyProps(vertexProps, graphConfig.getVertexProps());
    copyProps(edgeProps, graphConfig.getEdgeProps());
    return getThis();
  }

  /**
   * Puts the given stored values of a config under their keys, for the fields a subclass copies
   * beyond the shared ones; the properties are left to the lists that copyFrom fills.
   */
  protected void copyStoredValues(Map<? extends ConfigField, Object> stored) {
    stored.forEach((field, value) -> {
      if (!field.toKey().equals(FileGraphConfig.Field.VERTEX_PROPS.toKey())
          && !field.toKey().equals(FileGraphConfig.Field.EDGE_PROPS.toKey())) {
        values.put(field.toKey(), value);
      }
    });
  }

  private static void copyProps(List<Object> target, List<GraphPropertyConfig> props) {
    target.clear();
    if (props != null) {
      target.addAll(props);
    }
  }

  public T setVertexIdType(IdType vertexIdType) {
    values.put(FileGraphConfig.Field.VERTEX_ID_TYPE.toKey(), vertexIdType.toString());
    return getThis();
  }

  public T addVertexProperty(GraphPropertyConfig property) {
    vertexProps.add(property);
    return getThis();
  }

  public T addEdgeProperty(GraphPropertyConfig property) {
    edgeProps.add(property);
    return getThis();
  }

  /**
   * Sets one field of the loading options, keeping the others set so far.
   */
  @SuppressWarnings("unchecked")
  public T setLoadingOption(GraphLoadingConfig.Field field, Object value) {
    String loadingKey = FileGraphConfig.Field.LOADING.toKey();
    Object current = values.get(loadingKey);
    Map<String, Object> loading = new LinkedHashMap<>();
    if (current instanceof GraphLoadingConfig) {
      ((GraphLoadingConfig) current).getValuesWithoutDefaults()
          .forEach((loadingField, loadingValue) -> loading.put(loadingField.toKey(), loadingValue));
    } else if (current != null) {
      loading.putAll((Map<String, Object>) current);
    }
    loading.put(field.toKey(), value);
    values.put(loadingKey, loading);
    return getThis();
  }

  public T setArrayCompactionThreshold(Double arrayCompactionThreshold) {
    values.put(FileGraphConfig.Field.ARRAY_COMPACTION_THRESHOLD.toKey(), arrayCompactionThreshold);
    return getThis();
  }

  public T setPassword(String password) {
    values.put(FileGraphConfig.Field.PASSWORD.toKey(), password);
    return getThis();
  }

  /**
   * Replaces a stored password by a mask; an absent password stays absent.
   */
  public T redactPassword() {
    if (values.get(FileGraphConfig.Field.PASSWORD.toKey()) != null) {
      values.put(FileGraphConfig.Field.PASSWORD.toKey(), PASSWORD_MASK);
    }
    return getThis();
  }

  @SuppressWarnings("unchecked")
  public T addAttribute(String key, String value) {
    String attributesKey = FileGraphConfig.Field.ATTRIBUTES.toKey();
    Map<String, Object> attributes = new LinkedHashMap<>();
    if (values.get(attributesKey) != null) {
      attributes.putAll((Map<String, Object>) values.get(attributesKey));
    }
    attributes.put(key, value);
    values.put(attributesKey, attributes);
    return getThis();
  }

  /**
   * @return the config of the values set; invalid values, or a format the factory does not support, are an
   *     IllegalArgumentException
   */
  public GC build() {
    try (InputStream is = ConfigJsonUtil.toJsonInputStream(values)) {
      return getFactory().fromJson(ConfigParser.parseRaw(is), null);
    } catch (IOException e) {
      throw new IllegalArgumentException(e.getMessage(), e);
    }
  }
}
