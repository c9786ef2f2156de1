/*
 * Collects provider settings into a tree of maps and turns that tree into an immutable config of
 * type GTC. The constructor nests the property list and the loading, error-handling and attribute
 * maps inside values by reference, so every setter, wherever it writes, ends up in the one values
 * map. build() lets the subclass add defaults, serializes values to bytes, hands them to the
 * subclass parser, and then applies the two vertex key types, which are kept as fields rather than
 * map entries. copyBaseFrom seeds the builder from an existing config, and each mutator returns
 * getThis() so calls can be chained.
 */
package oracle.pgx.config;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Stream;

import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ConfigJsonUtil;
import oracle.pgx.config.internal.ConfigUtils;
import oracle.pgx.config.internal.ConvertibleToEntityProviderConfigBuilder;

/**
 * A builder for immutable PGX configuration classes
 *
 * @param <T> the type of the actual builder
 * @param <GTC> The generic type of the config that is built, a subtype of {@link EntityProviderConfig}
 *
 */
public abstract class AbstractEntityProviderConfigBuilder<T extends AbstractEntityProviderConfigBuilder<T, GTC>, GTC extends EntityProviderConfig> implements ConvertibleToEntityProviderConfigBuilder {

	/**
	 * Kept outside values and applied to the parsed config in build(); both default to LONG when
	 * never set.
	 */
	private IdType sourceVertexKeyType = IdType.LONG;
	private IdType destinationVertexKeyType = IdType.LONG;
	/**
	 * Top-level keys of the config; build() serializes this whole map, including the nested
	 * collections below.
	 */
	protected final Map<String, Object> values;
	/**
	 * Nested inside values under the LOADING key; protected so subclasses can add their own
	 * loading entries.
	 */
	protected final Map<String, Object> loadingValues;
	/**
	 * One map per property, in the order added; nested inside values under the PROPS key.
	 */
	private final List<Map<String, Object>> properties;
	private final Map<String, Object> errorHandlingValues;
	private final Map<String, String> attributes;

	public AbstractEntityProviderConfigBuilder() {
		values = new HashMap<>();
		properties = new LinkedList<>();
		loadingValues = new HashMap<>();
		errorHandlingValues = new HashMap<>();
		attributes = new HashMap<>();
		// The nested collections are stored by reference, so later additions to them show up in
		// values without another put; the fields are final so these links cannot be replaced.
		values.put(FileEntityProviderConfig.Field.PROPS.toKey(), properties);
		values.put(FileEntityProviderConfig.Field.LOADING.toKey(), loadingValues);
		values.put(FileEntityProviderConfig.Field.ERROR_HANDLING.toKey(), errorHandlingValues);
		values.put(FileEntityProviderConfig.Field.ATTRIBUTES.toKey(), attributes);
	}

	/**
	 * Subclasses turn the serialized values into their concrete config; an IOException raised here
	 * reaches the caller of build() as an IllegalArgumentException.
	 */
	protected abstract GTC parseTableConfig(final InputStream is) throws IOException;

	/**
	 * The cast holds only when a subclass passes its own type as T, as the class bound expects.
	 */
	@SuppressWarnings("unchecked")
	protected T getThis() {
		return (T) this;
	}


