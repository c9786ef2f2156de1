/*
 * Declares the HBase connection settings of a property-graph config as abstract getters: ZooKeeper
 * quorum, client port, node parent, session timeout and splits per region. Builder copying,
 * equality and hashing are built on these getters.
 */
package oracle.pgx.config;

import java.util.Objects;

abstract class AbstractPgHbaseGraphConfig extends AbstractPgGraphConfig {
  abstract String getZkQuorum();

  abstract Integer getSplitsPerRegion();

  abstract Integer getZkSessionTimeout();

  abstract Integer getZkClientPort();

  abstract String getZkNodeParent();

  @Override
  public PgHbaseGraphConfigBuilder toGraphConfigBuilder() {
    // The cast assumes the concrete class is PgHbaseGraphConfig; any other subclass fails here
    // with ClassCastException.
    return new PgHbaseGraphConfigBuilder().copyFrom((PgHbaseGraphConfig) this);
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

    AbstractPgHbaseGraphConfig that = (AbstractPgHbaseGraphConfig) o;

    // Only quorum, client port and node parent are compared. Configs that differ only in session
    // timeout or splits per region are equal, and hashCode sums the same three fields.
    if (!Objects.equals(getZkQuorum(), that.getZkQuorum())) {
      return false;
    }
    if (!Objects.equals(getZkClientPort(), that.getZkClientPort())) {
      return false;
    }
    return Objects.equals(getZkNodeParent(), that.getZkNodeParent());
  }

  @Override
  public int hashCode() {
    int code = super.hashCode();
    code += getZkQuorum().hashCode();
    if (getZkClientPort() != null) {
      code += getZkClientPort().hashCode();
    }
    if (getZkNodeParent() != null) {
      code += getZkNodeParent().hashCode();
    }
    return code;
  }
}
