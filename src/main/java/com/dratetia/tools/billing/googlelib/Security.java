package com.dratetia.tools.billing.googlelib;

import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a Play purchase's signature against the app's public key (base64 X.509 RSA,
 * SHA1withRSA). Any empty input or error gives false; it never throws.
 */
public class Security
{
	private static String base64PublicKey;

	public static void setKey(String key)
	{
		base64PublicKey = key;
	}

	public static boolean verifyPurchase(String signedData, String signature)
	{
		// Until setKey is called the key is null, so every purchase fails to verify.
		if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature))
			return false;
		try
		{
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			// getBytes uses the platform charset, which on Android is UTF-8.
			verifier.update(signedData.getBytes());
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		}
		catch (Exception e)
		{
			// Malformed base64 in the key or the signature throws here and counts as a failed
			// check.
			return false;
		}
	}
}
