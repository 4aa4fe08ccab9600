/*
 * Sends GET, POST and DELETE requests signed in one of two ways, chosen on each call by whether
 * the credential properties hold a non-blank apikey. Each public entry point drops null parameter
 * values and loads the credentials once into a shared static field. It then calls either
 * developerSign, which sends through AuthSDKClient using apikey and secretkey, or one of the
 * originalSign methods, which sign with SignMake and send through HttpTookit. If developerSign
 * throws, it logs the error and resends through the originalSign method for the same request type.
 * The locale header on the original path comes from a method that the constructor looks up by
 * reflection.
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

public class AppSignUtils {
	
	/**
	 * 客户端sdk版本号
	 */
	public static final String SDK_VERSION = "0.4-SNAPSHOT";
		
	/**
	 * Header that carries SDK_VERSION on each request built by the originalSign methods.
	 */
	public static final String HEADER_VERSION = "sdkversion";
	
	/**
	 * Header for getLocale's value; the GET signer and both POST signers set it, but the DELETE
	 * signer does not.
	 */
	public static final String HEADER_LOCALE = "locale";
	
	/**
	 * Set to the literal EXTERNAL only when the caller passes isExternal true; the developer path
	 * does not use the flag unless it falls back.
	 */
	private static final String HEADER_EXTERNAL = "external";
	
	/**
	 * Type tags passed to developerSign, which compares them with equals; any value other than GET
	 * or POST takes the DELETE branch.
	 */
	public static final String SIGNPOST = "POST";
	public static final String SIGNGET = "GET";
	public static final String SIGNDELETE = "DELETE";
	
	/**
	 * Credential properties, filled once by loadFiles and read by the apikey checks and by
	 * developerSign; volatile, so the double-checked load hands other threads a fully loaded
	 * object.
	 */
	private static volatile Properties properties;
	
	private static final Logger logger = LoggerFactory.getLogger(AppSignUtils.class);
	
	/**
	 * sysid header for the original GET and POST signers, read from SignMake once at class
	 * initialisation; it is public and mutable, so an assignment affects every later call.
	 */
	public static String defaultSysId = SignMake.getValue("username");
    
	/**
	 * Static handle set by any instance's constructor; until an instance is built, getLocale
	 * returns null.
	 */
	private static Method getLocaleMethod = null;
    
	/**
	 * Looks up a getLocale method on a class found by name; if the class or the method is missing,
	 * the exception is swallowed and the handle keeps its previous value.
	 */
	public AppSignUtils() {
		try {
			Class<?> threadClazz = Class
					.forName("com.galnovex.iuap.context.InvocationInfoProxy");
			getLocaleMethod = threadClazz.getDeclaredMethod("getLocale");
		} catch (Exception e) {

		}
	}
	
    /**
     * Invokes the method with a null target, as for a static method; a null result, a non-String
     * result or any invocation failure all return null.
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
		// A null map stays null, and the signers then receive no parameters.
		if(params == null){
			return null;
		}
		// Copies into a new HashMap, so the caller's map is not changed and its iteration order is
		// not kept; only null values are dropped, so {a=1, b=null, c=""} becomes {a=1, c=""}.
		Map<String, String> newparams = new HashMap<String, String>();
		for(Map.Entry<String, String> entry:params.entrySet()){
			if(entry.getValue()!=null){
				newparams.put(entry.getKey(), entry.getValue());
			}
		}
		return newparams;
	}

	public static String signAndPost(String url, Map<String, String> params) {
		return signAndPost(url, params, false);
	}
	
	/**
	 * Loads the credentials before reading apikey; a blank or absent apikey selects the SignMake
	 * path, and otherwise the AuthSDKClient path sends params as a form body.
	 */
	public static String signAndPost(String url, Map<String, String> params,boolean isExternal) {
		params = getNoNullParam(params);
		loadProperties();
		if(StringUtils.isBlank(properties.getProperty("apikey"))) {
			return originalSignPost(url, params, isExternal);
		} else {
			return developerSign(url, null, params, SIGNPOST, isExternal);
		}
	}

	public static String signAndPost(String url, String jsonStr) {
		return signAndPost(url, jsonStr, false);
	}
	
	/**
	 * Makes the same choice as the map overload, but the body is JSON and jsonStr is passed on
	 * unfiltered.
	 */
	public static String signAndPost(String url, String jsonStr,boolean isExternal) {
		loadProperties();
		if(StringUtils.isBlank(properties.getProperty("apikey"))) {
			return originalSignPost(url, jsonStr, isExternal);
		} else {
			return developerSign(url, jsonStr, null, SIGNPOST, isExternal);
		}
	}

	public static String signAndGet(String url) {
		return signAndGet(url, false);
	}
	
	/**
	 * Takes no parameter map, so any query must already be part of url.
	 */
	public static String signAndGet(String url,boolean isExternal) {
		loadProperties();
		if(StringUtils.isBlank(properties.getProperty("apikey"))) {
			return originalSignGet(url,isExternal);
		} else {
			return developerSign(url, null, null, SIGNGET, isExternal);
		}
	}
    


	public static String signAndDelete(String url, Map<String, String> params) {
		return signAndDelete(url, params, false);
	}
	
	/**
	 * Filtered parameters go onto the query string on the developer path, and are handed to
	 * HttpTookit.doDelete on the original path.
	 */
	public static String signAndDelete(String url, Map<String, String> params,boolean isExternal) {
		params = getNoNullParam(params);
		loadProperties();
		if(StringUtils.isBlank(properties.getProperty("apikey"))) {
			return originalSignDelete(url, params,isExternal);
		} else {
			return developerSign(url, null, params, SIGNDELETE, isExternal);
		}
	}
    
	
	private static String originalSignGet(String url,boolean isExternal) {
        // SignMake returns a signature and a signed URL; the request goes to getSignURL rather
        // than the url passed in, after UTF-8 encoding by RestAPIUtils.
        SignEntity signEntity = SignMake.signEntity(url,null, SignMake.SIGNGET);
        // LinkedHashMap keeps the headers in insertion order: sign, sysid, the optional external,
        // locale, sdkversion.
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
        // The two-argument signEntity signs the JSON body; unlike GET and DELETE, the signed URL
        // is sent without RestAPIUtils encoding.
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
		// Filters again so this overload also drops null values when it is reached from
		// developerSign's fallback; an already filtered map yields an equal copy.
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
    
	private static String originalSignDelete(String url, Map<String, String> params,boolean isExternal) {
        // This signer sends the signature under both sign and YYCtoken and sets neither sysid nor
        // locale.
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

    private static String developerSign(String url, String jsonStr, Map<String, String> params, String type,boolean isExternal) {
        try {
            // A new client is built on each call from apikey and secretkey in the loaded
            // properties; appId and username are sent as headers below.
            AuthSDKClient authSDKClient = new AuthSDKClient(properties.getProperty("apikey"),
                    properties.getProperty("secretkey"));
            if (SIGNGET.equals(type)) {
                HttpGet httpget = new HttpGet(url);
                httpget.addHeader(new BasicHeader("Content-Type", "application/json;charset=utf-8"));
                httpget.addHeader(new BasicHeader("appId", properties.getProperty("appId")));
                httpget.addHeader(new BasicHeader("sysid", properties.getProperty("username")));
                HttpResult result = authSDKClient.execute(httpget);
                return result.getResponseString();
            } else if (SIGNPOST.equals(type)) {
                HttpPost httpPost = new HttpPost(url);
                httpPost.addHeader(new BasicHeader("appId", properties.getProperty("appId")));
                httpPost.addHeader(new BasicHeader("sysid", properties.getProperty("username")));
                // The JSON body is attached only when jsonStr has non-whitespace content.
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
                        // Blank values are skipped here too, so only non-blank pairs reach the
                        // form body.
                        if (StringUtils.isNotBlank(value)) {
                            pairs.add(new BasicNameValuePair(entry.getKey(), value));
                        }
                    }
                }
                // setEntity replaces any JSON entity set above, so if a body and pairs were both
                // supplied the form would win; the public entry points pass only one of them.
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
                        // Only nulls are skipped here, unlike the POST branch, so empty strings
                        // still go onto the query.
                        if (value != null) {
                            pairs.add(new BasicNameValuePair(entry.getKey(), value));
                        }
                    }
                    // The pairs are form-encoded and read back as text, so {name=a b, id=7}
                    // becomes something like ?name=a+b&id=7 appended to url; the order of the map
                    // decides the order of the pairs.
                    url += "?" + EntityUtils
                            .toString(new UrlEncodedFormEntity(pairs, "UTF-8"));
                }
                HttpDelete httpDelete = new HttpDelete(url);
                httpDelete.addHeader(new BasicHeader("appId", properties.getProperty("appId")));
                httpDelete.addHeader(new BasicHeader("sysid", properties.getProperty("username")));
                HttpResult result = authSDKClient.execute(httpDelete);
                return result.getResponseString();
            }

        } catch (Exception e) {
            // Any failure in the block, including a failed send, is logged with its stack trace
            // before the request is redone through SignMake.
            logger.error(e.getMessage(),e);
            //开发者签名失败后采用原有方式签名
            if (SIGNGET.equals(type)) {
            	return originalSignGet(url,isExternal);
            } else if (SIGNPOST.equals(type) && StringUtils.isNotBlank(jsonStr)) {
            	return originalSignPost(url, jsonStr,isExternal);
            } else if (SIGNPOST.equals(type)) {
            	// A POST with a blank or null jsonStr is treated as a form request, so
            	// signAndPost(url, "") falls back to the map signer with null params.
            	return originalSignPost(url, params,isExternal);
            } else {
            	// Every other type, including DELETE, falls back to the DELETE signer.
            	return originalSignDelete(url, params,isExternal);
            }
        }
    }
    
    private static void loadProperties() {
        try {
            // The path under yht.client.credential.path is preferred; client.credential.path is
            // read only when that value is empty.
            String path = YhtClientPropertyUtil.getPropertyByKey("yht.client.credential.path");
        	if(StringUtils.isEmpty(path)){
        		logger.info("not found yht.client.credential.path in sdk.properties, will use client.credential.path");
        		path = YhtClientPropertyUtil.getPropertyByKey("client.credential.path");
        	}
            loadFiles(path);
        } catch (IOException e) {
            // A read failure is only logged; the caller then reads apikey from whatever loadFiles
            // left in properties.
            logger.error(e.getMessage(),e);
        }
    }

    private static void loadFiles(String path) throws IOException {
        // Double-checked load: after the first attempt completes, properties is non-null and later
        // calls return at once; the lock is SignMake.class, which any other code locking that
        // class also shares.
        if (null == properties) {
            synchronized (SignMake.class) {
                if (null == properties) {
                    // A classpath resource with that name is used if it exists; only when none is
                    // found is the path resolved by CasClientSignFactory and opened as a file.
                    InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(path);
                    path = CasClientSignFactory.getRealCredientialPath(path);
                    FileInputStream in = null;
                    Properties loaded = new Properties();
                    try {
                        if(is!=null) {
                        	loaded.load(is);
                        } else {
                        	in = new FileInputStream(path);
                        	loaded.load(in);
                        }
                    } finally {
                        // Set inside finally, so even a failed load leaves a non-null and possibly
                        // empty object, and no later call retries the load.
                        properties = loaded;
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
