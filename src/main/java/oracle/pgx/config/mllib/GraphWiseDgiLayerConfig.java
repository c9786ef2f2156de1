package oracle.pgx.config.mllib;

import oracle.pgx.config.mllib.corruption.CorruptionFunction;
import oracle.pgx.config.mllib.corruption.PermutationCorruption;

/**
 * Configuration of the DGI model for the GraphWise backend.
 */
public class GraphWiseDgiLayerConfig {

    /**
     * Specifies the readout function used by the DGI auxiliary objective.
     */
    public enum ReadoutFunction {
        /**
         * This is the only constant, so MEAN is the only value the setter can receive besides
         * null.
         */
        MEAN
    }

    /**
     * Specifies the discriminator used by the DGI auxiliary objective.
     */
    public enum Discriminator {
        /**
         * This is the only constant, so BILINEAR is the only value the setter can receive besides
         * null.
         */
        BILINEAR
    }

    /**
     * Default value for {@link #setCorruptionFunction}: {@link PermutationCorruption}
     */
    public static final CorruptionFunction DEFAULT_CORRUPTION_FUNCTION = new PermutationCorruption();
    /**
     * Default value for {@link #setReadoutFunction}: {@link ReadoutFunction#MEAN}
     */
    public static final ReadoutFunction DEFAULT_READOUT_FUNCTION = ReadoutFunction.MEAN;
    /**
     * Default value for {@link #setDiscriminator}: {@link Discriminator#BILINEAR}
     */
    public static final Discriminator DEFAULT_DISCRIMINATOR = Discriminator.BILINEAR;

    /**
     * Every config that keeps the default refers to the same PermutationCorruption instance. Any
     * state held in that object is therefore shared among all such configs.
     */
    private CorruptionFunction corruptionFunction = DEFAULT_CORRUPTION_FUNCTION;
    private ReadoutFunction readoutFunction = DEFAULT_READOUT_FUNCTION;
    private Discriminator discriminator = DEFAULT_DISCRIMINATOR;

    /**
     * Returns the corruption function used by the DGI auxiliary objective.
     * see {@link CorruptionFunction}
     *
     * @return corruption function
     */
    public CorruptionFunction getCorruptionFunction() {
        return corruptionFunction;
    }

    /**
     * Sets the corruption function used by the DGI auxiliary objective.
     * see {@link PermutationCorruption}
     *
     * @param corruptionFunction the corruption function
     */
    public void setCorruptionFunction(CorruptionFunction corruptionFunction) {
        this.corruptionFunction = corruptionFunction;
    }

    /**
     * Returns the readout function type used by the DGI auxiliary objective.
     *
     * @return readout function type
     */
    public ReadoutFunction getReadoutFunction() {
        return readoutFunction;
    }

    /**
     * Sets the readout function used by the DGI auxiliary objective. Currently only
     * {@link ReadoutFunction#MEAN} is supported.
     *
     * @param readoutFunction the readout function
     */
    public void setReadoutFunction(ReadoutFunction readoutFunction) {
        this.readoutFunction = readoutFunction;
    }

    /**
     * Returns the discriminator type used by the DGI auxiliary objective.
     *
     * @return discriminator
     */
    public Discriminator getDiscriminator() {
        return discriminator;
    }

    /**
     * Sets the discriminator used by the DGI auxiliary objective. Currently only
     * {@link Discriminator#BILINEAR} is supported.
     *
     * @param discriminator the discriminator
     */
    public void setDiscriminator(Discriminator discriminator) {
        // Stored without a null check.
        this.discriminator = discriminator;
    }
}
