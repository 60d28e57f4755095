/*
 * Encrypts and decrypts strings with DES through StringEncrypter, building a fresh encrypter from
 * the given key on each call. decodeText therefore undoes encodeText only when it is given the
 * same key.
 */
package org.drarimex.common.configuration;

import org.drarimex.common.StringEncrypter;

public class ConfigurationUtils
{
   static public String encodeText( String protectedText, String secretKey )
      throws StringEncrypter.EncryptionException
   {
      StringEncrypter enc = new StringEncrypter( "DES", secretKey );
      return enc.encrypt( protectedText );
   }

   static public String decodeText( String encodedText, String secretKey )
      throws StringEncrypter.EncryptionException
   {
      StringEncrypter enc = new StringEncrypter( "DES", secretKey );
      return enc.decrypt( encodedText );
   }
}
