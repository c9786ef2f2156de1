import oracle.pgx.config.GraphConfig;
import oracle.pgx.config.GraphConfigFactory;

/**
 * Reads the graph config JSON file named on the command line and prints its class and its JSON.
 */
public class ReadGraphConfig {

  public static void main(String[] args) throws Exception {
    GraphConfig config = GraphConfigFactory.forAnyFormat().fromFilePath(args[0]);
    System.out.println(config.getClass().getSimpleName());
    System.out.println(config);
  }
}
