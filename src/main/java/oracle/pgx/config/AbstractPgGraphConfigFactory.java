/*
 * Base factory for PG-format configs: supports() accepts only Format.PG, and the package-private
 * constructor passes parseHiddenValues to the parent factory.
 */
package oracle.pgx.config;

public abstract class AbstractPgGraphConfigFactory<T extends AbstractPgGraphConfig> extends AbstractGraphConfigFactory<T> {
    public AbstractPgGraphConfigFactory() {
    }

    AbstractPgGraphConfigFactory(boolean parseHiddenValues) {
        super(parseHiddenValues);
    }

    @Override
    protected final boolean supports(Format type) {
        return type == Format.PG;
    }
}
