/*
 * Sends GET, POST and DELETE requests signed either through AuthSDKClient or through SignMake,
 * choosing on each call by whether the auth file has a non-blank apikey. Each public entry point
 * filters its parameters, then hands off to developerSign or to the originalSign method for the
 * same request type. The original signers add sign, sysid, an optional external flag, locale and
 * sdkversion headers, with the locale taken from a reflective lookup that the constructor sets up.
 * Between calls the only shared state is the static constants, defaultSysId and that locale
 * handle.
 */
package com.galnovex.yht.ex.sign;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import com.galnovex.cloud.auth.sdk.client.AuthSDKClient;
import com.galnovex.cloud.auth.sdk.client.utils.http.HttpResult;
import com.galnovex.yht.sdkutils.HttpTookit;
import com.galnovex.yht.sdkutils.RestAPIUtils;
import com.galnovex.yht.sdkutils.StringUtils;
import com.galnovex.yht.sdkutils.YhtClientPropertyUtil;
import com.galnovex.yht.sdkutils.sign.CasClientSignFactory;
import com.galnovex.yht.sdkutils.sign.SignEntity;
import com.galnovex.yht.sdkutils.sign.SignMake;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Same request paths as AppSignUtils, but developer credentials come from
 * YhtClientPropertyUtil.getInAuthFile on every call. The properties field and loadProperties are
 * never used.
 */
public class SignUtils {
	
	/**
	 * 客户端sdk版本号
	 */
	public static final String SDK_VERSION = "0.4-SNAPSHOT";
		
	/**
	 * Sent with SDK_VERSION on every request built by the originalSign methods.
	 */
	public static final String HEADER_VERSION = "sdkversion";
	
	/**
	 * Carries getLocale's value on the original GET and POST requests; the DELETE signer leaves it
	 * out.
	 */
	public static final String HEADER_LOCALE = "locale";
	
	/**
	 * Set to EXTERNAL only when isExternal is true; the flag matters on the developer path only
	 * after a fallback.
	 */
	private static final String HEADER_EXTERNAL = "external";
	
	/**
	 * Type tags compared with equals in developerSign; a value other than GET or POST is handled
	 * as DELETE, both when sending and when falling back.
	 */
	public static final String SIGNPOST = "POST";
	public static final String SIGNGET = "GET";
	public static final String SIGNDELETE = "DELETE";

	/**
	 * Read once at class initialisation from the sysid key; it is public and mutable, and the
	 * original GET and POST signers send it as the sysid header.
	 */
	public static String defaultSysId = YhtClientPropertyUtil.getPropertyByKey("sysid");
			
	private static Properties properties;
	
	private static final Logger logger = LoggerFactory.getLogger(SignUtils.class);
	
	/**
	 * Static handle that any instance's constructor fills in; until an instance exists, getLocale
	 * returns null.
	 */
	private static Method getLocaleMethod = null;
    
	/**
	 * Finds a getLocale method on a class loaded by name; a missing class or method is silently
	 * ignored and leaves the handle unchanged.
	 */
	public SignUtils() {
		try {
			Class<?> threadClazz = Class
					.forName("com.galnovex.iuap.context.InvocationInfoProxy");
			getLocaleMethod = threadClazz.getDeclaredMethod("getLocale");
		} catch (Exception e) {

		}
	}
	
    /**
     * Calls the method without a target, as for a static method; null, a non-String result or any
     * exception all come back as null.
     */
    public static String getLocale() {
    	if (getLocaleMethod == null) {
    		return null;
    	}
		try {
			Object obj = getLocaleMethod.invoke(null);
			if (obj == null) {
				return null;
			}
			return (String) obj;
		} catch (Exception e) {
			return null;
		}
    }
	
