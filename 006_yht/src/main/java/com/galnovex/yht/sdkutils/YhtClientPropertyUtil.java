/*
 * Resolves SDK configuration values from property files, and every public getter trims its result
 * and turns a blank into an empty string. getPropertyByKey asks PropertyUtil's default source
 * first and falls back to the sdk file, whose path comes from YHT_SDK_FILEPATH or from
 * outerPropertyName. Credential lookups first read a credential-file path from that configuration,
 * then read the requested key from the file it names.
 */
package com.galnovex.yht.sdkutils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Description:sdk配置工具类
 * </p>
 * 
 */
public class YhtClientPropertyUtil {
    private static Logger logger = LoggerFactory.getLogger(YhtClientPropertyUtil.class);
    private static String outerPropertyName = "sdk.properties";

    /**
     * A blank name is ignored and the previous file is kept, but getSdkProperty later overwrites
     * this field whenever YHT_SDK_FILEPATH is set.
     */
    public static void setOuterPropertyName(String outerPropertyName) {
        if (StringUtils.isNotBlank(outerPropertyName)) {
            YhtClientPropertyUtil.outerPropertyName = outerPropertyName;
        }
    }
    /**
     * 获取 baseSdk默认配置
     * AppSdk配置
     */
    private static String getSdkProperty(String key) {
    	// The environment variable takes precedence over the JVM system property of the same name.
    	String filePath = System.getenv("YHT_SDK_FILEPATH");
    	if(StringUtils.isBlank(filePath)) {
    		filePath = System.getProperty("YHT_SDK_FILEPATH");
    	}
    	if(StringUtils.isNotBlank(filePath)) {
    		outerPropertyName = filePath;
    	}
        return PropertyUtil.getPropertyByKeyInPath(key, outerPropertyName);
    }




    /**
     * yht.client.credential.path is tried before client.credential.path; any exception is logged
     * and yields null rather than an empty string.
     */
    public static String getInAuthFile(String key) {
        try{
            String path = YhtClientPropertyUtil.getPropertyByKey("yht.client.credential.path");
            if(StringUtils.isEmpty(path)) {
                logger.info("not found yht.client.credential.path in sdk.properties, will use client.credential.path");
                path = YhtClientPropertyUtil.getPropertyByKey("client.credential.path");
            }
            return YhtClientPropertyUtil.getPropertyByKeyInPath(key, path);
        }catch (Exception e){
            logger.error(e.getMessage(),e);
            return null;
        }
    }
    public static String getInOauthOrAuthFile(String key) {
        try{
            // The oauth2 file is searched first, and only a blank result there falls through to
            // the credential file.
            String path = YhtClientPropertyUtil.getSdkProperty("oauth2file.path");
            String value = YhtClientPropertyUtil.getPropertyByKeyInPath(key, path);
            if(StringUtils.isNotBlank(value)){
                return value;
            }
            return  getInAuthFile(key);
        }catch (Exception e){
            logger.error(e.getMessage(),e);
            return null;
        }
    }


    public static String getPropertyByKey(String key) {
        String value = PropertyUtil.getPropertyByKey(key);
        if(StringUtils.isBlank(value)) {
        	value = getSdkProperty(key);
        }
        return StringUtils.isBlank(value)?"":value.trim();
    }

    public static String getPropertyByKeyInPath(String key,String path) {
        String value = PropertyUtil.getPropertyByKeyInPath(key,path);
        return StringUtils.isBlank(value)?"":value.trim();
    }

    /**
     * A missing or unreadable file is logged and gives an empty Properties instead of an
     * exception.
     */
    public static Properties getProperties(String filePath){
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(new File(filePath))) {
            p.load(in);
        } catch (IOException e) {
            logger.error(e.getMessage(),e);
        }
        return p;
    }

}
