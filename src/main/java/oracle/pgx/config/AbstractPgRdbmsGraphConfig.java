/*
 * Holds the relational-database variant of a property-graph config. It covers connection settings
 * (JDBC URL or data source id, password or keystore alias), label-based security settings,
 * optional vertex and edge view names, and auto-refresh rules. validate runs the inherited checks
 * and then four groups of checks in fixed order; each throws IllegalArgumentException with a
 * looked-up message on the first violation. Equality and hashing combine the superclass state with
 * the connection-identity and security fields. Builder conversion and password lookup assume the
 * concrete class is PgRdbmsGraphConfig.
 */
package oracle.pgx.config;

import static oracle.pgx.common.util.Constants.ID_SANITIZATION_REGEX_PATTERN;
import static oracle.pgx.common.util.ErrorMessages.getMessage;

import java.util.Objects;

abstract class AbstractPgRdbmsGraphConfig extends AbstractPgGraphConfig implements DbConnectionConfig {
  @Override
  public PgRdbmsGraphConfigBuilder toGraphConfigBuilder() {
    return new PgRdbmsGraphConfigBuilder().copyFrom((PgRdbmsGraphConfig) this);
  }

  private String getPassword() {
    // Reads the raw value map directly; a null result means no password was given, which
    // validateJdbcUrl relies on.
    return (String) ((PgRdbmsGraphConfig) this).getValues().get(PgRdbmsGraphConfig.Field.PASSWORD);
  }

  @Override
  public final String getSchema() {
    // The schema reported through DbConnectionConfig is always the owner value, and subclasses
    // cannot change this.
    return getOwner();
  }

  @Override
  protected void validate() {
    // Inherited checks run first, and the order below decides which message is reported when
    // several rules are broken.
    super.validate();
    validateJdbcUrl();
    validateSecurityPolicy();
    validateViewNames();
    validateAutoRefreshWithCredentials();
  }

  private void validateJdbcUrl() {
    // Without a JDBC URL none of these rules apply, so a config that uses only a data source id
    // skips them.
    if (getJdbcUrl() == null) {
      return;
    }
    if (getDataSourceId() != null) {
      throw new IllegalArgumentException(getMessage("DATA_SOURCE_ID_CANNOT_BE_COMBINED_WITH_JDBC"));
    }
    // A password or a keystore alias must be present to go with the URL.
    if (getPassword() == null && getKeystoreAlias() == null) {
      throw new IllegalArgumentException(getMessage("KEYSTORE_OR_PWD_REQUIRED"));
    }
    // The prefix test is case-insensitive, so "JDBC:ORACLE:THIN:@host:1521/svc" passes, while a
    // URL for any other driver fails.
    if (!getJdbcUrl().toLowerCase().startsWith("jdbc:oracle:thin:")) {
      throw new IllegalArgumentException(getMessage("INVALID_JDBC_URI", getJdbcUrl()));
    }
  }

  private void validateSecurityPolicy() {
    /*
     * It is checked whether one of these criteria is true:
     *
     *   1. label or rowLabel provided, but no securityPolicy provided
     *   2. securityPolicy provided, but neither label nor rowLabel provided.
     *
     * In these cases an exception will be thrown, since preconditions violated.
     */
    if (getLabel() != null && getSecurityPolicy() == null) {
      throw new IllegalArgumentException(getMessage("LABEL_BUT_NO_POLICY"));
    }
    if (getRowLabel() != null && getSecurityPolicy() == null) {
      throw new IllegalArgumentException(getMessage("ROW_LABEL_BUT_NO_POLICY"));
    }
    if (getSecurityPolicy() != null && getRowLabel() == null && getLabel() == null) {
      throw new IllegalArgumentException(getMessage("SECURITY_POLICY_BUT_NO_LABEL"));
    }
  }

  private void validateViewNames() {
    /*
     * If one of viewNames provided, the other must be provided as well.
     */
    if (getVerticesViewName() == null && getEdgesViewName() != null ||
        getVerticesViewName() != null && getEdgesViewName() == null) {
      throw new IllegalArgumentException(getMessage("BOTH_VIEW_SHOULD_BE_SPECIFIED"));
    }
    // matches() requires the whole name to fit the shared identifier pattern; a matching substring
    // is not enough.
    if (getVerticesViewName() != null && !isValidVertexViewName()) {
      throw new IllegalArgumentException(getMessage("INVALID_NAME_OF_VERTEX_VIEW"));
    }
    if (getEdgesViewName() != null && !isValidEdgeViewName()) {
      throw new IllegalArgumentException(getMessage("INVALID_NAME_OF_EDGE_VIEW"));
    }
  }

  private void validateAutoRefreshWithCredentials() {
    // AutoRefresh requires database credentials (JDBC URL or data source id).
    if (getLoadingOptions().isAutoRefresh() && getJdbcUrl() == null && getDataSourceId() == null) {
      throw new IllegalArgumentException(getMessage("CANNOT_AUTO_REFRESH_WITHOUT_DB_CREDENTIALS"));
    }
  }

  abstract String getVerticesViewName();

  abstract String getEdgesViewName();

