/*
 * Reads proxy settings from SettingsConfig.xml. When proxySet is "true", it copies them into
 * JVM-wide system properties such as http.proxyHost, so the settings affect every HTTP connection
 * in the process. The constructor reads and then applies the settings, and a
 * ConfigurationException escapes it. The stored password is decrypted with DES and Base64 when the
 * encrypted setting is "true". Any cipher or decoding failure leaves an empty password instead of
 * an exception. Getters return the strings exactly as read.
 */
package org.drarimex.client.common;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;

public class ProxyManager {

    private String host;
    /**
     * With this default, setupProxy does nothing if it is called before any configuration has been
     * read.
     */
    private String proxySet = "false";
    private String port;
    private String userName;
    private String password;
    private String usePassword;
    private String encryptedPassword;
    private String encrypted;
    private static String FILE_NAME = "SettingsConfig.xml";

    public ProxyManager() throws ConfigurationException {
        try{
            // Reading must come first, because setupProxy uses the fields that the read fills in.
            this.readProxyConfigFile();
            this.setupProxy();
        } catch(ConfigurationException e){
            throw e;
        }

        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setupProxy(){
        // The test ignores case. User and password are set only inside this branch, together with
        // host and port. Properties that were set earlier are not cleared when the flag is false.
        if (proxySet.toLowerCase().equals("true")){
            System.setProperty("proxySet",proxySet);
            System.setProperty("http.proxyHost",host);
            System.setProperty("http.proxyPort",port);
            if (usePassword.toLowerCase().equals("true")){
                System.setProperty("http.proxyUser",userName);
                System.setProperty("http.proxyPassword",password);
            }
        }
    }

    public void readProxyConfigFile() throws ConfigurationException {
        try {
        	Configuration configuration = ConfigurationManager.getConfiguration(FILE_NAME);
            // Every key has a default, so a missing entry gives "" or "false" rather than null.
            proxySet = configuration.getStringDef("proxySet", "false");
            host = configuration.getStringDef("host", "");
            port = configuration.getStringDef("port", "");
            usePassword = configuration.getStringDef("usePassword", "false");
            userName = configuration.getStringDef("userName", "");
            encryptedPassword = configuration.getStringDef("password", "");
            encrypted = configuration.getStringDef("encrypted", "");

            try{
                // DES key placeholder: supply the deployment's key
                byte[] key = new byte[]
                        {
                        (byte) 0x00, (byte) 0x00, (byte) 0x00,
                        (byte) 0x00, (byte) 0x00, (byte) 0x00,
                        (byte) 0x00, (byte) 0x00
                        };

                DESKeySpec dks = new DESKeySpec(key);
                SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
                SecretKey k = skf.generateSecret(dks);

                byte[] iv = new byte[]
                        {
                        (byte) 0x62, (byte) 0x63, (byte) 0x3E,
                        (byte) 0x6A, (byte) 0x3A, (byte) 0x7A,
                        (byte) 0x42, (byte) 0x15
                        };

                IvParameterSpec ivSpec = new IvParameterSpec(iv);

                // CFB mode with no padding gives a plaintext of the same length as the ciphertext.
                // The trim below removes surrounding whitespace from the result.
                Cipher desCipher = Cipher.getInstance("DES/CFB/NoPadding");
                desCipher.init(Cipher.DECRYPT_MODE, k, ivSpec);

                // After lowercasing, "TRUE" also matches. Any other value, including an empty one,
                // makes the stored password count as plain text.
                encrypted = encrypted.toLowerCase();
                if (encrypted.equals("true")){
                    // The MIME decoder skips line breaks. Malformed input throws
                    // IllegalArgumentException, which is caught below.
                    byte[] cipherText = java.util.Base64.getMimeDecoder().decode(encryptedPassword);
                    byte[] pass = desCipher.doFinal(cipherText);
                    password = (new String(pass)).trim();
                }
                else
                    password = encryptedPassword;
            } catch (GeneralSecurityException e) {
                // A cipher setup or decryption failure blanks the password but lets construction
                // finish.
                System.err.println(e);
                password = "";
            } catch (IllegalArgumentException e) {
                System.out.println("Unable to convert encrypted password. "+e);
                password = "";
            }
        } catch(ConfigurationException e){
            throw e;
        }
    }

    public String getProxySet(){
        return proxySet;
    }
    public String getHost(){
        return host;
    }
    public String getPort(){
        return port;
    }
    public String getUserName(){
        return userName;
    }
    public String getPassword(){
        return password;
    }
    public String getUsePassword(){
        return usePassword;
    }

    private void jbInit() throws Exception {
    }

}
