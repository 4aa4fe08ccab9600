package com.galnovex.yht.web.cas.util;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * Digests under the SSO client's package name; commons-codec computes them.
 */
public class Digests {

	/**
	 * Always 20 bytes, whatever the input length.
	 */
	public static byte[] sha1(byte[] data) {
		return DigestUtils.sha1(data);
	}
}
