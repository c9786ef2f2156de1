/*
 * Builds two-table Spark graph configurations from a map or from properties, putting in a string
 * vertex ID type when none is given, then hands off to TwoTablesSparkGraphConfig.parse.
 */
package oracle.pgx.config;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import oracle.pgx.common.types.IdType;

public class TwoTablesSparkGraphConfigFactory extends AbstractGraphConfigFactory<TwoTablesSparkGraphConfig> {

    /**
     * Passed to every parse call, from both entry points.
     */
    private final boolean strict;

    public TwoTablesSparkGraphConfigFactory(boolean strict) {
        this.strict = strict;
    }

    TwoTablesSparkGraphConfigFactory(boolean strict, boolean parseHiddenValues) {
        super(parseHiddenValues);
        this.strict = strict;
    }

    @Override
    final protected boolean supports(Format type) {
        return type == Format.TWO_TABLES;
    }

    @SuppressWarnings("Duplicates")
    @Override
    protected TwoTablesSparkGraphConfig fromMap(Map<String, Object> raw, String parent) throws IOException {
        if (!hasValue(TwoTablesSparkGraphConfig.Field.VERTEX_ID_TYPE, raw::get)) {
            // Writes the default into the caller's own map, so the key is there for parse and
            // stays there afterwards.
            raw.put(TwoTablesSparkGraphConfig.Field.VERTEX_ID_TYPE.toKey(), IdType.STRING);
        }
        return TwoTablesSparkGraphConfig.parse(raw, strict,  parent, parseHiddenValues);
    }

    @SuppressWarnings("Duplicates")
    @Override
    public TwoTablesSparkGraphConfig fromProperties(Properties props) {
        if (!hasValue(TwoTablesSparkGraphConfig.Field.VERTEX_ID_TYPE, props::getProperty)) {
            // Properties hold strings, so the default goes in as the key form of IdType.STRING
            // rather than as the enum.
            props.setProperty(TwoTablesSparkGraphConfig.Field.VERTEX_ID_TYPE.toKey(), IdType.STRING.toKey());
        }
        return TwoTablesSparkGraphConfig.parse(props, strict);
    }
}
