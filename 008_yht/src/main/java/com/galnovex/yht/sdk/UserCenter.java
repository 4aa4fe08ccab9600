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

public class UserCenter {
	private static Logger logger = LoggerFactory.getLogger(UserCenter.class);
	
	private static String baseurl = YhtClientPropertyUtil.getPropertyByKey("yht.user.base.url");
	private static String casurl = YhtClientPropertyUtil.getPropertyByKey("cas.url");
	private static String developerurl = YhtClientPropertyUtil.getPropertyByKey("accesscenter_sign_url");
	private static String defaultSysId = YhtClientPropertyUtil.getPropertyByKey("sysid");
	private static String secretKey = YhtClientPropertyUtil.getPropertyByKey("secretKey");
	private static String apicode = YhtClientPropertyUtil.getPropertyByKey("apicode");
	private static Properties authProperties = null;
	
	private static String secretKeySha = null;
	
	private static String USER_NAME = "userName";
	private static String USER_CODE = "userCode";
	private static String SEX = "sex";
	private static String ADDRESS = "address";
	private static String BIRTHDAY = "birthday";
	private static String DEFAULT_COUNTRYCODE = "86";
	private static volatile Cache<String, Long> guavaCache;
	
	static {
		// apicode 以 sysid 加密后保存
		if (StringUtils.isNotBlank(apicode)) {
			// Runs once at class load, so apicode holds the encrypted form from then on and the
			// plain configured value is never kept. The key is the configured sysid, read again
			// here rather than through defaultSysId.
			apicode = EncryptUtil.encrypt(apicode, YhtClientPropertyUtil.getPropertyByKey("sysid"));
		}
	}

