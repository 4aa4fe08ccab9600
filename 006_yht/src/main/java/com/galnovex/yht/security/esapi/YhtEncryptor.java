/*
 * Derives salted, iterated SHA-512 hashes and returns them as Base64 text. Each hash first digests
 * the decoded MASTER_SALT bytes, then the caller's salt, then the plaintext. The result is then
 * re-digested a set number of times. genSeed runs the same hash over the decoded master constants.
 * The class keeps no state between calls.
 */
package com.galnovex.yht.security.esapi;

import com.galnovex.yht.binary.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class YhtEncryptor {

	private static String MASTER_KEY = "MASTER_KEY_PLACEHOLDER";

	private static String MASTER_SALT = "MASTER_SALT_PLACEHOLDER";

	private static String encoding = "UTF-8";
	
	private static String hashAlgorithm = "SHA-512";
	
	/**
	 * Uses 1024 extra rounds, so the digest is computed 1025 times in total.
	 */
	public String hash(String text, String salt) throws EncryptException{
		return hash(text, salt, 1024);
	}

	/**
	 * Depends only on the two constants, so every call returns the same value. The master salt
	 * enters the digest twice: once as raw bytes inside hash and once as this string. The string
	 * is built from the decoded bytes with the platform default charset.
	 */
	public String genSeed() throws EncryptException {
		String masterkey = null, salt = null;
		try {
			masterkey = new String(Base64.decodeBase64(MASTER_KEY));
			salt = new String(Base64.decodeBase64(MASTER_SALT));
		} catch (Exception e) {
			throw new EncryptException("decode base64 master key error:",e);
		}
		return hash(masterkey, salt, 1024);
	}
	
	
	public String hash(String plaintext, String salt, int iterations) throws EncryptException {
		
		byte[] bytes = null;
		try{
			MessageDigest digest = MessageDigest.getInstance(hashAlgorithm);
			digest.reset();

			// Mixed in ahead of the caller's salt, so equal text and salt give different results
			// under a different MASTER_SALT.
			byte[] saltBytes = Base64.decodeBase64(MASTER_SALT);

			digest.update(saltBytes);
			digest.update(salt.getBytes(encoding));
			digest.update(plaintext.getBytes(encoding));
			bytes = digest.digest();

			// Each round hashes only the previous 64-byte digest. With iterations 0 the first
			// digest is returned as is.
			for (int i = 0; i < iterations; i++) {
				digest.reset();
				bytes = digest.digest(bytes);
			}
			return Base64.encodeBase64String(bytes);
		}catch (NoSuchAlgorithmException e) {
			 throw new EncryptException( "Internal error: Can't find hash algorithm " +
			 hashAlgorithm ,e);
		}catch (UnsupportedEncodingException ex) {
			 throw new EncryptException( "Internal error: Can't find encoding for " +
			 encoding ,ex);
		} catch (Exception ex) {
			 throw new EncryptException( "Internal error: Can't find encoding for " +
			 encoding ,ex);
		}
	}

}
