package oracle.pgx.config.mllib.corruption;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * How the DGI auxiliary objective corrupts the graph to get negative samples. JSON names the
 * function under "type".
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes(@JsonSubTypes.Type(value = PermutationCorruption.class, name = "permutation"))
public interface CorruptionFunction {
}
