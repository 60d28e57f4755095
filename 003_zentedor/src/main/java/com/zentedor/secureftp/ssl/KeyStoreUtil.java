/*
 * Static helpers that build and manage JKS key stores, X.509 certificates and RSA keys for the TLS
 * setup. One path through them runs as follows: generateSelfSignedCertificate writes a DER
 * certificate file and a PKCS#8 key file, and loadCertificates and loadPrivateKey read them back.
 * createKeyStore then puts the key and chain under an alias, and createKeyManagerFactory turns the
 * store into key managers. Certificate entries use the subject DN string as their alias, so
 * addCertificate, containsCertificate and removeCertificate all find the same entry. Several
 * factory getters return null instead of throwing when an algorithm is missing.
 */
package com.zentedor.secureftp.ssl;

import com.zentedor.util.DateParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;

import javax.net.ssl.KeyManagerFactory;

import sun.security.tools.keytool.CertAndKeyGen;
import sun.security.x509.X500Name;

public class KeyStoreUtil
{
	private static final String X509_TYPE = "X.509";
	private static final String KEY_MANAGER_ALGORITHM = "SunX509";
	private static final String KEY_ALGORITHM = "RSA";
	private static final String KEYSTORE_TYPE = "JKS";
	private static final String SIGNATURE_ALGORITHM = "SHA256WithRSA";
	private static final int KEY_SIZE = 2048;
			
	public static CertificateFactory getCertificateFactory()
	{
		CertificateFactory ret = null;
		
		try
		{
			// If X.509 is unavailable the method returns null, so callers must check the result
			// before use.
			ret = CertificateFactory.getInstance(X509_TYPE);
		}
		catch (CertificateException ce)
		{
			// Ignore
		}
		
		return ret;
	}
	
	public static X509Certificate[] loadCertificates(CertificateFactory cf, String[] path) throws FileNotFoundException, CertificateException  
	{	
		X509Certificate[] ret = null;
		ArrayList alX509Certificates = new ArrayList();
		FileInputStream fis = null;
		
		try
		{	
			// Certificates from every file are appended in path order, and a file may contribute
			// several. An empty path array yields a zero-length result.
			for (int i = 0;i < path.length;i++)
			{	
				fis = new FileInputStream(path[i]);
					
				alX509Certificates.addAll(cf.generateCertificates(fis));
	
				DateParser.closeQuietly(fis);

				// Clearing the reference keeps finally from handling the same stream twice. The
				// finally block only sees a stream that an exception left open mid-loop.
				fis = null;
			}
			
			ret = new X509Certificate[alX509Certificates.size()];
			alX509Certificates.toArray(ret);
		}
		finally
		{	
			DateParser.closeQuietly(fis);
		}
		
		return ret;
	}
	
	public static KeyFactory getKeyFactory()
	{
		KeyFactory ret = null;
		
		try
		{
			ret = KeyFactory.getInstance(KEY_ALGORITHM);
		}
		catch (NoSuchAlgorithmException nsae)
		{
			// Ignore
		}
		
		return ret;
	}
	
	public static KeyManagerFactory createKeyManagerFactory(KeyStore keystore, char[] password) throws UnrecoverableKeyException, KeyStoreException
	{
		KeyManagerFactory ret = null;
		
		try
		{
			ret = KeyManagerFactory.getInstance(KEY_MANAGER_ALGORITHM);
			// init recovers the private keys with this one password, so each key entry must be
			// protected by it.
			ret.init(keystore, password);
		}
		catch (NoSuchAlgorithmException nsae)
		{
			// Ignore
		}
		
		return ret;
	}
	
	public static KeyStore createKeyStore(char[] password) throws KeyStoreException, CertificateException
	{
		KeyStore ret = null;
		
		try
		{
			// With a null file no stream is opened, and KeyStore.load with a null stream
			// initializes an empty store.
			ret = loadKeyStore(null, password, null, null, null);
		}
		catch (IOException ioe)
		{
			// We should never get this exception
		}
			
		return ret;
	}
	
	public static KeyStore loadKeyStore(File file, char[] password) throws KeyStoreException, CertificateException, IOException
	{
		return loadKeyStore(file, password, null, null, null);
	}
	
	public static KeyStore createKeyStore(char[] password, String alias, PrivateKey key, X509Certificate[] certChain) throws KeyStoreException, CertificateException
	{
		KeyStore ret = null;
		
		try
		{
			ret = loadKeyStore(null, password, alias, key, certChain);
		}
		catch (IOException ioe)
		{
			// We should never get this exception
		}
			
		return ret;
	}
	
