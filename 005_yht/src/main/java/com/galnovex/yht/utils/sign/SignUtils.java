/*
 * Sends HTTP requests signed through SignMake, which returns the URL to call and its signature.
 * Each method puts that signature into a "sign" header, adds the sdkversion header and, depending
 * on the method, sysid and locale headers, then hands off to an HTTP helper. Null-valued
 * parameters are dropped before signing, so the same filtered map is both signed and sent. The
 * sysid is read once, when the class loads.
 */
package com.galnovex.yht.utils.sign;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.galnovex.yht.utils.CasClientPropertyUtil;
import com.galnovex.yht.sdkutils.HttpTookit;
import com.galnovex.yht.sdkutils.RestAPIUtils;
import com.galnovex.yht.sdkutils.sign.SignEntity;
import com.galnovex.yht.sdkutils.sign.SignMake;
import com.galnovex.yht.sdkutils.sign.SdkHttpToolkit;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SignUtils {
	private final static String SDK_VERSION =  "OSP.SDK.VERSION";
	private final static String HEADER_VERSION =  "sdkversion";
	private final static String HEADER_LOCALE =  "locale";
	/**
	 * Read once at class initialization, so later changes to the sysid setting are not seen. An
	 * unset key yields "".
	 */
	private static String defaultSysId = CasClientPropertyUtil.getPropertyByKey("sysid");
	/**
	 * Returns a new map without the null-valued entries, or null for null input. For example,
	 * {a=1, b=null} becomes {a=1}. HashMap does not keep the caller's order.
	 */
	private static Map<String, String> getNoNullParam(Map<String,String> params){
		if (params  ==  null) return null;
		Map<String, String> newparams = new HashMap<String, String>();
		for (Map.Entry<String, String> entry :params.entrySet()){
			if (entry.getValue() != null){
				newparams.put(entry.getKey(), entry.getValue());
			}
		}
		return newparams;
	}
	
	/**
	 * Signs the filtered form parameters as a POST and sends them to the signed URL with sign,
	 * sysid, locale and sdkversion headers.
	 */
	public static String signAndPost(String url, Map<String, String> params) {
		params = getNoNullParam(params);
		SignEntity signEntity = SignMake.signEntity(url, params, SignMake.SIGNPOST);
		// LinkedHashMap keeps the headers in the order they are put.
		Map<String, String> headers = new LinkedHashMap<String, String>();
		headers.put("sign", signEntity.getSign());
		headers.put("sysid", defaultSysId);
		headers.put(HEADER_LOCALE, InvocationInfoProxy.getLocale());
		headers.put(HEADER_VERSION, CasClientPropertyUtil.getPropertyByKey(SDK_VERSION));
		return HttpTookit.doPost(signEntity.getSignURL(), params, headers);
	}
	
	/**
	 * Signs the JSON body instead of form parameters, and sends that body unchanged.
	 */
	public static String signAndPost(String url, String jsonStr) {
		SignEntity signEntity = SignMake.signEntity(url, jsonStr);
		Map<String, String> headers = new LinkedHashMap<String, String>();
		headers.put("sign", signEntity.getSign());
		headers.put("sysid", defaultSysId);
		headers.put(HEADER_LOCALE, InvocationInfoProxy.getLocale());
		headers.put(HEADER_VERSION, CasClientPropertyUtil.getPropertyByKey(SDK_VERSION));
		return HttpTookit.doPostWithJson(signEntity.getSignURL(), jsonStr, headers);
	}
	/**
	 * Signs with no parameters, so any query must already be in url. The signed URL is encoded as
	 * UTF-8 before the GET.
	 */
	public static String signAndGet(String url) {
		SignEntity signEntity = SignMake.signEntity(url, null, SignMake.SIGNGET);
		Map<String, String> headers = new LinkedHashMap<String, String>();
		headers.put("sign", signEntity.getSign());
		headers.put("sysid", defaultSysId);
		headers.put(HEADER_LOCALE, InvocationInfoProxy.getLocale());
		headers.put(HEADER_VERSION, CasClientPropertyUtil.getPropertyByKey(SDK_VERSION));
		return HttpTookit.doGet(RestAPIUtils.encode(signEntity.getSignURL(), "utf-8"), null, headers);
	}
	
	/**
	 * Unlike the other methods, sends no sysid or locale header, only sign and sdkversion.
	 */
	public static String signAndDelete(String url, Map<String, String> params) {
		params = getNoNullParam(params);
		SignEntity signEntity = SignMake.signEntity(url, params, SignMake.SIGNDELETE);
		Map<String, String> headers = new LinkedHashMap<String, String>();
		headers.put("sign", signEntity.getSign());
		headers.put(HEADER_VERSION, CasClientPropertyUtil.getPropertyByKey(SDK_VERSION));
		return HttpTookit.doDelete(RestAPIUtils.encode(signEntity.getSignURL(), "utf-8"), params, headers);
	}
	
	/**
	 * Sends sign, sysid and sdkversion headers but no locale header. The file at filepath is
	 * posted along with the filtered parameters.
	 */
	public static String signAndPostFile(String url, Map<String, String> params,String filepath ) {
		params = getNoNullParam(params);
		SignEntity signEntity = SignMake.signEntity(url, params, SignMake.SIGNPOST);
		Map<String, String> headers = new LinkedHashMap<String, String>();
		headers.put("sign", signEntity.getSign());
		headers.put("sysid", defaultSysId);
		headers.put(HEADER_VERSION, CasClientPropertyUtil.getPropertyByKey(SDK_VERSION));
		return SdkHttpToolkit.doPostFile(signEntity.getSignURL(), params, headers,filepath);
	}
}
