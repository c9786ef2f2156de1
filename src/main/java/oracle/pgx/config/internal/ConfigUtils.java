package oracle.pgx.config.internal;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import oracle.pgx.common.types.PropertyType;
import oracle.pgx.config.AbstractEngineConfig;
import oracle.pgx.config.AbstractEntityProviderConfigBuilder;
import oracle.pgx.config.AbstractFileGraphConfig;
import oracle.pgx.config.AbstractGraphConfigBuilder;
import oracle.pgx.config.EntityProviderConfig;
import oracle.pgx.config.FileEntityProviderConfig;
import oracle.pgx.config.GraphConfig;
import oracle.pgx.config.GraphPropertyConfig;
import oracle.pgx.config.PartitionedGraphConfig;
import oracle.pgx.config.PartitionedGraphConfigBuilder;
import oracle.pgx.config.PgNosqlGraphConfig;
import oracle.pgx.config.RdbmsEntityProviderConfig;
import oracle.pgx.config.mllib.DbModelLoadingConfiguration;
import oracle.pgx.config.mllib.DbModelRepositoryConfiguration;
import oracle.pgx.config.mllib.DbModelStoringConfiguration;
import oracle.pgx.config.mllib.ModelLoadingConfiguration;
import oracle.pgx.config.mllib.ModelRepositoryConfiguration;
import oracle.pgx.config.mllib.ModelStoringConfiguration;
import oracle.pgx.vfs.PathSanitizerUtils;

import static oracle.pgx.common.types.PropertyType.EDGE;
import static oracle.pgx.common.types.PropertyType.VERTEX;
import static oracle.pgx.common.util.AuthCertUtils.getKeystoreAsString;
import static oracle.pgx.common.util.AuthCertUtils.getPasswordFromKeystore;
import static oracle.pgx.common.util.ErrorMessages.getMessage;
import static oracle.pgx.common.util.NameValidator.validate;
import static oracle.pgx.config.FileGraphConfig.Field.VECTOR_COMPONENT_DELIMITER;

/**
 * Common utilities for config classes.
 *
 */
public final class ConfigUtils {

    /**
     * The name of the keystore as string property.
     */
    public static final String KEYSTORE_AS_STRING = "keystore_as_string";

    /**
     * Static utility holder; the private constructor blocks instantiation.
     */
    private ConfigUtils() {
    }

    /**
     * Validates properties (vertex, edge, graph) config.
     *
     * @param propertyConfigs         list of properties
     * @param supportsVectorProperties true if the loader supports vector properties
     * @param supportsPropertyColumn   true if the loader supports explicit property column
     * @param supportsGraphProperties  true if the loader supports graph properties
     * @param formatName               name of the format being validated (used in exception messages)
     */
    public static void validateProperties(
        List<GraphPropertyConfig> propertyConfigs,
        boolean supportsVectorProperties,
        boolean supportsPropertyColumn,
        boolean supportsGraphProperties,
        String formatName) {
        // Holds names already seen in this list. Names are compared as exact strings, so "age" and
        // "Age" count as two different properties.
        Set<String> alreadyDefinedProperties = new HashSet<>();
        for (GraphPropertyConfig propertyConfig : propertyConfigs) {
            String propName = propertyConfig.getName();
            // The name is validated before the duplicate check, so an invalid repeated name fails
            // on validation rather than as a duplicate.
            validate(propName);

            if (alreadyDefinedProperties.contains(propName)) {
                throw new IllegalArgumentException(
                    getMessage("PROPERTY_ALREADY_DEFINED_IN_CONFIG", propName));
            }
            alreadyDefinedProperties.add(propName);
            PropertyType type = propertyConfig.getType();
            // A dimension above zero marks a vector property. Zero or a negative value means a
            // scalar, and all vector checks are skipped.
            if (propertyConfig.getDimension() > 0) {
                if (!supportsVectorProperties) {
                    throw new IllegalArgumentException(
                        getMessage(
                            "VECTOR_PROPERTIES_NOT_SUPPORTED",
                            formatName)
                    );
                }
                validateVectorPropertyType(type, propertyConfig.getDimension());
            }

            // This runs after the vector checks, so a vector property with an unsupported type
            // reports the vector error first.
            if (!supportsGraphProperties && (type == VERTEX || type == EDGE)) {
                throw new IllegalArgumentException(getMessage(
                    "ENTITY_PROPERTIES_NOT_SUPPORTED_IN_TABLES",
                    type
                ));
            }

            // A null column means the property is matched by its name. The column type is checked
            // only when the loader accepts explicit columns.
            if (propertyConfig.getColumn() != null) {
                if (!supportsPropertyColumn) {
                    throw new IllegalArgumentException(getMessage(
                        "PROPERTY_COLUMN_NOT_SUPPORTED",
                        formatName));
                }
                validatePropertyColumn(propertyConfig.getColumn());
            }
        }
    }

