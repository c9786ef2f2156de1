package oracle.pgx.config.mllib.loss;

/**
 * Sigmoid cross entropy loss, for multi-label classification. It takes no settings.
 */
public class SigmoidCrossEntropyLoss extends LossFunction {

    public SigmoidCrossEntropyLoss() {
        super(LossType.SIGMOID_CROSS_ENTROPY);
    }
}
