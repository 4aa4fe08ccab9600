/*
 * Signed calls to an enterprise service whose base address is the "yht.enterprise.base.url"
 * property. Each public method first checks its arguments locally and, on failure, returns a
 * failed JsonResponse serialized with Gson, so no request is made. Valid input is serialized with
 * Gson into a JSON body, or placed in the URL path, and sent through SignUtils, whose response
 * text is returned as is.
 */
package com.galnovex.yht.ex.sdk;

import com.galnovex.yht.sdkutils.EnterInfoCheck;
import com.galnovex.yht.sdkutils.JsonResponse;
import com.galnovex.yht.sdkutils.StringUtils;
import com.galnovex.yht.sdkutils.Validate;
import com.galnovex.yht.sdkutils.YhtClientPropertyUtil;
import com.galnovex.yht.sdkutils.sign.SignUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class EnterpriseCenter {

	private static String baseurl = YhtClientPropertyUtil.getPropertyByKey("yht.enterprise.base.url");

	private static String getUrlEncodeValue(String str) {
		String name = str;
		try {
			name = URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return name;
	}

	/**
	 * 创建企业
	 *
	 * @param params
	 *            Map类型
	 * @return String String类型
	 */
	public static String create(Map<String, String> params) {
		// The checks form one if/else chain, so only the first failing rule is reported. Required
		// fields are name, contactName and contactMobile; every other field is format-checked only
		// when non-blank.
		JsonResponse json = new JsonResponse();
		if (null == params || params.isEmpty()) {
			json.failed("企业信息不能为空");
			return SDKUtils.gson.toJson(json);
		}

		// Required fields are tested before any format check, so a map missing a name never
		// reaches the type, address or trade validators.
		if (StringUtils.isBlank(params.get("name"))) {
			json.failed("企业名称不能为空");
			return SDKUtils.gson.toJson(json);
		} else if (StringUtils.isBlank(params.get("contactName"))) {
			json.failed("企业联系人姓名不能为空");
			return SDKUtils.gson.toJson(json);
		} else if (StringUtils.isBlank(params.get("contactMobile"))) {
			json.failed("企业联系人手机号不能为空");
			return SDKUtils.gson.toJson(json);
		} else if (StringUtils.isNotBlank(params.get("type")) && !EnterInfoCheck.isType(params.get("type"))) {
			json.failed("企业类型格式不正确");
			return SDKUtils.gson.toJson(json);
		} else if (StringUtils.isNotBlank(params.get("address")) && !EnterInfoCheck.isAddress(params.get("address"))) {
			json.failed("企业地址格式不正确");
			return SDKUtils.gson.toJson(json);
		} else if (StringUtils.isNotBlank(params.get("trades")) && !EnterInfoCheck.isTrade(params.get("trades"))) {
			json.failed("企业所属行业格式不正确");
			return SDKUtils.gson.toJson(json);
		} else if (StringUtils.isNotBlank(params.get("scale")) && !EnterInfoCheck.isScale(params.get("scale"))) {
			json.failed("企业规模格式不正确");
			return SDKUtils.gson.toJson(json);
		} else if (StringUtils.isNotBlank(params.get("businessTax"))
				&& !EnterInfoCheck.isBusinessTax(params.get("businessTax"))) {
			json.failed("企业税号格式不正确");
			return SDKUtils.gson.toJson(json);
		} else if (StringUtils.isNotBlank(params.get("invoiceType"))
				&& !EnterInfoCheck.isInvoiceTypes(params.get("invoiceType"))) {
			json.failed("企业开票类型格式不正确");
			return SDKUtils.gson.toJson(json);
		} else if (StringUtils.isNotBlank(params.get("integrationCode"))
				&& !EnterInfoCheck.isBusinessTax(params.get("integrationCode"))) {
			json.failed("统一社会信用代码格式不正确");
			return SDKUtils.gson.toJson(json);
		} else if (StringUtils.isNotBlank(params.get("galnovexMember"))
				&& !EnterInfoCheck.isbooleanString(params.get("galnovexMember"))) {
			json.failed("是否为用友合作伙伴格式不正确");
			return SDKUtils.gson.toJson(json);
		} else if (StringUtils.isNotBlank(params.get("contactMobile"))
				&& !Validate.isMobile(params.get("contactMobile"))) {
			json.failed("企业联系人手机号格式不正确");
			return SDKUtils.gson.toJson(json);
		} else if (StringUtils.isNotBlank(params.get("contactEmail"))
				&& !Validate.isEmail(params.get("contactEmail"))) {
			json.failed("企业联系人邮箱格式不正确");
			return SDKUtils.gson.toJson(json);
		} else {
			// The whole parameter map is posted, including keys that none of the checks above
			// looked at.
			String url = baseurl + "/add";
			return SignUtils.signAndPost(url, SDKUtils.gson.toJson(params));
		}

	}

	/**
	 * 根据用户id获取企业信息列表
	 *
	 * @param userId
	 *            创建者的用户id
	 * @return String String类型
	 */
	public static String getOwnedEnterprisesByUserId(String userId) {
		// The user id is appended to the URL path as given, without encoding.
		JsonResponse json = new JsonResponse();
		if (StringUtils.isBlank(userId)) {
			json.failed("用户ID不能为空");
			return SDKUtils.gson.toJson(json);
		}
		String url = baseurl + "/getenterlistbyuserid/" + userId;
		return SignUtils.signAndGet(url);
	}

	/**
	 * 存储企业鉴权信息，将企业的鉴权信息保存到center中
	 *
	 * @param enterAuthInfo
	 *            鉴权信息
	 * @return String String类型
	 */
	public static String saveEnterpriseAuthInfo(String enterAuthInfo) {
		// The auth info string is wrapped in a one-key JSON object {"enterAuthInfo": ...} and
		// posted; the string is not parsed or validated beyond being non-blank.
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(enterAuthInfo)) {
			jsonStr.failed("企业信息不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("enterAuthInfo", enterAuthInfo);
		String url = baseurl + SdkConsts.ENTERPRISE_URL_ENTER_AUTH_INFO_SAVE;
		return SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
	}

	/**
	 * 根据企业名称获取企业鉴权信息
	 *
	 * @param enterName
	 *            所要搜索的企业名称
	 * @return String String类型
	 */
	public static String getEnterpriseByName(String enterName) {
		// Posts {"enterName": ...} to the path in SdkConsts; only a blank name is rejected
		// locally.
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(enterName)) {
			jsonStr.failed("企业名称不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("enterName", enterName);
		String url = baseurl + SdkConsts.ENTERPRISE_URL_GETENTER_BY_NAME;
		return SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
	}

	/**
	 * 根据企业id获取企业鉴权信息
	 *
	 * @param enterId
	 *            所要搜索的企业id
	 * @return String String类型
	 */
	public static String getEnterpriseById(String enterId) {
		// Posts {"enterId": ...}; the id is sent as a JSON string value.
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(enterId)) {
			jsonStr.failed("企业id不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("enterId", enterId);
		String url = baseurl + SdkConsts.ENTERPRISE_URL_GETENTER_BY_ID;
		return SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
	}

	/**
	 * 根据空间id获取企业鉴权信息
	 *
	 * @param enterAccountId
	 *            所要搜索的空间id
	 * @return String String类型
	 */
	public static String getEnterpriseByEnterAccountId(String enterAccountId) {
		// Posts {"enterAccountId": ...}; a blank id returns a failure JSON with no request.
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(enterAccountId)) {
			jsonStr.failed("企业帐号id不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("enterAccountId", enterAccountId);
		String url = baseurl + SdkConsts.ENTERPRISE_URL_GETENTER_BY_ENTER_ACCOUNT_ID;
		return SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
	}

}
