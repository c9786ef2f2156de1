package oracle.pgx.config.mllib;

/**
 * Where a model is stored; see {@link DbModelStoringConfiguration} for a database.
 */
public interface ModelStoringConfiguration {
}
