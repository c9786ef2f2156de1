package oracle.pgx.config;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import oracle.pgx.common.types.IdType;
import oracle.pgx.config.internal.ConfigUtils;
import oracle.pgx.config.internal.ConvertibleToEntityProviderConfigBuilder;

/**
 * The config of one entity provider of a partitioned graph: where a set of vertices or edges is
 * read from, and how. A provider is an edge provider when it names both a source and a destination
 * vertex provider.
 */
public abstract class EntityProviderConfig extends AbstractConfig
    implements CommonLoadableConfig<ProviderFormat>, ConvertibleToEntityProviderConfigBuilder {

  /**
   * The key types of the vertex providers an edge provider connects. They are not config values:
   * validation of the partitioned graph sets them, and they stay LONG until then.
   */
  private IdType sourceVertexKeyType = IdType.LONG;
  private IdType destinationVertexKeyType = IdType.LONG;

  /**
   * Parses a provider of any format; the "format" entry picks the config class. This is how
   * ConfigParser reads the elements of the provider lists of a partitioned graph. The factories
   * add their defaults to the map they read, so they get a copy and the caller's map stays as it is.
   *
   * @throws IllegalArgumentException if the format is missing or unknown, or the config is invalid
   */
  static EntityProviderConfig parse(Map<String, Object> raw, boolean strict, String parentPath,
      boolean parseHiddenValues) {
    Map<String, Object> copy = new LinkedHashMap<>(raw);
    copy.replaceAll((key, value) -> value instanceof Map ? new LinkedHashMap<>((Map<?, ?>) value) : value);
    try {
      return new AnyFormatEntityProviderConfigFactory(strict, parseHiddenValues).fromMap(copy, parentPath);
    } catch (IOException e) {
      throw new IllegalArgumentException(e.getMessage(), e);
    }
  }

  /**
   * @return the label of the entities, or null
   */
  public abstract String getLabel();

  public abstract List<GraphPropertyConfig> getProps();

  /**
   * @return the type of the keys of the entities
   */
  public abstract IdType getKeyType();

  /**
   * @return the name of the vertex provider of the edge sources; null for a vertex provider
   */
  public abstract String getSourceVertexProvider();

  /**
   * @return the name of the vertex provider of the edge destinations; null for a vertex provider
   */
  public abstract String getDestinationVertexProvider();

  public abstract ProviderLoadingConfig getLoading();

  /**
   * @return whether the entities have keys
   */
  public abstract Boolean hasKeys();

  public IdType getSourceVertexKeyType() {
    return sourceVertexKeyType;
  }

  public IdType getDestinationVertexKeyType() {
    return destinationVertexKeyType;
  }

  void setSourceVertexKeyType(IdType sourceVertexKeyType) {
    this.sourceVertexKeyType = sourceVertexKeyType;
  }

  void setDestinationVertexKeyType(IdType destinationVertexKeyType) {
    this.destinationVertexKeyType = destinationVertexKeyType;
  }

  /**
   * @return true when the entities have keys and the loading options ask for a key mapping
   */
  public boolean isKeyMappingEnabled() {
    return Boolean.TRUE.equals(hasKeys()) && Boolean.TRUE.equals(getLoading().isCreateKeyMapping());
  }

  /**
   * @return the label, or the provider name when no label is given
   */
  public String getValidatedLabel() {
    String label = getLabel();
    return label != null ? label : getName();
  }

  /**
   * @return whether the provider can load vector properties
   */
  public boolean supportsVectorProperties() {
    return true;
  }

  /**
   * Checks the properties: unique valid names, vector properties only where supported, and no
   * vertex or edge typed properties.
   */
  @Override
  protected void validate() {
    ConfigUtils.validateProperties(getProps(), supportsVectorProperties(), true, false,
        String.valueOf(getFormat()));
  }

  /**
   * Checks the provider as part of the given partitioned graph, whose settings it may inherit.
   */
  protected void validate(AbstractPartitionedGraphConfig graphConfig) {
    validate();
  }

  /**
   * Configs of the same class are equal when their values are; hashCode, from AbstractConfig, is
   * computed from the values as well.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    return Objects.equals(getValues(), ((EntityProviderConfig) o).getValues());
  }
}
