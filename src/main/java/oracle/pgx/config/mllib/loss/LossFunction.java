package oracle.pgx.config.mllib.loss;

public abstract class LossFunction {

  public enum LossType {
    /**
     * Simple multinomial logistic regression in which the samples are used to determine weights and biases for a softmax regression.
     */
    SOFTMAX_CROSS_ENTROPY,
    /**
     * Simple sigmoid cross entropy loss
     */
    SIGMOID_CROSS_ENTROPY,
    /**
     * DevNet loss
     */
    DEVNET;

  }

  /**
   * Final and set only by this constructor, so every subclass fixes its loss type once.
   */
  public final LossType lossType;

  public LossFunction(LossType lossType) {
    this.lossType = lossType;
  }
}
