package com.galnovex.yht.ex.sdk;

import com.galnovex.yht.binary.Digests;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * JSON and digest helpers the centres of this package share.
 */
public class SDKUtils {

	/**
	 * Gson is thread-safe, so one shared instance serves every caller.
	 */
	public static final Gson gson = new Gson();

	public static String getJsonStr(Map<String, Object> params) {
		return gson.toJson(params);
	}

	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}

	/** Hex MD5 of the UTF-8 text. */
	public static String encodeUsingMD5(String str) {
		// A null str throws NullPointerException.
		return Digests.md5Hex(str.getBytes(StandardCharsets.UTF_8));
	}

	/** Hex SHA-1 of the UTF-8 text. */
	public static String encodeUsingSHA(String str) {
		return Digests.sha1Hex(str.getBytes(StandardCharsets.UTF_8));
	}
}
