package com.galnovex.yht.sdkutils;

import java.util.regex.Pattern;

/**
 * Format checks on the fields of an enterprise. Codes are digits; lists are comma-separated codes.
 * Each check returns false for null.
 */
public class EnterInfoCheck {
	/**
	 * 1 to 10 digits only; leading zeros are allowed.
	 */
	private static final Pattern CODE = Pattern.compile("^[0-9]{1,10}$");
	/**
	 * Each code is 1 to 20 letters or digits. Spaces and empty entries fail, so "a,,b" and "a, b"
	 * are refused.
	 */
	private static final Pattern CODES = Pattern.compile("^[0-9A-Za-z]{1,20}(,[0-9A-Za-z]{1,20})*$");
	private static final Pattern TAX = Pattern.compile("^[0-9A-Za-z]{15,20}$");

	/** Enterprise type code. */
	public static boolean isType(String str) {
		return matches(CODE, str);
	}

	/** An address of at most 200 characters. */
	public static boolean isAddress(String str) {
		// The empty string passes. Length counts UTF-16 chars.
		return str != null && str.length() <= 200;
	}

	/** Trade codes, comma-separated. */
	public static boolean isTrade(String str) {
		return matches(CODES, str);
	}

	/** Enterprise scale code. */
	public static boolean isScale(String str) {
		return matches(CODE, str);
	}

	/** A tax number or unified social credit code: 15 to 20 letters and digits. */
	public static boolean isBusinessTax(String str) {
		return matches(TAX, str);
	}

	/** Invoice type codes, comma-separated. */
	public static boolean isInvoiceTypes(String str) {
		return matches(CODES, str);
	}

	/** "true" or "false". */
	public static boolean isbooleanString(String str) {
		// Case-sensitive: "True" fails.
		return "true".equals(str) || "false".equals(str);
	}

	private static boolean matches(Pattern pattern, String str) {
		return str != null && pattern.matcher(str).matches();
	}
}
