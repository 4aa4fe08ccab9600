/*
 * Sends signed HTTP requests: each entry point gets a SignEntity from SignMake.signEntity, puts
 * its signature in a sign header with version and other headers, and calls HttpTookit with the
 * signed URL. Map parameters pass through getNoNullParam, so blank values are neither signed nor
 * sent. Every request except DELETE also carries sysid and a locale; the locale comes from a
 * context class found by reflection at class load and is null when that class is absent. DELETE
 * sends the signature also as YYCtoken.
 */
package com.galnovex.yht.sdkutils.sign;

import com.galnovex.yht.sdkutils.HttpTookit;
import com.galnovex.yht.sdkutils.RestAPIUtils;
import com.galnovex.yht.sdkutils.StringUtils;
import com.galnovex.yht.sdkutils.YhtClientPropertyUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignUtils {
    //sdk version
    public static final String SDK_VERSION = "0.4.3-SNAPSHOT";

    public static final String HEADER_VERSION = "sdkversion";
    public static final String HEADER_LOCALE = "locale";
    private static final String HEADER_EXTERNAL = "external";
    public static final String SIGNPOST = "POST";
    public static final String SIGNGET = "GET";
    public static final String SIGNDELETE = "DELETE";
    //默认的sysid
    public static String defaultSysId = YhtClientPropertyUtil.getPropertyByKey("sysid");
    private static Properties properties;

    private final static Logger logger = LoggerFactory.getLogger(SignUtils.class);

    private static Method getLocaleMethod = null;

    static {
        try {
            // A missing class or method is ignored, leaving getLocaleMethod null so getLocale
            // returns null.
            Class<?> threadClazz = Class.forName("com.galnovex.iuap.context.InvocationInfoProxy");
            getLocaleMethod = threadClazz.getDeclaredMethod("getLocale");
        } catch (Exception e) {
        }
    }

    public static String getLocale() {
        if (getLocaleMethod == null) {
            return null;
        }
        try {
            // Invoked with a null target, so getLocale must be static; any failure or non-String
            // result ends in null.
            Object obj = getLocaleMethod.invoke(null);
            if (obj == null) {
                return null;
            } else {
                return (String) obj;
            }
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 处理请求的参数，去掉value为空的参数
     * 
     * @param params
     * @return
     */
    public static Map<String, String> getNoNullParam(Map<String, String> params) {

        // Null stays null; otherwise blank values are dropped into a new HashMap, so the caller's
        // insertion order is lost.
        if (params == null) {
            return null;
        }
        Map<String, String> newparams = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (StringUtils.isNotBlank(entry.getValue())) {
                newparams.put(entry.getKey(), entry.getValue());
            }
        }
        return newparams;

    }

    /**
     * post请求，参数为map类型
     * @param url
     *            requesturi
     * @param params
     * @return
     */
    public static String signAndPost(String url, Map<String, String> params) {
        return signAndPost(url, params, false);
    }

    /**
     * post请求，参数为map类型,可以控制是否外部请求
     * @param url
     * @param params
     * @param isExternal 是否是外部请求
     * @return
     */
    public static String signAndPost(String url, Map<String, String> params, boolean isExternal) {
        // originalSignPost filters again; the second pass finds nothing left to drop.
        params = getNoNullParam(params);
        return originalSignPost(url, params, isExternal);
    }

    /**
     * post请求，参数为json类型
     * @param url
     * @param jsonStr
     * @return
     */
    public static String signAndPost(String url, String jsonStr) {
        return signAndPost(url,jsonStr,false);
    }

    /**
     * post请求，参数为json类型，可以控制是否外部请求
     * @param url
     * @param jsonStr
     * @param isExternal 是否是外部请求
     * @return
     */
    public static String signAndPost(String url, String jsonStr, boolean isExternal) {
        // The JSON body is passed to SignMake with the URL, unlike the map forms, which pass a
        // method name.
        return originalSignPost(url,jsonStr,isExternal);
    }


    /**
     *get请求
     * @param url
     * @return
     */
    public static String signAndGet(String url) {
        return signAndGet(url, false);
    }

    /**
     *get请求，可以控制是否外部请求
     * @param url
     * @param isExternal 是否是外部请求
     * @return
     */
    public static String signAndGet(String url, boolean isExternal) {
        return originalSignGet(url, isExternal);
    }

    /**
     *delete请求
     * @param url
     * @param params
     * @return
     */
    public static String signAndDelete(String url, Map<String, String> params) {
        return signAndDelete(url, params, false);
    }

    /**
     *delete请求，可以控制是否外部请求
     * @param url
     * @param params
     * @param isExternal 是否是外部请求
     * @return
     */
    public static String signAndDelete(String url, Map<String, String> params, boolean isExternal) {
        params = getNoNullParam(params);
        return originalSignDelete(url, params, isExternal);
    }

    /**
     * No parameters are signed for GET; anything to sign must already be in the URL.
     */
    private static String originalSignGet(String url, boolean isExternal) {
        SignEntity signEntity = SignMake.signEntity(url, null, SignMake.SIGNGET);
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("sign", signEntity.getSign());
        headers.put("sysid", defaultSysId);
        if(isExternal)  headers.put(HEADER_EXTERNAL, "EXTERNAL");
        // getLocale may return null, so this header value can be null.
        headers.put(SignUtils.HEADER_LOCALE,getLocale());
        headers.put(SignUtils.HEADER_VERSION, SDK_VERSION);
        // SignMake signs the URL already encoded, so encoding it again here leaves the signed form as it is.
        return HttpTookit.doGet(RestAPIUtils.encode(signEntity.getSignURL(), "utf-8"), null, headers);
    }

    /**
     * The JSON string is sent as it is, without the blank filtering used for maps.
     */
    private static String originalSignPost(String url, String jsonStr, boolean isExternal) {
        SignEntity signEntity = SignMake.signEntity(url,jsonStr);
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("sign", signEntity.getSign());
        headers.put("sysid", defaultSysId);
        if(isExternal)  headers.put(HEADER_EXTERNAL, "EXTERNAL");
        headers.put(SignUtils.HEADER_LOCALE,getLocale());
        headers.put(SignUtils.HEADER_VERSION, SDK_VERSION);
        return HttpTookit.doPostWithJson(signEntity.getSignURL(), jsonStr, headers);
    }

    private static String originalSignPost(String url, Map<String, String> params, boolean isExternal) {
        params = getNoNullParam(params);
        SignEntity signEntity = SignMake.signEntity(url, params, SignMake.SIGNPOST);
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("sign", signEntity.getSign());
        headers.put("sysid", defaultSysId);
        if(isExternal)  headers.put(HEADER_EXTERNAL, "EXTERNAL");
        headers.put(SignUtils.HEADER_LOCALE,getLocale());
        headers.put(SignUtils.HEADER_VERSION, SDK_VERSION);
        return HttpTookit.doPost(signEntity.getSignURL(), params, headers);
    }

    /**
     * Unlike the others, this sends no sysid or locale header.
     */
    private static String originalSignDelete(String url, Map<String, String> params, boolean isExternal) {
        SignEntity signEntity = SignMake.signEntity(url, params, SignMake.SIGNDELETE);
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("sign", signEntity.getSign());
        headers.put("YYCtoken", signEntity.getSign());
        if(isExternal)  headers.put(HEADER_EXTERNAL, "EXTERNAL");
        headers.put(SignUtils.HEADER_VERSION, SDK_VERSION);
        return HttpTookit.doDelete(RestAPIUtils.encode(signEntity.getSignURL(), "utf-8"), params, headers);

    }

    /**
     * Looks for the path under yht.client.credential.path first, then client.credential.path; an
     * IOException is only logged.
     */
    private static void loadProperties() {
        try {
            String path = YhtClientPropertyUtil.getPropertyByKey("yht.client.credential.path");
            if(StringUtils.isEmpty(path))
            {
                logger.info("not found yht.client.credential.path in sdk.properties, will use client.credential.path");
                path = YhtClientPropertyUtil.getPropertyByKey("client.credential.path");
            }
            loadFiles(path);
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * A classpath resource is preferred, then a file at the resolved path; once properties is set,
     * later calls skip loading, and the lock on SignMake.class keeps two threads from loading at
     * once.
     */
    private static void loadFiles(String path) throws IOException {
        InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(path);
        path = CasClientSignFactory.getRealCredientialPath(path);
        if (null == properties) {
            synchronized (SignMake.class) {
                if (null == properties) {
                    FileInputStream in = null;
                    try {
                        // Assigned before loading, so other threads may see it before load
                        // finishes.
                        properties = new Properties();
                        if (is != null) {
                            properties.load(is);
                        } else {
                            in = new FileInputStream(path);
                            properties.load(in);
                        }
                    } finally {
                        if (in != null)
                            in.close();
                        if (is != null)
                            is.close();
                    }
                }
            }

        }
    }
    /**
     *get请求stream
     * @param url
     * @return
     */
    public static byte[] signAndGetStream(String url) {
        // Same signing and headers as the GET path, without the external flag, and the body comes
        // back as bytes.
        SignEntity signEntity = SignMake.signEntity(url, null, SignMake.SIGNGET);
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("sign", signEntity.getSign());
        headers.put("sysid", defaultSysId);
        headers.put(SignUtils.HEADER_LOCALE,getLocale());
        headers.put(SignUtils.HEADER_VERSION, SDK_VERSION);
        return HttpTookit.doGetStream(RestAPIUtils.encode(signEntity.getSignURL(), "utf-8"), null, headers,"UTF-8");
    }


}
