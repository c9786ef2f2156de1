/*
 * Turns raw config maps into typed values. parse walks each field of a ConfigField enum, finds its
 * value through lookUp, and hands it to convert, which splits array values into elements for
 * convertElement and convertValue. convertValue first swaps the wildcard strings through
 * replaceWildcards, then converts by target type. For a nested config type it calls that type's
 * static parse method by reflection, passing on the same strict, parentPath and hidden-field
 * settings. The class holds no state; all of its methods are static.
 */
package oracle.pgx.config;

import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.net.URI;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import oracle.pgx.common.util.ConfigJsonUtil;
import oracle.pgx.common.util.ErrorMessages;

/**
 * Turns raw config maps, as read from JSON, into typed values keyed by config field.
 */
public final class ConfigParser {

  private static final String NO_OF_CPUS = "<no-of-CPUs>";
  private static final String AVAILABLE_PHYSICAL_MEMORY = "<available-physical-memory>";

  private ConfigParser() {
  }

  /**
   * Reads a JSON object into a mutable map. Read and syntax errors surface as IOException.
   */
  public static Map<String, Object> parseRaw(InputStream is) throws IOException {
    Map<?, ?> raw = ConfigJsonUtil.readValue(is, LinkedHashMap.class);
    // A null read result becomes an IOException, so a caller gets either a map or an exception.
    if (raw == null) {
      throw new IOException(ErrorMessages.getMessage("CONFIG_NOT_AN_OBJECT"));
    }
    @SuppressWarnings("unchecked")
    Map<String, Object> result = (Map<String, Object>) raw;
    return result;
  }

  /**
   * Parses without reading hidden fields.
   */
  public static <F extends ConfigField> ParseResult<F> parse(Map<String, Object> raw, F[] fields, boolean strict,
      String parentPath) {
    return parse(raw, fields, strict, parentPath, false);
  }

  /**
   * Looks each field up by its key, then its aliases, then its singleton-list aliases, and converts the
   * value to the field's type. An absent field gets its default and is reported in the defaults. The raw
   * map is neither changed nor kept; its entries that no field's key or alias names are the leftover values.
   *
   * @param strict if true, unknown keys and missing required fields are errors
   * @param parentPath the folder that relative path fields are resolved against, or null
   * @param parseHiddenValues whether hidden fields are read; otherwise they are skipped
   */
  public static <F extends ConfigField> ParseResult<F> parse(Map<String, Object> raw, F[] fields, boolean strict,
      String parentPath, boolean parseHiddenValues) {
    // values maps each field to its converted value. defaults records each field whose value did
    // not come from raw, including fields with a null default, which get no entry in values.
    Map<F, Object> values = new HashMap<>();
    Set<F> defaults = new HashSet<>();
    Set<String> knownKeys = new HashSet<>();
    // Every field's keys go into knownKeys before the hidden check, so a hidden key that is
    // skipped is never a leftover and is never rejected in strict mode.
    for (F field : fields) {
      knownKeys.add(field.toKey());
      knownKeys.addAll(field.getKeyAliases());
      knownKeys.addAll(field.getSingletonListKeyAliases());
      if (field.isHidden() && !parseHiddenValues) {
        continue;
      }
      Object value = lookUp(raw, field);
      // A key mapped to JSON null counts as absent. The default then goes through convert like a
      // read value, so a wildcard-string default still becomes a typed number.
      if (value == null) {
        if (strict && field.isRequired()) {
          throw new IllegalArgumentException(ErrorMessages.getMessage("MISSING_REQUIRED_CONFIG_FIELD", field.toKey()));
        }
        defaults.add(field);
        value = field.getDefaultVal();
        if (value == null) {
          continue;
        }
      }
      values.put(field, convert(field, value, strict, parentPath, parseHiddenValues));
    }
    // The copy leaves the caller's map untouched. In strict mode the unknown keys are sorted for
    // the message, so {zeta, alpha} is reported as [alpha, zeta].
    Map<String, Object> leftoverValues = new HashMap<>(raw);
    leftoverValues.keySet().removeAll(knownKeys);
    if (strict && !leftoverValues.isEmpty()) {
      throw new IllegalArgumentException(ErrorMessages.getMessage("FOUND_INVALID_CONFIG_FIELDS",
          new TreeSet<>(leftoverValues.keySet())));
    }
    return new ParseResult<>(values, defaults, leftoverValues);
  }

  private static Object lookUp(Map<String, Object> raw, ConfigField field) {
    // The main key wins, then the first alias in list order with a non-null value. For key a,
    // alias b and raw {a: 1, b: 2}, the result is 1.
    Object value = raw.get(field.toKey());
    for (String alias : field.getKeyAliases()) {
      if (value == null) {
        value = raw.get(alias);
      }
    }
    // A singleton-list alias is tried only if nothing matched so far, and its value is wrapped, so
    // {s: x} yields [x].
    for (String alias : field.getSingletonListKeyAliases()) {
      if (value == null && raw.get(alias) != null) {
        value = Collections.singletonList(raw.get(alias));
      }
    }
    return value;
  }

