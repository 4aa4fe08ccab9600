/*
 * Static helpers that call a remote app service whose base address is read from the "app.base.url"
 * client property. Incoming requests are checked by recomputing a signature from the full request
 * URL and the first value of each parameter, then comparing it with the request's "sign"
 * parameter; only then is the activation code verified remotely. The many openResCallBack
 * overloads all funnel into one builder that turns resource codes into an AppOpenCallBackParam,
 * serializes it into a single "data" field and posts it signed. Local validation failures come
 * back as a failed JsonResponse serialized to JSON, the same string form as a remote reply.
 */
package com.galnovex.yht.ex.sdk;

import com.galnovex.yht.ex.entity.AppOpenCallBackParam;
import com.galnovex.yht.ex.entity.CallBackResParam;
import com.galnovex.yht.ex.sign.AppSignUtils;
import com.galnovex.yht.sdkutils.JsonResponse;
import com.galnovex.yht.sdkutils.StringUtils;
import com.galnovex.yht.sdkutils.YhtClientPropertyUtil;
import com.galnovex.yht.sdkutils.sign.SignEntity;
import com.galnovex.yht.sdkutils.sign.SignMake;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppCenter {

    private static Logger logger = LoggerFactory.getLogger(AppCenter.class);
    /**
     * Read once when the class loads; every endpoint path in SdkConsts is appended to this value,
     * so a missing property affects all calls.
     */
    private static String baseurl = YhtClientPropertyUtil.getPropertyByKey("app.base.url");
    private static String defaultSysId = SignMake.getValue("username");

    /**
     * The signature is checked first, so a request with a bad or missing sign gets a failure
     * without any call to the activation-code endpoint.
     */
    public static JsonResponse checkRequestParams(HttpServletRequest req) {
    	if (!checkSign(req)) {
    		JsonResponse json = new JsonResponse();
    		json.failed("签名验证失败");
    		return json;
    	}
    	String activeCode = req.getParameter("activationCode");
    	return checkActiveCodeWithJsonResponse(activeCode);
    }


	/**
	 * Parses the raw reply into a JsonResponse; a null reply is turned into a local failure here
	 * instead of being handed to Gson.
	 */
	public static JsonResponse checkActiveCodeWithJsonResponse(String activeCode) {
		String ret = checkActiveCode(activeCode);
		if (ret == null) {
			JsonResponse json = new JsonResponse();
			json.failed("ActiveCode验证失败，返回为null");
			return json;
		}

		return SDKUtils.gson.fromJson(ret, JsonResponse.class);
	}

	/**
	 * An empty code returns a failure JSON before any network call; otherwise the code is posted
	 * under the key "activeCode".
	 */
	public static String checkActiveCode(String activeCode) {
    	JsonResponse json = new JsonResponse();
    	
    	String url = baseurl + SdkConsts.USER_URL_CHECK_ACTIVE_CODE;
    	HashMap<String, String> params = new HashMap<String, String>();
    	if (StringUtils.isEmpty(activeCode)) {
    		json.failed("缺少参数activeCode");
            return SDKUtils.toJson(json);
    	}
    	params.put("activeCode", activeCode);
    	return AppSignUtils.signAndPost(url, params);
    }
    
    /**
     * Rebuilds the exact URL the caller signed, including the query string, so GET parameters take
     * part in the signature as well as the parameter map.
     */
    public static boolean checkSign(HttpServletRequest req) {
    	String url = req.getRequestURL().toString();
    	if (StringUtils.isNotBlank(req.getQueryString())) {
    		url += "?" + req.getQueryString();
    	}
    	String sign = req.getParameter("sign");
    	
		Map<String, String[]> param = req.getParameterMap();
    	
    	
    	Map<String, String> ps = new HashMap<String, String>();
    	// Only the first value of a repeated parameter is kept, e.g. "?a=1&a=2" is checked as a=1;
    	// the "sign" parameter itself is copied into the map too.
    	for (Map.Entry<String, String[]> entry : param.entrySet()) {
    		ps.put(entry.getKey(), entry.getValue()[0]);
    	}
    	
    	return checkSign(sign, url, ps);
    }
    
    /**
     * A URL that cannot be parsed is logged and treated as a failed check; a blank sign also
     * fails, and the comparison ignores letter case.
     */
    public static boolean checkSign(String sign, String url, Map<String, String> postParams) {
    	SignEntity signEntity = null;
    	try {
			signEntity = SignMake.getSignEntity(url, postParams, null);
		} catch (MalformedURLException e) {
			logger.error("check sign failed MalformedURLException ", e);
			return false;
		}
    	if (StringUtils.isBlank(sign)) {
    		return false;
    	}
    	return sign.equalsIgnoreCase(signEntity.getSign());
    }
    
    /**
     * Wraps the single code in a list and forwards with no start or end date.
     */
    public static String openResCallBack(String activeCode, String tenantId, String instanceId, String resCode) {
    	List<String> list = new ArrayList<String>();
    	list.add(resCode);
    	return openResCallBack(activeCode, tenantId, instanceId, list, null, null);
    }

    /**
     * Routes through the String overload below, which rejects a blank resCode before building the
     * list.
     */
    public static String openResCallBack(String activeCode, String tenantId, String resCode) {
    	return openResCallBack(activeCode, tenantId, resCode, null, null);
    }
    
    /**
     * Passes a null tenant, so the final check only accepts the call when userId is non-blank.
     */
    public static String openResCallBackWithUserId(String activeCode, String userId, String resCode, String instanceId) {
    	List<String> list = new ArrayList<String>();
    	list.add(resCode);
    	return openResCallBack(activeCode, null, userId, instanceId, list, null, null);
    }

    private static String openResCallBack(String activeCode, String tenantId, List<String> resCodes) {
    	return openResCallBack(activeCode, tenantId, resCodes, null, null);
    }

    /**
     * Only this path checks that the resource code is non-blank; the list overloads accept
     * whatever codes they are given.
     */
    public static String openResCallBack(String activeCode, String tenantId, String resCode, String startDate, String endDate) {
    	if (StringUtils.isBlank(resCode)) {
    		JsonResponse json = new JsonResponse();
            json.failed("缺少参数resCode");
            return SDKUtils.toJson(json);
    	}
    	List<String> ps = new ArrayList<String>();
    	ps.add(resCode);
    	return openResCallBack(activeCode, tenantId, ps, startDate, endDate);
    }
    
    public static String openResCallBack(String activeCode, String tenantId, List<String> resCodes, String startDate, String endDate) {
    	return openResCallBack(activeCode, tenantId, null, resCodes, startDate, endDate);
    }
    
	public static String openResCallBack(String activeCode, String tenantId, String instanceId, List<String> resCodes, String startDate,
			String endDate) {
		return openResCallBack(activeCode, tenantId, null, instanceId, resCodes, startDate, endDate);
	}

    /**
     * Common builder for all overloads: tenant, user and instance ids are copied as given, and
     * each resource code becomes one CallBackResParam sharing the same start and end dates. A null
     * code list produces an empty resParam list, which is still sent.
     */
    public static String openResCallBack(String activeCode, String tenantId, String userId, String instanceId,
                                         List<String> resCodes, String startDate,
                                         String endDate) {
    	AppOpenCallBackParam param = new AppOpenCallBackParam();
    	param.setActiveCode(activeCode);
    	param.setTenantId(tenantId);
    	param.setUserId(userId);
    	param.setInstanceId(instanceId);

    	List<CallBackResParam> listParam = new ArrayList<CallBackResParam>();
    	if (resCodes != null) {
    		for (int i = 0; i < resCodes.size(); i++) {
            	String resCode = resCodes.get(i);
            	CallBackResParam resParam = new CallBackResParam(null, resCode, startDate, endDate);
            	listParam.add(resParam);
            }
    	}
    	
    	param.setResParam(listParam);
    	
    	return openResCallBack(param);
    }
    
    /**
     * Rejects a null parameter object or a blank activation code; the whole object is then
     * serialized to JSON and posted as the single form field "data".
     */
    public static String openResCallBack(AppOpenCallBackParam params) {
    	// either a tenant or a user must be given
    	if (null == params || StringUtils.isBlank(params.getActiveCode())
    			|| (StringUtils.isBlank(params.getTenantId()) && StringUtils.isBlank(params.getUserId()))) {
    		JsonResponse json = new JsonResponse();
            json.failed("缺少参数activeCode");
            return SDKUtils.toJson(json);
    	}
    	
    	String url = baseurl + SdkConsts.USER_URL_OPEN_RES;
        String jsonStr = SDKUtils.toJson(params);
        Map<String, String> data = new HashMap<String, String>();
        data.put("data", jsonStr);

        return AppSignUtils.signAndPost(url, data);
    }

    /**
     * The caller's JSON text is forwarded unchanged as "data"; only blankness is checked here.
     */
    public static String createServiceProvider(String appAuthFormJson) {
        if (StringUtils.isBlank(appAuthFormJson)) {
            JsonResponse json = new JsonResponse();
            json.failed("缺少参数appAuthFormJson");
            return SDKUtils.toJson(json);
        }
        String url = baseurl + SdkConsts.APP_AUTH_CREATE;
        Map<String, String> data = new HashMap<String, String>();
        data.put("data", appAuthFormJson);

        return AppSignUtils.signAndPost(url, data);
    }

    /**
     * Sends the id under the form key "enterId"; a blank id returns a failure JSON without a
     * request.
     */
    public static String listSystem(String enterId) {
        if (StringUtils.isBlank(enterId)) {
            JsonResponse json = new JsonResponse();
            json.failed("缺少参数enterpriseId");
            return SDKUtils.toJson(json);
        }
        String url = baseurl + SdkConsts.APP_LIST_ENTERPRISE_SYSTEM;
        Map<String, String> data = new HashMap<String, String>();
        data.put("enterId", enterId);

        return AppSignUtils.signAndPost(url, data);
    }
}
