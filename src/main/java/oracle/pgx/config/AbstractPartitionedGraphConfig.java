/*
 * Checks and describes a graph configuration loaded from separate vertex and edge providers, and
 * works out the effective ID strategy and ID type for vertices and edges from those provider
 * lists. validate() runs a fixed chain of checks: the allowed loading fields, the graph-level
 * missing-vertex action, then the empty-graph, partitioned-ID, per-provider and source/destination
 * checks. The last step also writes each edge provider's source and destination key types back
 * onto it. Equality and hashing extend the superclass with the two provider lists, and subclasses
 * supply the providers, redaction rules and connection count.
 */
package oracle.pgx.config;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import oracle.pgx.common.NotImplementedException;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.IdStrategy;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ErrorMessages;

public abstract class AbstractPartitionedGraphConfig extends GraphConfig implements DbConnectionConfig,
        EsConnectionConfig {

    /**
     * Loading fields allowed for this config; validate() rejects any key of the loading values
     * that is not in this set with FOUND_INVALID_CONFIG_FIELDS.
     */
    private static final Set<GraphLoadingConfig.Field> VALID_LOADING_FIELDS =
            Stream.of(
                    GraphLoadingConfig.Field.SKIP_VERTICES,
                    GraphLoadingConfig.Field.SKIP_EDGES,
                    GraphLoadingConfig.Field.CREATE_LABEL_HISTOGRAM,
                    GraphLoadingConfig.Field.SNAPSHOTS_SOURCE,
                    GraphLoadingConfig.Field.AUTO_REFRESH,
                    GraphLoadingConfig.Field.UPDATE_INTERVAL_SEC,
                    GraphLoadingConfig.Field.LOADING_PROGRESS_REPORTING_FREQUENCY
            ).collect(Collectors.toSet());

    @Override
    public PartitionedGraphConfigBuilder toGraphConfigBuilder() {
        // The cast assumes the runtime object is a PartitionedGraphConfig; any other subclass
        // would raise ClassCastException here.
        return new PartitionedGraphConfigBuilder().copyFrom((PartitionedGraphConfig) this);
    }

    @Override
    public PartitionWhileLoading getPartitionWhileLoading() {
        return null;
    }

    @Override
    public IdStrategy getValidatedVertexIdStrategy() {
        // An empty provider list yields NO_IDS, and the configured strategy is not consulted at
        // all.
        if (getVertexProviders().isEmpty()) {
            return IdStrategy.NO_IDS;
        }

        // Key loading counts as on only if every provider has key mapping enabled; a single
        // provider without it makes this false.
        boolean loadingKeys =
                getVertexProviders()
                        .stream()
                        .allMatch(EntityProviderConfig::isKeyMappingEnabled);

        return getValidatedIdStrategy(EntityType.VERTEX, loadingKeys, getVertexIdStrategy());
    }

    @Override
    public IdStrategy getValidatedEdgeIdStrategy() {
        if (getEdgeProviders().isEmpty()) {
            return IdStrategy.NO_IDS;
        }

        boolean loadingKeys =
                getEdgeProviders()
                        .stream()
                        .allMatch(EntityProviderConfig::isKeyMappingEnabled);

        return getValidatedIdStrategy(EntityType.EDGE, loadingKeys, getEdgeIdStrategy());
    }

    @Override
    public IdType getValidatedVertexIdType() {
        // The type is derived only when none is configured: PARTITIONED_IDS forces STRING, and
        // otherwise the providers' key types decide, with INTEGER for providers without key
        // mapping. For example, one provider keyed LONG plus one unkeyed provider gives {LONG,
        // INTEGER}, which throws CONFLICTING_KEY_TYPES.
        if (getVertexIdType() == null) {

            IdStrategy validatedVertexIdStrategy = getValidatedVertexIdStrategy();
            if (validatedVertexIdStrategy == IdStrategy.PARTITIONED_IDS) {
                return IdType.STRING;
            }

            return getIdTypeFromProviders(validatedVertexIdStrategy, IdType.INTEGER, getVertexProviders());
        } else {
            return super.getValidatedVertexIdType();
        }
    }

    @Override
    public IdType getValidatedEdgeIdType() {
        // Same derivation as for vertices, except that unkeyed edge providers count as LONG.
        if (getEdgeIdType() == null) {

            IdStrategy validatedEdgeIdStrategy = getValidatedEdgeIdStrategy();
            if (validatedEdgeIdStrategy == IdStrategy.PARTITIONED_IDS) {
                return IdType.STRING;
            }

            return getIdTypeFromProviders(validatedEdgeIdStrategy, IdType.LONG, getEdgeProviders());
        } else {
            return super.getValidatedEdgeIdType();
        }
    }

    public abstract List<PgxRedactionRuleConfig> getRedactionRules();

    public abstract List<PgxRedactionRuleMappingConfig> getRulesMapping();

    public abstract List<EntityProviderConfig> getVertexProviders();

    public abstract List<EntityProviderConfig> getEdgeProviders();

    public abstract Integer getNumConnections();

    @Override
    protected void validate() {

        // Each key in this map is checked against VALID_LOADING_FIELDS, and the first key outside
        // the set aborts validation.
        @SuppressWarnings("unchecked")
        Map<GraphLoadingConfig.Field, Object> configuredLoadingValues = getLoading().getValuesWithoutDefaults();

        for (GraphLoadingConfig.Field loadingField : configuredLoadingValues.keySet()) {
            if (!VALID_LOADING_FIELDS.contains(loadingField)) {
                throw new IllegalArgumentException(ErrorMessages.getMessage(
                        "FOUND_INVALID_CONFIG_FIELDS", loadingField));
            }
        }
        // The create-vertex actions are rejected at graph level here, and again for each edge
        // provider in validateOnMissingVertexAction.
        OnMissingVertex onMissingVertex = getErrorHandling().getOnMissingVertex();
        if (onMissingVertex == OnMissingVertex.CREATE_VERTEX || onMissingVertex == OnMissingVertex.CREATE_VERTEX_LOG ||
                onMissingVertex == OnMissingVertex.CREATE_VERTEX_LOG_ONCE) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("CREATE_VERTEX_NOT_ALLOWED"));
        }
        validateUpdateOptimizedGraphParameters();
        validateEmptyGraph();
        validatePartitionedIdType();
        validateVertexProviders();
        validateEdgeProviders();
        validateSrcDestinationVertexProviders();
    }

    private void validateEmptyGraph() {
        // Three cases leave nothing to load: no providers of either kind, no vertex providers
        // while edges are skipped, or no edge providers while vertices are skipped.
        if (isEmptyList(getVertexProviders()) && isEmptyList(getEdgeProviders())) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("CANNOT_SKIP_BOTH_EDGES_VERTICES"));
        }
        if (isEmptyList(getVertexProviders()) && skipEdgeLoading()) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("CANNOT_SKIP_BOTH_EDGES_VERTICES"));
        }
        if (isEmptyList(getEdgeProviders()) && skipVertexLoading()) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("CANNOT_SKIP_BOTH_EDGES_VERTICES"));
        }
    }

    private void validatePartitionedIdType() {
        // For a derived type this is already STRING under PARTITIONED_IDS, so the check can only
        // fail when an ID type is configured explicitly and the superclass result is not STRING.
        if (getValidatedVertexIdStrategy() == IdStrategy.PARTITIONED_IDS && getValidatedVertexIdType() != IdType.STRING) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("ILLEGAL_PARTITIONED_ID_TYPE",
                    getValidatedVertexIdType()));
        }
        if (getValidatedEdgeIdStrategy() == IdStrategy.PARTITIONED_IDS && getValidatedEdgeIdType() != IdType.STRING) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("ILLEGAL_PARTITIONED_ID_TYPE",
                    getValidatedEdgeIdType()));
        }
    }

    private void validateVertexProviders() {
        // Name, label, source/destination and per-provider checks run only when vertices are
        // actually loaded; property conflicts and key types below are checked either way.
        if (!isEmptyList(getVertexProviders()) && !skipVertexLoading()) {
            validateTableNames(getVertexProviders());
            validateLabels(getVertexProviders());
            validateNoSrcDestVertexProviders();
            getVertexProviders().forEach(providerConfig -> providerConfig.validate(this));
        }

        validateNoConflictingProperties(getVertexProviders());

        IdStrategy idStrategy = getValidatedVertexIdStrategy();
        switch (idStrategy) {
            // No special validation to be done for NO_IDS, UNSTABLE_GENERATED_IDS or PARTITIONED_IDS.
            case NO_IDS:
            case UNSTABLE_GENERATED_IDS:
            case PARTITIONED_IDS:
                break;
            case KEYS_AS_IDS:
                // The configured type may be null, which makes the key-type check a no-op; INTEGER
                // stands for unkeyed providers.
                validateNoConflictingKeyTypes(idStrategy, getVertexIdType(), IdType.INTEGER, getVertexProviders());
                break;
            default:
                // should not happen because we're dealing with an enum here ...
                throw new IllegalArgumentException(ErrorMessages.getMessage("UNSUPPORTED_ID_STRATEGY", idStrategy));
        }
    }

    private void validateEdgeProviders() {
        // Unlike vertex providers, edge providers must name both endpoint providers, and each
        // one's own error handling must not create vertices.
        if (!isEmptyList(getEdgeProviders())  && !skipEdgeLoading()) {
            validateTableNames(getEdgeProviders());
            validateLabels(getEdgeProviders());
            validateContainsSrcDestVertexProviders();
            validateOnMissingVertexAction(getEdgeProviders());
            getEdgeProviders().forEach(providerConfig -> providerConfig.validate(this));
        }

        validateNoConflictingProperties(getEdgeProviders());

        IdStrategy idStrategy = getValidatedEdgeIdStrategy();
        switch (idStrategy) {
        // No special validation to be done for NO_IDS, UNSTABLE_GENERATED_IDS or PARTITIONED_IDS.
        case NO_IDS:
        case UNSTABLE_GENERATED_IDS:
        case PARTITIONED_IDS:
            break;
        case KEYS_AS_IDS:
            // LONG stands for unkeyed edge providers, matching getValidatedEdgeIdType.
            validateNoConflictingKeyTypes(idStrategy, getEdgeIdType(), IdType.LONG, getEdgeProviders());
            break;
        default:
            // should not happen because we're dealing with an enum here ...
            throw new IllegalArgumentException(ErrorMessages.getMessage("UNSUPPORTED_ID_STRATEGY", idStrategy));
        }
    }

    /**
     * Groups property definitions by name across all providers; a name with more than one distinct
     * definition (by equals) must share a single type and a single dimension. For example, "age"
     * as INTEGER in one provider and LONG in another throws CONFLICTING_PROPERTY_TYPES, and the
     * type check comes before the dimension check.
     */
    private void validateNoConflictingProperties(Collection<EntityProviderConfig> providerConfigs) {
        Map<String, Set<GraphPropertyConfig>> propertyNamesWithTypes = new HashMap<>();

        for (EntityProviderConfig providerConfig : providerConfigs) {
            for (GraphPropertyConfig propertyConfig : providerConfig.getProps()) {
                propertyNamesWithTypes
                        .computeIfAbsent(propertyConfig.getName(), n -> new HashSet<>())
                        .add(propertyConfig);
            }
        }

        propertyNamesWithTypes.forEach((propertyName, definitions) -> {
            if (definitions.size() > 1) {
                Set<PropertyType> types = definitions.stream()
                        .map(GraphPropertyConfig::getType)
                        .collect(Collectors.toSet());
                if (types.size() > 1) {
                    throw new IllegalArgumentException(ErrorMessages.getMessage("CONFLICTING_PROPERTY_TYPES",
                            propertyName, types ));
                }
                Set<Integer> dimensions = definitions.stream()
                    .map(GraphPropertyConfig::getDimension)
                    .collect(Collectors.toSet());
                if (dimensions.size() > 1) {
                    throw new IllegalArgumentException(ErrorMessages.getMessage("CONFLICTING_PROPERTY_DIMENSIONS",
                            propertyName, dimensions));
                }
            }
        });
    }

    private void validateNoConflictingKeyTypes(IdStrategy idStrategy, IdType expectedIdType,
            IdType droppedIdType, Collection<EntityProviderConfig> providerConfigs) {
        // Nothing to compare when no ID type is configured or there are no providers; otherwise
        // getIdTypeFromProviders may itself throw if the providers disagree among themselves.
        if (expectedIdType == null) {
            return;
        }
        if (providerConfigs.isEmpty()) {
            return;
        }
        IdType providersIdType = getIdTypeFromProviders(idStrategy, droppedIdType, providerConfigs);

        if (providersIdType != expectedIdType) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("CONFLICTING_KEY_TYPES",
                    Arrays.asList(providersIdType, expectedIdType)));
        }
    }

    /**
     * Each provider contributes its key type when key mapping is enabled, and droppedIdType
     * otherwise; exactly one distinct value may remain. For example, three providers keyed STRING
     * give {STRING}, so STRING is returned.
     */
    private IdType getIdTypeFromProviders(IdStrategy idStrategy, IdType droppedIdType,
            Collection<EntityProviderConfig> providerConfigs) {
        if (idStrategy == IdStrategy.PARTITIONED_IDS) {
            return IdType.STRING;
        }
        if (providerConfigs.isEmpty()) {
            return droppedIdType;
        }

        Set<IdType> keyTypes = providerConfigs.stream().map(providerConfig -> {
            if (providerConfig.isKeyMappingEnabled()) {
                return providerConfig.getKeyType();
            } else {
                return droppedIdType;
            }
        } )
        .collect( Collectors.toSet() );

        if (keyTypes.size() > 1) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("CONFLICTING_KEY_TYPES", keyTypes));
        }
        // The set is non-empty because providerConfigs is non-empty, and it has exactly one
        // element after the check above.
        return keyTypes.iterator().next();
    }

    private void validateOnMissingVertexAction(List<EntityProviderConfig> providerConfigs) {
        providerConfigs.forEach(edgeTable -> {
            OnMissingVertex onMissingVertex = edgeTable.getErrorHandling().getOnMissingVertex();
            if (onMissingVertex == OnMissingVertex.CREATE_VERTEX || onMissingVertex == OnMissingVertex.CREATE_VERTEX_LOG ||
                    onMissingVertex == OnMissingVertex.CREATE_VERTEX_LOG_ONCE) {
                throw new IllegalArgumentException(ErrorMessages.getMessage("CREATE_VERTEX_NOT_ALLOWED"));
            }
        });
    }

    /**
     * Two providers with the same label match only if they have the same number of properties and
     * each name maps to the same type; order and dimension are ignored, so {a: INTEGER, b: STRING}
     * matches {b: STRING, a: INTEGER}.
     */
    private boolean compatibleForSameLabel(EntityProviderConfig provider, EntityProviderConfig otherProvider) {
        List<GraphPropertyConfig> props = provider.getProps();
        List<GraphPropertyConfig> otherProps = otherProvider.getProps();
        if (props.size() != otherProps.size()) {
            return false;
        }

        Map<String, PropertyType> propNameToType = new HashMap<>();
        otherProps.forEach(otherProp -> propNameToType.put(otherProp.getName(), otherProp.getType()));

        for (GraphPropertyConfig prop : props) {
            PropertyType otherType = propNameToType.get(prop.getName());
            if (otherType == null || !otherType.equals(prop.getType())) {
                return false;
            }
        }
        return true;
    }

    /**
     * The first provider seen for a label is kept as the reference, and every later provider with
     * that label is compared against it rather than against each other.
     */
    private void validateLabels(List<EntityProviderConfig> providerConfigs) {
        Map<String, EntityProviderConfig> labelToConfig = new HashMap<>();

        for (EntityProviderConfig providerConfig : providerConfigs) {
            String label = providerConfig.getValidatedLabel();
            if (labelToConfig.containsKey(label)) {
                EntityProviderConfig otherProvider = labelToConfig.get(label);
                if (compatibleForSameLabel(providerConfig, otherProvider)) {
                    continue;
                }
                String name = providerConfig.getName();
                String otherName = otherProvider.getName();
                throw new IllegalArgumentException(ErrorMessages.getMessage("INCOMPATIBLE_PROVIDERS",
                            name, otherName));
            } else {
                labelToConfig.put(label, providerConfig);
            }
        }
    }

    private void validateTableNames(List<EntityProviderConfig> providerConfigs) {
        final Set<String> uniqueTableNames = new HashSet<>();

        for (EntityProviderConfig providerConfig : providerConfigs) {
            // HashSet.add returns false for a name that is already present, so the second provider
            // with a given name triggers the error.
            if (!uniqueTableNames.add(providerConfig.getName())) {
                throw new IllegalArgumentException(ErrorMessages.getMessage("GRAPH_TABLE_NAMES_MUST_BE_UNIQUE",
                        providerConfig.getName()));
            }
        }
    }

    /**
     * Null and empty both count as unset; a vertex provider that sets either endpoint is rejected.
     */
    private void validateNoSrcDestVertexProviders() {
        for (EntityProviderConfig providerConfig : getVertexProviders()) {
            String srcTableName = providerConfig.getSourceVertexProvider();
            if (srcTableName != null && !srcTableName.isEmpty()) {
                throw new IllegalArgumentException(
                        ErrorMessages.getMessage("GRAPH_VERTEX_TABLE_CONTAINS_SRC_DEST"));
            }
            String destTableName = providerConfig.getDestinationVertexProvider();
            if (destTableName != null && !destTableName.isEmpty()) {
                throw new IllegalArgumentException(
                        ErrorMessages.getMessage("GRAPH_VERTEX_TABLE_CONTAINS_SRC_DEST"));
            }
        }
    }

    /**
     * The mirror of the vertex check: each edge provider must set both endpoint names to non-empty
     * values.
     */
    private void validateContainsSrcDestVertexProviders() {
        for (EntityProviderConfig providerConfig : getEdgeProviders()) {
            String srcTableName = providerConfig.getSourceVertexProvider();
            if (srcTableName == null || srcTableName.isEmpty()) {
                throw new IllegalArgumentException(ErrorMessages.getMessage("GRAPH_EDGE_TABLE_MISSING_SRC_DEST"));
            }
            String destTableName = providerConfig.getDestinationVertexProvider();
            if (destTableName == null || destTableName.isEmpty()) {
                throw new IllegalArgumentException(ErrorMessages.getMessage("GRAPH_EDGE_TABLE_MISSING_SRC_DEST"));
            }
        }
    }

    private void validateSrcDestinationVertexProviders() {

        // Collectors.toMap throws IllegalStateException on duplicate names. When vertex loading is
        // on, validateTableNames reports duplicates earlier. A provider without a key type is left
        // out, since toMap takes no null value, and an edge naming it fails below.
        Map<String, IdType> vertexTableIdTypes = getVertexProviders().stream()
                .filter(providerConfig -> providerConfig.getKeyType() != null)
                .collect(Collectors.toMap(CommonLoadableConfig::getName, EntityProviderConfig::getKeyType));

        // Runs over every edge provider regardless of the skip flags, and both endpoint names must
        // resolve to a vertex provider that has a key type.
        for (EntityProviderConfig edgeTableConfig : getEdgeProviders()) {
            String sourceVertexProviderName = edgeTableConfig.getSourceVertexProvider();
            String destinationVertexProviderName = edgeTableConfig.getDestinationVertexProvider();
            IdType sourceVertexIdType = vertexTableIdTypes.get(sourceVertexProviderName);
            IdType destinationVertexIdType = vertexTableIdTypes.get(destinationVertexProviderName);

            if (sourceVertexIdType == null) {
                throw new IllegalArgumentException(ErrorMessages.getMessage(
                        "GRAPH_EDGE_TABLE_WRONG_SRC_TABLE_NAME",
                        edgeTableConfig.getName(), sourceVertexProviderName));
            }

            if (destinationVertexIdType == null) {
                throw new IllegalArgumentException(ErrorMessages.getMessage(
                        "GRAPH_EDGE_TABLE_WRONG_DEST_TABLE_NAME",
                        edgeTableConfig.getName(), destinationVertexProviderName));
            }

            // Validation mutates the edge providers here; repeating it writes the same key types
            // again.
            edgeTableConfig.setSourceVertexKeyType(sourceVertexIdType);
            edgeTableConfig.setDestinationVertexKeyType(destinationVertexIdType);
        }
    }

    private boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Compares seven connection settings with null-safe equality and returns false at the first
     * one that differs.
     */
    private boolean areDefaultDatabaseConnectionSettingsEqual(AbstractPartitionedGraphConfig other) {
        if (!Objects.equals(getJdbcUrl(), other.getJdbcUrl())) {
            return false;
        }
        if (!Objects.equals(getUsername(), other.getUsername())) {
            return false;
        }
        if (!Objects.equals(getKeystoreAlias(), other.getKeystoreAlias())) {
            return false;
        }
        if (!Objects.equals(getMaxPrefetchedRows(), other.getMaxPrefetchedRows())) {
            return false;
        }
        if (!Objects.equals(getNumConnections(), other.getNumConnections())) {
            return false;
        }
        if (!Objects.equals(getDataSourceId(), other.getDataSourceId())) {
            return false;
        }
        if (!Objects.equals(getSchema(), other.getSchema())) {
            return false;
        }
        return true;
    }

    private boolean equalsTableList(List<EntityProviderConfig> list1, List<EntityProviderConfig> list2) {
        if (list1.size() != list2.size()) {
            return false;
        }

        // Order is ignored, so [A, B] matches [B, A]; the size check runs first so that a shorter
        // list cannot match by containment.
        return new HashSet<>(list1).containsAll(new HashSet<>(list2));
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        // Requires the exact same runtime class and superclass equality, then compares both
        // provider lists in order through List.equals.
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AbstractPartitionedGraphConfig that = (AbstractPartitionedGraphConfig) o;

        if (!super.equals(that)) {
            return false;
        }

        if (!Objects.equals(getVertexProviders(), that.getVertexProviders())) {
            return false;
        }
        return Objects.equals(getEdgeProviders(), that.getEdgeProviders());
    }

    @Override
    public int hashCode() {
        // Provider hashes are summed, so the result does not depend on list order; lists that are
        // equal under equals give equal sums, and null or empty lists add nothing.
        int code = super.hashCode();
        if (!isEmptyList(getVertexProviders())) {
            for (EntityProviderConfig providerConfig : getVertexProviders()) {
                code += providerConfig.hashCode();
            }
        }
        if (!isEmptyList(getEdgeProviders())) {
            for (EntityProviderConfig providerConfig : getEdgeProviders()) {
                code += providerConfig.hashCode();
            }
        }
        return code;
    }

    @Override
    public Format getFormat() {
        return null;
    }

    @Override
    public List<GraphPropertyConfig> getVertexProps() {
        // Graph-level property lists are empty; properties here are declared per provider through
        // getProps.
        return Collections.emptyList();
    }

    @Override
    public List<GraphPropertyConfig> getEdgeProps() {
        return Collections.emptyList();
    }

    @Override
    public List<ExternalStoreConfig> getExternalStores() {
        throw new NotImplementedException(ErrorMessages.getMessage("NOT_IMPLEMENTED"));
    }
}
