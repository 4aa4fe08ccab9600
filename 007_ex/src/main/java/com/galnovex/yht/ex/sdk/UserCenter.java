/*
 * Static client for a remote user-center service: each public method checks its arguments, builds
 * a parameter map and hands it to a signing helper that posts or gets the request, returning the
 * service's response string unchanged. OAuth token calls go to the base URL read from cas.url, and
 * user operations go to the one read from yht.user.base.url. Client credentials come from a
 * properties file named by yht.client.credential.path, which getOauthProperties loads lazily into
 * authProperties; getSecretKeySha derives and caches the SHA-256 of client_secret from it. Local
 * validation failures return a failed JsonResponse as JSON, and the methods that catch exceptions
 * return a JSON map with flag and status set to 0.
 */
package com.galnovex.yht.ex.sdk;

import com.galnovex.yht.binary.Digests;
import com.galnovex.yht.ex.sign.SignUtils;
import com.galnovex.yht.sdkutils.JsonResponse;
import com.galnovex.yht.sdkutils.MultiLangUtil;
import com.galnovex.yht.sdkutils.StringUtils;
import com.galnovex.yht.sdkutils.YhtClientPropertyUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// 用户中心服务
public class UserCenter {

	private static Logger logger = LoggerFactory.getLogger(UserCenter.class);
	private static String userbaseurl = YhtClientPropertyUtil
			.getPropertyByKey("yht.user.base.url");

	private static String casurl = YhtClientPropertyUtil.getPropertyByKey("cas.url");

	/**
	 * These two lookups run during class initialisation and load the credential file into
	 * authProperties before that field's own initialiser runs.
	 */
	private static String defaultClientId = getOauthProperties("client_id");
	private static String ncId = getOauthProperties("nc_id");

	private static String defaultSysId = YhtClientPropertyUtil
			.getPropertyByKey("sysid");
	/**
	 * Java runs static initialisers in textual order, so this null assignment runs after
	 * defaultClientId and ncId were read and clears what they cached; the next getOauthProperties
	 * call reads the file again.
	 */
	private static Properties authProperties = null;
	private static String secretKeySha = null;

