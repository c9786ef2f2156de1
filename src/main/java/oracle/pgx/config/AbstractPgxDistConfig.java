package oracle.pgx.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import oracle.pgx.common.util.ConfigJsonUtil;
import oracle.pgx.common.util.ErrorMessages;

/**
 * Base configuration class of a PGX distributed instance
 */
public abstract class AbstractPgxDistConfig extends AbstractEngineConfig {

    /**
     * @param is
     *            stream to parse as PGX distributed configuration
     * @return a {@link PgxDistConfig} object with the deserialized configuration values
     * @throws IOException if the input stream cannot be read
     * @throws NullPointerException if the input stream is {@code null}
     */
    public static PgxDistConfig getInstance(InputStream is, String parent) throws IOException {
        if (is == null) {
            throw new NullPointerException();
        }

        return initPgxDistConfig(is, parent);
    }

    private static PgxDistConfig initPgxDistConfig(InputStream is, String parent) throws IOException {
        Map<String, Object> rawConfigValues = ConfigParser.parseRaw(is);

        // Overrides are applied before the hostname normalization below, so a hostname list
        // supplied as a single property string is also split into a list.
        overwriteWithSystemProperties(rawConfigValues, parent);

        Object hostnames = rawConfigValues.get(PgxDistConfig.Field.HOSTNAMES.toKey());
        if (hostnames != null) {
            // read hostname list as string
            List<String> listHostnames;
            if (hostnames.getClass() == String.class) {
                listHostnames = parseHostnameList((String) hostnames);
            } else if (hostnames instanceof List) {
                List<String> hostnameList = (List<String>) hostnames;
                if (hostnameList.size() == 1) {
                    // it is possible that system property contain commas within braces
                    // in such case the result of deserialization is a list with 1 element
                    // even if multiple elements were supplied initially
                    listHostnames = parseHostnameList(hostnameList.get(0));
                } else {
                    // A list with two or more entries is kept as is, without trimming.
                    listHostnames = hostnameList;
                }
            } else {
                // Any other value type, such as a number or a map, is rejected.
                throw new IllegalArgumentException(ErrorMessages.getMessage("COULD_NOT_PARSE_HOSTNAME_LIST"));
            }

            // replace hostnames by raw list in config before parsing it into a PgxDistConfig
            rawConfigValues.put(PgxDistConfig.Field.HOSTNAMES.toKey(), listHostnames);
        }

        // Parsing is strict only in release builds.
        boolean strict = StaticConfig.get().isRelease();
        return PgxDistConfig.parse(rawConfigValues, strict, parent);
    }

    /**
     * Brackets become spaces, then each comma-separated entry is trimmed and quoted before JSON
     * parsing. For example, "[a, b]" becomes ["a","b"], giving a two-element list.
     */
    private static List<String> parseHostnameList(String hostnamesStr) throws IOException {
        // surround each elements with quotes
        hostnamesStr = "[" +
                Arrays.stream(hostnamesStr
                        .replace('[', ' ')
                        .replace(']', ' ')
                        .trim().split(","))
                .map(host -> "\"" + host.trim() + "\"")
                .collect(Collectors.joining(",")) + "]";
        return Arrays.asList(ConfigJsonUtil.readValue(hostnamesStr, String[].class));
    }

    private static void overwriteWithSystemProperties(Map<String, Object> raw, String parent) {
        // Values read from the environment replace file values that have the same key.
        readConfigFromEnvironment(parent, null, PgxDistConfig.Field.values()).forEach(raw::put);
    }
}
