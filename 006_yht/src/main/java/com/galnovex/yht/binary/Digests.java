/*
 * Thin static wrappers that pass strings or bytes straight to commons-codec DigestUtils and return
 * lower-case hex MD5, SHA-1 or SHA-256; the String overloads digest the text's UTF-8 bytes.
 */
package com.galnovex.yht.binary;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Hex digests under the SDK's package name; commons-codec computes them.
 */
public class Digests {

	public static String md5Hex(String data) {
		return DigestUtils.md5Hex(data);
	}

	public static String md5Hex(byte[] data) {
		return DigestUtils.md5Hex(data);
	}

	public static String sha1Hex(String data) {
		return DigestUtils.sha1Hex(data);
	}

	public static String sha1Hex(byte[] data) {
		return DigestUtils.sha1Hex(data);
	}

	public static String sha256Hex(byte[] data) {
		return DigestUtils.sha256Hex(data);
	}
}
