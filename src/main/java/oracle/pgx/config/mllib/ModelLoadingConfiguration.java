package oracle.pgx.config.mllib;

/**
 * Where a model is loaded from; see {@link DbModelLoadingConfiguration} for a database.
 */
public interface ModelLoadingConfiguration {
}
