/*
 * Holds the settings of a supervised graph model on top of those in GraphWiseModelConfig: the
 * loss, the batch generator, the prediction layers, the normalize flag, the target vertex
 * property, and a LabelMaps object holding the class map, class weights and label type. Instances
 * come from the no-argument constructor plus setters, from Jackson through the annotated creator,
 * or as copies of another instance. The creator accepts the loss either as the deprecated enum or
 * as a loss class, and in both cases stores it as a loss class. The class-map, class-weight and
 * label-type accessors all delegate to the one LabelMaps object, so that object must exist before
 * they are called.
 */
package oracle.pgx.config.mllib;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.config.internal.BatchGeneratorDeserializer;
import oracle.pgx.config.internal.LabelMapsDeserializer;
import oracle.pgx.config.internal.LossFunctionDeserializer;
import oracle.pgx.config.mllib.batchgenerator.BatchGenerator;
import oracle.pgx.config.mllib.batchgenerator.BatchGenerators;
import oracle.pgx.config.mllib.loss.LossFunctions;
import oracle.pgx.config.mllib.loss.SigmoidCrossEntropyLoss;
import oracle.pgx.config.mllib.loss.SoftmaxCrossEntropyLoss;

public class SupervisedGraphWiseModelConfig extends GraphWiseModelConfig {

    /**
     * Loss enum for backwards compatibility
     * @deprecated Please use {@link oracle.pgx.config.mllib.loss.LossFunction loss classes} instead.
     */
    @Deprecated
    public enum LossFunction {
        /**
         * Each constant maps to one loss class in setLossFunction(LossFunction), and
         * getLossFunction() maps that class back.
         */
        SOFTMAX_CROSS_ENTROPY,
        SIGMOID_CROSS_ENTROPY
    }

    public static final EnumSet<PropertyType> SUPPORTED_LABEL_TYPES = EnumSet.of(PropertyType.INTEGER,
            PropertyType.STRING, PropertyType.BOOLEAN, PropertyType.LONG);

    /**@deprecated Please use {@link oracle.pgx.config.mllib.loss.LossFunction loss classes} instead.*/
    @Deprecated
    public static final LossFunction DEFAULT_LOSS_FUNCTION = LossFunction.SOFTMAX_CROSS_ENTROPY;
    /**
     * Default loss for instances built with the no-argument constructor; all of them refer to this
     * same object, whereas the deprecated enum setter creates a fresh instance on every call.
     */
    public static final oracle.pgx.config.mllib.loss.LossFunction DEFAULT_LOSS_FUNCTION_CLASS =
            LossFunctions.SOFTMAX_CROSS_ENTROPY_LOSS;
    /**
     * Serves as the field's initial value, and the JSON creator falls back to it when the
     * batchGenerator property is absent or null.
     */
    public static final BatchGenerator DEFAULT_BATCH_GENERATOR = BatchGenerators.STANDARD;
    /**
     * A single prediction layer with its own default settings; instances that keep this default
     * share this array and its element.
     */
    public static final GraphWisePredictionLayerConfig[] DEFAULT_PREDICTION_LAYER_CONFIGS =
            { new GraphWisePredictionLayerConfig() };
    public static final boolean DEFAULT_NORMALIZE = true;
    public static final Map<?, Float> DEFAULT_CLASS_MAP = null;

    /**
     * Typed by its full name because, inside this class, the simple name LossFunction refers to
     * the deprecated nested enum.
     */
    private oracle.pgx.config.mllib.loss.LossFunction lossFunction = DEFAULT_LOSS_FUNCTION_CLASS;
    private BatchGenerator batchGenerator = DEFAULT_BATCH_GENERATOR;
    private GraphWisePredictionLayerConfig[] predictionLayerConfigs = DEFAULT_PREDICTION_LAYER_CONFIGS;
    private boolean normalize = DEFAULT_NORMALIZE;
    private String vertexTargetPropertyName = null;
    /**
     * Read and written as a single labelMaps JSON object, using LabelMapsDeserializer; the
     * class-map, class-weight and label-type accessors below are JSON-ignored and go through this
     * object instead.
     */
    @JsonDeserialize(using = LabelMapsDeserializer.class)
    private LabelMaps labelMaps;

