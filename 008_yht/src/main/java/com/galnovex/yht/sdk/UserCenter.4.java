package com.galnovex.yht.sdk;

import com.google.common.cache.Cache;
import com.galnovex.yht.sdkutils.CryptAES;
import com.galnovex.yht.sdkutils.EncryptUtil;
import com.galnovex.yht.sdkutils.JsonResponse;
import com.galnovex.yht.sdkutils.MultiLangUtil;
import com.galnovex.yht.sdkutils.SdkConsts;
import com.galnovex.yht.sdkutils.StringUtils;
import com.galnovex.yht.sdkutils.YhtClientPropertyUtil;
import com.galnovex.yht.sdkutils.sign.SdkSignUtils;
import com.galnovex.yht.sdkutils.sign.SignUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserCenter {
	private static Logger logger = LoggerFactory.getLogger(UserCenter.class);
	private static String DEFAULT_COUNTRYCODE;
	/**
	 * 接口基础url
	 */
	private static String baseurl = YhtClientPropertyUtil
			.getPropertyByKey("yht.user.base.url");
	/**
	 * 接口基础url(使用云之家用户中心)
	 */
	private static String casurl = YhtClientPropertyUtil.getPropertyByKey("cas.url");
	/**
	 * 系统ID(使用云之家用户中心)
	 */
	private static String defaultSysId  = YhtClientPropertyUtil.getPropertyByKey("sysid");
	/**
	 * 密钥
	 */
	private static String secretKey = YhtClientPropertyUtil.getPropertyByKey("secretKey");
	private static volatile Cache<String, Long> guavaCache;
	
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
		// DEFAULT_COUNTRYCODE is never assigned in this class, so this passes null unless it is
		// set elsewhere.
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
		// Always validates as type "mobile" by userId, with no contact.
		return validateCode("mobile", userId, code, null ,ts);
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
        // The code is checked before the type, so a blank code reports the empty-code message even
        // when the type is also invalid.
        if(StringUtils.isBlank(code)) {
            jsonStr.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_CODE_EMPTY));
            return SDKUtils.gson.toJson(jsonStr);
        }
        if(!("mobile".equals(type) || "email".equals(type))) {
            jsonStr.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_PHONE_OR_MAIL));
            return SDKUtils.gson.toJson(jsonStr);
        }
        Map<String, Object> json = new HashMap<String, Object>();
        // userId wins over contact when both are given. countryCode is sent only with a contact,
        // and a null countryCode is still put into the map.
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
        // ts is always put into the map, and it is null for callers that use the overloads without
        // a timestamp.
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
        String url = baseurl + "/user/sendcode2";
        // Removes every "/rest" anywhere in the URL, not only a trailing one, because sendcode2 is
        // served outside the rest path.
        url = url.replaceAll("/rest", "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("key", key);
        params.put("code", code);
        params.put("isAjax", "1");
        // Mobile requests carry countryCode, and email requests do not. Any type other than these
        // two was already rejected above.
        if ("mobile".equals(type)) {
            params.put("mobile", contact);
            params.put("countryCode", countryCode);
        } else
            params.put("email", contact);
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
		// The argument order differs from the four-argument overload: contact comes first here and
		// type second. The userId is null, so validation goes by contact.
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
		// A blank startTime is rejected using the same message key as an empty userId. endTime may
		// be null and is sent as null.
		if (StringUtils.isBlank(startTime)) {
			jsonStr.failed(MultiLangUtil.getInstance().getMessage(
					SdkConsts.LOCALE_REST_USER_USERIDEMPTY));
			return SDKUtils.gson.toJson(jsonStr);
		}
		json.put("startTime", startTime);
		json.put("endTime", endTime);
		// A null sysId is sent as "" rather than null.
		json.put("sysId", sysId == null ? "" : sysId);
		String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
		if(StringUtils.isNotBlank(result)){
			// Unescapes quotes in the response, turning \" into ", so that embedded JSON strings
			// become plain JSON text.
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
		// The old password hashes are left out when null. Reset passes null for both, while modify
		// sends them for the server to check.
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
		// A path that names a directory, or that does not exist, is rejected before upload.
		if (!isfile) {
			json.failed("文件不存在");
			return SDKUtils.gson.toJson(json);
		}
		String url = baseurl + SdkConsts.USER_URL_UPLOAD_AVATOR + "?userId="
				+ userId;
		HashMap<String, String> params = new HashMap<String, String>();
		String result = SdkSignUtils.signAndPostFile(url, params, filepath);
		return result;
	}

	public static String startMergeCheck() {
		String url = SdkConsts.START_MERGE_CHECK;
		url = baseurl + url;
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
		// A blank password is rejected here. The multiLogin overload below has no such check and
		// hashes whatever it is given.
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
			// A blank clientId is replaced by client_id from the oauth or auth file. Public
			// overloads can therefore pass null and still send a client id.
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
				
				// client_secret_sha goes in only when getSecretKeySha returns non-blank text, so
				// the server sees no such field at all when it is absent.
				if(StringUtils.isNotBlank(getSecretKeySha())){
					params.put("client_secret_sha", getSecretKeySha());
				}
				
				params.put("grant_type", "password");
				if(sAec) {
					String appId = YhtClientPropertyUtil.getInAuthFile("appId");
					// The AES key is the first 16 characters of appId. An appId shorter than 16
					// characters makes substring throw. That exception is caught below and
					// returned as an error result instead of a token.
					String aecPwd = CryptAES.AES_Encrypt(appId.substring(0, 16),password);
					// Sends the password as one field joined by "##@##": the MD5 hash, then the
					// SHA hash, then the AES text. getValue turns a null or blank hash into "", so
					// the separators stay in place and the field count is fixed. For example, a
					// null MD5 with SHA "ab" and AES text "xy" gives "##@##ab##@##xy".
					params.put("password", getValue(md5Password)+"##@##"+getValue(shaPassword)+"##@##"+aecPwd);
				}else{
					params.put("password", getValue(md5Password)+"##@##"+getValue(shaPassword));
				}
				// A blank tid falls back to "yhttid_". This runs before the multi prefix, so with
				// multiLogin set the default becomes "multiyhttid_".
				if(StringUtils.isBlank(tid)){
					tid="yhttid_";
				}
				if(multiLogin){
					tid="multi"+tid;
				}
				params.put("tid", tid);
				params.put("validate_code", validateCode);
			}
			// Sends one JSON body to the token endpoint for every login variant in this class.
			// Password logins, validate-code logins and tenant logins differ only in which fields
			// carry values. Fields left null are still put into the map, so they reach getJsonStr
			// as null entries.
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
		// A blank client_id here is filled in again by createAccessToken from the same property.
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
		// sAec is ignored and true is always passed. The only caller reaches this method when sAec
		// is true.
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
		return generateAccessToken(null, userName, null, null, validateCode, multiLogin);
	}
	
	/**
	 * @param multiLogin 为true时tid加multi前缀，默认为false
	 * @return
	 */
	public static String generateAccessToken(String userName,
			String md5Password, String shaPassword,boolean multiLogin) {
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
		String clientId = getOauthProperties("client_id");
		
		return createAccessToken(null, defaultSysId, userName,  SDKUtils.encodeUsingMD5(password)
							, SDKUtils.encodeUsingSHA(password), clientId, null, tid, multiLogin);
	}
	
	/**
	 * Maps null or blank to "" so the joined password field never contains "null".
	 */
	private static String getValue(String key){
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
			String client_id = getOauthProperties("client_id");
			String client_secrert = getOauthProperties("client_secret");
			String redirect_uri = getOauthProperties("redirect_uri");
			// The standard authorization_code grant. client_secret and redirect_uri come from the
			// oauth or auth file, not from the caller.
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
		// Tokens that start with "btt" go to the cas endpoint with the token alone. Every other
		// token goes to baseurl with the sysid and secretKey parameters and the client id. Both
		// paths end in parseUser.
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
		return parseUser(resultUserInfo);
	}
	
	/**
	 * Decrypts contact fields in a user lookup response and serialises it back to JSON. The
	 * response may hold either a "users" list or a single "user" object, and "users" is checked
	 * first. A blank or unparsable shape, or a missing defaultSysId or secretKey, returns the
	 * server text as it came. A failure while decrypting also leaves the original text in place.
	 */
	private static String parseUser(String resultUserInfo){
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
				// A cast failure is swallowed here and leaves users null, which the check just
				// below turns into an early return of the raw text.
				users = (ArrayList) content;
			} catch (Exception e) {
			}
			// Decryption uses the configured secretKey even when getUserByToken was called with
			// another securityKey. Without both defaultSysId and secretKey set, contacts are
			// returned as received.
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
				// Writing the list back and reserialising happens only after every entry decrypts.
				// If any entry throws, the earlier result text is returned unchanged.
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
				resultUserInfo = SDKUtils.gson.toJson(resultobj);
			} catch (Exception e) {
				logger.error("parseUser",e);
			}
		}
		return resultUserInfo;
	}

	/**
	 * The sysid and secretKey are added only when both are non-blank. The key is sent as an MD5
	 * hash together with isAes=true. If either value is blank, the map starts empty.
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
			params.put("access_token", accessToken);
			params.put("clientId", getOauthProperties("client_id"));
			String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(params));
			// A guava cache failure must not hide the server result, so errors here are swallowed.
			// The cache stays null until something else sets it.
			try {
				if(guavaCache != null) {
					// Drops any cached entry for this token, so a destroyed token does not keep
					// matching a cached hit.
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
		json.put("userId", userId);
		json.put("mobile", mobile);
		json.put("countryCode", countryCode);
		return SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
	}
}
