package com.galnovex.yht.binary;

/**
 * Base64 under the SDK's package name; commons-codec does the coding.
 */
public class Base64 {

	/**
	 * Characters outside the Base64 alphabet are skipped, not rejected.
	 */
	public static byte[] decodeBase64(String base64String) {
		return org.apache.commons.codec.binary.Base64.decodeBase64(base64String);
	}

	/**
	 * One line with no line breaks.
	 */
	public static String encodeBase64String(byte[] binaryData) {
		return org.apache.commons.codec.binary.Base64.encodeBase64String(binaryData);
	}
}
