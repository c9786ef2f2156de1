/*
 * Parses a graph config of any format by choosing a concrete factory from three raw values:
 * format, DB engine and two-tables datastore. Both fromMap and fromProperties fill in each missing
 * value first and then call createFactory. The chosen factory, which shares this instance's strict
 * and parseHiddenValues settings, then parses the same input. A missing format means a partitioned
 * config, and the engine and datastore are read only for the PG and TWO_TABLES formats.
 */
package oracle.pgx.config;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

/**
 * Generic GraphConfig factory that may have any graph format.
 */
public class AnyFormatGraphConfigFactory extends AbstractGraphConfigFactory<GraphConfig> {
    /**
     * Sentinel used as the default format and checked by exact, case-sensitive string equality
     * before any Format enum lookup.
     */
    private static final String PARTITIONED_FORMAT = "partitioned";

    private final boolean strict;

    public AnyFormatGraphConfigFactory(boolean strict) {
        this.strict = strict;
    }

    protected AnyFormatGraphConfigFactory(boolean strict, boolean parseHiddenValues) {
        super(parseHiddenValues);
        this.strict = strict;
    }

    @Override
    protected boolean supports(Format format) {
        return true;
    }

    @Override
    protected GraphConfig fromMap(Map<String, Object> raw, String parentPath) throws IOException {
        Object formatObj = raw.get(PgRdbmsGraphConfig.Field.FORMAT.toKey());
        if (formatObj == null) {
            formatObj = PARTITIONED_FORMAT;
        }

        // Engine and datastore defaults are filled in even when the format does not need them, so
        // createFactory always receives non-null strings.
        Object dbEngineObj = raw.get(PgRdbmsGraphConfig.Field.DB_ENGINE.toKey());
        if (dbEngineObj == null) {
            dbEngineObj = PgRdbmsGraphConfig.Field.DB_ENGINE.getDefaultVal();
        }

        Object ttDatastoreObj = raw.get(TwoTablesRdbmsGraphConfig.Field.DATASTORE.toKey());
        if (ttDatastoreObj == null) {
            ttDatastoreObj = TwoTablesRdbmsGraphConfig.Field.DATASTORE.getDefaultVal();
        }

        assert dbEngineObj != null;
        assert ttDatastoreObj != null;
        AbstractGraphConfigFactory<? extends GraphConfig> factory = createFactory(formatObj.toString(),
            dbEngineObj.toString(), ttDatastoreObj.toString());
        return factory.fromMap(raw, parentPath);
    }

    /**
     * Mirrors fromMap, but properties hold only strings, so the enum defaults are turned into
     * their keys with toKey before they go to createFactory.
     */
    @Override public GraphConfig fromProperties(Properties props) {
        String formatStr = props.getProperty(PgRdbmsGraphConfig.Field.FORMAT.toKey());
        if (formatStr == null) {
            formatStr = PARTITIONED_FORMAT;
        }

        String dbEngineStr = props.getProperty(PgRdbmsGraphConfig.Field.DB_ENGINE.toKey());
        if (dbEngineStr == null) {
            final DbEngine defaultDbEngine = (DbEngine) PgRdbmsGraphConfig.Field.DB_ENGINE.getDefaultVal();
            dbEngineStr = defaultDbEngine.toKey();
        }

        String ttDatastoreStr = props.getProperty(TwoTablesRdbmsGraphConfig.Field.DATASTORE.toKey());
        if (ttDatastoreStr == null) {
            final TwoTablesDatastore defaultTtDatastore =
                (TwoTablesDatastore) TwoTablesRdbmsGraphConfig.Field.DATASTORE.getDefaultVal();
            ttDatastoreStr = defaultTtDatastore.toKey();
        }
        return createFactory(formatStr, dbEngineStr, ttDatastoreStr).fromProperties(props);
    }
    private AbstractGraphConfigFactory<? extends GraphConfig> createFactory(String formatStr,
                                                                            String dbEngineStr, String ttDatastoreStr) {
        // A format of exactly "partitioned" returns before Format.valueOf is reached, so it needs
        // no Format constant.
        if (formatStr.equals(PARTITIONED_FORMAT)) {
            return new PartitionedGraphConfigFactory(strict, parseHiddenValues);
        }
        // The lookup upper-cases the string, so "edge_list" becomes EDGE_LIST and reaches
        // FileGraphConfigFactory; an unknown name throws IllegalArgumentException from valueOf.
        Format format = Format.valueOf(formatStr.toUpperCase());
        switch (format) {
            case ADJ_LIST:
            case EDGE_LIST:
            case GRAPHML:
            case PGB:
            case FLAT_FILE:
            case CSV:
                return new FileGraphConfigFactory(strict, parseHiddenValues);
            case PG:
                assert dbEngineStr != null;
                // Only the PG format looks at the engine. For example, format "pg" with engine
                // "nosql" gives PgNosqlGraphConfigFactory.
                DbEngine dbEngine = DbEngine.valueOf(dbEngineStr.toUpperCase());
                switch (dbEngine) {
                    case HBASE:
                        return new PgHbaseGraphConfigFactory(strict, parseHiddenValues);
                    case NOSQL:
                        return new PgNosqlGraphConfigFactory(strict, parseHiddenValues);
                    case RDBMS:
                        return new PgRdbmsGraphConfigFactory(strict, parseHiddenValues);
                    default:
                        throw new UnsupportedOperationException("unsupported DB engine " + dbEngine);
                }
            case TWO_TABLES:
                assert ttDatastoreStr != null;
                // Only TWO_TABLES looks at the datastore. With no datastore key, the DATASTORE
                // default decides between the RDBMS and text factories.
                TwoTablesDatastore ttDatastore = TwoTablesDatastore.valueOf(ttDatastoreStr.toUpperCase());
                switch (ttDatastore) {
                    case RDBMS:
                        return new TwoTablesRdbmsGraphConfigFactory(strict, parseHiddenValues);
                    case FILE:
                        return new TwoTablesTextGraphConfigFactory(strict, parseHiddenValues);
                    default:
                        throw new UnsupportedOperationException("unsupported Two Tables Datastore " + ttDatastore);
                }
            case RDF:
                return new RdfGraphConfigFactory(strict, parseHiddenValues);
            // Reached by any Format constant not listed above, and the error message names that
            // format.
            default:
                throw new UnsupportedOperationException("unsupported format " + format);
        }
    }
}
