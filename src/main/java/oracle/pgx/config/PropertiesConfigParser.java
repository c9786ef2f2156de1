package oracle.pgx.config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import oracle.pgx.common.util.ConfigJsonUtil;
import oracle.pgx.common.util.ErrorMessages;

/**
 * Parses configs from Properties, whose values are all strings: a list of plain values is written
 * comma-separated, and a map, a nested config or a list of nested configs as JSON text. Otherwise the
 * rules of {@link ConfigParser} apply.
 */
public final class PropertiesConfigParser {

  private PropertiesConfigParser() {
  }

  public static <F extends ConfigField> ParseResult<F> parse(Properties props, F[] fields, boolean strict) {
    Map<String, Object> raw = new HashMap<>();
    for (String key : props.stringPropertyNames()) {
      raw.put(key, props.getProperty(key));
    }
    for (F field : fields) {
      List<String> keys = new ArrayList<>(field.getKeyAliases());
      keys.add(0, field.toKey());
      for (String key : keys) {
        Object text = raw.get(key);
        if (text != null) {
          raw.put(key, fromText(field, (String) text));
        }
      }
    }
    return ConfigParser.parse(raw, fields, strict, null);
  }

  private static Object fromText(ConfigField field, String text) {
    boolean structured = Map.class == field.getType() || AbstractConfig.class.isAssignableFrom(field.getType());
    String trimmed = text.trim();
    if (structured || (field.isArray() && trimmed.startsWith("["))) {
      try {
        return ConfigJsonUtil.readValue(trimmed, Object.class);
      } catch (IOException e) {
        throw new IllegalArgumentException(
            ErrorMessages.getMessage("INVALID_CONFIG_VALUE", text, field.toKey(), field.getType().getSimpleName()), e);
      }
    }
    if (field.isArray()) {
      List<String> elements = new ArrayList<>();
      if (!trimmed.isEmpty()) {
        for (String element : trimmed.split(",")) {
          elements.add(element.trim());
        }
      }
      return elements;
    }
    return text;
  }
}
