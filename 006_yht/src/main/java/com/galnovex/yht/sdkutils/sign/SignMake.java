package com.galnovex.yht.sdkutils.sign;

import com.galnovex.yht.sdkutils.RestAPIUtils;
import com.galnovex.yht.sdkutils.YhtClientPropertyUtil;
import com.galnovex.yht.security.rest.common.AuthConstants;
import com.galnovex.yht.security.rest.common.SignProp;
import com.galnovex.yht.security.rest.utils.PostParamsHelper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Signs requests with the signer from CasClientSignFactory (credential file from
 * yht.client.credential.path or client.credential.path). The URL gets a ts parameter, and the
 * signature covers SignProp(path with query, body): the body is the form parameters as
 * PostParamsHelper joins them, or the JSON text. A server checks a request by calling
 * getSignEntity with the URL it received and its parameters (or JSON body), or by handing the same
 * SignProp to its Verifier.
 */
public class SignMake {
	private static final Logger logger = LoggerFactory.getLogger(SignMake.class);

	public static final String SIGNPOST = "POST";
	public static final String SIGNGET = "GET";
	public static final String SIGNDELETE = "DELETE";

	/**
	 * Signs a call with form parameters (POST, DELETE) or none (GET, whose params are not signed).
	 * The URL is encoded before signing, so the signature covers the form that is sent.
	 */
	public static SignEntity signEntity(String url, Map<String, String> params, String type) {
		// A GET signs only its URL; any params passed with it are dropped here.
		return sign(url, SIGNGET.equals(type) ? null : params, null);
	}

	/** Signs a POST with a JSON body. */
	public static SignEntity signEntity(String url, String jsonStr) {
		return sign(url, null, jsonStr);
	}

	private static SignEntity sign(String url, Map<String, String> params, String jsonStr) {
		String signURL = RestAPIUtils.encode(url + (url.contains("?") ? "&" : "?") + AuthConstants.PARAM_TIMESTAMP
				+ "=" + System.currentTimeMillis(), "utf-8");
		try {
			return getSignEntity(signURL, params, jsonStr);
		} catch (MalformedURLException e) {
			logger.error("sign failed, bad url " + signURL, e);
			// A malformed URL gives back the URL with a null sign, not an exception.
			return new SignEntity(signURL, null);
		}
	}

	/**
	 * The signature of a call to url (with its query string) with these parameters or this JSON
	 * body. Parameters that also appear in the query string are covered by the URL and left out of
	 * the body part, so a server may pass all its request parameters. A signer that cannot be had
	 * is logged and gives a null sign.
	 */
	public static SignEntity getSignEntity(String url, Map<String, String> params, String jsonStr)
			throws MalformedURLException {
		URL u = new URL(url);
		String body = jsonStr;
		if (body == null) {
			// The caller's map is copied, so the removals below never touch it.
			Map<String, String> postParams = new HashMap<String, String>();
			if (params != null) {
				postParams.putAll(params);
			}
			// an incoming request (AppCenter.checkSign) carries its own sign among its parameters
			postParams.remove("sign");
			if (u.getQuery() != null) {
				for (String queryParam : u.getQuery().split("&")) {
					// Only the name before '=' counts: "x=1" removes key "x" whatever its value
					// is.
					postParams.remove(queryParam.split("=")[0]);
				}
			}
			// The body string depends only on the keys and values, not on map order, so client and
			// server get the same text from different maps.
			body = PostParamsHelper.genParamsStrByMap(postParams);
		}
		String sign = null;
		try {
			// getFile() is the path plus query without the host, for example
			// "/user/get?id=7&ts=1700000000000". This must match what the server rebuilds from the
			// request it receives.
			sign = CasClientSignFactory.getSigner("yht").sign(new SignProp(u.getFile(), body));
		} catch (Exception e) {
			logger.error("sign failed: " + e.getMessage(), e);
		}
		return new SignEntity(url, sign);
	}

	/** A value from the credential file, such as "username" or "appId"; null when it cannot be read. */
	public static String getValue(String key) {
		return YhtClientPropertyUtil.getInAuthFile(key);
	}
}
