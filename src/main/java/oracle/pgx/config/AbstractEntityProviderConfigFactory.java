package oracle.pgx.config;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.Function;

import oracle.pgx.common.util.ErrorMessages;

/**
 * Reads entity provider configs of the formats a factory supports from JSON. Each factory adds the
 * defaults that depend on whether the provider is a vertex or an edge provider before parsing.
 *
 * @param <T> the config type produced
 */
public abstract class AbstractEntityProviderConfigFactory<T extends EntityProviderConfig> {

  protected final boolean parseHiddenValues;

  protected AbstractEntityProviderConfigFactory() {
    this(false);
  }

  protected AbstractEntityProviderConfigFactory(boolean parseHiddenValues) {
    this.parseHiddenValues = parseHiddenValues;
  }

  /**
   * @param format the format of the provider
   */
  protected abstract boolean supports(ProviderFormat format);

  protected abstract T fromMap(Map<String, Object> raw, String parentPath) throws IOException;

  /**
   * Puts the default key type into the raw map when it has none: LONG for an edge provider,
   * INTEGER otherwise.
   */
  protected abstract void addDefaultIdTypeIfMissing(Map<String, Object> raw);

  /**
   * Puts the default of the loading option create_key_mapping into the raw map when it has none:
   * true for a vertex provider, false for an edge provider.
   */
  protected abstract void addDefaultCreateIndexMappingIfMissing(Map<String, Object> raw);

  /**
   * Reads a JSON provider config; relative paths in it stay unresolved.
   *
   * @throws IllegalArgumentException if the format is one this factory does not read, or the config is invalid
   */
  public T fromInputStream(InputStream is) throws IOException {
    return fromJson(ConfigParser.parseRaw(is), null);
  }

  /**
   * Reads a JSON provider config file; relative paths in it are resolved against the file's folder.
   *
   * @throws IllegalArgumentException if the format is one this factory does not read, or the config is invalid
   */
  public T fromFilePath(String path) throws IOException {
    Path file = Paths.get(path).toAbsolutePath();
    try (InputStream is = Files.newInputStream(file)) {
      return fromJson(ConfigParser.parseRaw(is), file.getParent().toString());
    }
  }

  private T fromJson(Map<String, Object> raw, String parentPath) throws IOException {
    Object format = raw.get(FileEntityProviderConfig.Field.FORMAT.toKey());
    if (format == null) {
      throw new IllegalArgumentException(
          ErrorMessages.getMessage("TABLE_FORMAT_NOT_FOUND", raw.get(FileEntityProviderConfig.Field.NAME.toKey())));
    }
    ProviderFormat providerFormat;
    try {
      providerFormat = ProviderFormat.parseProviderFormat(format.toString());
    } catch (IllegalArgumentException e) {
      throw new IllegalArgumentException(ErrorMessages.getMessage("UNSUPPORTED_FORMAT", format), e);
    }
    if (!supports(providerFormat)) {
      throw new IllegalArgumentException(ErrorMessages.getMessage("UNSUPPORTED_FORMAT", format));
    }
    return fromMap(raw, parentPath);
  }

  /**
   * Whether the field's key, or one of its aliases, has a non-null value.
   */
  protected static boolean hasValue(ConfigField field, Function<String, Object> getter) {
    return AbstractGraphConfigFactory.hasValue(field, getter);
  }
}
