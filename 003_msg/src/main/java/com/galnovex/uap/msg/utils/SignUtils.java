package com.galnovex.uap.msg.utils;

import com.galnovex.uap.msg.sign.ClientSignFactory;
import com.galnovex.yht.sdkutils.HttpTookit;
import com.galnovex.yht.sdkutils.RestAPIUtils;
import com.galnovex.yht.security.rest.common.AuthConstants;
import com.galnovex.yht.security.rest.common.SignProp;
import com.galnovex.yht.security.rest.utils.PostParamsHelper;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 消息中心签名请求工具类: each call gets a ts parameter and a "sign" header from the signer of
 * ClientSignFactory, covering the path with its query string followed by the JSON or form body
 * (the same SignProp as 006_yht's SignMake). Answers the response body, or null when the call fails.
 */
public class SignUtils {
	private static final Logger logger = LoggerFactory.getLogger(SignUtils.class);

	public static String signAndPost(String url, String jsonStr) {
		// The timestamp is appended before signing, so the signature covers it; the same encoded
		// url is then sent.
		url = signURL(url);
		return HttpTookit.doPostWithJson(url, jsonStr, signHeaders(url, jsonStr));
	}

	public static String signAndPost(String url, Map<String, String> params) {
		url = signURL(url);
		// The form is signed as the string genParamsStrByMap builds from the same map that is
		// sent.
		return HttpTookit.doPost(url, params, signHeaders(url, PostParamsHelper.genParamsStrByMap(params)));
	}

	public static String signAndGet(String url) {
		url = signURL(url);
		// A GET has no body, so only the path and query are signed.
		return HttpTookit.doGet(url, null, signHeaders(url, null));
	}

	private static String signURL(String url) {
		// "&" joins an existing query, "?" starts one: "/m?a=1" becomes "/m?a=1&" + the timestamp
		// parameter.
		return RestAPIUtils.encode(url + (url.contains("?") ? "&" : "?") + AuthConstants.PARAM_TIMESTAMP + "="
				+ System.currentTimeMillis(), "utf-8");
	}

	private static Map<String, String> signHeaders(String url, String body) {
		Map<String, String> headers = new LinkedHashMap<String, String>();
		try {
			headers.put(AuthConstants.PARAM_DIGEST,
					ClientSignFactory.getSigner(null).sign(new SignProp(new URL(url).getFile(), body)));
		} catch (Exception e) {
			// If signing fails, the map stays empty and the request still goes out without the
			// header.
			logger.error("sign failed: " + e.getMessage(), e);
		}
		return headers;
	}
}
