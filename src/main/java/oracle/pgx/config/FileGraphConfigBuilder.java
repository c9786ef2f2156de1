package oracle.pgx.config;

import java.util.Arrays;

/**
 * Builds a {@link FileGraphConfig}.
 */
public class FileGraphConfigBuilder extends AbstractGraphConfigBuilder<FileGraphConfigBuilder, FileGraphConfig> {

  @Override
  protected AbstractGraphConfigFactory<FileGraphConfig> getFactory() {
    // Strict, and reading hidden values such as the password.
    return new FileGraphConfigFactory(true, true);
  }

  @Override
  public FileGraphConfigBuilder copyFrom(FileGraphConfig graphConfig) {
    super.copyFrom(graphConfig);
    setName(graphConfig.getName());
    setUri(graphConfig.getUri());
    values.put(FileGraphConfig.Field.VERTEX_URIS.toKey(), graphConfig.getVertexUris());
    values.put(FileGraphConfig.Field.EDGE_URIS.toKey(), graphConfig.getEdgeUris());
    setSeparator(graphConfig.getSeparator());
    values.put(FileGraphConfig.Field.KEYSTORE_ALIAS.toKey(), graphConfig.getKeystoreAlias());
    setPassword((String) graphConfig.getValues().get(FileGraphConfig.Field.PASSWORD));
    return getThis();
  }

  public FileGraphConfigBuilder setFormat(Format format) {
    values.put(FileGraphConfig.Field.FORMAT.toKey(), format);
    return this;
  }

  public FileGraphConfigBuilder setName(String name) {
    values.put(FileGraphConfig.Field.NAME.toKey(), name);
    return this;
  }

  /**
   * @param uri the file of a format that keeps vertices and edges together
   */
  public FileGraphConfigBuilder setUri(String uri) {
    values.put(FileGraphConfig.Field.URI.toKey(), uri);
    return this;
  }

  /**
   * @param vertexUris the vertex files of a format that keeps vertices and edges apart
   */
  public FileGraphConfigBuilder setVertexUris(String... vertexUris) {
    values.put(FileGraphConfig.Field.VERTEX_URIS.toKey(), Arrays.asList(vertexUris));
    return this;
  }

  /**
   * @param edgeUris the edge files of a format that keeps vertices and edges apart
   */
  public FileGraphConfigBuilder setEdgeUris(String... edgeUris) {
    values.put(FileGraphConfig.Field.EDGE_URIS.toKey(), Arrays.asList(edgeUris));
    return this;
  }

  public FileGraphConfigBuilder setSeparator(String separator) {
    values.put(FileGraphConfig.Field.SEPARATOR.toKey(), separator);
    return this;
  }
}
