/*
 * Each getter passes its target class and that type's ISO-8601 parse method to one shared helper.
 * The helper returns a value that already has the type unchanged, and otherwise parses the value's
 * toString text. A parse failure surfaces as GmParseException carrying the original exception.
 */
package oracle.pgx.common.util;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.OffsetTime;
import java.time.format.DateTimeParseException;
import java.util.function.Function;

import oracle.pgx.common.GmParseException;

/**
 * Converts values to temporal types: an instance of the type passes as is, anything else is parsed
 * from its text in ISO-8601 form.
 */
public final class TemporalTypeUtils {

  private TemporalTypeUtils() {
  }

  public static LocalDate getAsLocalDate(Object value) throws GmParseException {
    return getAs(LocalDate.class, value, LocalDate::parse);
  }

  public static LocalTime getAsLocalTime(Object value) throws GmParseException {
    return getAs(LocalTime.class, value, LocalTime::parse);
  }

  public static LocalDateTime getAsLocalDateTime(Object value) throws GmParseException {
    return getAs(LocalDateTime.class, value, LocalDateTime::parse);
  }

  public static OffsetTime getAsOffsetTime(Object value) throws GmParseException {
    return getAs(OffsetTime.class, value, OffsetTime::parse);
  }

  public static OffsetDateTime getAsOffsetDateTime(Object value) throws GmParseException {
    return getAs(OffsetDateTime.class, value, OffsetDateTime::parse);
  }

  private static <T> T getAs(Class<T> type, Object value, Function<String, T> parser) throws GmParseException {
    // The instance check comes first, so a LocalDate given to getAsLocalDate is returned without a
    // text round trip.
    if (type.isInstance(value)) {
      return type.cast(value);
    }
    // Only parse errors are wrapped; a null value fails at toString with a NullPointerException.
    try {
      return parser.apply(value.toString());
    } catch (DateTimeParseException e) {
      throw new GmParseException(e.getMessage(), e);
    }
  }
}
