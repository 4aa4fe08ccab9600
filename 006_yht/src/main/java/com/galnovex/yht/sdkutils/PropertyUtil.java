package com.galnovex.yht.sdkutils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads settings: the general configuration (system properties, then application.properties on the
 * classpath) and single properties files named by a path on disk or on the classpath.
 */
public class PropertyUtil {
	private static Logger logger = LoggerFactory.getLogger(PropertyUtil.class);
	private static final String APPLICATION_PROPERTIES = "application.properties";

	/**
	 * A system property wins over application.properties; null when neither has the key.
	 */
	public static String getPropertyByKey(String key) {
		String value = System.getProperty(key);
		// A blank system property counts as unset, so -Dkey= falls through to
		// application.properties instead of hiding it.
		if (StringUtils.isBlank(value)) {
			value = getPropertyByKeyInPath(key, APPLICATION_PROPERTIES);
		}
		return value;
	}

	/**
	 * The path is tried as a file first, then as a classpath resource. Null when the path is blank,
	 * cannot be read or lacks the key.
	 */
	public static String getPropertyByKeyInPath(String key, String path) {
		if (StringUtils.isBlank(path)) {
			return null;
		}
		File file = new File(path);
		// An existing regular file wins over a classpath resource with the same name. A directory
		// or a missing path is looked up on the classpath.
		try (InputStream in = file.isFile() ? new FileInputStream(file)
				: Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
			// getResourceAsStream gives null for a missing resource. try-with-resources skips
			// close on a null resource, so this check is enough.
			if (in == null) {
				return null;
			}
			Properties p = new Properties();
			p.load(in);
			return p.getProperty(key);
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
			return null;
		}
	}
}
