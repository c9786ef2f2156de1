package oracle.pgx.config;

/**
 * Abstract base for a two-tables graph read through Spark. Such a graph has no name, no optimization
 * choice and no array compaction setting of its own; fixed values stand for them here.
 */
public abstract class AbstractTwoTablesSparkGraphConfig extends GraphConfig implements TwoTablesGraphConfig {

  private static final double ARRAY_COMPACTION_THRESHOLD = 0.2;

  @Override
  public TwoTablesSparkGraphConfigBuilder toGraphConfigBuilder() {
    // The cast assumes every concrete subclass is a TwoTablesSparkGraphConfig.
    return new TwoTablesSparkGraphConfigBuilder().copyFrom((TwoTablesSparkGraphConfig) this);
  }

  /**
   * @return null: a Spark graph config names no graph
   */
  @Override
  public String getName() {
    return null;
  }

  @Override
  public GraphOptimizedFor getOptimizedFor() {
    return GraphOptimizedFor.READ;
  }

  @Override
  public Double getArrayCompactionThreshold() {
    return ARRAY_COMPACTION_THRESHOLD;
  }

  @Override
  public boolean hasEdgeKeys() {
    return getEdgesKeyColumn() != null;
  }

  /**
   * @return the number of workers that read the nodes
   */
  public abstract Integer getNumSparkNodeWorkers();

  /**
   * @return the number of workers that read the edges
   */
  public abstract Integer getNumSparkEdgeWorkers();

  /**
   * @return the pattern the date-times are written in
   */
  public abstract String getDateFormat();

  /**
   * @return the data format Spark reads
   */
  public abstract TwoTablesSparkDataFormat getDataFormat();

  /**
   * @return whether the nodes table has a label column
   */
  @Deprecated
  public abstract Boolean hasVertexLabels();

  /**
   * @return whether the edges table has a label column
   */
  @Deprecated
  public abstract Boolean hasEdgeLabel();

  /**
   * @return whether the nodes are skipped
   */
  @Deprecated
  public abstract Boolean skipNodes();

  /**
   * @return whether the edges are skipped
   */
  @Deprecated
  public abstract Boolean skipEdges();
}
