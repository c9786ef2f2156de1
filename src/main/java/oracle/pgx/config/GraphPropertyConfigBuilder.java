package oracle.pgx.config;

import java.io.IOError;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ConfigJsonUtil;
import oracle.pgx.config.GraphPropertyConfig.Field;

/**
 * Used to build a {@link GraphPropertyConfig} instance.
 *
 */
public final class GraphPropertyConfigBuilder {

    /**
     * Because this is a HashMap, null values are kept as explicit entries, for example after
     * setDefault(null), and entry order is unspecified.
     */
    private final Map<Field, Object> values = new HashMap<>();

    /**
     * Static factory method which builds a {@link GraphPropertyConfig} using the passed setup function and then
     * returns it.
     *
     * @param builderSetup the function defining the setup (aka the config values) of the object
     * @return constructed GraphPropertyConfig
     */
    public static GraphPropertyConfig buildGraphPropertyConfig(final Consumer<GraphPropertyConfigBuilder> builderSetup) {
        final GraphPropertyConfigBuilder builder = new GraphPropertyConfigBuilder();
        // The setup function runs to completion before build. Exceptions it throws propagate, and
        // no config is built in that case.
        builderSetup.accept(builder);
        return builder.build();
    }

    /**
     * Creates an empty {@link GraphPropertyConfigBuilder} instance.
     */
    public GraphPropertyConfigBuilder() {
    }

    /**
     * Creates a new {@link GraphPropertyConfigBuilder} from a Map of values.
     *
     * @param values
     *            The Map with the {@link Field} as keys and their corresponding values.
     */
    public GraphPropertyConfigBuilder(final Map<Field, Object> values) {
        putAll(values);
    }

    /**
     * Creates a {@link GraphPropertyConfigBuilder} pre-filled with the values of another {@link GraphPropertyConfig}.
     *
     * @param config
     *            The {@link GraphPropertyConfig} from which the content is taken.
     */
    public GraphPropertyConfigBuilder(final GraphPropertyConfig config) {
        putAll(config);
    }

    public GraphPropertyConfigBuilder(final GraphPropertyConfigBuilder builder) {
        // The copy is shallow: the new builder has its own map, but array and list values such as
        // format or stores are shared with the source builder.
        putAll(builder.values);
    }

    /**
     * Adds all the values specified by a given Map.
     *
     * @param values
     *            The Map with the {@link Field} as keys and their corresponding values.
     * @return This {@link GraphPropertyConfigBuilder} instance.
     */
    public GraphPropertyConfigBuilder putAll(final Map<Field, Object> values) {
        // Existing keys are overwritten, so the last value put for a field wins. A null map throws
        // NullPointerException.
        this.values.putAll(values);
        return this;
    }

    /**
     * Adds all the values specified by a given {@link GraphPropertyConfig}.
     *
     * @param config
     *            The {@link GraphPropertyConfig} from which the config is taken.
     * @return This {@link GraphPropertyConfigBuilder} instance.
     */
    public GraphPropertyConfigBuilder putAll(final GraphPropertyConfig config) {
        // Only the map from getValuesWithoutDefaults is copied, not the full view of the config.
        putAll(config.getValuesWithoutDefaults());
        return this;
    }

    /**
     * Clears all the values.
     *
     * @return This {@link GraphPropertyConfigBuilder} instance.
     */
    public GraphPropertyConfigBuilder clear() {
        values.clear();
        return this;
    }

    /**
     * Builds a {@link GraphPropertyConfig} instance from all the values. The optional <code>parentPath</code> specifies
     * the parent path to which file-based values should be resolved.
     *
     * @param parentPath
     *            Optional parent path where file-based values are resolved to.
     * @return A {@link GraphPropertyConfig} built from the values with a specified parent file path.
     */
    public GraphPropertyConfig build(final String parentPath) {
        try {
            // Values are serialized to JSON and parsed back, so checks done by the parser apply
            // only here, never in the setters. Any IOException is rethrown as an IOError, which is
            // an Error, so callers catching Exception will not see it.
            return GraphPropertyConfig.parse(toInputStream(), true, parentPath);
        } catch (final IOException e) {
            throw new IOError(e);
        }
    }

    /**
     * Builds a {@link GraphPropertyConfig} instance from all the values.
     *
     * @return A {@link GraphPropertyConfig} built from the values.
     */
    public GraphPropertyConfig build() {
        // A null parent path means file-based values are not resolved against any parent
        // directory.
        return build(null);
    }

    /**
     * Transforms the values into a JSON input stream.
     *
     * @return The JSON-formatted values as a stream of bytes.
     */
    public InputStream toInputStream() {
        try {
            // A new stream is produced from the current values on each call, so later setter calls
            // do not affect a stream already returned.
            return ConfigJsonUtil.toJsonInputStream(values);
        } catch (final IOException e) {
            throw new IOError(e);
        }
    }

    /**
     * Gets all values.
     *
     * @return All the values stored in this {@link GraphPropertyConfigBuilder} instance.
     */
    public Map<Field, Object> getValues() {
        // This is a read-only view, not a copy. Later setter calls on this builder show through
        // it.
        return Collections.unmodifiableMap(values);
    }

