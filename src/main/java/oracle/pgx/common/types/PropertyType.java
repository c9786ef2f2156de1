package oracle.pgx.common.types;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.OffsetTime;
import java.time.ZoneOffset;
import java.util.Collections;
import java.util.Set;

import oracle.pgql.lang.spatial.Point2D;
import oracle.pgx.common.GmParseException;

/**
 * Types of graph properties, with the Java class of their values and the value a property takes when
 * no default is configured.
 */
public enum PropertyType {
  BOOLEAN(Boolean.class, false),
  STRING(String.class, ""),
  RO_STRING_SET(Set.class, Collections.emptySet()),
  LOCAL_DATE(LocalDate.class, LocalDate.of(1970, 1, 1)),
  TIME(LocalTime.class, LocalTime.MIDNIGHT),
  TIMESTAMP(LocalDateTime.class, LocalDateTime.of(1970, 1, 1, 0, 0)),
  TIME_WITH_TIMEZONE(OffsetTime.class, OffsetTime.of(LocalTime.MIDNIGHT, ZoneOffset.UTC)),
  TIMESTAMP_WITH_TIMEZONE(OffsetDateTime.class, OffsetDateTime.of(1970, 1, 1, 0, 0, 0, 0, ZoneOffset.UTC)),
  POINT2D(Point2D.class, new Point2D(0, 0)),
  DOUBLE(Double.class, 0d),
  FLOAT(Float.class, 0f),
  VERTEX(Object.class, 0),
  INTEGER(Integer.class, 0),
  EDGE(Long.class, 0L),
  LONG(Long.class, 0L);

  private final Class<?> typeClass;
  private final Object defaultValue;

  PropertyType(Class<?> typeClass, Object defaultValue) {
    this.typeClass = typeClass;
    this.defaultValue = defaultValue;
  }

  public Class<?> getTypeClass() {
    return typeClass;
  }

  public Object getDefaultValue() {
    return defaultValue;
  }

  /**
   * Parses "true" or "false", in any case.
   *
   * @throws GmParseException for any other text
   */
  public static boolean parseBoolean(String value) throws GmParseException {
    if ("true".equalsIgnoreCase(value)) {
      return true;
    } else if ("false".equalsIgnoreCase(value)) {
      return false;
    }
    throw new GmParseException("not a boolean: " + value);
  }
}
