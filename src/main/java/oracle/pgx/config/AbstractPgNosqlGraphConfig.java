/*
 * Adds a host list and a store name to a property-graph config. Validation requires at least one
 * host. Configs are compared and hashed on these two values plus the superclass state.
 */
package oracle.pgx.config;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;

abstract class AbstractPgNosqlGraphConfig extends AbstractPgGraphConfig {
  @Override
  public PgNosqlGraphConfigBuilder toGraphConfigBuilder() {
    return new PgNosqlGraphConfigBuilder().copyFrom((PgNosqlGraphConfig) this);
  }

  abstract List<String> getHosts();

  abstract String getStoreName();

  @Override
  protected void validate() {
    super.validate();
    // A null host list and an empty one are both rejected, and only after the inherited checks
    // have passed.
    if (getHosts() == null || getHosts().isEmpty()) {
      throw new IllegalArgumentException("must specify at least one host");
    }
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

    AbstractPgNosqlGraphConfig that = (AbstractPgNosqlGraphConfig) o;

    if (!Objects.equals(getHosts(), that.getHosts())) {
      return false;
    }
    return Objects.equals(getStoreName(), that.getStoreName());
  }

  @Override
  public int hashCode() {
    int code = super.hashCode();
    // Hashing a HashSet copy ignores host order and duplicates, while equals compares the lists in
    // order, so lists equal in order still hash equal.
    code += new HashSet<>(getHosts()).hashCode();
    code += getStoreName().hashCode();
    return code;
  }
}
