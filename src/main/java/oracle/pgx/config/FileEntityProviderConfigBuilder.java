package oracle.pgx.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import oracle.pgx.common.types.IdType;

/**
 * Builder for a {@link FileEntityProviderConfig}. The format (PGB or CSV) has to be set, either with
 * {@link #setFormat(ProviderFormat)} or by copying a config.
 */
public final class FileEntityProviderConfigBuilder
    extends AbstractEntityProviderConfigBuilder<FileEntityProviderConfigBuilder, FileEntityProviderConfig> {

  @Override
  public FileEntityProviderConfigBuilder toEntityProviderConfigBuilder() {
    return this;
  }

  @Override
  protected void addDefaultIdTypeIfMissing(Map<String, Object> raw) {
    Function<String, Object> valGetter = raw::get;
    // edge providers (both source and destination vertex providers set) default to LONG keys,
    // all others to INTEGER
    if (!hasValue(FileEntityProviderConfig.Field.KEY_TYPE, valGetter)) {
      boolean isEdgeTable = hasValue(FileEntityProviderConfig.Field.SOURCE_VERTEX_PROVIDER, valGetter)
          && hasValue(FileEntityProviderConfig.Field.DESTINATION_VERTEX_PROVIDER, valGetter);
      raw.put(FileEntityProviderConfig.Field.KEY_TYPE.toKey(), isEdgeTable ? IdType.LONG : IdType.INTEGER);
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void addDefaultCreateIndexMappingIfMissing(Map<String, Object> raw) {
    Function<String, Object> valGetter = raw::get;
    // vertex providers get a key mapping by default, edge providers don't
    boolean isEdgeTable = hasValue(FileEntityProviderConfig.Field.SOURCE_VERTEX_PROVIDER, valGetter)
        && hasValue(FileEntityProviderConfig.Field.DESTINATION_VERTEX_PROVIDER, valGetter);
    if (!hasValue(FileEntityProviderConfig.Field.LOADING, valGetter)) {
      raw.put(FileEntityProviderConfig.Field.LOADING.toKey(), new LinkedHashMap<>());
    }
    Map<Object, Object> loadingSection =
        (Map<Object, Object>) valGetter.apply(FileEntityProviderConfig.Field.LOADING.toKey());
    loadingSection.putIfAbsent(ProviderLoadingConfig.Field.CREATE_KEY_MAPPING.toKey(), !isEdgeTable);
  }

  @Override
  protected FileEntityProviderConfig parseTableConfig(InputStream is) throws IOException {
    // strict, and reading hidden fields so that the password is read back
    return FileEntityProviderConfig.parse(is, true, null, true);
  }

  @Override
  public FileEntityProviderConfigBuilder copyFrom(FileEntityProviderConfig providerConfig) {
    super.copyFrom(providerConfig);
    setUri(providerConfig.getUri());
    setSeparator(providerConfig.getSeparator());
    setKeyColumn(providerConfig.getKeyColumn());
    setSourceColumn(providerConfig.getSourceColumn());
    setDestinationColumn(providerConfig.getDestinationColumn());
    // the config has no password getter
    setPassword((String) providerConfig.getValues().get(FileEntityProviderConfig.Field.PASSWORD));
    return getThis();
  }

  /**
   * @param format PGB or CSV
   */
  public FileEntityProviderConfigBuilder setFormat(ProviderFormat format) {
    values.put(FileEntityProviderConfig.Field.FORMAT.toKey(), format.toString());
    return this;
  }

  /**
   * @param uri the location of the file; a relative path stays relative
   */
  public FileEntityProviderConfigBuilder setUri(String uri) {
    values.put(FileEntityProviderConfig.Field.URI.toKey(), uri);
    return this;
  }

  public FileEntityProviderConfigBuilder setSeparator(String separator) {
    values.put(FileEntityProviderConfig.Field.SEPARATOR.toKey(), separator);
    return this;
  }

  /**
   * @param keyColumn the name (String) or index (Integer) of the column holding the keys
   */
  public FileEntityProviderConfigBuilder setKeyColumn(Object keyColumn) {
    values.put(FileEntityProviderConfig.Field.KEY_COLUMN.toKey(), keyColumn);
    return this;
  }

  public FileEntityProviderConfigBuilder setSourceColumn(Object sourceColumn) {
    values.put(FileEntityProviderConfig.Field.SOURCE_COLUMN.toKey(), sourceColumn);
    return this;
  }

  public FileEntityProviderConfigBuilder setDestinationColumn(Object destinationColumn) {
    values.put(FileEntityProviderConfig.Field.DESTINATION_COLUMN.toKey(), destinationColumn);
    return this;
  }
}
