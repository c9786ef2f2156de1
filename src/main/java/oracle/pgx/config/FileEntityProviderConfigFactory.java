/*
 * Fills in defaults on a raw file-provider map, then hands it to FileEntityProviderConfig.parse;
 * the factory only handles formats that report themselves as file formats. A map counts as an edge
 * table only when both the source and the destination vertex providers are present. That choice
 * sets the default key type and whether a key mapping is created. Both default steps change the
 * caller's map in place before parsing.
 */
package oracle.pgx.config;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import oracle.pgx.common.types.IdType;

/**
 * Factory class for {@link FileEntityProviderConfig}
 */
public class FileEntityProviderConfigFactory extends AbstractEntityProviderConfigFactory<FileEntityProviderConfig> {

  /**
   * Passed to parse on every fromMap call; the no-argument constructor sets it to true.
   */
  private final boolean strict;

  public FileEntityProviderConfigFactory() {
    this(true);
  }

  public FileEntityProviderConfigFactory(boolean strict) {
    this.strict = strict;
  }

  FileEntityProviderConfigFactory(boolean strict, boolean parseHiddenValues) {
    super(parseHiddenValues);
    this.strict = strict;
  }

  @Override
  protected boolean supports(ProviderFormat format) {
    return format.isFileFormat();
  }

  @Override
  protected FileEntityProviderConfig fromMap(Map<String, Object> raw, String parentPath)
      throws IOException {
    // Defaults are written into raw before parsing, so the parser reads them as ordinary entries.
    addDefaultIdTypeIfMissing(raw);
    addDefaultCreateIndexMappingIfMissing(raw);
    return FileEntityProviderConfig.parse(raw, strict, parentPath, parseHiddenValues);
  }

  @Override
  protected void addDefaultIdTypeIfMissing(Map<String, Object> raw) {
    Function<String, Object> valGetter = raw::get;
    if (!hasValue(FileEntityProviderConfig.Field.KEY_TYPE, valGetter)) {
      // Example: a map with only a source provider is not an edge table, so its key type becomes
      // INTEGER.
      boolean isEdgeTable = hasValue(FileEntityProviderConfig.Field.SOURCE_VERTEX_PROVIDER, valGetter)
          && hasValue(FileEntityProviderConfig.Field.DESTINATION_VERTEX_PROVIDER, valGetter);
      IdType defaultKeyType = isEdgeTable ? IdType.LONG : IdType.INTEGER;
      raw.put(FileEntityProviderConfig.Field.KEY_TYPE.toKey(), defaultKeyType);
    }
  }

  @Override
  protected void addDefaultCreateIndexMappingIfMissing(Map<String, Object> raw) {
    Function<String, Object> valGetter = raw::get;
    boolean isEdgeTable = hasValue(FileEntityProviderConfig.Field.SOURCE_VERTEX_PROVIDER, valGetter)
        && hasValue(FileEntityProviderConfig.Field.DESTINATION_VERTEX_PROVIDER, valGetter);
    // Edge tables default to no key mapping; every other map defaults to true.
    boolean createIndexMapping = !isEdgeTable;

    // An empty loading section is inserted first so the cast below has a map to update.
    if (!hasValue(FileEntityProviderConfig.Field.LOADING, valGetter)) {
      raw.put(FileEntityProviderConfig.Field.LOADING.toKey(), new LinkedHashMap<>());
    }

    @SuppressWarnings("unchecked")
    Map<Object, Object> loadingSection =
        (Map<Object, Object>) valGetter.apply(FileEntityProviderConfig.Field.LOADING.toKey());
    // putIfAbsent keeps any key-mapping value the user already set.
    loadingSection.putIfAbsent(ProviderLoadingConfig.Field.CREATE_KEY_MAPPING.toKey(), createIndexMapping);
  }
}
