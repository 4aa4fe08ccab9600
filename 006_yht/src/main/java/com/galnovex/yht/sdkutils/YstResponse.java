package com.galnovex.yht.sdkutils;

import java.util.LinkedHashMap;

/**
 * YST组件http返回结果统一规范化
 * 
 */
public class YstResponse extends LinkedHashMap<String, Object> {
	public static final String STATE = "state";// 返回 state
	public static final String RESULT = "result";// 返回 result，success或错误描述
	public static final String TOTAL = "total"; // 返回结果 的查询total
	public static final String DETAILS = "details";// 返回结果 的 details

	public static final String STATE_SUCCESS = "200";
	public static final String RESULT_SUCCESS = "success";
	/**
	 * Total reported when a single details object is returned.
	 */
	public static final int TOTAL_ONE = 1;

	/**
	 * 错误 响应.
	 * 
	 * @param state
	 *            错误码
	 * @param result
	 *            错误描述
	 * @return this
	 */
	public YstResponse failed(String state, String result) {
		// Leaves any earlier total and details entries in place when a success response is later
		// marked failed.
		put(STATE, state);
		put(RESULT, result);
		return this;
	}

	/**
	 * 正确响应.
	 * 
	 * @return this
	 */
	private YstResponse success() {
		put(STATE, STATE_SUCCESS);
		put(RESULT, RESULT_SUCCESS);
		return this;
	}

	/**
	 * 正确响应.调用默认 success 与 total=1
	 * 
	 * @param details
	 *            返回结果
	 * @return this
	 */
	public YstResponse success(Object details) {
		// Sets state 200 and result success before filling in total and details.
		success();
		put(TOTAL, TOTAL_ONE);
		put(DETAILS, details);
		return this;
	}

	/**
	 * 正确响应.调用默认 success
	 * 
	 * @param details
	 *            返回结果
	 * @param total
	 *            查询total
	 * @return this
	 */
	public YstResponse success(Object details, int total) {
		success();
		put(TOTAL, total);
		put(DETAILS, details);
		return this;
	}

}
