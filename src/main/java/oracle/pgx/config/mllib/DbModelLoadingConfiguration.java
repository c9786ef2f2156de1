package oracle.pgx.config.mllib;

/**
 * A model loading configuration for a database. The database password is either given directly or
 * named by a keystore alias, which is later replaced by the password stored in the keystore.
 */
public class DbModelLoadingConfiguration implements ModelLoadingConfiguration {

    private String keystoreAlias;
    private String password;

    /**
     * @return the name of the keystore entry that holds the database password, or null if there is none
     */
    public String getKeystoreAlias() {
        return keystoreAlias;
    }

    public void setKeystoreAlias(String keystoreAlias) {
        this.keystoreAlias = keystoreAlias;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