	/**
	 * 只get不为null的参数发生请求
	 * @param params
	 * @return
	 */
	public static Map<String, String> getNoNullParam(Map<String, String> params){
		// A null map is passed through as null, which the signers treat as no parameters.
		if(params == null){
			return null;
		}
		Map<String, String> newparams = new HashMap<String, String>();
		for(Map.Entry<String, String> entry:params.entrySet()){
			// Blank values are dropped as well as nulls: {a=1, b=null, c=" "} becomes {a=1}; the
			// result is a new HashMap, so the caller's order is not kept.
			if(StringUtils.isNotBlank(entry.getValue())){
				newparams.put(entry.getKey(), entry.getValue());
			}
		}
		return newparams;
	}

	public static String signAndPost(String url, Map<String, String> params) {
		return signAndPost(url, params, false);
	}
	
	/**
	 * A blank or missing apikey sends through SignMake with form parameters; otherwise
	 * developerSign sends them as a form body.
	 */
	public static String signAndPost(String url, Map<String, String> params,boolean isExternal) {
		params = getNoNullParam(params);
		if(StringUtils.isBlank(YhtClientPropertyUtil.getInAuthFile("apikey"))) {
			return originalSignPost(url, params, isExternal);
		} else {
			return developerSign(url, null, params, SIGNPOST, isExternal);
		}
	}

	public static String signAndPost(String url, String jsonStr) {
		return signAndPost(url, jsonStr, false);
	}
	
	/**
	 * The JSON string is not filtered; apikey alone decides between the two paths.
	 */
	public static String signAndPost(String url, String jsonStr,boolean isExternal) {
		if(StringUtils.isBlank(YhtClientPropertyUtil.getInAuthFile("apikey"))) {
			return originalSignPost(url, jsonStr, isExternal);
		} else {
			return developerSign(url, jsonStr, null, SIGNPOST, isExternal);
		}
	}

	public static String signAndGet(String url) {
		return signAndGet(url, false);
	}
	
	/**
	 * No parameter map is taken, so any query has to be in url already.
	 */
	public static String signAndGet(String url,boolean isExternal) {
		if(StringUtils.isBlank(YhtClientPropertyUtil.getInAuthFile("apikey"))) {
			return originalSignGet(url,isExternal);
		} else {
		return developerSign(url, null, null, SIGNGET, isExternal);
		}
	}
    


	public static String signAndDelete(String url, Map<String, String> params) {
		return signAndDelete(url, params, false);
	}
	
	/**
	 * The developer path appends the filtered parameters to the URL, while the original path
	 * passes them to HttpTookit.doDelete.
	 */
	public static String signAndDelete(String url, Map<String, String> params,boolean isExternal) {
		params = getNoNullParam(params);
		if(StringUtils.isBlank(YhtClientPropertyUtil.getInAuthFile("apikey"))) {
			return originalSignDelete(url, params,isExternal);
		} else {
			return developerSign(url, null, params, SIGNDELETE, isExternal);
		}
	}
    
	
	private static String originalSignGet(String url,boolean isExternal) {
        // The request goes to the signed URL from SignMake, encoded as UTF-8, and not to url
        // itself.
        SignEntity signEntity = SignMake.signEntity(url,null, SignMake.SIGNGET);
        // Insertion order of the headers is kept: sign, sysid, optional external, locale,
        // sdkversion.
        Map<String, String> headers = new LinkedHashMap<String, String>();
        headers.put("sign", signEntity.getSign());
        headers.put("sysid", defaultSysId);
        if (isExternal) {
        	headers.put(HEADER_EXTERNAL, "EXTERNAL");
        }
        headers.put(HEADER_LOCALE, getLocale());
        headers.put(HEADER_VERSION,SDK_VERSION);
        return HttpTookit.doGet(RestAPIUtils.encode(signEntity.getSignURL(),"utf-8"),null, headers);
    }
	