    @Override
    public String toString() {
        // Entry order follows HashMap iteration, so it can differ between runs and must not be
        // relied on.
        return "GraphPropertyConfigBuilder" + values;
    }

    /**
     * Sets the value for the name field.
     *
     * @param name the name of the property
     * @return this {@link GraphPropertyConfigBuilder} instance
     */
    public GraphPropertyConfigBuilder setName(final String name) {
        this.values.put(Field.NAME, name);
        return this;
    }

    /**
     * Sets the value for the dimension field.
     *
     * @param dimension the dimension of the property
     * @return this {@link GraphPropertyConfigBuilder} instance
     */
    public GraphPropertyConfigBuilder setDimension(final int dimension) {
        // The int is autoboxed to an Integer in the map.
        this.values.put(Field.DIMENSION, dimension);
        return this;
    }

    /**
     * Sets the value for the format field.
     *
     * @param format the format patterns of the property
     * @return this {@link GraphPropertyConfigBuilder} instance
     */
    public GraphPropertyConfigBuilder setFormat(final String... format) {
        // The varargs array is stored by reference. If a caller passes an existing array and
        // changes it before build, the changed contents are what gets serialized.
        this.values.put(Field.FORMAT, format);
        return this;
    }

    /**
     * Sets the value for the type field.
     *
     * @param type the type of the property
     * @return this {@link GraphPropertyConfigBuilder} instance
     */
    public GraphPropertyConfigBuilder setType(final PropertyType type) {
        this.values.put(Field.TYPE, type);
        return this;
    }

    /**
     * Sets the value for the default field.
     *
     * @param defaultVal the default value of the property
     * @return this {@link GraphPropertyConfigBuilder} instance
     */
    public GraphPropertyConfigBuilder setDefault(final Object defaultVal) {
        this.values.put(Field.DEFAULT, defaultVal);
        return this;
    }

    /**
     * Sets the value for the column field.
     *
     * @param column the column of the property
     * @return this {@link GraphPropertyConfigBuilder} instance
     */
    public GraphPropertyConfigBuilder setColumn(final Object column) {
        this.values.put(Field.COLUMN, column);
        return this;
    }

    /**
     * Sets the value for the stores field.
     *
     * @param stores the stores of the property
     * @return this {@link GraphPropertyConfigBuilder} instance
     */
    public GraphPropertyConfigBuilder setStores(final Object... stores) {
        this.values.put(Field.STORES, stores);
        return this;
    }

    /**
     * Sets the value for the max_distinct_strings_per_pool field.
     *
     * @param maxDistinctStringsPerPool the maximum number of distinct strings per pool
     * @return this {@link GraphPropertyConfigBuilder} instance
     */
    public GraphPropertyConfigBuilder setMaxDistinctStringsPerPool(final int maxDistinctStringsPerPool) {
        this.values.put(Field.MAX_DISTINCT_STRINGS_PER_POOL, maxDistinctStringsPerPool);
        return this;
    }

    /**
     * Sets the value for the string_pooling_strategy field.
     *
     * @param stringPoolingStrategy the type of string pooling to be used for the string pool
     * @return this {@link GraphPropertyConfigBuilder} instance
     */
    public GraphPropertyConfigBuilder setStringPoolingStrategy(final StringPoolingStrategy stringPoolingStrategy) {
        this.values.put(Field.STRING_POOLING_STRATEGY, stringPoolingStrategy);
        return this;
    }

    /**
     * Sets the value for the aggregate field.
     *
     * @param aggregate aggregation value
     * @return this {@link GraphPropertyConfigBuilder} instance
     */
    public GraphPropertyConfigBuilder setAggregate(final Aggregate aggregate) {
        this.values.put(Field.AGGREGATE, aggregate);
        return this;
    }

    /**
     * Sets the value for the field field.
     *
     * @param field the field of the property
     * @return this {@link GraphPropertyConfigBuilder} instance
     */
    public GraphPropertyConfigBuilder setField(final Object field) {
        this.values.put(Field.FIELD, field);
        return this;
    }

    /**
     * Sets the value for the group_key field.
     *
     * @param groupKey the group key of the property
     * @return this {@link GraphPropertyConfigBuilder} instance
     */
    public GraphPropertyConfigBuilder setGroupKey(final String groupKey) {
        this.values.put(Field.GROUP_KEY, groupKey);
        return this;
    }

    /**
     * Sets the value for the drop_after_loading field.
     *
     * @param dropAfterLoading whether the property should be dropped after loading
     * @return this {@link GraphPropertyConfigBuilder} instance
     */
    public GraphPropertyConfigBuilder setDropAfterLoading(final boolean dropAfterLoading) {
        this.values.put(Field.DROP_AFTER_LOADING, dropAfterLoading);
        return this;
    }

    /**
     * Sets the value for the stores field.
     *
     * @param stores the stores of the property
     * @return this {@link GraphPropertyConfigBuilder} instance
     */
    public GraphPropertyConfigBuilder setStores(final List<?> stores) {
        // This uses the same key as the varargs overload, so whichever setStores call comes last
        // replaces the other.
        this.values.put(Field.STORES, stores);
        return this;
    }
}
