/*
 * Builds a PgNosqlGraphConfig by collecting raw values in a string-keyed map under each Field's
 * lowercase key, leaving type conversion and checks to PgNosqlGraphConfigFactory. The constructor
 * presets the engine, copyFrom copies shared settings through the superclass and then the
 * NoSQL-specific ones, and each setter returns the builder for chaining.
 */
package oracle.pgx.config;

import java.util.List;
import java.util.concurrent.TimeUnit;

import oracle.pgx.config.internal.ConfigBuilderWithPassword;

public class PgNosqlGraphConfigBuilder extends AbstractPgGraphConfigBuilder<PgNosqlGraphConfigBuilder, PgNosqlGraphConfig> implements ConfigBuilderWithPassword<PgNosqlGraphConfigBuilder> {

    /**
     * Sets DB_ENGINE explicitly, so the config it writes names its engine.
     */
    public PgNosqlGraphConfigBuilder() {
        setDbEngine(DbEngine.NOSQL);
    }

    @Override
    protected AbstractGraphConfigFactory<PgNosqlGraphConfig> getFactory() {
        // Both flags are true, so parsing is strict and hidden values such as PASSWORD are parsed.
        return new PgNosqlGraphConfigFactory(true, true);
    }

    @Override
    public PgNosqlGraphConfigBuilder copyFrom(PgNosqlGraphConfig graphConfig) {
        super.copyFrom(graphConfig);
        setHosts(graphConfig.getHosts());
        setStoreName(graphConfig.getStoreName());
        // The stored millisecond count is converted back through setRequestTimeout with
        // TimeUnit.MILLISECONDS.
        setRequestTimeout(graphConfig.getRequestTimeoutMs(), TimeUnit.MILLISECONDS);
        setUsername(graphConfig.getUsername());
        setPassword((String) graphConfig.getValues().get(PgNosqlGraphConfig.Field.PASSWORD));
        setKeystoreAlias(graphConfig.getKeystoreAlias());
        return getThis();
    }

    public PgNosqlGraphConfigBuilder setHosts(List<String> hosts) {
        values.put(PgNosqlGraphConfig.Field.HOSTS.toKey(), hosts);
        return this;
    }
    public PgNosqlGraphConfigBuilder setStoreName(String storeName) {
        values.put(PgNosqlGraphConfig.Field.STORE_NAME.toKey(), storeName);
        return this;
    }

    public PgNosqlGraphConfigBuilder setRequestTimeout(long timeout, TimeUnit unit) {
        // The timeout is stored in milliseconds as a long; for example, 5 and TimeUnit.SECONDS
        // store 5000.
        values.put(PgNosqlGraphConfig.Field.REQUEST_TIMEOUT_MS.toKey(), unit.toMillis(timeout));
        return this;
    }
    public PgNosqlGraphConfigBuilder setUsername(String username) {
    	values.put(PgNosqlGraphConfig.Field.USERNAME.toKey(), username);
    	return this;
    }
    @Override
    public PgNosqlGraphConfigBuilder setPassword(String password) {
    	values.put(PgNosqlGraphConfig.Field.PASSWORD.toKey(), password);
    	return this;
    }
    @Override
    public PgNosqlGraphConfigBuilder setKeystoreAlias(String keystoreAlias) {
        values.put(PgNosqlGraphConfig.Field.KEYSTORE_ALIAS.toKey(), keystoreAlias);
        return this;
    }

}