	/**
	 * The exception itself is not used: every caught failure yields the same JSON map with flag 0
	 * and status 0.
	 */
	private static String getExceptionResult(Exception e) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("flag", 0);
		params.put("status", 0);
		return SDKUtils.getJsonStr(params);
	}

	/**
	 * Double-checked lock around a lazily computed hex SHA-256 of client_secret. When
	 * client_secret is not configured, getOauthProperties returns null, getBytes throws, the
	 * exception is swallowed and the field stays null, so each later call tries again.
	 */
	public static String getSecretKeySha(){
		if(secretKeySha!=null){
			return secretKeySha;
		}
		synchronized (UserCenter.class){
			if(secretKeySha!=null){
				return secretKeySha;
			}
			try{
				String secretKey = getOauthProperties("client_secret");
				secretKeySha = Digests.sha256Hex(secretKey.getBytes(StandardCharsets.UTF_8));
			}catch(Exception e){
				// 未配置client_secret时保持为null
			}
		}
		return secretKeySha;
	}

	/**
	 * 创建用户访问token
	 * 
	 * @param userName
	 *            用户名称
	 * @param password
	 *            用户密码
	 * @return
	 */
	public static String createAccessToken(String userName, String password)
			 {
		// The plain password is hashed twice, once with MD5 and once with SHA, and both digests
		// travel to the server joined into one password field.
		return createAccessToken(userName,SDKUtils.encodeUsingMD5(password),SDKUtils.encodeUsingSHA(password));

	}

	public static String createAccessToken(String userName,
			String md5Password, String shaPassword)  {
		// Uses the configured sysid and client_id, with no tenant, no validate code and
		// single-login mode.
		return createAccessToken(null, defaultSysId, userName, md5Password,
				shaPassword, defaultClientId, null, false);
	}

	private static String createAccessToken(String tenantCode, String sysId,
			String userName, String md5Password, String shaPassword,
			String clientId, String validate_code, boolean multiLogin) {
		// clientId and userName are the only required inputs; the null defaultClientId from a
		// missing credential file ends here with "missing params".
		if (StringUtils.isEmpty(clientId) || StringUtils.isEmpty(userName)) {
			JsonResponse jsonStr = new JsonResponse();
			jsonStr.failed("missing params");
			return SDKUtils.gson.toJson(jsonStr);
		}
		try {
			String url = casurl + SdkConsts.USER_URL_GET_OAUTH_TOKEN;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("tenantid", tenantCode);
			params.put("username", userName);
			params.put("client_id",clientId );
			params.put("sysid", sysId);
			// client_secret_sha is sent only when a secret is configured, so a missing
			// client_secret still lets the request go out without it.
			if (StringUtils.isNotBlank(getSecretKeySha())){
				params.put("client_secret_sha",getSecretKeySha());
			}
			params.put("grant_type", "password");
			// getValue turns a blank digest into "", so a null MD5 gives "" + delimiter + sha
			// rather than the text "null".
			params.put("password", getValue(md5Password) + SdkConsts.PSSW_DILIMETER
					+ getValue(shaPassword));
			// A fresh random UUID tags each request; in multi-login mode it becomes "multi"
			// followed by the UUID, which is how that mode reaches the server.
			String tid = UUID.randomUUID().toString();
			if (multiLogin) {
				tid = "multi" + tid;
			}
			params.put("tid", tid);
			params.put("validate_code", validate_code);

			return SignUtils.signAndPost(url, SDKUtils.getJsonStr(params),true);
		} catch (Exception e) {
			return getExceptionResult(e);
		}

	}

	/**
	 * 注销access token 一般用于安全退出操作
	 * 
	 * @param accessToken
	 * @return
	 */
	public static String destroyAccessToken(String accessToken) {

		try {
			String url = casurl + SdkConsts.USER_URL_DESTORY_ACCESS_TOKEN;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("access_token", accessToken);

			return SignUtils.signAndPost(url, SDKUtils.getJsonStr(params),true);
		} catch (Exception e) {
			return getExceptionResult(e);
		}
	}

	/**
	 * Maps null or blank input to "", and returns any other value unchanged.
	 */
	private static String getValue(String key) {
		if (StringUtils.isNotBlank(key)) {
			return key;
		} else {
			return "";
		}
	}

	/**
	 * Returns null when the path property is blank, when neither a file nor a classpath resource
	 * exists, or when loading fails. None of these results is cached, so each call retries the
	 * lookup.
	 */
	private static String getOauthProperties(String key) {
		if (authProperties == null) {
			String path = YhtClientPropertyUtil
					.getPropertyByKey("yht.client.credential.path");
			if (!StringUtils.isBlank(path)) {
				//优先判断硬盘上的文件
				File f = new File(path);
				// A file on disk takes precedence; only when it is absent is the same path looked
				// up as a resource through the thread's context class loader.
				if(f.exists()){
					authProperties = YhtClientPropertyUtil.getProperties(path);
				}else{ //判断classpath下面的文件
					InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path);
					if(in!=null){
						Properties p = new Properties();
						// try-with-resources closes the stream, and authProperties is assigned
						// only after load succeeds, so a failed read never leaves a half-filled
						// cache.
						try (InputStream stream = in) {
							p.load(stream);
							authProperties = p;
						} catch (IOException e) {
							logger.error("load oauth file error" , e);
						}

					}
				}
			}
		}
		if (authProperties != null) {
			return authProperties.getProperty(key);
		}
		return null;
	}

	public static String getAccessTokenByCode(String code) {

		try {
			String url = casurl + SdkConsts.USER_URL_GET_OAUTH_TOKEN;
			Map<String, Object> params = new HashMap<String, Object>();

			// Unlike the password grant, this authorization_code exchange sends the raw
			// client_secret and redirect_uri from the credential file; each is null when absent.
			String client_id = getOauthProperties("client_id");
			String client_secret = getOauthProperties("client_secret");
			String redirect_uri = getOauthProperties("redirect_uri");
			params.put("code", code);
			params.put("client_id", client_id);
			params.put("client_secret", client_secret);
			params.put("redirect_uri", redirect_uri);

			params.put("grant_type", "authorization_code");

			return SignUtils.signAndPost(url, SDKUtils.getJsonStr(params),true);
		} catch (Exception e) {
			return getExceptionResult(e);
		}
	}

	/**
	 * 根据accesstoken 获取用户信息
	 * 
	 * @param accessToken
	 * @return
	 */
	public static String getUserByToken(String accessToken) {
		// This call has no try/catch, so any exception from signing or posting reaches the caller
		// instead of being turned into the flag 0 JSON.
		String url = casurl + "/oauth/getUserByToken";
		Map<String, Object> params = new HashMap<String, Object>(1);
		params.put("access_token", accessToken);
		String json = SDKUtils.getJsonStr(params);
		return SignUtils.signAndPost(url, json,true);
	}

	/**
	 * 添加用户
	 * 
	 * @param userJson
	 * @return
	 */
	public static String addUser(String userJson, String code) {
		// Parses the JSON into a Map and delegates; a null or "null" input parses to null and hits
		// the null check in the Map overload.
		@SuppressWarnings("unchecked")
		Map<String,Object> userMap = SDKUtils.gson.fromJson(userJson, Map.class);
		return addUser(userMap, code);
	}

	public static String addUser(Map<String, Object> userJson, String code) {

		String url = userbaseurl + SdkConsts.USER_URL_ADDUSER_WITH_CODE
				+ "?isPasswordCiper=true";

		if(userJson==null || StringUtils.isBlank(code)){
			JsonResponse json = new JsonResponse();
			json.failed("用户参数和验证码不能为空");
			return SDKUtils.gson.toJson(json);
		}
		// Writes code into the caller's map, so the caller sees the added key after the call
		// returns.
		userJson.put("code",code);
		return SignUtils.signAndPost(url, SDKUtils.getJsonStr(userJson),
				true);

	}

	/**
	 * 添加第三方帐号
	 * 
	 * @param params
	 *            sysId 为空时使用默认sysid
	 * @return
	 */
	public static String addThirdPartUser(Map<String, String> params) {

		String url = userbaseurl + SdkConsts.USER_URL_ADD_THIRDPART
				+ "?isPasswordCiper=true";
		// Fills in the default sysid when sysId is missing or empty, modifying the caller's map;
		// this overload signs and posts the map itself rather than a JSON string.
		if (StringUtils.isEmpty(params.get("sysId"))) {
			params.put("sysId", defaultSysId);
		}

		return SignUtils.signAndPost(url, params);
	}

	/**
	 * 判断用户是否已经存在
	 * 
	 * @param userMobile
	 *            手机号
	 * @param userEmail
	 *            邮箱
	 * @return
	 */
	public static String isUserExist(String userMobile, String userEmail) {
		String url = userbaseurl + SdkConsts.USER_URL_ISUSEREXIST_USER;
		JsonResponse jsonStr = new JsonResponse();
		// At least one of mobile and email must be non-blank; either may be null in the sent JSON.
		if (StringUtils.isBlank(userMobile) && StringUtils.isBlank(userEmail)) {
			jsonStr.failed("参数有问题，手机号和邮箱不能同时为空");
			return SDKUtils.gson.toJson(jsonStr);
		}

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userMobile", userMobile);
		params.put("userEmail", userEmail);

		return SignUtils.signAndPost(url, SDKUtils.getJsonStr(params),
				true);
	}

	/**
	 * 发送短信或邮件帐号验证码
	 * @param contact
	 * @param type
	 * @param key
	 * @param code
	 * @return
     */
	public static String sendcode(String contact, String type, String key, String code) {
		if (!"mobile".equals(type) && !"email".equals(type)){
			JsonResponse jsonStr = new JsonResponse();
			jsonStr.failed("type 只能为mobile 或者 email");
			return SDKUtils.gson.toJson(jsonStr);
		}
		String url = userbaseurl +  "/user/sendcode2";
		url = url.replaceAll("/rest","");

		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		params.put("key", key);
		params.put("code", code);
		params.put("isAjax", "1");
		// The contact value is sent under the key that matches its type: "mobile" or "email".
		if("mobile".equals(type)){
			params.put("mobile", contact);
		} else {
			params.put("email", contact);
		}

		return SignUtils.signAndPost(url, params, true);
	}

	/**
	 * 向手机发送帐号验证码
	 * @param userid
	 * @param ts
	 * @return
     */
	public static String sendValidateCodeWithTs(String userid, String  ts) {
		// Always requests a mobile code with no apicode, tying the code to ts for the later
		// validateCodeWithTs call.
		return sendValidateCode(userid , "mobile",  ts, null );
	}

	private static String sendValidateCode(String userId, String type, String ts, String apicode) {
		// userId is checked before type, and both failure messages are localised through
		// MultiLangUtil.
		if (StringUtils.isBlank(userId)){
			JsonResponse jsonStr = new JsonResponse();
			jsonStr.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_USERIDEMPTY));
			return SDKUtils.gson.toJson(jsonStr);
		}
		if (!"mobile".equals(type) && !"email".equals(type)){
			JsonResponse jsonStr = new JsonResponse();
			jsonStr.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_PHONE_OR_MAIL));
			return SDKUtils.gson.toJson(jsonStr);
		}

		String url = userbaseurl + SdkConsts.USER_URL_FINDPWD_BY_PHONE_SENT;
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("userId", userId);
		json.put("type", type);
		json.put("apicode", apicode);
		json.put("sysid", defaultSysId);
		json.put("ts", ts);

		return SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
	}


	/**
	 * 帐号验证码验证
	 * @param userId
	 * @param code
	 * @param ts
     * @return
     */
	public static String validateCodeWithTs(String userId, String code, String ts) {
		// Passes a null contact, so a blank userId falls through to the parameter-empty failure in
		// validateCode.
		return validateCode("mobile", userId, code, null, ts );
	}

	private static String validateCode(String type, String userId, String code, String contact, String ts ) {
		String url = userbaseurl + SdkConsts.USER_URL_FINDPWD_BY_PHONE_VALIDATE;

		if (!"mobile".equals(type) && !"email".equals(type)) {
			JsonResponse jsonStr = new JsonResponse();
			jsonStr.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_PHONE_OR_MAIL));

			return SDKUtils.gson.toJson(jsonStr);
		}

		Map<String, Object> json = new HashMap<String,Object>();
		// userId takes precedence over contact, and only one of them is ever sent.
		if (!StringUtils.isEmpty(userId)) {
			json.put("userId",userId);
		}else if (!StringUtils.isEmpty(contact)) {
			json.put("contact",contact);
		} else {
			JsonResponse jsonStr = new JsonResponse();
			jsonStr.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_PARAMETEREMPTY));
			return SDKUtils.gson.toJson(jsonStr);
		}
		json.put("type",type);
		json.put("code",code);
		json.put("ts",ts);

		return SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
	}


	public static String getUserById(String userId) {
	    // With null sysid and secretKey, the query becomes "&sysid=null&secretKey=" because string
	    // concatenation renders null as the text "null".
	    return getUserById(userId,null,null);
    }

	public static String getUserById(String userId, String sysid, String secretKey){
		String MD5SecretKey = "";
		if (StringUtils.isEmpty(userId)){
			JsonResponse json = new JsonResponse();
			json.failed("userId 不能为空");
			return SDKUtils.gson.toJson(json);
		}

		// The secret is MD5-hashed only when both sysid and secretKey are given; otherwise an
		// empty secretKey is sent.
		if (!StringUtils.isEmpty(sysid) && !StringUtils.isEmpty(secretKey)){
			MD5SecretKey = SDKUtils.encodeUsingMD5(secretKey);
		}

		String url = userbaseurl + "/user/user?userId=" + userId + "&sysid=" + sysid + "&secretKey=" + MD5SecretKey + "&isAes=true" ;
		return SignUtils.signAndGet(url,true);
	}


	/**
	 *  第三方token换取access_token
	 *
	 * @param ncToken
	 *       　第三方会话id
	 */
	public static String createAccessTokenByNcToken(String ncToken) {
		// Uses the nc_id from the credential file; that value, client_id and client_secret must
		// all be configured, or the guard in the four-argument overload rejects the call.
		return createAccessTokenByNcToken(ncId , ncToken, defaultClientId, getSecretKeySha());
	}


	/**
	 *  第三方token换取access_token
	 * @param ncId
	 *      　给客户端的２会话id
	 * @param ncToken
	 *       　第三方会话id
	 */
	public static String createAccessTokenByNcToken(String ncId, String ncToken) {
		return createAccessTokenByNcToken(ncId , ncToken, defaultClientId, getSecretKeySha());
	}
	/**
	 *  第三方token换取access_token
	 * @param ncId
	 *      　给客户端的２会话id
	 * @param ncToken
	 *       　第三方会话id
	 * @param clientId
	 * @param clientKey
	 */
	public static String createAccessTokenByNcToken(String ncId, String ncToken, String clientId, String clientKey) {
		// All four values are required; clientKey is expected to be already hashed, because it is
		// sent unchanged as client_secret_sha.
		if ( StringUtils.isBlank(clientId) || StringUtils.isBlank(clientKey)|| StringUtils.isBlank(ncToken) ||StringUtils.isBlank(ncId)){

			JsonResponse json = new JsonResponse();
			json.failed("clientId,clientKey, ncId, thirdToken不能为空");
			return SDKUtils.gson.toJson(json);
		}
		Map<String, String> params = new HashMap<String, String>();

		params.put("ncId", ncId);
		params.put("ncToken", ncToken);
		params.put("client_id", clientId);
		if (StringUtils.isNotBlank(clientKey)){
			params.put("client_secret_sha",clientKey);
		}
		String tid = UUID.randomUUID().toString();
		params.put("tid", tid);

		String url = userbaseurl + "/ncUser/genAccessTokenByNcToken";

		return SignUtils.signAndPost(url, SDKUtils.gson.toJson(params));
	}

	/**
	 * 根据手机查询yht的用户id(userCode)
	 * @param mobile 手机号
	 * @return
	 */
	public static String getUserByMobile(String mobile) {

		// Only null or empty is rejected here, which also keeps null away from URLEncoder.encode,
		// where it would throw.
		if (StringUtils.isEmpty(mobile)){
			JsonResponse json = new JsonResponse();
			json.failed("mobile 不能为空");
			return SDKUtils.gson.toJson(json);
		}

		return getUserByCode(mobile);
	}

	/**
	 * 根据userCode查询用户信息
	 * @param code 用户code
	 * @return
	 */
	private static String getUserByCode(String code) {
		// The code is URL-encoded twice: "a b" becomes "a+b" and then "a%2Bb", and "+86..."
		// becomes "%252B86..." in the path.
		String url = userbaseurl + "/user/code/" + getUrlEncodeValue(getUrlEncodeValue(code));
		return SignUtils.signAndGet(url);
	}

	/**
	 * 编码
	 * @param str
	 * @return
	 */
	private static String getUrlEncodeValue(String str) {
		// "utf-8" is a standard charset, so the fallback to the unencoded input is kept only to
		// satisfy the checked exception.
		String name = str;
		try {
			name = URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {
			// 编码失败时返回原值
		}

		return name;
	}

	/**
	 * 为第三方中心用户建立与用户中心用户id的绑定关系
	 * @param yhtId 用户中心的用户userId
	 * @param thirdUserId 第三方中心的用户Id
	 * @return
	 */
	public static String bindThirdCenterUser(String clientId, String yhtId, String thirdUserId) {
		String url = userbaseurl + "/user/bindThirdCenterUser";
		Map<String, String> params = new HashMap<String, String>();
		params.put("yhtId", yhtId);
		params.put("thirdUserId", thirdUserId);
		params.put("clientId", clientId);

		// Signs through the sdkutils.sign SignUtils and posts the map directly, unlike the other
		// calls, which use the ex.sign helper; a null clientId, yhtId or thirdUserId is placed in
		// the map as is.
		return com.galnovex.yht.sdkutils.sign.SignUtils.signAndPost(url, params);
	}

}
