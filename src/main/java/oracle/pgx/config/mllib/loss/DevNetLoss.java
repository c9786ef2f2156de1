package oracle.pgx.config.mllib.loss;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * DevNet loss, for anomaly detection. The label property marks a vertex as an anomaly when it holds
 * the given anomaly value.
 */
// "lossType" is written but not read back: the constructor fixes it.
@JsonIgnoreProperties(value = "lossType", allowGetters = true)
public class DevNetLoss extends LossFunction {

    private final double confidenceMargin;
    private final Object anomalyPropertyValue;

    /**
     * @param confidenceMargin the confidence margin of the loss
     * @param anomalyPropertyValue the label value that marks an anomaly; read back from JSON as
     *     Integer, Long, Double, String or Boolean
     */
    @JsonCreator
    public DevNetLoss(@JsonProperty(required = true, value = "confidenceMargin") double confidenceMargin,
                      @JsonProperty(required = true, value = "anomalyPropertyValue") Object anomalyPropertyValue) {
        super(LossType.DEVNET);
        this.confidenceMargin = confidenceMargin;
        this.anomalyPropertyValue = anomalyPropertyValue;
    }

    public double getConfidenceMargin() {
        return confidenceMargin;
    }

    public Object getAnomalyPropertyValue() {
        return anomalyPropertyValue;
    }
}
