package com.galnovex.yht.sdkutils;

import javax.servlet.http.Cookie;

public class CookieUtil {

	/**
	 * The value of the first cookie with that name, or null when there is none (or no cookies).
	 */
	public static String findCookieValue(Cookie[] cookies, String name) {
		if (cookies == null) {
			return null;
		}
		for (Cookie cookie : cookies) {
			// Names compare case-sensitively. With duplicate names, the first in the array wins.
			if (cookie.getName().equals(name)) {
				return cookie.getValue();
			}
		}
		return null;
	}
}
