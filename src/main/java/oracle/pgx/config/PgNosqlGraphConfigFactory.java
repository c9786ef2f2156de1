/*
 * Creates PgNosqlGraphConfig instances from a raw map or from Properties, filling a missing vertex
 * id type with IdType.LONG before delegating to PgNosqlGraphConfig.parse.
 */
package oracle.pgx.config;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import oracle.pgx.common.types.IdType;

public class PgNosqlGraphConfigFactory extends AbstractPgGraphConfigFactory<PgNosqlGraphConfig> {
    private final boolean strict;

    public PgNosqlGraphConfigFactory(boolean strict) {
        this.strict = strict;
    }

    PgNosqlGraphConfigFactory(boolean strict, boolean parseHiddenValues) {
        super(parseHiddenValues);
        this.strict = strict;
    }

    @Override
    protected PgNosqlGraphConfig fromMap(Map<String, Object> raw, String parent) throws IOException {
        // Writes the value into the caller's map under "vertex_id_type" when hasValue reports
        // none.
        if (!hasValue(PgNosqlGraphConfig.Field.VERTEX_ID_TYPE, raw::get)) {
            raw.put(PgNosqlGraphConfig.Field.VERTEX_ID_TYPE.toKey(), IdType.LONG);
        }
        return PgNosqlGraphConfig.parse(raw, strict, parent, parseHiddenValues);
    }

    @Override
    public PgNosqlGraphConfig fromProperties(Properties props) {
        if (!hasValue(PgNosqlGraphConfig.Field.VERTEX_ID_TYPE, props::getProperty)) {
            // Properties hold strings, so the key form of IdType.LONG is stored rather than the
            // enum constant.
            props.setProperty(PgNosqlGraphConfig.Field.VERTEX_ID_TYPE.toKey(), IdType.LONG.toKey());
        }
        return PgNosqlGraphConfig.parse(props, strict);
    }
}