    /**
     * Creates the LabelMaps up front so that delegating accessors such as getClassMap() and
     * setClassWeights() do not dereference null.
     */
    public SupervisedGraphWiseModelConfig() {
        labelMaps = new LabelMaps();
    }

    /**
     * Jackson entry point. weightDecay and edgeInputFeatureDim are optional primitives, so when
     * they are absent Jackson passes 0 by default. edgeInputFeatureDim and targetVertexLabelSets
     * are handed to the superclass in a different order than they are declared here.
     */
    @JsonCreator
    public SupervisedGraphWiseModelConfig(@JsonProperty(required = true, value = "batchSize") int batchSize,
                                          @JsonProperty(required = true, value = "numEpochs") int numEpochs,
                                          @JsonProperty(required = true, value = "learningRate") double learningRate,
                                          @JsonProperty(required = false, value = "weightDecay") double weightDecay,
                                          @JsonProperty(required = true, value = "embeddingDim") int embeddingDim,
                                          @JsonProperty(required = true, value = "seed") Integer seed,
                                          @JsonProperty(required = true, value = "convLayerConfigs") GraphWiseConvLayerConfig[] convLayerConfigs,
                                          @JsonProperty(required = true, value = "standardize") boolean standardize,
                                          @JsonProperty(required = true, value = "shuffle") boolean shuffle,
                                          @JsonProperty(required = true, value = "vertexInputPropertyNames") List<String> vertexInputPropertyNames,
                                          @JsonProperty(required = false, value = "edgeInputPropertyNames") List<String> edgeInputPropertyNames,
                                          @JsonProperty(required = false, value = "targetVertexLabelSets") List<Set<String>> targetVertexLabelSets,
                                          @JsonProperty(required = true, value = "fitted") boolean fitted,
                                          @JsonProperty(required = true, value = "trainingLoss") double trainingLoss,
                                          @JsonProperty(required = true, value = "inputFeatureDim") int inputFeatureDim,
                                          @JsonProperty(required = false, value = "edgeInputFeatureDim") int edgeInputFeatureDim,
                                          @JsonProperty(required = false, value = "lossFunction") LossFunction lossFunction, //for backwards compatibility
                                          @JsonProperty(required = false, value = "lossFunctionClass")
                                          @JsonDeserialize(using = LossFunctionDeserializer.class)
                                          oracle.pgx.config.mllib.loss.LossFunction lossFunctionClass,
                                          @JsonProperty(required = false, value = "batchGenerator")
                                          @JsonDeserialize(using = BatchGeneratorDeserializer.class)
                                          BatchGenerator batchGenerator,
                                          @JsonProperty(required = true, value = "predictionLayerConfigs") GraphWisePredictionLayerConfig[] predictionLayerConfigs,
                                          @JsonProperty(required = true, value = "normalize") boolean normalize,
                                          @JsonProperty(required = true, value = "vertexTargetPropertyName") String vertexTargetPropertyName,
                                          @JsonProperty(required = true, value = "labelMaps") LabelMaps labelMaps,
                                          @JsonProperty(required = true, value = "backend") Backend backend,
                                          @JsonProperty(required = false, value = "variant") GraphConvModelVariant variant) {
        super(batchSize, numEpochs, learningRate, weightDecay, embeddingDim, seed, convLayerConfigs, standardize,
                shuffle, vertexInputPropertyNames, edgeInputPropertyNames, fitted, trainingLoss, inputFeatureDim,
                edgeInputFeatureDim, targetVertexLabelSets, backend, variant);

        // Exactly one of the two loss forms must be present. If the class is given and the enum is
        // absent, the class is stored as is. If both are absent or both are present, the exception
        // is thrown. If only the enum is given, the deprecated setter runs, turning
        // SIGMOID_CROSS_ENTROPY into a new SigmoidCrossEntropyLoss.
        if (lossFunctionClass != null && lossFunction == null) {
            this.lossFunction = lossFunctionClass;
        } else if (lossFunctionClass != null || lossFunction == null) {
            throw new IllegalArgumentException("Deserializable json files must include either a lossFunction enum " +
                    "or a lossFunctionClass");
        } else {
            setLossFunction(lossFunction);
        }

        if (batchGenerator != null) {
            this.batchGenerator = batchGenerator;
        } else {
            this.batchGenerator = DEFAULT_BATCH_GENERATOR;
        }
        this.predictionLayerConfigs = predictionLayerConfigs;
        this.normalize = normalize;
        this.vertexTargetPropertyName = vertexTargetPropertyName;
        // This creator builds no LabelMaps of its own, so the object produced by the deserializer
        // is the one the delegating accessors use; it and the values above are stored as given,
        // without copying.
        this.labelMaps = labelMaps;
    }

