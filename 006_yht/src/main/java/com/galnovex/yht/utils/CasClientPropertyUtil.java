/*
 * Static facade whose methods all delegate directly to YhtClientPropertyUtil; setOuterPropertyName
 * forwards only non-blank names, so blank input leaves the current setting unchanged.
 */
package com.galnovex.yht.utils;

import com.galnovex.yht.sdkutils.StringUtils;
import com.galnovex.yht.sdkutils.YhtClientPropertyUtil;

import java.util.Properties;

public class CasClientPropertyUtil {
	
	/**
	 * 设置本地配置文件名称
	 * 
	 * @param outerPropertyName  本地配置文件名称
	 */
	public static void setOuterPropertyName(String outerPropertyName){
		if(StringUtils.isNotBlank(outerPropertyName))
			YhtClientPropertyUtil.setOuterPropertyName(outerPropertyName);
	}
	
    /**
     * 获取属性配置信息
     */
	public static String getPropertyByKey(String key){
		return YhtClientPropertyUtil.getPropertyByKey(key);
	}

	/**
	 * 读取特定的Properties配置文件信息
	 * 
	 * @param path 配置文件地址
	 */
	public static Properties getProperties(String path){
		return YhtClientPropertyUtil.getProperties(path);
	}
}
