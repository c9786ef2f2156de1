package oracle.pgx.common.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Base64;

/**
 * Reads secrets stored in a keystore file.
 */
public final class AuthCertUtils {

  private AuthCertUtils() {
  }

  /**
   * Returns the secret stored under {@code alias}, protected by the keystore password.
   *
   * @throws KeyStoreException if the type of keystore is unsupported or it has no secret under the alias
   * @throws IOException if the keystore does not exist or the password is wrong
   */
  public static String getPasswordFromKeystore(String keystorePath, char[] keystorePassword, String alias)
      throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException {
    KeyStore keyStore = load(keystorePath, keystorePassword);
    Key key;
    try {
      key = keyStore.getKey(alias, keystorePassword);
    } catch (UnrecoverableKeyException e) {
      throw new IOException(e.getMessage(), e);
    }
    if (key == null) {
      throw new KeyStoreException(ErrorMessages.getMessage("KEYSTORE_ALIAS_NOT_FOUND", alias));
    }
    return new String(key.getEncoded(), StandardCharsets.UTF_8);
  }

  /**
   * Returns a PKCS12 keystore, Base64-encoded, that holds only the entries of the given aliases, each
   * protected, like the keystore itself, by {@code password}.
   */
  public static String getKeystoreAsString(String keystorePath, char[] keystorePassword, String password,
      String[] aliases) throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException {
    KeyStore source = load(keystorePath, keystorePassword);
    KeyStore narrowed = KeyStore.getInstance("PKCS12");
    narrowed.load(null, null);
    KeyStore.PasswordProtection sourceProtection = new KeyStore.PasswordProtection(keystorePassword);
    KeyStore.PasswordProtection protection = new KeyStore.PasswordProtection(password.toCharArray());
    for (String alias : aliases) {
      try {
        KeyStore.Entry entry = source.getEntry(alias, sourceProtection);
        if (entry == null) {
          throw new KeyStoreException(ErrorMessages.getMessage("KEYSTORE_ALIAS_NOT_FOUND", alias));
        }
        narrowed.setEntry(alias, entry, protection);
      } catch (UnrecoverableEntryException e) {
        throw new IOException(e.getMessage(), e);
      }
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    narrowed.store(out, password.toCharArray());
    return Base64.getEncoder().encodeToString(out.toByteArray());
  }

  private static KeyStore load(String keystorePath, char[] keystorePassword)
      throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException {
    File file = new File(keystorePath);
    if (!file.isFile()) {
      throw new FileNotFoundException(ErrorMessages.getMessage("KEYSTORE_NOT_FOUND", keystorePath));
    }
    return KeyStore.getInstance(file, keystorePassword);
  }
}
