package oracle.pgx.config.internal;

/**
 * A config builder that takes a password, either given directly or through a keystore alias.
 *
 * @param <T> the builder type
 */
public interface ConfigBuilderWithPassword<T> {

  T setPassword(String password);

  T setKeystoreAlias(String keystoreAlias);
}