	public static String getUserById(final String userId){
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
		String url = SdkConsts.USER_URL_GET;
	    String MD5SecretKey = "";
		if(StringUtils.isEmpty(userId)){
			JsonResponse json = new JsonResponse();
			json.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_USERIDEMPTY));
			return SDKUtils.gson.toJson(json);
		}
		if (!StringUtils.isEmpty(sysid) && !StringUtils.isEmpty(secretKey)) {
			MD5SecretKey = EncryptUtil.encodePasswordByMD5(secretKey);
		}
		// Only an MD5 digest of secretKey goes into the query. The raw key stays local and is used
		// afterwards to decrypt contact fields. When either credential is missing the digest is
		// sent as an empty string.
		url = baseurl + url + "?userId=" + userId + "&" + "sysid" + "=" + sysid + "&" + "secretKey" + "=" + MD5SecretKey
				+ "&isAes=true";
		String result = SignUtils.signAndGet(url);
		// isAes=true asks for encrypted contact fields, so the reply is passed through
		// decryptUserContact with the same raw key.
		return decryptUserContact(result, sysid, secretKey);
	}
	
	/**
	 * Expects a paged shape {users:{content:[...]}}. Any other shape, or a missing key, returns
	 * the reply exactly as received.
	 */
	private static String decryptPageUsers(String result, String sysid, String secretKey){
		// Without both sysid and key nothing was requested encrypted, so the reply is returned
		// untouched.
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
		if(content == null || content.isEmpty()){
			return result;
		}
		Iterator<Object> it = content.iterator();
		try {
			while(it.hasNext()){
				Map<String, Object> user = (Map<String, Object>)it.next();
				decryptContact(user, secretKey);
			}
		    users.put("content", content);
		    userMap.put("users", users);
		    // Only re-serialized when every element was a map; a cast failure part-way leaves
		    // result as the original string.
		    result = SDKUtils.getJsonStr(userMap);
		} catch(Exception e) {
			
		}
		return result;
	}
	
	/**
	 * Decrypts the contact fields of a single object found under "user". A missing, empty or
	 * non-map value returns the original string.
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
		if(user == null  || user.isEmpty()){
			return result;
		}
		decryptContact(user, secretKey);
		userMap.put("user", user);
		result = SDKUtils.gson.toJson(userMap);
		return result;
	}

	/**
	 * Same as decryptUserContact, but for a top-level "users" list. Each element is decrypted in
	 * place.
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
			usersMap.put("users", users);
			result = SDKUtils.getJsonStr(usersMap);
		} catch(Exception e) {
		}
		return result;
	}

	/**
	 * Mutates the given map in place. Mobile is decrypted before email, so if email fails, the
	 * mobile already decrypted stays decrypted. Errors are swallowed and the field keeps its
	 * encrypted text.
	 */
	private static void decryptContact(Map<String, Object> user, String secretKey) {
		try {
			Object mobile = user.get("userMobile");
			Object email = user.get("userEmail");
			if (mobile != null) {
				// Decryption uses the raw secretKey, not the MD5 digest sent to the server.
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
		if (StringUtils.isEmpty(defaultSysId) || StringUtils.isEmpty(secretKey)) {
			return getUserByCode(userCode, null, null);
		} else {
			return getUserByCode(userCode, defaultSysId, secretKey);
		}
	}
	
	public static String getUserByCode(String userCode, String sysid, String secretKey){
		String url = SdkConsts.USER_URL_GET_BY_CODE;
		String MD5SecretKey = "";
		if(StringUtils.isEmpty(userCode)){
			JsonResponse json = new JsonResponse();
			json.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_USERCODEEMPTY));
			return SDKUtils.gson.toJson(json);
		}
		if (!StringUtils.isEmpty(sysid) && !StringUtils.isEmpty(secretKey)) {
			MD5SecretKey = EncryptUtil.encodePasswordByMD5(secretKey);
		}
		// The fallback happens after the digest is computed, so a default sysid with no key still
		// sends an empty digest.
		if (StringUtils.isEmpty(sysid)) {
			sysid = defaultSysId;
		}
		
		// userCode is URL-encoded twice before it goes into the path, so "a b" becomes "a+b" and
		// then "a%2Bb". Keep both passes together; dropping one changes the segment the server
		// receives.
		url = baseurl + url + getUrlEncodeValue(getUrlEncodeValue(userCode)) + "?sysid=" + sysid + "&secretKey=" + MD5SecretKey + "&isAes=true";
		String result = SignUtils.signAndGet(url);
		// This endpoint returns the contact fields at the top level rather than under "user", so
		// it is decrypted inline instead of through decryptUserContact.
		Map<String, Object> resultobj = SDKUtils.gson.fromJson(result, Map.class);
		if (!StringUtils.isEmpty(sysid) && !StringUtils.isEmpty(secretKey)) {
			try {
				if (resultobj.get("userEmail") != null) {
					String email = (String)resultobj.get("userEmail");
					// A value equal to the text "null" is left as is rather than decrypted.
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
				// Re-serialized only on success; any failure returns the server reply unchanged.
				result = SDKUtils.getJsonStr(resultobj);
			}catch (Exception e) {
					
			}
		}
		return result;
	}
	
	public static String  getUserByUserCode(String userCode){
		
		if (StringUtils.isEmpty(defaultSysId) || StringUtils.isEmpty(secretKey)) {
			return getUserByUserCode(userCode, null, null);
		} else {
			return getUserByUserCode(userCode, defaultSysId, secretKey);
		}
	}

	public static String  getUserByUserCode(String userCode, String sysid, String secretKey){
		String url = SdkConsts.USER_URL_GET_BY_USERCODE;
		String MD5SecretKey = "";
		if (!StringUtils.isEmpty(sysid) && !StringUtils.isEmpty(secretKey)) {
			MD5SecretKey = EncryptUtil.encodePasswordByMD5(secretKey);
		}
		if (StringUtils.isEmpty(sysid)) {
			sysid = defaultSysId;
		}
		
		// Same double encoding of userCode as getUserByCode. There is no empty check here, so an
		// empty code is still sent.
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
		if(StringUtils.isEmpty(contact) || StringUtils.isEmpty(type)){
			JsonResponse json = new JsonResponse();
			json.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_PARAMETEREMPTY));
			return SDKUtils.gson.toJson(json);
		}
		if (!StringUtils.isEmpty(sysid) && !StringUtils.isEmpty(secretKey)) {
			MD5SecretKey = EncryptUtil.encodePasswordByMD5(secretKey);
		}
		
		// Only contact is URL-encoded; type is appended raw. The reply is a list, so it goes
		// through decryptUsersContact.
		url = baseurl + url +"?contact=" + getUrlEncodeValue(contact) + "&type=" + type + "&sysid=" + sysid + "&secretKey=" + MD5SecretKey + "&isAes=true";
		String result = SignUtils.signAndGet(url);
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
		// Fails only when both are empty. One of them alone is enough to run the query.
		if (StringUtils.isEmpty(mobile) && StringUtils.isEmpty(email)) {
			JsonResponse json = new JsonResponse();
			json.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_PARAMETEREMPTY));
			return SDKUtils.gson.toJson(json);
		}
		if (!StringUtils.isEmpty(sysid) && !StringUtils.isEmpty(secretKey)) {
			MD5SecretKey = EncryptUtil.encodePasswordByMD5(secretKey);
		}
		// Email is encoded because characters such as '+' and '@' would otherwise alter the query.
		// Mobile is appended as given.
		if (!StringUtils.isEmpty(email)) {
			email = getUrlEncodeValue(email);
		}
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
		// tel becomes a path segment without encoding. countryCode defaults to "86" through the
		// one-argument overload.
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
		// userCode is URL-encoded once even though it travels in a JSON body, so the encoded form
		// is what the server sees.
		json.put("userCode", getUrlEncodeValue(userCode));	
		String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
		return result;
		
	}

	private static String getUrlEncodeValue(String str)
	{
		String name = str;
		try {
			// UTF-8 is a charset every Java runtime must support, so the catch does not run in
			// practice. If it did, the input would be returned unencoded.
			name = URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return name;
	}
    
    public static String getUserByLoginName(String userName){
    	if (StringUtils.isEmpty(defaultSysId) || StringUtils.isEmpty(secretKey)) {
			// The configured sysid is still sent as userSysId when credentials are incomplete;
			// only sysid and secretKey become null.
			return getUserByLoginName(userName, defaultSysId, null, null);
		} else {
			return getUserByLoginName(userName, defaultSysId, defaultSysId, secretKey);
		}
    }
    
    public static String getUserByLoginName(String userName, String sysid, String secretKey) {
    	// The public overload uses the same value for both the user's system and the calling
    	// system.
    	return getUserByLoginName(userName, sysid, sysid, secretKey);
    }
    
    /**
     * userSysId scopes the login-name lookup, while sysid and secretKey control encryption of the
     * reply.
     */
    private static String getUserByLoginName(String userName, String userSysId, String sysid, String secretKey){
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
		// Unlike updateContacts, a blank systemCode is rejected here rather than defaulted.
		if(StringUtils.isBlank(systemCode)){
			json.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_SYSTEMCODEEMPTY));
			return SDKUtils.gson.toJson(json);
		}
		String url = SdkConsts.USER_URL_ADD_USERS;
		url = baseurl + url ;
		Map<String, Object> params = null;
		try{
			params = SDKUtils.gson.fromJson(jsonStr, Map.class);
		}catch(Exception e){
			json.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_PARAMETER_FORMAT_ERROR));
			return SDKUtils.gson.toJson(json);
		}
		// sysid set here overrides any sysid already present in jsonStr.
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
		if(StringUtils.isBlank(systemCode)){
			// A blank code falls back to the configured sysid, which may itself be null.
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
		return simpleAddUsers(jsonStr, defaultSysId );
	}

	/**
	 * 无需组织编码直接添加用户
	 * @param jsonStr 用户json字符串
	 * @param sysid 用户所属系统（应用）编码
	 * @return
	 */
	public static String simpleAddUsers(String jsonStr, String sysid){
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
		// The guard checks the configured default, not the sysid argument, so an explicit sysid
		// still fails when no default is configured.
		if(StringUtils.isBlank(defaultSysId)){
			json.failed("系统编码不能为空");
			json.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_SYSTEMCODEEMPTY));
			return SDKUtils.gson.toJson(json);
		}
		
		String url = SdkConsts.USER_URL_ADD_USERS_SIMPLE;
		url = baseurl + url ;
		// jsonStr is parsed without the format guard used in addUsers, so malformed JSON
		// propagates as an exception. Note the key here is "sysId", not "sysid".
		Map<String, Object> params = SDKUtils.gson.fromJson(jsonStr, Map.class);
		params.put("sysId", sysid);
		// Optional fields are sent only when given, so the server's own defaults apply otherwise.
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
		// The fallback runs before the check, so a blank argument is accepted as long as a default
		// is configured.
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
		// Writes into the caller's map, so the caller sees sysId added after the call.
		if (StringUtils.isEmpty(params.get("sysId"))) {
			params.put("sysId", defaultSysId);
		}
		String result = SignUtils.signAndPost(url, params);
		return result;
	}
	
	public static String addCloudUser(Map<String, String> params){
		String url = SdkConsts.USER_URL_ADD_CLOUDUSER;
		url = baseurl + url;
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
		// isPasswordCiper=true tells the endpoint the password in params is already encrypted. The
		// path is otherwise the same as addUser.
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
		// null means "not given or unparsable"; the Integer overload then applies defaults.
		Integer ps = null;
		Integer pn = null;
		if (StringUtils.isNotBlank(pageSize)) {
			try {
				// Text such as "abc" or "1.5" fails to parse and is silently treated as absent.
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
		if (StringUtils.isEmpty(name)) {
			JsonResponse json = new JsonResponse();
			json.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_USERNAMEEMPTY));
			return SDKUtils.gson.toJson(json);
		}
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("name", name);
		// sortType is passed through as given, including null.
		json.put("sortType", sortType);
		// Missing, zero or negative values fall back to page size 20 and page number 1. For
		// example, pageSize -5 sends ps=20 and pageNumber 0 sends pn=1.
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
		String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
		return result;
	}
}
