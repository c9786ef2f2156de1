/*
 * Tests single property configs: builder setters read back through getters, copying through the
 * copy builder, parsing of defaults per property type, and refusal of defaults that do not fit the
 * type. The helper builds through buildGraphPropertyConfig, whose lambda fills a fresh builder
 * with name p, the given type and the default.
 */
package oracle.pgx.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Collections;

import oracle.pgql.lang.spatial.Point2D;
import oracle.pgx.common.types.PropertyType;
import org.junit.jupiter.api.Test;

class GraphPropertyConfigTest {

  private static GraphPropertyConfig property(PropertyType type, Object defaultVal) {
    return GraphPropertyConfigBuilder.buildGraphPropertyConfig(
        builder -> builder.setName("p").setType(type).setDefault(defaultVal));
  }

  @Test
  void buildsAPropertyAndReadsItBack() {
    // The two stores, memory and disk, make the property both in memory and external, and the NONE
    // strategy turns string pooling off.
    GraphPropertyConfig prop = new GraphPropertyConfigBuilder().setName("scores").setType(PropertyType.DOUBLE)
        .setDimension(4).setColumn(2).setFormat("a", "b")
        .setStores(Collections.singletonMap("name", "memory"), Collections.singletonMap("name", "disk"))
        .setStringPoolingStrategy(StringPoolingStrategy.NONE).setAggregate(Aggregate.MAX)
        .setDropAfterLoading(true).build();
    assertEquals("scores", prop.getName());
    assertEquals(4, prop.getDimension());
    // The column set as 2 reads back as the number 2; with no column set, the name is used
    // instead, as the label case below shows.
    assertEquals(2, prop.getSourceColumn());
    assertEquals(Arrays.asList("a", "b"), prop.getFormat());
    // No default was set, so a double property parses its default as 0.0.
    assertEquals(0.0, prop.getParsedDefaultValue());
    assertTrue(prop.isInMemory());
    assertTrue(prop.isExternal());
    assertFalse(prop.isStringPoolEnabled());
    assertEquals(Aggregate.MAX, prop.getAggregate());
    // The copy builder yields an equal config with the same set values, so fields left at their
    // defaults stay unset in the copy.
    GraphPropertyConfig copy = new GraphPropertyConfigBuilder(prop).build();
    assertEquals(prop, copy);
    assertEquals(prop.getValuesWithoutDefaults(), copy.getValuesWithoutDefaults());
    // without a column the name is the column; with stores other than memory only, it is not in memory
    GraphPropertyConfig external = new GraphPropertyConfigBuilder().setName("label").setType(PropertyType.STRING)
        .setStores(Collections.singletonList(Collections.singletonMap("name", "disk"))).build();
    assertEquals("label", external.getSourceColumn());
    assertFalse(external.isInMemory());
    assertTrue(external.isExternal());
    // A string property with no pooling strategy set has string pooling on.
    assertTrue(external.isStringPoolEnabled());
  }

  @Test
  void defaultsParseToTheirType() {
    // A point default is "longitude latitude" with exactly one space, so 1.5 -2.25 gives x 1.5 and
    // y -2.25.
    assertEquals(new Point2D(1.5, -2.25), property(PropertyType.POINT2D, "1.5 -2.25").getParsedDefaultValue());
    assertEquals(LocalDate.of(2021, 3, 4), property(PropertyType.LOCAL_DATE, "2021-03-04").getParsedDefaultValue());
    // TRUE parses as true whatever its case, and an EDGE default parses to the long 7.
    assertEquals(true, property(PropertyType.BOOLEAN, "TRUE").getParsedDefaultValue());
    assertEquals(7L, property(PropertyType.EDGE, "7").getParsedDefaultValue());
    // A POINT2D property with no default parses to the origin (0, 0).
    assertEquals(new Point2D(0, 0), property(PropertyType.POINT2D, null).getParsedDefaultValue());
    // a java.time default is written as text that reads back to the same value
    OffsetDateTime at = OffsetDateTime.of(2021, 3, 4, 10, 15, 0, 0, ZoneOffset.ofHours(2));
    // An OffsetDateTime given as an object is stored as text and parses back to the same instant
    // and offset.
    assertEquals(at, property(PropertyType.TIMESTAMP_WITH_TIMEZONE, at).getParsedDefaultValue());
  }

  @Test
  void refusesADefaultThatDoesNotMatchTheType() {
    // yes, a dotted date and 1.5 for an integer are all refused.
    assertThrows(IllegalArgumentException.class, () -> property(PropertyType.BOOLEAN, "yes"));
    assertThrows(IllegalArgumentException.class, () -> property(PropertyType.LOCAL_DATE, "04.03.2021"));
    assertThrows(IllegalArgumentException.class, () -> property(PropertyType.INTEGER, "1.5"));
    // Two spaces between the coordinates are refused, and the message quotes the whole input.
    assertEquals("A point must be given as \"longitude latitude\", not 1.5  2",
        assertThrows(IllegalArgumentException.class, () -> property(PropertyType.POINT2D, "1.5  2")).getMessage());
    assertEquals("The point coordinate \"x\" is not a number",
        assertThrows(IllegalArgumentException.class, () -> property(PropertyType.POINT2D, "1 x")).getMessage());
  }
}
