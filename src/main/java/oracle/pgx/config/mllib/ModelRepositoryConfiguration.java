package oracle.pgx.config.mllib;

/**
 * A repository that holds models; see {@link DbModelRepositoryConfiguration} for a database.
 */
public interface ModelRepositoryConfiguration {
}
