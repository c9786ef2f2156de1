package oracle.pgx.config.mllib.batchgenerator;

/**
 * How the training vertices are put into mini batches. The instances are in {@link BatchGenerators}.
 */
public class BatchGenerator {

    public enum BatchGeneratorType {
        /**
         * Mini batches of randomly chosen training vertices.
         */
        STANDARD
    }

    /**
     * Written to JSON, where it tells which generator to read back.
     */
    public final BatchGeneratorType batchGeneratorType;

    BatchGenerator(BatchGeneratorType batchGeneratorType) {
        this.batchGeneratorType = batchGeneratorType;
    }
}
