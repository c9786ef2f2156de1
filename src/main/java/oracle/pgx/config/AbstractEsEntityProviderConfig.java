/*
 * Describes an entity provider that reads from an Elasticsearch index, with abstract getters for
 * the index, connection settings and the key, source and destination fields. The overloads that
 * take a graph config fall back to the graph-level setting whenever this provider's field still
 * holds its default. equals and hashCode extend the base ones with these Elasticsearch settings.
 * Checks run in two steps: validate() needs no graph and checks that an index name can be resolved
 * and that field and property names are valid, while validate(graphConfig) also resolves the URL
 * and checks it.
 */
package oracle.pgx.config;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Objects;

import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.common.util.NameValidator;

/**
 * Abstract implementation for an Entity Provider from Elastic Search.
 *
 */
public abstract class AbstractEsEntityProviderConfig extends EntityProviderConfig implements EsConnectionConfig {

  /**
   * The cast throws ClassCastException unless this object is an EsEntityProviderConfig.
   */
  @Override
  public EsEntityProviderConfigBuilder toEntityProviderConfigBuilder() {
    return new EsEntityProviderConfigBuilder().copyFrom((EsEntityProviderConfig)this);
  }

  /**
   * This property is required.
   *
   * @return the name of the index in the Elastic Search database
   */
  @Override
  public abstract String getEsIndexName();

  /**
   * Returns an optional keystore alias of the Elastic Search username.
   *
   * See {@link EsEntityProviderConfig.Field#KEYSTORE_ALIAS} for more information
   *
   * @return the keystore alias of the column name
   */
  @Override
  public abstract String getKeystoreAlias();

  /**
   * Falls back to the provider name when no index is set; an index of null with name "people"
   * gives "people", and the result is null only when both are null.
   */
  public String getLoadedEsIndexName() {
    final String name = getEsIndexName();
    return name != null ? name : getName();
  }

  public abstract boolean hasDefaultValue(EsEntityProviderConfig.Field field);

  /**
   * The graph-level value wins while this provider's field is at its default; the same rule holds
   * for each per-graph overload below.
   */
  public String getEsUrl(AbstractPartitionedGraphConfig graphConfig) {
    return hasDefaultValue(EsEntityProviderConfig.Field.ES_URL) ? graphConfig.getEsUrl() : getEsUrl();
  }

  public String getEsIndexName(AbstractPartitionedGraphConfig graphConfig) {
    return hasDefaultValue(EsEntityProviderConfig.Field.ES_INDEX_NAME) ? graphConfig.getEsIndexName() : getEsIndexName();
  }

  public String getScrollTime(AbstractPartitionedGraphConfig graphConfig) {
    return hasDefaultValue(EsEntityProviderConfig.Field.SCROLL_TIME) ? graphConfig.getScrollTime() : getScrollTime();
  }

  public String getUsername(AbstractPartitionedGraphConfig graphConfig) {
    return hasDefaultValue(EsEntityProviderConfig.Field.USERNAME) ? graphConfig.getUsername() : getUsername();
  }

  public String getKeystoreAlias(AbstractPartitionedGraphConfig graphConfig) {
    return hasDefaultValue(EsEntityProviderConfig.Field.KEYSTORE_ALIAS) ? graphConfig.getKeystoreAlias() : getKeystoreAlias();
  }

  public Integer getMaxBatchSize(AbstractPartitionedGraphConfig graphConfig) {
    return hasDefaultValue(EsEntityProviderConfig.Field.MAX_BATCH_SIZE) ? graphConfig.getMaxBatchSize() : getMaxBatchSize();
  }

  public abstract String getKeyField();
  public abstract String getSourceField();
  public abstract String getDestinationField();

  /**
   * This provider does not accept vector properties.
   */
  @Override
  public boolean supportsVectorProperties() {
    return false;
  }

  /**
   * Requires the exact same class, so two different subclasses are never equal, even with the same
   * settings.
   */
  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    final AbstractEsEntityProviderConfig that = (AbstractEsEntityProviderConfig) o;
    // The base fields are compared first.
    if(!super.equals(that)) {
      return false;
    }
    if (!Objects.equals(getEsUrl(), that.getEsUrl())) {
      return false;
    }
    if (!Objects.equals(getEsIndexName(), that.getEsIndexName())) {
      return false;
    }
    if (!Objects.equals(getScrollTime(), that.getScrollTime())) {
      return false;
    }
    if (!Objects.equals(getUsername(), that.getUsername())) {
      return false;
    }
    if (!Objects.equals(getKeystoreAlias(), that.getKeystoreAlias())) {
      return false;
    }
    if (!Objects.equals(getLoadedEsIndexName(), that.getLoadedEsIndexName())) {
      return false;
    }
    // Key presence must match before key fields are compared; when neither side has keys, their
    // key fields are ignored.
    if(hasKeys() != that.hasKeys()) {
      return false;
    }
    if (hasKeys() && !Objects.equals(getKeyField(), that.getKeyField())) {
      return false;
    }
    if (!Objects.equals(getDestinationField(), that.getDestinationField())) {
      return false;
    }
    return Objects.equals(getSourceField(), that.getSourceField());
  }

  /**
   * Adds up the hashes of the non-null parts and skips the key field when there are no keys, in
   * line with equals.
   */
  @Override
  public int hashCode() {
    int hash = super.hashCode();
    if (getEsUrl() != null) {
      hash += getEsUrl().hashCode();
    }
    if (getEsIndexName() != null) {
      hash += getEsIndexName().hashCode();
    }
    if (getScrollTime()!= null) {
      hash += getScrollTime().hashCode();
    }
    if (getUsername() != null) {
      hash += getUsername().hashCode();
    }
    if (getKeystoreAlias() != null) {
      hash += getKeystoreAlias().hashCode();
    }
    hash += getLoadedEsIndexName().hashCode();
    if (hasKeys() && getKeyField() != null) {
      hash += getKeyField().hashCode();
    }
    if (getDestinationField() != null) {
      hash += getDestinationField().hashCode();
    }
    if (getSourceField() != null) {
      hash += getSourceField().hashCode();
    }
    return hash;
  }

  /**
   * Runs base validation first, then requires a resolvable index name, then checks the key, source
   * and destination field names and each property name with NameValidator.
   */
  @Override
  protected void validate() {
    super.validate();

    final String indexName = getLoadedEsIndexName();
    if (indexName == null) {
      throw new IllegalArgumentException(ErrorMessages.getMessage("ES_INDEX_NAME_NOT_SET"));
    }
    NameValidator.validate(getKeyField(), getSourceField(), getDestinationField());
    for (final GraphPropertyConfig prop : getProps()) {
      NameValidator.validate(prop.getName());
    }
  }

  /**
   * Runs the graph-free checks first, then resolves the URL through the graph fallback; null or
   * empty is rejected, and any other value must parse as a java.net.URL, with a
   * MalformedURLException rethrown as IllegalArgumentException.
   */
  @Override
  protected void validate(AbstractPartitionedGraphConfig graphConfig) {
    validate();

    String esUrl = getEsUrl(graphConfig);
    if (esUrl == null || esUrl.isEmpty()) {
      throw new IllegalArgumentException(ErrorMessages.getMessage("ES_URL_NOT_SET"));
    } else {
      try {
        new URL(esUrl);
      } catch (MalformedURLException e) {
        throw new IllegalArgumentException(e.getMessage(), e);
      }
    }
  }
}