    /**
     * Validates the given {@code vectorDelimiter} according to the given format type and separator.
     *
     * @param formatRequiresSeparator if the {@code formatType} requires a separator for parsing components of properties of vector type
     * @param separator               the separator in use
     * @param vectorComponentDelimiter user provided vector component {@code vectorDelimiter}
     */
    public static void validateVectorComponentDelimiter(
        boolean formatRequiresSeparator,
        String separator,
        Character vectorComponentDelimiter) {
        // When the format needs no separator, the delimiter is ignored entirely, even if it is
        // null.
        if (formatRequiresSeparator) {
            if (vectorComponentDelimiter == null) {
                throw new IllegalArgumentException(
                    getMessage("PARAMETER_IS_REQUIRED", VECTOR_COMPONENT_DELIMITER.toKey()));
            }
            // The delimiter must not occur anywhere in the separator, or vector components could
            // not be told apart from fields. With separator "," a delimiter of ',' is rejected and
            // ';' is accepted. The separator must be non-null here.
            if (separator.indexOf(vectorComponentDelimiter) >= 0) {
                throw new IllegalArgumentException(getMessage(
                    "INVALID_VECTOR_COMPONENT_DELIMITER",
                    vectorComponentDelimiter,
                    separator
                ));
            }
        }
    }

    /**
     * Validate the vector property type is either INTEGER, LONG, FLOAT, or DOUBLE
     * Other vector types are not supported.
     *
     * @param type the corresponding vector property type
     * @param dimension the vector property dimension
     */
    public static void validateVectorPropertyType(PropertyType type, int dimension) {
        // A dimension of zero or less accepts any type, so scalar properties pass unchanged.
        if (dimension > 0) {
            switch (type) {
                case INTEGER:
                case LONG:
                case FLOAT:
                case DOUBLE:
                    break;
                default:
                    throw new IllegalArgumentException(
                        getMessage(
                            "INVALID_VECTOR_TYPE",
                            type.toString()
                        )
                    );
            }
        }
    }

    /**
     * Validates property column.
     *
     * @param column property column
     */
    public static void validatePropertyColumn(Object column) {
        // Only String and Integer columns pass, so a Long such as 3L is rejected. The caller in
        // this class passes only non-null columns.
        if (!(column instanceof String) && !(column instanceof Integer)) {
            throw new IllegalArgumentException(getMessage("INVALID_PROPERTY_COLUMN_TYPE", column.getClass().getName()));
        }
    }