	/**
	 * Build the config
	 *
	 * @return the built config
	 */
	public final GTC build() {
		// Defaults are written into the live values map, so they stay in the builder after build()
		// returns.
		addDefaultIdTypeIfMissing(values);
		addDefaultCreateIndexMappingIfMissing(values);
		// Serialization and parsing failures both surface as IOException and share the catch
		// below; try-with-resources closes the stream.
		try (InputStream is = new ByteArrayInputStream(ConfigJsonUtil.writeValueAsBytes(values))) {
			GTC config = parseTableConfig(is);
			// Applied after parsing because the key types never go through the values map.
			config.setSourceVertexKeyType(sourceVertexKeyType);
			config.setDestinationVertexKeyType(destinationVertexKeyType);
			return config;
		} catch (IOException e) {
			// Rethrown unchecked, keeping the message and the original cause.
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	protected abstract void addDefaultIdTypeIfMissing(Map<String, Object> values);

	protected abstract void addDefaultCreateIndexMappingIfMissing(Map<String, Object> values);

	/**
	 * Checks the field's main key first and then each alias, and stops at the first one the getter
	 * maps to a non-null value; for example, with key k and alias a, getter(k) = null and
	 * getter(a) = "x" gives true.
	 */
	protected final boolean hasValue(ConfigField field, Function<String, Object> getter) {
		return Stream.concat(Stream.of(field.toKey()), field.getKeyAliases().stream()).map(getter).filter(Objects::nonNull).findFirst().isPresent();
	}

	/**
	 * Subclasses can override this with a copy specific to their type; the base version copies
	 * only the shared fields.
	 */
	public T copyFrom(GTC providerConfig) {
		return copyBaseFrom(providerConfig);
	}

	/**
	 * FORMAT is copied only when the builder has none, so a format already set here wins; the
	 * other scalar settings are overwritten even with null. Loading and error-handling entries are
	 * copied only when they differ from defaults, properties are appended to any already present,
	 * and attribute keys and values are turned into strings with String.valueOf.
	 */
	public final T copyBaseFrom(EntityProviderConfig providerConfig) {
		if (!values.containsKey(FileEntityProviderConfig.Field.FORMAT.toKey())) {
			values.put(FileEntityProviderConfig.Field.FORMAT.toKey(), providerConfig.getFormat());
		}
		setSourceVertexProvider(providerConfig.getSourceVertexProvider());
		setDestinationVertexProvider(providerConfig.getDestinationVertexProvider());
		setSourceVertexKeyType(providerConfig.getSourceVertexKeyType());
		setDestinationVertexKeyType(providerConfig.getDestinationVertexKeyType());
		setLabel(providerConfig.getLabel());
		setName(providerConfig.getName());
		setKeyType(providerConfig.getKeyType());
		setHasKeys(providerConfig.hasKeys());
		setKeystoreAlias(providerConfig.getKeystoreAlias());
		setLocalDateFormat(providerConfig.getLocalDateFormat());
		setTimeFormat(providerConfig.getTimeFormat());
		setTimestampFormat(providerConfig.getTimestampFormat());
		setTimeWithTimezoneFormat(providerConfig.getTimeWithTimezoneFormat());
		setTimestampWithTimezoneFormat(providerConfig.getTimestampWithTimezoneFormat());
		providerConfig.getLoading().getValuesWithoutDefaults().forEach((key, value) -> loadingValues.put(key.toKey(), value));
		providerConfig.getErrorHandling().getValuesWithoutDefaults().forEach((key, value) -> errorHandlingValues.put(key.toKey(), value));
		// Each property goes through the nine-argument form so that field, aggregate, group key
		// and drop-after-loading carry over; its dimension is unboxed with intValue().
		providerConfig.getProps().forEach(propConfig -> addVectorProperty(propConfig.getName(), propConfig.getType(), propConfig.getDimension().intValue(),
				propConfig.getDefault(), propConfig.getColumn(), propConfig.getField(), propConfig.getAggregate(), propConfig.getGroupKey(),
				propConfig.isDropAfterLoading()));
		providerConfig.getAttributes().forEach((key, value) -> addAttribute(String.valueOf(key), String.valueOf(value)));
		return getThis();
	}

	/**
	 * Package-private and stored only in the field, never in values.
	 */
	void setSourceVertexKeyType(IdType vertexIdType) {
		this.sourceVertexKeyType = vertexIdType;
	}

	void setDestinationVertexKeyType(IdType vertexIdType) {
		this.destinationVertexKeyType = vertexIdType;
	}

	/**
	 * Validation runs before anything is added, so a rejected type and dimension leave the builder
	 * unchanged. Null default or column values are still stored under their keys, and names are
	 * not checked for duplicates: a second property with the same name is appended.
	 */
	public T addVectorProperty(String name, PropertyType type, int dimension, Object defaultVal, Object column) {
		ConfigUtils.validateVectorPropertyType(type, dimension);
		Map<String, Object> propertyValues = new HashMap<>();
		propertyValues.put(GraphPropertyConfig.Field.NAME.toKey(), name);
		propertyValues.put(GraphPropertyConfig.Field.TYPE.toKey(), type.toString());
		propertyValues.put(GraphPropertyConfig.Field.DEFAULT.toKey(), defaultVal);
		propertyValues.put(GraphPropertyConfig.Field.DIMENSION.toKey(), dimension);
		propertyValues.put(GraphPropertyConfig.Field.COLUMN.toKey(), column);
		properties.add(propertyValues);
		return getThis();
	}

	/**
	 * Same as the five-argument form, plus the field, aggregate, group-key and drop-after-loading
	 * entries.
	 */
	public T addVectorProperty(String name, PropertyType type, int dimension, Object defaultVal, Object column, Object field, Object aggregate,
			Object groupKey, Object dropAfterLoading) {
		ConfigUtils.validateVectorPropertyType(type, dimension);
		Map<String, Object> propertyValues = new HashMap<>();
		propertyValues.put(GraphPropertyConfig.Field.NAME.toKey(), name);
		propertyValues.put(GraphPropertyConfig.Field.TYPE.toKey(), type.toString());
		propertyValues.put(GraphPropertyConfig.Field.DEFAULT.toKey(), defaultVal);
		propertyValues.put(GraphPropertyConfig.Field.DIMENSION.toKey(), dimension);
		propertyValues.put(GraphPropertyConfig.Field.COLUMN.toKey(), column);
		propertyValues.put(GraphPropertyConfig.Field.FIELD.toKey(), field);
		propertyValues.put(GraphPropertyConfig.Field.AGGREGATE.toKey(), aggregate);
		propertyValues.put(GraphPropertyConfig.Field.GROUP_KEY.toKey(), groupKey);
		propertyValues.put(GraphPropertyConfig.Field.DROP_AFTER_LOADING.toKey(), dropAfterLoading);
		properties.add(propertyValues);
		return getThis();
	}

	/**
	 * Validated as a STRING property with the given dimension; the pooling strategy object and its
	 * per-pool limit go in beside the usual entries.
	 */
	public T addStringProperty(String name, Object defaultVal, int dimension, Object column, StringPoolingStrategy stringPoolingStrategy,
			Integer maxDistinctStringPerPool) {
		ConfigUtils.validateVectorPropertyType(PropertyType.STRING, dimension);
		Map<String, Object> propertyValues = new HashMap<>();
		propertyValues.put(GraphPropertyConfig.Field.NAME.toKey(), name);
		propertyValues.put(GraphPropertyConfig.Field.TYPE.toKey(), PropertyType.STRING.toString());
		propertyValues.put(GraphPropertyConfig.Field.DEFAULT.toKey(), defaultVal);
		propertyValues.put(GraphPropertyConfig.Field.DIMENSION.toKey(), dimension);
		propertyValues.put(GraphPropertyConfig.Field.COLUMN.toKey(), column);
		propertyValues.put(GraphPropertyConfig.Field.STRING_POOLING_STRATEGY.toKey(), stringPoolingStrategy);
		propertyValues.put(GraphPropertyConfig.Field.MAX_DISTINCT_STRINGS_PER_POOL.toKey(), maxDistinctStringPerPool);
		properties.add(propertyValues);
		return getThis();
	}

	public T addVectorProperty(String name, PropertyType type, int dimension, Object defaultVal) {
		return addVectorProperty(name, type, dimension, defaultVal, null);
	}

	public T addVectorProperty(String name, PropertyType type, int dimension) {
		return addVectorProperty(name, type, dimension, null);
	}

	public T addProperty(String name, PropertyType type, Object defaultVal, Object column) {
		// A plain property is stored as dimension 0.
		return addVectorProperty(name, type, 0, defaultVal, column);
	}

	public T addStringProperty(String name, Object defaultVal, StringPoolingStrategy stringPoolingStrategy, Integer maxDistinctStringPerPool) {
		return addStringProperty(name, defaultVal, 0, null, stringPoolingStrategy, maxDistinctStringPerPool);
	}

	public T addProperty(String name, PropertyType type, Object defaultVal) {
		return addVectorProperty(name, type, 0, defaultVal);
	}

	public T addProperty(String name, PropertyType type) {
		return addProperty(name, type, null);
	}

	public T removeProperty(String name) {
		// Removes every entry with this name, not only the first.
		properties.removeIf(prop -> prop.get(GraphPropertyConfig.Field.NAME.toKey()).equals(name));
		return getThis();
	}

	public T clearProperties() {
		properties.clear();
		return getThis();
	}

	/**
	 * Like the other setters on values, this replaces any earlier value for the key.
	 */
	public T setLabel(String label) {
		values.put(FileEntityProviderConfig.Field.LABEL.toKey(), label);
		return getThis();
	}

	public T setName(String name) {
		values.put(FileEntityProviderConfig.Field.NAME.toKey(), name);
		return getThis();
	}

	public T setSourceVertexProvider(String name) {
		values.put(FileEntityProviderConfig.Field.SOURCE_VERTEX_PROVIDER.toKey(), name);
		return getThis();
	}

	public T setDestinationVertexProvider(String name) {
		values.put(FileEntityProviderConfig.Field.DESTINATION_VERTEX_PROVIDER.toKey(), name);
		return getThis();
	}

	public T setKeyType(IdType keyType) {
		// Stored as the key type's string form.
		values.put(FileEntityProviderConfig.Field.KEY_TYPE.toKey(), keyType.toString());
		return getThis();
	}

	public T setHasKeys(boolean hasKeys) {
		values.put(FileEntityProviderConfig.Field.HAS_KEYS.toKey(), hasKeys);
		return getThis();
	}

	/**
	 * A repeated key replaces the earlier value.
	 */
	public T addAttribute(String key, String value) {
		attributes.put(key, value);
		return getThis();
	}

	public T setPassword(String password) {
		values.put(FileEntityProviderConfig.Field.PASSWORD.toKey(), password);
		return getThis();
	}

	public T setKeystoreAlias(String keystoreAlias) {
		values.put(FileEntityProviderConfig.Field.KEYSTORE_ALIAS.toKey(), keystoreAlias);
		return getThis();
	}

	public T setLocalDateFormat(List<String> localDateFormatList) {
		values.put(FileEntityProviderConfig.Field.LOCAL_DATE_FORMAT.toKey(), localDateFormatList);
		return getThis();
	}

	public T setTimeFormat(List<String> timeFormatList) {
		values.put(FileEntityProviderConfig.Field.TIME_FORMAT.toKey(), timeFormatList);
		return getThis();
	}

	public T setTimestampFormat(List<String> timestampFormatList) {
		values.put(FileEntityProviderConfig.Field.TIMESTAMP_FORMAT.toKey(), timestampFormatList);
		return getThis();
	}

	public T setTimeWithTimezoneFormat(List<String> timeWithTimezoneFormatList) {
		values.put(FileEntityProviderConfig.Field.TIME_WITH_TIMEZONE_FORMAT.toKey(), timeWithTimezoneFormatList);
		return getThis();
	}

	public T setTimestampWithTimezoneFormat(List<String> timestampWithTimezoneFormatList) {
		values.put(FileEntityProviderConfig.Field.TIMESTAMP_WITH_TIMEZONE_FORMAT.toKey(), timestampWithTimezoneFormatList);
		return getThis();
	}

	/**
	 * Goes into the nested loading map, not the top-level values.
	 */
	public T setStrictMode(boolean strictMode) {
		loadingValues.put(ProviderLoadingConfig.Field.STRICT_MODE.toKey(), strictMode);
		return getThis();
	}

	public T createKeyMapping(boolean flag) {
		loadingValues.put(ProviderLoadingConfig.Field.CREATE_KEY_MAPPING.toKey(), flag);
		return getThis();
	}

	/**
	 * Goes into the nested error-handling map.
	 */
	public T enableVertexIdDuplicateCheck(boolean checkVertexIdDuplicates) {
		errorHandlingValues.put(GraphErrorHandlingConfig.Field.ENABLE_VERTEX_ID_DUPLICATE_CHECK.toKey(), checkVertexIdDuplicates);
		return getThis();
	}

	public T enableEdgeIdDuplicateCheck(boolean checkEdgeIdDuplicates) {
		errorHandlingValues.put(GraphErrorHandlingConfig.Field.ENABLE_EDGE_ID_DUPLICATE_CHECK.toKey(), checkEdgeIdDuplicates);
		return getThis();
	}

	public T setErrorHandlingOnDuplicateEntityId(OnMismatch action) {
		// Stored as the action's key string.
		errorHandlingValues.put(GraphErrorHandlingConfig.Field.ON_DUPLICATE_ENTITY_ID.toKey(), action.toKey());
		return getThis();
	}

	public T setErrorHandlingOnMissedPropKey(OnMismatch action) {
		errorHandlingValues.put(GraphErrorHandlingConfig.Field.ON_MISSED_PROP_KEY.toKey(), action.toKey());
		return getThis();
	}

	public T setErrorHandlingOnPropConversion(OnMismatch action) {
		errorHandlingValues.put(GraphErrorHandlingConfig.Field.ON_PROP_CONVERSION.toKey(), action.toKey());
		return getThis();
	}

	public T setErrorHandlingOnTypeMismatch(OnMismatch action) {
		errorHandlingValues.put(GraphErrorHandlingConfig.Field.ON_TYPE_MISMATCH.toKey(), action.toKey());
		return getThis();
	}

	public T setErrorHandlingOnMissingVertex(OnMissingVertex action) {
		// Stores the action object itself rather than its key string.
		errorHandlingValues.put(GraphErrorHandlingConfig.Field.ON_MISSING_VERTEX.toKey(), action);
		return getThis();
	}

	public T setErrorHandlingOnVectorLengthMismatch(OnMismatch action) {
		errorHandlingValues.put(GraphErrorHandlingConfig.Field.ON_VECTOR_LENGTH_MISMATCH.toKey(), action);
		return getThis();
	}

	public T setErrorHandlingOnParsingIssue(OnMismatch action) {
		errorHandlingValues.put(GraphErrorHandlingConfig.Field.ON_PARSING_ISSUE.toKey(), action);
		return getThis();
	}

	/**
	 * Replaces a non-null password with a fixed mask; an absent or null password is left as is.
	 */
	public T redactPassword() {
		if (values.get(FileEntityProviderConfig.Field.PASSWORD.toKey()) != null) {
			setPassword("*******");
		}
		return getThis();
	}
}
