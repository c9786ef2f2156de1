/*
 * Parses an entity provider config whose concrete type is chosen by the format value in the raw
 * map. fromMap reads the format key, and createFactory builds the matching format-specific
 * factory. That factory gets this instance's strict flag and parseHiddenValues, and the raw map is
 * handed to it for the real parsing. The format-neutral default-filling hooks are not supported
 * here and throw.
 */
package oracle.pgx.config;

import java.io.IOException;
import java.util.Map;

import oracle.pgx.common.util.ErrorMessages;

/**
 * Generic EntityProviderConfig factory that may have any provider format.
 */
public class AnyFormatEntityProviderConfigFactory extends AbstractEntityProviderConfigFactory<EntityProviderConfig> {
    /**
     * Read once when the class loads, from the default of the STRICT_MODE field; only the
     * no-argument constructor uses it.
     */
    private static boolean strictMode = (boolean) PgxConfig.Field.STRICT_MODE.getDefaultVal();
    private final boolean strict;

    public AnyFormatEntityProviderConfigFactory() {
        this(strictMode);
    }

    public AnyFormatEntityProviderConfigFactory(boolean strict) {
        this.strict = strict;
    }

    public AnyFormatEntityProviderConfigFactory(boolean strict, boolean parseHiddenValues) {
        super(parseHiddenValues);
        this.strict = strict;
    }

    @Override
    protected boolean supports(ProviderFormat format) {
        return true;
    }

    @Override
    protected EntityProviderConfig fromMap(Map<String, Object> raw, String parentPath) throws IOException {
        Object formatObj = raw.get(FileEntityProviderConfig.Field.FORMAT.toKey());
        // A missing format key stops parsing, and the error message names the entry by its name
        // key so the faulty table can be found.
        if (formatObj == null) {
            throw new IllegalArgumentException(
                ErrorMessages.getMessage("TABLE_FORMAT_NOT_FOUND", raw.get(FileEntityProviderConfig.Field.NAME.toKey())));
        }
        return createFactory(formatObj.toString()).fromMap(raw, parentPath);
    }

    private AbstractEntityProviderConfigFactory<? extends EntityProviderConfig> createFactory(String formatStr) {
        // Matching ignores case, so "csv" becomes CSV and gets a FileEntityProviderConfigFactory,
        // the same as PGB. A string that is not a constant makes Enum.valueOf throw
        // IllegalArgumentException.
        ProviderFormat format = ProviderFormat.valueOf(formatStr.toUpperCase());
        switch (format) {
            case PGB:
            case CSV:
                return new FileEntityProviderConfigFactory(strict, parseHiddenValues);
            case RDBMS:
                return new RdbmsEntityProviderConfigFactory(strict, parseHiddenValues);
            case ES:
                return new EsEntityProviderConfigFactory(strict, parseHiddenValues);
            default:
                throw new UnsupportedOperationException(ErrorMessages.getMessage("UNSUPPORTED_FORMAT", format));
        }
    }

    @Override
    protected void addDefaultIdTypeIfMissing(Map<String, Object> raw) {
        // Both hooks throw, so defaults must be filled by the format-specific factory from
        // createFactory, not by this one.
        throw new UnsupportedOperationException();
    }

    @Override
    protected void addDefaultCreateIndexMappingIfMissing(Map<String, Object> raw) {
        throw new UnsupportedOperationException();
    }
}
