/*
 * Groups a key store with its backing file and password so they travel together. The fields are
 * public, and the accessors read and write them directly; setPassword keeps the caller's array
 * itself rather than a copy.
 */
package com.zentedor.secureftp.bean;

import java.io.File;
import java.security.KeyStore;

class KeyStoreSettings {
    public KeyStore keyStore = null;
    public File keyFile = null;
    public char[] password = null;

    public KeyStoreSettings(KeyStore keyStore, File keyFile, char[] password) {
        this.setKeyStore(keyStore);
        this.setKeyFile(keyFile);
        this.setPassword(password);
    }

    public KeyStore getKeyStore() {
        return keyStore;
    }

    public void setKeyStore(KeyStore keyStore) {
        this.keyStore = keyStore;
    }

    public File getKeyFile() {
        return keyFile;
    }

    public void setKeyFile(File keyFile) {
        this.keyFile = keyFile;
    }

    public char[] getPassword() {
        return password;
    }

    public void setPassword(char[] password) {
        this.password = password;
    }
}
