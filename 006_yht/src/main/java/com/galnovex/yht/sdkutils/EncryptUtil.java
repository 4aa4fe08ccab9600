package com.galnovex.yht.sdkutils;

import com.galnovex.yht.binary.Base64;
import com.galnovex.yht.binary.Digests;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Encrypts and decrypts short texts (contacts, codes) with a key of any length: AES/ECB/PKCS5Padding
 * under the MD5 digest of the key, results in Base64. Also the MD5 form of secrets sent to the
 * user centre.
 */
public class EncryptUtil {

	public static String encrypt(String text, String key) {
		return Base64.encodeBase64String(crypt(Cipher.ENCRYPT_MODE, StringUtils.getBytesUtf8(text), key));
	}

	public static String decrypt(String text, String key) {
		// A wrong key or damaged text usually fails padding, which comes out as
		// IllegalStateException.
		return org.apache.commons.codec.binary.StringUtils
				.newStringUtf8(crypt(Cipher.DECRYPT_MODE, Base64.decodeBase64(text), key));
	}

	/** Lower-case hex MD5 of the UTF-8 text. */
	public static String encodePasswordByMD5(String text) {
		return Digests.md5Hex(text);
	}

	private static byte[] crypt(int mode, byte[] data, String key) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// The MD5 of the key's UTF-8 bytes is always 16 bytes, so a key of any length gives an
			// AES-128 key.
			cipher.init(mode, new SecretKeySpec(DigestUtils.md5(key), "AES"));
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}
}