    /**
     * Based on the graph config return the key property name contained in entity provider config (in RDBMS table config
     * or in file loading config)
     *
     * @param tableConfig corresponding table config
     * @return the name of key property defined in entity provider config or null if there is not key property
     */
    public static String getKeyPropertyName(EntityProviderConfig tableConfig) {
        // Provider types other than RDBMS and file have no key column, so they yield null.
        Object keyColumn = null;
        if (tableConfig instanceof RdbmsEntityProviderConfig) {
            keyColumn = ((RdbmsEntityProviderConfig) tableConfig).getKeyColumn();
        } else if (tableConfig instanceof FileEntityProviderConfig) {
            keyColumn = ((FileEntityProviderConfig) tableConfig).getKeyColumn();
        }
        if (keyColumn == null) {
            return null;
        }

        return mapKeyColumnIntoKeyProperty(tableConfig, keyColumn);
    }

    /**
     * Returns the single property bound to the key column, or null if none matches. Two matches
     * throw.
     */
    private static String mapKeyColumnIntoKeyProperty(EntityProviderConfig tableConfig, Object keyColumn) {
        String keyPropertyName = null;
        for (GraphPropertyConfig prop : tableConfig.getProps()) {
            Object propColumn = prop.getColumn();
            /**
             * if the column is not defined, it uses the name as column
             */
            Object column = propColumn == null ? prop.getName() : propColumn;
            // Matching uses equals, so a String "2" never matches an Integer 2. Example: key
            // column "id" with properties {name "id"} and {name "ident", column "id"} gives two
            // matches and throws.
            if (column.equals(keyColumn)) {
                if (keyPropertyName == null) {
                    keyPropertyName = prop.getName();
                } else {
                    throw new IllegalArgumentException(
                        getMessage("MULTIPLE_KEY_PROPERTIES_FOR_KEY_COLUMN", column, tableConfig.getName()));
                }
            }
        }
        return keyPropertyName;
    }

    /**
     * Replace keystore alias with the password from the keystore in GraphConfig.
     *
     * @param config graph config object.
     * @param keystorePath keystore path.
     * @param keystorePassword password used to read the keystore file.
     * @return a newly constructed graph config with password
     *
     * @throws CertificateException if any of the certificates in the keystore could not be loaded
     * @throws NoSuchAlgorithmException if the algorithm used to check the integrity of the keystore cannot be found
     * @throws KeyStoreException if the type of keystore is unsupported
     * @throws IOException if the given keystore does not exist at the path specified
     */
    public static GraphConfig createGraphConfigWithCredentials(
        GraphConfig config,
        String keystorePath,
        char[] keystorePassword
    ) throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException {

        if (config == null) {
            return null;
        }

        // Partitioned configs are handled before the alias check because their providers carry
        // their own aliases, even when the top-level alias is null.
        if (config instanceof PartitionedGraphConfig) {
            return createPartitionedGraphConfigWithCredentials((PartitionedGraphConfig) config, keystorePath,
                keystorePassword);
        }

        String keystoreAlias = config.getKeystoreAlias();
        // With nothing to resolve, the same instance is returned unchanged.
        if (keystorePath == null || keystoreAlias == null) {
            return config;
        }

        AbstractGraphConfigBuilder builder = config.toGraphConfigBuilder();
        // The keystore is read before the builder null check, so keystore errors are thrown even
        // when the config is later returned unchanged.
        String password = getPasswordFromKeystore(keystorePath, keystorePassword, keystoreAlias);
        // Runs before the password is set on the builder. It only has an effect for NoSQL configs
        // with a non-null builder.
        addKeystoreAsStringAttribute(config, builder, keystorePath, keystorePassword, keystoreAlias, password);
        return builder == null ? config : builder.setPassword(password).build();
    }

    /**
     * For NoSQL graph configs, inject the keystore as string (KEYSTORE_AS_STRING) into the config builder.
     */
    private static void addKeystoreAsStringAttribute(GraphConfig config, AbstractGraphConfigBuilder builder,
        String keystorePath, char[] keystorePassword, String keystoreAlias, String password)
        throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException {
        if (!(config instanceof PgNosqlGraphConfig) || builder == null) {
            return;
        }

        // The serialized keystore is limited to this single alias.
        String keystoreAsStr =
            getKeystoreAsString(keystorePath, keystorePassword, password, new String[]{keystoreAlias});
        builder.addAttribute(KEYSTORE_AS_STRING, keystoreAsStr);
    }

