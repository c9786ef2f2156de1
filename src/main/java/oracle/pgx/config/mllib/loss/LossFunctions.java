/*
 * Supplies loss configurations: two shared constant instances for the cross-entropy losses, and a
 * factory for DevNet loss.
 */
package oracle.pgx.config.mllib.loss;

public final class LossFunctions {


  private LossFunctions() {

  }

  public static final SoftmaxCrossEntropyLoss SOFTMAX_CROSS_ENTROPY_LOSS = new SoftmaxCrossEntropyLoss();
  public static final SigmoidCrossEntropyLoss SIGMOID_CROSS_ENTROPY_LOSS = new SigmoidCrossEntropyLoss();

  /**
   * Each call builds a new instance from the given margin and anomaly value.
   */
  public static DevNetLoss devNetLoss(double confidenceMargin, Object anomalyPropertyValue) {
    return new DevNetLoss(confidenceMargin, anomalyPropertyValue);
  }

}