	public static KeyStore loadKeyStore(File file, char[] password, String alias, PrivateKey key, X509Certificate[] certChain) throws KeyStoreException, CertificateException, IOException
	{
		KeyStore ret = null;
		
		InputStream is = null;
		
		try
		{
			
			// A missing file is treated like no file at all, so the caller gets an empty store
			// rather than an exception.
			if (file != null)
			{
				try
				{
					is = new FileInputStream(file);
				}	
				catch (FileNotFoundException fnfe)
				{
					// No file = empty KeyStore, no worries
				}
			}
			
			ret = KeyStore.getInstance(KEYSTORE_TYPE);
			ret.load(is, password);
			
			if (alias != null && key != null)
			{
				// The key is protected with the store password, which is the password
				// createKeyManagerFactory later uses to recover it. A null alias or key skips the
				// entry.
				ret.setKeyEntry(alias, key, password, certChain);
			}
			
			if (is != null)
			{
				// The stream is closed on the normal path and nulled, so finally only closes it
				// after an exception.
				is.close();
				is = null;
			}
		}
		catch (NoSuchAlgorithmException nsae)
		{
			// Ignore this
		}
		finally
		{
			if (is != null)
			{
				is.close();
			}
		}
		
		return ret;
	}
	
	public static void saveKeyStore(KeyStore keystore, File file, char[] password) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException
	{
		// The file is created or truncated here, before store runs, so it is overwritten even if
		// store later throws. The finally block closes it either way.
		OutputStream os = new FileOutputStream(file);
		
		try
		{
			keystore.store(os, password);
			os.flush();
		}
		finally
		{
			os.close();
		}
	}
	
	public static void addCertificate(KeyStore keystore, X509Certificate cer) throws KeyStoreException
	{
		// The subject DN string becomes the alias. A second certificate with the same subject
		// replaces the first.
		keystore.setCertificateEntry(cer.getSubjectDN().toString(), cer);
	}

	
	public static boolean hasCertificateAlias(KeyStore keystore, X509Certificate cer)
	{
		boolean ret = false;
		
		try
		{
			// Matches by certificate content rather than by alias name. A null store or any
			// exception gives false.
			ret = (keystore != null && keystore.getCertificateAlias(cer) != null);	
		}
		catch (Exception ex)
		{
			// Ignore
			ret = false;
		}
		
		return ret;
	}
	
	public static boolean containsCertificate(KeyStore keystore, X509Certificate cer)
	{
		return containsAlias(keystore, cer.getSubjectDN().toString());
	}
	
	public static boolean containsAlias(KeyStore keystore, String alias)
	{
		boolean ret = false;
		
		try
		{
			ret = (keystore != null && keystore.getCertificate(alias) != null);	
		}
		catch (Exception ex)
		{
			// Ignore
			ret = false;
		}
		
		return ret;
	}

	public static void removeCertificate(KeyStore keystore, X509Certificate cer) throws KeyStoreException
	{
		String alias = cer.getSubjectDN().toString();
		removeAlias(keystore, alias);
	}
	
	public static void removeAlias(KeyStore keystore, String alias) throws KeyStoreException
	{
		keystore.deleteEntry(alias);
	}
	
	public static PrivateKey loadPrivateKey(KeyFactory keyFactory, String privateKeyFile)
		throws FileNotFoundException, IOException, InvalidKeySpecException
	{	
		FileInputStream fis = null;
		PrivateKey ret = null;
		
		try
		{	
			// A null path skips reading and returns null.
			if (privateKeyFile != null)
			{	
				fis = new FileInputStream(privateKeyFile);
				int len = fis.available();
				byte[] key = new byte[len];
				fis.read(key);
					
				// The raw bytes are read as PKCS#8, the same encoding
				// generateSelfSignedCertificate writes for the key file.
				PKCS8EncodedKeySpec pks = new PKCS8EncodedKeySpec(key);
				ret = keyFactory.generatePrivate(pks);
			}
		}
		finally
		{	
			DateParser.closeQuietly(fis);
		}
		
		return ret;
	}
	
	public static boolean generateSelfSignedCertificate(CertSubject subject, int daysValid, File cerFile, File keyFile)
	{
		boolean ret = false;
		FileOutputStream fos = null;
		
		try
		{
            CertAndKeyGen keypair = new CertAndKeyGen(KEY_ALGORITHM, SIGNATURE_ALGORITHM);
            // The X500Name order is common name, unit, organization, locality, state, country.
            X500Name x500Name = new X500Name(subject.getCommonName(), subject.getOrganizationUnit(), subject.getOrganization(), subject.getLocality(), subject.getState(), subject.getCountry());
            
            keypair.generate(KEY_SIZE);
            
            Key privKey = keypair.getPrivateKey();            
            // Validity is given in seconds: 365 days gives 365 * 86400 = 31,536,000. The product
            // is computed as an int, so daysValid above 24855 wraps around.
            Certificate signedCert = keypair.getSelfCertificate(x500Name, (daysValid * 86400));

            // The key file is written before the certificate file. If the certificate write fails,
            // the key file stays on disk and false is returned.
            fos = new FileOutputStream(keyFile);
            fos.write(privKey.getEncoded());
            fos.close();
            fos = new FileOutputStream(cerFile);
            fos.write(signedCert.getEncoded());
            fos.close();
            
            ret = true;
		} 
		catch (Exception e)
		{
            // Any failure is printed and reported only through the false return.
            e.printStackTrace();
		}
		finally
        {
        	if (null != fos)
            {
				try
				{
					fos.close();
					fos = null;
				}
                catch (Exception e)
				{
                }
			}
		}

		return ret;
	}
}
