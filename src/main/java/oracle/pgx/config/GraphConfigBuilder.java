package oracle.pgx.config;

/**
 * Builder for {@link GraphConfig}
 *
 * @see GraphConfig
 */
public class GraphConfigBuilder {

  /**
   * @return Builder for partitioned graphs.
   */
  public static PartitionedGraphConfigBuilder forPartitioned() {
    // Every call returns a fresh builder; nothing is shared between calls.
    return new PartitionedGraphConfigBuilder();
  }

  /**
   * @return Builder for the file formats.
   */
  public static FileGraphConfigBuilder forFileFormats() {
    return new FileGraphConfigBuilder();
  }

  /**
   * @param format file format.
   * @return Builder for the file format
   */
  public static FileGraphConfigBuilder forFileFormat(Format format) {
    // Equivalent to forFileFormats with the format already set. The format is applied before any
    // other option the caller sets.
    return forFileFormats().setFormat(format);
  }

  /**
   * @return Builder for the 2 Tables schema with the tables in text format.
   */
  public static TwoTablesTextGraphConfigBuilder forTwoTablesText() {
    return new TwoTablesTextGraphConfigBuilder();
  }

  /**
   * @return Builder for the 2 Tables schema with the tables in RDBMS format.
   */
  public static TwoTablesRdbmsGraphConfigBuilder forTwoTablesRdbms() {
    return new TwoTablesRdbmsGraphConfigBuilder();
  }

  /**
   * @return Builder for the classical RDBMS PG schema.
   */
  public static PgRdbmsGraphConfigBuilder forPropertyGraphRdbms() {
    return new PgRdbmsGraphConfigBuilder();
  }

  /**
   * @return Builder for the classical Nosql PG schema.
   */
  public static PgNosqlGraphConfigBuilder forPropertyGraphNosql() {
    return new PgNosqlGraphConfigBuilder();
  }

  /**
   * @return Builder for the classical HBase PG schema.
   */
  public static PgHbaseGraphConfigBuilder forPropertyGraphHbase() {
    return new PgHbaseGraphConfigBuilder();
  }

  /**
   * @return Builder for the RDF format.
   */
  public static RdfGraphConfigBuilder forRdf() {
    return new RdfGraphConfigBuilder();
  }
}
