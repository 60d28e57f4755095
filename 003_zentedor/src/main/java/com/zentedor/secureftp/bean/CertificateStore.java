/*
 * Keeps X.509 certificates in a JKS key store backed by one file, each under its subject DN string
 * as alias. The constructor loads the file at once; add and remove change only the in-memory store
 * until saveKeyStore rewrites the file with the same password.
 */
package com.zentedor.secureftp.bean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

public class CertificateStore {
    KeyStore keyStore = null;
    File file;
    char[] password;

    public CertificateStore(File certStore, char[] pass) throws Exception {
        file = certStore;
        password = pass;
        keyStore = KeyStore.getInstance("JKS");
        loadKeyStore();
    }

    /**
     * If the file cannot be opened, the stream stays null, and KeyStore.load with a null stream
     * starts an empty store, so a first run needs no file.
     */
    public void loadKeyStore() throws Exception {
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException fnfe) {
            // Don't have a cert file yet, create a new one
        } catch (Exception e) {
        }

        try {
            keyStore.load(fis, password);
        } finally {
            if (fis != null)
                fis.close();
        }
    }

    public void saveKeyStore() throws Exception {
        FileOutputStream fos = null;

        try {
            // Opening without append truncates the file, so the whole store is written each time.
            fos = new FileOutputStream(file);
            keyStore.store(fos, password);
            fos.flush();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public void addCertificate(X509Certificate cert) {
        try {
            // Because the subject DN is the alias, a later certificate with the same subject
            // replaces the earlier entry.
            keyStore.setCertificateEntry(cert.getSubjectDN().toString(), cert);
        } catch (Exception ex) {
        }
    }
    
    /**
     * Finds a stored entry that matches this exact certificate, whatever alias it is under.
     */
    public boolean hasCertificateAlias(X509Certificate cert) {
        try {
            return keyStore != null && keyStore.getCertificateAlias(cert) != null;
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Looks up by subject DN alias only, so a different certificate with the same subject also
     * gives true.
     */
    public boolean hasCertificate(X509Certificate cert) {
        try {
            String certAlias = cert.getSubjectDN().toString();
            return keyStore != null && keyStore.getCertificate(certAlias) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public void removeCertificate(X509Certificate cert) {
        try {
            keyStore.deleteEntry(cert.getSubjectDN().toString());
        } catch (Exception e) {
        }
    }

    public KeyStore getKeyStore() {
        return keyStore;
    }
}
