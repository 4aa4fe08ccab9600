package com.galnovex.yht.binary;

/**
 * Hex under the SDK's package name; commons-codec does the coding.
 */
public class Hex {

	/**
	 * Lower case, two characters per byte: {0x0F, 0xA0} gives "0fa0".
	 */
	public static String encodeHexString(byte[] data) {
		return org.apache.commons.codec.binary.Hex.encodeHexString(data);
	}
}
