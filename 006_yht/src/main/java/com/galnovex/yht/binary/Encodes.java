/*
 * Builds a hexadecimal string from a byte array by handing it to Hex.encodeHexString.
 */
package com.galnovex.yht.binary;

public class Encodes {
	public static String encodeHex(byte[] input) {
        return Hex.encodeHexString(input);
    }
}