	private static String originalSignPost(String url, String jsonStr,boolean isExternal) {
        // Signs the JSON body; the signed URL is sent as is, without the encoding applied for GET
        // and DELETE.
        SignEntity signEntity = SignMake.signEntity(url, jsonStr);
        Map<String, String> headers = new LinkedHashMap<String, String>();
        headers.put("sign", signEntity.getSign());
        headers.put("sysid", defaultSysId);
        if (isExternal) {
        	headers.put(HEADER_EXTERNAL, "EXTERNAL");
        }
        headers.put(HEADER_LOCALE, getLocale());
        headers.put(HEADER_VERSION,SDK_VERSION);
        return HttpTookit.doPostWithJson(signEntity.getSignURL(), jsonStr, headers);
    }
	
	private static String originalSignPost(String url, Map<String, String> params,boolean isExternal) {
		// Filters again, so this overload drops blank values even when it is reached from the
		// fallback.
		params = getNoNullParam(params);

        SignEntity signEntity = SignMake.signEntity(url, params, SignMake.SIGNPOST);
        Map<String, String> headers = new LinkedHashMap<String, String>();
        headers.put("sign", signEntity.getSign());
        headers.put("sysid", defaultSysId);
        if (isExternal) {
        	headers.put(HEADER_EXTERNAL, "EXTERNAL");
        }
        headers.put(HEADER_LOCALE, getLocale());
        headers.put(HEADER_VERSION,SDK_VERSION);
        return HttpTookit.doPost(signEntity.getSignURL(), params, headers);
    }
    
	/**
	 * Sends sign twice, as sign and as YYCtoken, with no sysid or locale header.
	 */
	private static String originalSignDelete(String url, Map<String, String> params,boolean isExternal) {
        SignEntity signEntity = SignMake.signEntity(url, params, SignMake.SIGNDELETE);
        Map<String, String> headers = new LinkedHashMap<String, String>();
        headers.put("sign", signEntity.getSign());
        headers.put("YYCtoken", signEntity.getSign());
        if (isExternal) {
        	headers.put(HEADER_EXTERNAL, "EXTERNAL");
        }
        headers.put(HEADER_VERSION,SDK_VERSION);
        return HttpTookit.doDelete(RestAPIUtils.encode(signEntity.getSignURL(),"utf-8"), params, headers);

    }

