package oracle.pgx.config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import oracle.pgx.api.filter.GraphFilter;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.IdStrategy;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.common.util.StringUtils;
import oracle.pgx.config.internal.ConfigUtils;
import oracle.pgx.config.internal.ConvertibleToGraphConfigBuilder;

/**
 * A generic graph configuration
 */

public abstract class GraphConfig extends AbstractConfig implements CommonLoadableConfig<Format>,
    ConvertibleToGraphConfigBuilder {

  /**
   * Tells whether the given format is a file format.
   * @param format the format to test
   * @return true if the given format is a file format
   */
  public static boolean isFileFormat(Format format) {
    return format.isFileFormat();
  }

  /**
   * Tells if the given format has vertices and edges separated.
   * @param format the format to test
   * @return true if the given format has vertices and edges separated
   */
  public static boolean hasVerticesAndEdgesSeparatedFileFormat(Format format) {
    return format.hasVerticesAndEdgesSeparatedFileFormat();
  }

  /**
   * Tells if the given format has vertices and edges together.
   * @param format the format to test
   * @return true if the given format has vertices and edges together
   */
  public static boolean isSingleFileFormat(Format format) {
    // This is only the negation of the separated check; it does not consult isFileFormat.
    return !hasVerticesAndEdgesSeparatedFileFormat(format);
  }

  /**
   * Tells if the given format has vertices and edges separated.
   * @param format the format to test
   * @return true if the given format has vertices and edges separated
   */
  public static boolean isMultipleFileFormat(Format format) {
    return hasVerticesAndEdgesSeparatedFileFormat(format);
  }

  /**
   * Tells if the given format supports edge labels.
   * @param format the format to test
   * @return true if the given format support edge labels
   */
  public static boolean supportsEdgeLabel(Format format) {
    return format.supportsEdgeLabel();
  }

  /**
   * Tells if the given format supports vertex labels.
   * @param format the format to test
   * @return true if the given format support vertex labels
   */
  public static boolean supportsVertexLabels(Format format) {
    return format.supportsVertexLabels();
  }

  /**
   * Tells if the given format supports vector properties.
   * @param format the format to test
   * @return true if the given format support vector properties
   */
  public static boolean supportsVectorProperties(Format format) {
    return format.supportsVectorProperties();
  }

  /**
   * Tells if the given format supports property columns.
   * @param format the format to test
   * @return true if the given format supports property columns
   */
  public static boolean supportsPropertyColumn(Format format) {
    return format.supportsPropertyColumn();
  }

  /**
   * Get the strategy for optimized load, store and update.
   * @return the strategy for optimized load, store and update.
   */
  public abstract GraphOptimizedFor getOptimizedFor();

  /**
   * Get the partitioned strategy for loading partitioned graph
   *
   * @return the partitioned strategy for loading a partitioned graph.
   */
  public abstract PartitionWhileLoading getPartitionWhileLoading();


  /**
   * Get vertex properties
   *
   * @return the list of vertex properties
   */
  public abstract List<GraphPropertyConfig> getVertexProps();

  /**
   * Get edge properties.
   *
   * @return the list of edge properties
   */
  public abstract List<GraphPropertyConfig> getEdgeProps();

  /**
   * Get strategy for assignment of vertex ids.
   *
   * @return the strategy for assignment of vertex ids.
   */
  protected abstract IdStrategy getVertexIdStrategy();

  /**
   * Gets strategy for assignment of vertex ids. If not specified explicitly it sets to
   * {@code KEYS_AS_IDS} if keys loading is enabled. In other cases it is set to
   * {@code UNSTABLE_GENERATED_IDS}.
   *
   * @return the strategy for assignment of vertex ids.
   */

  public IdStrategy getValidatedVertexIdStrategy() {
    // Throws IllegalArgumentException when an explicit vertex strategy contradicts whether vertex
    // keys are loaded (see getValidatedIdStrategy).
    boolean loadingKeys = isLoadVertexKeys();
    IdStrategy idStrategy = getVertexIdStrategy();
    return getValidatedIdStrategy(EntityType.VERTEX, loadingKeys, idStrategy);
  }

  /**
   * Get type of vertex ids.
   *
   * @return the type of vertex ids.
   */

  public abstract IdType getVertexIdType();

  /**
   * Gets type of vertex keys. If not specified explicitly it sets to integer which is default
   * {@code IdType}.
   *
   * @return the type of vertex keys.
   */

  public IdType getValidatedVertexIdType() {
    IdType idType = getVertexIdType();
    // A null vertex id type counts as INTEGER. validate, equals and hashCode all use this resolved
    // value, but getNodeKeyType returns the raw value, which may be null.
    return idType == null ? IdType.INTEGER : idType;
  }

  /**
   * Get specification for the loading of the graph.
   *
   * @return specification for the loading of the graph.
   *
   * @deprecated Use {@link #getLoadingOptions} instead.
   */
  @Deprecated
  public abstract GraphLoadingConfig getLoading();

  /**
   * Get specification for the loading of the graph.
   *
   * @return specification for the loading of the graph.
   */
  public GraphLoadingConfig getLoadingOptions() {
    // This delegates to the deprecated getLoading, and every check in this class also calls
    // getLoading. Overriding only this method would therefore change neither validation nor
    // equality.
    return getLoading();
  }

  /**
   * Get configuration for external stores
   *
   * @return configuration for external stores.
   */
  public abstract List<ExternalStoreConfig> getExternalStores();


  /**
   * Get array compaction threshold.
   *
   * @return the array compaction threshold
   */
  public abstract Double getArrayCompactionThreshold();

  /**
   * Get strategy for assignment of edge ids.
   *
   * @return the strategy for assignment of edge ids.
   */
  protected abstract IdStrategy getEdgeIdStrategy();

  /**
   * Gets strategy for assignment of edge ids. If not specified explicitly it sets to
   * {@code KEYS_AS_IDS} if keys loading is enabled. In other cases it is set to
   * {@code UNSTABLE_GENERATED_IDS}.
   *
   * @return the strategy for assignment of edge ids.
   */

  public IdStrategy getValidatedEdgeIdStrategy() {
    boolean loadingKeys = isLoadEdgeKeys();
    IdStrategy idStrategy = getEdgeIdStrategy();
    return getValidatedIdStrategy(EntityType.EDGE, loadingKeys, idStrategy);
  }

  /**
   * Gets id strategy for edge or vertex that is implied by the loading parameters (mainly
   * {@code loading.createEdgeIdIndex}).
   *
   * @param entityType entity type (vertex or edge)
   * @param loadingKeys indicates if loading keys is enabled
   * @param idStrategy id strategy to be validated
   * @return id strategy for edge or vertex deduced from {@code loadingKeys} and {@code idStrategy}
   */
  protected IdStrategy getValidatedIdStrategy(EntityType entityType, boolean loadingKeys,
      IdStrategy idStrategy) {
    // Passes byProvider=false, so a mismatch is reported with the plain messages rather than the
    // provider variants.
    return getValidatedIdStrategy(entityType, false, loadingKeys, idStrategy);
  }

  /**
   * Gets id strategy for edge or vertex that is implied by the loading parameters (mainly
   * {@code loading.createEdgeIdIndex}).
   *
   * @param entityType entity type (vertex or edge)
   * @param byProvider indicates if the exception was triggered by provider or partitioned config
   * @param loadingKeys indicates if loading keys is enabled
   * @param idStrategy id strategy to be validated
   * @return id strategy for edge or vertex deduced from {@code loadingKeys} and {@code idStrategy}
   */
  protected IdStrategy getValidatedIdStrategy(EntityType entityType, boolean byProvider,
      boolean loadingKeys, IdStrategy idStrategy) {
    // Rules: a null strategy resolves to KEYS_AS_IDS when keys are loaded, otherwise to
    // UNSTABLE_GENERATED_IDS. An explicit UNSTABLE_GENERATED_IDS while loading keys throws. An
    // explicit KEYS_AS_IDS without loading keys throws. Any other explicit strategy is returned
    // unchanged.
    IdStrategy validatedIdStrategy;
    if (idStrategy == null) {
      if (loadingKeys) {
        validatedIdStrategy = IdStrategy.KEYS_AS_IDS;
      } else {
        validatedIdStrategy = IdStrategy.UNSTABLE_GENERATED_IDS;
      }
    } else if (loadingKeys && idStrategy == IdStrategy.UNSTABLE_GENERATED_IDS) {
      if (!byProvider) {
        // The throw helpers declare an IdStrategy return type only so they can be used in a return
        // statement; they never return normally.
        return throwConfigMismatchIdsAreNotGenerated(entityType, idStrategy);
      } else {
        return throwConfigMismatchIdsAreNotGeneratedByProvider(entityType, idStrategy);
      }
    } else if (!loadingKeys && idStrategy == IdStrategy.KEYS_AS_IDS) {
      if (!byProvider) {
        return throwConfigMismatchKeysAreNotKept(entityType, idStrategy);
      } else {
        return throwConfigMismatchKeysAreNotKeptByProvider(entityType, idStrategy);
      }
    } else {
      // no need to update strategy
      validatedIdStrategy = idStrategy;
    }
    return validatedIdStrategy;
  }

  private IdStrategy throwConfigMismatchKeysAreNotKept(EntityType entityType,
      IdStrategy idStrategy) {
    // Arguments are the rejected strategy, two flags, and the lowercase name of the strategy that
    // would match the key setting.
    String unstableGeneratedIds = IdStrategy.UNSTABLE_GENERATED_IDS.toString().toLowerCase();
    return throwIdsConfigMismatch(
        entityType,
        ErrorMessages.getMessage("CONFIG_MISMATCH_VERTEX_IDS", idStrategy, false, true,
            unstableGeneratedIds),
        ErrorMessages.getMessage("CONFIG_MISMATCH_EDGE_IDS", idStrategy, false, true,
            unstableGeneratedIds));
  }

  private IdStrategy throwConfigMismatchIdsAreNotGenerated(EntityType entityType,
      IdStrategy idStrategy) {
    String keysAsIdsString = IdStrategy.KEYS_AS_IDS.toString().toLowerCase();
    return throwIdsConfigMismatch(
        entityType,
        ErrorMessages.getMessage("CONFIG_MISMATCH_VERTEX_IDS", idStrategy, true, false,
            keysAsIdsString),
        ErrorMessages.getMessage("CONFIG_MISMATCH_EDGE_IDS", idStrategy, true, false,
            keysAsIdsString));
  }

  /**
   * Picks the message for the entity type and always throws. Entity types other than VERTEX and
   * EDGE throw UNSUPPORTED_ENTITY_TYPE instead.
   */
  private IdStrategy throwIdsConfigMismatch(EntityType entityType, String vertexMessage,
      String edgeMessage) {
    String message;
    switch (entityType) {
      case VERTEX:
        message = vertexMessage;
        break;
      case EDGE:
        message = edgeMessage;
        break;
      default:
        throw new IllegalArgumentException(
            ErrorMessages.getMessage("UNSUPPORTED_ENTITY_TYPE", entityType));
    }
    throw new IllegalArgumentException(message);
  }


  private IdStrategy throwConfigMismatchKeysAreNotKeptByProvider(EntityType entityType,
      IdStrategy idStrategy) {
    String unstableGeneratedIds = IdStrategy.UNSTABLE_GENERATED_IDS.toString().toLowerCase();
    return throwIdsConfigMismatchInProvider(entityType, idStrategy,
        ErrorMessages.getMessage("CONFIG_MISMATCH_VERTEX_IDS_IN_SOME_PROVIDER", idStrategy, false,
            true, unstableGeneratedIds),
        ErrorMessages.getMessage("CONFIG_MISMATCH_EDGE_IDS_IN_SOME_PROVIDER", idStrategy, false,
            true, unstableGeneratedIds));
  }

  private IdStrategy throwConfigMismatchIdsAreNotGeneratedByProvider(EntityType entityType,
      IdStrategy idStrategy) {
    String keysAsIdsString = IdStrategy.KEYS_AS_IDS.toString().toLowerCase();
    return throwIdsConfigMismatchInProvider(
        entityType,
        idStrategy,
        ErrorMessages.getMessage("CONFIG_MISMATCH_VERTEX_IDS_IN_SOME_PROVIDER", idStrategy, true,
            false, keysAsIdsString),
        ErrorMessages.getMessage("CONFIG_MISMATCH_EDGE_IDS_IN_SOME_PROVIDER", idStrategy, true,
            false, keysAsIdsString));
  }

  private IdStrategy throwIdsConfigMismatchInProvider(EntityType entityType, IdStrategy idStrategy,
      String vertexMessage, String edgeMessage) {
    String message;
    switch (entityType) {
      case VERTEX:
        message = vertexMessage;
        break;
      case EDGE:
        message = edgeMessage;
        break;
      default:
        throw new IllegalArgumentException(
            ErrorMessages.getMessage("UNSUPPORTED_ENTITY_TYPE", entityType));
    }
    throw new IllegalArgumentException(ErrorMessages.getMessage(message, idStrategy));
  }

  /**
   * Get type of edge ids.
   *
   * @return the type of edge ids.
   */

  public IdType getEdgeIdType() {
    // Always LONG here. The null fallback in getValidatedEdgeIdType therefore only applies to
    // overriding subclasses.
    return IdType.LONG;
  }

  /**
   * Gets type of edge keys. If not specified explicitly it sets to long.
   *
   * @return the type of edge keys.
   */

  public IdType getValidatedEdgeIdType() {
    IdType idType = getEdgeIdType();
    return idType == null ? IdType.LONG : idType;
  }

  /**
   * Tells whether this configuration is intended for a file format.
   */
  public boolean isFileFormat() {
    return isFileFormat(getFormat());
  }

  /**
   * Tells if this configuration is intended for a file format with vertices and edges separated.
   */
  public boolean hasVerticesAndEdgesSeparatedFileFormat() {
    return hasVerticesAndEdgesSeparatedFileFormat(getFormat());
  }

  /**
   * Tells if this configuration is intended for a file format with vertices and edges together.
   */
  public boolean isSingleFileFormat() {
    return !hasVerticesAndEdgesSeparatedFileFormat();
  }

  /**
   * Tells if this configuration is intended for a file format with vertices and edges separated.
   */
  public boolean isMultipleFileFormat() {
    return hasVerticesAndEdgesSeparatedFileFormat();
  }

  /**
   * Tells if this configuration uses a format that supports edge labels.
   */
  public boolean supportsEdgeLabel() {
    return supportsEdgeLabel(getFormat());
  }

  /**
   * Tells if this configuration uses a format that supports vertex labels.
   */
  public boolean supportsVertexLabels() {
    return supportsVertexLabels(getFormat());
  }

  /**
   * Tells if this configuration uses a format that supports vector properties.
   */
  public boolean supportsVectorProperties() {
    return supportsVectorProperties(getFormat());
  }

  /**
   * Tells if this configuration uses a format that supports property columns.
   */
  public boolean supportsPropertyColumn() {
    return supportsPropertyColumn(getFormat());
  }

  /**
   * Get type of node key.
   *
   * @return node key type.
   */
  public IdType getNodeKeyType() {
    // Returns the unresolved vertex id type, so this can be null where getValidatedVertexIdType
    // would give INTEGER.
    return getVertexIdType();
  }

  /**
   * Returns the number of node properties.
   *
   * @return the number of node properties
   */
  public int numNodeProperties() {
    return getVertexProps().size();
  }

  /**
   * Returns the number of edge properties.
   *
   * @return the number of edge properties
   */
  public int numEdgeProperties() {
    return getEdgeProps().size();
  }

  /**
   * Gets the name of the vertex property with the given index.
   *
   * @param idx the index of the property
   * @return the name of the property
   */
  public String getNodePropertyName(int idx) {
    // idx is a position in getVertexProps, so an index outside 0..size-1 makes List.get throw
    // IndexOutOfBoundsException.
    return getVertexProps().get(idx).getName();
  }

  /**
   * Gets the name of the edge property with the given index.
   *
   * @param idx the index of the property in the list of edge properties
   * @return the name of the property
   */
  public String getEdgePropertyName(int idx) {
    // idx is a position in getEdgeProps, not in the vertex list.
    return getEdgeProps().get(idx).getName();
  }

  /**
   * Gets the type of the vertex property with the given index.
   *
   * @param idx the index of the property
   * @return the type of the property
   */
  public PropertyType getNodePropertyType(int idx) {
    return getVertexProps().get(idx).getType();
  }

  /**
   * Gets the type of the edge property with the given index.
   *
   * @param idx the index of the property
   * @return the type of the property
   */
  public PropertyType getEdgePropertyType(int idx) {
    return getEdgeProps().get(idx).getType();
  }

  /**
   * Gets the dimension of the vertex property with the given index.
   *
   * @param idx the index of the property
   * @return the dimension of the property
   */
  public int getNodePropertyDimension(int idx) {
    return getVertexProps().get(idx).getDimension();
  }

  /**
   * Gets the dimension of the edge property with the given index.
   *
   * @param idx the index of the property
   * @return the dimension of the property
   */
  public int getEdgePropertyDimension(int idx) {
    return getEdgeProps().get(idx).getDimension();
  }

  /**
   * Gets the default value of the node property with the given index.
   *
   * @param idx index of the node property
   * @return default value of the node property
   */
  public Object getNodePropertyDefault(int idx) {
    return getVertexProps().get(idx).getParsedDefaultValue();
  }

  /**
   * Gets the default value of the edge property with the given index.
   *
   * @param idx index of the edge property
   * @return default value of the edge property
   */
  public Object getEdgePropertyDefault(int idx) {
    return getEdgeProps().get(idx).getParsedDefaultValue();
  }

  /**
   * Tells if the edges have keys.
   * @return true if the edges have keys.
   */
  public boolean isLoadEdgeKeys() {
    // Keys count as loaded if either the id index or the id mapping is requested. This drives the
    // implied edge id strategy.
    return getLoading().isCreateEdgeIdIndex() || getLoading().isCreateEdgeIdMapping();
  }

  /**
   * Tells if the vertices have keys.
   * @return true if the vertices have keys.
   */
  public boolean isLoadVertexKeys() {
    // Same rule as for edges: either the index or the mapping enables vertex keys.
    return getLoading().isCreateVertexIdIndex() || getLoading().isCreateVertexIdMapping();
  }

  /**
   * Tells if loading of vertex labels is enabled.
   */
  public boolean isVertexLabelsLoadingEnabled() {
    return getLoading().loadVertexLabels();
  }

  /**
   * Tells if loading of edges labels is enabled.
   */
  public boolean isEdgeLabelLoadingEnabled() {
    return getLoading().loadEdgeLabel();
  }

  /**
   * Tells if vertices should be skipped while loading a graph.
   */
  public boolean skipVertexLoading() {
    return getLoading().skipVertices();
  }

  /**
   * Tells if edges should be skipped while loading a graph.
   */
  public boolean skipEdgeLoading() {
    return getLoading().skipEdges();
  }

  @Override
  protected void validate() {
    // The constant goes first so that a null partitioning strategy is simply not BY_LABEL. A null
    // format also skips this check.
    if (Objects.equals(PartitionWhileLoading.BY_LABEL, getPartitionWhileLoading())) {
      Format format = getFormat();
      if (format != null) {
        if (!format.supportsPartitioningWhileLoading()) {
          throw new IllegalArgumentException(ErrorMessages
              .getMessage("PARTITIONING_WHILE_LOADING_NOT_SUPPORTED_BY_FORMAT", format));
        }
      }
    }

    // The compaction threshold is checked first, so a bad threshold is reported before any id or
    // property problem.
    validateUpdateOptimizedGraphParameters();

    // validation of id strategies, types and properties
    getValidatedVertexIdStrategy();
    getValidatedEdgeIdStrategy();
    getValidatedVertexIdType();
    getValidatedEdgeIdType();
    // From here on the format must be non-null, because it is dereferenced directly. Only the
    // partitioning check above tolerates null.
    validateProperties(getVertexProps());
    validateProperties(getEdgeProps());

    GraphLoadingConfig loadingConfig = getLoading();
    if (loadingConfig.isAutoRefresh()) {
      validateAutoRefreshParameters(loadingConfig);
    }

    if (loadingConfig.loadVertexLabels()) {
      // Vertex labels are accepted if the format supports them natively or can read them from a
      // vertex property.
      if (!supportsVertexLabels() && !getFormat().supportsLoadingVertexLabelFromProperty()) {
        throw new IllegalArgumentException(ErrorMessages.getMessage("VERTEX_LABELS_NOT_SUPPORTED",
            getFormat()));
      }
    }

    if (loadingConfig.loadEdgeLabel()) {
      if (!supportsEdgeLabel()) {
        throw new IllegalArgumentException(ErrorMessages.getMessage("EDGE_LABEL_NOT_SUPPORTED",
            getFormat()));
      }
    }

    if (loadingConfig.skipVertices()) {
      if (!getFormat().supportsSkippingVertices()) {
        throw new IllegalArgumentException(ErrorMessages.getMessage("SKIPPING_VERTICES_NOT_SUPPORTED",
            getFormat()));
      }
    }

    if (loadingConfig.skipEdges()) {
      if (!getFormat().supportsSkippingEdges()) {
        throw new IllegalArgumentException(ErrorMessages.getMessage("SKIPPING_EDGES_NOT_SUPPORTED",
            getFormat()));
      }
    }

    // Each skip is first checked against the format individually. Even a format that supports both
    // cannot skip vertices and edges together.
    if (loadingConfig.skipVertices() && loadingConfig.skipEdges()) {
      throw new IllegalArgumentException(ErrorMessages.getMessage("CANNOT_SKIP_BOTH_EDGES_VERTICES"));
    }

    // A null or empty property name means labels are not read from a property, so the format is
    // not checked.
    if (StringUtils.isNotEmpty(loadingConfig.getUseVertexPropertyValueAsLabel())
        && !getFormat().supportsLoadingVertexLabelFromProperty()) {
      throw new IllegalArgumentException(ErrorMessages.getMessage(
          "FORMAT_DOES_NOT_SUPPORT_READING_VERTEX_PROPS_AS_LABELS"));
    }

    // This is rejected even when the auto-refresh parameters above passed.
    if (loadingConfig.isAutoRefresh() &&
        SnapshotsSource.CHANGE_SET.equals(loadingConfig.getSnapshotsSource())) {
      throw new IllegalArgumentException(ErrorMessages.getMessage(
          "CANNOT_AUTO_REFRESH_WITH_CHANGESETS"));
    }
  }

  protected void validateUpdateOptimizedGraphParameters() {
    // Unboxing means a null threshold throws NullPointerException. The accepted range is
    // inclusive: 0.0 and 1.0 pass, 1.01 or -0.1 throw.
    Double deltaArrayCompactionThreshold = getArrayCompactionThreshold();
    // written as a negated range check so that NaN is rejected as well
    if (!(deltaArrayCompactionThreshold >= 0 && deltaArrayCompactionThreshold <= 1)) {
      throw new IllegalArgumentException(ErrorMessages.getMessage(
          "ARRAY_COMPACTION_THRESHOLD_OUT_OF_RANGE", deltaArrayCompactionThreshold));
    }
  }

  private void validateProperties(List<GraphPropertyConfig> props) {
    // Which property settings are accepted depends on the format's vector and property-column
    // support. The format's string form is passed along with them.
    ConfigUtils.validateProperties(props, supportsVectorProperties(), supportsPropertyColumn(), true,
        getFormat().toString());
  }

  /**
   * With auto-refresh, update threshold and fetch interval must be left at -1. The update interval
   * must be strictly positive, so 0 is rejected too, even though the message key says negative.
   */
  protected void validateAutoRefreshParameters(GraphLoadingConfig loadingConfig) {
    if (loadingConfig.getUpdateThreshold() != -1) {
      throw new IllegalArgumentException(ErrorMessages.getMessage("CONFIG_FIELD_NOT_AVAILABLE",
          GraphLoadingConfig.Field.UPDATE_THRESHOLD));
    }

    if (loadingConfig.getFetchIntervalSec() != -1) {
      throw new IllegalArgumentException(ErrorMessages.getMessage("CONFIG_FIELD_NOT_AVAILABLE",
          GraphLoadingConfig.Field.FETCH_INTERVAL_SEC));
    }

    // For example, an update interval of 0 or -5 throws, while 1 passes.
    if (loadingConfig.getUpdateIntervalSec() <= 0) {
      throw new IllegalArgumentException(ErrorMessages.getMessage("NEGATIVE_INTERVAL",
          GraphLoadingConfig.Field.UPDATE_INTERVAL_SEC));
    }
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Exact class comparison means instances of different subclasses are never equal, even with
    // identical settings.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    GraphConfig that = (GraphConfig) o;

    // only checking most relevant fields

    if (!Objects.equals(getFormat(), that.getFormat())) {
      return false;
    }
    if (!Objects.equals(getPartitionWhileLoading(), that.getPartitionWhileLoading())) {
      return false;
    }
    // Comparison uses the resolved strategies. A null strategy equals the strategy it implies, so
    // null and KEYS_AS_IDS are equal when keys are loaded. A config with a contradictory strategy
    // makes equals throw.
    if (!Objects.equals(getValidatedVertexIdStrategy(), that.getValidatedVertexIdStrategy())) {
      return false;
    }
    if (!Objects.equals(getValidatedEdgeIdStrategy(), that.getValidatedEdgeIdStrategy())) {
      return false;
    }
    // Only the vertex id type is compared; the edge id type is not part of equality.
    if (!Objects.equals(getValidatedVertexIdType(), that.getValidatedVertexIdType())) {
      return false;
    }
    if (!Objects.equals(getLoading(), that.getLoading())) {
      return false;
    }
    // List equality is order-sensitive, so the same properties in another order make the configs
    // unequal.
    if (!Objects.equals(getVertexProps(), that.getVertexProps())) {
      return false;
    }
    if (!Objects.equals(getEdgeProps(), that.getEdgeProps())) {
      return false;
    }

    return Objects.equals(getAttributes(), that.getAttributes());
  }

  @Override
  public int hashCode() {
    // Every input here is also compared in equals, so equal configs hash equally. The loading
    // config contributes only eight of its flags, not its own hashCode. Sums may overflow and
    // wrap, which is harmless for a hash.
    int code = (getFormat() == null) ? 0 : getFormat().hashCode();
    if (getPartitionWhileLoading() != null) {
      code += getPartitionWhileLoading().hashCode();
    }
    if (getValidatedVertexIdStrategy() != null) {
      code += getValidatedVertexIdStrategy().hashCode();
    }
    if (getValidatedEdgeIdStrategy() != null) {
      code += getValidatedEdgeIdStrategy().hashCode();
    }
    if (getValidatedVertexIdType() != null) {
      code += getValidatedVertexIdType().hashCode();
    }
    // These flags are boxed values, since hashCode is called on them directly.
    code += getLoading().isCreateVertexIdIndex().hashCode();
    code += getLoading().isCreateVertexIdMapping().hashCode();
    code += getLoading().isCreateEdgeIdIndex().hashCode();
    code += getLoading().isCreateEdgeIdMapping().hashCode();
    code += getLoading().loadVertexLabels().hashCode();
    code += getLoading().loadEdgeLabel().hashCode();
    code += getLoading().skipVertices().hashCode();
    code += getLoading().skipEdges().hashCode();

    // Property hashes are summed, so reordering properties does not change the hash, although it
    // does change equals.
    for (GraphPropertyConfig prop : getVertexProps()) {
      code += prop.hashCode();
    }
    for (GraphPropertyConfig prop : getEdgeProps()) {
      code += prop.hashCode();
    }

    if (getAttributes() != null) {
      code += getAttributes().hashCode();
    }
    return code;
  }

  public Optional<GraphFilter> getLoadingFilter() {
    FilterExpressionConfig filterConfig = getLoading().getFilter();
    // This guard is required: createFromFilterExpressionConfig throws IllegalArgumentException for
    // an empty filter.
    if (filterConfig.isEmpty()) {
      return Optional.empty();
    }
    return Optional.of(GraphFilterFactory.createFromFilterExpressionConfig(filterConfig));
  }

  public Map<String, PropertyType> getVertexPropertyTypes() {
    return getPropertyTypes(getVertexProps());
  }

  public Map<String, PropertyType> getEdgePropertyTypes() {
    return getPropertyTypes(getEdgeProps());
  }

  private Map<String, PropertyType> getPropertyTypes(
      Iterable<GraphPropertyConfig> graphPropertyConfigs) {
    // If two properties share a name, the later one's type replaces the earlier one. The result is
    // a new HashMap and does not keep property order.
    Map<String, PropertyType> propertyTypeMap = new HashMap<>();
    graphPropertyConfigs.forEach(graphPropertyConfig -> {
      propertyTypeMap.put(graphPropertyConfig.getName(),
          graphPropertyConfig.getType());
    });
    return propertyTypeMap;
  }
}
