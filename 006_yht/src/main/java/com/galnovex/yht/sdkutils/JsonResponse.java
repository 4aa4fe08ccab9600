package com.galnovex.yht.sdkutils;

import java.util.LinkedHashMap;

/**
 * The SDK's JSON answer, serialised as a map: {"status":1,...} on success, {"status":0,"msg":"..."}
 * on failure.
 */
public class JsonResponse extends LinkedHashMap<String, Object> {
	public static final String STATUS = "status";
	public static final String MSG = "msg";
	public static final int STATUS_FAILED = 0;

	/**
	 * Returns this, so a handler can build and return the failure in one expression. A later put
	 * with the same key replaces the earlier value.
	 */
	public JsonResponse failed(String msg) {
		put(STATUS, STATUS_FAILED);
		put(MSG, msg);
		return this;
	}
}
