/*
 * Holds the shared logic behind a graph property's configuration. Subclasses supply the raw name,
 * type, default, column and store list. initialize turns these into a parsed default value and two
 * storage flags. validate converts the raw default to the Java form of the property type, or falls
 * back to a per-type default when none is given. setMemoryFlags derives inMemory and external from
 * the store names. Equality and hashing compare name, format, type, dimension, column and raw
 * default, but not stores.
 */
package oracle.pgx.config;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import oracle.pgql.lang.spatial.Point2D;
import oracle.pgx.common.GmParseException;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.common.util.TemporalTypeUtils;

public abstract class AbstractGraphPropertyConfig extends AbstractConfig implements Serializable {

  public abstract Object getName();

  public abstract List<String> getFormat();

  abstract Object getDefault();

  public abstract PropertyType getType();

  abstract Integer getDimension();

  public abstract Object getColumn();

  /**
   * Falls back to the property name when no column is set, so a property named "age" with no
   * column reads from "age".
   */
  public Object getSourceColumn() {
    Object propColumn = getColumn();
    if (propColumn == null) {
      return getName();
    } else {
      return propColumn;
    }
  }

  public abstract List<Map> getStores();

  /**
   * Stays null until validate has run through initialize.
   */
  public Object getParsedDefaultValue() {
    return parsedDefault;
  }

  private Object parsedDefault;

  /**
   * Both derived states are computed only here; before this runs, inMemory and external keep their
   * false field defaults.
   */
  @Override
  protected void initialize() {
    validate();
    setMemoryFlags();
  }

  @Override
  protected void validate() {
    if (getDefault() == null) {
      parsedDefault = getDefaultDefault(getType());
    } else {
      parsedDefault = parseDefault(getType(), getDefault());
    }
  }

