package oracle.pgx.config;

/**
 * The settings of a connection to an Elasticsearch service.
 */
public interface EsConnectionConfig {
  /**
   * @return the URL of the Elasticsearch REST service
   */
  String getEsUrl();

  /**
   * @return the name of the index the data is read from
   */
  String getEsIndexName();

  /**
   * @return the address of the HTTP proxy, or null
   */
  String getProxyUrl();

  /**
   * @return how long a scroll of a query is kept alive, e.g. "1m"
   */
  String getScrollTime();

  String getUsername();

  /**
   * @return the maximum number of hits fetched by one request
   */
  Integer getMaxBatchSize();
}