    private static GraphConfig createPartitionedGraphConfigWithCredentials(
        PartitionedGraphConfig config,
        String keystorePath,
        char[] keystorePassword
    ) throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException {
        PartitionedGraphConfigBuilder builder = config.toGraphConfigBuilder();
        // Only the keystore path is checked here. A null keystore password is handled per
        // provider, where it leaves each provider unchanged.
        if (keystorePath == null || builder == null) {
            return config;
        }

        // The providers are cleared so that the rebuilt ones replace, rather than append to, any
        // the builder already holds.
        builder.clearVertexProviders();
        builder.clearEdgeProviders();

        // Vertex providers come first, then edge providers. The order within each list is kept.
        List<AbstractEntityProviderConfigBuilder> providerBuilders =
            updatedEntityProviderConfigList(config.getVertexProviders(), keystorePath, keystorePassword);
        for (AbstractEntityProviderConfigBuilder providerBuilder: providerBuilders) {
            builder.addVertexProvider(providerBuilder);
        }

        providerBuilders =
            updatedEntityProviderConfigList(config.getEdgeProviders(), keystorePath, keystorePassword);
        for (AbstractEntityProviderConfigBuilder providerBuilder: providerBuilders) {
            builder.addEdgeProvider(providerBuilder);
        }

        // Providers are updated even when the partitioned config itself has no alias.
        String keystoreAlias = config.getKeystoreAlias();
        if (keystoreAlias == null) {
            return builder.build();
        }

        String password = getPasswordFromKeystore(keystorePath, keystorePassword, keystoreAlias);
        return builder.setPassword(password).build();
    }

    private static List<AbstractEntityProviderConfigBuilder> updatedEntityProviderConfigList(
        List<EntityProviderConfig> providers,
        String keystorePath,
        char[] keystorePassword
    ) throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException {
        // Each provider is turned back into a builder because the partitioned builder adds
        // provider builders, not configs.
        List<AbstractEntityProviderConfigBuilder> updatedProviders = new ArrayList<>();
        for (EntityProviderConfig provider: providers) {
            EntityProviderConfig updatedProvider =
                createProviderConfigWithCredentials(keystorePath, keystorePassword, provider);
            updatedProviders.add(updatedProvider.toEntityProviderConfigBuilder());
        }
        return updatedProviders;
    }

    /**
     * Inject password into provider
     *
     * @param keystorePath keystore path of proxy server
     * @param keystorePassword keystore password of proxy server
     * @param provider entity provider
     */
    public static EntityProviderConfig createProviderConfigWithCredentials(
        String keystorePath,
        char[] keystorePassword,
        EntityProviderConfig provider
    ) throws IOException, KeyStoreException, CertificateException, NoSuchAlgorithmException {

        // If either value is null, the same provider instance is returned untouched.
        if (keystorePath == null || keystorePassword == null) {
            return provider;
        }

        String keystoreAlias = provider.getKeystoreAlias();
        // Without an alias the provider is still rebuilt through its builder, just with no
        // password set.
        AbstractEntityProviderConfigBuilder providerBuilder = provider.toEntityProviderConfigBuilder();
        if (keystoreAlias != null) {
            // inject password into provider
            String password = getPasswordFromKeystore(keystorePath, keystorePassword, keystoreAlias);
            providerBuilder.setPassword(password);
        }
        return providerBuilder.build();
    }

