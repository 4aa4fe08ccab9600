package com.galnovex.yht.sdkutils;

import java.util.regex.Pattern;

/**
 * Format checks on ids and contacts. Each check returns false for null.
 */
public class Validate {
	/**
	 * Each dash is optional on its own, so a UUID missing only some of its dashes also passes.
	 */
	private static final Pattern UUID = Pattern
			.compile("^[0-9a-fA-F]{8}-?[0-9a-fA-F]{4}-?[0-9a-fA-F]{4}-?[0-9a-fA-F]{4}-?[0-9a-fA-F]{12}$");
	private static final Pattern MOBILE = Pattern.compile("^1[0-9]{10}$");
	/**
	 * \w takes letters, digits and underscore. The domain must hold at least one dot, so
	 * "a@localhost" fails.
	 */
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	/**
	 * find() means one character in this range is enough, anywhere in the text.
	 */
	private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

	/** A UUID, with or without its dashes. */
	public static boolean isUUID(String str) {
		return str != null && UUID.matcher(str).matches();
	}

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean isMobile(String str) {
		return str != null && MOBILE.matcher(str).matches();
	}

	public static boolean isEmail(String str) {
		return str != null && EMAIL.matcher(str).matches();
	}

	/** True when the text holds at least one Chinese character. */
	public static boolean isExistChinese(String str) {
		return str != null && CHINESE.matcher(str).find();
	}
}
