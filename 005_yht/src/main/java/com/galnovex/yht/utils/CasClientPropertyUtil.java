/*
 * Looks up configuration values, first in a properties file loaded once from the classpath and
 * then through PropertyUtil, and returns the value trimmed or an empty string. The resource name
 * defaults to sdk.properties. It can be replaced through setOuterPropertyName, or by the
 * YHT_SDK_FILEPATH environment variable or system property, which win over it. getProperties
 * separately reads any properties file from disk.
 */
package com.galnovex.yht.utils;

import com.galnovex.iuap.utils.PropertyUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CasClientPropertyUtil {
	
	private static Logger logger = LoggerFactory.getLogger(CasClientPropertyUtil.class);
	private static Properties outerprop = null;
	private static String outerPropertyName = "sdk.properties";
	/**
	 * A blank name is ignored. Once the first lookup has loaded and cached the file, a new name
	 * has no effect.
	 */
	public static void setOuterPropertyName(String outerPropertyName) {
		if(StringUtils.isNoneBlank(outerPropertyName))
			CasClientPropertyUtil.outerPropertyName = outerPropertyName;
	}
	
	/**
	 * Loads only on first use. The environment variable takes precedence over the system property.
	 * The value is read as a classpath resource name, not a disk path, and a missing resource
	 * leaves the cached Properties empty.
	 */
	private static void initOuterProperty(){
		if(outerprop == null){
			String filePath = System.getenv("YHT_SDK_FILEPATH");
			if(StringUtils.isBlank(filePath))
				filePath = System.getProperty("YHT_SDK_FILEPATH");
			 
			if(StringUtils.isNoneBlank(filePath)){
				outerPropertyName  = filePath;
			} 
						
			outerprop = new Properties();  
			try (InputStream  in = Thread.currentThread().getContextClassLoader().getResourceAsStream(outerPropertyName)) {
				// the properties file is optional on the classpath
				if (in != null)
					outerprop.load(in);
			} catch (IOException e) {
				logger.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * A blank value in the file falls back to PropertyUtil. For example, "  x " returns "x", and a
	 * key set in neither source returns "".
	 */
	public static String getPropertyByKey(String key) {
		initOuterProperty();
		String value = outerprop.getProperty(key);
		if(StringUtils.isBlank(value))
			value = PropertyUtil.getPropertyByKey(key);
		return StringUtils.isBlank(value) ? "" : value.trim();
	}
	
	/**
	 * On a read failure the error is logged and an empty or partly loaded Properties is returned.
	 */
	public static Properties getProperties(String filePath) {
		Properties p = new Properties();

		try (InputStream in = new FileInputStream(new File(filePath))) {
			p.load(in);
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
		}
		return p;
	}
	
}
