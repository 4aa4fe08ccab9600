package com.galnovex.uap.msg.utils;

import com.galnovex.yht.sdkutils.YhtClientPropertyUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 消息中心sdk配置工具类: the outer settings as 006_yht's YhtClientPropertyUtil reads them (a system
 * property, application.properties, then sdk.properties on the classpath), and the defaults that ship
 * inside this jar (msgsdk-default.properties). Both are read on every call.
 */
public class SdkPropertyUtil {
	private static Logger logger = LoggerFactory.getLogger(SdkPropertyUtil.class);
	private static final String INNER_PROPERTY_NAME = "msgsdk-default.properties";

	/**
	 * 获取外部配置; a missing key gives "".
	 */
	public static String getPropertyByKey(String key) {
		return YhtClientPropertyUtil.getPropertyByKey(key);
	}

	/**
	 * 获取jar内的默认配置, which the outer settings override when they hold the key.
	 */
	public static String getInnerPropertyByKey(String key) {
		// Outer settings come first; the jar's defaults are only read when they are blank.
		String value = getPropertyByKey(key);
		// A value of only whitespace counts as missing.
		if (StringUtils.isBlank(value)) {
			Properties p = new Properties();
			// The defaults file is loaded again on every call, not cached.
			try (InputStream in = SdkPropertyUtil.class.getClassLoader().getResourceAsStream(INNER_PROPERTY_NAME)) {
				p.load(in);
			} catch (IOException e) {
				logger.error(e.getMessage(), e);
			}
			value = p.getProperty(key);
		}
		// Never null: "" when both sources lack the key, otherwise the value trimmed.
		return StringUtils.isBlank(value) ? "" : value.trim();
	}
}
