package oracle.pgx.config;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import oracle.pgx.common.types.IdType;

/**
 * Factory to convert generic maps into {@link RdbmsEntityProviderConfig} instances.
 *
 * @see RdbmsEntityProviderConfig
 *
 */
public class RdbmsEntityProviderConfigFactory extends AbstractEntityProviderConfigFactory<RdbmsEntityProviderConfig> {

    /**
     * Passed to every parse call in fromMap.
     */
    private final boolean strict;

    /**
     * @param strict whether parsing should be strict
     */
    public RdbmsEntityProviderConfigFactory(boolean strict) {
        this.strict = strict;
    }

    /**
     * Also forwards parseHiddenValues to the superclass, and fromMap passes it on to the parser.
     */
    RdbmsEntityProviderConfigFactory(boolean strict, boolean parseHiddenValues) {
        super(parseHiddenValues);
        this.strict = strict;
    }

    @Override
    final protected boolean supports(ProviderFormat type) {
        return type == ProviderFormat.RDBMS;
    }

    @Override
    protected RdbmsEntityProviderConfig fromMap(Map<String, Object> raw, String parent) throws IOException {
        // The defaults are written into the caller's raw map in place, before parsing, so the
        // parser sees the filled-in key type and loading section.
        addDefaultIdTypeIfMissing(raw);
        addDefaultCreateIndexMappingIfMissing(raw);
        return RdbmsEntityProviderConfig.parse(raw, strict, parent, parseHiddenValues);
    }

    @Override
    protected void addDefaultIdTypeIfMissing(Map<String, Object> raw) {
        Function<String, Object> valGetter = raw::get;
        // if source and destination vertex providers are both present, this has to be an edge entity
        // if we are loading an edge entity, we apply LONG KeyType by default
        if (!hasValue(RdbmsEntityProviderConfig.Field.KEY_TYPE, valGetter)) {
            boolean isEdgeTable = hasValue(RdbmsEntityProviderConfig.Field.SOURCE_VERTEX_PROVIDER, valGetter) &&
                    hasValue(RdbmsEntityProviderConfig.Field.DESTINATION_VERTEX_PROVIDER, valGetter);

            // Same rule as the builder. An edge entity needs both vertex providers and defaults to
            // LONG; every other entity defaults to INTEGER. An explicit key type is left
            // untouched.
            IdType defaultKeyType = isEdgeTable ? IdType.LONG : IdType.INTEGER;
            raw.put(RdbmsEntityProviderConfig.Field.KEY_TYPE.toKey(), defaultKeyType);
        }
    }

    @Override
    protected void addDefaultCreateIndexMappingIfMissing(Map<String, Object> raw) {
        Function<String, Object> valGetter = raw::get;
        // if source and destination vertex providers are both present, this has to be an edge entity
        boolean isEdgeTable = hasValue(RdbmsEntityProviderConfig.Field.SOURCE_VERTEX_PROVIDER, valGetter) &&
                hasValue(RdbmsEntityProviderConfig.Field.DESTINATION_VERTEX_PROVIDER, valGetter);

        // vertex entities get a key mapping by default, edge entities don't
        boolean createIndexMapping = !isEdgeTable;
        // The loading section is ensured first so the cast below has a map; an existing non-map
        // value throws ClassCastException.
        if (!hasValue(RdbmsEntityProviderConfig.Field.LOADING, valGetter)) {
            raw.put(RdbmsEntityProviderConfig.Field.LOADING.toKey(), new LinkedHashMap<>());
        }
        Object loadingSectionObject = valGetter.apply(RdbmsEntityProviderConfig.Field.LOADING.toKey());
        ((Map<Object, Object>) loadingSectionObject).putIfAbsent(ProviderLoadingConfig.Field.CREATE_KEY_MAPPING.toKey(), createIndexMapping);
    }

}
