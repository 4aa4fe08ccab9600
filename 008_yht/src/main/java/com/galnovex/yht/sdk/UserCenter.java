/*
 * Static client for a remote user-center service. Each public method checks its arguments, builds
 * a URL from a configured base (baseurl for user REST calls, casurl for login and token calls)
 * plus an SdkConsts endpoint, and sends a signed GET or POST through SignUtils or SdkSignUtils;
 * most return the response text unchanged. A local validation failure usually comes back as a
 * serialized JsonResponse with a localized message, though some methods return plain text, null or
 * a boolean instead. When a system id and secret key are in play, lookups send the key's MD5 with
 * isAes=true, and the private decrypt helpers then decrypt userMobile and userEmail in the reply
 * with the plain key. Many overloads only fill in defaults (defaultSysId, secretKey, page size 20,
 * country code 86) and delegate to one worker. Shared static state includes configuration read at
 * class load, the encrypted apicode, a lazily computed SHA-256 of the OAuth client secret and a
 * lazily built cache of access-token expiry times.
 */
package com.galnovex.yht.sdk;

import com.google.common.cache.Cache;
import com.galnovex.yht.sdkutils.EncryptUtil;
import com.galnovex.yht.sdkutils.JsonResponse;
import com.galnovex.yht.sdkutils.MultiLangUtil;
import com.galnovex.yht.sdkutils.SdkConsts;
import com.galnovex.yht.sdkutils.StringUtils;
import com.galnovex.yht.sdkutils.YhtClientPropertyUtil;
import com.galnovex.yht.sdkutils.sign.SignUtils;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.galnovex.yht.sdkutils.CryptAES;
import com.galnovex.yht.binary.Digests;
import java.util.List;
import com.galnovex.yht.sdkutils.sign.SdkSignUtils;
import java.io.File;
import com.galnovex.yht.sdkutils.Validate;
import java.nio.charset.StandardCharsets;
import com.galnovex.yht.sdkutils.CacheFactory;
import java.util.UUID;

public class UserCenter {
	private static Logger logger = LoggerFactory.getLogger(UserCenter.class);
	
	/**
	 * These are read once during class initialisation through the client property utility, so
	 * later property changes are not seen. baseurl prefixes user REST endpoints and casurl
	 * prefixes login, token and face-login endpoints. Several methods build other paths from
	 * baseurl by removing "/rest".
	 */
	private static String baseurl = YhtClientPropertyUtil.getPropertyByKey("yht.user.base.url");
	private static String casurl = YhtClientPropertyUtil.getPropertyByKey("cas.url");
	private static String developerurl = YhtClientPropertyUtil.getPropertyByKey("accesscenter_sign_url");
	/**
	 * When both defaultSysId and secretKey are non-empty, most lookup overloads forward them. The
	 * request then carries an MD5 of the key with isAes=true, and userMobile/userEmail in the
	 * reply are decrypted locally with the plain key. If either is empty, nulls are forwarded and
	 * replies come back untouched.
	 */
	private static String defaultSysId = YhtClientPropertyUtil.getPropertyByKey("sysid");
	private static String secretKey = YhtClientPropertyUtil.getPropertyByKey("secretKey");
	/**
	 * After the static block runs this holds the encrypted form, and that encrypted value is what
	 * sendValidateCode, inviteUser and sendMsgByMobile send.
	 */
	private static String apicode = YhtClientPropertyUtil.getPropertyByKey("apicode");
	private static Properties authProperties = null;
	
	/**
	 * getSecretKeySha sets this lazily to the SHA-256 hex of the OAuth client_secret. It stays
	 * null while that computation fails, so each later call tries again.
	 */
	private static String secretKeySha = null;
	
	/**
	 * These five keys are the whitelist that updateUserMultiProperties checks every property name
	 * against.
	 */
	private static String USER_NAME = "userName";
	private static String USER_CODE = "userCode";
	private static String SEX = "sex";
	private static String ADDRESS = "address";
	private static String BIRTHDAY = "birthday";
	/**
	 * Used when callers omit a country code, for example in isMobile(tel), inviteUser(username,
	 * receive) and the four-argument validateCode.
	 */
	private static String DEFAULT_COUNTRYCODE = "86";
	/**
	 * Maps each access token to its expiry time in epoch milliseconds. getCache builds it on first
	 * use, isAccessTokenValid reads and fills it, and destroyAccessToken removes single tokens. It
	 * is volatile so that the double-checked creation in getCache hands a fully built cache to
	 * other threads.
	 */
	private static volatile Cache<String, Long> guavaCache;
	
	static {
		// apicode 以 sysid 加密后保存
		if (StringUtils.isNotBlank(apicode)) {
			// The encryption key is the sysid property, read again here. A blank apicode is kept
			// as configured and is never encrypted.
			apicode = EncryptUtil.encrypt(apicode, YhtClientPropertyUtil.getPropertyByKey("sysid"));
		}
	}

	public static String getUserById(final String userId){
		// Credentials are forwarded only when both defaults are configured. Otherwise nulls go to
		// the worker, which then sends an empty key and returns the reply without contact
		// decryption.
		if (StringUtils.isEmpty(defaultSysId) || StringUtils.isEmpty(secretKey)) {
			return getUserById(userId, null, null);
		} else {
			return getUserById(userId, defaultSysId, secretKey);
		}
	}
	