    /**
     * Replace the keystore alias of the config with the password stored in the keystore
     *
     * @param keystorePath keystore path of proxy server
     * @param keystorePassword keystore password of proxy server
     * @param config model loading config
     * @throws IOException if there is an I/O or format problem with the keystore data, if a password is required but not given,
     *      or if the given password was incorrect. If the error is due to a wrong password, the cause of the IOException should be an
     *      UnrecoverableKeyException
     * @throws KeyStoreException if no Provider supports a KeyStoreSpi implementation for the specified type
     * @throws CertificateException if any of the certificates in the keystore could not be loaded
     * @throws NoSuchAlgorithmException if the algorithm used to check the integrity of the keystore cannot be found
     */
    public static void modifyModelLoadingConfigWithCredentials(
        String keystorePath,
        char[] keystorePassword,
        ModelLoadingConfiguration config
    ) throws IOException, KeyStoreException, CertificateException, NoSuchAlgorithmException {
        // Non-database configs are left as is. Unlike the graph config methods, this one mutates
        // the given config in place.
        if (!(config instanceof DbModelLoadingConfiguration)) {
            return;
        }

        DbModelLoadingConfiguration dbModelLoadingConfiguration = (DbModelLoadingConfiguration) config;
        String keystoreAlias = dbModelLoadingConfiguration.getKeystoreAlias();
        if (keystoreAlias != null) {
            // inject password into config
            String password = getPasswordFromKeystore(keystorePath, keystorePassword, keystoreAlias);
            dbModelLoadingConfiguration.setPassword(password);
            // The alias is cleared so the config now carries only the password, and a second call
            // does nothing.
            dbModelLoadingConfiguration.setKeystoreAlias(null);
        }
    }

    /**
     * Replace the keystore alias of the config with the password stored in the keystore
     *
     * @param keystorePath keystore path of proxy server
     * @param keystorePassword keystore password of proxy server
     * @param config model saving config
     * @throws IOException if there is an I/O or format problem with the keystore data, if a password is required but not given,
     *      or if the given password was incorrect. If the error is due to a wrong password, the cause of the IOException should be an
     *      UnrecoverableKeyException
     * @throws KeyStoreException if no Provider supports a KeyStoreSpi implementation for the specified type
     * @throws CertificateException if any of the certificates in the keystore could not be loaded
     * @throws NoSuchAlgorithmException if the algorithm used to check the integrity of the keystore cannot be found
     */
    public static void modifyModelStoringConfigWithCredentials(String keystorePath,
            char[] keystorePassword,
            ModelStoringConfiguration config)
            throws IOException, KeyStoreException, CertificateException, NoSuchAlgorithmException {
        if (!(config instanceof DbModelStoringConfiguration)) {
            return;
        }

        DbModelStoringConfiguration dbModelStoringConfiguration = (DbModelStoringConfiguration) config;
        String keystoreAlias = dbModelStoringConfiguration.getKeystoreAlias();
        if (keystoreAlias != null) {
            // inject password into config
            String password = getPasswordFromKeystore(keystorePath, keystorePassword, keystoreAlias);
            dbModelStoringConfiguration.setPassword(password);
            // Same in-place replacement as for loading configs. The cleared alias makes a repeat
            // call do nothing.
            dbModelStoringConfiguration.setKeystoreAlias(null);
        }
    }

    /**
     * Replace the keystore alias of the config with the password stored in the keystore
     *
     * @param keystorePath keystore path of proxy server
     * @param keystorePassword keystore password of proxy server
     * @param config model repository config
     * @throws IOException if there is an I/O or format problem with the keystore data, if a password is required but not given,
     *      or if the given password was incorrect. If the error is due to a wrong password, the cause of the IOException should be an
     *      UnrecoverableKeyException
     * @throws KeyStoreException if no Provider supports a KeyStoreSpi implementation for the specified type
     * @throws CertificateException if any of the certificates in the keystore could not be loaded
     * @throws NoSuchAlgorithmException if the algorithm used to check the integrity of the keystore cannot be found
     */
    public static void modifyModelRepositoryConfigWithCredentials(String keystorePath,
                                                       char[] keystorePassword,
                                                       ModelRepositoryConfiguration config)
        throws IOException, KeyStoreException, CertificateException, NoSuchAlgorithmException {
        if (!(config instanceof DbModelRepositoryConfiguration)) {
            return;
        }

        DbModelRepositoryConfiguration dbModelRepositoryConfiguration = (DbModelRepositoryConfiguration) config;
        String keystoreAlias = dbModelRepositoryConfiguration.getKeystoreAlias();
        if (keystoreAlias != null) {
            // inject password into config
            String password = getPasswordFromKeystore(keystorePath, keystorePassword, keystoreAlias);
            dbModelRepositoryConfiguration.setPassword(password);
            // Same in-place replacement as for loading configs. The cleared alias makes a repeat
            // call do nothing.
            dbModelRepositoryConfiguration.setKeystoreAlias(null);
        }
    }