    /**
     * Any exception from the developer path falls back to the SignMake signers, chosen by type.
     */
    private static String developerSign(String url, String jsonStr, Map<String, String> params, String type,boolean isExternal) {
        try {
            // A client is created on every call from the apikey and secretkey entries; an
            // exception here also triggers the fallback below.
            AuthSDKClient authSDKClient = new AuthSDKClient(YhtClientPropertyUtil.getInAuthFile("apikey"),
            		YhtClientPropertyUtil.getInAuthFile("secretkey"));
            if (SIGNGET.equals(type)) {
                HttpGet httpget = new HttpGet(url);
                httpget.addHeader(new BasicHeader("Content-Type", "application/json;charset=utf-8"));
                httpget.addHeader(new BasicHeader("appId", YhtClientPropertyUtil.getInAuthFile("appId")));
                httpget.addHeader(new BasicHeader("sysid", YhtClientPropertyUtil.getInAuthFile("username")));
                HttpResult result = authSDKClient.execute(httpget);
                return result.getResponseString();
            } else if (SIGNPOST.equals(type)) {
                HttpPost httpPost = new HttpPost(url);
                httpPost.addHeader(new BasicHeader("appId", YhtClientPropertyUtil.getInAuthFile("appId")));
                httpPost.addHeader(new BasicHeader("sysid", YhtClientPropertyUtil.getInAuthFile("username")));
                // A JSON entity is set only when jsonStr contains non-whitespace text.
                if (StringUtils.isNotBlank(jsonStr)) {
                    httpPost.addHeader(new BasicHeader("Content-Type", "application/json;charset=utf-8"));
                    StringEntity s = new StringEntity(jsonStr, "UTF-8");
                    s.setContentEncoding("UTF-8");
                    s.setContentType("application/json");
                    httpPost.setEntity(s);
                }
                List<NameValuePair> pairs = null;
                if (params != null && !params.isEmpty()) {
                    pairs = new ArrayList<NameValuePair>(params.size());
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                    	String value = entry.getValue();
                        // Blank values are skipped, matching getNoNullParam, so a map of only
                        // blanks produces no form entity.
                        if (StringUtils.isNotBlank(value)) {
                            pairs.add(new BasicNameValuePair(entry.getKey(), value));
                        }
                    }
                }
                // A form entity set here replaces the JSON entity; the public entry points never
                // pass both.
                if (pairs != null && pairs.size() > 0) {
                    httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
                }
                HttpResult result = authSDKClient.execute(httpPost);
                return result.getResponseString();
            } else {
                if (params != null && !params.isEmpty()) {
                    //DELETE方法 参数拼接到url上，使用org.apache.http包编码
                    List<NameValuePair> pairs = new ArrayList<NameValuePair>(params.size());
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                    	String value = entry.getValue();
                        // Only nulls are skipped in the DELETE branch, so empty values still
                        // appear on the query string.
                        if (value != null) {
                            pairs.add(new BasicNameValuePair(entry.getKey(), value));
                        }
                    }
                    // Form-encodes the pairs and appends the text after ?: {name=a b, id=7} gives
                    // something like name=a+b&id=7, in the map's iteration order.
                    url += "?" + EntityUtils
                            .toString(new UrlEncodedFormEntity(pairs, "UTF-8"));
                }
                HttpDelete httpDelete = new HttpDelete(url);
                httpDelete.addHeader(new BasicHeader("appId", YhtClientPropertyUtil.getInAuthFile("appId")));
                httpDelete.addHeader(new BasicHeader("sysid", YhtClientPropertyUtil.getInAuthFile("username")));
                HttpResult result = authSDKClient.execute(httpDelete);
                return result.getResponseString();
            }

        } catch (Exception e) {
            // The error and its stack trace are logged before the same request is resent with the
            // original signing.
            logger.error(e.getMessage(),e);
            //开发者签名失败后采用原有方式签名
            if (SIGNGET.equals(type)) {
            	return originalSignGet(url,isExternal);
            } else if (SIGNPOST.equals(type) && StringUtils.isNotBlank(jsonStr)) {
            	return originalSignPost(url, jsonStr,isExternal);
            } else if (SIGNPOST.equals(type)) {
            	// A POST whose jsonStr is blank or null falls back as a form request;
            	// signAndPost(url, "") therefore reaches the map signer with null params.
            	return originalSignPost(url, params,isExternal);
            } else {
            	// DELETE, and any other type, falls back to the DELETE signer.
            	return originalSignDelete(url, params,isExternal);
            }
        }
    }
    
    private static void loadProperties() {
        try {
            // yht.client.credential.path is used first; an empty value falls back to
            // client.credential.path.
            String path = YhtClientPropertyUtil.getPropertyByKey("yht.client.credential.path");
        	if(StringUtils.isEmpty(path)){
        		logger.info("not found yht.client.credential.path in sdk.properties, will use client.credential.path");
        		path = YhtClientPropertyUtil.getPropertyByKey("client.credential.path");
        	}
            loadFiles(path);
        } catch (IOException e) {
            logger.error(e.getMessage(),e);
        }
    }

    private static void loadFiles(String path) throws IOException {
        // On every call, the classpath stream is opened and the path is resolved before the null
        // check.
        InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(path);
        path = CasClientSignFactory.getRealCredientialPath(path);
        if (null == properties) {
            synchronized (SignMake.class) {
                if (null == properties) {
                    FileInputStream in = null;
                    try {
                        // properties becomes non-null before load runs, so even a failed load
                        // stops the double check from loading again.
                        properties = new Properties();
                        if(is!=null) {
                        	properties.load(is);
                        } else {
                        	in = new FileInputStream(path);
                        	properties.load(in);
                        }
                    } finally {
                        if (in != null) {
                            in.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    }
                }
            }
        }


    }
}
