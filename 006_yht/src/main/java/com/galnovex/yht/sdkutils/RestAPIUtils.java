package com.galnovex.yht.sdkutils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL helpers for REST calls.
 */
public class RestAPIUtils {

	private static final String URL_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
			+ "-._~:/?#[]@!$&'()*+,;=%";

	/**
	 * Percent-encodes, in the given charset, the characters a URL may not hold as they are (spaces,
	 * non-ASCII, quotes and the like) and leaves the rest, so an already encoded URL comes back
	 * unchanged. Example: "/u?name=张 三" gives "/u?name=%E5%BC%A0%20%E4%B8%89".
	 */
	public static String encode(String url, String charset) {
		if (url == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		// Steps by code point, so a character outside the BMP is encoded as one UTF-8 sequence and
		// not as two broken surrogate halves.
		for (int i = 0; i < url.length(); i = url.offsetByCodePoints(i, 1)) {
			String c = new String(Character.toChars(url.codePointAt(i)));
			if (URL_CHARS.contains(c)) {
				sb.append(c);
			} else {
				try {
					// URLEncoder writes a space as '+', which a path reads as a literal plus. %20
					// means a space in both path and query.
					sb.append(URLEncoder.encode(c, charset).replace("+", "%20"));
				} catch (UnsupportedEncodingException e) {
					// An unknown charset name surfaces as an unchecked exception.
					throw new IllegalArgumentException(e);
				}
			}
		}
		return sb.toString();
	}
}
