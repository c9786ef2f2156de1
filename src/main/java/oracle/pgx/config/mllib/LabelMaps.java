package oracle.pgx.config.mllib;

import java.util.Map;

import oracle.pgx.common.types.PropertyType;

/**
 * The labels of a supervised model: the class index of each label, optional class weights, and the
 * property type of the labels, which is the Java type of the map keys. JSON reads it through
 * {@link oracle.pgx.config.internal.LabelMapsDeserializer}.
 */
public class LabelMaps {

    /**
     * Null until the model is fitted.
     */
    private Map<?, Integer> classMap;
    private Map<?, Float> classWeights;
    private PropertyType labelType;

    public Map<?, Integer> getClassMap() {
        return classMap;
    }

    public void setClassMap(Map<?, Integer> classMap) {
        this.classMap = classMap;
    }

    public Map<?, Float> getClassWeights() {
        return classWeights;
    }

    public void setClassWeights(Map<?, Float> classWeights) {
        this.classWeights = classWeights;
    }

    public PropertyType getLabelType() {
        return labelType;
    }

    public void setLabelType(PropertyType labelType) {
        this.labelType = labelType;
    }
}
