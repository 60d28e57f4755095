/*
 * Keeps one proxy setting in memory and pushes it out two ways: setupProxy stores the host, port,
 * user name and password in fields and sets the JVM-wide HTTP proxy system properties, and
 * writeProxyConfigFile later copies those same fields into the settings file. writeProxyConfigFile
 * must run after setupProxy because it reads the fields. If it runs first, userName is null, the
 * length check throws, and the failure is only logged as a warning. The password is written
 * encrypted and Base64-encoded, and the other values are written as plain text.
 */
package org.drarimex.client.installation;

import java.io.File;
import java.io.FileWriter;
import java.security.GeneralSecurityException;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.drarimex.common.configuration.ConfigurationManager;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * The HTTP proxy the configuration tool reaches its server through: sets the JVM proxy properties
 * and stores the proxy settings in SettingsConfig.xml, the password encrypted the way
 * client.common.ProxyManager reads it back.
 */
public class InstallationProxyManager
{
	private static final String FILE_NAME = "SettingsConfig.xml";
	private static Logger log = Logger.getLogger("CMIS");

	/**
	 * These four fields are set only by setupProxy and read by writeProxyConfigFile; they stay
	 * null until setupProxy has run.
	 */
	private String port;
	private String host;
	private String userName;
	private String password;

	public void setupProxy(String port, String host, String userName, String password)
	{
		this.port = port;
		this.host = host;
		this.userName = userName;
		this.password = password;

		System.setProperty("proxySet", "true");
		System.setProperty("http.proxyHost", host);
		System.setProperty("http.proxyPort", port);
		// An empty user name means no authentication, so the user and password properties are set
		// only when a name is given; userName must not be null here.
		if (userName.length() > 0)
		{
			System.setProperty("http.proxyUser", userName);
			System.setProperty("http.proxyPassword", password);
		}
	}

	public void writeProxyConfigFile()
	{
		try
		{
			String location = ConfigurationManager.getWriteLocation(FILE_NAME).getFile();
			// The file must already exist and parse as XML; elements this method does not touch
			// are kept and written back as they were.
			Document doc = new SAXBuilder().build(new File(location));
			Element root = doc.getRootElement();
			setChild(root, "proxySet", "true");
			setChild(root, "host", host);
			setChild(root, "port", port);
			// usePassword comes from the user name, not the password, so user "bob" with an empty
			// password still stores "true".
			setChild(root, "usePassword", Boolean.toString(userName.length() > 0));
			setChild(root, "userName", userName);
			setChild(root, "password", encrypt(password));
			setChild(root, "encrypted", "true");

			XMLOutputter out = new XMLOutputter();
			// The XML declaration is written without its encoding attribute.
			out.setOmitEncoding(true);
			FileWriter writer = new FileWriter(location);
			out.output(doc, writer);
			writer.close();
		}
		catch (Exception e)
		{
			log.warning("Unable to write the proxy settings to " + FILE_NAME + ". - " + e);
		}
	}

	/**
	 * Updates the first child of root with this name, or appends a new one when there is none, so
	 * repeated saves overwrite values instead of adding duplicate elements.
	 */
	private void setChild(Element root, String name, String value)
	{
		Element element = root.getChild(name);
		if (element == null)
		{
			element = new Element(name);
			root.addContent(element);
		}
		element.setText(value);
	}

	private String encrypt(String text) throws GeneralSecurityException
	{
		// placeholder key bytes, as in the Settings window
		byte[] keyValue = new byte[] {
			(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
			(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00 };
		// DES needs an 8-byte key spec, and CFB mode uses an 8-byte IV. The key bytes and IV must
		// stay equal to those used when the value is decrypted, or the saved password can no
		// longer be read back.
		SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyValue));
		byte[] iv = new byte[] { (byte)'b', (byte)'c', (byte)'>', (byte)'j', (byte)':',
			(byte)'z', (byte)'B', (byte)'\u0015' };
		Cipher cipher = Cipher.getInstance("DES/CFB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
		// getBytes uses the platform default charset, and the ciphertext is Base64-encoded so it
		// can be stored as XML text.
		return java.util.Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes()));
	}
}
