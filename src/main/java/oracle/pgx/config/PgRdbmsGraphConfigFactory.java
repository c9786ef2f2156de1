/*
 * Builds relational-database property-graph configs from a raw map or from Java properties. Each
 * path first fills in LONG as the vertex id type when the input lacks one, changing the caller's
 * map or Properties object, and then passes the input to PgRdbmsGraphConfig.parse with the
 * factory's strict flag.
 */
package oracle.pgx.config;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import oracle.pgx.common.types.IdType;

/**
 * Reads property-graph configs of an RDBMS. The vertex id type is LONG when the input names none.
 */
public class PgRdbmsGraphConfigFactory extends AbstractPgGraphConfigFactory<PgRdbmsGraphConfig> {
    private final boolean strict;

    public PgRdbmsGraphConfigFactory(boolean strict) {
        this.strict = strict;
    }

    /**
     * Package-private; this is the constructor the builder uses to pass parseHiddenValues up to
     * the superclass, where fromMap reads it.
     */
    PgRdbmsGraphConfigFactory(boolean strict, boolean parseHiddenValues) {
        super(parseHiddenValues);
        this.strict = strict;
    }

    @Override
    protected PgRdbmsGraphConfig fromMap(Map<String, Object> raw, String parent) throws IOException {
        if (!hasValue(PgRdbmsGraphConfig.Field.VERTEX_ID_TYPE, raw::get)) {
            raw.put(PgRdbmsGraphConfig.Field.VERTEX_ID_TYPE.toKey(), IdType.LONG);
        }
        return PgRdbmsGraphConfig.parse(raw, strict, parent, parseHiddenValues);
    }

    @Override
    public PgRdbmsGraphConfig fromProperties(Properties props) {
        if (!hasValue(PgRdbmsGraphConfig.Field.VERTEX_ID_TYPE, props::getProperty)) {
            // The fallback is stored as the key string of IdType.LONG because Properties values
            // are strings.
            props.setProperty(PgRdbmsGraphConfig.Field.VERTEX_ID_TYPE.toKey(), IdType.LONG.toKey());
        }
        // The properties path passes neither a parent path nor parseHiddenValues on to the parser.
        return PgRdbmsGraphConfig.parse(props, strict);
    }
}
