package oracle.pgx.config;

/**
 * Factory for {@link GraphConfig} builders. Users of this factory should avoid using constructors
 * or factory methods in super class. All factory methods which format is not specified return
 * builder that is supposed to cover all possible formats.
 *
 * @see #init(boolean)
 * @see #init()
 */
public class GraphConfigFactory extends AnyFormatGraphConfigFactory {

  /**
   * Static and shared by every factory. Each factory receives the value current at its creation,
   * so later init calls do not affect existing factories.
   */
  private static boolean strictMode = (boolean) PgxConfig.Field.STRICT_MODE.getDefaultVal();

  /**
   * Initialise factory with strict mode.
   */
  public static void init() {
    // The no-argument form always turns strict mode on; it does not restore the PgxConfig default.
    init(true);
  }

  /**
   * Set to {@code true} to initialize factory with strict mode.
   *
   * @see GraphConfig
   */
  public static void init(boolean wantStrictMode) {
    strictMode = wantStrictMode;
  }

  /**
   * @return Factory for the partitioned graph.
   */
  public static PartitionedGraphConfigFactory forPartitioned() {
    return new PartitionedGraphConfigFactory(strictMode, false);
  }

  /**
   * @return Factory for format independent options.
   */
  public static GraphConfigFactory forAnyFormat() {
    // The constructor is private, so this is the only way to obtain an any-format factory.
    return new GraphConfigFactory();
  }

  /**
   * @return Factory for the file formats.
   */
  public static FileGraphConfigFactory forFileFormats() {
    // Passes the strict mode current at the time of this call.
    return new FileGraphConfigFactory(strictMode);
  }

  /**
   * @return Factory for the 2 Tables in RDBMS schema.
   */
  public static TwoTablesRdbmsGraphConfigFactory forTwoTablesRdbms() {
    return new TwoTablesRdbmsGraphConfigFactory(strictMode);
  }

  /**
   * @return Factory for the 2 Tables in text format schema.
   */
  public static TwoTablesTextGraphConfigFactory forTwoTablesText() {
    return new TwoTablesTextGraphConfigFactory(strictMode);
  }

  /**
   * @return Factory for the RDBMS property graph tables schema.
   */
  public static PgRdbmsGraphConfigFactory forPropertyGraphRdbms() {
    return new PgRdbmsGraphConfigFactory(strictMode);
  }

  /**
   * @return Factory for the Nosql property graph tables schema.
   */
  public static PgNosqlGraphConfigFactory forPropertyGraphNosql() {
    return new PgNosqlGraphConfigFactory(strictMode);
  }

  /**
   * @return Factory for the HBase property graph tables schema.
   */
  public static PgHbaseGraphConfigFactory forPropertyGraphHbase() {
    return new PgHbaseGraphConfigFactory(strictMode);
  }

  /**
   * @return Factory for the RDF format.
   */
  public static RdfGraphConfigFactory forRdf() {
    return new RdfGraphConfigFactory(strictMode);
  }

  private GraphConfigFactory() {
    super(strictMode);
  }

}