    /**
     * Builds a copy whose class map, class weights and prediction layer array can change without
     * altering the source; the loss and batch generator objects are shared with the source, not
     * cloned.
     */
    public SupervisedGraphWiseModelConfig(SupervisedGraphWiseModelConfig source) {
        super(source);
        // The source must have a loss class; otherwise the copy fails with the
        // COPY_MODEL_WITHOUT_LOSS message.
        if (source.getLossFunctionClass() != null) {
            setLossFunctionClass(source.getLossFunctionClass());
        } else {
            throw new IllegalArgumentException(ErrorMessages.getMessage("COPY_MODEL_WITHOUT_LOSS"));
        }
        setBatchGenerator(source.getBatchGenerator());
        setNormalize(source.isNormalize());
        // A fresh LabelMaps must be in place before setClassMap, setClassWeights and setLabelType
        // run, because all three write into it; if the source's class map is null, no class map is
        // set on the copy.
        labelMaps = new LabelMaps();
        if (source.getClassMap() != null) {
            // The HashMap copy keeps the copy's class map separate from the source's map, while
            // the keys themselves are shared.
            setClassMap(new HashMap<>(source.getClassMap()));
        }

        GraphWisePredictionLayerConfig[] sourcePredConfigs = source.getPredictionLayerConfigs();
        // Each prediction layer is rebuilt from a default GraphWisePredictionLayerConfig, copying
        // only its activation function, weight init scheme and hidden dimension, so any other
        // layer settings take the new object's defaults. For a source with two layers, the copy
        // gets a new two-element array holding two new objects.
        GraphWisePredictionLayerConfig[] predConfigs = new GraphWisePredictionLayerConfig[sourcePredConfigs.length];
        for (int i = 0; i < sourcePredConfigs.length; i++) {
            predConfigs[i] = new GraphWisePredictionLayerConfig();
            predConfigs[i].setActivationFunction(sourcePredConfigs[i].getActivationFunction());
            predConfigs[i].setWeightInitScheme(sourcePredConfigs[i].getWeightInitScheme());
            predConfigs[i].setHiddenDimension(sourcePredConfigs[i].getHiddenDimension());
        }
        setPredictionLayerConfigs(predConfigs);
        setVertexTargetPropertyName(source.getVertexTargetPropertyName());
        // The null check is needed because new HashMap<>(null) throws NullPointerException; a null
        // weight map stays null in the copy.
        if (source.getClassWeights() == null) {
            setClassWeights(null);
        } else {
            setClassWeights(new HashMap<>(source.getClassWeights()));
        }
        setLabelType(source.getLabelType());
    }

    /**
     * Counts the entries of the class map, so a map for the labels "cat", "dog" and "bird" gives
     * 3. A null class map means the model has not been fitted, and the call throws
     * IllegalStateException with the NOT_FITTED message. It is JSON-ignored, so it is not written
     * as a property.
     */
    @JsonIgnore
    public int getNumClasses() {
        if (labelMaps.getClassMap() == null) {
            throw new IllegalStateException(ErrorMessages.getMessage("NOT_FITTED"));
        }
        return labelMaps.getClassMap().size();
    }

    public String getVertexTargetPropertyName() {
        return vertexTargetPropertyName;
    }

    /**
     * This setter is final, as are the others the constructors call, so those calls cannot reach a
     * subclass override while the object is only partly built.
     */
    public final void setVertexTargetPropertyName(String vertexTargetPropertyName) {
        this.vertexTargetPropertyName = vertexTargetPropertyName;
    }

    /**
     * Returns the stored array itself, so changing its elements changes this config.
     */
    public GraphWisePredictionLayerConfig[] getPredictionLayerConfigs() {
        return predictionLayerConfigs;
    }

