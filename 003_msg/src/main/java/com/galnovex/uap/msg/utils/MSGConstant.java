/*
 * Holds the property key naming the message template server.
 */
package com.galnovex.uap.msg.utils;

public class MSGConstant {
	/**
	 * 模板服务器配置键
	 */
	public static String MSGTEMPLATESERVER="msgcenter.template.server";
}
