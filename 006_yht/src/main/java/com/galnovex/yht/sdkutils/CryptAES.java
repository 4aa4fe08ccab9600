package com.galnovex.yht.sdkutils;

import com.galnovex.yht.binary.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with a 16-character key (AES/ECB/PKCS5Padding), text in UTF-8, result in Base64.
 */
public class CryptAES {

	public static String AES_Encrypt(String keyStr, String plainText) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// AES takes key byte lengths of 16, 24 or 32 only; 16 ASCII characters give AES-128. Any
		// other length throws at init.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(StringUtils.getBytesUtf8(keyStr), "AES"));
		return Base64.encodeBase64String(cipher.doFinal(StringUtils.getBytesUtf8(plainText)));
	}
}
