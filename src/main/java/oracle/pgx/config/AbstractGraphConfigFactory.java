package oracle.pgx.config;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.function.Function;
import java.util.stream.Stream;

import oracle.pgx.common.util.ErrorMessages;

/**
 * Reads graph configs of the formats a factory supports, from JSON or from Properties.
 *
 * @param <T> the config type produced
 */
public abstract class AbstractGraphConfigFactory<T extends GraphConfig> {

  protected final boolean parseHiddenValues;

  protected AbstractGraphConfigFactory() {
    this(false);
  }

  protected AbstractGraphConfigFactory(boolean parseHiddenValues) {
    this.parseHiddenValues = parseHiddenValues;
  }

  /**
   * @param format the format of the config, null when the config names none
   */
  protected abstract boolean supports(Format format);

  protected abstract T fromMap(Map<String, Object> raw, String parentPath) throws IOException;

  public abstract T fromProperties(Properties props);

  /**
   * Reads a JSON config; relative paths in it stay unresolved.
   */
  public T fromInputStream(InputStream is) throws IOException {
    return fromJson(ConfigParser.parseRaw(is), null);
  }

  /**
   * Reads a JSON config file; relative paths in it are resolved against the file's folder.
   */
  public T fromFilePath(String path) throws IOException {
    Path file = Paths.get(path).toAbsolutePath();
    try (InputStream is = Files.newInputStream(file)) {
      return fromJson(ConfigParser.parseRaw(is), file.getParent().toString());
    }
  }

  /**
   * Reads a parsed JSON config, refusing a format this factory does not support.
   */
  T fromJson(Map<String, Object> raw, String parentPath) throws IOException {
    Object format = raw.get(PgRdbmsGraphConfig.Field.FORMAT.toKey());
    if (!supports(format == null ? null : Format.parseFormat(format.toString()))) {
      throw new IllegalArgumentException(ErrorMessages.getMessage("UNSUPPORTED_FORMAT", format));
    }
    return fromMap(raw, parentPath);
  }

  /**
   * Whether the field's key, or one of its aliases, has a non-null value.
   */
  protected static boolean hasValue(ConfigField field, Function<String, Object> getter) {
    return Stream.concat(Stream.of(field.toKey()), field.getKeyAliases().stream())
        .map(getter)
        .anyMatch(Objects::nonNull);
  }
}