  @Override
  protected void validateAutoRefreshParameters(GraphLoadingConfig loadingConfig) {
    // fetch interval can not be negative
    if (loadingConfig.getFetchIntervalSec() < 0) {
      throw new IllegalArgumentException(getMessage("NEGATIVE_INTERVAL", GraphLoadingConfig.Field.FETCH_INTERVAL_SEC.toKey()));
    }

    // update interval may only be -1 (unset), otherwise it can not be negative;
    // it may only be unset when an update threshold is set
    if (loadingConfig.getUpdateIntervalSec() < -1) {
      throw new IllegalArgumentException(getMessage("NEGATIVE_INTERVAL", GraphLoadingConfig.Field.UPDATE_INTERVAL_SEC.toKey()));
    }

    // An update interval of -1 is only accepted when a threshold other than -1 is set: interval -1
    // with threshold 100 passes, while both -1 fails.
    if (loadingConfig.getUpdateIntervalSec() == -1 && loadingConfig.getUpdateThreshold() == -1) {
      throw new IllegalArgumentException(
          getMessage(
              "AT_LEAST_ONE_NEEDS_TO_BE_SET", GraphLoadingConfig.Field.UPDATE_INTERVAL_SEC, GraphLoadingConfig.Field.UPDATE_THRESHOLD)
      );
    }

    // the update interval has to be at least as long as the fetch interval
    if (loadingConfig.getUpdateIntervalSec() != -1 && loadingConfig.getUpdateIntervalSec() < loadingConfig.getFetchIntervalSec()) {
      throw new IllegalArgumentException(getMessage("UPDATE_INTERVAL_SMALLER_THAN_FETCH_INTERVAL"));
    }

    // delta updates require that the loading options have the vertex identifier mapping enabled
    if (!isLoadVertexKeys()) {
      throw new IllegalArgumentException(
          getMessage(
              "NODE_KEY_MAPPING_NEEDED_FOR_DELTA_UPDATE",
              GraphLoadingConfig.Field.CREATE_VERTEX_ID_MAPPING, GraphLoadingConfig.Field.CREATE_VERTEX_ID_INDEX)
      );
    }
    // delta updates also require the edge identifier mapping
    if (!isLoadEdgeKeys()) {
      throw new IllegalArgumentException(
          getMessage(
              "EDGE_KEY_MAPPING_NEEDED_FOR_DELTA_UPDATE",
              GraphLoadingConfig.Field.CREATE_EDGE_ID_MAPPING, GraphLoadingConfig.Field.CREATE_EDGE_ID_INDEX)
      );
    }

    // auto refreshing requires that the graph is loaded in full, no subgraph loading
    if (loadingConfig.getFilter() != null && !loadingConfig.getFilter().isEmpty()) {
      throw new IllegalArgumentException(
          getMessage(
              "DELTA_UPDATE_INCOMPATIBLE_WITH_SUBGRAPH_LOADING",
              GraphLoadingConfig.Field.AUTO_REFRESH, GraphLoadingConfig.Field.FILTER)
      );
    }
  }

  abstract String getLabel();

  abstract String getSecurityPolicy();

  abstract String getOwner();

  abstract String getRowLabel();

  /**
   * The view name must be non-null here, since Pattern.matcher throws on null; validateViewNames
   * checks this before calling.
   */
  boolean isValidVertexViewName() {
    return ID_SANITIZATION_REGEX_PATTERN.matcher(getVerticesViewName()).matches();
  }

  boolean isValidEdgeViewName() {
    return ID_SANITIZATION_REGEX_PATTERN.matcher(getEdgesViewName()).matches();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }

    AbstractPgRdbmsGraphConfig that = (AbstractPgRdbmsGraphConfig) o;

    // This method adds connection-identity and security fields to the inherited comparison; the
    // JDBC URL, password and view names are not compared here.
    if (!Objects.equals(getDataSourceId(), that.getDataSourceId())) {
      return false;
    }
    if (!Objects.equals(getUsername(), that.getUsername())) {
      return false;
    }
    if (!Objects.equals(getKeystoreAlias(), that.getKeystoreAlias())) {
      return false;
    }
    if (!Objects.equals(getLabel(), that.getLabel())) {
      return false;
    }
    if (!Objects.equals(getSecurityPolicy(), that.getSecurityPolicy())) {
      return false;
    }
    if (!Objects.equals(getOwner(), that.getOwner())) {
      return false;
    }
    return Objects.equals(getRowLabel(), that.getRowLabel());
  }

  @Override
  public int hashCode() {
    // Each non-null field that equals compares adds its hash to the superclass hash, so equal
    // configs give equal sums.
    int code = super.hashCode();
    if (getDataSourceId() != null) {
      code += getDataSourceId().hashCode();
    }
    if (getUsername() != null) {
      code += getUsername().hashCode();
    }
    if (getKeystoreAlias() != null) {
      code += getKeystoreAlias().hashCode();
    }
    if (getLabel() != null) {
      code += getLabel().hashCode();
    }
    if (getSecurityPolicy() != null) {
      code += getSecurityPolicy().hashCode();
    }
    if (getOwner() != null) {
      code += getOwner().hashCode();
    }
    if (getRowLabel() != null) {
      code += getRowLabel().hashCode();
    }
    return code;
  }
}