  private static Object convert(ConfigField field, Object value, boolean strict, String parentPath,
      boolean parseHiddenValues) {
    if (!field.isArray()) {
      return convertElement(field, value, strict, parentPath, parseHiddenValues);
    }
    List<?> elements;
    // An array field takes a List or an Object[]. A lone scalar under the main key is rejected,
    // not wrapped as a singleton-list alias would be.
    if (value instanceof List) {
      elements = (List<?>) value;
    } else if (value instanceof Object[]) {
      elements = Arrays.asList((Object[]) value);
    } else {
      throw invalidValue(field, value);
    }
    List<Object> result = new ArrayList<>(elements.size());
    for (Object element : elements) {
      // Null elements are kept without conversion, so [1, null] for an Integer array stays [1,
      // null] instead of failing.
      result.add(element == null ? null : convertElement(field, element, strict, parentPath, parseHiddenValues));
    }
    return result;
  }

  private static Object convertElement(ConfigField field, Object value, boolean strict, String parentPath,
      boolean parseHiddenValues) {
    Object converted;
    // NumberFormatException comes from string parsing in toNumber, or from BigDecimal when given a
    // Double NaN. It is reported with the same invalid-value error as a null result.
    try {
      converted = convertValue(field.getType(), value, strict, parentPath, parseHiddenValues);
    } catch (NumberFormatException e) {
      throw invalidValue(field, value);
    }
    if (converted == null) {
      throw invalidValue(field, value);
    }
    // Resolution happens only after conversion, only for String results, and only when parentPath
    // is non-null.
    if (field.isPath() && parentPath != null && converted instanceof String) {
      return resolvePath(parentPath, (String) converted);
    }
    return converted;
  }

  private static IllegalArgumentException invalidValue(ConfigField field, Object value) {
    return new IllegalArgumentException(
        ErrorMessages.getMessage("INVALID_CONFIG_VALUE", value, field.toKey(), field.getType().getSimpleName()));
  }

  private static String resolvePath(String parentPath, String path) {
    // With parent /cfg, data/g.json becomes /cfg/data/g.json. Empty, absolute and scheme-bearing
    // paths are kept unchanged.
    if (path.isEmpty() || Paths.get(path).isAbsolute() || hasScheme(path)) {
      return path;
    }
    return Paths.get(parentPath).resolve(path).toString();
  }