    /**
     * As a varargs method it accepts layers one by one or as an array, and it keeps the array as
     * given.
     */
    public final void setPredictionLayerConfigs(GraphWisePredictionLayerConfig... predictionLayerConfigs) {
        this.predictionLayerConfigs = predictionLayerConfigs;
    }

    /**
     * @deprecated Please use the {@link #getLossFunctionClass()} method instead. This method
     * exists for backwards compatibility only and does not return the underlying
     * LossFunction class.
     */
    @JsonIgnore
    @Deprecated
    public LossFunction getLossFunction() {
        // Maps the stored loss class back to the enum using instanceof, so subclasses of the two
        // loss classes map as well; any other loss class throws UnsupportedOperationException
        // instead of returning null.
        if (lossFunction instanceof SoftmaxCrossEntropyLoss) {
            return LossFunction.SOFTMAX_CROSS_ENTROPY;
        } else if (lossFunction instanceof SigmoidCrossEntropyLoss) {
            return LossFunction.SIGMOID_CROSS_ENTROPY;
        }
        throw new UnsupportedOperationException("Loss is unsupported with the deprecated getter");
    }

    /**
     * @deprecated Please use the
     * {@link #setLossFunctionClass(oracle.pgx.config.mllib.loss.LossFunction) loss class} method instead.
     * This method exists for backwards compatibility only.
     */
    @Deprecated
    @JsonIgnore
    public final void setLossFunction(LossFunction lossFunction) {
        // Creates a new loss object on every call; a null argument matches neither branch and
        // throws IllegalArgumentException.
        if (lossFunction == LossFunction.SOFTMAX_CROSS_ENTROPY) {
            this.lossFunction = new SoftmaxCrossEntropyLoss();
        } else if (lossFunction == LossFunction.SIGMOID_CROSS_ENTROPY) {
            this.lossFunction = new SigmoidCrossEntropyLoss();
        } else {
            throw new IllegalArgumentException("Unrecognized loss enum for the deprecated setter");
        }
    }

    /**
     * @return The loss function used while training, as a
     * {@link oracle.pgx.config.mllib.loss.LossFunction loss class}.
     */
    public oracle.pgx.config.mllib.loss.LossFunction getLossFunctionClass() {
        // Jackson writes the loss through this getter, not the JSON-ignored enum getter, under the
        // lossFunctionClass name that the creator reads back.
        return lossFunction;
    }

    /**
     * @param lossFunction The {@link oracle.pgx.config.mllib.loss.LossFunction loss class} to be used
     */
    public final void setLossFunctionClass(oracle.pgx.config.mllib.loss.LossFunction lossFunction) {
        this.lossFunction = lossFunction;
    }

    public BatchGenerator getBatchGenerator() {
        return batchGenerator;
    }

    /**
     * @param batchGenerator The {@link BatchGenerator} to be used
     */
    public final void setBatchGenerator(BatchGenerator batchGenerator) {
        this.batchGenerator = batchGenerator;
    }

    @JsonIgnore
    public Map<?, Integer> getClassMap() {
        // Read from labelMaps, so it stays null until a class map is set there, and
        // getNumClasses() depends on that.
        return labelMaps.getClassMap();
    }

    @JsonIgnore
    public final void setClassMap(Map<?, Integer> classMap) {
        labelMaps.setClassMap(classMap);
    }

    @JsonIgnore
    public final void setClassWeights(Map<?, Float> classWeights) {
        labelMaps.setClassWeights(classWeights);
    }

    @JsonIgnore
    public Map<?, Float> getClassWeights() {
        return labelMaps.getClassWeights();
    }

    @JsonIgnore
    public PropertyType getLabelType() {
        return labelMaps.getLabelType();
    }

    @JsonIgnore
    public final void setLabelType(PropertyType labelType) {
        labelMaps.setLabelType(labelType);
    }

    /**
     * Returns the held object, not a copy, so changes made through it are seen by the delegating
     * accessors above.
     */
    public LabelMaps getLabelMaps() {
        return labelMaps;
    }

    /**
     * Replacing this object changes the target of every delegating accessor; passing null makes
     * them throw NullPointerException.
     */
    public final void setLabelMaps(LabelMaps labelMaps) {
        this.labelMaps = labelMaps;
    }

    public boolean isNormalize() {
        return normalize;
    }

    public final void setNormalize(boolean normalize) {
        this.normalize = normalize;
    }
}
