package com.galnovex.uap.msg.utils;

/**
 * 消息中心配置工具类: reads the same files as SdkPropertyUtil.
 */
public class MsgPropertyUtil {

	/**
	 * Both methods delegate, so they give exactly what SdkPropertyUtil gives.
	 */
	public static String getPropertyByKey(String key) {
		return SdkPropertyUtil.getPropertyByKey(key);
	}

	public static String getInnerPropertyByKey(String key) {
		return SdkPropertyUtil.getInnerPropertyByKey(key);
	}
}
