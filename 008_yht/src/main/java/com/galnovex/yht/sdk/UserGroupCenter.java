/*
 * Client calls for user groups and their members on a remote service, all static with no per-call
 * state. Each method checks its ids, builds the endpoint URL from baseurl plus an endpoint
 * constant, and sends through SignUtils. Writes use signAndPost with a JSON body, and reads use
 * signAndGet with a query string. The service's response text comes back unchanged. A failed check
 * sends nothing and returns a failed JsonResponse serialized to JSON.
 */
package com.galnovex.yht.sdk;

import com.galnovex.yht.entity.UserGroup;
import com.galnovex.yht.sdkutils.JsonResponse;
import com.galnovex.yht.sdkutils.SdkConsts;
import com.galnovex.yht.sdkutils.StringUtils;
import com.galnovex.yht.sdkutils.YhtClientPropertyUtil;
import com.galnovex.yht.sdkutils.sign.SignUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserGroupCenter {
	/**
	 * Character class of ASCII and full-width punctuation; searchUser rejects a name containing
	 * any one of them, e.g. "bob#1" or "a，b", while letters, digits, spaces and underscores pass.
	 */
	static String regEx = "[`~!#$%^&*()+=|{}':;',\\[\\]<>/?~！#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
	private static Pattern SPECIAL_CHAR_PATTERN = Pattern.compile(regEx);
	/**
	 * Read once when the class loads; every endpoint URL is this value with an endpoint constant
	 * appended directly, with no separator added.
	 */
	private static String baseurl = YhtClientPropertyUtil.getPropertyByKey("yht.user.base.url");

	public static String add(UserGroup userGroup){
		String url = getUrl(SdkConsts.USERGROUP_ADD_URL);
		// The whole UserGroup is serialized with the shared gson and posted without local checks.
		String result = SignUtils.signAndPost(url,SDKUtils.gson.toJson(userGroup));
		return result;
	}


	public static String update(UserGroup userGroup){
		String url = getUrl(SdkConsts.USERGROUP_UPDATE_URL);
		String result = SignUtils.signAndPost(url, SDKUtils.gson.toJson(userGroup));
		return result;
	}

	public static String delete(String groupId) {
		JsonResponse json = new JsonResponse();
		// A blank id fails locally: no request is sent, and the caller gets a failed JsonResponse
		// as JSON instead of a service reply.
		if (StringUtils.isBlank(groupId)) {
			json.failed("groupId不能为空");
			return SDKUtils.gson.toJson(json);
		}
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		jsonObject.put("groupId", groupId);
		String url = getUrl(SdkConsts.USERGROUP_DELETE_URL);
		String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(jsonObject));
		return result;
	}

	public static String get(String groupId){
		JsonResponse json = new JsonResponse();
		if(StringUtils.isBlank(groupId)){
			json.failed("groupId不能为空");
			return SDKUtils.gson.toJson(json);
		}
		String url = getUrl(SdkConsts.USERGROUP_GET_URL);
		url += "?groupId=" + groupId;
		String result = SignUtils.signAndGet(url);
		return result;
	}

	public static String addUserGroups(String jsonStr){
		String url = getUrl(SdkConsts.USERGROUP_ADDUSERGROUPS_URL);
		// The caller's JSON string is posted exactly as given, with no check.
		String result = SignUtils.signAndPost(url,jsonStr);
		return result;
	}

	public static String listUserGroup(String enterpriseId){
		// Unlike the id checks elsewhere, a blank enterpriseId is not an error: the request still
		// goes out as "?enterpriseId=" with an empty value.
		if(StringUtils.isBlank(enterpriseId)) {
            enterpriseId = "";
        }
		String url = getUrl(SdkConsts.USERGROUP_LISTUSERGROUP_URL);
		url += "?enterpriseId=" + enterpriseId;
		String result = SignUtils.signAndGet(url);
		return result;
	}

	public static String listGroupByUserId(String userId)
	{
		// Returns null rather than a JSON failure when StringUtils.isEmpty holds, so callers must
		// handle both kinds of result.
		if(StringUtils.isEmpty(userId))
			return null;
		String url = getUrl(SdkConsts.USERGROUP_FINDBYUSERID_URL);
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		String result = SignUtils.signAndPost(url, SDKUtils.gson.toJson(params));
		return result;
	}

	private static String getUrl(String param) {
		return baseurl + param;
	}

	public static String searchUser(String groupId, String username) {
		// Passes null paging, so neither pageNumber nor pageSize is added to the URL.
		return searchUser(groupId, username, null, null);
	}


	public static String searchUser(String groupId, String userName, String pageNumber, String pageSize){
		JsonResponse json = new JsonResponse();
		if(StringUtils.isEmpty(groupId)){
			json.failed("groupId不能为空");
			return SDKUtils.gson.toJson(json);
		}
		// A null name searches without a name filter, like an empty one.
		if (userName == null) {
			userName = "";
		}
		Matcher m = SPECIAL_CHAR_PATTERN.matcher(userName);
		if(m.find()){
			json.failed("userName不能包含特殊字符");
			return SDKUtils.getJsonStr(json);
		}
		// Each underscore is prefixed with a backslash, e.g. "a_b" is sent as "a\_b".
		userName = userName.replace("_","\\_");
		String url = getUrl(SdkConsts.USERGROUP_SEARCHUSER_URL);
		url += "?groupId=" + groupId + "&userName=" + userName;
		// Paging values are appended only when not blank, e.g. pageNumber "2" and pageSize null
		// give "...&userName=x&pageNumber=2".
		if(StringUtils.isNotBlank(pageNumber)){
			url += "&pageNumber=" + pageNumber;
		}
		if(StringUtils.isNotBlank(pageSize)){
			url += "&pageSize=" + pageSize;
		}
		String resultUserInfo = SignUtils.signAndGet(url);
		return resultUserInfo;
	}

	public static String listUser(String groupId){
		return listUser(groupId, null, null);
	}

	public static String listUser(String groupId, String pageNumber, String pageSize){
		JsonResponse json = new JsonResponse();
		if(StringUtils.isBlank(groupId)){
			json.failed("groupId不能为空");
			return SDKUtils.gson.toJson(json);
		}
		String url = getUrl(SdkConsts.USERGROUP_LISTUSER_URL);
		url += "?groupId=" + groupId;
		if(StringUtils.isNotBlank(pageNumber)){
			url += "&pageNumber=" + pageNumber;
		}
		if(StringUtils.isNotBlank(pageSize)){
			url += "&pageSize=" + pageSize;
		}
		String result = SignUtils.signAndGet(url);
		return result;
	}

	public static String addUser2Group(String groupId,String userId){
		JsonResponse json = new JsonResponse();
		// Both ids are required; either one blank yields a single combined failure message.
		if (StringUtils.isBlank(userId) || StringUtils.isBlank(groupId)) {
			json.failed("groupId或userId不能为空");
			return SDKUtils.gson.toJson(json);
		}
		String url = getUrl(SdkConsts.USERGROUP_ADDUSER2GROUP_URL);
		Map<String,String> params = new HashMap<String, String>();
		params.put("userId",userId);
		params.put("groupId",groupId);
		String result = SignUtils.signAndPost(url, SDKUtils.gson.toJson(params));
		return result;
	}


	public static String removeUserFromGroup(String groupId, String userId) {
		JsonResponse json = new JsonResponse();
		// Checked one after the other, so when both are blank only the groupId failure is
		// returned.
		if (StringUtils.isBlank(groupId)) {
			json.failed("groupId不能为空");
			return SDKUtils.gson.toJson(json);
		}
		if (StringUtils.isBlank(userId)) {
			json.failed("userId不能为空");
			return SDKUtils.gson.toJson(json);
		}
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		jsonObject.put("groupId", groupId);
		jsonObject.put("userId", userId);
		String url = getUrl(SdkConsts.USERGROUP_REMOVEUSER_URL);
		String result = SignUtils.signAndPost(url, SDKUtils.gson.toJson(jsonObject));
		return result;
	}
}
