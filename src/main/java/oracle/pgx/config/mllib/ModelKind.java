package oracle.pgx.config.mllib;

/**
 * The types of models supported by the library.
 *
 * see {@link GraphWiseModelConfig.GraphConvModelVariant} for graph wise model subtypes
 */
public enum ModelKind {

    /**
     * DeepWalk model
     *
     * see {@link DeepWalkModel}
     */
    DEEPWALK,

    /**
     * PG2Vec model
     *
     * see {@link PG2VecModel}
     */
    PG2VEC,

    /**
     * Supervised GraphWise model
     *
     * see {@link SupervisedGraphWiseModel}
     */
    SUPERVISED_GRAPHWISE,

    /**
     * Unsupervised GraphWise model
     *
     * see {@link UnsupervisedGraphWiseModel}
     */
    UNSUPERVISED_GRAPHWISE
}