	/**
	 *  场景:通过ID获取用户信息
	 * @return
	 */
	public static String getUserById(String userId, String sysid, String secretKey){
		// userId is appended to the query without URL encoding, so it must already be query-safe.
		// A null sysid is concatenated as the text "null". An empty userId fails locally with a
		// localized message and no request is made.
		String url = SdkConsts.USER_URL_GET;
	    String MD5SecretKey = "";
		if(StringUtils.isEmpty(userId)){
			JsonResponse json = new JsonResponse();
			json.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_USERIDEMPTY));
			return SDKUtils.gson.toJson(json);
		}
		// Only the MD5 digest of the key travels in the URL. The plain key stays local and is used
		// to decrypt userMobile and userEmail in the reply.
		if (!StringUtils.isEmpty(sysid) && !StringUtils.isEmpty(secretKey)) {
			MD5SecretKey = EncryptUtil.encodePasswordByMD5(secretKey);
		}
		url = baseurl + url + "?userId=" + userId + "&" + "sysid" + "=" + sysid + "&" + "secretKey" + "=" + MD5SecretKey
				+ "&isAes=true";
		String result = SignUtils.signAndGet(url);
		// Expects the single-user reply shape {"user":{...}}; decryptUserContact handles it.
		return decryptUserContact(result, sysid, secretKey);
	}
	
	/**
	 * Handles the paged reply {"users":{"content":[...]}}. Each map in content gets its contact
	 * fields decrypted in place, and the whole document is then re-serialized with
	 * SDKUtils.getJsonStr. Shape mismatches (users missing, content not a list, an element not a
	 * map) are swallowed and the original text is returned. Only the first parse is outside a try,
	 * so exceptions from that parse reach the caller.
	 */
	private static String decryptPageUsers(String result, String sysid, String secretKey){
		if (StringUtils.isEmpty(sysid) || StringUtils.isEmpty(secretKey)) {
			return result;
		}
		Map<String, Object> userMap = SDKUtils.gson.fromJson(result, Map.class); 
		Map<String, Object> users = null;
		ArrayList content = null;
		try {
			users = (Map<String, Object>)userMap.get("users");
			content = (ArrayList)users.get("content");
		} catch(Exception e) {
			
		}
		// There is nothing to decrypt, so the original text is returned as received rather than as
		// a re-serialized copy.
		if(content == null || content.isEmpty()){
			return result;
		}
		Iterator<Object> it = content.iterator();
		try {
			while(it.hasNext()){
				Map<String, Object> user = (Map<String, Object>)it.next();
				decryptContact(user, secretKey);
			}
		    // The maps were changed in place, so these puts only store the same references again.
		    // result is replaced only when every element and the serialization succeed; a failure
		    // midway leaves the original text.
		    users.put("content", content);
		    userMap.put("users", users);
		    result = SDKUtils.getJsonStr(userMap);
		} catch(Exception e) {
			
		}
		return result;
	}
	
	/**
	 * Handles the single-user reply {"user":{...}}: it decrypts that map's contact fields and
	 * re-serializes the document. Without both sysid and secretKey the text is returned as
	 * received. The parse and the final toJson are not inside a try, so their exceptions reach the
	 * caller.
	 */
	private static String decryptUserContact(String result, String sysid, String secretKey) {
		if (StringUtils.isEmpty(sysid) || StringUtils.isEmpty(secretKey)) {
			return result;
		}
		Map<String, Object> userMap = SDKUtils.gson.fromJson(result, Map.class);
		Map<String, Object> user = null;
		try {
			if (userMap.get("user") != null) {
				user = (Map<String, Object>)userMap.get("user");
			}
		} catch(Exception e) {
		}
		// A reply without a non-empty "user" map, such as a failure status, passes through
		// unchanged.
		if(user == null  || user.isEmpty()){
			return result;
		}
		decryptContact(user, secretKey);
		userMap.put("user", user);
		result = SDKUtils.gson.toJson(userMap);
		return result;
	}

	/**
	 * Handles the list reply {"users":[...]}: it decrypts each element in place and re-serializes
	 * the document. Missing credentials, a missing or empty list, or a "users" value that is not a
	 * list all return the original text.
	 */
	private static String decryptUsersContact(String result, String sysid, String secretKey) {
		if (StringUtils.isEmpty(sysid) || StringUtils.isEmpty(secretKey)) {
			return result;
		}
		Map<String, Object> usersMap = SDKUtils.gson.fromJson(result, Map.class);
		ArrayList users = null;
		try {
			if (usersMap.get("users") != null) {
				users = (ArrayList)usersMap.get("users");
			}
		} catch(Exception e) {
		}
		if (users == null || users.isEmpty()) {
			return result;
		}
		Iterator<Object> it = users.iterator();
		try {
			while(it.hasNext()){
				Map<String, Object> user = (Map<String, Object>)it.next();
				decryptContact(user, secretKey);
			}
			// Reached only after every element was processed. Any exception in the loop or in
			// serialization keeps the original response text.
			usersMap.put("users", users);
			result = SDKUtils.getJsonStr(usersMap);
		} catch(Exception e) {
		}
		return result;
	}

	/**
	 * Decrypts userMobile and userEmail in place using the plain secretKey. Any exception,
	 * including one from a non-string value, stops the work silently. For example, if mobile
	 * decrypts and email then fails, the map keeps the decrypted mobile and the still-encrypted
	 * email.
	 */
	private static void decryptContact(Map<String, Object> user, String secretKey) {
		try {
			Object mobile = user.get("userMobile");
			Object email = user.get("userEmail");
			if (mobile != null) {
				user.put("userMobile", EncryptUtil.decrypt((String)mobile, secretKey));
			}
			if (email != null) {
				user.put("userEmail", EncryptUtil.decrypt((String)email, secretKey));
			}
		} catch(Exception e) {
			
		}
	}
	
	/** 
	 *  场景:通过CODE获取用户信息
	 * @return
	 */
	public static String getUserByCode(String userCode){
		// Uses the same credential rule as getUserById: both defaults or none.
		if (StringUtils.isEmpty(defaultSysId) || StringUtils.isEmpty(secretKey)) {
			return getUserByCode(userCode, null, null);
		} else {
			return getUserByCode(userCode, defaultSysId, secretKey);
		}
	}
	
	public static String getUserByCode(String userCode, String sysid, String secretKey){
		String url = SdkConsts.USER_URL_GET_BY_CODE;
		String MD5SecretKey = "";
		// An empty code fails locally before any request is made.
		if(StringUtils.isEmpty(userCode)){
			JsonResponse json = new JsonResponse();
			json.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_USERCODEEMPTY));
			return SDKUtils.gson.toJson(json);
		}
		if (!StringUtils.isEmpty(sysid) && !StringUtils.isEmpty(secretKey)) {
			MD5SecretKey = EncryptUtil.encodePasswordByMD5(secretKey);
		}
		// The MD5 above was computed from the caller's sysid. So an empty sysid sends an empty
		// secretKey even when a key was given, yet the check further down now sees defaultSysId
		// and may still decrypt with that key.
		if (StringUtils.isEmpty(sysid)) {
			sysid = defaultSysId;
		}
		
		// userCode goes into the path URL-encoded twice: "a b" becomes "a+b" after the first pass
		// and "a%2Bb" after the second. A null userCode throws from URLEncoder.
		url = baseurl + url + getUrlEncodeValue(getUrlEncodeValue(userCode)) + "?sysid=" + sysid + "&secretKey=" + MD5SecretKey + "&isAes=true";
		String result = SignUtils.signAndGet(url);
		// This endpoint returns contacts at the top level rather than under "user", so they are
		// decrypted here instead of through decryptUserContact. This parse itself is not guarded.
		Map<String, Object> resultobj = SDKUtils.gson.fromJson(result, Map.class);
		if (!StringUtils.isEmpty(sysid) && !StringUtils.isEmpty(secretKey)) {
			try {
				if (resultobj.get("userEmail") != null) {
					String email = (String)resultobj.get("userEmail");
					// Empty values and the literal text "null" are left untouched.
					if (!StringUtils.isEmpty(email) && email != null && !email.equals("null")) {
						resultobj.put("userEmail", EncryptUtil.decrypt(email, secretKey));
					}
				}
				if (resultobj.get("userMobile") != null) {
					String mobile = (String)resultobj.get("userMobile");
					if (!StringUtils.isEmpty(mobile) && mobile != null && !mobile.equals("null")) {
						resultobj.put("userMobile", EncryptUtil.decrypt(mobile, secretKey));
					}
				}
				// The reply is re-serialized only if both decryptions and the serialization
				// succeed; any exception keeps the raw response.
				result = SDKUtils.getJsonStr(resultobj);
			}catch (Exception e) {
					
			}
		}
		return result;
	}
	
	public static String  getUserByUserCode(String userCode){
		
		// Both defaults or neither, as in getUserById.
		if (StringUtils.isEmpty(defaultSysId) || StringUtils.isEmpty(secretKey)) {
			return getUserByUserCode(userCode, null, null);
		} else {
			return getUserByUserCode(userCode, defaultSysId, secretKey);
		}
	}

	/**
	 * Uses the same URL layout as getUserByCode with a different endpoint, but there is no
	 * empty-code check: a null userCode makes URLEncoder throw NullPointerException out of this
	 * method. Decryption here expects the "user" wrapper.
	 */
	public static String  getUserByUserCode(String userCode, String sysid, String secretKey){
		String url = SdkConsts.USER_URL_GET_BY_USERCODE;
		String MD5SecretKey = "";
		if (!StringUtils.isEmpty(sysid) && !StringUtils.isEmpty(secretKey)) {
			MD5SecretKey = EncryptUtil.encodePasswordByMD5(secretKey);
		}
		// This fallback runs after the MD5 step, so an empty sysid sends an empty secretKey, while
		// decryptUserContact then sees defaultSysId.
		if (StringUtils.isEmpty(sysid)) {
			sysid = defaultSysId;
		}
		
		url = baseurl + url + getUrlEncodeValue(getUrlEncodeValue(userCode)) + "?sysid=" + sysid + "&secretKey=" + MD5SecretKey + "&isAes=true";
		String result = SignUtils.signAndGet(url);
		return decryptUserContact(result, sysid, secretKey);
	}
	
	/**
	 * 根据联系方式获取用户信息（mobile/email）
	 * @param contact，type ：mobile、email两种
	 * @return
	 */
	public static String getUserByContact(String contact, String type){
		
		if (StringUtils.isEmpty(defaultSysId) || StringUtils.isEmpty(secretKey)) {
			return getUserByContact(contact, type, null, null);
		} else {
			return getUserByContact(contact, type, defaultSysId, secretKey);
		}
	}
	
	public static String getUserByContact(String contact, String type, String sysid, String secretKey){
		String url = SdkConsts.USER_URL_GET_BY_CONTACT;
		String MD5SecretKey = "";
		// Both contact and type are required. type is not checked any further here.
		if(StringUtils.isEmpty(contact) || StringUtils.isEmpty(type)){
			JsonResponse json = new JsonResponse();
			json.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_PARAMETEREMPTY));
			return SDKUtils.gson.toJson(json);
		}
		if (!StringUtils.isEmpty(sysid) && !StringUtils.isEmpty(secretKey)) {
			MD5SecretKey = EncryptUtil.encodePasswordByMD5(secretKey);
		}
		
		// contact is URL-encoded once, so characters such as '+' and '@' survive. type is appended
		// raw, and a null sysid appears as "null".
		url = baseurl + url +"?contact=" + getUrlEncodeValue(contact) + "&type=" + type + "&sysid=" + sysid + "&secretKey=" + MD5SecretKey + "&isAes=true";
		String result = SignUtils.signAndGet(url);
		// Expects the list reply shape {"users":[...]}.
		return decryptUsersContact(result, sysid, secretKey);
	}

	/**
	 * 根据手机邮箱查询用户
	 * 
	 * @param mobile
	 * @param email
	 * @return
	 */
	public static String getUserByContacts(String mobile, String email) {
		
		// Both defaults or neither.
		if (StringUtils.isEmpty(defaultSysId) || StringUtils.isEmpty(secretKey)) {
			return getUserByContacts(mobile, email, null, null);
		} else {
			return getUserByContacts(mobile, email, defaultSysId, secretKey);
		}
	}
	
	/**
	 * 根据手机邮箱查询用户
	 * 
	 * @param mobile
	 * @param email
	 * @return
	 */
	public static String getUserByContacts(String mobile, String email, String sysid, String secretKey) {
		
		String url = SdkConsts.USER_URL_GET_BY_CONTACTS;
		String MD5SecretKey = "";
		// Only one of mobile or email is needed; the other is still appended to the query.
		if (StringUtils.isEmpty(mobile) && StringUtils.isEmpty(email)) {
			JsonResponse json = new JsonResponse();
			json.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_PARAMETEREMPTY));
			return SDKUtils.gson.toJson(json);
		}
		if (!StringUtils.isEmpty(sysid) && !StringUtils.isEmpty(secretKey)) {
			MD5SecretKey = EncryptUtil.encodePasswordByMD5(secretKey);
		}
		// Email and mobile are encoded because characters such as '+' and '@' would otherwise alter
		// the query.
		if (!StringUtils.isEmpty(mobile)) {
			mobile = getUrlEncodeValue(mobile);
		}
		if (!StringUtils.isEmpty(email)) {
			email = getUrlEncodeValue(email);
		}
		// A null partner value is sent as "mobile=null" or "email=null", and an empty one as
		// "mobile=" or "email=".
		url = baseurl + url + "?mobile=" + mobile + "&email=" + email + "&sysid=" + sysid + "&secretKey=" + MD5SecretKey + "&isAes=true";
		String result = SignUtils.signAndGet(url);
		return decryptUsersContact(result, sysid, secretKey);
	}

	/**
	 * 验证手机号码是否是移动手机，默认 countryCode = "86"
	 * @param tel
	 * @return
	 */
	public static String isMobile(String tel){
		// The country code defaults to "86".
		return isMobile(tel, DEFAULT_COUNTRYCODE);
	}
	
	/**
	 * 验证手机号码是否是移动手机
	 * @param tel
	 * @return
	 */
	public static String isMobile(String tel, String countryCode){
		JsonResponse json = new JsonResponse();
		if(StringUtils.isEmpty(tel)){
			json.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_PARAMETEREMPTY));
			return SDKUtils.gson.toJson(json);
		}
		String url = SdkConsts.USER_URL_IS_MOBILE;
		// tel becomes an unencoded path segment and countryCode an unencoded query value. No
		// credentials are involved and the reply is returned as is.
		url = baseurl + url + tel + "?countryCode=" + countryCode;
		String result = SignUtils.signAndGet(url);
		return  result;
	}
	
	/**
	 *  判断userCode是否存在
	 * @param userCode
	 * @return
	 */
	public static String  isUserCodeExist(String userCode){
		if(StringUtils.isEmpty(userCode)){
			JsonResponse json = new JsonResponse();
			json.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_USERCODEEMPTY));
			return SDKUtils.gson.toJson(json);
		}
		String url = SdkConsts.USER_URL_CODE_EXIST_POST;
		url = baseurl + url;
		Map<String, Object> json = new HashMap<String, Object>();
		// The code is URL-encoded even though it travels in a JSON body, so the server receives
		// the encoded text; for example, "a@b" arrives as "a%40b".
		json.put("userCode", getUrlEncodeValue(userCode));	
		String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
		return result;
		
	}

	/**
	 * Encodes with UTF-8, which every Java platform supports, so the catch does not change the
	 * outcome in practice. Only UnsupportedEncodingException is caught, so a null input throws
	 * NullPointerException from URLEncoder.
	 */
	private static String getUrlEncodeValue(String str)
	{
		String encodeStr = str;
		try {
			encodeStr = URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return encodeStr;
	}
    
    public static String getUserByLoginName(String userName){
    	// userSysId is defaultSysId in both branches. Only the authentication pair (sysid and
    	// secretKey) switches between the default pair and nulls.
    	if (StringUtils.isEmpty(defaultSysId) || StringUtils.isEmpty(secretKey)) {
			return getUserByLoginName(userName, defaultSysId, null, null);
		} else {
			return getUserByLoginName(userName, defaultSysId, defaultSysId, secretKey);
		}
    }
    
    public static String getUserByLoginName(String userName, String sysid, String secretKey) {
    	// Uses the same id both for the user's system and for the credential system.
    	return getUserByLoginName(userName, sysid, sysid, secretKey);
    }
    
    private static String getUserByLoginName(String userName, String userSysId, String sysid, String secretKey){
    	// The login name and credentials go in a signed JSON POST body rather than the query, so
    	// no URL encoding is needed. isAes is a JSON boolean here.
    	String url = SdkConsts.USER_URL_GET_BY_LOGINNAMEWITHSYSID_POST;
		String MD5SecretKey = "";
		if (StringUtils.isEmpty(userName)) {
			JsonResponse json = new JsonResponse();
			json.failed(MultiLangUtil.getInstance().getMessage(
					SdkConsts.LOCALE_REST_USER_USERNAMEEMPTY));
			return SDKUtils.gson.toJson(json);
		}
		if (!StringUtils.isEmpty(sysid) && !StringUtils.isEmpty(secretKey)) {
			MD5SecretKey = EncryptUtil.encodePasswordByMD5(secretKey);
		}
		url = baseurl + url;
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("userName", userName);
		json.put("userSysId", userSysId);
		json.put("sysid", sysid);
		json.put("secretKey", MD5SecretKey);
		json.put("isAes", true);
		String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
		// Expects the {"user":{...}} reply. Decryption uses the credential pair, not userSysId.
		return decryptUserContact(result, sysid, secretKey);	
    }

	/**
	 * 【服务系统批量增加成员】
	 * POST方式调用接口
	 * @param systemCode 系统编码
	 * @param jsonStr 用户json字符串
	 * @return
	 */
	public static String addUsers(String systemCode, String jsonStr){
		JsonResponse json = new JsonResponse();
		// systemCode is mandatory here, unlike updateContacts, which falls back to the default.
		if(StringUtils.isBlank(systemCode)){
			json.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_SYSTEMCODEEMPTY));
			return SDKUtils.gson.toJson(json);
		}
		String url = SdkConsts.USER_URL_ADD_USERS;
		url = baseurl + url ;
		Map<String, Object> params = null;
		// A parse failure becomes a localized format error. A successful parse must yield an
		// object, because sysid is then put into it, overwriting any sysid the caller's JSON
		// carried.
		try{
			params = SDKUtils.gson.fromJson(jsonStr, Map.class);
		}catch(Exception e){
			json.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_PARAMETER_FORMAT_ERROR));
			return SDKUtils.gson.toJson(json);
		}
		params.put("sysid", systemCode);
		String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(params));
		return result;
	}

	/**
	 * 【服务系统批量修改组织或用户联系方式】
	 * POST方式调用接口
	 * @param systemCode 系统编码，为空时使用默认系统编码
	 * @param jsonStr 联系方式json字符串
	 * @return
	 */
	public static String updateContacts(String systemCode, String jsonStr){
		JsonResponse json = new JsonResponse();
		// A blank systemCode falls back to defaultSysId instead of failing.
		if(StringUtils.isBlank(systemCode)){
			systemCode = defaultSysId;
		}
		String url = SdkConsts.USER_URL_UPDATE_CONTACTS;
		url = baseurl + url ;
		Map<String, Object> params = null;
		try{
			params = SDKUtils.gson.fromJson(jsonStr, Map.class);
		}catch(Exception e){
			json.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_PARAMETER_FORMAT_ERROR));
			return SDKUtils.gson.toJson(json);
		}
	
		// Overwrites any sysid already present in the caller's JSON.
		params.put("sysid", systemCode);
	
		String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(params));
		return result;
	}
	
	/**
	 * 无需组织编码直接添加用户
	 * @param jsonStr 用户json字符串
	 * @return
	 */
	public static String simpleAddUsers(String jsonStr){
		// Uses the configured default as the user's system.
		return simpleAddUsers(jsonStr, defaultSysId );
	}

	/**
	 * 无需组织编码直接添加用户
	 * @param jsonStr 用户json字符串
	 * @param sysid 用户所属系统（应用）编码
	 * @return
	 */
	public static String simpleAddUsers(String jsonStr, String sysid){
		// Passes no firstSysId and no mailFirst flag, so neither is sent.
		return simpleAddUsers(jsonStr, sysid, null, null);
	}
	/**
	 * 无需组织编码直接添加用户
	 * @param jsonStr 用户json字符串
	 * @param sysid 用户所属系统（应用）编码
	 * @param firstSysId 优先操作的系统（应用）编码
	 * @param mailFirst 是否邮箱作为主键
	 * @return
	 */
	public static String simpleAddUsers(String jsonStr, String sysid, String firstSysId, Boolean mailFirst){
		JsonResponse json = new JsonResponse();
		// The request goes ahead only when a default system id is configured. The sysid argument
		// itself is sent as given.
		if(StringUtils.isBlank(defaultSysId)){
			json.failed("系统编码不能为空");
			json.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_SYSTEMCODEEMPTY));
			return SDKUtils.gson.toJson(json);
		}
		
		String url = SdkConsts.USER_URL_ADD_USERS_SIMPLE;
		url = baseurl + url ;
		// This parse is not in a try, so malformed JSON throws to the caller. The system id is
		// sent as "sysId" with a capital I, unlike the "sysid" that addUsers sends.
		Map<String, Object> params = SDKUtils.gson.fromJson(jsonStr, Map.class);
		params.put("sysId", sysid);
		// Optional fields are added only when supplied, and mailFirst is sent as a JSON boolean.
		if(StringUtils.isNotBlank(firstSysId)) params.put("firstSysId", firstSysId);
		if(mailFirst != null) params.put("mailFirst", mailFirst.booleanValue());
		String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(params));
		return result;
	}
	
	/**
	 * 无需组织编码直接添加和邀请用户
	 * @param jsonStr 用户json字符串
	 * @param sysid 用户所属系统（应用）编码，为空时使用默认系统编码
	 * @param showUser 是否返回已添加列表
	 * @return
	 */
	public static String quickAddUsers(String jsonStr, String sysid, boolean showUser){
		JsonResponse json = new JsonResponse();
		// A blank sysid is replaced by the default before the default itself is checked, so an
		// unset default fails even when a sysid was given.
		if(StringUtils.isBlank(sysid)){
			sysid = defaultSysId;
		}
		if(StringUtils.isBlank(defaultSysId)){
			json.failed("系统编码不能为空");
			json.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_SYSTEMCODEEMPTY));
			return SDKUtils.gson.toJson(json);
		}
		String url = SdkConsts.USER_URL_ADD_USERS_QUICK;
		url = baseurl + url ;
		// The parse is unguarded. showUser is always sent, and it is false when the two-argument
		// overload is used.
		Map<String, Object> params = SDKUtils.gson.fromJson(jsonStr, Map.class);
		params.put("sysId", sysid);
		params.put("showUser", showUser);
		String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(params));
		return result;
	}
	
	public static String quickAddUsers(String jsonStr, String sysid){
		return quickAddUsers(jsonStr, sysid, false);
	}
	/**
	 * 新增用户 
	 */
	public static String addUser(Map<String, String> params){
		String url = SdkConsts.USER_URL_ADD_USER;
		url = baseurl + url;
		// Mutates the caller's map: an empty sysId entry is filled with the default, so the map
		// must be modifiable. The map goes through the map overload of signAndPost rather than
		// being sent as JSON text.
		if (StringUtils.isEmpty(params.get("sysId"))) {
			params.put("sysId", defaultSysId);
		}
		String result = SignUtils.signAndPost(url, params);
		return result;
	}
	
	public static String addCloudUser(Map<String, String> params){
		String url = SdkConsts.USER_URL_ADD_CLOUDUSER;
		url = baseurl + url;
		// Same defaulting as addUser, sent to the cloud-user endpoint.
		if (StringUtils.isEmpty(params.get("sysId"))) {
			params.put("sysId", defaultSysId);
		}
		String result = SignUtils.signAndPost(url, params);
		return result;
	}
	
	/**
	 * 新增用户，密码为密文
	 */
	public static String addUserWitchEncodePassword(Map<String, String> params){
		String url = SdkConsts.USER_URL_ADD_USER;
		// Uses the same endpoint as addUser with isPasswordCiper=true in the query. Per the
		// Javadoc, the password in params must already be in cipher form.
		url = baseurl + url + "?isPasswordCiper=true";
		if (StringUtils.isEmpty(params.get("sysId"))) {
			params.put("sysId", defaultSysId);
		}
		String result = SignUtils.signAndPost(url, params);
		return result;
	}

	/**
	 * 搜索用户信息
	 * @param name
	 * @return
	 */
	public static String searchUserByName(String name){
		// Passes no paging or sort, so the worker falls back to ps 20 and pn 1.
		return searchUserByName(name, null, null, null);
	}
	
	/**
	 * 搜索用户信息
	 * @param name
	 * @param pageSize
	 * @param pageNumber
	 * @return
	 */
	public static String searchUserByName(String name, String pageSize, String pageNumber, String sortType){
		// All three boolean filters default to false.
		return searchUserByName(name, pageSize, pageNumber, sortType, false, false, false);
	}
	
	/**
	 * 搜索用户信息
	 * @param name
	 * @param pageSize
	 * @param pageNumber
	 * @return
	 */
	public static String searchUserByName(String name, String pageSize, String pageNumber, String sortType, boolean isGalnovex){
		return searchUserByName(name, pageSize, pageNumber, sortType, isGalnovex, false, false);
	}
	/**
	 * 搜索用户信息
	 * @param name
	 * @param pageSize 无法解析时使用默认值
	 * @param pageNumber 无法解析时使用默认值
	 * @return
	 */
	public static String searchUserByName(String name, String pageSize, String pageNumber, String sortType, boolean isGalnovex, boolean isContactNotNull, boolean isLimitEmailLength){
		// Page values are parsed leniently: blank or non-numeric text becomes null, and the
		// Integer worker turns null into its defaults. For example, pageSize "abc" gives ps 20 and
		// pageNumber "0" gives pn 1.
		Integer ps = null;
		Integer pn = null;
		if (StringUtils.isNotBlank(pageSize)) {
			try {
				ps = Integer.parseInt(pageSize);
			} catch(Exception e) {
				
			}
		}
		if (StringUtils.isNotBlank(pageNumber)) {
			try {
				pn = Integer.parseInt(pageNumber);
			} catch(Exception e) {
				
			}
		}
		return searchUserByName(name, ps, pn, sortType, isGalnovex, isContactNotNull, isLimitEmailLength);
	}

	/**
	 * 搜索用户信息
	 * 
	 * @param name
	 * @return
	 */
	public static String searchUserByName(String name, Integer pageSize, Integer pageNumber, String sortType, boolean isGalnovex, boolean isContactNotNull, boolean isLimitEmailLength) {
		String url = SdkConsts.USER_URL_SEARCH_BY_NAME_POST;
		// An empty name fails locally with the user-name-empty message.
		if (StringUtils.isEmpty(name)) {
			JsonResponse json = new JsonResponse();
			json.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_USERNAMEEMPTY));
			return SDKUtils.gson.toJson(json);
		}
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("name", name);
		json.put("sortType", sortType);
		// Non-positive values count as missing: pageSize -5 sends ps 20, while pageNumber 3 sends
		// pn 3.
		if (pageSize!=null && pageSize > 0) {
			json.put("ps", pageSize);
		} else {
			json.put("ps", 20);
		}
		if (pageNumber!=null && pageNumber > 0) {
			json.put("pn", pageNumber);
		} else {
			json.put("pn", 1);
		}
		json.put("isGalnovex", isGalnovex);
		json.put("isContactNotNull", isContactNotNull);
		json.put("isLimitEmailLength", isLimitEmailLength);
		url = baseurl + url;
		// The reply is returned without contact decryption, since this request sends no
		// credentials.
		String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
		return result;
	}


    /**
     * 查询用户信息
     *
     * @param filter
     * @return
     */
    public static String searchUserByFilter(String filter) {
        // Credentials are forwarded only when both defaults are set, and only then does the worker
        // decrypt contacts.
        if (!StringUtils.isEmpty(defaultSysId) && !StringUtils.isEmpty(secretKey)) {
            return searchUserByFilter(filter, defaultSysId, secretKey, null, null, null, false, false, false);
        }
        return searchUserByFilter(filter, null, null, null, null, null, false, false, false);
    }

    /**
     * 查询用户信息
     *
     * @param filter
     * @return
     */
    public static String searchUserByFilter(String filter, boolean isGalnovex) {
        if (!StringUtils.isEmpty(defaultSysId) && !StringUtils.isEmpty(secretKey)) {
            return searchUserByFilter(filter, defaultSysId, secretKey, null, null, null, isGalnovex, false, false);
        }
        return searchUserByFilter(filter, null, null, null, null, null, isGalnovex, false, false);
    }

    /**
     * 查询用户信息
     *
     * @param filter     过滤条件
     * @param pageSize   每页多少行
     * @param pageNumber 页数
     * @param sortType
     * @return
     */
    public static String searchUserByFilter(String filter, Integer pageSize, Integer pageNumber,
                                            String sortType) {
        if (!StringUtils.isEmpty(defaultSysId) && !StringUtils.isEmpty(secretKey)) {
            return searchUserByFilter(filter, defaultSysId, secretKey, pageSize, pageNumber, sortType, false, false,
                    false);
        }
        return searchUserByFilter(filter, null, null, pageSize, pageNumber, sortType, false, false, false);
    }

    /**
     * @param filter
     * @param pageSize
     * @param pageNumber
     * @param sortType
     * @param isGalnovex
     * @return
     */
    public static String searchUserByFilter(String filter, Integer pageSize, Integer pageNumber,
                                            String sortType, boolean isGalnovex) {
        if (!StringUtils.isEmpty(defaultSysId) && !StringUtils.isEmpty(secretKey)) {
            return searchUserByFilter(filter, defaultSysId, secretKey, pageSize, pageNumber, sortType, isGalnovex, false,
                    false);
        }
        return searchUserByFilter(filter, null, null, pageSize, pageNumber, sortType, isGalnovex, false, false);
    }

    /**
     * 方法描述：查询用户信息
     *
     * @param filter               过滤条件
     * @param pageSize             每页多少行
     * @param pageNumber           页数
     * @param sortType
     * @param sysid                系统id
     * @param secretKey            密钥
     * @param isGalnovex             是否是用友员工
     * @param isContactNotNull     是否只查询拥有邮箱或手机号的用户
     * @param isLimitEmailLength   是否需要限制邮箱的最大长度
     * @return json
     */
    public static String searchUserByFilter(String filter, String sysid, String secretKey,
                                            Integer pageSize, Integer pageNumber, String sortType, boolean isGalnovex, boolean isContactNotNull,
                                            boolean isLimitEmailLength) {

        // Unlike searchUserByName, ps and pn are sent exactly as given, nulls included, with no
        // defaults applied.
        String url = SdkConsts.USER_URL_SEARCH_BY_FILTER;
        // 过滤条件
        if (StringUtils.isEmpty(filter)) {
            JsonResponse json = new JsonResponse();
            json.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_FILTEREMPTY));
            return SDKUtils.gson.toJson(json);
        }
        Map<String, Object> json = new HashMap<>();
        json.put("filter", filter);
        json.put("sortType", sortType);
        json.put("ps", pageSize);
        json.put("pn", pageNumber);

        // sysid and the MD5 of secretKey are each added on their own when non-blank, but
        // decryptPageUsers below still needs both.
        if (StringUtils.isNotBlank(sysid)) {
            json.put("sysid", sysid);
        }
        if (StringUtils.isNotBlank(secretKey)) {
            json.put("secretKey", EncryptUtil.encodePasswordByMD5(secretKey));
        }
        json.put("isGalnovex", isGalnovex);
        json.put("isContactNotNull", isContactNotNull);
        json.put("isLimitEmailLength", isLimitEmailLength);
        // isAes=true is always in the query here, whether or not credentials were added.
        url = baseurl + url + "?isAes=true";
        String resultUserInfo = SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
        // Expects the paged reply {"users":{"content":[...]}}.
        return decryptPageUsers(resultUserInfo, sysid, secretKey);
    }

    /**
     * 通过systemid查询用户
     */
    public static String searchUserBySystemId(String systemid) {
        // Passes no filter, paging or sort.
        return searchUserBySystemId(systemid, null);
    }

    /**
     * 通过systemid查询用户
     */
    public static String searchUserBySystemId(String systemid, String filter) {
        return searchUserBySystemId(systemid, filter, null, null, null);
    }

    /**
     * 通过system查询用户
     */
    public static String searchUserBySystemId(String systemid, String filter, String pageSize,
                                              String pageNumber, String sortType) {
        String url = SdkConsts.USER_URL_GET_BY_SYSTEMID;
        // systemid不能为空
        if (StringUtils.isEmpty(systemid)) {
            JsonResponse json = new JsonResponse();
            json.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_SYSTEMCODEEMPTY));
            return SDKUtils.gson.toJson(json);
        }

        // systemid is URL-encoded into the path with a trailing slash. The ps parameter (default
        // 20) is always written first, so every later parameter can start with '&'.
        url = baseurl + url + getUrlEncodeValue(systemid) + "/";
        if (StringUtils.isNotBlank(pageSize)) {
            url += "?ps=" + pageSize;
        } else {
            url += "?ps=" + 20;
        }
        if (StringUtils.isNotBlank(pageNumber)) {
            // pageNumber is appended unencoded, while sortType and filter are URL-encoded.
            url += "&pn=" + pageNumber;
        }
        if (StringUtils.isNotBlank(sortType)) {
            url += "&sortType=" + getUrlEncodeValue(sortType);
        }
        if (StringUtils.isNotBlank(filter)) {
            url += "&filter=" + getUrlEncodeValue(filter);
        }
        String result = SignUtils.signAndGet(url);
        return result;
    }

    /**
     * 通过注册时间查询用户
     *
     * @param startTime
     * @param endTime
     * @return
     */
    public static String searchUserByRegisterTime(String startTime, String endTime) {
        return searchUserByRegisterTime(startTime, endTime, null);
    }

    /**
     * 通过注册时间查询用户
     *
     * @param startTime
     * @param endTime
     * @return
     */
    public static String searchUserByRegisterTime(String startTime, String endTime, String systemid) {
        // This three-string overload reads its third argument as a system id, whereas the
        // five-string overload below treats its third argument as pageSize.
        return searchUserByRegisterTime(startTime, endTime, systemid, null, null, null);
    }

    /**
     * 通过注册时间查询用户
     *
     * @param startTime
     * @param endTime
     * @return
     */
    public static String searchUserByRegisterTime(String startTime, String endTime, String pageSize,
                                                  String pageNumber, String sortType) {
        // No system id is sent.
        return searchUserByRegisterTime(startTime, endTime, null, pageSize, pageNumber, sortType);
    }

    /**
     * 通过注册时间查询用户
     *
     * @param startTime
     * @param endTime
     * @return
     */
    public static String searchUserByRegisterTime(String startTime, String endTime, String systemid, String pageSize,
                                                  String pageNumber, String sortType) {
        String url = SdkConsts.USER_URL_GET_BY_REGISTERTIME;
        // 开始时间和结束时间不能为空
        if (!StringUtils.isEmpty(startTime) && !StringUtils.isEmpty(endTime)) {
            // Both times are required and appended unencoded. The parameters after them follow the
            // same pattern as searchUserBySystemId, with ps defaulting to 20.
            url = baseurl + url + "?startTime=" + startTime + "&endTime=" + endTime;
            if (StringUtils.isNotEmpty(systemid)) {
                // sysid is added only when non-empty.
                url += "&sysid=" + systemid;
            }
            if (StringUtils.isNotBlank(pageSize)) {
                url += "&ps=" + pageSize;
            } else {
                url += "&ps=" + 20;
            }
            if (StringUtils.isNotBlank(pageNumber)) {
                url += "&pn=" + pageNumber;
            }
            if (StringUtils.isNotBlank(sortType)) {
                url += "&sortType=" + getUrlEncodeValue(sortType);
            }
            String result = SignUtils.signAndGet(url);
            return result;
        } else {
            JsonResponse json = new JsonResponse();
            json.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_PARAMETEREMPTY));
            return SDKUtils.gson.toJson(json);
        }
    }

    public static String getUserByPks(String[] pks) {
        // Both defaults or none.
        if (!StringUtils.isEmpty(defaultSysId) && !StringUtils.isEmpty(secretKey)) {
            return getUserByPks(pks, defaultSysId, secretKey);
        }

        return getUserByPks(pks, null, null);
    }

    /**
     * 主键查询
     */
    public static String getUserByPks(String[] pks, String sysid, String secretKey) {
        JsonResponse json = new JsonResponse();
        // A null or empty array fails locally with the empty-keys message.
        if (null != pks && pks.length > 0) {
            String url = SdkConsts.USER_URL_GET_BY_PKS;
            url = baseurl + url + "?isAes=true";
            String PksJsonStr = "";
            // Without a full credential pair the body still names defaultSysId, with an empty key.
            // decryptUsersContact then skips its work, because it checks the arguments rather than
            // the default.
            if (!StringUtils.isEmpty(sysid) && !StringUtils.isEmpty(secretKey)) {
                PksJsonStr = getPksJsonStr(pks, sysid,
                        EncryptUtil.encodePasswordByMD5(secretKey));
            } else {
                PksJsonStr = getPksJsonStr(pks, defaultSysId, "");
            }
            String resultUserInfo = SignUtils.signAndPost(url, PksJsonStr);
            // Expects the list reply shape {"users":[...]}.
            return decryptUsersContact(resultUserInfo, sysid, secretKey);
        } else {
            json.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_PKSEMPTY));
        }
        return SDKUtils.gson.toJson(json);
    }

    /**
     * 主键查询用户结果排序
     *
     * @param pks
     * @param sysid
     * @param secretKey
     * @param sortType
     * @return
     */
    public static String getUserByPksAndSort(String[] pks, String sysid, String secretKey, String sortType) {
        JsonResponse json = new JsonResponse();
        // Same flow as getUserByPks, plus an optional sortType in the body.
        if (null != pks && pks.length > 0) {
            String url = SdkConsts.USER_URL_GET_BY_PKS;
            url = baseurl + url + "?isAes=true";
            String PksJsonStr = "";
            if (!StringUtils.isEmpty(sysid) && !StringUtils.isEmpty(secretKey)) {
                PksJsonStr = getPksJsonStr(pks, sysid,
                        EncryptUtil.encodePasswordByMD5(secretKey), sortType);
            } else {
                PksJsonStr = getPksJsonStr(pks, defaultSysId, "", sortType);
            }
            String resultUserInfo = SignUtils.signAndPost(url, PksJsonStr);
            return decryptUsersContact(resultUserInfo, sysid, secretKey);
        } else {
            json.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_PKSEMPTY));
        }
        return SDKUtils.gson.toJson(json);
    }

    /**
     * 通过主键查询用户查询的主键字符串
     *
     * @param pks
     * @return
     */
    private static String getPksJsonStr(String[] pks) {
        // Uses empty strings rather than nulls, so both the sysid and secretKey keys appear in the
        // JSON.
        return getPksJsonStr(pks, "", "");
    }

    /**
     * pks is serialized as a JSON array. sysid is left out only when null, while secretKey is
     * always put, so how a null key is written depends on SDKUtils.getJsonStr.
     */
    private static String getPksJsonStr(String[] pks, String sysid, String secretKey) {
        Map<String, Object> params = new HashMap<>();
        params.put("pks", pks);
        if (sysid != null) {
            params.put("sysid", sysid);
        }
        params.put("secretKey", secretKey);
        return SDKUtils.getJsonStr(params);
    }

    private static String getPksJsonStr(String[] pks, String sysid, String secretKey, String sortType) {
        Map<String, Object> params = new HashMap<>();
        params.put("pks", pks);
        if (sysid != null) {
            params.put("sysid", sysid);
        }
        // sortType is added only when non-blank.
        if (StringUtils.isNotBlank(sortType)) {
            params.put("sortType", sortType);
        }
        params.put("secretKey", secretKey);
        return SDKUtils.getJsonStr(params);
    }

    /**
     * Same body layout as getPksJsonStr, with the array under "codes".
     */
    private static String getCodesJsonStr(String[] codes, String sysid, String secretKey) {
        Map<String, Object> params = new HashMap<>();
        params.put("codes", codes);
        if (sysid != null) {
            params.put("sysid", sysid);
        }
        params.put("secretKey", secretKey);
        return SDKUtils.getJsonStr(params);
    }

    public static String getUserByCodes(String[] codes) {
        // Passes the defaults unconditionally; the worker checks whether both are non-empty.
        return getUserByCodes(codes, defaultSysId, secretKey);
    }

    /**
     * 用户code查询
     */
    public static String getUserByCodes(String[] codes, String sysid, String secretKey) {
        JsonResponse json = new JsonResponse();
        if (null != codes && codes.length > 0) {
            String url = SdkConsts.USER_URL_GET_BY_CODES;
            url = baseurl + url + "?isAes=true";
            String PksJsonStr = "";
            // Same credential branch as getUserByPks: the full pair is sent with the key as MD5,
            // otherwise defaultSysId is sent with an empty key.
            if (!StringUtils.isEmpty(sysid) && !StringUtils.isEmpty(secretKey)) {
                PksJsonStr = getCodesJsonStr(codes, sysid,
                        EncryptUtil.encodePasswordByMD5(secretKey));
            } else {
                PksJsonStr = getCodesJsonStr(codes, defaultSysId, "");
            }
            String resultUserInfo = SignUtils.signAndPost(url, PksJsonStr);
            return decryptUsersContact(resultUserInfo, sysid, secretKey);
        } else {
            // A null or empty codes array fails with the same empty-keys message as the pks
            // methods.
            json.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_PKSEMPTY));
        }
        return SDKUtils.gson.toJson(json);
    }

    /**
     * 方法描述：根据主键查询用户，并且所有用户的手机号与email不为空
     *
     * @param pks      用户主键集合
     * @param userName 可以为空
     * @return 返回json格式结果
     */
    public static String searchUser(String[] pks, String userName) {
        if (!StringUtils.isEmpty(defaultSysId) && !StringUtils.isEmpty(secretKey)) {
            // Passes no paging, sort or in/not-in flag, so the worker uses ps 20 and leaves "in"
            // out.
            return searchUser(pks, userName, null, null, null, null, defaultSysId, secretKey);
        }
        return searchUser(pks, userName, null, null, null, null, null, null);
    }

    /**
     * 根据主键查询用户，并且所有用户的手机号与email不为空
     *
     * @return
     */
    public static String searchUser(String[] pks, String userName, String sysid, String secretKey) {
        // Explicit credential pair with default paging.
        return searchUser(pks, userName, null, null, null, null, sysid, secretKey);
    }

    /**
     * 根据主键集合查询其余的用户
     *
     * @param pks
     * @param userName
     * @return
     */
    public static String searchUserNotIn(String[] pks, String userName) {
        if (!StringUtils.isEmpty(defaultSysId) && !StringUtils.isEmpty(secretKey)) {
            // Passes "false" as the in flag, which the worker sends as in=false.
            return searchUser(pks, userName, null, null, null, "false", defaultSysId, secretKey);
        }
        return searchUser(pks, userName, null, null, null, "false", null, null);
    }

    /**
     * 根据主键集合查询其余的用户
     *
     * @param pks      主键集合
     * @param userName
     * @param ps       分页大小
     * @param pn       页码
     * @param sortType 排序格式    字段名-排序类型格式化成一个字符
     * @return
     */
    public static String searchUserNotIn(String[] pks, String userName, String ps, String pn, String sortType) {
        if (!StringUtils.isEmpty(defaultSysId) && !StringUtils.isEmpty(secretKey)) {
            // Same as the two-argument searchUserNotIn, with caller-supplied paging and sort.
            return searchUser(pks, userName, ps, pn, sortType, "false", defaultSysId, secretKey);
        }
        return searchUser(pks, userName, ps, pn, sortType, "false", null, null);
    }

    /**
     * 方法描述：根据主键查询用户，并且所有用户的手机号与email不为空
     *
     * @param pks        主键集合
     * @param userName   可以为空
     * @param ps         分页大小
     * @param pn         页码
     * @param sortType   排序格式    字段名-排序类型格式化成一个字符
     * @param isIn       in|not in 默认为in
     * @param sysid      系统标识     控制权限用的
     * @param secretKey  密钥         控制权限用的
     * @return 返回json格式结果
     */
    public static String searchUser(String[] pks, String userName, String ps, String pn, String sortType, String isIn,
                                    String sysid, String secretKey) {
        JsonResponse json = new JsonResponse();
        // A null or empty pks array fails locally.
        if (null != pks && pks.length > 0) {
            String userUrl = SdkConsts.USER_URL_USERSPAGE;
            userUrl = baseurl + userUrl;
            // ps (default 20) always opens the query, so every later parameter can start with '&'.
            if (StringUtils.isNotBlank(ps)) {
                userUrl += "?ps=" + ps;
            } else {
                userUrl += "?ps=" + 20;
            }
            if (StringUtils.isNotBlank(pn)) {
                userUrl += "&pn=" + pn;
            }
            if (StringUtils.isNotBlank(sortType)) {
                userUrl += "&sortType=" + getUrlEncodeValue(sortType);
            }
            // The user name is encoded inline with UTF-8. If encoding ever failed, the raw name
            // would be used.
            if (StringUtils.isNotBlank(userName)) {
                String n = userName;
                try {
                    n = URLEncoder.encode(userName, "UTF-8");
                } catch (UnsupportedEncodingException e) {

                }
                userUrl += "&userName=" + n;
            }
            // in is sent only when non-blank; the two-argument searchUser passes null, so the
            // parameter is left out.
            if (StringUtils.isNotBlank(isIn)) {
                userUrl += "&in=" + isIn;
            }
            userUrl += "&isAes=true";
            String PksJsonStr = "";
            // Without both credentials the body carries empty sysid and secretKey, unlike
            // getUserByPks, which names defaultSysId.
            if (!StringUtils.isEmpty(sysid) && !StringUtils.isEmpty(secretKey)) {
                PksJsonStr = getPksJsonStr(pks, sysid,
                        EncryptUtil.encodePasswordByMD5(secretKey));
            } else {
                PksJsonStr = getPksJsonStr(pks, "", "");
            }
            String resultUserInfo = SignUtils.signAndPost(userUrl, PksJsonStr);
            // Paged reply shape, decrypted only with the argument pair.
            return decryptPageUsers(resultUserInfo, sysid, secretKey);

        } else {
            json.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_PKSEMPTY));
        }
        return SDKUtils.gson.toJson(json);

    }

    /**
     * 验证用户
     *
     * @param userName          用户名
     * @param userPlainPassword 明码
     * @param sysId
     * @return
     */
    public static String verifyUser(String userName, String userPlainPassword, String sysId) {
        // Uses both defaults or nulls as the credential pair. sysId is the system being logged
        // into and is passed through.
        if (!StringUtils.isEmpty(defaultSysId) && !StringUtils.isEmpty(secretKey)) {
            return verifyUser(userName, userPlainPassword, sysId, defaultSysId, secretKey);
        }
        return verifyUser(userName, userPlainPassword, sysId, null, null);
    }

    /**
     * 验证用户
     *
     * @param userName          用户名
     * @param userPlainPassword 明码
     * @param sysId
     * @return
     */
    public static String verifyUser(String userName, String userPlainPassword, String sysId, boolean sAes) {
        // Same as the overload above, but the caller can also ask for the AES-encrypted plain
        // password to be sent.
        if (!StringUtils.isEmpty(defaultSysId) && !StringUtils.isEmpty(secretKey)) {
            return verifyUser(userName, userPlainPassword, sysId, defaultSysId, secretKey, sAes);
        }
        return verifyUser(userName, userPlainPassword, sysId, null, null, sAes);
    }

    /**
     * 方法描述：验证用户
     *
     * @param userName          用户名
     * @param userPlainPassword 明码
     * @param tid
     * @param sysId
     * @return json
     */
    public static String verifyUser(String userName, String userPlainPassword, String sysId, String tid) {
        // A call with four strings lands on this tid overload, not on a credential pair. It skips
        // the blank checks of the private verifyUser and always uses the configured defaults as
        // the credential pair.
        String md5Password = SDKUtils.encodeUsingMD5(userPlainPassword);
        String shaPassword = SDKUtils.encodeUsingSHA(userPlainPassword);
        return verifyUserUsingEncodePwd(userName, md5Password, shaPassword, sysId, defaultSysId,
                secretKey, tid);
    }

    /**
     * 验证用户
     *
     * @param userName          用户名
     * @param userPlainPassword 明码
     * @param sysId
     * @return
     */
    public static String verifyUser(String userName, String userPlainPassword, String sysId, String secretKeyId, String secretKey) {
        // sAec is false, so only the digests are sent.
        return verifyUser(userName, userPlainPassword, sysId, secretKeyId, secretKey, false);
    }

    /**
     * 方法描述：验证用户
     *
     * @param userName          用户名
     * @param userPlainPassword 明码
     * @param sysId
     * @param sAec              是否附带AES加密的明码
     * @return json
     */
    private static String verifyUser(String userName, String userPlainPassword, String sysId, String secretKeyId, String secretKey, boolean sAec) {
        // Both name and password must be non-blank; otherwise a localized failure is returned and
        // no request is made.
        if (!StringUtils.isBlank(userPlainPassword) && !StringUtils.isBlank(userName)) {
            String md5Password = SDKUtils.encodeUsingMD5(userPlainPassword);
            String shaPassword = SDKUtils.encodeUsingSHA(userPlainPassword);
            // The plain password leaves this class only on the sAec path, and even then only as
            // tokenInfo when appId is long enough.
            if (!sAec) {
                return verifyUserUsingEncodePwd(userName, md5Password, shaPassword, sysId, secretKeyId, secretKey,
                        null);
            } else {
                return verifyUserUsingEncodePwd(userName, md5Password, shaPassword, sysId, secretKeyId, secretKey,
                        null, userPlainPassword, true);
            }
        } else {
            JsonResponse jsonStr = new JsonResponse();
            jsonStr.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_PARAMETEREMPTY));
            return SDKUtils.gson.toJson(jsonStr);
        }
    }

    public static String verifyUserUsingEncodePwd(String userName, String md5Password, String shaPassword, String sysId) {
        // No credential pair and no tid.
        return verifyUserUsingEncodePwd(userName, md5Password, shaPassword, sysId, null, null, null);
    }

    public static String verifyUserUsingEncodePwd(String userName, String md5Password, String shaPassword, String sysId,
                                                  String tid) {
        // Uses the configured defaults as the credential pair.
        return verifyUserUsingEncodePwd(userName, md5Password, shaPassword, sysId, defaultSysId, secretKey, tid);
    }

    public static String verifyUserUsingEncodePwd(String userName, String md5Password, String shaPassword, String sysId, String secretKeyId, String secretKey) {
        return verifyUserUsingEncodePwd(userName, md5Password, shaPassword, sysId, secretKeyId, secretKey, null);
    }


    public static String verifyUserUsingEncodePwd(String userName, String md5Password, String shaPassword, String sysId, String secretKeyId, String secretKey, String tid) {
        // No plain password and no AES token.
        return verifyUserUsingEncodePwd(userName, md5Password, shaPassword, sysId, secretKeyId, secretKey, tid, null, false);
    }

    /**
     * 方法描述：验证用户密码
     *
     * @param userName          用户名
     * @param md5Password       md5加密用户名秘密
     * @param shaPassword       SHA密码
     * @param sysId             系统id号
     * @param tid               租户id号
     * @param userPlainPassword
     * @param sAes
     * @return json
     */
    private static String verifyUserUsingEncodePwd(String userName, String md5Password, String shaPassword,
                                                   String sysId, String secretKeyId, String secretKey, String tid, String userPlainPassword, boolean sAes) {
        // Every failure, including exceptions from signing or decryption, collapses into the
        // generic failure body from getExceptionRetult.
        try {
            String url = casurl + SdkConsts.USER_URL_VERIFY;
            Map<String, Object> params = new HashMap<>();
            params.put("userName", userName);
            // Each digest is sent only when non-blank, so a caller may supply just one of them.
            if (StringUtils.isNotBlank(md5Password)) {
                params.put("md5Password", md5Password);
            }
            if (StringUtils.isNotBlank(shaPassword)) {
                params.put("shaPassword", shaPassword);
            }
            params.put("norsa", "norsa");
            // A blank sysId is replaced by the default.
            if (StringUtils.isBlank(sysId)) {
                sysId = defaultSysId;
            }
            params.put("sysId", sysId);
            if (StringUtils.isNotBlank(tid)) {
                params.put("tid", tid);
            }
            // secretKeyId is put even when null. secretKey is sent only as its MD5, and only when
            // non-blank.
            params.put("secretKeyId", secretKeyId);
            if (StringUtils.isNotBlank(secretKey)) {
                params.put("secretKey", EncryptUtil.encodePasswordByMD5(secretKey));
            }
            getOauthProperties("client_id");
            if (sAes) {
                // 以appId前16位为密钥加密明码
                String appId = YhtClientPropertyUtil.getInAuthFile("appId");
                // The AES key is the first 16 characters of appId. The check is strictly greater
                // than 16, so an appId of exactly 16 characters sends no tokenInfo.
                if (StringUtils.isNotBlank(appId) && appId.length() > 16) {
                    String key16ByteStr = appId.substring(0, 16);
                    params.put("tokenInfo",
                            CryptAES.AES_Encrypt(key16ByteStr, userPlainPassword));
                }
            }
            String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(params));
            // Decrypts with defaultSysId and the secretKey argument, so contacts are decrypted
            // whenever a default is configured and a key was passed, whatever secretKeyId was.
            result = decryptUserContact(result, defaultSysId, secretKey);
            return result;
        } catch (Exception e) {
            return getExceptionRetult(e);
        }
    }

    public static String verifyHSYUser(String tenantCode, String name, String psw) {
        // Hashes the plain password into both digests before delegating.
        return verifyHSYUserWithEncodePsw(tenantCode, name, SDKUtils.encodeUsingMD5(psw),
                SDKUtils.encodeUsingSHA(psw));
    }

    public static String verifyHSYUserWithEncodePsw(String tenantCode, String name, String md5Password, String shaPassword) {
        try {
            // The key tenantcode is all lower case in the body, and sysId is always the configured
            // default.
            String url = casurl + SdkConsts.USER_URL_HSY_VERIFY;
            Map<String, Object> params = new HashMap<>();
            params.put("tenantcode", tenantCode);
            params.put("userName", name);
            if (StringUtils.isNotBlank(md5Password)) {
                params.put("md5Password", md5Password);
            }
            if (StringUtils.isNotBlank(shaPassword)) {
                params.put("shaPassword", shaPassword);
            }
            params.put("sysId", defaultSysId);
            String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(params));
            return result;
        } catch (Exception e) {
            return getExceptionRetult(e);
        }
    }

    /**
     * 方法描述：异常信息
     *
     * @param e 异常
     * @return
     */
    private static String getExceptionRetult(Exception e) {
        // Builds a fixed failure body with flag 0 and the failed status. The exception's type and
        // message are not part of it.
        Map<String, Object> params = new HashMap<>();
        params.put("flag", 0);
        params.put("status", JsonResponse.STATUS_FAILED);
        return SDKUtils.getJsonStr(params);
    }

    /**
     * 方法描述：发送手机验证码
     *
     * @param userId 用户主键
     * @return json 字符串
     */
    public static String senPhoneMessage(String userId) {
        // Mobile variant of sendValidateCode.
        return sendValidateCode(userId, "mobile");
    }

    /**
     * @param userId
     * @return
     */
    public static String sendEmailMessage(String userId) {
        return sendValidateCode(userId, "email");
    }

    /**
     * @param userId
     * @param type   mobile 手机验证／email 邮箱验证
     * @return
     */
    public static String sendValidateCode(String userId, String type) {
        // Sends the encrypted apicode field and no ts.
        return sendValidateCode(userId, type, null, apicode);
    }

    public static String sendValidateCodeWithTs(String userid, String ts) {
        // Mobile only, with a ts supplied by the caller.
        return sendValidateCode(userid, "mobile", ts, apicode);
    }

    private static String sendValidateCode(String userId, String type, String ts, String apicode) {
        // userId is checked before type.
        if (StringUtils.isBlank(userId)) {
            JsonResponse jsonStr = new JsonResponse();
            jsonStr.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_USERIDEMPTY));
            return SDKUtils.gson.toJson(jsonStr);
        }
        // 目前只支持手机和邮箱
        if (!"mobile".equals(type) && !"email".equals(type)) {
            JsonResponse jsonStr = new JsonResponse();
            jsonStr.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_PHONE_OR_MAIL));
            return SDKUtils.gson.toJson(jsonStr);
        }
        String url = baseurl + SdkConsts.USER_URL_FINDP_WORD_BY_PHONE_SENT;
        Map<String, Object> json = new HashMap<>();
        json.put("userId", userId);
        json.put("type", type);
        // apicode is the encrypted value that every public caller passes. ts and sysid are always
        // put, and ts may be null.
        json.put("apicode", apicode);
        json.put("sysid", defaultSysId);
        json.put("ts", ts);
        return SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
    }

    /**
     * 方法描述：手机发送验证码
     *
     * @param userId
     * @return
     */
    public static String sendPhoneMessage(String userId) {
        // Repeats the blank check of sendValidateCode, then sends a mobile code.
        if (StringUtils.isBlank(userId)) {
            JsonResponse jsonStr = new JsonResponse();
            jsonStr.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_USERIDEMPTY));
            return SDKUtils.gson.toJson(jsonStr);
        }
        return senPhoneMessage(userId);
    }

    /**
     * 方法描述：验证手机验证码
     *
     * @param userId   用户id号 必填
     * @param message  验证码 必填
     * @return
     */
    public static String validatePhoneMessage(String userId, String message) {
        // Validates by userId with no contact. The type is fixed, and the country code falls back
        // to "86", though the worker sends it only for contact-based checks.
        return validateCode("mobile", userId, message, null);
    }

    public static String validateEmailMessage(String userId, String message) {
        // Email variant of the same check.
        return validateCode("email", userId, message, null);
    }

	/**
	 * 根据用户ID生成登入TOKEN
	 *
	 * @param userId
	 *            用户ID
	 * @return json Token
	 * @deprecated
	 */
	@Deprecated
	public static String genTokenByUserIdOld(String userId) {
		// userId is appended as an unencoded path segment, and an empty parameter map is signed
		// and posted.
		String url = SdkConsts.USER_URL_GEN_TOKEN;
		url = baseurl + url + "/" + userId;
		Map<String, String> param = new HashMap<String, String>();
		String result = SignUtils.signAndPost(url, param);
		return result;
	}
	
	/**
	 * 根据用户ID生成登入TOKEN
	 *
	 * @param userId
	 *            用户ID
	 * @return json Token
	 * @deprecated
	 */
	@Deprecated
	public static String genTokenByUserId(String userId) {
		// Fixed path under baseurl. isAutoLogin is the string "0", not a number.
		String url = baseurl + "/userlogin/genLoginTokenByUserId";
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		param.put("isAutoLogin", "0");
		String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(param));
		return result;
	}

	/**
	 * 根据用户ID生成登入TOKEN
	 *
	 * @param userId
	 *            用户ID
	 * @param sysid  系统标识 分实例
	 * @param isAutoLogin  自动登录标识
	 * @return json Token
	 * @deprecated
	 */
	@Deprecated
	public static String genLoginTokenByUserId(String userId,String sysid,String isAutoLogin) {
		// Same endpoint as genTokenByUserId, with sysid and isAutoLogin chosen by the caller.
		String url = baseurl + "/userlogin/genLoginTokenByUserId";
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("userId", userId);
		json.put("sysid", sysid);
		json.put("isAutoLogin", isAutoLogin);		
		return SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
	}

	/**
	 * 根据用户id和密码生成token信息
	 * 
	 * @param userId
	 * @param password
	 * @return
	 */
	public static String genTokenByUserIdAndPwd(String userId, String password) {
		// A blank password returns that plain-text message, not JSON. Otherwise both digests are
		// computed with Digests (MD5 and SHA-1 hex).
		if (StringUtils.isBlank(password)) {
			return "password can not empty";
		}
		return genTokenByUserIdAndPwd(userId, Digests.md5Hex(password), Digests.sha1Hex(password));
	}

	/**
	 * 根据用户id和密码生成token信息
	 * 
	 * @param userId
	 * @param md5Password
	 *            用户密码的md5摘要
	 * @param shaPassword
	 *            用户密码的sha1摘要
	 * @return
	 */
	public static String genTokenByUserIdAndPwd(String userId, String md5Password, String shaPassword) {
		String url = SdkConsts.USER_URL_GEN_TOKEN_BY_P_WORD;
		url = baseurl + url;
		// The digests are posted through the map overload of signAndPost.
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", userId);
		param.put("md5Password", md5Password);
		param.put("shaPassword", shaPassword);
		String result = SignUtils.signAndPost(url, param);
		return result;
	}
	
	/**
	 * 获取用户标签列表
	 * 
	 * @param userId
	 * @return json String
	 */
	public static String getTags(String userId) {
		JsonResponse json = new JsonResponse();
		// userId goes into the query unencoded.
		if (StringUtils.isBlank(userId)) {
			json.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_USERIDEMPTY));
			return SDKUtils.gson.toJson(json);
		}
		String url = SdkConsts.USER_URL_TAG_GET_TAGS;
		url = baseurl + url + "?userId=" + userId;
		String result = SignUtils.signAndGet(url);
		return result;
	}

	/**
	 * 根据标签查找用户列表
	 * 
	 * @param tag
	 * @return String json
	 */
	public static String getUserIdsByTag(String tag) {
		// Default paging: pageSize 20 and no pageNumber.
		return getUserIdsByTag(tag, null, null);
	}

	/**
	 * 根据标签查找用户列表,根据pageSize和pageNumber分页查询
	 * 
	 * @param tag
	 * @param pageSize 默认为20
	 * @param pageNumber
	 * @return String json
	 */
	public static String getUserIdsByTag(String tag, String pageSize, String pageNumber) {
		JsonResponse json = new JsonResponse();
		if (StringUtils.isBlank(tag)) {
			json.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_TAGEMPTY));
			return SDKUtils.gson.toJson(json);
		}
		String userUrl = SdkConsts.USER_URL_TAG_GET_USERIDS;
		userUrl = baseurl + userUrl;
		// pageSize (default 20) always opens the query, so pageNumber and tag can start with '&'.
		// tag is appended unencoded.
		if(StringUtils.isNotBlank(pageSize)){
			userUrl +="?pageSize="+pageSize;
		}else {
			userUrl+="?pageSize=20";
		}
		if(StringUtils.isNotBlank(pageNumber)){
			userUrl+="&pageNumber="+pageNumber;
		}
		if (StringUtils.isNotBlank(tag)) {
			userUrl+="&tag="+tag;
		}
		String resultUserInfo = SignUtils.signAndGet(userUrl);
		return resultUserInfo;
	}
	
	/**
	 * 判断用户是否有标签
	 *
	 * @param userId
	 * @param tag
	 * @return String json
	 */
	public static String isTagExist(String userId, String tag) {
		JsonResponse jsonRs = new JsonResponse();
		// Both userId and tag are required, and both go into the query unencoded.
		if (StringUtils.isBlank(userId) || StringUtils.isBlank(tag)) {
			jsonRs.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_TAGINFOINCOMPLETE));
			return SDKUtils.gson.toJson(jsonRs);
		}

		String url = SdkConsts.USER_URL_TAG_EXIST;
		url = baseurl + url + "?userId=" + userId + "&tag=" + tag;
		String result = SignUtils.signAndGet(url);
		return result;
	}

	/**
	 * 绑定用户标签
	 *
	 * @param userId
	 * @param tag
	 * @return String json
	 */
	public static String setTag(String userId, String tag) {
		// The parameter map is built before validation, but it is sent only once both values pass.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("tag", tag);

		JsonResponse jsonRs = new JsonResponse();
		if (StringUtils.isBlank(userId)) {
			jsonRs.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_USERIDEMPTY));
			return SDKUtils.gson.toJson(jsonRs);
		}
		if (StringUtils.isBlank(tag)) {
			jsonRs.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_TAGEMPTY));
			return SDKUtils.gson.toJson(jsonRs);
		}
		String url = SdkConsts.USER_URL_TAG_SET;
		url = baseurl + url;
		String result = SignUtils.signAndPost(url, params);
		return result;
	}
	
	/**
	 * 绑定用户标签(带标签关键字和值)
	 * 
	 * @param userId
	 * @param tag
	 * @param key
	 * @param value
	 * @return
	 */
	public static String setUserTag(String userId, String tag, String key, String value) {
		// Posts to the same endpoint as setTag with key and value added. Those two are not
		// validated and may be null.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("tag", tag);
		params.put("key", key);
		params.put("value", value);

		JsonResponse jsonRs = new JsonResponse();
		if (StringUtils.isBlank(userId)) {
			jsonRs.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_USERIDEMPTY));
			return SDKUtils.gson.toJson(jsonRs);
		}
		if (StringUtils.isBlank(tag)) {
			jsonRs.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_TAGEMPTY));
			return SDKUtils.gson.toJson(jsonRs);
		}
		String url = SdkConsts.USER_URL_TAG_SET;
		url = baseurl + url;
		String result = SignUtils.signAndPost(url, params);
		return result;
	}

	/**
	 * 删除用户标签
	 * 
	 * @param userId
	 * @param tag
	 * @param key
	 * @return
	 */		
    public static String deleteUserTag(String userId, String tag,String key) {
        // Uses the same remove endpoint as removeTag, with an extra key.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("tag", tag);
        params.put("key", key);
        
        JsonResponse jsonRs = new JsonResponse();
        if (StringUtils.isBlank(userId)) {
            jsonRs.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_USERIDEMPTY));
            return SDKUtils.gson.toJson(jsonRs);
        }
        if (StringUtils.isBlank(tag)) {
            jsonRs.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_TAGEMPTY));
            return SDKUtils.gson.toJson(jsonRs);
        }
        String url = SdkConsts.USER_URL_TAG_REMOVE;
        url = baseurl + url;
        String result = SignUtils.signAndPost(url, params);
        return result;
    }

	/**
	 * 绑定用户多个标签
	 *
	 * @param userId
	 *            设置标签的用户id
	 * @param tagList
	 *            标签列表
	 * @return String json
	 */
	public static String setTagsForUser(String userId, List<String> tagList) {
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("userId", userId);
		json.put("tagList", tagList);

		JsonResponse jsonRs = new JsonResponse();
		// tagList must be non-null. An empty list or any blank entry fails locally; for example,
		// ["a", " "] is rejected at index 1 before any request.
		if (StringUtils.isBlank(userId) || tagList.isEmpty()) {
			jsonRs.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_TAGINFOINCOMPLETE));
			return SDKUtils.gson.toJson(jsonRs);
		}
		for (int i = 0; i < tagList.size(); i++) {
			if (StringUtils.isBlank(tagList.get(i))) {
				jsonRs.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_EMPTYTAGSINLIST));
				return SDKUtils.gson.toJson(jsonRs);
			}
		}
		String url = SdkConsts.USER_URL_TAG_SET_TAGS_FOR_USER;
		url = baseurl + url;
		String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
		return result;
	}


	/**
	 * 绑定标签给多个用户
	 * 
	 * @param tag
	 *            标签
	 * @param userIdList
	 *            添加标签的用户id
	 * @return String json
	 */
	public static String setTagForUsers(String tag, List<String> userIdList) {
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("tag", tag);
		json.put("userIdList", userIdList);

		JsonResponse jsonRs = new JsonResponse();
		// userIdList must be non-null, and the same empty-list and blank-entry rules apply as in
		// setTagsForUser.
		if (StringUtils.isBlank(tag) || userIdList.isEmpty()) {
			jsonRs.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_TAGINFOINCOMPLETE));
			return SDKUtils.gson.toJson(jsonRs);
		}
		for (int i = 0; i < userIdList.size(); i++) {
			if (StringUtils.isBlank(userIdList.get(i))) {
				jsonRs.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_EMPTYIDSINLIST));
				return SDKUtils.gson.toJson(jsonRs);
			}
		}
		String url = SdkConsts.USER_URL_TAG_SET_TAG_FOR_USERS;
		url = baseurl + url;
		String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
		return result;
	}

	/**
	 * 移除用户标签
	 *
	 * @param userId
	 * @param tag
	 */
	public static String removeTag(String userId, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("tag", tag);

		JsonResponse jsonRs = new JsonResponse();
		if (StringUtils.isBlank(userId)) {
			jsonRs.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_USERIDEMPTY));
			return SDKUtils.gson.toJson(jsonRs);
		}
		if (StringUtils.isBlank(tag)) {
			jsonRs.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_TAGEMPTY));
			return SDKUtils.gson.toJson(jsonRs);
		}
		String url = SdkConsts.USER_URL_TAG_REMOVE;
		url = baseurl + url;
		String result = SignUtils.signAndPost(url, params);
		return result;
	}

	/**
	 * 更新用户标签
	 *
	 * @param userId
	 * @param oldTag
	 * @param newTag
	 * @return String json
	 */
	public static String modifyTag(String userId, String oldTag, String newTag) {
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("userId", userId);
		json.put("oldTag", oldTag);
		json.put("newTag", newTag);

		// Checks run in the order userId, oldTag, newTag, and the first failure is returned.
		JsonResponse jsonRs = new JsonResponse();
		if (StringUtils.isBlank(userId)) {
			jsonRs.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_USERIDEMPTY));
			return SDKUtils.gson.toJson(jsonRs);
		}
		if (StringUtils.isBlank(oldTag)) {
			jsonRs.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_OLDTAGEMPTY));
			return SDKUtils.gson.toJson(jsonRs);
		}
		if (StringUtils.isBlank(newTag)) {
			jsonRs.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_NEWTAGEMPTY));
			return SDKUtils.gson.toJson(jsonRs);
		}
		String jsonStr = SDKUtils.getJsonStr(json);
		String url = SdkConsts.USER_URL_TAG_MODIFY;
		url = baseurl + url;
		String result = SignUtils.signAndPost(url, jsonStr);
		return result;
	}

	/**
	 * 根据用户id和应用id获取用户的profile信息
	 *
	 * @param userId
	 *            用户id
	 * @param sysId
	 *            应用id
	 * @return json String
	 */
	public static String getProfile(String userId, String sysId) {
		JsonResponse json = new JsonResponse();
		// Both ids go into the query unencoded.
		if (StringUtils.isBlank(userId) || StringUtils.isBlank(sysId)) {
			json.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_PARAMETEREMPTY));
			return SDKUtils.gson.toJson(json);
		}
		String url = SdkConsts.USER_URL_PROFILE_GET;
		url = baseurl + url + "?userId=" + userId + "&sysId=" + sysId;
		String result = SignUtils.signAndGet(url);
		return result;
	}

	/**
	 * 移除用户profile信息
	 *
	 * @param userId
	 * @param sysId
	 * @return json String
	 */
	public static String removeProfile(String userId, String sysId) {
		JsonResponse jsonStr = new JsonResponse();
		// Both ids are required and are sent in a JSON body.
		if (StringUtils.isBlank(userId) || StringUtils.isBlank(sysId)) {
			jsonStr.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_PARAMETEREMPTY));
			return SDKUtils.gson.toJson(jsonStr);
		}
		String url = SdkConsts.USER_URL_PROFILE_REMOVE;
		url = baseurl + url;

		Map<String, Object> json = new HashMap<String, Object>();
		json.put("userId", userId);
		json.put("sysId", sysId);
		String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
		return result;
	}

	/**
	 * 同步当前用户的提供应用id以及对应的用户id
	 *
	 * @param userId
	 *            发起该操作的友户通用户id，必填。
	 * @param sysId
	 *            发起操作的应用id或者是想要关联的系统id；必填
	 * @param sysUserId
	 *            该应用id下对应的用户id
	 * @param newProfile
	 *            可选字段，类型json串
	 * @return String json
	 */
	public static String setProfile(String userId, String sysId, String sysUserId, String newProfile) {
		JsonResponse jsonStr = new JsonResponse();
		// sysUserId and newProfile are optional. newProfile is JSON text embedded as a string
		// value, not as a nested object.
		if (StringUtils.isBlank(userId) || StringUtils.isBlank(sysId)) {
			jsonStr.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_PARAMETEREMPTY));
			return SDKUtils.gson.toJson(jsonStr);
		}
		String url = SdkConsts.USER_URL_PROFILE_SET;
		url = baseurl + url;

		Map<String, Object> json = new HashMap<String, Object>();
		json.put("userId", userId);
		json.put("sysId", sysId);
		json.put("sysUserId", sysUserId);
		json.put("newProfile", newProfile);
		String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
		return result;
	}

	/**
	 * 判断用户是否存在
	 *
	 * @param userMobile
	 * @param userEmail
	 * @param sysId
	 * @param emailFirst
	 * @return
	 */

	public static String isUserExist(String userMobile, String userEmail, String sysId, boolean emailFirst) {
		// No user code.
		return isUserExist(null, userMobile, userEmail, sysId, emailFirst);
	}

	private static String isUserExist(String userCode, String userMobile, String userEmail, String sysId,
			boolean emailFirst) {
		String url = SdkConsts.USER_URL_ISUSEREXIST_USER;
		url = baseurl + url;
		JsonResponse jsonStr = new JsonResponse();
		// At least one of mobile or email is required; a user code alone is not enough.
		if (StringUtils.isBlank(userMobile) && StringUtils.isBlank(userEmail)) {
			jsonStr.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_MOBILEANDEMAILALLEMPTY));
			return SDKUtils.gson.toJson(jsonStr);
		}
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("userCode", userCode);
		json.put("userMobile", userMobile);
		json.put("userEmail", userEmail);
		// sysId is left out when blank, while userCode, mobile and email are always put, possibly
		// as null.
		if (StringUtils.isNotBlank(sysId))
			json.put("sysId", sysId);
		json.put("emailFirst", emailFirst);
		String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
		return result;
	}

	/**
	 * 判断用户是否存在
	 *
	 * @param userCode
	 * @param userMobile
	 * @param userEmail
	 * @return
	 */
	public static String isUserExist(String userCode, String userMobile, String userEmail) {
		// A call with three strings resolves here, with no system id and emailFirst false.
		return isUserExist(userCode, userMobile, userEmail, null, false);
	}

	/**
	 * 批量判断用户是否存在
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static String isUsersExist(String jsonStr) {
		// The caller's JSON text is posted as is, with no local validation.
		String url = SdkConsts.USER_URL_ISUSERSEXIST_USER;
		url = baseurl + url;
		String result = SignUtils.signAndPost(url, jsonStr);
		return result;
	}

	/**
	 * 查询loginName是否存在
	 *
	 * @param loginName
	 * @return
	 */
	public static String isUserExist(String loginName) {
		// No system id.
		return isUserExist(loginName, null);
	}

	/**
	 * 查询loginName是否存在
	 *
	 * @param loginName
	 *            用户登录名称，如邮箱、手机号等
	 * @param sysid
	 *            系统标识 分实例
	 * @return
	 */
	public static String isUserExist(String loginName, String sysid) {
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(loginName)) {
			jsonStr.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_PARAMETEREMPTY));
			return SDKUtils.gson.toJson(jsonStr);
		}
		String url = SdkConsts.USER_URL_ISTENANTUSEREXIST_USER;
		// loginName is appended to the query unencoded, and sysid is added only when non-empty.
		if(StringUtils.isEmpty(sysid)){
			url = baseurl + url + "?loginName=" + loginName;
		}else{
			url = baseurl + url + "?loginName=" + loginName+ "&sysid=" + sysid;
		}
		String result = SignUtils.signAndGet(url);
		return result;
	}

	/**
	 * 发送邀请
	 *
	 * @param username
	 * @param receive
	 *            接收邀请的手机号或邮箱
	 * @return
	 */
	public static String inviteUser(String username, String receive) {
		// The country code defaults to "86".
		return inviteUser(username, receive, DEFAULT_COUNTRYCODE);
	}

	public static String inviteUser(String username, String receive, String mobileCountryCode) {
		// Sends the encrypted apicode field.
		return inviteUser(username, receive, mobileCountryCode, apicode);
	}

	private static String inviteUser(String username, String receive, String mobileCountryCode, String apicode) {
		String url = SdkConsts.USER_URL_INVITEUSER;
		JsonResponse jsonStr = new JsonResponse();
		url = baseurl + url;
		// Only the receiving contact is required; username may be null.
		if (StringUtils.isEmpty(receive)) {
			jsonStr.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_MOBILEANDEMAILALLEMPTY));
			return SDKUtils.gson.toJson(jsonStr);
		}
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("username", username);
		json.put("contact", receive);
		json.put("mobileCountrycode", mobileCountryCode);
		json.put("apicode", apicode);
		String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
		return result;
	}

	/**
	 * 发送短信消息
	 *
	 * @param userId
	 * @param message
	 * @return
	 */
	public static String sendMsgByMobile(String userId, String message) {
		// No template code.
		return sendMsgByMobile(userId, message, null);
	}

	public static String sendMsgByMobile(String userId, String message, String templateCode) {
		// Wraps the single message in a one-element array so that every path shares one worker.
		String[] messages = new String[1];
		messages[0] = message;
		return sendMsgByMobile(userId, messages, templateCode);
	}

	public static String sendMsgByMobile(String userId, String[] messages, String templateCode) {
		// Sends the encrypted apicode field.
		return sendMsgByMobile(userId, messages, templateCode, apicode);
	}

	private static String sendMsgByMobile(String userId, String[] messages, String templateCode, String apicode) {
		String url = SdkConsts.USER_URL_SENDMSG_BYMOBILE;
		url = baseurl + url;
		Map<String, Object> json = new HashMap<String, Object>();
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(userId)) {
			jsonStr.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_USERIDEMPTY));
			return SDKUtils.gson.toJson(jsonStr);
		}
		json.put("userId", userId);
		Map<String, Object> msgJson = new HashMap<String, Object>();
		// The messages are serialized to JSON text {"msgs":[...]}, and that text is embedded as a
		// string field, so the body holds JSON inside a string.
		msgJson.put("msgs", messages);
		json.put("messages", SDKUtils.getJsonStr(msgJson));
		json.put("templateCode", templateCode);
		json.put("apicode", apicode);
		String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
		return result;
	}

	/**
	 * 发送邮件消息
	 *
	 * @param userId
	 * @param massage
	 * @return
	 */
	public static String sendMsgByEmail(String userId, String massage) {
		// Empty title, plain text.
		return sendMsgByEmail(userId, massage, "");
	}

	public static String sendMsgByEmail(String userId, String massage, String title) {
		return sendMsgByEmail(userId, massage, title, false);
	}

	public static String sendMsgByEmail(String userId, String massage, String title, boolean isHtml) {
		return sendMsgByEmail(userId, massage, title, isHtml, null, null);
	}

	public static String sendMsgByEmail(String userId, String massage, String title, boolean isHtml, String fileName,
			String content) {
		String url = SdkConsts.USER_URL_SENDMSG_BYEMAIL;
		url = baseurl + url;
		Map<String, Object> json = new HashMap<String, Object>();
		JsonResponse jsonStr = new JsonResponse();
		// userId and the message are both required, checked in that order.
		if (StringUtils.isBlank(userId)) {
			jsonStr.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_USERIDEMPTY));
			return SDKUtils.gson.toJson(jsonStr);
		}
		if (StringUtils.isBlank(massage)) {
			jsonStr.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_EMAIL_MESSAGE_EMPTY));
			return SDKUtils.gson.toJson(jsonStr);
		}
		json.put("userId", userId);
		json.put("massage", massage);
		json.put("title", title);
		// isHtml is sent only when true, as the string "true". fileName and content are sent only
		// when non-blank.
		if (isHtml) {
			json.put("isHtml", "true");
		}
		if (StringUtils.isNotBlank(fileName)) {
			json.put("fileName", fileName);
		}
		if (StringUtils.isNotBlank(content)) {
			json.put("content", content);
		}
		String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
		return result;
	}
	
    /**
     * 更新用户属性<br>
     * 
     * @param userId
     * @param key <br>
     * @param value <br>
     */
    public static String updateUserProperties(String userId, String key, String value) {
        try {
            // There is no validation here: any key and value, nulls included, is posted.
            // Exceptions become the generic failure body.
            String url = baseurl + SdkConsts.USER_URL_UPDATE_PROPERTIES;
            Map<String, Object> json = new HashMap<String, Object>();
            json.put("userId", userId);
            json.put("key", key);
            json.put("value", value);
            return SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
        } catch (Exception e) {
            return getExceptionRetult(e);
        }
    }
    
    /**
     * 更新用户属性<br>
     * key 必须为 USER_NAME、USER_CODE、SEX、ADDRESS、BIRTHDAY 之一 <br>
     * value 不能为null <br>
     * 
     * @param userid
     * @param properties
     * @return
     */
    public static String updateUserMultiProperties(String userid, Map<String, String> properties) {
        try {
            // properties must be non-null and modifiable, because userId is added to the caller's
            // map before posting.
            if (StringUtils.isEmpty(userid)) {
                JsonResponse jsonStr = new JsonResponse();
                jsonStr.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_USERIDEMPTY));
                return SDKUtils.getJsonStr(jsonStr);
            }
            if (properties.isEmpty()) {
                JsonResponse jsonStr = new JsonResponse();
                jsonStr.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_PARAMETEREMPTY));
                return SDKUtils.getJsonStr(jsonStr);
            }
            Iterator<String> iterator = properties.keySet().iterator();
            String key, value;
            while (iterator.hasNext()) {
                key = iterator.next();
                // Validation stops at the first failing key in the map's iteration order, and the
                // key name is put before the message, as in "email, " plus the localized key-error
                // text. A caller-supplied "userId" key is rejected by this whitelist, so the
                // userId added later cannot clash with one.
                if (!(USER_NAME.equals(key) || USER_CODE.equals(key) || SEX.equals(key) || ADDRESS.equals(key)
                    || BIRTHDAY.equals(key))) {
                    JsonResponse jsonStr = new JsonResponse();
                    jsonStr.failed(key+", "+MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_PARAMETER_KEYERROR));
                    return SDKUtils.getJsonStr(jsonStr);
                }
                value = properties.get(key);
                if (null == value) {
                    JsonResponse jsonStr = new JsonResponse();
                    jsonStr.failed(key+", "+MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_PARAMETER_VALUENULL));
                    return SDKUtils.getJsonStr(jsonStr);
                }
            }
            String url = baseurl + SdkConsts.USER_URL_UPDATE_MULTIPROPERTIES;
            properties.put("userId", userid);
            // Serialized straight from the caller's map, which now includes userId.
            return SignUtils.signAndPost(url, SDKUtils.gson.toJson(properties));
        } catch (Exception e) {
            // A null properties map throws NullPointerException at isEmpty, and that exception is
            // turned into the generic failure body here.
            return getExceptionRetult(e);
        }
    }
	
	/**
	 * 验证验证码向云之家服务器请求加密后的userId,使用默认countryCode
	 * @param type
	 * @param userId
	 * @param contact
	 * @param code
	 * @return
	 */
	public static String validateCode(String type, String userId, String code,
			String contact) {
		// DEFAULT_COUNTRYCODE is "86" unless it is set elsewhere.
		return validateCode(type, userId, code, contact, DEFAULT_COUNTRYCODE);
	}
	
	/**
	 * 验证验证码向云之家服务器请求加密后的userId（同validateCode，不包含Ts字段）
	 * @param type 验证类型
	 * @param userId 用户id
	 * @param contact 手机号或邮箱
	 * @param code 验证码
	 * @return 用户id json
	 */
	public static String validateCode(String type, String userId, String code, String contact, String countryCode) {
		// No ts.
		return validateCode(type, userId, code, contact,countryCode,null);
	}
	
	/**
	 * 验证验证码向云之家服务器请求加密后的userId（同validateCode，包含Ts字段）
	 * @param userId 用户id
	 * @param code 验证码
	 * @param ts 时间戳
	 * @return 用户id json
	 */
	public static String validateCodeWithTs( String userId, String code, String ts) {
		// Mobile code checked by userId, with contact and country code null, so a blank userId
		// fails with the parameter-empty message.
		return validateCode("mobile", userId, code, null, null, ts);
	}
	
	/**
     * 验证验证码向云之家服务器请求加密后的userId（同validateCode，包含Ts字段）
     * @param userId 用户id
     * @param code 验证码
     * @param ts 时间戳
     * @return 用户id json
     */
    private static String validateCode(String type, String userId, String code, String contact, String countryCode ,String ts) {
        String url = baseurl + SdkConsts.USER_URL_FINDP_WORD_BY_PHONE_VALIDATE;
        JsonResponse jsonStr = new JsonResponse();
        // Checks run in order: code, then type, then identity.
        if(StringUtils.isBlank(code)) {
            jsonStr.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_CODE_EMPTY));
            return SDKUtils.gson.toJson(jsonStr);
        }
        if(!("mobile".equals(type) || "email".equals(type))) {
            jsonStr.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_PHONE_OR_MAIL));
            return SDKUtils.gson.toJson(jsonStr);
        }
        Map<String, Object> json = new HashMap<String, Object>();
        // userId takes precedence: when both userId and contact are given, only userId is sent and
        // countryCode is dropped.
        if(StringUtils.isNotBlank(userId)){
        	json.put("userId", userId);
        }else if(StringUtils.isNotBlank(contact)){
        	json.put("contact", contact);
        	json.put("countryCode", countryCode);
        } else {
            jsonStr.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_PARAMETEREMPTY));
            return SDKUtils.gson.toJson(jsonStr);
        }
        json.put("type", type);
        json.put("code", code);
        // ts is always put, and it is null for the overloads that lack it.
        json.put("ts", ts);
        return SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
    }
	
	/**
	 * 发验证码功能,以下业务类型：修改手机/邮箱、找回密码
	 * @param contact 手机号/邮箱
	 * @param type 手机或者邮箱
	 * @param key 业务类型，传的值为{mobile: 'resetPassword'}、{mobile：'verifyMobile'},{email:'verifyEmail'},{email:'resetPassword'}
	 * verifyMobile  验证手机  resetPassword-重置密码 unbind-解绑手机
	 * @param code 语言种类ch、en
	 * @return
	 */
	public static String sendcode(String contact, String type, String key, String code) {
	    // No country code.
	    return sendcode(contact,type,key,code,null);
	}
	
	/**
     * 发验证码功能,以下业务类型：修改手机/邮箱、找回密码
     * @param contact 手机号/邮箱
     * @param type 手机或者邮箱
     * @param key 业务类型，传的值为{mobile: 'resetPassword'}、{mobile：'verifyMobile'},{email:'verifyEmail'},{email:'resetPassword'}
     * verifyMobile  验证手机  resetPassword-重置密码 unbind-解绑手机
     * @param code 语言种类ch、en
     * @param countryCode 国家码
     * @return
     */
    public static String sendcode(String contact, String type, String key, String code, String countryCode) {
        if (!("mobile".equals(type) || "email".equals(type))) {
            JsonResponse jsonStr = new JsonResponse();
            jsonStr.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_PHONE_OR_MAIL));
            return SDKUtils.getJsonStr(jsonStr);
        }
        // The path is built under baseurl and then every "/rest" is removed, so
        // ".../rest/user/sendcode2" becomes ".../user/sendcode2". replaceAll reads "/rest" as a
        // regex, which matches only that literal text.
        String url = baseurl + "/user/sendcode2";
        url = url.replaceAll("/rest", "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("key", key);
        params.put("code", code);
        params.put("isAjax", "1");
        // Mobile requests carry countryCode, possibly null; email requests carry none.
        if ("mobile".equals(type)) {
            params.put("mobile", contact);
            params.put("countryCode", countryCode);
        } else
            params.put("email", contact);
        // Posted as a parameter map, not as JSON text.
        return SignUtils.signAndPost(url, params);
    }
	
	/**
	 * 验证验证码 需先request(sendcode),设置状态
	 * 
	 * @param contact
	 *            手机号/邮箱
	 * @param type
	 *            手机或者邮箱
	 * @param code
	 *            验证码
	 * @return
	 */
	public static String validateCode(String contact, String type, String code) {
		// The argument order differs from the four-argument validateCode. This one reorders to
		// (type, null, code, contact), so the check goes by contact with the default country code
		// "86".
		return validateCode(type, null, code, contact);
	}

	/**
	 * 查询合并事件
	 * 
	 * @param startTime
	 *            起始时间
	 * @param endTime
	 *            截止时间(可为null)
	 * @param sysId
	 *            系统ID
	 * @return
	 */
	public static String listMergeEvent(String startTime, String endTime,
			String sysId) {
		String url = SdkConsts.MERGE_EVENT_LIST;
		url = baseurl + url;
		Map<String, Object> json = new HashMap<String, Object>();
		JsonResponse jsonStr = new JsonResponse();
		// Only startTime is required. endTime may be null, and a null sysId is sent as an empty
		// string.
		if (StringUtils.isBlank(startTime)) {
			jsonStr.failed(MultiLangUtil.getInstance().getMessage(
					SdkConsts.LOCALE_REST_USER_USERIDEMPTY));
			return SDKUtils.gson.toJson(jsonStr);
		}
		json.put("startTime", startTime);
		json.put("endTime", endTime);
		json.put("sysId", sysId == null ? "" : sysId);
		String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
		if(StringUtils.isNotBlank(result)){
			// Every backslash-quote pair becomes a plain quote, so {"a":"{\"b\":1}"} becomes
			// {"a":"{"b":1}"}; embedded JSON strings are unescaped as text.
			result = result.replaceAll("\\\\\"", "\"");
		}
		return result;
	}

	/**
	 * 获取人才认证信息
	 * 
	 * @param userId
	 *            用户ID
	 * @return
	 */
	public static String getHonour(String userId) {
		if (StringUtils.isBlank(userId)) {
			JsonResponse json = new JsonResponse();
			json.failed(MultiLangUtil.getInstance().getMessage(
					SdkConsts.LOCALE_REST_USER_USERIDEMPTY));
			return SDKUtils.gson.toJson(json);
		}
		String url = SdkConsts.USER_URL_HONOUR_GET;
		// The last five characters of baseurl are cut off, which assumes baseurl ends with
		// "/rest". The id is sent under the query name email.
		url = baseurl.substring(0, baseurl.length() - "/rest".length()) + url
				+ "?email=" + userId;
		String result = SignUtils.signAndGet(url);
		return result;
	}

	/**
	 * 重置密码
	 * 
	 * @param userId
	 *            用户ID
	 * @param shaNewPassword
	 *            shaSHA256加密的新密码
	 * @param md5NewPassword
	 *            md5md5加密的新密码
	 * @param sid
	 *            登录信息
	 * @return
	 */
	public static String resetPassword(String userId, String shaNewPassword,
			String md5NewPassword, String sid) {
		// Reset: the old digests are null and therefore left out, and reset is true.
		return modifyOrResetPassword(userId, null, null, shaNewPassword,
				md5NewPassword, sid, true);
	}

	/**
	 * 修改密码
	 * 
	 * @param userId
	 *            用户ID
	 * @param shaPassword
	 *            sha旧的SHA256加密的密码
	 * @param md5Password
	 *            md5旧的md5加密的密码
	 * @param shaNewPassword
	 *            sha新的SHA256加密的密码
	 * @param md5NewPassword
	 *            md5新的md5加密的密码
	 * @param sid
	 *            登录信息
	 * @return
	 */
	public static String modifyPassword(String userId, String shaPassword,
			String md5Password, String shaNewPassword, String md5NewPassword,
			String sid) {
		// Modify: both old digests are passed and reset is false.
		return modifyOrResetPassword(userId, shaPassword, md5Password,
				shaNewPassword, md5NewPassword, sid, false);
	}

	/**
	 * 重置或修改密码
	 * 
	 * @param userId
	 *            用户ID
	 * @param shaPassword
	 *            sha旧的SHA256加密的密码
	 * @param md5Password
	 *            md5旧的md5加密的密码
	 * @param shaNewPassword
	 *            sha新的SHA256加密的密码
	 * @param md5NewPassword
	 *            md5新的md5加密的密码
	 * @param sid
	 *            登录信息
	 * @param reset
	 *            是否是重置
	 * @return
	 */
	private static String modifyOrResetPassword(String userId,
			String shaPassword, String md5Password, String shaNewPassword,
			String md5NewPassword, String sid, boolean reset) {
		String url = baseurl + SdkConsts.USER_URL_MODIFY_PSW;
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("userId", userId);
		// The old-password fields are left out when null, while the new digests, reset and sid are
		// always put.
		if (shaPassword != null) {
			json.put("shaPassword", shaPassword);
		}
		if (md5Password != null) {
			json.put("md5Password", md5Password);
		}
		json.put("shaNewPassword", shaNewPassword);
		json.put("md5NewPassword", md5NewPassword);
		json.put("reset", reset);
		json.put("sid", sid);
		return SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
	}

	/**
	 * 用户头像上传
	 * 
	 * @param userId
	 * @param filepath
	 *            绝对路径
	 * @return
	 */
	public static String uploadUserAvator(String userId, String filepath) {
		JsonResponse json = new JsonResponse();
		// Checks run in order: userId, a non-blank path, then that the path names an existing
		// regular file.
		if (StringUtils.isBlank(userId)) {
			json.failed(MultiLangUtil.getInstance().getMessage(
					SdkConsts.LOCALE_REST_USER_USERIDEMPTY));
			return SDKUtils.gson.toJson(json);
		}
		if (StringUtils.isBlank(filepath)) {
			json.failed(MultiLangUtil.getInstance().getMessage(
					SdkConsts.LOCALE_REST_USER_FILENOTEXIST));
			return SDKUtils.gson.toJson(json);
		}
		File f = new File(filepath);
		boolean isfile = f.isFile();
		if (!isfile) {
			json.failed("文件不存在");
			return SDKUtils.gson.toJson(json);
		}
		// userId goes into the query unencoded. The file is posted through
		// SdkSignUtils.signAndPostFile with an empty parameter map.
		String url = baseurl + SdkConsts.USER_URL_UPLOAD_AVATOR + "?userId="
				+ userId;
		HashMap<String, String> params = new HashMap<String, String>();
		String result = SdkSignUtils.signAndPostFile(url, params, filepath);
		return result;
	}

	public static String startMergeCheck() {
		String url = SdkConsts.START_MERGE_CHECK;
		url = baseurl + url;
		// A plain signed GET with no parameters.
		String result = SignUtils.signAndGet(url);
		return result;
	}

	/**
	 * 后端退出登录，移除OAuth Access Token
	 * @param userId 用户id
	 * @return
	 */
	public static String backendLogout(String userId) {
		try {
			//获得动态url
			String url = casurl + SdkConsts.USER_URL_BACKEND_LOGOUT;		
			//传入参数
			Map<String, Object> params = new HashMap<String, Object>();
			// Logs out at the login service with userId plus the configured default system id.
			// Exceptions become the generic failure body.
			params.put("userId", userId);
			params.put("sysId",defaultSysId);
			String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(params));
			return result;
		} catch (Exception e) {
			//处理异常，返回异常结果
			return getExceptionRetult(e);
		}
	}

	
	/**
	 * 修改联系方式
	 * @param userId
	 * @param contact
	 * @param sid 通过验证码验证返回的id
	 * @return 结果json
	 */
	public static String modifyContact(String userId, String contact, String sid) {
	    // No country code.
	    return modifyContact(userId, contact, sid, null);
	}
	
	/**
     * 修改联系方式
     * @param userId
     * @param contact
     * @param sid 通过验证码验证返回的id
     * @param countryCode 国家码
     * @return 结果json
     */
	public static String modifyContact(String userId, String contact, String sid, String countryCode) {
		try {
			//获得动态url
			String url = baseurl + SdkConsts.USER_URL_MODIFY_CONTACT;		
			//传入参数
			Map<String, Object> params = new HashMap<String, Object>();
			// Per the Javadoc, sid comes from an earlier code validation. countryCode may be null
			// and is put as is.
			params.put("userId", userId);
			params.put("sid", sid);
			params.put("contact",contact);
			params.put("countryCode",countryCode);
			String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(params));
			return result;
		} catch (Exception e) {
			//处理异常，返回异常结果
			return getExceptionRetult(e);
		}
	}
	
	/**
	 * 绑定手机/邮箱
	 * @param userId
	 * @param contact
	 * @param code 验证码
	 * @param countryCode 国家码
	 * @return 结果json
	 */
	public static String bindContact(String userId, String contact, String code, String countryCode) {
        try {
            //获得动态url
            String url = baseurl + SdkConsts.USER_URL_MODIFY_CONTACT;
            //传入参数
            Map<String, Object> params = new HashMap<String, Object>();
            // Same modify-contact endpoint as modifyContact, but with a verification code in place
            // of sid.
            params.put("userId", userId);
            params.put("code", code);
            params.put("contact", contact);
            params.put("countryCode", countryCode);
            String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(params));
            return result;
        } catch (Exception e) {
            //处理异常，返回异常结果
            return getExceptionRetult(e);
        }
    }
	
	/**
	 * 生成OAuthToken
	 * @param userId 用户ID
	 * @param clientId 第三方系统client id
	 * @param clientSecret 第三方系统client secret
	 * @param scope 空格分隔的权限范围
	 */
	public static String generateOauthToken(String userId, String clientId, String clientSecret, String scope) {
		try {
			//获得动态url
			String url = baseurl + SdkConsts.USER_URL_GENERATE_OAUTH_TOKEN;
			//传入参数
			Map<String, Object> params = new HashMap<String, Object>();
			// The client secret is sent as given in the JSON body, and scope is a space-separated
			// string.
			params.put("userId", userId);
			params.put("clientId", clientId);
			params.put("clientSecret", clientSecret);
			params.put("scope", scope);
			String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(params));
			return result;
		} catch (Exception e) {
			//处理异常，返回异常结果
			return getExceptionRetult(e);
		}
	}
	
	/**
	 * 根据手机号/邮箱的验证码从用户中心获得用户accessToken
	 * 调用该接口之前需要确保验证码已经通过sendcode接口发送给用户
	 * @param sysId
	 * @param userName 微信号 用户名等登录名
	 * @param validateCode 验证码
	 * @return
	 */
	public static String createAccessTokenByValidateCode(String sysId,String userName,
			String validateCode,String clientId) {
		// Validation-code login: no tenant, no digests, multiLogin false.
		return createAccessToken(null,sysId,userName,null, null, clientId, validateCode, false);
	}
	
	/**
	 * 根据手机号/邮箱的验证码从用户中心获得用户accessToken
	 * 调用该接口之前需要确保验证码已经通过sendcode接口发送给用户
	 * @param sysId
	 * @param userName 微信号 用户名等登录名
	 * @param validateCode 验证码
	 * @param multiLogin 为true时tid加multi前缀，默认为false
	 * @return
	 */
	public static String createAccessTokenByValidateCode(String sysId,
			String userName,
			String validateCode,String clientId,boolean multiLogin) {
		return createAccessToken(null, sysId, userName, null, null, clientId, validateCode, multiLogin);
	}
	
	/**
	 * 从用户中心获得用户accessToken
	 * @param md5Password 用户密码
	 * @param shaPassword
	 * @param userName
	 * @return
	 */
	public static String createAccessToken(String sysId, String userName, String md5Password,
			String shaPassword,String clientId) {
		// Digest login with no tenant and no validation code.
		return createAccessToken(null, sysId,userName, md5Password, shaPassword, clientId, null, false);
	}
	
	/**
	 * 从用户中心获得用户accessToken
	 * @param md5Password 用户密码
	 * @param shaPassword
	 * @param userName
	 * @param multiLogin 为true时tid加multi前缀，默认为false
	 * @return
	 */
	public static String createAccessToken(String sysId, String userName, String md5Password,
			String shaPassword,String clientId, boolean multiLogin) {
		
		return createAccessToken(null, sysId, userName, md5Password, shaPassword, clientId, null, multiLogin);
	}
	
	/**
	 * 从用户中心获得用户accessToken
	 * @param password 用户密码
	 * @param userName
	 * @param clientId
	 * @return
	 */
	public static String createAccessToken(String sysId, String userName, String password,String clientId) {
		// A blank password fails locally with a JSON failure before any hashing.
		if(StringUtils.isBlank(password)){
			JsonResponse json = new JsonResponse();
			json.failed("password can not empty");
			return SDKUtils.gson.toJson(json);
		}
		return createAccessToken(null, sysId, userName,  SDKUtils.encodeUsingMD5(password), SDKUtils.encodeUsingSHA(password), clientId, null, false);
	}
	
	/**
	 * 从用户中心获得用户accessToken
	 * @param password 用户密码
	 * @param userName
	 * @param clientId
	 * @param multiLogin 为true时tid加multi前缀，默认为false
	 * @return
	 */
	public static String createAccessToken(String sysId, String userName, String password,String clientId, boolean multiLogin) {
		// This overload has no blank check, unlike the one above; the password is hashed as given.
		return createAccessToken(null, sysId, userName,  SDKUtils.encodeUsingMD5(password), SDKUtils.encodeUsingSHA(password), clientId, null, multiLogin);
	}
	
	/**
	 * 根据手机号/邮箱的验证码从用户中心获得用户accessToken
	 * 调用该接口之前需要确保验证码已经通过sendcode接口发送给用户
	 * @param tenantCode 租户code
	 * @param sysId
	 * @param userName 微信号 用户名等登录名
	 * @param validateCode 验证码
	 * @return
	 */
	public static String createAccessToken(String tenantCode, String sysId, String userName, String md5Password,
			String shaPassword,String clientId,
			String validateCode, boolean multiLogin){
		// No tid.
		return createAccessToken(tenantCode,sysId,userName,md5Password,shaPassword,clientId,
				validateCode, null,multiLogin);
	}
	
	/**
	 * 根据手机号/邮箱的验证码从用户中心获得用户accessToken
	 * 调用该接口之前需要确保验证码已经通过sendcode接口发送给用户
	 * @param tenantCode 租户code
	 * @param sysId
	 * @param userName 微信号 用户名等登录名
	 * @param validateCode 验证码
	 * @param multiLogin 为true时tid加multi前缀，默认为false
	 * @return
	 */
	public static String createAccessToken(String tenantCode, String sysId, String userName, String md5Password,
			String shaPassword,String clientId,
			String validateCode,String tid, boolean multiLogin){
		// sAec is false and there is no plain password.
		return createAccessToken(tenantCode, sysId, userName, md5Password, shaPassword,
				clientId,validateCode, tid, multiLogin,false,null);
	}
	
	/**
	 * 根据手机号/邮箱的验证码从用户中心获得用户accessToken
	 * 调用该接口之前需要确保验证码已经通过sendcode接口发送给用户
	 * @param tenantCode 租户code
	 * @param sysId
	 * @param userName 微信号 用户名等登录名
	 * @param validateCode 验证码
	 * @param multiLogin 为true时tid加multi前缀，默认为false
	 * @return
	 */
	private static String createAccessToken(String tenantCode, String sysId, String userName, String md5Password,
			String shaPassword,String clientId,
			String validateCode,String tid, boolean multiLogin,boolean sAec,String password){
		try {
			// A blank clientId falls back to client_id from the OAuth configuration.
			if(StringUtils.isBlank(clientId)){
				clientId = getOauthProperties("client_id");
			}
			//获得动态url
			String url = casurl + SdkConsts.USER_URL_GET_OAUTH_TOKEN;		
			//传入参数
			Map<String, Object> params = new HashMap<String, Object>();
			{
				params.put("tenantid", tenantCode);
				params.put("username", userName);
				params.put("client_id", clientId);
				params.put("sysid", sysId);
				
				// client_secret_sha is added only when getSecretKeySha produced a digest.
				if(StringUtils.isNotBlank(getSecretKeySha())){
					params.put("client_secret_sha", getSecretKeySha());
				}
				
				params.put("grant_type", "password");
				// appId must have at least 16 characters, since substring(0, 16) throws otherwise.
				// That exception, like one from a missing appId, becomes the generic failure body.
				if(sAec) {
					String appId = YhtClientPropertyUtil.getInAuthFile("appId");
					String aecPwd = CryptAES.AES_Encrypt(appId.substring(0, 16),password);
					// The password field joins the digests, and optionally the AES text, with
					// "##@##". Blank digests become empty strings, so a validation-code login
					// sends just "##@##".
					params.put("password", getValue(md5Password)+"##@##"+getValue(shaPassword)+"##@##"+aecPwd);
				}else{
					params.put("password", getValue(md5Password)+"##@##"+getValue(shaPassword));
				}
				// A blank tid gets a fixed default, and multiLogin puts "multi" in front of
				// whichever tid is used, so tid "abc" becomes "multiabc".
				if(StringUtils.isBlank(tid)){
					tid="yhttid_";
				}
				if(multiLogin){
					tid="multi"+tid;
				}
				params.put("tid", tid);
				params.put("validate_code", validateCode);
			}
			String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(params));
			return result;
		} catch (Exception e) {
			//处理异常，返回异常结果
			return getExceptionRetult(e);
		}
	}
	
	/**
	 * 从用户中心获得用户accessToken
	 * @param tenantCode
	 * @param userName
	 * @param md5Password
	 * @param shaPassword
	 * @param multiLogin 为true时tid加multi前缀，默认为false
	 * @return
	 */
	public static String generateAccessToken(String tenantCode,
			String userName,
			String md5Password, String shaPassword,String validateCode,
			boolean multiLogin) {
		// sysId is always the configured default, and clientId always comes from the OAuth
		// configuration.
		String clientId = getOauthProperties("client_id");
		return createAccessToken(tenantCode, defaultSysId, userName, md5Password, shaPassword, clientId, validateCode, multiLogin);
	}
	
	/**
	 * @param sAec true 使用访问授权时的AES秘钥
	 * @param password 原密码
	 * */
	private static String generateAccessToken(String tenantCode,
			String userName,
			String md5Password, String shaPassword,String validateCode,
			boolean multiLogin, boolean sAec, String password) {
		String clientId = getOauthProperties("client_id");
		// Always asks for the AES variant, with the given plain password and no tid.
		return createAccessToken(tenantCode, defaultSysId, userName, md5Password, shaPassword, clientId, validateCode,null, multiLogin,true,password);
	}
	
	/**
	 * 根据手机号/邮箱的验证码从用户中心获得用户accessToken
	 * 调用该接口之前需要确保验证码已经通过sendcode接口发送给用户
	 * @param userName
	 * @param validateCode 验证码
	 * @param multiLogin 为true时tid加multi前缀，默认为false
	 * @return
	 */
	public static String generateAccessTokenByValidateCode(
			String userName, String validateCode,boolean multiLogin) {
		// Validation-code login with no tenant and no digests.
		return generateAccessToken(null, userName, null, null, validateCode, multiLogin);
	}
	
	/**
	 * @param multiLogin 为true时tid加multi前缀，默认为false
	 * @return
	 */
	public static String generateAccessToken(String userName,
			String md5Password, String shaPassword,boolean multiLogin) {
		// Pre-hashed digests, no validation code.
		return generateAccessToken(null,userName,md5Password, shaPassword,null,multiLogin);
	}
	
	/**
	 * 密码进行SHA,MD5加密后提交
	 * @param userName
	 * @param password
	 * @param multiLogin 为true时tid加multi前缀，默认为false
	 * @return
	 */
	public static String generateAccessToken(String userName,
			String password, boolean multiLogin) {
		// Hashes the plain password into both digests.
		return generateAccessToken(null, userName,  SDKUtils.encodeUsingMD5(password), SDKUtils.encodeUsingSHA(password),null, multiLogin);
	}
	
	/**
	 * 密码进行SHA,MD5加密后提交
	 * @param userName
	 * @param password
	 * @param multiLogin 为true时tid加multi前缀，默认为false
	 * @return
	 */
	public static String generateAccessToken(String userName,
			String password, boolean multiLogin,boolean sAec) {
		// With sAec the plain password is passed along as well, so it can be AES-encrypted into
		// the password field.
		if(sAec){
			return generateAccessToken(null, userName,  SDKUtils.encodeUsingMD5(password), SDKUtils.encodeUsingSHA(password),null, multiLogin, true, password);
		}
		return generateAccessToken(null, userName,  SDKUtils.encodeUsingMD5(password), SDKUtils.encodeUsingSHA(password),null, multiLogin);
	}
	
	
	/**
	 * 密码进行SHA,MD5加密后提交
	 * @param userName
	 * @param password
	 * @param tid
	 * @return
	 */
	public static String generateAccessToken(String userName,
			String password, boolean multiLogin,String tid) {
		// The tid comes from the caller, and createAccessToken still applies its default and
		// prefix to it.
		String clientId = getOauthProperties("client_id");
		
		return createAccessToken(null, defaultSysId, userName,  SDKUtils.encodeUsingMD5(password)
							, SDKUtils.encodeUsingSHA(password), clientId, null, tid, multiLogin);
	}
	
	private static String getValue(String key){
		// Maps null, empty or whitespace-only text to "", so the joined password field never
		// contains "null".
		return StringUtils.isNotBlank(key)?key:"";
	}

	/**
	 * 验证OAuthToken
	 * @param accessToken
	 */
	public static String checkOauthToken(String accessToken) {
		
		try {
			//获得动态url
			String url = baseurl + SdkConsts.USER_URL_CHECK_OAUTH_TOKEN;		
			//传入参数
			Map<String, Object> params = new HashMap<String, Object>();
			// Checks the token against the user REST base, not the login service.
			params.put("access_token", accessToken);
			String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(params));
			return result;
		} catch (Exception e) {
			//处理异常，返回异常结果
			return getExceptionRetult(e);
		}
	}
	
	/**
	 * OAuth2.0 authorization_code获取token接口
	 * @param code 授权验证码
	 * @return
	 */
	public static String getAccessTokenByCode(String code) {
		try {
			String url = casurl + SdkConsts.USER_URL_GET_OAUTH_TOKEN;
			Map<String, Object> params = new HashMap<String, Object>();
			// Authorization-code grant: the client id, secret and redirect URI all come from the
			// OAuth configuration.
			String client_id = getOauthProperties("client_id");
			String client_secrert = getOauthProperties("client_secret");
			String redirect_uri = getOauthProperties("redirect_uri");
			params.put("code", code);

			params.put("client_id", client_id);
			params.put("client_secret", client_secrert);
			params.put("redirect_uri", redirect_uri);
			params.put("grant_type", "authorization_code");
			String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(params));
			return result;
		} catch (Exception e) {
			// 处理异常，返回异常结果
			return getExceptionRetult(e);
		}
	}
	
	/**
	 * 延长RefreshToken时间
	 * 
	 * @param refresh_token
	 * @return
	 */
	public static String proLongOauthToken(String refresh_token) {
		
		try {
			// 获得动态url
			String url = baseurl + SdkConsts.USER_URL_PROLONG_OAUTH_TOKEN;
			// 传入参数
			Map<String, Object> params = new HashMap<String, Object>();
			// Extends the refresh token at the user REST base.
			params.put("refresh_token", refresh_token);
			String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(params));
			return result;
		} catch (Exception e) {
			// 处理异常，返回异常结果
			return getExceptionRetult(e);
		}
	}
	
	/**
	 * 根据OAuth 2.0的accessToken获取用户信息
	 * 
	 * @param accessToken
	 * @return
	 */
	public static String getUserByToken(String accessToken) {
		// Passes the defaults unconditionally; generateParam adds them only when both are
		// non-blank.
		return getUserByToken(accessToken, defaultSysId, secretKey);
	}
	
	/**
	 * 根据OAuth 2.0的accessToken获取用户信息
	 * 
	 * @param accessToken
	 * @return
	 */
	public static String getUserByToken(String accessToken, String sysid, String securityKey) {
		JsonResponse jsonStr = new JsonResponse();
		if(StringUtils.isBlank(accessToken)){
			jsonStr.failed("token is empty");
			return SDKUtils.gson.toJson(jsonStr);
		}
		String resultUserInfo = null;
		// Tokens starting with "btt" go to the login service carrying only the token. All others
		// go to the user REST base with the optional credential block and the configured client
		// id.
		if(accessToken.startsWith("btt")){
		    String url = casurl + SdkConsts.USER_URL_GET_USER_BY_TOKEN;
		    Map<String,String> params = new HashMap<String,String>();
		    params.put("access_token", accessToken);
		    String json = SDKUtils.gson.toJson(params);
		    resultUserInfo = SignUtils.signAndPost(url, json);
		} else {
		    String url = baseurl + "/user/getUserByToken";      
	        Map<String, Object> params = generateParam(sysid, securityKey);
	        params.put("access_token", accessToken);
	        params.put("clientId", getOauthProperties("client_id"));
	        String json = SDKUtils.getJsonStr(params);
	        resultUserInfo = SignUtils.signAndPost(url, json);
		}
		// Both branches go through parseUser, which handles either reply shape.
		return parseUser(resultUserInfo);
	}
	
	/**
	 * Decrypts either {"users":[...]} or {"user":{...}}, trying users first. Decryption depends on
	 * the configured defaultSysId and secretKey, not on the key passed to getUserByToken, so a
	 * caller-supplied key never decrypts here.
	 */
	private static String parseUser(String resultUserInfo){
		// Blank replies are returned as is, before any parse.
		if (StringUtils.isBlank(resultUserInfo)) {
			return resultUserInfo;
		}

		Map<String, Object> resultobj = SDKUtils.gson.fromJson(resultUserInfo,
				Map.class);
		ArrayList users = null;
		Map<String, Object> user = null;
		Object content = resultobj.get("users");
		boolean isUser = false;
		if(content == null) {
			content = resultobj.get("user");
			isUser = true;
		}
		if(content == null){
			return resultUserInfo;
		}
		// 解密联系方式后写回resultobj
		if (!isUser) {
			try {
				users = (ArrayList) content;
			} catch (Exception e) {
			}
			// Without both configured defaults the reply is returned unchanged.
			if (StringUtils.isEmpty(defaultSysId) || StringUtils.isEmpty(secretKey)) {
				return resultUserInfo;
			}
			if (users == null || users.isEmpty()) {
				return resultUserInfo;
			}
			Iterator<Object> it = users.iterator();
			try {
				while (it.hasNext()) {
					Map<String, Object> u = (Map<String, Object>) it
							.next();
					decryptContact(u, secretKey);
				}
				resultobj.put("users", users);
				resultUserInfo = SDKUtils.gson.toJson(resultobj);
			} catch (Exception e) {
			}
		} else {
			try {
				user = (Map<String, Object>) content;
			} catch (Exception e) {
			}
			if (StringUtils.isEmpty(defaultSysId) || StringUtils.isEmpty(secretKey)) {
				return resultUserInfo;
			}
			if (user == null || user.isEmpty()) {
				return resultUserInfo;
			}
			try {
				decryptContact(user, secretKey);
				resultobj.put("user", user);
				// Re-serialized only if decryption did not throw.
				resultUserInfo = SDKUtils.gson.toJson(resultobj);
			} catch (Exception e) {
				logger.error("parseUser",e);
			}
		}
		return resultUserInfo;
	}

	/**
	 * Adds sysid, the MD5 of the key and isAes (as the string "true") only when both values are
	 * non-blank. Otherwise it returns an empty map for callers to add to.
	 */
	private static Map<String, Object> generateParam(String sysid, String securityKey) {
		Map<String, Object> params = new HashMap<String, Object>();
		if(StringUtils.isNotBlank(sysid) && StringUtils.isNotBlank(securityKey)){
	        params.put("sysid", sysid);
	        params.put("secretKey", EncryptUtil.encodePasswordByMD5(securityKey));
	        params.put("isAes", "true");
		}
		return params;
	}

	
	/**
	 * 获取授权文件oauth中指定配置
	 * @param key
	 * @return
	 */
	private static String getOauthProperties(String key) {
		// Each call repeats the lookup through the client property utility, which checks the OAuth
		// file or the auth file; nothing is cached here.
		String value = YhtClientPropertyUtil.getInOauthOrAuthFile(key);
		return value;
	}
	
	/**
	 * 刷新AccessToken
	 * 
	 * @param refresh_token
	 * @return
	 */
	public static String refreshAccessToken(String refresh_token) {
		
		try {
			// 获得动态url
			String url = casurl + SdkConsts.USER_URL_REFRESH_ACCESS_TOKEN;
			// 传入参数
			Map<String, Object> params = new HashMap<String, Object>();
			// Refreshes at the login service.
			params.put("refresh_token", refresh_token);
			String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(params));
			return result;
		} catch (Exception e) {
			// 处理异常，返回异常结果
			return getExceptionRetult(e);
		}
	}

	/**
	 * 密码初始化
	 * @param userId
	 * @return
	 */
	public static String initPassword(String userId) {
		
		try {
			//获得动态url
			String url = baseurl + SdkConsts.USER_URL_INIT_P_WORD;
			//传入参数
			Map<String, Object> params = new HashMap<String, Object>();
			// Posts only the userId to the password-initialisation endpoint.
			params.put("userId", userId);
			String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(params));
			return result;
		} catch (Exception e) {
			//处理异常，返回异常结果
			return getExceptionRetult(e);
		}
	}

	/**
	 * 销毁掉accessToken
	 * 
	 * @param accessToken
	 * @return
	 */
	public static String destroyAccessToken(String accessToken) {
		
		try {
			// 获得动态url
			String url = casurl + SdkConsts.USER_URL_DESTORY_ACCESS_TOKEN;
			// 传入参数
			Map<String, Object> params = new HashMap<String, Object>();
			// Also sends the configured client id.
			params.put("access_token", accessToken);
			params.put("clientId", getOauthProperties("client_id"));
			String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(params));
			try {
				// The token is dropped from the local expiry cache after the remote call, whatever
				// its result, so isAccessTokenValid cannot keep answering true from the cache.
				// Errors during eviction are ignored.
				if(guavaCache != null) {
					guavaCache.invalidate(accessToken);
				}
			} catch (Exception e) {
			}
			return result;
		} catch (Exception e) {
			// 处理异常，返回异常结果
			return getExceptionRetult(e);
		}
	}

	
	/**
	 * 绑定手机
	 * @param userId
	 * @param mobile
	 * @return
	 * @deprecated
	 */
	@Deprecated
	public static String bindMobile(String userId,String mobile){
		// No country code.
		return bindMobile(userId, mobile, null);
	}
	
	/**
	 * 绑定手机
	 * @param userId
	 * @param mobile
	 * @param countryCode
	 * @return
	 * @deprecated
	 */
	@Deprecated
	public static String bindMobile(String userId,String mobile,String countryCode){
		
		String url = baseurl + SdkConsts.USER_URL_BIND_MOBILE;
		Map<String,Object> json = new HashMap<String,Object>();
		// countryCode is put even when null.
		json.put("userId", userId);
		json.put("mobile", mobile);
		json.put("countryCode", countryCode);
		return SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
	}

	@Deprecated
	public static String bindEmail(String userId, String email) {
		// Posts userId and email to the bind-email endpoint.
		String url = baseurl + SdkConsts.USER_URL_BIND_EMAIL;
		Map<String, Object> json = new HashMap<>();
		json.put("userId", userId);
		json.put("email", email);
		return SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
	}

	public static String getConflictUserById(String userId) {
		// Both defaults or neither.
		if (StringUtils.isEmpty(defaultSysId) || StringUtils.isEmpty(secretKey)) {
			return getConflictUserById(userId, null, null);
		}
		return getConflictUserById(userId, defaultSysId, secretKey);
	}

	public static String getConflictUserById(String userId, String sysid, String secretKey) {
		String url = SdkConsts.USER_URL_GET_CONFLICT_USER;
		Map<String, Object> json = new HashMap<>();
		json.put("userId", userId);
		url = baseurl + url + "?isAes=true";
		String PksJsonStr = "";
		// Same credential branch as getUserByPks; getConflictJsonStr builds the request body.
		if ((!StringUtils.isEmpty(sysid) && !StringUtils.isEmpty(secretKey))) {
			PksJsonStr = getConflictJsonStr(userId, sysid, EncryptUtil.encodePasswordByMD5(secretKey));
		} else {
			PksJsonStr = getConflictJsonStr(userId, defaultSysId, "");
		}
		String resultUserInfo = SignUtils.signAndPost(url, PksJsonStr);
		// List reply shape.
		return decryptUsersContact(resultUserInfo, sysid, secretKey);
	}

	private static String getConflictJsonStr(String userId, String sysid, String secretKey) {
		// sysid is left out only when null; secretKey is always put.
		Map<String, Object> json = new HashMap<>();
		json.put("userId", userId);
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
		// The contact is classified with Validate: text that looks like a mobile goes as
		// userMobile, otherwise text that looks like an email goes as userEmail, otherwise neither
		// is sent.
		if (StringUtils.isNotBlank(userContact) && Validate.isMobile(userContact)) {
			json.put("userMobile", userContact);
		} else if (StringUtils.isNotBlank(userContact) && Validate.isEmail(userContact)) {
			json.put("userEmail", userContact);
		}
		// changecontact repeats the contact, and is added only when the flag is set and a user id
		// is present.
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
		// Same classification as the five-argument activateUser, without a user id or change flag.
		if (StringUtils.isNotBlank(userContact) && Validate.isMobile(userContact)) {
			json.put("userMobile", userContact);
		} else if (StringUtils.isNotBlank(userContact) && Validate.isEmail(userContact)) {
			json.put("userEmail", userContact);
		}
		return SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
	}

	public static String listUserActiveCiphers(String[] pks) {
		// A null or empty array returns a plain failure JSON with no localized message.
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
		// The field name is all lower case: loginname.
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
		// Every id is sent as given, alongside the default system id, with no local validation.
		json.put("sysid", defaultSysId);
		return SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
	}

	public static String getUserLoginLog(String userId) {
		String url = baseurl + SdkConsts.USER_URL_LOGIN_LOG;
		Map<String, Object> json = new HashMap<>();
		// The field name is all lower case: userid.
		json.put("userid", userId);
		return SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
	}


	public static String genTokenByAccessToken(String accessToken) {
		String url = casurl + SdkConsts.USER_URL_GET_TEMP_TOKEN;
		Map<String, Object> json = new HashMap<>();
		// Exchanges an access token for a temporary token at the login service.
		json.put("access_token", accessToken);
		return SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
	}

	public static String setUserInfoContextByAccessToken(String accessToken, Map<String, Object> map) {
		String url = casurl + SdkConsts.USER_URL_SET_USER_CONTEXT;
		Map<String, String> data = new HashMap<>();
		data.put("access_token", accessToken);
		// The context map is serialized to JSON text and sent as one string parameter.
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
		// Delegates straight to genTokenByAccessToken.
		return genTokenByAccessToken(accessToken);
	}

	public static String uploadNCLog(Map<String, String> params) {
		String url = casurl+SdkConsts.LOG_UPLOAD_URL;
		Map<String ,Object> jsonStr = new HashMap<>();
		// The caller's map is nested under "log".
		jsonStr.put("log",params);
		String result = SignUtils.signAndPost(url,SDKUtils.getJsonStr(jsonStr));
		return result;
	}
	public static String isMobileExist(String mobile) {
		// An empty mobile fails locally with the phone-empty message.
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
		// An empty email fails locally with the email-empty message.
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
		// Double-checked: the unsynchronized read returns the cached digest without locking, and
		// the re-check under the class lock stops two threads from hashing at once.
		if (secretKeySha != null) {
			return secretKeySha;
		}
		synchronized (UserCenter.class) {
			if (secretKeySha != null) {
				return secretKeySha;
			}
			try {
				// A missing client_secret makes getBytes throw NullPointerException, which is
				// swallowed. The field stays null, callers then leave out client_secret_sha, and
				// the next call tries again.
				String secretKey = getOauthProperties("client_secret");
				secretKeySha = Digests.sha256Hex(secretKey.getBytes(StandardCharsets.UTF_8));
			} catch (Exception e) {
			}
			return secretKeySha;
		}
	}

	public static String getActiveCodeByPks(String[] pks) {
		JsonResponse json = new JsonResponse();
		if (pks != null && pks.length > 0) {
			String url = baseurl + SdkConsts.USER_URL_GET_ACTIVECODE_BY_PKS;
			// The body carries empty sysid and secretKey.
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
		// type is checked first, then params must be non-empty. type is appended to the query
		// unencoded.
		if (StringUtils.isBlank(type)) {
			json.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_TYPE_EMPTY));
			return SDKUtils.gson.toJson(json);
		}
		if (params != null && !params.isEmpty()) {
			String url = SdkConsts.THIRDLOGIN_URL_ADD_USER;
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
		// The caller's JSON text is posted unchanged.
		String result = SignUtils.signAndPost(url, json);
		return result;
	}

	// wechat
	public static String getTokenByWeChat(String access_token, String openid) {
		// No mobile binding and a null type.
		return getTokenByWeChat(access_token, openid, null, null, null);
	}

	public static String getTokenByWeChat(String access_token, String openid, String mobile, String mobile_code) {
		// Binds by mobile with the type "createAndBind".
		return getTokenByWeChat(access_token, openid, mobile, mobile_code, "createAndBind");
	}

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
		// secretKey is sent as configured, without the MD5 step other methods apply, together with
		// the client id, secret and scope from the OAuth configuration. The system id is the
		// configured default.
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
		// mobile, picCode and key are sent as given.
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
		// Sends the mobile and code pair.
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
		// userId is the only field.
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
		// userId and type are sent as given.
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
		// Logs out the session named by tid at the login service.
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
		// key and mobile are sent as given.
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
		if (StringUtils.isEmpty(userId)) {
			// An empty userId fails locally; the body field is the lower-case userid.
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
		// loginSystemId is a fixed literal and systemId is the configured default. timeStamp
		// travels as loginDate.
		json.put("loginSystemId", "u8c");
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
		// Both systemId (the configured default) and sysId (the argument) are sent.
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
		// access_token is the only field.
		json.put("access_token", accessToken);
		return SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
	}

	public static String addNcUsers(int maId, String ncUserJsons) {
		// append is false.
		return addNcUsers(maId, ncUserJsons, false);
	}

	public static String addNcUsers(int maId, String ncUserJsons, boolean append) {
		// maId 必须为正数
		if (maId <= 0) {
			// A maId of zero or less returns plain text, not JSON.
			return "MaId 没有指定";
		}
		String url = baseurl + SdkConsts.USER_URL_ADD_NC_USER;
		Map<String, Object> json = new HashMap<>();
		json.put("maId", maId);
		json.put("sysId", defaultSysId);
		// Text starting with "[{" is sent under ncUsers as a list, and anything else under ncUser.
		// Leading whitespace defeats the test, so " [{...}]" goes as ncUser; a null argument
		// throws.
		if (ncUserJsons.startsWith("[{")) {
			json.put("ncUsers", ncUserJsons);
		} else {
			json.put("ncUser", ncUserJsons);
		}
		// append true 为直接追加，false为覆盖原有
		if (append) {
			// append travels as a JSON boolean.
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
		// append is false.
		return asyncAddNcUsers(maId, ncUserJsons, false);
	}

	public static String asyncAddNcUsers(String maId, String ncUserJsons, boolean append) {
		// A blank maId returns plain text. The rest mirrors addNcUsers, sent to the asynchronous
		// endpoint.
		if (StringUtils.isBlank(maId)) {
			return "MaId 没有指定";
		}
		String url = baseurl + SdkConsts.USER_URL_ASYNC_ADD_NC_USER;
		Map<String, Object> json = new HashMap<>();
		json.put("maId", maId);
		json.put("sysId", defaultSysId);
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
		// sso_token is the only field.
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
		// Fills missing fields with fixed defaults in the caller's map, which must therefore be
		// modifiable.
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
		if (StringUtils.isEmpty(params.get("_eventId"))) {
			params.put("_eventId", "1494307694000");
		}
		// username always gets the prefix "@@@@@", so a missing username becomes "@@@@@null", and
		// a second call on the same map adds the prefix again.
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
		// The caller's JSON text is posted unchanged.
		String result = SignUtils.signAndPost(url, jsonStr);
		return result;
	}


	public static String simpleSendMsg(String mobile, String[] messages, String templateCode) {
		String url = SdkConsts.USER_URL_SIMPLESENDMSG;
		url = baseurl + url;
		Map<String, Object> json = new HashMap<>();
		JsonResponse jsonStr = new JsonResponse();
		// mobile is required. apicode is sent empty, unlike sendMsgByMobile, which sends the
		// encrypted apicode.
		if (StringUtils.isBlank(mobile)) {
			jsonStr.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_PHONE_EMPTY));
			return SDKUtils.gson.toJson(jsonStr);
		}
		json.put("mobile", mobile);
		Map<String, Object> msgJson = new HashMap<>();
		msgJson.put("msgs", messages);
		// Same nested-string layout as sendMsgByMobile: {"msgs":[...]} is serialized and embedded
		// as text.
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
		// Token-based request with no user name or password.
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

		// Either an access token or a user name is required; otherwise a plain-text message is
		// returned.
		if (StringUtils.isBlank(accessToken) && StringUtils.isBlank(userName)) {
			return "access token or user name required";
		}

		// Only non-blank values are added, and the password is encrypted with EncryptUtil.encrypt
		// before it is sent.
		Map<String, String> params = new HashMap<>(3);
		if (StringUtils.isNotBlank(accessToken)) {
			params.put("accessToken", accessToken);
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
		// Both flags are JSON booleans.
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
		// Posted through the map overload with only userId.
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
		// Same endpoint as getCaConf(userId), but with a login-style JSON body and the configured
		// default system id.
		params.put("userName", userName);
		params.put("sysId", defaultSysId);
		params.put("md5Password", md5Password);
		params.put("shaPassword", shaPassword);
		params.put("validateCode", validateCode);
		String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(params));
		return result;
	}
	
	
	/**
	 * 用户通过user name、password登录验证，或者直接返回token（当密码和ukey都为空的时候）
	 * @param userName 用户名
	 * @param md5Password 密码md5加密
	 * @param shaPassword 密码sha加密
	 * @param validateCode 验证码
	 * @param isMultiLogin 是否支持多用户登录
	 * @return {"status":1,"msg":"校验成功","token":"..."} 或
	 * {"status":1,"randomMsg" : "随机数"} 或 {"status":4,"msg":"验证码错误"} 或 {"status":0,"msg":"校验失败"}
	 */
	public static String getUkeyRandomOrAccessToken(String userName,String md5Password, String shaPassword,
			String validateCode, boolean isMultiLogin){
		
		// uri
		String url = SdkConsts.USER_URL_GET_UKEY_OR_TOKEN;
		url = casurl+url;
		
		// 创建请求参数map
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userName", userName);
		params.put("sysId", defaultSysId);
		params.put("md5Password", md5Password);
		params.put("shaPassword", shaPassword);
		params.put("validateCode", validateCode);
		//oauth2.0 clientid
		String clientId = getOauthProperties("client_id");
		// clientId always comes from the OAuth configuration.
		params.put("clientId", clientId);
		// A new random UUID is made for each call, with "multi" in front when isMultiLogin is set,
		// so the tid is "multi" followed by the 36-character UUID text.
		String tid = UUID.randomUUID().toString();
		if(isMultiLogin) tid = "multi"+tid;
		params.put("tid",tid);
		
		// 签名请求
		String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(params));
		
		return result;
	}
	
	
	/**
	 * 用户通过uKey登录验证
	 * 
	 * @param token Ukey验证码
	 * @param sign Ukey签名
	 * @param isMultiLogin 是否支持多用户登录
	 * 
	 * @return {"status":1,"msg":"校验成功","token":"..."}或
	 *         {"status":4,"msg":"验证码错误"} 或 {"status":0,"msg":"校验失败"}
	 */
	public static String uKeyLogin(String token, String sign, boolean isMultiLogin) {
		// uri
		String url = SdkConsts.USER_URL_UKey_LOGIN;
		url = casurl + url;

		// 创建请求参数map
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", token);
		params.put("sign", sign);
		// Same tid rule as getUkeyRandomOrAccessToken.
		String tid = UUID.randomUUID().toString();
		if(isMultiLogin) tid = "multi"+tid;
		params.put("tid",tid);
		//oauth2.0 clientid
		String clientId = getOauthProperties("client_id");
		params.put("clientId", clientId);

		// 签名请求
		String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(params));

		return result;
	}
	
	


	/**
	 * 获取某个ncproject中的user的个数
	 * 
	 * @param ncProjectId
	 * @return
	 */
	public static String getNcProjectUserCount(long ncProjectId) {
		String url = SdkConsts.USER_URL_GET_NC_USER_COUNT;
		url = baseurl + url;
		// The project id is appended as a path segment.
		url = url + "/" + ncProjectId;
		String result = SignUtils.signAndGet(url);

		return result;

	}
	
    /**
     * 获取某个nc project下的用户列表
     *
     * @param ncProjectId
     * @param pageNum
     * @param pageSize
     * @return 示例内容：{"status":1,"content":[],"msg":"校验成功"}
     */
    public static String listUserInNcProject(long ncProjectId,int pageNum,int pageSize){

        String url = SdkConsts.USER_URL_LIST_NC_USER;
        url = baseurl + url;
        // Numbers are sent as decimal strings. Credentials are added only when both defaults are
        // configured, but the reply is not decrypted here.
        Map<String, String> params = new HashMap<String, String>(3);
        params.put("ncProjectId", ncProjectId+"");
        params.put("pageNum", pageNum+"");
        params.put("pageSize", pageSize+"");
        String MD5SecretKey = null;
		if (!StringUtils.isEmpty(defaultSysId) && !StringUtils.isEmpty(secretKey)) {
			// MD5加密secretKey
			MD5SecretKey = EncryptUtil.encodePasswordByMD5(secretKey);
			params.put("sysid", defaultSysId);
			params.put("secretKey", MD5SecretKey);
			params.put("isAes", "true");
		}
        String result = SignUtils.signAndPost(url, params);
        return result;
   
    }
    
	/**
	 * 通过旧的主键获取用戶信息
	 * @param oldUserids 
	 * @return content [{userId,username,mobile,email,realname}]
	 */
	public static String getUsersByOldIds(String[] oldUserids){
		String url = baseurl + SdkConsts.USER_URL_GET_BY_OLDUSER;
		// oldUserids must be non-null, and any null element fails locally before a request.
		for(String id : oldUserids){
			if(id == null){
				JsonResponse json = new JsonResponse();
				json.failed("不能传递null值userid");
				return SDKUtils.gson.toJson(json);
			}
		}
		// 首先将ids转换为json字段串
		String PksJsonStr = getPksJsonStr(oldUserids, defaultSysId, EncryptUtil.encodePasswordByMD5(secretKey));
		String result = SignUtils.signAndPost(url, PksJsonStr);
		return result;
	}

	/**
	 * 解密
	 * @param encryptedStr 被加密字符串
	 * @return {"status":1,"msg":"校验成功","decrypted":""}
	 */
	public static String decrypt(String encryptedStr) {
		// Blank input fails locally; otherwise the server does the decryption.
		if (StringUtils.isBlank(encryptedStr)) {
			JsonResponse json = new JsonResponse();
			json.failed("不能传递null值 encryptedStr");
			return SDKUtils.gson.toJson(json);
			}
		String url = SdkConsts.USER_URL_DECRYPED;
		url = baseurl + url;
		Map<String, String> params = new HashMap<String, String>(1);
		params.put("encrypt", encryptedStr);
		String result = SignUtils.signAndPost(url, params);
		return result;
	}

	/**
	 * accessToken 有效性校验
	 * @param accessToken token
	 * @return 有效:true,无效或验证失败:false
	 */
	public static boolean isAccessTokenValid(String accessToken){
		// A blank token is invalid, and no request is made.
		if (StringUtils.isBlank(accessToken)) { return false; }
		Cache<String, Long> cache = getCache();
		// On a cache hit, an expiry still in the future answers true with no network call. For
		// example, an expiry 60,000 ms ahead lets repeated checks in the next minute skip the
		// server.
		Long expireTime = cache.getIfPresent(accessToken);
		if (isValidate(expireTime)) { return true; }

		// 校验失败，http 获取token有效期，再存入缓存
		String jsonStr = getAccessTokenExpireTime(accessToken);
		if (StringUtils.isBlank(jsonStr)) { return false; }
		@SuppressWarnings("unchecked")
		Map<String, Object> json = SDKUtils.gson.fromJson(jsonStr, Map.class);
		// Numbers parsed into the map arrive as Double, hence the casts. A status of 1 without
		// expireTime makes the unboxing throw NullPointerException out of this method.
		if (json.get("status") != null && (Double)json.get("status") == 1) {
			expireTime = ((Double)json.get("expireTime")).longValue();
			if (!isValidate(expireTime)) {
				return false;
			}
		} else {
			return false;
		}

		// Only a confirmed, still-future expiry is cached, so a failed check asks the server again
		// on every call.
		cache.put(accessToken,expireTime);
		return true;
	}

	/**
	 * 获取accessToken的失效时间
	 * @param accessToken token
	 * @return 含status及expireTime的json字符串
	 */
	public static String getAccessTokenExpireTime(String accessToken){
		// The client id sent with the token comes from the OAuth configuration.
		String url = casurl + SdkConsts.USER_URL_GET_ACCESS_TOKEN_EXPIRE_TIME;
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("accessToken", accessToken);
		//oauth2.0 clientid
		String clientId = getOauthProperties("client_id");
		json.put("clientId", clientId);
		String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));

		return result;

	}

	// 单位精确到毫秒，System.currentTimeMillis()获取值的单位是毫秒
	private static boolean isValidate(Long expirdTime){
		// A missing expiry is invalid. An expiry equal to the current millisecond still counts as
		// valid, because only a strictly later current time rejects it.
		if (expirdTime == null) { return false; }
		if ((System.currentTimeMillis() > expirdTime)) { return false; }
		return true;
	}

	private static Cache<String, Long> getCache(){
		// Lazy creation with a double check under the class lock; CacheFactory.cached decides the
		// cache's limits.
		if(guavaCache != null) return guavaCache;
		synchronized (UserCenter.class) {
			if(guavaCache != null) return guavaCache;
			guavaCache =  CacheFactory.cached(10L, null);
		}
		return guavaCache;
	}

	/**
	 * 根据临时token获取accesstoken
	 * @param btmpToken 临时token
	 * @return 示例：{"status":1,"access_token":"..."} 或
	 * {"status":0,"msg":"校验失败"} 或 {"status":4,"msg":"token不存在"} 或 {"status":5,"msg":"token已过期"}
	 */
	public static String getBackSsoTokenByBTmpToken(String btmpToken) {
		// A blank token fails locally.
		if (StringUtils.isBlank(btmpToken)) {
			JsonResponse json = new JsonResponse();
			json.failed("btmpToken不能传递null值");
			return SDKUtils.gson.toJson(json);
		}
		String url = casurl + SdkConsts.USER_URL_GET_ACCESSTOKEN_BY_BTMPTOKEN;
		Map<String, String> params = new HashMap<String, String>(1);
		params.put("bTmpToken", btmpToken);
		String result = SignUtils.signAndPost(url, params);
		return result;
	}

	/**
	 * 校验用户签名
	 * @param userId 用户ID
	 * @param data 原始数据
	 * @param signData 签名数据
	 * @return 校验通过:true,否则:false
	 */
	public static boolean checkSign(String userId, String data, String signData) {
		String url = casurl + SdkConsts.USER_URL_CHECK_SIGN;
		Map<String, String> params = new HashMap<String, String>(3);
		params.put("userId", userId);
		params.put("data", data);
		params.put("signData", signData);
		String result = SignUtils.signAndPost(url, params);
		// Only a reply that mentions status is parsed, and only a numeric status of 1 (such as the
		// parsed 1.0) returns true. Every other reply, a blank one included, gives false.
		if (!StringUtils.isBlank(result) && result.contains("status")) {
			@SuppressWarnings("unchecked")
			Map<String, Object> json = SDKUtils.gson.fromJson(result, Map.class);
			if (json.get("status") != null && ((Number) json.get("status")).intValue() == 1) {
				return true;
			}
			return false;
		}
		return false;
	}


	/**
	 * 设置用户人脸识别照片，图片不能大于5M
	 *
	 * @param filepath 图片路径
	 * @param userID 用户ID
	 * @return 示例：{"status":1,"msg":"添加成功"}
	 */
	public static String SetFaceRecognitionPhoto(String filepath, String userID) {
		// A null path throws from the File constructor. The checks then require an existing
		// regular file of at most 5 * 1024 * 1024 = 5,242,880 bytes, so a file of exactly that
		// size passes.
		File f = new File(filepath);
		boolean isfile = f.isFile();
		JsonResponse json = new JsonResponse();
		if (!isfile) {
			json.failed("文件不存在");
			return SDKUtils.gson.toJson(json);
		}
		if (f.length() > 5 * 1024 * 1024) {
			json.failed("图片大于 5M");
			return SDKUtils.gson.toJson(json);
		}

		// userID goes into the query unencoded.
		String url = baseurl + SdkConsts.USER_URL_SET_FACERECOGNITION_PHOTO
				+ "?userID=" + userID;
		HashMap<String, String> params = new HashMap<String, String>();
		String result = SdkSignUtils.signAndPostFile(url, params, filepath);

		return result;
	}

	/**
	 * 人脸识别列表登录
	 * @param filepath 人脸识别照片
	 * @param deviceID 设备id
	 * @param userID 目标用户id
	 * @param faceSecret 验证加密串
	 * @return 登录结果json字符串
	 */
	public static String aiLoginByFaceRecognition(String filepath,String deviceID,String userID,String faceSecret) {
		// Same file checks as SetFaceRecognitionPhoto, but inside a try, so any exception,
		// including one from a null path, becomes the generic failure body.
		try {
			File f = new File(filepath);
			boolean isfile = f.isFile();
			JsonResponse json = new JsonResponse();
			if (!isfile) {
				json.failed("文件不存在");
				return SDKUtils.gson.toJson(json);
			}

			if (f.length() > 5 * 1024 * 1024) {
				json.failed("图片大于 5M");
				return SDKUtils.gson.toJson(json);
			}

			// deviceID, userID and faceSecret are appended unencoded.
			String url = casurl + SdkConsts.CAS_URL_SET_FACERECOGNITION_PHOTO
					+ "?deviceID="+deviceID+"&userID=" + userID+"&faceSecret="+faceSecret;
			HashMap<String, String> params = new HashMap<String, String>();
			String result = SdkSignUtils.signAndPostFile(url, params, filepath);

			return result;
		} catch (Exception e) {
			return getExceptionRetult(e);
		}
	}

	// 二维码+人脸登录
	public static String loginByQRAndFace(String userId,String avatorCode,String secret,String deviceId) {
		try {
			JsonResponse json = new JsonResponse();
			// Only avatorCode is checked, and the failure text is the same file-missing message
			// the file uploads use.
			if (StringUtils.isBlank(avatorCode)) {
				json.failed("文件不存在");
				return SDKUtils.gson.toJson(json);
			}

			String url = casurl + SdkConsts.CAS_URL_LOGINBYQRANDFACE;

			// All four values are sent as form parameters through the map overload.
			HashMap<String, String> params = new HashMap<String, String>(4);
			params.put("deviceId", deviceId);
			params.put("userId", userId);
			params.put("avatorCode", avatorCode);
			params.put("secret", secret);
			String result = SignUtils.signAndPost(url, params);

			return result;
		} catch (Exception e) {
			return getExceptionRetult(e);
		}
	}

	// 二维码+人脸校验
	public static String checkByQRAndFace(String userId,String avatorCode,String deviceId) {
		try {
			JsonResponse json = new JsonResponse();
			// Same check as loginByQRAndFace, without the secret.
			if (StringUtils.isBlank(avatorCode)) {
				json.failed("文件不存在");
				return SDKUtils.gson.toJson(json);
			}

			String url = casurl + SdkConsts.CAS_URL_CHECKQRANDFACE;

			HashMap<String, String> params = new HashMap<String, String>(3);
			params.put("deviceId", deviceId);
			params.put("userId", userId);
			params.put("avatorCode", avatorCode);
			String result = SignUtils.signAndPost(url, params);

			return result;
		} catch (Exception e) {
			return getExceptionRetult(e);
		}
	}

	// 判断用户是否绑定了头像
	public static String isBindFace(String userId) {
		try {
			JsonResponse json = new JsonResponse();
			// A blank userId fails locally.
			if (StringUtils.isBlank(userId)) {
				json.failed("userId为空");
				return SDKUtils.gson.toJson(json);
			}

			String url = casurl + SdkConsts.CAS_URL_CHECKBINDFACE;

			HashMap<String, String> params = new HashMap<String, String>(1);
			params.put("userId", userId);
			String result = SignUtils.signAndPost(url, params);

			return result;
		} catch (Exception e) {
			return getExceptionRetult(e);
		}
	}
	
	/**
	 * 增加用户头像接口
	 */
	public static String addFaceRecognitionPhoto(String avatorCode,String userId,String accessToken) {
		JsonResponse json = new JsonResponse();
		// Only avatorCode is checked; userId and accessToken are sent as given.
		if (StringUtils.isBlank(avatorCode)) {
			json.failed("文件不存在");
			return SDKUtils.gson.toJson(json);
		}
		String url = casurl + SdkConsts.CAS_URL_ADD_FACERECOGNITION_PHOTO;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		params.put("avatorCode", avatorCode);
		params.put("accessToken", accessToken);
		String result = SignUtils.signAndPost(url, params);

		return result;
	}

	/**
	 * 通过时间戳获取增加的人员信息
	 * @param ts  String
	 * @param pks  Array<String>
	 * @return {"status":1,"msg":"校验成功","content":[],"ts":"..."}
	 *         或： {"status":0,"msg":"校验失败","content":null}
	 */
	public static String getUserIdsByTsInIds(String ts, String[] pks){
		String url = baseurl + SdkConsts.USER_URL_GET_IDS_BYTS_INIDS;
		Map<String, Object> json = new HashMap<String, Object>();
		// Sends the default system id and the configured secretKey without hashing, along with the
		// keys and ts.
		json.put("sysid", defaultSysId);
		json.put("secretKey", secretKey);
		json.put("pks", pks);
		json.put("ts", ts);
		String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));

		return result;
	}
	
	/**
	 *  获取人脸识别加密串
	 * @param userid 
	 * @return - 获取成功 status=1 && content==加密串
	 *           获取失败 status!=1 || content==null
	 */
	public static String createFaceSercet(String userid){
		JsonResponse json = new JsonResponse();
		String url = casurl+SdkConsts.USER_URL_GET_FACE_SECRET;
		HashMap<String, String> params = new HashMap<String, String>();
		// An empty userid fails locally before the request.
		if(StringUtils.isEmpty(userid)){
			json.failed("缺少参数userid");
			return SDKUtils.gson.toJson(json);
		}else{
			params.put("userid", userid);
			String result = SignUtils.signAndPost(url, params);
			return result;
		}
	}
	
	/**
	 * 爱信诺个人鉴权的签约<br>
	 * - 二要素认证
	 * @param userid 用户标识
	 * @return 鉴权结果json字符串
	 */
	public static String itrustPersonAuthIden(String userid){
		String url = baseurl+SdkConsts.USER_URL_ITRUST_PERSONAUTHIDEN;
		Map<String, Object> params = new HashMap<String, Object>();
		// userid is the only field.
		params.put("userid", userid);
		String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(params));
		
		return result;
	}
	
	/**
	 * 绑定第三方用户中心的用户和本用户中心的用户<br>
	 * @param clientId 第三方id
	 * @param yhtId 用户中心用户id
	 * @param thirdUserId 第三方用户id
	 * @return：{"status":1,"msg":"绑定成功"}<br>
	 */
	public static String bindThirdCenterUser(String clientId,String yhtId,String thirdUserId){
		String url = baseurl+SdkConsts.USER_URL_BIND_THIRD_USER;
		Map<String, String> params = new HashMap<String, String>();
		// All three ids are posted as given.
		params.put("yhtId", yhtId);
		params.put("thirdUserId", thirdUserId);
		params.put("clientId", clientId);
		String result = SignUtils.signAndPost(url, params);
		
		return result;
	}

	// 校验第三方access token（oauth2.0）
	public static String checkOauthTokenByOther(String accessToken){
		// multiLogin defaults to true, so the generated tid gets the prefix "multi".
		return checkOauthTokenByOther(accessToken, null, true);
	}

	// 校验第三方access token（oauth2.0）,tid:请求唯一标识
	public static String checkOauthTokenByOther(String accessToken,String tid,boolean multiLogin){

		try {
			String url = casurl + SdkConsts.USER_URL_CHECK_OAUTH_TOKEN_BYOTHER;
			Map<String, Object> params = new HashMap<String, Object>();
			//oauth2.0 clientid
			String clientId = getOauthProperties("client_id");
			// Sends the client id from configuration, the default system id and the configured
			// secretKey as is.
			params.put("client_id", clientId);
			params.put("sysid",defaultSysId);
			params.put("secretKey",secretKey);
			//最新的加密
			if(StringUtils.isNotBlank(getSecretKeySha())){
				params.put("client_secret_sha", getSecretKeySha());
			}
			// A blank tid becomes a random UUID before the "multi" prefix is applied.
			if(StringUtils.isBlank(tid)){
				tid = UUID.randomUUID().toString();
			}
			if(multiLogin) tid = "multi"+tid;
			params.put("tid",tid);
			params.put("access_token", accessToken);

			String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(params));

			return result;
		} catch (Exception e) {
			// 捕捉异常，发送异常响应
			return getExceptionRetult(e);
		}

	}


	/**
	 * 获取修改密码信息
	 * @param userId 修改密码的用户id
	 * @return 示例内容：{"status":1,"msg":"ok","content":{"safeLevel":"","defaultPass":false,"requireValidateCode":false,
	 * "needAnswer":false,"needModifyPsw":false,"needBindPhoneEmail":false,"containDig":false,"containSymbol":false,
	 * "containCharacter":false,"canModifySymbol":false,"canModifyCharacter":false}}
	 * 				
	 */
    public static String  getUserModifyPswInfo(String userId){

        Map<String, Object> params = new HashMap<String, Object>();
        // userid is the only field.
        params.put("userid", userId);
        String url = baseurl + SdkConsts.USER_URL_CHECK_GET_MODIFY_PSW_INFO;
        return SignUtils.signAndPost(url, SDKUtils.getJsonStr(params));

    }


	/**
	 * 申请应用授权文件
	 * @param appAuthApplyFormStr
	 *        applyCompany: 申请单位,
	 *        applySysUrl: 应用系统对应的网址,
	 *        sysId: 应用ID,
	 *        password: 密码,
	 *        clientName: 服务器名称,
	 *        applier: 申请人,
	 *        applierMobile: 申请人联系电话,
	 *        applierEmail: 申请人邮箱,
	 *        applyComment: 申请说明
	 * @return id 申请ID
	 */
	public static String applySysAuthFile(String appAuthApplyFormStr){
		JsonResponse json = new JsonResponse();
		// Blank form text fails locally; non-blank text is posted as is.
		if(StringUtils.isBlank(appAuthApplyFormStr)){
			json.failed("params not empty");
			return SDKUtils.gson.toJson(json);
		}

		String url = baseurl + SdkConsts.APP_URL_AUTH_APPLY;
		return SignUtils.signAndPost(url, appAuthApplyFormStr);
	}
	
	/**
	 * 获取授权申请ID，获取到之后，可以重新提交资料，即可修改原（拒绝）的申请
	 * @param userId 用户ID
	 */
	public static String getAuthApply(String userId){
		JsonResponse json = new JsonResponse();
		if(StringUtils.isBlank(userId)){
			json.failed("params not empty");
			return SDKUtils.gson.toJson(json);
		}
		// userId is appended to the path unencoded.
		String url = baseurl + SdkConsts.APP_URL_AUTH_APPLY_GET + userId;
		return SignUtils.signAndGet(url);
	}

	/**
	 * 申请授权文件之前的检查sysid是否可用接口
	 * @param sysId 应用ID
	 * @return
	 * 		{"status":1,"msg":"sysId不存在","content":{
					"usability":true,"check":true,"message":"SysId可用"
    	   	}}
    	    {"status":1,"msg":"sysId已存在","content":{
					"usability":false,"check":true,"message":"SysId不可用"
    	   	}}
	 */
	public static String checkSysId(String sysId){
		JsonResponse json = new JsonResponse();
		if(StringUtils.isBlank(sysId)){
			json.failed("params not empty");
			return SDKUtils.gson.toJson(json);
		}
		// sysId is appended to the path unencoded.
		String url = baseurl + SdkConsts.APP_URL_CHECK_SYSID + sysId;
		return SignUtils.signAndGet(url);
	}
	/**
	 * 获取文件存放位置
	 * @param sysId 应用ID
	 * 
	 * @return 下载文件绝对路径
	 */
	public static String getAuthFile(String sysId){
		JsonResponse json = new JsonResponse();
		if(StringUtils.isBlank(sysId)){
			json.failed("params not empty");
			return SDKUtils.gson.toJson(json);
		}
		// sysId is appended to the path unencoded.
		String url = baseurl + SdkConsts.APP_URL_GET_AUTH_FILE + sysId;
		return SignUtils.signAndGet(url);
	}
	
	/**
	 * 获取Oauth配置文件存放位置
	 * @param sysId 应用ID
	 * 
	 * @return 下载文件绝对路径
	 */
	public static String getOAuthFile(String sysId){
		JsonResponse json = new JsonResponse();
		if(StringUtils.isBlank(sysId)){
			json.failed("params not empty");
			return SDKUtils.gson.toJson(json);
		}
		// sysId is appended to the path unencoded.
		String url = baseurl + SdkConsts.APP_URL_GET_OAUTH_FILE + sysId;
		return SignUtils.signAndGet(url);
	}
	
	/**
	 * 获取external配置文件存放位置
	 * @param sysId 应用ID
	 * 
	 * @return 下载文件绝对路径
	 */
	public static String getExternalFile(String sysId){
		JsonResponse json = new JsonResponse();
		if(StringUtils.isBlank(sysId)){
			json.failed("params not empty");
			return SDKUtils.gson.toJson(json);
		}
		// sysId is appended to the path unencoded.
		String url = baseurl + SdkConsts.APP_URL_GET_EXTERANL_AUTH_FILE + sysId;
		return SignUtils.signAndGet(url);
	}
	
	/**
	 * 应用授权文件申请
	 * @param sysId 应用ID
	 * @param filePath 文件路径
	 */
	public static String applySysAuthFile(String sysId, String filePath){
		JsonResponse json = new JsonResponse();
		if(StringUtils.isBlank(sysId)){
			json.failed("params not empty");
			return SDKUtils.gson.toJson(json);
		}
		// A null filePath throws from the File constructor. The size limit is 5 * 1024 * 1024 =
		// 5,242,880 bytes.
		File f = new File(filePath);
		boolean isfile = f.isFile();
		if (!isfile) {
			json.failed("文件不存在");
			return SDKUtils.gson.toJson(json);
		}
		if (f.length() > 5 * 1024 * 1024) {
			json.failed("文件大于 5M");
			return SDKUtils.gson.toJson(json);
		}
		String url = baseurl + SdkConsts.APP_URL_AUTH_APPLY_File + "?sysId=" + sysId;
		HashMap<String, String> params = new HashMap<String, String>();
		String result = SdkSignUtils.signAndPostFile(url, params, filePath);
		return result;
	}
	
	/**
	 * 校验Token提供者
	 * @param sysId 应用ID
	 * @param filePath 文件路径，大小不能超过50M
	 */
	public static String saveTokenProvider(String sysId, String filePath){
		JsonResponse json = new JsonResponse();
		if(StringUtils.isBlank(sysId)){
			json.failed("params not empty");
			return SDKUtils.gson.toJson(json);
		}
		File f = new File(filePath);
		boolean isfile = f.isFile();
		if (!isfile) {
			json.failed("文件不存在");
			return SDKUtils.gson.toJson(json);
		}
		// The size limit here is 50 * 1024 * 1024 = 52,428,800 bytes.
		if (f.length() > 50 * 1024 * 1024) {
			json.failed("文件大于 5M");
			return SDKUtils.gson.toJson(json);
		}
		String url = baseurl + SdkConsts.APP_URL_TOKEN_RPOVIDER + "?sysId=" + sysId;
		HashMap<String, String> params = new HashMap<String, String>();
		String result = SdkSignUtils.signAndPostFile(url, params, filePath);
		return result;
	}

	/**
	 * 
	 * 获取授权申报列表接口
	 * @param userId 用户ID
	 * @param keyword 查询关键字
	 * @param pageNum 第几页
	 * @param pageSize 每页显示多少条
	 * @return
	 * 		{"status":1,"msg":"查询完成","content":{
					"page":1,"rows":[
									{"sysid":"...","applyCompany":"...", 
									"sysName":"...","authFilePath":null,"authFileUrl":"...","applyStatus":"AUTH","applyComment":"..."}],
					"total":4,"pageSize":1,"pages":4
				}}
	 */
	public static String listAuthApply(String userId,String keyword,Integer pageNum,Integer pageSize){
		JsonResponse json = new JsonResponse();
		if(StringUtils.isBlank(userId)){
			json.failed("userId can not empty");
			return SDKUtils.gson.toJson(json);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		// keyword, pageNum and pageSize are optional and are sent as strings only when present.
		if(StringUtils.isNotBlank(keyword)){
			params.put("keyword", keyword);
		}
		if(pageNum != null){
			params.put("pageNum", pageNum+"");
		}
		if(pageSize != null){
			params.put("pageSize", pageSize+"");
		}
		String url = baseurl + SdkConsts.APP_URL_AUTH_APPLY_LIST;
		return SignUtils.signAndPost(url, params);
	}
	
	/**
	 * 根据主键 ID 获取授权文件信息
	 * @param id 授权文件主键
	 * 
	 * @return
	 * 	{"status":1,"msg":"ok","content":{
				"id":1,
				"sysid":"...",
				"applyCompany":"...",
				"sysName":"...",
				"authFilePath":null,
				"authFileUrl":"...",
				"applyStatus":"AUTH",
				"applyComment":"..."
				
			}}
	 */
	public static String getAuthFileById(Long id){
		JsonResponse json = new JsonResponse();
		if(id == null){
			json.failed("params not empty");
			return SDKUtils.gson.toJson(json);
		}
		// id is appended to the path by string concatenation.
		String url = baseurl + SdkConsts.APP_URL_AUTH_APPLY_GET_BY_ID + id;
		return SignUtils.signAndGet(url);
	}
	
	/**
	 * 根据应用ID获取授权文件全路径
	 * @param sysId 应用ID
	 * 
	 * @return
	 * 	{"status":1,"msg":"ok","content":{
				"id":1,
				"sysid":"...",
				"applyCompany":"...",
				"sysName":"...",
				"authFilePath":null,
				"authFileUrl":"...",
				"applyStatus":"AUTH",
				"applyComment":"..."
				
			}}
	 */
	public static String getAuthFileBySysId(String sysId){
		JsonResponse json = new JsonResponse();
		if(StringUtils.isBlank(sysId)){
			json.failed("params not empty");
			return SDKUtils.gson.toJson(json);
		}
		// sysId is appended to the path unencoded.
		String url = baseurl + SdkConsts.APP_URL_AUTH_APPLY_GET_BY_SYS_ID + sysId;
		return SignUtils.signAndGet(url);
	}

	/**
	 * 如果有，先调用此方法当用户登录时，获取openId，再传入业务方，而不是直接传手机号或者email(或者登录账号)。
	 * @param userId 用户中心的id
	 * @return
	 *  - 正常获取情况：{"status":1,"msg":"ok","responseState":"SUCCESS","content":"...","needSync":0,"needLogin":0,"total":0}
	 *  - 获取不到情况：{"status":0,"msg":"用户不存在！","responseState":"LOGINED","content":"...","needSync":0,"needLogin":0,"total":0}
	 */
	public static String getAliasIdByUserId(String userId){
		JsonResponse json = new JsonResponse();
		if(StringUtils.isBlank(userId)){
			json.failed("userId not empty");
			return SDKUtils.gson.toJson(json);
		}
		// userId is appended to the path unencoded.
		String url = baseurl + SdkConsts.USER_URL_GET_OPEN_ID + userId;
		return SignUtils.signAndGet(url);
	}
	
	/**
	 *  业务方返回aliasId用户时，调用此方法
	 * @param aliasId  aliasId
	 * @return - {"status":1,"msg":"ok","responseState":"SUCCESS","content":["..."],"needSync":0,"needLogin":1,"total":1}
	 */
	public static String getUserIdByAliasId(String aliasId){
		JsonResponse json = new JsonResponse();
		if(StringUtils.isBlank(aliasId)){
			json.failed("aliasId not empty");
			return SDKUtils.gson.toJson(json);
		}
		// aliasId is appended to the path unencoded.
		String url = baseurl + SdkConsts.USER_URL_GET_USER_ID + aliasId;
		return SignUtils.signAndGet(url);
	}
	
	/**
	 * 批量用户ID转换openId
	 * @param userIds  用户ID列表
	 * @return - 正常情况 {"status":1,"msg":"ok","responseState":"SUCCESS","content":{"userId":"openId"},"needSync":0,"needLogin":0,"total":0}
	 * 					- 部分转换 {"status":1,"msg":"成功!","responseState":"MAINTAIN","content":{...},"needSync":1,"needLogin":0,"total":2}
	 * 					- 全部未转换{"status":1,"msg":"成功!","responseState":"UNTRANSED","content":{...},"needSync":0,"needLogin":0,"total":2}
	 */
	public static String listAliasIdsByUserId(List<String> userIds){
		JsonResponse json = new JsonResponse();
		if(userIds == null || userIds.isEmpty()){
			json.failed("userIds not empty");
			return SDKUtils.gson.toJson(json);
		}
		String url = baseurl + SdkConsts.USER_URL_LIST_ALIAS_ID;
		Map<String, String> params = new HashMap<String, String>();
		// The list travels as one form field that holds JSON array text, such as ["u1","u2"].
		params.put("userIds",SDKUtils.gson.toJson(userIds));
		return SignUtils.signAndPost(url, params);
	}

	/**
	 * 批量openId转换用户ID
	 * @param aliasIds openId列表
	 * @return - 正常情况 {"status":1,"msg":"ok","responseState":"SUCCESS","content":{"aliasId":"userId"},"needSync":0,"needLogin":0,"total":0}
	 * 					- 部分转换 {"status":1,"msg":"成功!","responseState":"MAINTAIN","content":{...},"needSync":1,"needLogin":0,"total":2}
	 * 					- 全部未转换{"status":1,"msg":"成功!","responseState":"UNTRANSED","content":{...},"needSync":0,"needLogin":0,"total":2}
	 */
	public static String listUserIdsByAliasId(List<String> aliasIds){
		JsonResponse json = new JsonResponse();
		if(aliasIds == null || aliasIds.isEmpty()){
			json.failed("aliasIds can not empty");
			return SDKUtils.gson.toJson(json);
		}
		String url = baseurl + SdkConsts.USER_URL_LIST_USER_ID;
		Map<String, String> params = new HashMap<String, String>();
		// Same layout as listAliasIdsByUserId, with aliasIds.
		params.put("aliasIds",SDKUtils.gson.toJson(aliasIds));
		return SignUtils.signAndPost(url, params);
	}

    public static String saveLoginPage(String content){
        JsonResponse json = new JsonResponse();
        // Blank content fails locally.
        if(StringUtils.isBlank(content)){
            json.failed("params not empty");
            return SDKUtils.gson.toJson(json);
        }
        String url = baseurl + SdkConsts.APP_URL_AUTH_SAVELOGINPAGE;
        Map<String, String> params = new HashMap<>(1);
        params.put("content",content);
        return SignUtils.signAndPost(url, params);
    }

    public static String updateLoginImage(String sysId,String logo,String bgImg,String slogen){
        String url = baseurl + SdkConsts.APP_URL_AUTH_UPDATELOGINIMAGE;
        // All four values are posted as given, nulls included.
        Map<String, String> params = new HashMap<>(4);
        params.put("sysId",sysId);
        params.put("logo",logo);
        params.put("bgImg",bgImg);
        params.put("slogen",slogen);
        return SignUtils.signAndPost(url, params);
    }

    public static String setEnterpriseInviteUser(String key,String value,String timeout){
        String url = baseurl + SdkConsts.USER_URL_SET_ENTERPRISE_INVITE_USER;
        Map<String, String> params = new HashMap<>();
        params.put("key",key);
        params.put("value",value);
        // timeout is a string, and none of the values is validated.
        params.put("timeout",timeout);
        return SignUtils.signAndPost(url, params);
    }

    public static String bindKeyUser(String userId,String sysId,String apikey,String secretkey){
        // userId, apikey and secretkey are required; sysId is not checked.
        if(StringUtils.isEmpty(userId) || StringUtils.isEmpty(apikey) || StringUtils.isEmpty(secretkey)){
            JsonResponse json = new JsonResponse();
            json.failed("参数不能为空");
            return SDKUtils.gson.toJson(json);
        }
        String url = baseurl + SdkConsts.USER_URL_BIND_KEY_USER;
        Map<String, String> params = new HashMap<>(4);
        params.put("userId",userId);
        params.put("sysId",sysId);
        params.put("apikey",apikey);
        params.put("secretkey",secretkey);
        return SignUtils.signAndPost(url, params);
    }


    public static String saveThirdUser(String userJson,String userId){
        // userJson is required; userId may be null.
        if(StringUtils.isEmpty(userJson)){
            JsonResponse json = new JsonResponse();
            json.failed("参数不能为空");
            return SDKUtils.gson.toJson(json);
        }
        String url = baseurl + SdkConsts.USER_URL_SAVE_THIRD_USER;
        Map<String, String> params = new HashMap<>(1);
        params.put("userJson",userJson);
        params.put("userId",userId);
        return SignUtils.signAndPost(url, params);
    }

    public static String saveThirdTenantManager(String userJson){
        // userJson is required and is sent under thirdTenantManager.
        if(StringUtils.isEmpty(userJson)){
            JsonResponse json = new JsonResponse();
            json.failed("参数不能为空");
            return SDKUtils.gson.toJson(json);
        }
        String url = baseurl + SdkConsts.USER_URL_SAVE_THIRD_TENANT_MANAGER;
        Map<String, String> params = new HashMap<>(1);
        params.put("thirdTenantManager",userJson);
        return SignUtils.signAndPost(url, params);
    }

    /**
     * 第三方租户管理员tenantManager插入
     */
    public static String saveThirdTenantManagerList(String jsonList){
        // Blank list text fails locally.
        if(StringUtils.isBlank(jsonList)){
            JsonResponse json = new JsonResponse();
            json.failed("参数不能为空");
            return SDKUtils.gson.toJson(json);
        }
        String url = baseurl + SdkConsts.USER_URL_SAVE_THIRD_TENANT_MANAGERLIST;
        Map<String, String> params = new HashMap<>(1);
        params.put("thirdTenantManagerList",jsonList);
        return SignUtils.signAndPost(url, params);
    }

    public static String deleteThirdTenantManager(Long id){
        // id is appended to the path, and a null id becomes the text "null".
        String url = baseurl + SdkConsts.USER_URL_DEL_THIRD_TENANT_MANAGER + id;
        return SignUtils.signAndGet(url);
    }

    public static String deleteThirdTenantManagerByThirdId(Long id){
        // id is appended to the path, and a null id becomes the text "null".
        String url = baseurl + SdkConsts.USER_URL_DEL_THIRD_TENANT_RELATION_BYTHIRDID + id;
        return SignUtils.signAndGet(url);
    }

    public static String findThirdTenantManagerByEmailOrMobile(String email,String phone){
        // Either value may be null; neither is checked.
        Map<String, String> params = new HashMap<>(1);
        params.put("email",email);
        params.put("phone",phone);
        String url = baseurl + SdkConsts.USER_URL_FIND_THIRD_TENANT_MANAGER_BYEMAIL_OR_MOBILE;
        return SignUtils.signAndPost(url, params);
    }

    public static String saveThirdTenantRelation(String userJson){
        // userJson is required.
        if(StringUtils.isEmpty(userJson)){
            JsonResponse json = new JsonResponse();
            json.failed("参数不能为空");
            return SDKUtils.gson.toJson(json);
        }
        String url = baseurl + SdkConsts.USER_URL_SAVE_THIRD_TENANT_RELATION;
        Map<String, String> params = new HashMap<>(1);
        params.put("thirdTenantRelation",userJson);
        return SignUtils.signAndPost(url, params);
    }

    public static String findThirdTenantRelationByThirdId(Long thirdId){
        // A null thirdId fails locally; otherwise it is sent as a decimal string.
        if(null == thirdId){
            JsonResponse json = new JsonResponse();
            json.failed("参数不能为空");
            return SDKUtils.gson.toJson(json);
        }
        String url = baseurl + SdkConsts.USER_URL_FIND_THIRD_TENANT_RELATION_BYTHIRDID;
        Map<String, String> params = new HashMap<>(1);
        params.put("thirdId",thirdId+"");
        return SignUtils.signAndPost(url, params);
    }

    public static String deleteThirdTenantRelationByThirdId(Long id){
        // id is appended to the path.
        String url = baseurl + SdkConsts.USER_URL_DELETE_THIRD_TENANT_RELATION_BYTHIRDID + id;
        return SignUtils.signAndGet(url);
    }

    public static String listAllThirdUser(int pageNum,int pageSize,String keyword,Integer authid,String userId){
        String url = baseurl + SdkConsts.USER_URL_LIST_ALL_THIRDUSER;
        Map<String, String> params = new HashMap<>(4);
        params.put("pageNum", pageNum+"");
        params.put("pageSize", pageSize+"");
        params.put("keyword", keyword);
        // Concatenating with "" turns a null authid or userId into the text "null"; keyword may be
        // null.
        params.put("authid", authid+"");
        params.put("userId", userId+"");
        return SignUtils.signAndPost(url, params);
    }

    public static String findThirdUserById(Long id){
        String url = baseurl + SdkConsts.USER_URL_FIND_THIRDUSER_BYID;
        Map<String, String> params = new HashMap<>(1);
        // A null id is sent as "null".
        params.put("id", id+"");
        return SignUtils.signAndPost(url, params);
    }

    public static String findThirdTenantManagerByThirdId(Long thirdId){
        String url = baseurl + SdkConsts.USER_URL_FIND_THIRDTENANT_MANAGER_BYTHIRDID;
        Map<String, String> params = new HashMap<>(1);
        // A null thirdId is sent as "null".
        params.put("thirdId", thirdId+"");
        return SignUtils.signAndPost(url, params);
    }

    public static String deleteThirdUser(Long id){
        // id is appended to the path.
        String url = baseurl + SdkConsts.USER_URL_DELETE_THIRDUSER + id;
        return SignUtils.signAndGet(url);
    }

    public static String sendUserIdAndSecret(String userId,String secret){
        String url = casurl + SdkConsts.URL_SEND_USERID_SECRET;
        Map<String, String> params = new HashMap<>(2);
        // Both values are posted to the login service.
        params.put("userId", userId);
        params.put("secret", secret);
        return SignUtils.signAndPost(url, params);
    }

    public static String sendUserIdAndSecret(String userId,String secret,String loginType){
        String url = casurl + SdkConsts.URL_SEND_USERID_SECRET;
        Map<String, String> params = new HashMap<>(3);
        params.put("userId", userId);
        params.put("secret", secret);
        // Adds loginType to the two-value form.
        params.put("loginType", loginType);
        return SignUtils.signAndPost(url, params);
    }

    /**
     * 查询人员是否存在。
     */
    public static String selectVerifyUserList(List<String> userIds) {
        JsonResponse json = new JsonResponse();

        // A null or empty list fails locally; otherwise the list goes as JSON array text.
        if(userIds == null || userIds.isEmpty()){
            json.failed("userIds not empty");
            return SDKUtils.gson.toJson(json);
        }
        String url = baseurl + SdkConsts.USER_URL_SELECT_VERIFY_USERLIST;
        Map<String, String> params = new HashMap<>(1);
        params.put("userIds",SDKUtils.gson.toJson(userIds));
        return SignUtils.signAndPost(url, params);
    }

    public static String loginOrRegister(String contact, String validateCode, int type){
        String url = casurl + SdkConsts.URL_LOGIN_OR_REGISTER;
        Map<String, String> params = new HashMap<>();
        // only 0 and 1 are accepted; anything else falls back to 0
        if (type != 0 && type != 1) {
            type = 0;
        }
        // For example, type 5 is sent as "0". The whole map is posted as JSON text with the
        // default system id and the configured client id.
        String typeStr = type + "";
        params.put("contact", contact);
        params.put("validateCode", validateCode);
        params.put("type", typeStr);
        params.put("sysId", defaultSysId);
        params.put("clientId", getOauthProperties("client_id"));
        return SignUtils.signAndPost(url, SDKUtils.gson.toJson(params));
    }

    public static String genLoginTokenByThridToken(String clientId, String token){
        // Fixed path on the login service; clientId and token are posted as JSON.
        String url = casurl + "/v1/thirdpartuser/genYhtLoginToken";

        Map<String, String> param = new HashMap<>();
        param.put("clientId",clientId);
        param.put("token",token);
        String result = SignUtils.signAndPost(url, SDKUtils.gson.toJson(param));
        return result;
    }

    public static String searchSystem(String name, Integer pageSize, Integer pageNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", name);
        // Paging values are added only when positive, and are sent as strings.
        if (pageSize != null && pageSize > 0) {
            params.put("pageSize", pageSize.toString());
        }
        if (pageNumber != null && pageNumber > 0) {
            params.put("pageNum", pageNumber.toString());
        }
        String url=baseurl + "/honour/app/list";
        // replace removes every literal "/rest" from the URL before posting, so the request goes
        // to the path without that prefix.
        String result=SignUtils.signAndPost(url.replace("/rest",""), params);
        return result;
    }

    public static String getTsignStatusAndAccountId(String userId){
        JsonResponse jsonStr = new JsonResponse();
        // A blank userId fails locally.
        if (StringUtils.isBlank(userId)) {
            jsonStr.failed("userId不能为空");
            return SDKUtils.gson.toJson(jsonStr);
        }
        Map<String, Object> json = new HashMap<>();
        json.put("userId", userId);
        String url = baseurl + SdkConsts.USER_URL_PERSON_TSIGN_GET_STATUS_ACCOUNTID;
        String result = SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
        return result;
    }

    /**
     * 验证码校验
     * @param key 唯一key
     * @param code 验证码
     */
    public static String validateImgCode(String key, String code) {
        JsonResponse jsonStr = new JsonResponse();
        // A blank key or code returns null, not a failure JSON, so callers must handle null. Both
        // values go into the query unencoded.
        if (StringUtils.isBlank(key)) {
            jsonStr.failed("时间戳不能为空");
            return null;
        }
        if (StringUtils.isBlank(code)) {
            jsonStr.failed("验证码不能为空");
            return null;
        }
        Map<String, Object> json = new HashMap<>();
        json.put("key", key);
        json.put("code", code);

        String url = baseurl + SdkConsts.USER_URL_GET_VALIDATEIMGCODE + '?'
                + "key=" + key + "&code=" + code;

        String result = SignUtils.signAndGet(url);
        return result;

    }

    /**
     * 获取第三方用户相关信息
     */
    public static String getThirdUserInfo(String content){
        JsonResponse jsonStr = new JsonResponse();
        // Blank content returns null rather than a failure JSON.
        if (StringUtils.isBlank(content)) {
            jsonStr.failed("参数不能为空");
            return null;
        }
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        String url = baseurl  + SdkConsts.USER_URL_GET_THIRDUSERINFO;
        return SignUtils.signAndPost(url, params);
    }

    /**
     * 通过NcId获取用户信息
     */
    public static String getNcUserInfo(String ncId){
        JsonResponse jsonStr = new JsonResponse();
        // A blank ncId returns null.
        if (StringUtils.isBlank(ncId)) {
            jsonStr.failed("参数不能为空");
            return null;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ncId", ncId);
        String url = baseurl + SdkConsts.USER_URL_GET_GETNCUSERINFO;
        return SignUtils.signAndPost(url, params);
    }



    /**
     * 通过NcId和租户Code获取云用户凭证
     * @param tenantCode 租户Code
     */
    public static String getYhtUserId(String ncId, String tenantCode) {
        JsonResponse jsonStr = new JsonResponse();
        // Either value being blank returns null.
        if (StringUtils.isBlank(ncId) || StringUtils.isBlank(tenantCode)) {
            jsonStr.failed("参数不能为空");
            return null;
        }
        Map<String, String> params = new HashMap<>(2);
        params.put("ncId", ncId);
        params.put("tenantCode", tenantCode);
        String url = baseurl + SdkConsts.USER_URL_GETYHTUSERID;
        return SignUtils.signAndPost(url, params);
    }

    /**
     * 通过NcId获取用户信息
     */
    public static String getNcInfo(Long ncId){
        JsonResponse jsonStr = new JsonResponse();
        // A null id returns null; otherwise it is sent as a decimal string.
        if (ncId == null) {
            jsonStr.failed("参数不能为空");
            return null;
        }
        Map<String, String> params = new HashMap<>(1);
        params.put("ncId", ncId + "");
        String url = baseurl + SdkConsts.USER_URL_GET_GETNCINFO;
        return SignUtils.signAndPost(url, params);
    }

    /**
     * 通过accessToken获取用户信息
     */
    public static String getNcInfoByToken(String accessToken) {
        JsonResponse jsonStr = new JsonResponse();
        // A blank token returns null.
        if (StringUtils.isBlank(accessToken)) {
            jsonStr.failed("参数不能为空");
            return null;
        }
        Map<String,String> params = new HashMap<>(1);
        params.put("accessToken", accessToken);
        String url = baseurl + SdkConsts.USER_URL_GET_GETNCINFOBYTOKEN;
        return SignUtils.signAndPost(url, params);
    }

    public static String getCommonRefData(String tenantId) {
        JsonResponse jsonStr = new JsonResponse();
        // A blank tenant id returns null; otherwise it is posted as JSON text.
        if (StringUtils.isBlank(tenantId)) {
            jsonStr.failed("参数不能为空");
            return null;
        }
        Map<String, String> params = new HashMap<>(1);
        params.put("tenantId", tenantId);
        String url = baseurl  + SdkConsts.REF_URL_GETCOMMONREFDATA;
        return SignUtils.signAndPost(url, SDKUtils.gson.toJson(params));
    }

    /**
     * 分页获取用户登录日志
     */
    public static String simpleListLoginLog(String userId,String pageNumber,String pageSize){
        JsonResponse jsonStr = new JsonResponse();
        // A blank userId returns null. pageNumber and pageSize are sent as given, nulls included.
        if (StringUtils.isBlank(userId)) {
            jsonStr.failed("参数不能为空");
            return null;
        }
        Map<String, String> params = new HashMap<>(1);
        params.put("userId", userId);
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        String url = baseurl + SdkConsts.USER_URL_LIST_LOGINLOG;
        return SignUtils.signAndPost(url, params);
    }


    /**
     * 同步NC用户信息至云平台
     * @param ncUserJsons NC用户信息(json格式的字符串)
     * @param ncVersion NC版本号
     */
    public static String syncNcUsers(String maId,String ncUserJsons, String ncVersion) {
        // An empty maId returns plain text. ncUserJsons is always sent under ncUsers, without the
        // "[{" test that addNcUsers applies.
        if (StringUtils.isEmpty(maId)) {
            return "MaId 没有指定";
        }

        String url = baseurl + SdkConsts.USER_URL_SYNC_NC_USER;
        Map<String, Object> json = new HashMap<>();
        json.put("maId", maId);
        json.put("ncVersion", ncVersion);
        json.put("sysId", defaultSysId);
        json.put("ncUsers", ncUserJsons);
        return SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
    }

    
    /**
     * 通过云用户凭证和租户Code，获取NC用户凭证
     */
    public static String getNcUserId(String yhtUserId, String tenantCode) {
    	JsonResponse jsonStr = new JsonResponse();
        // Either value being blank returns null.
        if (StringUtils.isBlank(yhtUserId) || StringUtils.isBlank(tenantCode)) {
            jsonStr.failed("参数不能为空");
            return null;
        }
        Map<String, String> params = new HashMap<>(2);
        params.put("yhtUserId", yhtUserId);
        params.put("tenantCode", tenantCode);
        String url = baseurl + SdkConsts.USER_URL_GETNCUSERID;
        return SignUtils.signAndPost(url, params);
    }
    
    
    public static String listUserTags(List<String> userIds) {
        JsonResponse json = new JsonResponse();

        // A null or empty list fails locally with a JSON failure; otherwise the list goes as JSON
        // array text.
        if(userIds == null || userIds.isEmpty()){
            json.failed("userIds not empty");
            return SDKUtils.gson.toJson(json);
        }
        String url = baseurl + SdkConsts.USER_URL_GETTAG;
        Map<String, String> params = new HashMap<>(1);
        params.put("userIds",SDKUtils.gson.toJson(userIds));
        return SignUtils.signAndPost(url, params);
    }

    /**
     * 通过NcUID和租户Code，获取云用户凭证、云租户id
     * @param ncuid NC用户id
     * @param tenantCode NC租户Code
     */
    public static String getYhtUserIdAndTenantId(String ncuid,String tenantCode){
        JsonResponse jsonStr = new JsonResponse();
        // Unlike getYhtUserId, blank input returns a failure JSON rather than null.
        if (StringUtils.isBlank(ncuid) || StringUtils.isBlank(tenantCode)) {
            jsonStr.failed("参数不能为空");
            return SDKUtils.gson.toJson(jsonStr);
        }
        Map<String, String> params = new HashMap<>(2);
        params.put("ncuid", ncuid);
        params.put("tenantCode", tenantCode);
        String url = baseurl + SdkConsts.USER_URL_GETYHTUSERID_AND_TENANTID;
        return SignUtils.signAndPost(url, params);
    }

    /**
     * 根据云用户id和云租户id，获取NC信息
     * @param userId 云用户id
     * @param tenantId 云租户id
     */
    public static String getNCInfoByUserIdAndTenantId(String userId,String tenantId){
        JsonResponse jsonStr = new JsonResponse();
        // Blank input returns a failure JSON.
        if (StringUtils.isBlank(userId) || StringUtils.isBlank(tenantId)) {
            jsonStr.failed("参数不能为空");
            return SDKUtils.gson.toJson(jsonStr);
        }
        Map<String, String> params = new HashMap<>(2);
        params.put("userId", userId);
        params.put("tenantId", tenantId);
        String url = baseurl + SdkConsts.USER_URL_GETNCUSERINFO_BY_USERID;
        return SignUtils.signAndPost(url, params);
    }

    /**
     * 根据地区/语言 获取国家码
     * @param locale 当前语言环境
     */
    public static String getCountrycode(String locale){
        JsonResponse jsonStr = new JsonResponse();
        if (StringUtils.isBlank(locale)) {
            jsonStr.failed("参数不能为空");
            return SDKUtils.gson.toJson(jsonStr);
        }
        // locale is appended to the path unencoded.
        String url = baseurl + SdkConsts.USER_URL_GETCOUNTRY_CODE + locale;
        return SignUtils.signAndGet(url);
    }

    /**
     * 注销
     */
    public static String cancelUserAccount(String userId, String accessToken, String code) {
        JsonResponse jsonStr = new JsonResponse();
        // Checks run in order: userId, accessToken, code, then the configured default system id.
        // The first failure is returned.
        if (StringUtils.isBlank(userId)) {
            jsonStr.failed("userId is empty");
            return SDKUtils.gson.toJson(jsonStr);
        }
        if (StringUtils.isBlank(accessToken)) {
            jsonStr.failed("accessToken is empty");
            return SDKUtils.gson.toJson(jsonStr);
        }
        if(StringUtils.isBlank(code)){
            jsonStr.failed("code is empty");
            return SDKUtils.gson.toJson(jsonStr);
        }
        if(StringUtils.isBlank(defaultSysId)){
            jsonStr.failed("defaultSysId  is empty");
            return SDKUtils.gson.toJson(jsonStr);
        }
        String url = baseurl + "/user/cancelUserAccount";
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("accessToken", accessToken);
        params.put("code", code);
        params.put("sysId", defaultSysId);
        return SignUtils.signAndPost(url, params);
    }


    /**
     * 切换租户 更改用户当前所在租户
     * @param token 标识用户身份信息
     * @param tenantMap 要切换的租户信息集合
     */
    public static String setUserCurrentTenant(String token, Map tenantMap) {
        JsonResponse jsonStr = new JsonResponse();
        // tenantMap must be non-null, and an empty one fails locally. It is serialized to JSON
        // text and sent as tenantInfo along with the default system id.
        if (StringUtils.isBlank(token)) {
            jsonStr.failed("token is empty");
            return SDKUtils.gson.toJson(jsonStr);
        }
        if (tenantMap.isEmpty()) {
            jsonStr.failed("tenantMap is empty");
            return SDKUtils.gson.toJson(jsonStr);
        }
        String url = casurl + SdkConsts.USER_URL_SET_CURRENT_TENANT;
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("tenantInfo", SDKUtils.gson.toJson(tenantMap));
        params.put("sysId", defaultSysId);
        return SignUtils.signAndPost(url, params);
    }
}
