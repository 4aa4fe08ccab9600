package com.galnovex.yht.sdk;

import com.google.common.cache.Cache;
import com.galnovex.yht.sdkutils.CacheFactory;
import com.galnovex.yht.sdkutils.EncryptUtil;
import com.galnovex.yht.sdkutils.JsonResponse;
import com.galnovex.yht.sdkutils.SdkConsts;
import com.galnovex.yht.sdkutils.StringUtils;
import com.galnovex.yht.sdkutils.YhtClientPropertyUtil;
import com.galnovex.yht.sdkutils.sign.SdkSignUtils;
import com.galnovex.yht.sdkutils.sign.SignUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UserCenter {
	/**
	 * These settings are read once, when the class loads. Changing the property source later has
	 * no effect on an already loaded class.
	 */
	private static String baseurl = YhtClientPropertyUtil.getPropertyByKey("yht.user.base.url");
	private static String casurl = YhtClientPropertyUtil.getPropertyByKey("cas.url");
	private static String defaultSysId = YhtClientPropertyUtil.getPropertyByKey("sysid");
	private static String secretKey = YhtClientPropertyUtil.getPropertyByKey("secretKey");

	/**
	 * Volatile is required for the double-checked locking in getCache, so other threads see a
	 * fully built cache rather than a half-published reference.
	 */
	private volatile static Cache<String, Long> guavaCache;
	
	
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
		params.put("clientId", clientId);
		String tid = UUID.randomUUID().toString();
		// Every call gets a fresh random request id. The "multi" prefix is how multi-login is
		// signalled to the server, so it must stay at the front of the value.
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
		// The project id is sent as a path segment, appended after the configured base URL and
		// endpoint.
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
        Map<String, String> params = new HashMap<String, String>(3);
        params.put("ncProjectId", ncProjectId+"");
        params.put("pageNum", pageNum+"");
        params.put("pageSize", pageSize+"");
        String MD5SecretKey = null;
		// The sysid and hashed secretKey are added only when both are configured. Otherwise the
		// request goes out with just the three paging values.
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
		// Rejects the whole batch if any element is null, before anything is sent. An empty array
		// passes this loop unchanged.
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
		// A blank string is rejected locally with a failure JSON in the same shape a server reply
		// would use, so callers parse one format.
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
		if (StringUtils.isBlank(accessToken)) { return false; }
		Cache<String, Long> cache = getCache();
		// A hit is trusted only while its stored expiry is still in the future. An entry that is
		// present but expired falls through to a fresh server lookup.
		Long expireTime = cache.getIfPresent(accessToken);
		if (isValidate(expireTime)) { return true; }

		// 校验失败，http 获取token有效期，再存入缓存
		String jsonStr = getAccessTokenExpireTime(accessToken);
		if (StringUtils.isBlank(jsonStr)) { return false; }
		@SuppressWarnings("unchecked")
		Map<String, Object> json = SDKUtils.gson.fromJson(jsonStr, Map.class);
		// Gson parses untyped JSON numbers into Double, so both "status" and "expireTime" are read
		// as Double here; if "status" is present but not a number, this cast throws
		// ClassCastException.
		if (json.get("status") != null && (Double)json.get("status") == 1) {
			// expireTime is taken as epoch milliseconds, the same unit as
			// System.currentTimeMillis() in isValidate. Example: 1.7E12 becomes 1700000000000L.
			expireTime = ((Double)json.get("expireTime")).longValue();
			if (!isValidate(expireTime)) {
				return false;
			}
		} else {
			return false;
		}

		// Only tokens confirmed valid by the server are cached, so a later call within the cache
		// lifetime skips the HTTP round trip. Invalid or failed lookups are never cached and are
		// re-queried each time.
		cache.put(accessToken,expireTime);
		return true;
	}

	/**
	 * 获取accessToken的失效时间
	 * @param accessToken token
	 * @return 含status及expireTime的json字符串
	 */
	public static String getAccessTokenExpireTime(String accessToken){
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
		// A null expiry comes from a cache miss and is treated as "not known valid", never as "no
		// expiry".
		if (expirdTime == null) { return false; }
		// The comparison is strict, so a token whose expiry equals the current millisecond still
		// counts as valid. Example: expiry 1000, now 1000 gives valid; now 1001 gives invalid.
		if ((System.currentTimeMillis() > expirdTime)) { return false; }
		return true;
	}

	/**
	 * Builds the shared token-expiry cache lazily, at most once. The second null check inside the
	 * lock stops two threads that both passed the first check from each creating a cache.
	 */
	private static Cache<String, Long> getCache(){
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
		// The body is parsed only if it is non-blank and mentions "status". Any other response,
		// including an empty one, is reported as a failed check rather than an exception.
		if (!StringUtils.isBlank(result) && result.contains("status")) {
			@SuppressWarnings("unchecked")
			Map<String, Object> json = SDKUtils.gson.fromJson(result, Map.class);
			// Unlike isAccessTokenValid, this reads status through Number, so any numeric type
			// Gson produces is accepted. Only a status of exactly 1 counts as a passed check.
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
		File f = new File(filepath);
		boolean isfile = f.isFile();
		JsonResponse json = new JsonResponse();
		if (!isfile) {
			json.failed("文件不存在");
			return SDKUtils.gson.toJson(json);
		}
		// The limit is 5 * 1024 * 1024 = 5,242,880 bytes. The check is strict, so a file of
		// exactly that size is accepted. Both checks run before any network call.
		if (f.length() > 5 * 1024 * 1024) {
			json.failed("图片大于 5M");
			return SDKUtils.gson.toJson(json);
		}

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
		// Any exception, including from the file checks, is turned into an error JSON string. This
		// method therefore never throws to its caller.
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
			// The blank check applies only to avatorCode. userId, secret and deviceId are passed
			// to the server as given, even when null.
			if (StringUtils.isBlank(avatorCode)) {
				json.failed("文件不存在");
				return SDKUtils.gson.toJson(json);
			}

			String url = casurl + SdkConsts.CAS_URL_LOGINBYQRANDFACE;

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
		json.put("sysid", defaultSysId);
		// Unlike listUserInNcProject, the secretKey goes into this body as configured, not
		// MD5-hashed.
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
		// A missing userid is answered locally and no request is made. Building the URL above this
		// check has no side effect.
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
		new JsonResponse();
		String url = baseurl+SdkConsts.USER_URL_ITRUST_PERSONAUTHIDEN;
		Map<String, Object> params = new HashMap<String, Object>();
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
		new JsonResponse();
		String url = baseurl+SdkConsts.USER_URL_BIND_THIRD_USER;
		Map<String, String> params = new HashMap<String, String>();
		params.put("yhtId", yhtId);
		params.put("thirdUserId", thirdUserId);
		params.put("clientId", clientId);
		String result = SignUtils.signAndPost(url, params);
		
		return result;
	}

	// 校验第三方access token（oauth2.0）
	public static String checkOauthTokenByOther(String accessToken){
		// The short form always generates its own tid and always requests multi-login.
		return checkOauthTokenByOther(accessToken, null, true);
	}

	// 校验第三方access token（oauth2.0）,tid:请求唯一标识
	public static String checkOauthTokenByOther(String accessToken,String tid,boolean multiLogin){

		try {
			String url = casurl + SdkConsts.USER_URL_CHECK_OAUTH_TOKEN_BYOTHER;
			Map<String, Object> params = new HashMap<String, Object>();
			//oauth2.0 clientid
			String clientId = getOauthProperties("client_id");
			params.put("client_id", clientId);
			params.put("sysid",defaultSysId);
			params.put("secretKey",secretKey);
			//最新的加密
			if(StringUtils.isNotBlank(getSecretKeySha())){
				params.put("client_secret_sha", getSecretKeySha());
			}
			// A caller-supplied tid is kept, and a new one is generated only when it is blank. The
			// "multi" prefix below is applied in both cases, so a supplied tid gains the prefix
			// too.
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
		// The id is appended directly to the endpoint constant, so that constant must end where
		// the id belongs in the path.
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
		// The limit here is 50 * 1024 * 1024 = 52,428,800 bytes, ten times the limit used for the
		// other uploads.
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
		if(StringUtils.isNotBlank(keyword)){
			params.put("keyword", keyword);
		}
		// Paging and keyword values are sent only when given, so the server applies its own
		// defaults for any that are left out.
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
		// Only null is rejected here. Zero or negative ids are sent to the server unchanged.
		if(id == null){
			json.failed("params not empty");
			return SDKUtils.gson.toJson(json);
		}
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
		// Null and empty lists get the same local failure response, and neither reaches the
		// server.
		if(userIds == null || userIds.isEmpty()){
			json.failed("userIds not empty");
			return SDKUtils.gson.toJson(json);
		}
		String url = baseurl + SdkConsts.USER_URL_LIST_ALIAS_ID;
		Map<String, String> params = new HashMap<String, String>();
		// The list is serialized to a JSON array string and sent as a single form field, not as
		// repeated parameters.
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
		params.put("aliasIds",SDKUtils.gson.toJson(aliasIds));
		return SignUtils.signAndPost(url, params);
	}
}
