package com.galnovex.yht.sdk;

import com.galnovex.yht.binary.Digests;
import com.galnovex.yht.sdkutils.JsonResponse;
import com.galnovex.yht.sdkutils.MultiLangUtil;
import com.galnovex.yht.sdkutils.SdkConsts;
import com.galnovex.yht.sdkutils.StringUtils;
import com.galnovex.yht.sdkutils.YhtClientPropertyUtil;
import com.galnovex.yht.sdkutils.sign.SignUtils;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UserCenter {

	private static String baseurl = YhtClientPropertyUtil.getPropertyByKey("yht.user.base.url");

	private static String USER_NAME;
	private static String USER_CODE;
	private static String SEX;
	private static String ADDRESS;
	private static String BIRTHDAY;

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
		String url = baseurl + "/userlogin/genLoginTokenByUserId";
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("userId", userId);
		json.put("sysid", sysid);
		json.put("isAutoLogin", isAutoLogin);		
		return SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
	}
	
	
	private static String apicode;

	/**
	 * 根据用户id和密码生成token信息
	 * 
	 * @param userId
	 * @param password
	 * @return
	 */
	public static String genTokenByUserIdAndPwd(String userId, String password) {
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
		return isUserExist(null, userMobile, userEmail, sysId, emailFirst);
	}

	private static String isUserExist(String userCode, String userMobile, String userEmail, String sysId,
			boolean emailFirst) {
		String url = SdkConsts.USER_URL_ISUSEREXIST_USER;
		url = baseurl + url;
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(userMobile) && StringUtils.isBlank(userEmail)) {
			jsonStr.failed(MultiLangUtil.getInstance().getMessage(SdkConsts.LOCALE_REST_USER_MOBILEANDEMAILALLEMPTY));
			return SDKUtils.gson.toJson(jsonStr);
		}
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("userCode", userCode);
		json.put("userMobile", userMobile);
		json.put("userEmail", userEmail);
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
		return isUserExist(userCode, userMobile, userEmail, null, false);
	}

	/**
	 * 批量判断用户是否存在
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static String isUsersExist(String jsonStr) {
		new JsonResponse();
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
		return inviteUser(username, receive, "86");
	}

	public static String inviteUser(String username, String receive, String mobileCountryCode) {
		return inviteUser(username, receive, mobileCountryCode, apicode);
	}

	private static String inviteUser(String username, String receive, String mobileCountryCode, String apicode) {
		String url = SdkConsts.USER_URL_INVITEUSER;
		JsonResponse jsonStr = new JsonResponse();
		url = baseurl + url;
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
		return sendMsgByMobile(userId, message, null);
	}

	public static String sendMsgByMobile(String userId, String message, String templateCode) {
		String[] messages = new String[1];
		messages[0] = message;
		return sendMsgByMobile(userId, messages, templateCode);
	}

	public static String sendMsgByMobile(String userId, String[] messages, String templateCode) {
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
            return SignUtils.signAndPost(url, SDKUtils.gson.toJson(properties));
        } catch (Exception e) {
            return getExceptionRetult(e);
        }
    }

}
