package oracle.pgx.config.mllib.corruption;

/**
 * Corrupts the graph by permuting the vertex features among the vertices. It takes no settings.
 */
public class PermutationCorruption implements CorruptionFunction {
}
