package oracle.pgx.common.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * JSON reading and writing of configs through one shared mapper. Enums are written through their
 * {@code @JsonValue} key and configs through their {@code @JsonValue} values without defaults;
 * java.time values are written as ISO-8601 text, the form {@link TemporalTypeUtils} reads back.
 */
public final class ConfigJsonUtil {

  private static final ObjectMapper MAPPER = new ObjectMapper().registerModule(new JavaTimeModule())
      .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);

  private ConfigJsonUtil() {
  }

  public static String toJson(Object value) throws IOException {
    return MAPPER.writeValueAsString(value);
  }

  /**
   * Serializes the value now; each call gives a new stream of the current values.
   */
  public static InputStream toJsonInputStream(Object value) throws IOException {
    return new ByteArrayInputStream(writeValueAsBytes(value));
  }

  public static byte[] writeValueAsBytes(Object value) throws IOException {
    return MAPPER.writeValueAsBytes(value);
  }

  /**
   * Reads a whole text as one JSON value: text after the value is an error.
   */
  public static <T> T readValue(String json, Class<T> type) throws IOException {
    return MAPPER.readerFor(type).with(DeserializationFeature.FAIL_ON_TRAILING_TOKENS).readValue(json);
  }

  public static <T> T readValue(InputStream json, Class<T> type) throws IOException {
    return MAPPER.readValue(json, type);
  }

  public static <T> T fromJsonNode(JsonNode node, Class<T> type) throws IOException {
    return MAPPER.treeToValue(node, type);
  }
}
