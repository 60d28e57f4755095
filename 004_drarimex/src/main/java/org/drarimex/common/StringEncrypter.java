/*
 * Builds one secret key from the scheme name and key text, then prepares an encrypting Cipher and
 * a decrypting Cipher from that key, once, in the constructor. Both are reused for every later
 * call. Any failure in key setup, UTF-8 encoding, ciphering or Base64 comes out as
 * EncryptionException.
 */
package org.drarimex.common;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Encrypts text with a symmetric cipher ("DES") under a key given as text (its first 8 UTF-8
 * bytes), and decrypts what it encrypted. The cipher text is Base64.
 */
public class StringEncrypter
{
	public static class EncryptionException extends Exception
	{
		public EncryptionException(Throwable t)
		{
			// Only the cause's toString becomes the message; the cause itself is not attached, so
			// its stack trace is lost.
			super(t.toString());
		}
	}

	/**
	 * A Cipher keeps state between calls, so one instance must not run encrypt or decrypt from two
	 * threads at once.
	 */
	private Cipher mcEncrypt;
	private Cipher mcDecrypt;

	public StringEncrypter(String pstrScheme, String pstrKey) throws EncryptionException
	{
		try
		{
			SecretKey key = SecretKeyFactory.getInstance(pstrScheme).generateSecret(new DESKeySpec(pstrKey.getBytes("UTF8")));
			mcEncrypt = Cipher.getInstance(pstrScheme);
			mcEncrypt.init(Cipher.ENCRYPT_MODE, key);
			mcDecrypt = Cipher.getInstance(pstrScheme);
			mcDecrypt.init(Cipher.DECRYPT_MODE, key);
		}
		catch (Exception e)
		{
			throw new EncryptionException(e);
		}
	}

	public String encrypt(String pstrText) throws EncryptionException
	{
		try
		{
			return Base64.getEncoder().encodeToString(mcEncrypt.doFinal(pstrText.getBytes("UTF8")));
		}
		catch (Exception e)
		{
			throw new EncryptionException(e);
		}
	}

	public String decrypt(String pstrEncrypted) throws EncryptionException
	{
		try
		{
			return new String(mcDecrypt.doFinal(Base64.getDecoder().decode(pstrEncrypted)), "UTF8");
		}
		catch (Exception e)
		{
			throw new EncryptionException(e);
		}
	}
}
