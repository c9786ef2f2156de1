package oracle.pgx.config;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import oracle.pgx.common.types.IdType;

/**
 * A factory class to create {@code MultipleTablesGraphConfig} instances.
 * Each created {@code MultipleTablesGraphConfig} instance can be constructed by parsing an InputStream in one of the following
 * formats: JSON or properties.
 */
@Deprecated
public class MultipleTablesGraphConfigFactory extends AbstractGraphConfigFactory<MultipleTablesGraphConfig> {

  private final boolean strict;

  /**
   * Constructor.
   *
   * @param strict a boolean flag which if set to false, will allow config parameters in the input which do not have a proper type
   */
  public MultipleTablesGraphConfigFactory(boolean strict) {
    this.strict = strict;
  }

  /**
   * Constructor.
   */
  public MultipleTablesGraphConfigFactory() {
    this(true);
  }

  /**
   * Package-private constructor that also passes parseHiddenValues to the superclass. The public
   * constructors leave the superclass at its own default.
   */
  MultipleTablesGraphConfigFactory(boolean strict, boolean parseHiddenValues) {
    super(parseHiddenValues);
    this.strict = strict;
  }

  @Override
  protected boolean supports(Format format) {
    // This factory accepts only the MULTI_TABLES_DB format.
    return format == Format.MULTI_TABLES_DB;
  }

  @Override
  protected MultipleTablesGraphConfig fromMap(Map<String, Object> raw, String parent) throws IOException {
    // The LONG default is written into the caller's map, so the caller sees the change. The parser
    // then treats it like any other supplied key.
    if (!hasValue(MultipleTablesGraphConfig.Field.VERTEX_ID_TYPE, raw::get)) {
      // For this deprecated legacy format without vertex id type, we always assume LONG vertex ids
      raw.put(MultipleTablesGraphConfig.Field.VERTEX_ID_TYPE.toKey(), IdType.LONG);
    }
    return MultipleTablesGraphConfig.parse(raw, strict, parent, parseHiddenValues);
  }

  @Override
  public MultipleTablesGraphConfig fromProperties(Properties props) {
    // Properties hold only strings, so the key form of LONG is stored, not the enum. The caller's
    // Properties object is changed in place.
    if (!hasValue(MultipleTablesGraphConfig.Field.VERTEX_ID_TYPE, props::getProperty)) {
      // For this deprecated legacy format without vertex id type, we always assume LONG vertex ids
      props.setProperty(MultipleTablesGraphConfig.Field.VERTEX_ID_TYPE.toKey(), IdType.LONG.toKey());
    }
    // This path passes no parent path and no hidden-values flag.
    return MultipleTablesGraphConfig.parse(props, strict);
  }

}
