package com.galnovex.yht.sdk;

import com.galnovex.yht.binary.Digests;
import com.galnovex.yht.sdkutils.EncryptUtil;
import com.galnovex.yht.sdkutils.JsonResponse;
import com.galnovex.yht.sdkutils.MultiLangUtil;
import com.galnovex.yht.sdkutils.SdkConsts;
import com.galnovex.yht.sdkutils.StringUtils;
import com.galnovex.yht.sdkutils.Validate;
import com.galnovex.yht.sdkutils.YhtClientPropertyUtil;
import com.galnovex.yht.sdkutils.sign.SignUtils;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class UserCenter {
	/**
	 * These endpoint and credential values are read once, when the class loads. A missing property
	 * makes the string concatenations below produce a "null" prefix in URLs.
	 */
	private static String baseurl = YhtClientPropertyUtil.getPropertyByKey("yht.user.base.url");
	private static String casurl = YhtClientPropertyUtil.getPropertyByKey("cas.url");
	private static String defaultSysId = YhtClientPropertyUtil.getPropertyByKey("sysid");
	private static String secretKey = YhtClientPropertyUtil.getPropertyByKey("secretKey");
	private static String secretKeySha;

	@Deprecated
	public static String bindEmail(String userId, String email) {
		String url = baseurl + SdkConsts.USER_URL_BIND_EMAIL;
		Map<String, Object> json = new HashMap<>();
		json.put("userId", userId);
		json.put("email", email);
		return SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
	}

	public static String getConflictUserById(String userId) {
		// The configured sysid and secret are used only when both are present. Otherwise null is
		// passed, and the overload falls back to the default sysid with no secret.
		if (StringUtils.isEmpty(defaultSysId) || StringUtils.isEmpty(secretKey)) {
			return getConflictUserById(userId, null, null);
		}
		return getConflictUserById(userId, defaultSysId, secretKey);
	}

	public static String getConflictUserById(String userId, String sysid, String secretKey) {
		String url = SdkConsts.USER_URL_GET_CONFLICT_USER;
		Map<String, Object> json = new HashMap<>();
		json.put("userId", userId);
		// The "isAes=true" query flag goes with the decryptUsersContact call on the response. The
		// flag and the decrypt step belong together.
		url = baseurl + url + "?isAes=true";
		String PksJsonStr = "";
		// An explicit sysid and secret are used only when both are non-empty. The secret is sent
		// as its MD5 form, while the raw secret is kept for decrypting the reply.
		if ((!StringUtils.isEmpty(sysid) && !StringUtils.isEmpty(secretKey))) {
			PksJsonStr = getConflictJsonStr(userId, sysid, EncryptUtil.encodePasswordByMD5(secretKey));
		} else {
			// Fallback case: the configured default sysid is sent with an empty secret. The raw
			// sysid and secret passed in (possibly null) still go to decryptUsersContact below.
			PksJsonStr = getConflictJsonStr(userId, defaultSysId, "");
		}
		String resultUserInfo = SignUtils.signAndPost(url, PksJsonStr);
		return decryptUsersContact(resultUserInfo, sysid, secretKey);
	}

	private static String getConflictJsonStr(String userId, String sysid, String secretKey) {
		Map<String, Object> json = new HashMap<>();
		json.put("userId", userId);
		// A null sysid leaves the key out of the body, but an empty string is still sent. The
		// secretKey entry is always written, even when it is an empty string.
		if (sysid != null) {
			json.put("sysid", sysid);
		}
		json.put("secretKey", secretKey);
		return SDKUtils.getJsonStr(json);
	}

	public static String activateUser(String userContact, String userpwd, String code, String userID, boolean changecontactFlag) {
		String url = baseurl + SdkConsts.USER_URL_ACTIVATE;
		Map<String, Object> json = new HashMap<>();
		json.put("userId", userID);
		json.put("userPassword", userpwd);
		json.put("code", code);
		// A contact is sent as userMobile if it passes the mobile check, otherwise as userEmail if
		// it passes the email check. A contact that passes neither is dropped and not sent at all.
		if (StringUtils.isNotBlank(userContact) && Validate.isMobile(userContact)) {
			json.put("userMobile", userContact);
		} else if (StringUtils.isNotBlank(userContact) && Validate.isEmail(userContact)) {
			json.put("userEmail", userContact);
		}
		// "changecontact" is added only when the flag is set and a userId is present. Note that it
		// carries the raw contact even when that contact was not recognised as a mobile or an
		// email.
		if (changecontactFlag && StringUtils.isNotBlank(userID)) {
			json.put("changecontact", userContact);
		}
		return SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
	}

	public static String activateUser(String userContact, String userpwd, String code) {
		String url = baseurl + SdkConsts.USER_URL_ACTIVATE;
		Map<String, Object> json = new HashMap<>();
		json.put("userPassword", userpwd);
		json.put("code", code);
		if (StringUtils.isNotBlank(userContact) && Validate.isMobile(userContact)) {
			json.put("userMobile", userContact);
		} else if (StringUtils.isNotBlank(userContact) && Validate.isEmail(userContact)) {
			json.put("userEmail", userContact);
		}
		return SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
	}

	public static String listUserActiveCiphers(String[] pks) {
		// A null or empty array gets a local failure JSON and causes no network call.
		if (pks == null || pks.length == 0) {
			JsonResponse jsonStr = new JsonResponse();
			jsonStr.failed("pks is emtpy");
			return SDKUtils.getJsonStr(jsonStr);
		}
		String url = baseurl + SdkConsts.USER_URL_USER_ACTIVE_LIST;
		Map<String, Object> json = new HashMap<>();
		json.put("pks", pks);
		return SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
	}

	public static String isUserActivate(String loginname) {
		String url = baseurl + SdkConsts.USER_URL_ISACTIVATE;
		Map<String, Object> json = new HashMap<>();
		json.put("loginname", loginname);
		return SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
	}

	public static String mergeDoubleUser(String srcUserId, String destUserId, String mobileUserId, String emailUserId, String pswUserId) {
		String url = baseurl + SdkConsts.USER_URL_MERGE_DOUBLE_USER;
		Map<String, Object> json = new HashMap<>();
		json.put("srcuserid", srcUserId);
		json.put("destuserid", destUserId);
		json.put("mobileuserid", mobileUserId);
		json.put("emailuserid", emailUserId);
		json.put("pswuserid", pswUserId);
		// The configured default sysid is always added; callers cannot supply their own sysid
		// here.
		json.put("sysid", defaultSysId);
		return SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
	}

	public static String getUserLoginLog(String userId) {
		String url = baseurl + SdkConsts.USER_URL_LOGIN_LOG;
		Map<String, Object> json = new HashMap<>();
		json.put("userid", userId);
		return SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
	}


	public static String genTokenByAccessToken(String accessToken) {
		String url = casurl + SdkConsts.USER_URL_GET_TEMP_TOKEN;
		Map<String, Object> json = new HashMap<>();
		json.put("access_token", accessToken);
		return SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
	}

	public static String setUserInfoContextByAccessToken(String accessToken, Map<String, Object> map) {
		String url = casurl + SdkConsts.USER_URL_SET_USER_CONTEXT;
		Map<String, String> data = new HashMap<>();
		data.put("access_token", accessToken);
		// The context map is serialised to a JSON string and sent as one form field beside the
		// token.
		data.put("context", SDKUtils.getJsonStr(map));
		return SignUtils.signAndPost(url, data);
	}

	public static String getUserInfoContextByTempToken(String tmpToken) {
		String url = casurl + SdkConsts.USER_URL_GET_USER_CONTEXT;
		Map<String, String> json = new HashMap<>();
		json.put("tmp_token", tmpToken);
		return SignUtils.signAndPost(url, json);
	}

	public static String getLoginTokenByAccessToken(String accessToken) {
		// This is a plain alias of genTokenByAccessToken and hits the same endpoint.
		return genTokenByAccessToken(accessToken);
	}

	public static String uploadNCLog(Map<String, String> params) {
		String url = casurl+SdkConsts.LOG_UPLOAD_URL;
		Map<String ,Object> jsonStr = new HashMap<>();
		jsonStr.put("log",params);
		String result = SignUtils.signAndPost(url,SDKUtils.getJsonStr(jsonStr));
		return result;
	}
	public static String isMobileExist(String mobile) {
		// An empty mobile returns a localised failure JSON, and no request is made.
		if (StringUtils.isEmpty(mobile)) {
			JsonResponse json = new JsonResponse();
			json.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_PHONE_EMPTY));
			return SDKUtils.gson.toJson(json);
		}
		String url = baseurl + SdkConsts.USER_URL_IS_MOBILE_EXIST;
		Map<String, Object> jsonStr = new HashMap<>();
		jsonStr.put("mobile", mobile);
		String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(jsonStr));
		return result;
	}
	public static String isEmailExist(String email) {
		// An empty email returns a localised failure JSON, and no request is made.
		if (StringUtils.isEmpty(email)) {
			JsonResponse json = new JsonResponse();
			json.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_EMAIL_EMPTY));
			return SDKUtils.gson.toJson(json);
		}
		String url = baseurl + SdkConsts.USER_URL_IS_EMAIL_EXIST;
		Map<String, Object> jsonStr = new HashMap<>();
		jsonStr.put("email", email);
		String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(jsonStr));
		return result;
	}

	// SHA-256 of the OAuth client secret, computed once and cached
	public static String getSecretKeySha() {
		// Fast path without locking: once the digest is set it is returned as is. Because the
		// field is not volatile, a thread may still see null here and fall through to the locked
		// block.
		if (secretKeySha != null) {
			return secretKeySha;
		}
		synchronized (UserCenter.class) {
			// Checked again under the class lock so that threads that queued on the lock do not
			// compute the digest a second time.
			if (secretKeySha != null) {
				return secretKeySha;
			}
			try {
				// The digest comes from the OAuth "client_secret" property, not from the
				// "secretKey" field of this class. If reading or hashing fails, the field stays
				// null and null is returned; the next call tries again.
				String secretKey = getOauthProperties("client_secret");
				secretKeySha = Digests.sha256Hex(secretKey.getBytes(StandardCharsets.UTF_8));
			} catch (Exception e) {
			}
			return secretKeySha;
		}
	}

	public static String getActiveCodeByPks(String[] pks) {
		JsonResponse json = new JsonResponse();
		// A null or empty pks array returns a localised failure JSON instead of posting.
		if (pks != null && pks.length > 0) {
			String url = baseurl + SdkConsts.USER_URL_GET_ACTIVECODE_BY_PKS;
			String pksJsonStr = getPksJsonStr(pks);
			String resultUserInfo = SignUtils.signAndPost(url, pksJsonStr);
			return resultUserInfo;
		} else {
			json.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_PKSEMPTY));
		}
		return SDKUtils.gson.toJson(json);
	}

	public static String createUserByThird(Map<String, String> params, String type) {
		JsonResponse json = new JsonResponse();
		// The type is checked before params, so a blank type is reported even when params are also
		// empty.
		if (StringUtils.isBlank(type)) {
			json.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_TYPE_EMPTY));
			return SDKUtils.gson.toJson(json);
		}
		if (params != null && !params.isEmpty()) {
			String url = SdkConsts.THIRDLOGIN_URL_ADD_USER;
			// The type is added to the query string without URL encoding, so it should contain
			// only URL-safe characters.
			url = baseurl + url + "?type=" + type;
			String result = SignUtils.signAndPost(url, params);
			return result;
		} else {
			json.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_PARAMETEREMPTY));
		}
		return SDKUtils.gson.toJson(json);
	}

	/**
	 * 第三方绑定已有账户用户
	 *
	 * @param json json字符串
	 * @return json字符串
	 */
	public static String bindUser(String json) {
		String url = SdkConsts.THIRDLOGIN_URL_BIND_USER;
		url = baseurl + url;
		String result = SignUtils.signAndPost(url, json);
		return result;
	}

	// wechat
	public static String getTokenByWeChat(String access_token, String openid) {
		return getTokenByWeChat(access_token, openid, null, null, null);
	}

	public static String getTokenByWeChat(String access_token, String openid, String mobile, String mobile_code) {
		return getTokenByWeChat(access_token, openid, mobile, mobile_code, "createAndBind");
	}

	/**
	 * The OAuth client id, secret and scope are read on every call, along with the class
	 * secretKey, and all are sent in the body. The two-argument overload sends a null type, while
	 * the four-argument one sends "createAndBind".
	 */
	private static String getTokenByWeChat(String access_token, String openid, String mobile, String mobile_code, String type) {
		String url = baseurl + SdkConsts.USER_URL_WECHAT_GETTOKEN;
		String clientId = getOauthProperties("client_id");
		String clientSecret = getOauthProperties("client_secret");
		String scope = getOauthProperties("scope");
		Map<String, Object> json = new HashMap<>();
		json.put("access_token", access_token);
		json.put("openid", openid);
		json.put("mobile", mobile);
		json.put("mobile_code", mobile_code);
		json.put("sysid", defaultSysId);
		json.put("type", type);
		json.put("secretKey", secretKey);
		json.put("clientId", clientId);
		json.put("clientSecret", clientSecret);
		json.put("scope", scope);
		return SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
	}

	/**
	 * 获取动态验证码
	 *
	 * @param mobile  手机号
	 * @param key     验证图片key
	 * @param picCode 验证图片code
	 * @return json字符串
	 */
	public static String getActiveCode(String mobile, String key, String picCode) {
		String url = baseurl + SdkConsts.USER_URL_GET_ACTIVE_CODE;
		Map<String, Object> json = new HashMap<>();
		json.put("mobile", mobile);
		json.put("picCode", picCode);
		json.put("key", key);
		return SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
	}


	/**
	 * 检验mobile对应的activeCode是否有效
	 *
	 * @param mobile
	 * @param activeCode
	 * @return json字符串
	 */
	public static String activeUserByCode(String mobile, String activeCode) {
		String url = baseurl + SdkConsts.USER_URL_ACTIVE_USER;
		Map<String, Object> json = new HashMap<>();
		json.put("mobile", mobile);
		json.put("activeCode", activeCode);
		return SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
	}
	/**
	 * 获取用户实名认证状态
	 *
	 * @param userId
	 * @return json字符串
	 */
	public static String getPersonVerifyStatus(String userId) {
		String url = SdkConsts.USER_URL_GETPERSONVERIFYSTATUS;
		url = baseurl + url;
		Map<String, Object> json = new HashMap<>();
		json.put("userId", userId);
		String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
		return result;
	}

	/**
	 * 实名认证获取用户身份证信息
	 *
	 * @param userId
	 * @param type
	 * @return json字符串
	 */
	public static String getPersonVerifyInfo(String userId, String type) {
		String url = SdkConsts.USER_URL_GET_PERSON_VERIFYINFO;
		url = baseurl + url;
		Map<String, Object> json = new HashMap<>();
		json.put("userId", userId);
		json.put("type", type);
		String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
		return result;
	}

	/**
	 * 退出登录
	 *
	 * @param tid
	 * @return json字符串
	 */
	public static String logoutWithTid(String tid) {
		String url = casurl + SdkConsts.URL_LOGOUT_WITH_TID;
		Map<String, Object> json = new HashMap<>();
		json.put("tid", tid);
		String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
		return result;
	}

	/**
	 * 发送手机验证码
	 *
	 * @param mobile
	 * @param key
	 * @return json字符串
	 */
	public static String sendActiveCode(String mobile, String key) {
		String url = baseurl + SdkConsts.USER_URL_SENDACTIVECODE;
		Map<String, Object> json = new HashMap<>();
		json.put("key", key);
		json.put("mobile", mobile);
		String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
		return result;
	}

	/**
	 * 获得用户头像
	 *
	 * @param userId
	 * @return json字符串
	 */
	public static String getUserAvatar(String userId) {
		// An empty userId returns a failure JSON, and no request is made.
		if (StringUtils.isEmpty(userId)) {
			JsonResponse json = new JsonResponse();
			json.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_USERIDEMPTY));
			return SDKUtils.gson.toJson(json);
		}
		String url = SdkConsts.USER_URL_POST_AVATAR;
		url = baseurl + url;
		Map<String, Object> json = new HashMap<>();
		json.put("userid", userId);
		return SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
	}

	/**
	 * 记录U8c登录日志
	 *
	 * @return json字符串
	 */
	public static String recordU8cLoginLog(String mobile, String ipAddress, String timeStamp) {
		String url = SdkConsts.URL_U8C_LOGIN_RECORD;
		url = casurl + url;
		Map<String, Object> json = new HashMap<>();
		json.put("ipAddress", ipAddress);
		json.put("mobile", mobile);
		json.put("loginDate", timeStamp);
		json.put("loginSystemId", "u8c");
		// The login system is fixed as "u8c", while systemId comes from the configured default
		// sysid.
		json.put("systemId", defaultSysId);
		String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
		return result;
	}

	/**
	 * 查询登录日志
	 *
	 * @param sysId
	 * @return json字符串
	 */
	public static String listLoginLog(String sysId, String startTime, String endTime, int pageSize, int pageNum) {
		String url = SdkConsts.URL_U8C_LOGIN_LOG;
		url = casurl + url;
		Map<String, Object> json = new HashMap<>();
		json.put("pageNum", pageNum);
		json.put("pageSize", pageSize);
		json.put("startTime", startTime);
		json.put("endTime", endTime);
		// "systemId" always comes from the configured default. The sysId argument is sent
		// separately under "sysId".
		json.put("systemId", defaultSysId);
		json.put("sysId", sysId);
		String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
		return result;
	}

	/**
	 * 通过AccessToken获取oauth token
	 *
	 * @param accessToken
	 * @return json字符串
	 */
	public static String genOuathTokenByAccessToken(String accessToken) {
		String url = casurl + SdkConsts.USER_URL_GET_OUATH_TOKEN;
		Map<String, Object> json = new HashMap<>();
		json.put("access_token", accessToken);
		return SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
	}

	public static String addNcUsers(int maId, String ncUserJsons) {
		return addNcUsers(maId, ncUserJsons, false);
	}

	public static String addNcUsers(int maId, String ncUserJsons, boolean append) {
		// maId 必须为正数
		if (maId <= 0) {
			return "MaId 没有指定";
		}
		String url = baseurl + SdkConsts.USER_URL_ADD_NC_USER;
		Map<String, Object> json = new HashMap<>();
		json.put("maId", maId);
		json.put("sysId", defaultSysId);
		// The payload key depends on the text's prefix. Text starting with "[{" is treated as a
		// JSON array and sent as "ncUsers"; anything else is sent as "ncUser". A null ncUserJsons
		// throws a NullPointerException here.
		if (ncUserJsons.startsWith("[{")) {
			json.put("ncUsers", ncUserJsons);
		} else {
			json.put("ncUser", ncUserJsons);
		}
		// append true 为直接追加，false为覆盖原有
		if (append) {
			json.put("append", true);
		} else {
			json.put("append", false);
		}
		return SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
	}

	/**
	 * 用户中心同步nc
	 *
	 * @param maId 为YHT 生成的自定义参数
	 */
	public static String asyncAddNcUsers(String maId, String ncUserJsons) {
		return asyncAddNcUsers(maId, ncUserJsons, false);
	}

	public static String asyncAddNcUsers(String maId, String ncUserJsons, boolean append) {
		// The id is the string form here, so only blank is rejected. As in the int overload, the
		// failure result is plain text, not JSON.
		if (StringUtils.isBlank(maId)) {
			return "MaId 没有指定";
		}
		String url = baseurl + SdkConsts.USER_URL_ASYNC_ADD_NC_USER;
		Map<String, Object> json = new HashMap<>();
		json.put("maId", maId);
		json.put("sysId", defaultSysId);
		// Same array-or-single rule as in addNcUsers: text starting with "[{" is sent as
		// "ncUsers", otherwise as "ncUser".
		if (ncUserJsons.startsWith("[{")) {
			json.put("ncUsers", ncUserJsons);
		} else {
			json.put("ncUser", ncUserJsons);
		}
		// append true 为直接追加，false为覆盖原有
		if (append) {
			json.put("append", true);
		} else {
			json.put("append", false);
		}
		return SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
	}


	/**
	 * 通过SSoToken获取token
	 *
	 * @param ssotoken
	 * @return json字符串
	 */
	public static String genAccessTokenBySSOToken(String ssotoken) {
		String url = casurl + SdkConsts.USER_URL_GET_ACCESS_TOKEN_SSO;
		Map<String, Object> json = new HashMap<>();
		json.put("sso_token", ssotoken);
		return SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
	}


	/**
	 * 获取 SSO token，未传的参数使用默认值
	 *
	 * @param params
	 * @return json字符串
	 */
	public static String createSSOToken(Map<String, String> params) {
		String url = casurl + SdkConsts.USER_URL_GET_SSO_TOKEN;
		// This method writes defaults straight into the caller's map, so the map must be mutable
		// and the caller will see the added keys afterwards.
		if (StringUtils.isEmpty(params.get("tenantid"))) {
			params.put("tenantid", "-1");
		}
		if (StringUtils.isEmpty(params.get("lt"))) {
			params.put("lt", "LT-2-keaMyYygjLPVVU73hsioSirdimkVG5-cas01.example.org");
		}
		if (StringUtils.isEmpty(params.get("isAutoLogin"))) {
			params.put("isAutoLogin", "0");
		}
		if (StringUtils.isEmpty(params.get("randomvalue"))) {
			params.put("randomvalue", "1494307679324");
		}
		if (StringUtils.isEmpty(params.get("validateKey"))) {
			params.put("validateKey", "1494307694000");
		}
		if (StringUtils.isEmpty(params.get("validateKey"))) {
			params.put("_eventId", "1494307694000");
		}
		// The username is always sent with a "@@@@@" prefix. A missing username becomes
		// "@@@@@null". Calling this twice with the same map stacks the prefix.
		params.put("username", "@@@@@" + params.get("username"));

		return SignUtils.signAndPost(url, params);
	}

	/**
	 * 发送验证码
	 *
	 * @param jsonStr json字符串
	 * @return json字符串
	 */
	public static String simpleSendCode(String jsonStr) {
		String url = SdkConsts.USER_URL_SIMPLESENDCODE;
		url = baseurl + url;
		String result = SignUtils.signAndPost(url, jsonStr);
		return result;
	}


	public static String simpleSendMsg(String mobile, String[] messages, String templateCode) {
		String url = SdkConsts.USER_URL_SIMPLESENDMSG;
		url = baseurl + url;
		Map<String, Object> json = new HashMap<>();
		JsonResponse jsonStr = new JsonResponse();
		// The mobile is checked after the URL is built but before anything is sent. A blank mobile
		// returns a failure JSON.
		if (StringUtils.isBlank(mobile)) {
			jsonStr.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_PHONE_EMPTY));
			return SDKUtils.gson.toJson(jsonStr);
		}
		json.put("mobile", mobile);
		Map<String, Object> msgJson = new HashMap<>();
		msgJson.put("msgs", messages);
		// The messages are wrapped as {"msgs": [...]} and that JSON is embedded as a string field
		// inside the outer body, so the body is JSON within JSON.
		json.put("messages", SDKUtils.getJsonStr(msgJson));
		json.put("templateCode", templateCode);
		json.put("apicode", "");
		return SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
	}

	/**
	 * 通过access_token生成用户的NC token
	 *
	 * @param ncId        NC ID
	 * @param ncDs        NC数据源
	 * @param accessToken 用户AccessToken
	 * @return json字符串
	 */
	public static String genNcTokenByAccessToken(String ncId, String ncDs, String accessToken) {
		return getNcToken(ncId, ncDs, accessToken, null, null);
	}

	/**
	 * 通过access_token或用户名密码生成用户的NC token
	 *
	 * @param ncId        NC ID
	 * @param ncDs        NC数据源
	 * @param accessToken 用户AccessToken
	 * @param userName    用户名
	 * @param password    密码
	 * @return json字符串
	 */
	private static String getNcToken(String ncId, String ncDs, String accessToken,
									 String userName, String password) {
		String url = SdkConsts.USER_URL_GET_NC_TOKEN;
		url = baseurl + url;

		// At least one of the access token or the user name is required. If both are blank, a
		// plain text message is returned and no request is sent.
		if (StringUtils.isBlank(accessToken) && StringUtils.isBlank(userName)) {
			return "access token or user name required";
		}

		// These are sent as form parameters through the Map<String,String> overload of
		// signAndPost, not as a JSON body.
		Map<String, String> params = new HashMap<>(3);
		if (StringUtils.isNotBlank(accessToken)) {
			params.put(accessToken, accessToken);
		}

		if (StringUtils.isNotBlank(userName)) {
			params.put("userName", userName);
		}
		if (StringUtils.isNotBlank(ncId)) {
			params.put("ncId", ncId);
		}
		if (StringUtils.isNotBlank(ncDs)) {
			params.put("ncDs", ncDs);
		}
		if (StringUtils.isNotBlank(password)) {
			// Only a non-blank password is sent, and it is encrypted before going into the form
			// parameters.
			params.put("password", EncryptUtil.encrypt(password, "YOUR_ENCRYPTION_KEY"));
		}
		String result = SignUtils.signAndPost(url, params);
		return result;
	}

	/**
	 * 设置用户是否护照/ukey
	 *
	 * @param userId     用户id
	 * @param useUkey    使用ukey
	 * @param noPassword 无密码登录
	 * @return json字符串
	 */
	public static String updateCaConf(String userId, boolean useUkey, boolean noPassword) {
		String url = SdkConsts.USER_URL_UPDATE_CA_CONF;
		url = casurl + url;
		Map<String, Object> json = new HashMap<>();
		json.put("userId", userId);
		json.put("useUkey", useUkey);
		json.put("noPassword", noPassword);
		String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
		return result;
	}

	/**
	 * 获得用户是否护照/ukey
	 *
	 * @param userId     用户id
	 * @return json字符串
	 */
	public static String getCaConf(String userId) {
		String url = SdkConsts.USER_URL_GET_CA_CONF;
		url = casurl + url;
		Map<String, String> params = new HashMap<>(3);
		params.put("userId", userId);
		String result = SignUtils.signAndPost(url, params);
		return result;
	}

	/**
	 * 获得用户是否护照/ukey
	 *
	 * @param userName     用户名
	 * @return json字符串
	 */
	private static String getCaConf(String userName, String md5Password, String shaPassword, String validateCode) {
		String url = SdkConsts.USER_URL_GET_CA_CONF;
		url = casurl + url;
		Map<String, Object> params = new HashMap<>();
		params.put("userName", userName);
		params.put("sysId", defaultSysId);
		params.put("md5Password", md5Password);
		params.put("shaPassword", shaPassword);
		params.put("validateCode", validateCode);
		String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(params));
		return result;
	}
}
