/*
 * Holds the shared batch generator instances; the class cannot be instantiated.
 */
package oracle.pgx.config.mllib.batchgenerator;

public final class BatchGenerators {

    private BatchGenerators() {
    }

    public static final BatchGenerator STANDARD = new BatchGenerator(BatchGenerator.BatchGeneratorType.STANDARD);
}
