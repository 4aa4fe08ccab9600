package com.galnovex.uap.msg.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 消息中心sdk配置工具类: the outer settings file sdk.properties on the classpath, and the defaults
 * that ship inside this jar (msgsdk-default.properties). Both are read on every call.
 */
public class SdkPropertyUtil {
	private static Logger logger = LoggerFactory.getLogger(SdkPropertyUtil.class);
	private static final String OUTER_PROPERTY_NAME = "sdk.properties";
	private static final String INNER_PROPERTY_NAME = "msgsdk-default.properties";

	/**
	 * 获取外部配置文件中的配置; a missing key gives "".
	 */
	public static String getPropertyByKey(String key) {
		String value = load(OUTER_PROPERTY_NAME).getProperty(key);
		return StringUtils.isBlank(value) ? "" : value.trim();
	}

	/**
	 * 获取jar内的默认配置, which the outer settings file overrides when it holds the key.
	 */
	public static String getInnerPropertyByKey(String key) {
		String value = getPropertyByKey(key);
		if (StringUtils.isBlank(value)) {
			value = load(INNER_PROPERTY_NAME).getProperty(key);
		}
		return StringUtils.isBlank(value) ? "" : value.trim();
	}

	private static Properties load(String name) {
		Properties p = new Properties();
		try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(name)) {
			if (in != null)
				p.load(in);
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
		}
		return p;
	}
}
