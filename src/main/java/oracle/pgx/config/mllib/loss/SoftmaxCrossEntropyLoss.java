package oracle.pgx.config.mllib.loss;

/**
 * Softmax cross entropy loss, for single-label classification. It takes no settings.
 */
public class SoftmaxCrossEntropyLoss extends LossFunction {

    public SoftmaxCrossEntropyLoss() {
        super(LossType.SOFTMAX_CROSS_ENTROPY);
    }
}
