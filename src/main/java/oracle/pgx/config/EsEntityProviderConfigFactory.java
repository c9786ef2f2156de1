package oracle.pgx.config;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import oracle.pgx.common.types.IdType;

/**
 * This class provides methods to create instances of {@link EsEntityProviderConfig EsEntityProviderConfig} that fill in missing information.
 */
public class EsEntityProviderConfigFactory extends AbstractEntityProviderConfigFactory<EsEntityProviderConfig> {
    private final boolean strict;

    public EsEntityProviderConfigFactory(boolean strict) {
        this.strict = strict;
    }

    EsEntityProviderConfigFactory(boolean strict, boolean parseHiddenValues) {
        super(parseHiddenValues);
        this.strict = strict;
    }

    @Override
    protected final boolean supports(ProviderFormat type) {
        return type == ProviderFormat.ES;
    }

    @Override
    protected EsEntityProviderConfig fromMap(Map<String, Object> raw, String parent) throws IOException {
        // Defaults are written into raw before parsing, so the parser sees them as if the user had
        // set them. The caller's map is changed in place.
        addDefaultIdTypeIfMissing(raw);
        addDefaultCreateIndexMappingIfMissing(raw);
        return EsEntityProviderConfig.parse(raw, strict, parent, parseHiddenValues);
    }

    // ID type defaults (ES provider):
    // > INTEGER for vertex tables
    // > LONG for edge tables, unless overwritten by user
    @Override
    protected void addDefaultIdTypeIfMissing(Map<String, Object> raw) {

        Function<String, Object> valGetter = raw::get;

        if (!hasValue(EsEntityProviderConfig.Field.KEY_TYPE, valGetter)) {
            // A table counts as an edge table only when both source and destination vertex
            // providers are set. A table with only one of them gets INTEGER.
            boolean isEdgeTable = hasValue(EsEntityProviderConfig.Field.SOURCE_VERTEX_PROVIDER, valGetter)
                    && hasValue(EsEntityProviderConfig.Field.DESTINATION_VERTEX_PROVIDER, valGetter);
            IdType defaultKeyType = isEdgeTable ? IdType.LONG : IdType.INTEGER;

            raw.put(EsEntityProviderConfig.Field.KEY_TYPE.toKey(), defaultKeyType);
        }
    }

    // Default if not overwritten by user:
    // > yes for vertex tables
    // > no  for edge tables
    @Override
    protected void addDefaultCreateIndexMappingIfMissing(Map<String, Object> raw) {
        Function<String, Object> valGetter = raw::get;

        // is edge table?
        boolean isEdgeTable = hasValue(EsEntityProviderConfig.Field.SOURCE_VERTEX_PROVIDER, valGetter)
                && hasValue(EsEntityProviderConfig.Field.DESTINATION_VERTEX_PROVIDER, valGetter);
        // we create index mapping by default only for vertex tables
        boolean createIndexMapping = !isEdgeTable;

        // An empty loading section is created first, so the default below always has a map to go
        // into.
        if (!hasValue(EsEntityProviderConfig.Field.LOADING, valGetter)) {
            raw.put(EsEntityProviderConfig.Field.LOADING.toKey(), new LinkedHashMap<>());
        }
        // Read back through raw, so a section put just above is the one that gets filled in.
        @SuppressWarnings("unchecked")
        Map<Object, Object> loadingSection =
                (Map<Object, Object>) valGetter.apply(EsEntityProviderConfig.Field.LOADING.toKey());

        // putIfAbsent keeps a value the user set, but also replaces a key mapped to null.
        loadingSection.putIfAbsent(ProviderLoadingConfig.Field.CREATE_KEY_MAPPING.toKey(), createIndexMapping);
    }
}
