package oracle.pgx.vfs;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.config.AbstractEngineConfig;
import oracle.pgx.config.AbstractFileGraphConfig;
import oracle.pgx.config.FileEntityProviderConfig;
import oracle.pgx.config.PartitionedGraphConfig;

/**
 * Finds the locations a graph config reads from and checks the remote ones against the locations
 * the engine allows remote loading from. A location without a scheme, with the scheme "file" or
 * with a drive letter is local and always allowed.
 */
public final class PathSanitizerUtils {

  /**
   * The scheme of a URI (RFC 3986); a single letter is a drive letter, not a scheme.
   */
  private static final Pattern SCHEME = Pattern.compile("^([a-zA-Z][a-zA-Z0-9+.-]*):");

  private PathSanitizerUtils() {
  }

  /**
   * @return the locations of the files read by the file providers of the graph, vertex providers
   *     first
   */
  public static List<String> getUris(PartitionedGraphConfig config) {
    List<String> uris = new ArrayList<>();
    Stream.concat(config.getVertexProviders().stream(), config.getEdgeProviders().stream())
        .filter(provider -> provider instanceof FileEntityProviderConfig)
        .map(provider -> ((FileEntityProviderConfig) provider).getUri())
        .filter(uri -> uri != null)
        .forEach(uris::add);
    return uris;
  }

  /**
   * @return the locations of the files of the graph: its single file, then its vertex files, then
   *     its edge files
   */
  public static List<String> getUris(AbstractFileGraphConfig<?> config) {
    List<String> uris = new ArrayList<>();
    if (config.getUri() != null) {
      uris.add(config.getUri());
    }
    if (config.getVertexUris() != null) {
      uris.addAll(config.getVertexUris());
    }
    if (config.getEdgeUris() != null) {
      uris.addAll(config.getEdgeUris());
    }
    return uris;
  }

  /**
   * Checks that each remote location lies under one of the engine's allowed remote loading
   * locations (equal to it, or below it after normalization, so ".." cannot leave it).
   *
   * @return the error for the first location that is not allowed, or empty when all are
   */
  public static Optional<IllegalArgumentException> checkIfFileSystemAllowsRemoteLoading(
      AbstractEngineConfig engineConfig, List<String> uris) {
    List<String> allowedLocations = engineConfig.getAllowedRemoteLoadingLocations();
    if (allowedLocations == null) {
      allowedLocations = Collections.emptyList();
    }
    for (String uri : uris) {
      if (uri == null || !isRemote(uri)) {
        continue;
      }
      if (allowedLocations.stream().noneMatch(location -> liesUnder(uri, location))) {
        return Optional.of(new IllegalArgumentException(
            ErrorMessages.getMessage("REMOTE_LOADING_LOCATION_NOT_ALLOWED", uri)));
      }
    }
    return Optional.empty();
  }

  private static boolean isRemote(String uri) {
    Matcher matcher = SCHEME.matcher(uri);
    if (!matcher.find()) {
      return false;
    }
    String scheme = matcher.group(1);
    return scheme.length() > 1 && !scheme.equalsIgnoreCase("file");
  }

  private static boolean liesUnder(String uri, String location) {
    try {
      String target = new URI(uri).normalize().toString();
      String base = new URI(location).normalize().toString();
      return target.equals(base) || target.startsWith(base.endsWith("/") ? base : base + "/");
    } catch (URISyntaxException e) {
      // a location that is not a valid URI cannot be shown to lie under an allowed one
      return false;
    }
  }
}
