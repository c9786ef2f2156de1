/*
 * Collects file-storing settings in a map keyed by each field's config key and builds a
 * FileGraphStoringConfig from them only when build is called. build serializes the map to JSON
 * bytes and parses them back in strict mode, so builder values pass through the same parser as a
 * config read from a stream. Setters can be chained and called in any order. Calling a setter
 * twice keeps the later value.
 */
package oracle.pgx.config;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import oracle.pgx.common.util.ConfigJsonUtil;
import oracle.pgx.vfs.CompressionScheme;

/**
 * Builder of {@link FileGraphStoringConfig}
 */
public final class FileGraphStoringConfigBuilder {

    /**
     * Keys come from each field's toKey; fields never set are simply absent from the map and left
     * to the parser.
     */
    private final Map<String, Object> values = new HashMap<>();

    /**
     * Creates an instance of {@link FileGraphStoringConfigBuilder} with default base path.
     */
    public FileGraphStoringConfigBuilder() {
    }

    /**
     * Creates an instance of {@link FileGraphStoringConfigBuilder} with base path {@code basePath}.
     *
     * @param basePath Base path.
     */
    public FileGraphStoringConfigBuilder(String basePath) {
        // Same result as calling setBasePath on a builder made with the no-argument constructor.
        setBasePath(basePath);
    }

    public FileGraphStoringConfig build() {
        // The JSON round trip lets values such as a CompressionScheme or a char delimiter be read
        // by the stream parser.
        try (InputStream is = new ByteArrayInputStream(ConfigJsonUtil.writeValueAsBytes(values))) {
            // Strict parsing with no parent directory path.
            return FileGraphStoringConfig.parse(is, true, null);
        } catch (IOException e) {
            // Keeps build free of checked exceptions; the original exception stays attached as the
            // cause.
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public FileGraphStoringConfigBuilder setInitialPartitionIndex(int initialPartitionIndex) {
        values.put(FileGraphStoringConfig.Field.INITIAL_PARTITION_INDEX.toKey(), initialPartitionIndex);
        return this;
    }

    public FileGraphStoringConfigBuilder setVertexExtension(String vertexExtension) {
        values.put(FileGraphStoringConfig.Field.VERTEX_EXTENSION.toKey(), vertexExtension);
        return this;
    }

    public FileGraphStoringConfigBuilder setEdgeExtension(String edgeExtension) {
        values.put(FileGraphStoringConfig.Field.EDGE_EXTENSION.toKey(), edgeExtension);
        return this;
    }

    public FileGraphStoringConfigBuilder setRowExtension(String rowExtension) {
        values.put(FileGraphStoringConfig.Field.ROW_EXTENSION.toKey(), rowExtension);
        return this;
    }

    public FileGraphStoringConfigBuilder setBasePath(String basePath) {
        values.put(FileGraphStoringConfig.Field.BASE_PATH.toKey(), basePath);
        return this;
    }

    public FileGraphStoringConfigBuilder setNumPartitions(int numPartitions) {
        values.put(FileGraphStoringConfig.Field.NUM_PARTITIONS.toKey(), numPartitions);
        return this;
    }

    /**
     * Jackson writes the char as a one-character JSON string.
     */
    public FileGraphStoringConfigBuilder setDelimiter(char delimiter) {
        values.put(FileGraphStoringConfig.Field.DELIMITER.toKey(), delimiter);
        return this;
    }

    public FileGraphStoringConfigBuilder setCompressionScheme(CompressionScheme scheme) {
        values.put(FileGraphStoringConfig.Field.COMPRESSION_SCHEME.toKey(), scheme);
        return this;
    }
}