  private static boolean hasScheme(String path) {
    try {
      // hdfs:/x has the scheme hdfs and is kept as is. Text that fails URI parsing, such as a path
      // containing a space, counts as having no scheme and is resolved.
      String scheme = new URI(path).getScheme();
      // a single letter is a Windows drive, not a scheme
      return scheme != null && scheme.length() > 1;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Converts a value to the given type, or returns null when it cannot. Nested config types are parsed
   * from maps with the same settings.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  static Object convertValue(Class<?> type, Object value, boolean strict, String parentPath, boolean parseHiddenValues) {
    // Wildcards are replaced before the isInstance check, so <no-of-CPUs> for a String field
    // becomes a digit string rather than staying literal.
    value = replaceWildcards(type, value);
    if (type.isInstance(value)) {
      return value;
    }
    if (type.isEnum()) {
      // Names match ignoring case, so java gives Compiler.JAVA. No match returns null, which
      // convertElement turns into an error.
      String text = value instanceof Enum ? ((Enum) value).name() : value.toString();
      for (Object constant : type.getEnumConstants()) {
        if (((Enum) constant).name().equalsIgnoreCase(text)) {
          return constant;
        }
      }
      return null;
    }
    if (Number.class.isAssignableFrom(type)) {
      if (!(value instanceof Number) && !(value instanceof String)) {
        return null;
      }
      return toNumber(type, value);
    }
    if (type == Boolean.class) {
      String text = value.toString();
      // Only true or false, in any case, is accepted. yes or 1 gives null, where Boolean.valueOf
      // alone would give false.
      return "true".equalsIgnoreCase(text) || "false".equalsIgnoreCase(text) ? Boolean.valueOf(text) : null;
    }
    if (type == Character.class) {
      String text = value.toString();
      return text.length() == 1 ? text.charAt(0) : null;
    }
    if (type == String.class) {
      // Maps and lists cannot become a String value. Numbers and booleans take their string form,
      // so 5 becomes "5".
      if (value instanceof Map || value instanceof List) {
        return null;
      }
      return value instanceof Enum ? value.toString() : String.valueOf(value);
    }
    if (AbstractConfig.class.isAssignableFrom(type) && value instanceof Map) {
      return parseNested(type, (Map<String, Object>) value, strict, parentPath, parseHiddenValues);
    }
    return null;
  }

  private static Object toNumber(Class<?> type, Object value) {
    // A string is trimmed, then parsed. A fractional string such as 2.5 for Integer throws
    // NumberFormatException, and any type other than these four gives null.
    if (value instanceof String) {
      String text = ((String) value).trim();
      if (type == Integer.class) {
        return Integer.valueOf(text);
      } else if (type == Long.class) {
        return Long.valueOf(text);
      } else if (type == Float.class) {
        return Float.valueOf(text);
      } else if (type == Double.class) {
        return Double.valueOf(text);
      }
      return null;
    }
    Number number = (Number) value;
    if (type == Integer.class || type == Long.class) {
      // only a whole number within the type's range fits
      try {
        // Going through the decimal text turns 4.0 into 4, while 4.5 fails longValueExact.
        // 3000000000 for Integer fails toIntExact. Either failure returns null.
        long whole = new BigDecimal(number.toString()).longValueExact();
        return type == Long.class ? (Object) whole : (Object) Math.toIntExact(whole);
      } catch (ArithmeticException e) {
        return null;
      }
    } else if (type == Float.class) {
      return number.floatValue();
    } else if (type == Double.class) {
      return number.doubleValue();
    }
    return null;
  }

  private static Object parseNested(Class<?> type, Map<String, Object> value, boolean strict, String parentPath,
      boolean parseHiddenValues) {
    try {
      // The four-argument parse is tried first so that hidden-field parsing reaches nested
      // configs. A type with only the three-argument form gets strict and parentPath alone.
      Method parse = findParse(type, Map.class, boolean.class, String.class, boolean.class);
      if (parse != null) {
        return parse.invoke(null, value, strict, parentPath, parseHiddenValues);
      }
      parse = findParse(type, Map.class, boolean.class, String.class);
      if (parse != null) {
        return parse.invoke(null, value, strict, parentPath);
      }
      return null;
    } catch (InvocationTargetException e) {
      // Unchecked exceptions from a nested parse are rethrown as they are, so a nested strict
      // error looks like a top-level one. Checked causes are wrapped.
      if (e.getCause() instanceof RuntimeException) {
        throw (RuntimeException) e.getCause();
      }
      throw new IllegalArgumentException(e.getCause());
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  private static Method findParse(Class<?> type, Class<?>... parameterTypes) {
    // Walks from the type up its superclasses and takes the first static parse with exactly these
    // parameter types. setAccessible allows the package-private overloads to be called.
    for (Class<?> c = type; c != null; c = c.getSuperclass()) {
      try {
        Method method = c.getDeclaredMethod("parse", parameterTypes);
        if (Modifier.isStatic(method.getModifiers())) {
          method.setAccessible(true);
          return method;
        }
      } catch (NoSuchMethodException e) {
        // look in the superclass
      }
    }
    return null;
  }

  /**
   * Replaces the wildcards {@code <no-of-CPUs>} (the processor count) and
   * {@code <available-physical-memory>} (the physical memory in megabytes) by their values of the target
   * type. Any other value is returned unchanged.
   */
  public static Object replaceWildcards(Class<?> targetType, Object value) {
    // With 8 processors, a Long target gets 8L, Double gets 8.0 and String gets "8". Integer or
    // any other type gets the int 8, capped at Integer.MAX_VALUE, and convertValue later widens it
    // for a Float field.
    long replaced;
    if (NO_OF_CPUS.equals(value)) {
      replaced = Runtime.getRuntime().availableProcessors();
    } else if (AVAILABLE_PHYSICAL_MEMORY.equals(value)) {
      replaced = physicalMemoryInMegabytes();
    } else {
      return value;
    }
    if (targetType == Long.class) {
      return replaced;
    } else if (targetType == Double.class) {
      return (double) replaced;
    } else if (targetType == String.class) {
      return Long.toString(replaced);
    }
    return (int) Math.min(replaced, Integer.MAX_VALUE);
  }

  private static long physicalMemoryInMegabytes() {
    java.lang.management.OperatingSystemMXBean os = ManagementFactory.getOperatingSystemMXBean();
    // Uses the total physical memory where the extended MXBean is present, otherwise the JVM's
    // maximum heap. 17179869184 bytes gives 16384.
    long bytes = os instanceof com.sun.management.OperatingSystemMXBean
        ? ((com.sun.management.OperatingSystemMXBean) os).getTotalMemorySize()
        : Runtime.getRuntime().maxMemory();
    return bytes / (1024 * 1024);
  }
}
