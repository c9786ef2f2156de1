/*
 * Builds HBase property-graph configs from a raw map or from Java properties. Each path first
 * makes sure a vertex id type is present, falling back to LONG, and then hands the input to
 * PgHbaseGraphConfig.parse with the strict flag this factory holds. The fallback is written into
 * the caller's own map or Properties object, so that object is changed by the call.
 */
package oracle.pgx.config;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import oracle.pgx.common.types.IdType;

/**
 * Reads property-graph configs of HBase. The vertex id type is LONG when the input names none.
 */
public class PgHbaseGraphConfigFactory extends AbstractPgGraphConfigFactory<PgHbaseGraphConfig> {
    private final boolean strict;

    /**
     * With no explicit super call this uses the superclass's no-argument constructor, so
     * parseHiddenValues keeps whatever value that constructor gives it.
     */
    public PgHbaseGraphConfigFactory(boolean strict) {
        this.strict = strict;
    }

    PgHbaseGraphConfigFactory(boolean strict, boolean parseHiddenValues) {
        super(parseHiddenValues);
        this.strict = strict;
    }

    @Override
    protected PgHbaseGraphConfig fromMap(Map<String, Object> raw, String parent) throws IOException {
        if (!hasValue(PgHbaseGraphConfig.Field.VERTEX_ID_TYPE, raw::get)) {
            raw.put(PgHbaseGraphConfig.Field.VERTEX_ID_TYPE.toKey(), IdType.LONG);
        }
        return PgHbaseGraphConfig.parse(raw, strict, parent, parseHiddenValues);
    }

    @Override
    public PgHbaseGraphConfig fromProperties(Properties props) {
        // Properties can hold only strings, so the fallback goes in as IdType.LONG.toKey();
        // fromMap puts the enum constant itself.
        if (!hasValue(PgHbaseGraphConfig.Field.VERTEX_ID_TYPE, props::getProperty)) {
            props.setProperty(PgHbaseGraphConfig.Field.VERTEX_ID_TYPE.toKey(), IdType.LONG.toKey());
        }
        return PgHbaseGraphConfig.parse(props, strict);
    }
}
