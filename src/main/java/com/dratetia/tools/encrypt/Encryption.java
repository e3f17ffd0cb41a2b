/*
 * Encrypts and decrypts with single DES in ECB mode with PKCS5 padding, using 8-byte keys built
 * from 16 hex digits. It adds hex and charset wrappers around the byte forms. Every encrypt and
 * decrypt method goes through crypt, which returns its input unchanged when the cipher fails. The
 * string variants return an empty string on error.
 */
package com.dratetia.tools.encrypt;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Encryption
{
	public static byte[] getKeyBytes(String key)
	{
		byte[] rt = null;
		if ( key==null ) { key = ""; }
		// Short keys are right-padded with '0' to 16 hex digits, so "AB" becomes
		// "AB00000000000000" and yields the bytes AB followed by seven zeros. Digits past the
		// sixteenth are ignored.
		while ( key.length()<16 )
		{
			key += "0";
		}
		rt = new byte[8];
		for ( int i=0,j=0 ; i<8 ;i++,j+=2 )
		{
			// Parsing through Short lets pairs from 80 to FF fit before the cast wraps them. For
			// example, "F8" parses to 248 and becomes byte -8.
			rt[i] = (byte)Short.parseShort(key.substring(j,j+2),16);
		}
		return rt;
	}
	
	public static final byte[] VINE_KEY        = getKeyBytes("68616e6765656e61");
	public static final byte[] DRATETIA_KEY     = getKeyBytes("8045ABE0F8C534B3");
	public static final byte[] JSP_PARAM_KEY   = getKeyBytes("2B358A29C48F92D0");
	
	public static byte[] encrypt(byte[] key, byte[] plainBytes)
	{
		return crypt(Cipher.ENCRYPT_MODE, key, plainBytes);
	}
	
	public static String encryptHex(byte[] key, String plainText)
	{
		return encryptHex(key, plainText, "EUC-KR");
	}
	
	public static String encryptHex(byte[] key, String plainText, String charsetName)
	{
		try
		{
			return getHexFromBytes(crypt(Cipher.ENCRYPT_MODE, key, plainText.getBytes(charsetName)));
		}
		catch ( Exception e )
		{
			// An unknown charset or null plainText ends here as an empty string.
			return "";
		}
	}
	
	public static byte[] decrypt(byte[] key, byte[] encryptedBytes)
	{
		return crypt(Cipher.DECRYPT_MODE, key, encryptedBytes);
	}
	
	public static String decryptHex(byte[] key, String encryptedText)
	{
		return decryptHex(key, encryptedText, "EUC-KR");
	}
	
	public static String decryptHex(byte[] key, String encryptedText, String charsetName)
	{
		String rt = "";
		try
		{
			rt = new String(crypt(Cipher.DECRYPT_MODE, key, getBytesFromHex(encryptedText)), charsetName);
		}
		catch ( Exception ignore ) {}
		return rt;
	}
	
	private static byte[] crypt(int mode, byte[] key, byte[] data)
	{
		if ( data==null )
		{
			return null;
		}
		try
		{
			Cipher desCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			DESKeySpec desKeySpec = new DESKeySpec(key);
			Key sKey = keyFactory.generateSecret(desKeySpec);
			desCipher.init(mode, sKey);
			byte[] resultBytes = desCipher.doFinal(data);
			return resultBytes;
		}
		catch ( Exception e ) {}
		// On any cipher failure, such as a key shorter than 8 bytes or bad padding on decrypt, the
		// input comes back unchanged. Callers cannot tell failure from success by the result
		// alone.
		return data;
	}
	
	public static String getHexFromBytes(byte[] bytes)
	{
		if ( bytes==null )
		{
			return null;
		}
		StringBuffer sb = new StringBuffer();
		for ( int i=0 ; i<bytes.length ; i++ )
		{
			// Each byte becomes two lowercase hex digits, high nibble first. Masking drops sign
			// extension, so byte -8 becomes "f8".
			sb.append( Integer.toString((bytes[i]&0xF0)>>4, 16) );
			sb.append( Integer.toString(bytes[i]&0x0F, 16) );
		}
		return sb.toString();
	}
	
	public static byte[] getBytesFromHex(String hex)
	{
		if ( hex==null )
		{
			return null;
		}
		// An odd-length string drops its last digit, and a non-hex pair throws
		// NumberFormatException.
		int len = hex.length()/2;
		byte[] rt = new byte[len];
		for ( int i=0,j=0 ; i<len ; i++,j+=2 )
		{
			rt[i] = (byte)Short.parseShort(hex.substring(j,j+2),16);
		}
		return rt;
	}
}
