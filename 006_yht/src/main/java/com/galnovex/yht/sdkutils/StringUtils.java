/*
 * Wraps the commons-lang emptiness checks and the commons-codec UTF-8 encoding behind one class;
 * PropertyUtil uses isBlank from here.
 */
package com.galnovex.yht.sdkutils;

/**
 * String checks under the SDK's package name; commons-lang and commons-codec do the work.
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return org.apache.commons.lang.StringUtils.isEmpty(str);
	}

	public static boolean isNotEmpty(String str) {
		return org.apache.commons.lang.StringUtils.isNotEmpty(str);
	}

	/**
	 * Unlike isEmpty, this is also true for whitespace-only text such as " ", as well as for null.
	 */
	public static boolean isBlank(String str) {
		return org.apache.commons.lang.StringUtils.isBlank(str);
	}

	public static boolean isNotBlank(String str) {
		return org.apache.commons.lang.StringUtils.isNotBlank(str);
	}

	public static byte[] getBytesUtf8(String str) {
		return org.apache.commons.codec.binary.StringUtils.getBytesUtf8(str);
	}
}