  /**
   * Values already of the target wrapper class pass through unchanged, and others are parsed from
   * their toString form. Wildcards are replaced before the switch, and number or parse failures
   * are rethrown as IllegalArgumentException naming the value and the type.
   */
  private static Object parseDefault(PropertyType type, Object defaultVal) {
    assert defaultVal != null;

    defaultVal = ConfigParser.replaceWildcards(type.getTypeClass(), defaultVal);
    try {
      switch (type) {
        case BOOLEAN:
          return defaultVal.getClass() == Boolean.class ? defaultVal
              : PropertyType.parseBoolean(defaultVal.toString());
        case STRING:
          return defaultVal.getClass() == String.class ? defaultVal : defaultVal.toString();
        case RO_STRING_SET: {
          // The configured value is ignored here, so this type always gets an empty set.
          return Collections.EMPTY_SET;
        }
        case LOCAL_DATE:
          return TemporalTypeUtils.getAsLocalDate(defaultVal);
        case TIME:
          return TemporalTypeUtils.getAsLocalTime(defaultVal);
        case TIMESTAMP:
          return TemporalTypeUtils.getAsLocalDateTime(defaultVal);
        case TIME_WITH_TIMEZONE:
          return TemporalTypeUtils.getAsOffsetTime(defaultVal);
        case TIMESTAMP_WITH_TIMEZONE:
          return TemporalTypeUtils.getAsOffsetDateTime(defaultVal);
        case POINT2D:
          if (defaultVal.getClass() == Point2D.class) {
            return defaultVal;
          }
          String location = defaultVal.toString();
          // Expects longitude and latitude separated by one space, e.g. "8.5 47.3" gives
          // Point2D(8.5, 47.3). With two spaces the split yields three parts, so the value is
          // rejected.
          String[] point = location.split(" ");
          if (point.length != 2) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("WRONG_POINT_FORMAT",
                new Object[]{location}));
          }
          double lng;
          try {
            // Each coordinate is wrapped here with a point-specific message quoting the bad part,
            // so the outer catch never sees these failures.
            lng = Double.parseDouble(point[0]);
          } catch (NumberFormatException e) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("WRONG_POINT_VALUE_TYPE",
                new Object[]{"\"" + point[0] + "\""}), e);
          }
          double lat;
          try {
            lat = Double.parseDouble(point[1]);
          } catch (NumberFormatException e) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("WRONG_POINT_VALUE_TYPE",
                new Object[]{"\"" + point[1] + "\""}), e);
          }
          return new Point2D(lng, lat);
        case DOUBLE:
          return defaultVal.getClass() == Double.class ? defaultVal
              : Double.parseDouble(defaultVal.toString());
        case FLOAT:
          return defaultVal.getClass() == Float.class ? defaultVal
              : Float.parseFloat(defaultVal.toString());
        case VERTEX:
          return defaultVal;
        case INTEGER:
          return defaultVal.getClass() == Integer.class ? defaultVal
              : Integer.parseInt(defaultVal.toString());
        // Edge defaults are parsed as long values, while vertex defaults at the VERTEX case are
        // returned as given.
        case EDGE:
        case LONG:
          return defaultVal.getClass() == Long.class ? defaultVal
              : Long.parseLong(defaultVal.toString());
        default:
          throw new UnsupportedOperationException("unknown type " + type);
      }
    } catch (NumberFormatException | GmParseException e) {
      throw new IllegalArgumentException(
          "invalid default value " + defaultVal + ". Doesn't match type " + type);
    }
  }

  /**
   * Used only when no default is configured. Vertices get Integer 0 and edges Long 0, and every
   * other listed type takes the value PropertyType defines.
   */
  private static Object getDefaultDefault(PropertyType type) {
    switch (type) {
      case BOOLEAN:
      case STRING:
      case RO_STRING_SET:
      case LOCAL_DATE:
      case TIME:
      case TIMESTAMP:
      case TIME_WITH_TIMEZONE:
      case TIMESTAMP_WITH_TIMEZONE:
      case POINT2D:
      case DOUBLE:
      case FLOAT:
      case INTEGER:
      case LONG:
        // use type-specific defaultValue defined in PropertyType
        return type.getDefaultValue();
      case VERTEX:
        return 0;
      case EDGE:
        return 0L;
      default:
        throw new UnsupportedOperationException("unknown type " + type);
    }
  }

  /**
   * With an empty store list the property lives only in memory. Otherwise, for example, stores
   * named memory and disk give inMemory true and external true, memory alone gives external false,
   * and disk alone gives inMemory false and external true.
   */
  private void setMemoryFlags() {
    if (getStores().size() == 0) {
      inMemory = true;
      external = false;
      return;
    }

    Set<String> storeNames =
        getStores().stream().map(m -> m.get("name")).map(String.class::cast)
            .collect(Collectors.toSet());
    inMemory = storeNames.contains("memory");
    // Reduces to: true whenever some store name other than "memory" is present.
    external = ((storeNames.contains("memory") && storeNames.size() > 1) || (!storeNames
        .contains("memory") && storeNames.size() > 0));
  }

  public boolean isInMemory() {
    return inMemory;
  }

  public boolean isExternal() {
    return external;
  }

  abstract StringPoolingStrategy getStringPoolingStrategy();

  public boolean isStringPoolEnabled() {
    // A null strategy also counts as enabled, since only NONE disables pooling.
    return getStringPoolingStrategy() != StringPoolingStrategy.NONE;
  }

  private boolean inMemory;

  private boolean external;

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }

    if ((o == null) || (getClass() != o.getClass())) {
      return false;
    }

    final AbstractGraphPropertyConfig that = (AbstractGraphPropertyConfig) o;

    if (!Objects.equals(getName(), that.getName())) {
      return false;
    }
    if (!Objects.equals(getFormat(), that.getFormat())) {
      return false;
    }
    if (!Objects.equals(getType(), that.getType())) {
      return false;
    }
    if (!Objects.equals(getDimension(), that.getDimension())) {
      return false;
    }
    if (!Objects.equals(getColumn(), that.getColumn())) {
      return false;
    }
    return Objects.equals(getDefault(), that.getDefault());
  }

  @Override
  public int hashCode() {
    // Sums the same fields that equals compares, so equal configs hash alike. Unlike equals, it
    // needs name, format, type and dimension to be non-null.
    int code = getName().hashCode();
    code += getFormat().hashCode();
    code += getType().hashCode();
    code += getDimension().hashCode();
    code += getColumn() == null ? 0 : getColumn().hashCode();
    code += getDefault() == null ? 0 : getDefault().hashCode();
    return code;
  }
}
