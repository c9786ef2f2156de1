package oracle.pgx.config.internal;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.TextNode;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ConfigJsonUtil;
import oracle.pgx.config.mllib.LabelMaps;

/**
 * Jackson deserializer for {@link LabelMaps}. JSON object keys are always text, so the keys of the
 * class map and the class weights are turned back into the Java type of the label type (text when
 * the label type is absent).
 */
public class LabelMapsDeserializer extends JsonDeserializer<LabelMaps> {

    @Override
    public LabelMaps deserialize(JsonParser jp, DeserializationContext deserializationContext) throws IOException {
        JsonNode jsonNode = deserializationContext.readTree(jp);
        LabelMaps labelMaps = new LabelMaps();
        PropertyType labelType = ConfigJsonUtil.fromJsonNode(jsonNode.get("labelType"), PropertyType.class);
        Class<?> keyType = labelType == null ? String.class : labelType.getTypeClass();
        labelMaps.setLabelType(labelType);
        labelMaps.setClassMap(readMap(jsonNode.get("classMap"), keyType, Integer.class));
        labelMaps.setClassWeights(readMap(jsonNode.get("classWeights"), keyType, Float.class));
        return labelMaps;
    }

    private static <V> Map<Object, V> readMap(JsonNode mapNode, Class<?> keyType, Class<V> valueType)
            throws IOException {
        if (mapNode == null || mapNode.isNull()) {
            return null;
        }
        Map<Object, V> map = new HashMap<>();
        Iterator<Map.Entry<String, JsonNode>> entries = mapNode.fields();
        while (entries.hasNext()) {
            Map.Entry<String, JsonNode> entry = entries.next();
            map.put(ConfigJsonUtil.fromJsonNode(TextNode.valueOf(entry.getKey()), keyType),
                    ConfigJsonUtil.fromJsonNode(entry.getValue(), valueType));
        }
        return map;
    }
}
