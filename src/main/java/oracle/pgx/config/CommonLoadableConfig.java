package oracle.pgx.config;

import java.util.List;
import java.util.Map;

/**
 * The settings that every loadable config shares, graph configs and entity provider configs alike.
 *
 * @param <F> the type of the format of the config
 */
public interface CommonLoadableConfig<F> {

  /**
   * @return the format of the data to load
   */
  F getFormat();

  /**
   * @return the name of the graph or entity provider
   */
  String getName();

  /**
   * @return additional attributes, keyed by name
   */
  Map getAttributes();

  /**
   * @return the alias of the password in the keystore, or null
   */
  String getKeystoreAlias();

  /**
   * @return how errors met while loading are handled
   */
  GraphErrorHandlingConfig getErrorHandling();

  /**
   * @return the accepted formats of local date values
   */
  List<String> getLocalDateFormat();

  /**
   * @return the accepted formats of time values
   */
  List<String> getTimeFormat();

  /**
   * @return the accepted formats of timestamp values
   */
  List<String> getTimestampFormat();

  /**
   * @return the accepted formats of time with time zone values
   */
  List<String> getTimeWithTimezoneFormat();

  /**
   * @return the accepted formats of timestamp with time zone values
   */
  List<String> getTimestampWithTimezoneFormat();

  /**
   * @return the character that separates the components of a vector property value
   */
  Character getVectorComponentDelimiter();
}