    /**
     * Redact the password in GraphConfig.
     *
     * @param config graph config object.
     * @return a newly constructed graph config without password
     */
    public static GraphConfig createGraphConfigWithoutCredentials(GraphConfig config) {

        if (config == null) {
            return null;
        }

        if (config instanceof PartitionedGraphConfig) {
            return createPartitionedGraphConfigWithoutCredentials((PartitionedGraphConfig) config);
        }

        AbstractGraphConfigBuilder builder = config.toGraphConfigBuilder();
        if (builder == null) {
            return config;
        }
        builder.redactPassword();
        return builder.build();
    }

    private static GraphConfig createPartitionedGraphConfigWithoutCredentials(PartitionedGraphConfig config) {

        PartitionedGraphConfigBuilder builder = config.toGraphConfigBuilder();
        if (builder == null) {
            return config;
        }

        // Each provider's password is redacted as well as the top-level one.
        builder.setVertexProviders(updatedEntityProviderConfigList(config.getVertexProviders()));
        builder.setEdgeProviders(updatedEntityProviderConfigList(config.getEdgeProviders()));
        builder.redactPassword();
        return builder.build();
    }

    /**
     * Redacting counterpart of the keystore overload. It reads no keystore and returns configs,
     * not builders.
     */
    private static List<EntityProviderConfig> updatedEntityProviderConfigList(
        List<EntityProviderConfig> providers
    ) {
        List<EntityProviderConfig> updatedProviders = new ArrayList<>();
        for (EntityProviderConfig provider: providers) {
            updatedProviders.add(createEntityProviderConfigWithoutCredentials(provider));
        }
        return updatedProviders;
    }

    /**
     * Redact the password in the entity provider config.
     *
     * @param provider entity provider
     */
    public static EntityProviderConfig createEntityProviderConfigWithoutCredentials(EntityProviderConfig provider) {
        AbstractEntityProviderConfigBuilder builder = provider.toEntityProviderConfigBuilder();
        builder.redactPassword();
        return builder.build();
    }

    /**
     * sanitize URIs included in config
     */
    public static Optional<IllegalArgumentException> sanitizeUris(GraphConfig config, AbstractEngineConfig pgxConfig) {
        // Stays null for formats that are neither partitioned nor file-based. The config must be
        // non-null.
        List<String> uris = null;
        if (config instanceof PartitionedGraphConfig) {
            uris = PathSanitizerUtils.getUris((PartitionedGraphConfig) config);
        } else if (AbstractFileGraphConfig.class.isAssignableFrom(config.getClass())) {
            uris = PathSanitizerUtils.getUris(((AbstractFileGraphConfig<?>) config));
        }

        // URIs may be not included with some format. In that case, do not need to validate
        Optional<IllegalArgumentException> result = Optional.empty();
        if (uris != null) {
            // The failure is returned rather than thrown, so the caller chooses how to report it.
            result = PathSanitizerUtils.checkIfFileSystemAllowsRemoteLoading(pgxConfig, uris);
        }

        // An empty result means no URI was rejected.
        return result;
    }
}
