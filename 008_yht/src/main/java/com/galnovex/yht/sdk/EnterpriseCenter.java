/*
 * Wraps a remote enterprise service as a set of static calls that each return a JSON string. Every
 * public method first checks its arguments in a fixed order; the first failed check is passed to a
 * fresh JsonResponse's failed method, and that response is serialized and returned without any
 * network call. When all checks pass, the URL is built as baseurl plus a path constant from
 * SdkConsts. The request then goes to SignUtils, either as a GET with identifiers in the path or
 * query string, or as a POST whose body is usually a HashMap serialized by the shared
 * SDKUtils.gson. The only shared state is baseurl, and no call order is required.
 */
package com.galnovex.yht.sdk;

import com.galnovex.yht.sdkutils.EnterInfoCheck;
import com.galnovex.yht.sdkutils.JsonResponse;
import com.galnovex.yht.sdkutils.SdkConsts;
import com.galnovex.yht.sdkutils.StringUtils;
import com.galnovex.yht.sdkutils.Validate;
import com.galnovex.yht.sdkutils.YhtClientPropertyUtil;
import com.galnovex.yht.sdkutils.sign.SignUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnterpriseCenter {

	/**
	 * Read once, when the class is initialised, from the "yht.enterprise.base.url" client
	 * property. Every endpoint URL in this class starts with this prefix. A change to the property
	 * after the class has loaded does not reach requests already being built from this value.
	 */
	private static String baseurl = YhtClientPropertyUtil.getPropertyByKey("yht.enterprise.base.url");

	/**
	 * Form-encodes a value for use in a query string. For example, "a b&c" becomes "a+b%26c". If
	 * the UTF-8 encoding is reported as unsupported, the exception is swallowed and the original
	 * string is returned unencoded. The callers in this class pass only values that have already
	 * passed a blank check.
	 */
	private static String getUrlEncodeValue(String str) {
		String encodeStr = str;
		try {
			encodeStr = URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return encodeStr;
	}

	/**
	 * 查询企业信息
	 *
	 * @param enid
	 * @return
	 */
	public static String getEnInfo(String enid) {

		// Looks up one enterprise by id using a GET request. The id must be non-blank and must
		// pass Validate.isUUID; the blank check runs first, so an empty id gets the "empty"
		// message rather than the "format" message.
		JsonResponse json = new JsonResponse();
		if (StringUtils.isBlank(enid)) {
			json.failed("企业ID不能为空");
			return SDKUtils.gson.toJson(json);
		}

		if (!Validate.isUUID(enid)) {
			json.failed("企业ID格式不正确");
			return SDKUtils.gson.toJson(json);
		}

		String url = SdkConsts.ENTERPRISE_URL_GETENINFO_BYENID;
		// The id becomes the last path segment without URL-encoding. The UUID check above is what
		// limits which characters can appear in the path.
		url = baseurl + url + "/" + enid;

		String result =  SignUtils.signAndGet(url);
		return result;
	}

	/**
	 * 查询用户加入的企业列表
	 *
	 * @param userid
	 * @return
	 */
	public static String getMemberEnListByUid(String userid) {

		// Lists the enterprises a user has joined, using a GET request with the user id as the
		// last path segment.
		JsonResponse json = new JsonResponse();
		if (StringUtils.isBlank(userid)) {
			json.failed("用户ID不能为空");
			return SDKUtils.gson.toJson(json);
		}

		// Chinese characters are the only thing rejected here. Any other non-blank text, including
		// "/" or "?", is appended to the path as it stands.
		if (Validate.isExistChinese(userid)) {
			json.failed("用户ID格式不正确");
			return SDKUtils.gson.toJson(json);
		}

		String url = SdkConsts.ENTERPRISE_URL_GETENINFO_BYUID;
		url = baseurl + url + "/" + userid;

		String result =  SignUtils.signAndGet(url);
		return result;
	}

	/**
	 * Binds an enterprise to a tenant. The checks run in this order: enterprise id is blank,
	 * enterprise id is not a UUID, tenant id is blank. The two ids are then posted as a JSON body.
	 * The three-argument overload further down uses a different endpoint and also requires a user
	 * id.
	 */
	public static String bindEnter(String enterpriseId, String tenantId) {
		if (StringUtils.isBlank(enterpriseId)) {
			JsonResponse jsonStr = new JsonResponse();
			jsonStr.failed("企业ID不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}

		JsonResponse jsonStr = new JsonResponse();
		if (!Validate.isUUID(enterpriseId)) {
			jsonStr.failed("企业ID格式不正确");
			return SDKUtils.gson.toJson(jsonStr);
		}
		if (StringUtils.isBlank(tenantId)) {
			jsonStr.failed("租户ID不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}

		// Unlike the GET lookups above, the ids travel in the signed JSON body, so they are not
		// placed in the URL path.
		String url = baseurl + SdkConsts.ENTERPRISE_URL_BIND_ENTERPRISE;
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("enterpriseId", enterpriseId);
		json.put("tenantId", tenantId);
		return SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
	}


	/**
	 * Posts {"enterName": ...} to the name-search endpoint. searchEnterByEnterName and
	 * getEnterpriseByName have the same body and checks and differ only in their path constant.
	 */
	public static  String searchEnterByName(String enterName) {
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(enterName)) {
			jsonStr.failed("企业名称不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		Map<String,Object> json = new HashMap<String,Object>();
		json.put("enterName", enterName);
		String url = baseurl + SdkConsts.ENTERPRISE_URL_SEARCHENTER_ENNAME;

		String result =  SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
		return result;
	}

	/**
	 * Paged form of the name search. The name is checked first, and then both paging values are
	 * checked together.
	 */
	public static String searchEnterPageByName(String enterName, int pageNum, int pageSize) {
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(enterName)) {
			jsonStr.failed("企业名称不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		// Both pageNum and pageSize must be at least 1. For example, pageNum 2 with pageSize 0
		// falls to the else branch and returns the page-number message, even though only the page
		// size is out of range.
		if (pageNum >= 1 && pageSize >= 1) {
			Map<String,Object> json = new HashMap<String,Object>();
			json.put("enterName", enterName);
            json.put("pageNum", pageNum);
            json.put("pageSize", pageSize);
			String url = baseurl + SdkConsts.ENTERPRISE_URL_SEARCHENTER_PAGE_ENNAME;

			String result =  SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
			return result;
		}else{
			jsonStr.failed("页码不能小于1");
			return SDKUtils.gson.toJson(jsonStr);
		}
	}

	/**
	 * Posts {"tenantId": ...} to find the enterprise bound to a tenant. The only check is that the
	 * tenant id is not blank.
	 */
	public static String searchEnterByTenantId(String tenantId) {
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(tenantId)) {
			jsonStr.failed("租户ID不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		Map<String,Object> json = new HashMap<String,Object>();
		json.put("tenantId", tenantId);
		String url = baseurl + SdkConsts.ENTERPRISE_URL_SEARCHENTER_TENANTID;

		String result =  SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
		return result;
	}

	/**
	 * Has the same checks, in the same order, as the two-argument bindEnter, and sends the same
	 * two-field body. It differs only in the unbind endpoint constant.
	 */
	public static  String unBind(String enterpriseId, String tenantId) {
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(enterpriseId)) {
			jsonStr.failed("企业ID不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}

		if (!Validate.isUUID(enterpriseId)) {
			jsonStr.failed("企业ID格式不正确");
			return SDKUtils.gson.toJson(jsonStr);
		}

		if (StringUtils.isBlank(tenantId)) {
			jsonStr.failed("租户ID不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		
		String url = baseurl + SdkConsts.ENTERPRISE_URL_UNBIND_ENTERPRISE;
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("enterpriseId", enterpriseId);
		json.put("tenantId", tenantId);
		return SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
	}

	/**
	 * Posts the enterprise id to the bind-count endpoint, after the same blank-then-UUID checks
	 * that bindEnter uses.
	 */
	public static String countBindNum(String enterpriseId) {
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(enterpriseId)) {
			jsonStr.failed("企业ID不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		if (!Validate.isUUID(enterpriseId)) {
			jsonStr.failed("企业ID格式不正确");
			return SDKUtils.gson.toJson(jsonStr);
		}
		
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("enterpriseId", enterpriseId);

		String url = baseurl + SdkConsts.ENTERPRISE_URL_COUNT_BINDNUM;
		String result =  SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
		return result;
	}


	/**
	 * 新增
	 *
	 * @param params
	 * @return
	 */
	public static String addEnter(Map<String, String> params) {
		// Creates an enterprise from the caller's map. Required fields are checked first, then the
		// optional fields, in source order; the first failure is returned.
		JsonResponse json = new JsonResponse();
		// A null map is tested before isEmpty is called, so null and {} both produce the same
		// message instead of a NullPointerException.
		if (params == null ||  params.isEmpty()) {
			json.failed("企业信息不能为空");
			return SDKUtils.gson.toJson(json);
		}

		if (StringUtils.isBlank(params.get("name"))) {
			json.failed("企业名称不能为空");
			return SDKUtils.gson.toJson(json);
		}

		if(StringUtils.isBlank(params.get("contactName"))) {
			json.failed("企业联系人姓名不能为空");
			return SDKUtils.gson.toJson(json);
		}

		if(StringUtils.isBlank(params.get("contactMobile"))) {
			json.failed("企业联系人手机号不能为空");
			return SDKUtils.gson.toJson(json);
		}

		// Each optional field is validated only when it is present and non-blank. A missing or
		// blank "type" skips EnterInfoCheck.isType and is sent to the server as it is.
		if (StringUtils.isNotBlank(params.get("type")) && !EnterInfoCheck.isType(params.get("type"))) {
			json.failed("企业类型格式不正确");
			return SDKUtils.gson.toJson(json);
		}

		if (StringUtils.isNotBlank(params.get("address")) && !EnterInfoCheck.isAddress(params.get("address"))) {
			json.failed("企业地址格式不正确");
			return SDKUtils.gson.toJson(json);
		}

		if (StringUtils.isNotBlank(params.get("trades")) && !EnterInfoCheck.isTrade(params.get("trades"))) {
			json.failed("企业所属行业格式不正确");
			return SDKUtils.gson.toJson(json);
		}

		if (StringUtils.isNotBlank(params.get("scale")) && !EnterInfoCheck.isScale(params.get("scale"))) {
			json.failed("企业规模格式不正确");
			return SDKUtils.gson.toJson(json);
		}

		if (StringUtils.isNotBlank(params.get("businessTax")) && !EnterInfoCheck.isBusinessTax(params.get("businessTax"))) {
			json.failed("企业税号格式不正确");
			return SDKUtils.gson.toJson(json);
		}

		if (StringUtils.isNotBlank(params.get("invoiceType")) && !EnterInfoCheck.isInvoiceTypes(params.get("invoiceType"))) {
			json.failed("企业开票类型格式不正确");
			return SDKUtils.gson.toJson(json);
		}

		// The unified social credit code goes through the same EnterInfoCheck.isBusinessTax rule
		// as the tax number, so both fields accept exactly the same formats.
		if (StringUtils.isNotBlank(params.get("integrationCode")) && !EnterInfoCheck.isBusinessTax(params.get("integrationCode"))) {
			json.failed("统一社会信用代码格式不正确");
			return SDKUtils.gson.toJson(json);
		}

		if (StringUtils.isNotBlank(params.get("galnovexMember")) && !EnterInfoCheck.isbooleanString(params.get("galnovexMember"))) {
			json.failed("是否为用友合作伙伴格式不正确");
			return SDKUtils.gson.toJson(json);
		}

		if (StringUtils.isNotBlank(params.get("contactMobile")) && !Validate.isMobile(params.get("contactMobile"))) {
			json.failed("企业联系人手机号格式不正确");
			return SDKUtils.gson.toJson(json);
		}

		if (StringUtils.isNotBlank(params.get("contactEmail")) && !Validate.isEmail(params.get("contactEmail"))) {
			json.failed("企业联系人邮箱格式不正确");
			return SDKUtils.gson.toJson(json);
		}

		String url = SdkConsts.ENTERPRISE_URL_ADD;
		url = baseurl + url;

		// The caller's whole map is serialized as the body. Keys not checked above, if present,
		// are forwarded unchanged.
		String result =  SignUtils.signAndPost(url, SDKUtils.gson.toJson(params));
		return result;
	}

	/**
	 * 查询租户所在企业是否有效或未绑定
	 *
	 * @param tenantIdList
	 * @return
	 */
	public static String getStateListByTenantIdList(List<String> tenantIdList) {

		// Asks for the state of each tenant's enterprise. Unlike the batch methods below, a null
		// or empty list is rejected here before any request is made.
		JsonResponse json = new JsonResponse();
		if (tenantIdList == null ||  tenantIdList.isEmpty()) {
			json.failed("TenantIdList不能为空");
			return SDKUtils.gson.toJson(json);
		}

		Map<String,Object> jsonArr = new HashMap<String, Object>();
		// The list is copied into a String[]. Gson writes an array as a JSON array, so the body
		// looks like {"tenantIdList": ["t1", "t2"]}.
		jsonArr.put("tenantIdList", tenantIdList.toArray(new String[tenantIdList.size()]));
		String JsonStr = SDKUtils.gson.toJson(jsonArr);

		String url = SdkConsts.ENTERPRISE_URL_GETSTATES_BYTENANTIDLIST;
		url = baseurl + url;

		String result =  SignUtils.signAndPost(url, JsonStr);
		return result;
	}

	/**
	 * 查找用户是否已是某个企业管理员(含子管理员)
	 *
	 * @param userId
	 * @return
	 */

	public static String getOwnedEnterListByUserId(String userId) {

		// Finds the enterprises the user manages, using a GET request with the user id as the last
		// path segment. Only a blank id is rejected here; there is no format check on the id.
		JsonResponse json = new JsonResponse();
		if (StringUtils.isBlank(userId)) {
			json.failed("用户ID不能为空");
			return SDKUtils.gson.toJson(json);
		}

		String url = SdkConsts.ENTERPRISE_URL_GETENLIST_BYUSERID;
		url = baseurl + url + "/" +userId;

		String result =  SignUtils.signAndGet(url);
		return result;
	}

	/**
	 *用户申请加入企业
	 *
	 * */

	public static String UserApplyJoinEnter(String userId, String enterId) {


		// Submits a join request with only the two ids. The six-argument overload posts to the
		// same endpoint and adds four more fields. A blank value in either id produces one shared
		// message.
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(enterId)|| StringUtils.isBlank(userId)) {
			jsonStr.failed("userId和enterId不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}

		Map<String,Object> json = new HashMap<String,Object>();
		json.put("enterId", enterId);
		json.put("userId", userId);
		String url = baseurl + SdkConsts.ENTERPRISE_URL_USER_APPLY_JOIN_ENTER;

		String result =  SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
		return result;
	}
	
	/**
	 * Three-argument bind. The checks run in this order: enterprise id blank, enterprise id not a
	 * UUID, tenant id blank, user id blank. The three fields are posted to BIND_NEW_ENTERPRISE,
	 * not to the endpoint used by the two-argument bindEnter.
	 */
	public static  String bindEnter(String enterpriseId, String tenantId, String userId) {
		if (StringUtils.isBlank(enterpriseId)) {
			JsonResponse jsonStr = new JsonResponse();
			jsonStr.failed("企业ID不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}

		JsonResponse jsonStr = new JsonResponse();
		if (!Validate.isUUID(enterpriseId)) {
			jsonStr.failed("企业ID格式不正确");
			return SDKUtils.gson.toJson(jsonStr);
		}
		if (StringUtils.isBlank(tenantId)) {
			jsonStr.failed("租户ID不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		if (StringUtils.isBlank(userId)) {
			jsonStr.failed("用户ID不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}

		String url = baseurl + SdkConsts.ENTERPRISE_URL_BIND_NEW_ENTERPRISE;
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("enterpriseId", enterpriseId);
		json.put("tenantId", tenantId);
		json.put("userId", userId);
		return SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
	}
	
	
	/**
	 * Lists enterprise entries for a user through a signed GET request, with the user id carried
	 * as a query parameter.
	 */
	public static String listEnterUserAdd(String userId) {

		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(userId)) {
			jsonStr.failed("userId不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}

		Map<String, Object> json = new HashMap<String, Object>();
		json.put("userId", userId);
		String url = baseurl + SdkConsts.ENTERPRISE_URL_LIST_ENTER_USER_ADD;
		// The id is form-encoded before it is appended. For example, "u 1" becomes "?userId=u+1",
		// so spaces and reserved characters cannot split the query.
		url = url + "?userId=" + getUrlEncodeValue(userId);
		String result = SignUtils.signAndGet(url);
		return result;
	}


	/**
	 * Has the same structure as listEnterUserAdd, including the encoded userId query parameter,
	 * but uses the invite-list endpoint.
	 */
	public static String listEnterUserInvite(String userId) {

		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(userId)) {
			jsonStr.failed("userId不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}

		Map<String, Object> json = new HashMap<String, Object>();
		json.put("userId", userId);
		String url = baseurl + SdkConsts.ENTERPRISE_URL_LIST_ENTER_USER_INVITE;
		url = url + "?userId=" + getUrlEncodeValue(userId);
		String result = SignUtils.signAndGet(url);
		return result;
	}



	/**
	 * Posts userId and enterId to the accept-invite endpoint. refuseInvite and quitEnter share
	 * this exact shape and differ only in their path constants.
	 */
	public static String acceptInvite(String userId, String enterId) {

		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(userId) || StringUtils.isBlank(enterId)) {
			jsonStr.failed("userId和enterId不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}

		Map<String, Object> json = new HashMap<String, Object>();
		json.put("userId", userId);
		json.put("enterId", enterId);
		String url = baseurl + SdkConsts.ENTERPRISE_URL_ACCEPT_INVITE;

		String result = SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
		return result;
	}


	/**
	 * Posts the same two-field body as acceptInvite, but to the refuse-invite endpoint.
	 */
	public static String refuseInvite(String userId, String enterId) {

		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(userId) || StringUtils.isBlank(enterId)) {
			jsonStr.failed("userId和enterId不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}

		Map<String, Object> json = new HashMap<String, Object>();
		json.put("userId", userId);
		json.put("enterId", enterId);
		String url = baseurl + SdkConsts.ENTERPRISE_URL_REFUSE_INVITE;

		String result = SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
		return result;
	}


	/**
	 * Posts the same two-field body as acceptInvite, but to the quit endpoint.
	 */
	public static String quitEnter(String userId, String enterId) {

		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(userId) || StringUtils.isBlank(enterId)) {
			jsonStr.failed("userId和enterId不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}

		Map<String, Object> json = new HashMap<String, Object>();
		json.put("userId", userId);
		json.put("enterId", enterId);
		String url = baseurl + SdkConsts.ENTERPRISE_URL_QUIT_ENTER;

		String result = SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
		return result;
	}


	/**
	 * Has the same body shape as searchEnterByName, but sends it to SEARCH_ENTER_BY_NAME.
	 */
	public static  String searchEnterByEnterName(String enterName) {
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(enterName)) {
			jsonStr.failed("企业名称不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		Map<String,Object> json = new HashMap<String,Object>();
		json.put("enterName", enterName);
		String url = baseurl + SdkConsts.ENTERPRISE_URL_SEARCH_ENTER_BY_NAME;

		String result = SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
		return result;
	}



	/**
	 * Searches users within an enterprise, one page at a time. Only enterId, pageNum and pageSize
	 * are checked; keyWord and both sort fields are put into the body exactly as given.
	 */
	public static String searchEnterUser(String enterId, String keyWord, int pageNum, int pageSize, String sortProperty, String sortDirection) {
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(enterId)) {
			jsonStr.failed("企业ID不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		// Page numbers start at 1. The page size is checked separately afterwards, so each value
		// produces its own message.
		if(pageNum < 1){
			jsonStr.failed("页码不能小于1");
			return SDKUtils.gson.toJson(jsonStr);
		}
		if(pageSize < 1){
			jsonStr.failed("页面大小不能小于1");
			return SDKUtils.gson.toJson(jsonStr);
		}
		Map<String,Object> json = new HashMap<String,Object>();
		json.put("enterId", enterId);
		json.put("keyWord", keyWord);
		json.put("pageNum", pageNum);
		json.put("pageSize", pageSize);
		json.put("sortProperty", sortProperty);
		json.put("sortDirection", sortDirection);
		String url = baseurl + SdkConsts.ENTERPRISE_URL_SEARCH_ENTER_USER;

		String result = SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
		return result;
	}

	/**
	 * Has the same validation and body as searchEnterUser, but uses the search-all endpoint.
	 */
	public static String searchAllEnterUser(String enterId, String keyWord, int pageNum, int pageSize, String sortProperty, String sortDirection) {
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(enterId)) {
			jsonStr.failed("企业ID不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		if(pageNum < 1){
			jsonStr.failed("页码不能小于1");
			return SDKUtils.gson.toJson(jsonStr);
		}
		// This branch tests pageSize but reuses the page-number message. As a result, pageSize 0
		// reports "页码不能小于1".
		if(pageSize < 1){
			jsonStr.failed("页码不能小于1");
			return SDKUtils.gson.toJson(jsonStr);
		}
		Map<String,Object> json = new HashMap<String,Object>();
		json.put("enterId", enterId);
		json.put("keyWord", keyWord);
		json.put("pageNum", pageNum);
		json.put("pageSize", pageSize);
		json.put("sortProperty", sortProperty);
		json.put("sortDirection", sortDirection);
		String url = baseurl + SdkConsts.ENTERPRISE_URL_SEARCH_ALL_ENTER_USER;

		String result = SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
		return result;
	}



	/**
	 * 批量获取属于用户的企业信息
	 * @param userIds
	 * @return
	 */
	public static String batchGetUserOwenedEnters(List<String> userIds) {
		String url = baseurl + SdkConsts.ENTERPRISE_URL_BATCH_GET_USEROWENED_ENTERS;
		Map<String,Object> json = new HashMap<String,Object>();
		JsonResponse jsonStr = new JsonResponse();
		// The cap is inclusive: 500 ids are sent and 501 are rejected. An empty list passes and is
		// posted. A null list throws a NullPointerException at size().
		if(userIds.size() > 500){
			jsonStr.failed("List size cann't > 500");
			return SDKUtils.gson.toJson(jsonStr);
		}
		json.put("userIds", userIds);
		String result = SignUtils.signAndPost(url,SDKUtils.gson.toJson(json));
		return result;
	}


	/**
	 * 批量获取企业信息
	 * @param enterIds
	 * @return
	 */
	public static String batchGeEnterInfos(List<String> enterIds) {
		String url = baseurl + SdkConsts.ENTERPRISE_URL_BATCH_GET_ENTERS;
		Map<String,Object> json = new HashMap<String,Object>();
		JsonResponse jsonStr = new JsonResponse();
		// Uses the same 500-entry limit and empty-list behaviour as batchGetUserOwenedEnters. The
		// list is put into the body directly, not copied into an array.
		if(enterIds.size() > 500){
			jsonStr.failed("List size cann't > 500");
			return SDKUtils.gson.toJson(jsonStr);
		}
		json.put("enterIds", enterIds);
		String result = SignUtils.signAndPost(url,SDKUtils.gson.toJson(json));
		return result;
	}

	/**
	 * Extended join request that shares its endpoint with the two-argument UserApplyJoinEnter.
	 * Only userId and enterId are required; position, department, employeeNumber and remark are
	 * forwarded without any checks.
	 */
	public static String UserApplyJoinEnter(String userId, String enterId,
			String position, String department, String employeeNumber,
			String remark) {
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(enterId) || StringUtils.isBlank(userId)) {
			jsonStr.failed("userId和enterId不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}

		Map<String, Object> json = new HashMap<String, Object>();
		json.put("enterId", enterId);
		json.put("userId", userId);
		json.put("position", position);
		json.put("department", department);
		json.put("employeeNumber", employeeNumber);
		json.put("remark", remark);
		String url = baseurl + SdkConsts.ENTERPRISE_URL_USER_APPLY_JOIN_ENTER;

		String result = SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
		return result;
	}

	/*
	 * 根据企业id获取排行榜的名次
	 */
	public static String getEnterRankByEnterId(String enterId) {
		// Posts the enterprise id to the rank endpoint. The only check is that enterId is not
		// blank.
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(enterId)) {
			jsonStr.failed("enterId不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}

		Map<String, Object> json = new HashMap<String, Object>();
		json.put("enterId", enterId);
		String url = baseurl + SdkConsts.ENTERPRISE_URL_GET_ENTER_RANK_BY_ENTERID;

		String result = SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
		return result;
	}



    /**
     * Posts enterId and keyWord to ENTERPRISE_URL_TEST. Only enterId is required; keyWord is
     * forwarded as given.
     */
    public static String test(String keyWord,String enterId){
        JsonResponse jsonStr = new JsonResponse();
        if (StringUtils.isBlank(enterId)) {
            jsonStr.failed("企业ID不能为空");
            return SDKUtils.gson.toJson(jsonStr);
        }
        Map<String,Object> json = new HashMap<String,Object>();
        json.put("enterId", enterId);
        json.put("keyWord", keyWord);
        String url = baseurl + SdkConsts.ENTERPRISE_URL_TEST;

        String result =  SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
        return result;
    }

	/**
	 * Posts {"tenantId": ...} to ENTERPRISE_URL_ENTER_ITRUST after a blank check on the tenant id.
	 */
	public static String enterpriseITrust(String tenantId){
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(tenantId)) {
			jsonStr.failed("tenantId不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		Map<String,Object> json = new HashMap<String,Object>();
		json.put("tenantId", tenantId);
		String url = baseurl + SdkConsts.ENTERPRISE_URL_ENTER_ITRUST;
		String result =  SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
		return result;
	}
	
	/**
	 * Only enterId is required. integrationCode, taxNumber, imagePath, orderNumber and
	 * otherEnterInfo are forwarded without any checks.
	 */
	public static String yztMauITrust(String enterId, String integrationCode, String taxNumber, String imagePath, String orderNumber, String otherEnterInfo) {
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(enterId)) {
			jsonStr.failed("enterId不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		Map<String,Object> json = new HashMap<String,Object>();
		json.put("enterId", enterId);
		json.put("integrationCode", integrationCode);
		json.put("taxNumber", taxNumber);
		json.put("imagePath", imagePath);
		json.put("orderNumber", orderNumber);
		json.put("otherEnterInfo", otherEnterInfo);
		String url = baseurl + SdkConsts.ENTERPRISE_URL_ENTER_YZT_MAU_ITRUST;
		String result =  SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
		return result;
	}

	/**
	 * Posts the enterprise id to the auth-ways endpoint after a blank check.
	 */
	public static String getEnterAuthWays(String enterId) {
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(enterId)) {
			jsonStr.failed("enterId不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		Map<String,Object> json = new HashMap<String,Object>();
		json.put("enterId", enterId);
		String url = baseurl + SdkConsts.ENTERPRISE_URL_GET_ENTER_AUTH_WAYS;
		String result = SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
		return result;
	}

	/**
	 * Single-id form of the market lookup. It shares its endpoint with the two-argument overload,
	 * which also sends the applicant.
	 */
	@Deprecated
	public static String getMarketEnterInfo(String enterId){
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(enterId)) {
			jsonStr.failed("enterId不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		Map<String,String> map = new HashMap<String,String>();
		map.put("enterId", enterId);
		String url = baseurl + SdkConsts.ENTERPRISE_URL_MARKET_GET_ENTER_BY_ID;
		// Uses the SignUtils overload that takes the Map itself rather than a JSON string. The
		// market methods call this overload, while most other methods serialize their map with
		// gson first.
		String result = SignUtils.signAndPost(url, map);
		return result;
	}

	/**
	 * @param enterId
	 * @param applicantId
	 * @return
	 */
	public static String getMarketEnterInfo(String enterId,String applicantId){
		// Both ids must be non-blank, and enterId is checked first.
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(enterId)) {
			jsonStr.failed("enterId不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		if (StringUtils.isBlank(applicantId)) {
			jsonStr.failed("applicantId不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		Map<String,String> map = new HashMap<String,String>();
		map.put("enterId", enterId);
		// The applicant id is sent under the key "userId", not "applicantId".
		map.put("userId", applicantId);
		String url = baseurl + SdkConsts.ENTERPRISE_URL_MARKET_GET_ENTER_BY_ID;
		String result = SignUtils.signAndPost(url, map);
		return result;
	}

	/**
	 * 市场认证失败
	 * @param enterId
	 * @param auditorId
	 * @param message
	 * @return
	 */
	@Deprecated
	public static String marketAuthenticateFailed(String enterId, String auditorId, String message){
		// Three-argument failure report, without the applicant. enterId, auditorId and message are
		// all required, checked in that order, and the map is passed to SignUtils unserialized.
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(enterId)) {
			jsonStr.failed("enterId不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		if (StringUtils.isBlank(auditorId)) {
			jsonStr.failed("审核人ID不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		if (StringUtils.isBlank(message)) {
			jsonStr.failed("message失败原因不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		Map<String,String> map = new HashMap<String,String>();
		map.put("enterId", enterId);
		map.put("auditorId", auditorId);
		map.put("message", message);
		String url = baseurl + SdkConsts.ENTERPRISE_URL_MARKET_AUTHENTICATE_FAILED;
		String result = SignUtils.signAndPost(url, map);
		return result;
	}


	/**
	 * 市场认证失败
	 * @param enterId
	 * @param applicantId
	 * @param auditorId
	 * @param message
	 * @return
	 */
	public static String marketAuthenticateFailed(String enterId, String applicantId, String auditorId, String message){
		// Adds the applicant to the failure report. The required checks run in this order:
		// enterId, applicantId, auditorId, message.
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(enterId)) {
			jsonStr.failed("enterId不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		if (StringUtils.isBlank(applicantId)) {
			jsonStr.failed("applicantId不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		if (StringUtils.isBlank(auditorId)) {
			jsonStr.failed("审核人ID不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		if (StringUtils.isBlank(message)) {
			jsonStr.failed("message失败原因不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		Map<String,String> map = new HashMap<String,String>();
		map.put("enterId", enterId);
		map.put("auditorId", auditorId);
		// As in getMarketEnterInfo, the applicant goes out under the key "userId".
		map.put("userId", applicantId);
		map.put("message", message);
		String url = baseurl + SdkConsts.ENTERPRISE_URL_MARKET_AUTHENTICATE_FAILED;
		String result = SignUtils.signAndPost(url, map);
		return result;
	}

	/**
	 * 市场认证成功
	 * @param enterId
	 * @param auditorId
	 * @return
	 */
	@Deprecated
	public static String marketAuthenticateSuccess(String enterId, String auditorId){
		// Success report without the applicant. It requires enterId and auditorId and posts the
		// raw map.
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(enterId)) {
			jsonStr.failed("enterId不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		if (StringUtils.isBlank(auditorId)) {
			jsonStr.failed("审核人ID不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		Map<String,String> map = new HashMap<String,String>();
		map.put("enterId", enterId);
		map.put("auditorId", auditorId);
		String url = baseurl + SdkConsts.ENTERPRISE_URL_MARKET_AUTHENTICATE_SUCCESS;
		String result = SignUtils.signAndPost(url, map);
		return result;
	}
	/**
	 * 市场认证成功
	 * @param enterId
	 * @param applicantId
	 * @param auditorId
	 * @return
	 */
	public static String marketAuthenticateSuccess(String enterId, String applicantId, String auditorId){
		// Success report with the applicant, which is sent as "userId". The checks run in this
		// order: enterId, applicantId, auditorId.
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(enterId)) {
			jsonStr.failed("enterId不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		if (StringUtils.isBlank(applicantId)) {
			jsonStr.failed("applicantId不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		if (StringUtils.isBlank(auditorId)) {
			jsonStr.failed("审核人ID不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		Map<String,String> map = new HashMap<String,String>();
		map.put("enterId", enterId);
		map.put("userId", applicantId);
		map.put("auditorId", auditorId);
		String url = baseurl + SdkConsts.ENTERPRISE_URL_MARKET_AUTHENTICATE_SUCCESS;
		String result = SignUtils.signAndPost(url, map);
		return result;
	}

	/**
	 * Only enterId and auditorId are required; the whole params map is serialized as the body. A
	 * null map throws a NullPointerException at the first get.
	 */
	public static String marketUpdateAuthSuccess(Map<String, String> params){
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(params.get("enterId"))) {
			jsonStr.failed("enterId不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		if (StringUtils.isBlank(params.get("auditorId"))) {
			jsonStr.failed("审核人ID不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		String url = baseurl + SdkConsts.ENTERPRISE_URL_MARKET_UPDATE_AUTHENTICATE_SUCCESS;
		String result = SignUtils.signAndPost(url, SDKUtils.gson.toJson(params));
		return result;
	}

	/**
	 * Posts the raw {"userId": ...} map to the ISV-enterprise search endpoint.
	 */
	public static String searchMarketISVenterByUserId(String userId){
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(userId)) {
			jsonStr.failed("userId不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		Map<String,String> map = new HashMap<String,String>();
		map.put("userId", userId);
		String url = baseurl + SdkConsts.ENTERPRISE_URL_MARKET_SEARCH_ISV_ENTER_BY_USERID;
		String result = SignUtils.signAndPost(url, map);
		return result;
	}

	/**
	 * 保存企业认证信息
	 *
	 * @param enterAuthInfo
	 * @return
	 */
	public static String saveEnterpriseAuthInfo(String enterAuthInfo) {
		// enterAuthInfo is sent as a single string field. If the caller passes JSON text, gson
		// writes it as an escaped JSON string inside the body, not as a nested object.
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(enterAuthInfo)) {
			jsonStr.failed("企业信息不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		Map<String, Object> json = new HashMap<String, Object>();
		json.put("enterAuthInfo", enterAuthInfo);
		String url = baseurl + SdkConsts.ENTERPRISE_URL_ENTER_AUTH_INFO_SAVE;
		String result =  SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
		return result;
	}

	/**
	 * 获取当前用户所有已认证企业
	 *
	 * @param userId
	 * @return
	 */
	public static String getEntersAuthStates(String userId) {
		// Queries the auth states of a user's enterprises.
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(userId)) {
			jsonStr.failed("userId不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		String url = baseurl + SdkConsts.ENTERPRISE_URL_AUTH_STATES;
		// The String map is serialized with gson here, unlike the market methods, which hand a Map
		// of the same type straight to SignUtils.
		String result =  SignUtils.signAndPost(url, SDKUtils.gson.toJson(map));
		return result;
	}

	/**
	 * Has the same body shape as searchEnterByName, but sends it to GETENTER_BY_NAME.
	 */
	public static String getEnterpriseByName(String enterName) {
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(enterName)) {
			jsonStr.failed("企业名称不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		Map<String,Object> json = new HashMap<String,Object>();
		json.put("enterName", enterName);
		String url = baseurl + SdkConsts.ENTERPRISE_URL_GETENTER_BY_NAME;
		String result =  SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
		return result;
	}
	
	/**
	 * Both ids are required, enterId first. The two ids are posted to the mark endpoint;
	 * unMarkEnterUser sends the same body to the unmark endpoint.
	 */
	public static String markEnterUser(String enterId, String userId){
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(enterId)) {
			jsonStr.failed("enterId不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		if (StringUtils.isBlank(userId)) {
			jsonStr.failed("userId不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		
		Map<String,Object> json = new HashMap<String,Object>();
		json.put("enterId", enterId);
		json.put("userId", userId);
		String url = baseurl + SdkConsts.ENTERPRISE_URL_MARK_ENTERUSER;
		String result =  SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
		return result;
	}
	
	/**
	 * Mirror of markEnterUser, using the unmark path constant.
	 */
	public static String unMarkEnterUser(String enterId, String userId){
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(enterId)) {
			jsonStr.failed("enterId不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		if (StringUtils.isBlank(userId)) {
			jsonStr.failed("userId不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		Map<String,Object> json = new HashMap<String,Object>();
		json.put("enterId", enterId);
		json.put("userId", userId);
		String url = baseurl + SdkConsts.ENTERPRISE_URL_UNMARK_ENTERUSER;
		String result =  SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
		return result;
	}
	/**
     * 查询企业认证状态和accountId
     *
     * @param id
     * @param idType
     * @param userId
     * @param silentSign
     * @return
     */
	public static String getTsignEnterStatusAndAccountId(String id , Integer idType , String userId , Boolean silentSign) {
		// idType and silentSign are boxed, so they can be null; that is why they get explicit null
		// checks rather than blank checks. The checks run in this order: id, userId, idType,
		// silentSign.
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(id)) {
			jsonStr.failed("ID不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		if (StringUtils.isBlank(userId)) {
			jsonStr.failed("userId不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		// A null idType or silentSign is rejected before the map is built, so the body always
		// carries a real number and a real boolean.
		if (idType == null) {
			jsonStr.failed("ID 类型不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		if (silentSign == null) {
			jsonStr.failed("静默签署授权标志不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		Map<String,Object> json = new HashMap<String,Object>();
		json.put("id", id);
		json.put("idType", idType);
		json.put("userId", userId);
		json.put("silentSign", silentSign);
		String url = baseurl + SdkConsts.ENTERPRISE_URL_AUTH_TSIGN_STATUS_ACCOUNTID;
		String result =  SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
		return result;
	}
	
	/**
	 * Posts the enterprise id to the remit-info endpoint after a blank check.
	 */
	public static String getTsignRemitInfo(String enterId) {
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(enterId)) {
			jsonStr.failed("企业ID不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		Map<String,Object> json = new HashMap<String,Object>();
		json.put("enterId", enterId);
		String url = baseurl + SdkConsts.ENTERPRISE_URL_GET_TSIGN_REMIT_INFO;
		String result =  SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
		return result;
	}
	
	/**
	 * Both time and dateFormat must be non-blank. They are forwarded as text, and the time is not
	 * parsed here.
	 */
	public static String listNewEnter2MD(String time,String dateFormat){
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(time)) {
			jsonStr.failed("时间不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		if (StringUtils.isBlank(dateFormat)) {
			jsonStr.failed("时间格式不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		Map<String,Object> json = new HashMap<String,Object>();
		// The time parameter is sent under the key "updateTime".
		json.put("updateTime", time);
		json.put("dateFormat", dateFormat);
		String url = baseurl + SdkConsts.ENTERPRISE_URL_GET_NEW_2_MD;
		String result = SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
		return result;
	}
	
	/**
	 * Posts the enterprise id to the all-users endpoint after a blank check.
	 */
	public static String getAllEnterUser(String enterId){
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(enterId)) {
			jsonStr.failed("企业id不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		Map<String,Object> json = new HashMap<String,Object>();
		json.put("enterId", enterId);
		String url = baseurl + SdkConsts.ENTERPRISE_URL_GET_ENTER_ALL_USERS;
		String result = SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
		return result;
	}

    /**
     * Both ids are required and share one generic message. They are posted to
     * SAVE_ENTER_TENANT_RELATION.
     */
    public static String saveAuditEvent(String enterId, String tenantId){
        JsonResponse jsonStr = new JsonResponse();
        if (StringUtils.isBlank(enterId) || StringUtils.isBlank(tenantId)) {
            jsonStr.failed("参数不能为空");
            return SDKUtils.gson.toJson(jsonStr);
        }
        Map<String,Object> json = new HashMap<String,Object>();
        json.put("enterId", enterId);
        json.put("tenantId", tenantId);
        String url = baseurl + SdkConsts.ENTERPRISE_URL_SAVE_ENTER_TENANT_RELATION;
        String result = SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
        return result;
    }

    /**
     * The audit application arrives as one string. Like enterAuthInfo, it is written into the body
     * as a JSON string value next to userId.
     */
    public static String saveEnterAuditApply(String enterAuditApply, String userId){
        JsonResponse jsonStr = new JsonResponse();
        if (StringUtils.isBlank(enterAuditApply) || StringUtils.isBlank(userId)) {
            jsonStr.failed("参数不能为空");
            return SDKUtils.gson.toJson(jsonStr);
        }
        Map<String,Object> json = new HashMap<String,Object>();
        json.put("enterAuditApply", enterAuditApply);
        json.put("userId", userId);
        String url = baseurl + SdkConsts.ENTERPRISE_URL_AUDIT_APPLY_SAVE;
        String result = SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
        return result;
    }

    /**
     * Posts the user id to the audit-apply list endpoint. Only a blank id is rejected.
     */
    public static String getEnterAuditApplyList(String userId){
        JsonResponse jsonStr = new JsonResponse();
        if (StringUtils.isBlank(userId)) {
            jsonStr.failed("参数不能为空");
            return SDKUtils.gson.toJson(jsonStr);
        }
        Map<String,Object> json = new HashMap<String,Object>();
        json.put("userId", userId);
        String url = baseurl + SdkConsts.ENTERPRISE_URL_AUDIT_APPLY_GETLIST;
        String result = SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
        return result;
    }

    /**
     * The id is typed Object, so the only local check is for null. Gson writes the value according
     * to its runtime type; for example, 42 becomes a JSON number and "42" becomes a JSON string.
     */
    public static String getEnterAuditApply(Object id){
        JsonResponse jsonStr = new JsonResponse();
        if (id == null) {
            jsonStr.failed("参数不能为空");
            return SDKUtils.gson.toJson(jsonStr);
        }
        Map<String,Object> json = new HashMap<String,Object>();
        json.put("id", id);
        String url = baseurl + SdkConsts.ENTERPRISE_URL_AUDIT_APPLY_GET;
        String result = SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
        return result;
    }

    /**
     * Takes no arguments, performs no validation and always issues a signed GET to the auth-type
     * list endpoint.
     */
    public static String getEnterAuthTypeList(){
        String url = baseurl + SdkConsts.ENTERPRISE_URL_AUTH_TYPE_GETLIST;
        String result = SignUtils.signAndGet(url);
        return result;
    }

    /**
     * Uses the same Object-id handling as getEnterAuditApply, with the auth-type detail endpoint.
     */
    public static String getEnterAuthType(Object id){
        JsonResponse jsonStr = new JsonResponse();
        if (id == null) {
            jsonStr.failed("参数不能为空");
            return SDKUtils.gson.toJson(jsonStr);
        }
        Map<String,Object> json = new HashMap<String,Object>();
        json.put("id", id);
        String url = baseurl + SdkConsts.ENTERPRISE_URL_AUTH_TYPE_GET;
        String result = SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
        return result;
    }

	/**
	 * Posts the auth type to the find-by-auth-type endpoint after a blank check.
	 */
	public static String getEnterAuthTypeInfoByAuthType(String authType){
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(authType)) {
			jsonStr.failed("参数不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		Map<String,Object> json = new HashMap<String,Object>();
		json.put("authType", authType);
		String url = baseurl + SdkConsts.ENTERPRISE_URL_AUTH_TYPE_FIND_BY_AUTHTYPE;
		String result = SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
		return result;
	}

    /**
     * Requires a user id plus at least one of enterId or tenantId.
     */
    public static String getEnterAuthInfo(String userId, String enterId, String tenantId){
        JsonResponse jsonStr = new JsonResponse();
        if (StringUtils.isBlank(userId)) {
            jsonStr.failed("用户ID不能为空");
            return SDKUtils.gson.toJson(jsonStr);
        }

		// The request is rejected only when both ids are blank. For example, enterId "e1" with a
		// blank tenantId passes, and the blank tenantId is still put into the body.
		if (StringUtils.isBlank(enterId) && StringUtils.isBlank(tenantId)) {
			jsonStr.failed("企业ID和租户ID不能同时为空");
			return SDKUtils.gson.toJson(jsonStr);
		}

        Map<String,Object> json = new HashMap<String,Object>();
        json.put("userId", userId);
		json.put("enterId", enterId);
		json.put("tenantId", tenantId);
        String url = baseurl + SdkConsts.ENTERPRISE_URL_CREATE_AND_AUTH_GET;
        String result = SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
        return result;
    }

    /**
     * The checks run in this order: applicant, enterprise-or-tenant pair, auditor, message. The
     * refusal reason is mandatory here.
     */
    public static String auditRefuse(String applicantId, String enterId, String tenantId, String auditorId, String message){
        JsonResponse jsonStr = new JsonResponse();
        if (StringUtils.isBlank(applicantId)) {
            jsonStr.failed("申请人ID不能为空");
            return SDKUtils.gson.toJson(jsonStr);
        }

		if (StringUtils.isBlank(enterId) && StringUtils.isBlank(tenantId)) {
			jsonStr.failed("企业ID和租户ID不能同时为空");
			return SDKUtils.gson.toJson(jsonStr);
		}

        if (StringUtils.isBlank(auditorId)) {
            jsonStr.failed("审核人ID不能为空");
            return SDKUtils.gson.toJson(jsonStr);
        }

        if (StringUtils.isBlank(message)) {
            jsonStr.failed("拒绝通过理由不能为空");
            return SDKUtils.gson.toJson(jsonStr);
        }

        Map<String,Object> json = new HashMap<String,Object>();
        json.put("applicantId", applicantId);
        json.put("enterId", enterId);
		json.put("tenantId", tenantId);
        json.put("auditorId", auditorId);
        json.put("message", message);
        String url = baseurl + SdkConsts.ENTERPRISE_URL_CREATE_AND_AUTH_AUDIT_REFUSE;
        String result = SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
        return result;
    }

    /**
     * Same as auditRefuse except that there is no reason check; needChangeInfo is optional and
     * forwarded as given.
     */
    public static String auditPass(String applicantId, String enterId, String tenantId, String auditorId, String needChangeInfo){
        JsonResponse jsonStr = new JsonResponse();
        if (StringUtils.isBlank(applicantId)) {
            jsonStr.failed("申请人ID不能为空");
            return SDKUtils.gson.toJson(jsonStr);
        }

		if (StringUtils.isBlank(enterId) && StringUtils.isBlank(tenantId)) {
			jsonStr.failed("企业ID和租户ID不能同时为空");
			return SDKUtils.gson.toJson(jsonStr);
		}

        if (StringUtils.isBlank(auditorId)) {
            jsonStr.failed("审核人ID不能为空");
            return SDKUtils.gson.toJson(jsonStr);
        }

        Map<String,Object> json = new HashMap<String,Object>();
        json.put("applicantId", applicantId);
        json.put("enterId", enterId);
		json.put("tenantId", tenantId);
        json.put("auditorId", auditorId);
        json.put("needChangeInfo", needChangeInfo);
        String url = baseurl + SdkConsts.ENTERPRISE_URL_CREATE_AND_AUTH_AUDIT_PASS;
        String result = SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
        return result;
    }

    /**
     * Posts the user id to CREATE_AND_AUTH_GETLIST. Only a blank id is rejected.
     */
    public static String getActiveEnter(String userId){
        JsonResponse jsonStr = new JsonResponse();
        if (StringUtils.isBlank(userId)) {
            jsonStr.failed("用户ID不能为空");
            return SDKUtils.gson.toJson(jsonStr);
        }
        Map<String,Object> json = new HashMap<String,Object>();
        json.put("userId", userId);
        String url = baseurl + SdkConsts.ENTERPRISE_URL_CREATE_AND_AUTH_GETLIST;
        String result = SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
        return result;
    }

	/**
	 * Like getEnterAuthInfo, it accepts either id, but it also requires a type.
	 */
	public static String getEnterAuthNumber(String enterId, String tenantId, String type){
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(enterId) && StringUtils.isBlank(tenantId)) {
			jsonStr.failed("企业ID和租户ID不可同时为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		if (StringUtils.isBlank(type)) {
			jsonStr.failed("企业认证类型不可为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		Map<String,Object> json = new HashMap<String,Object>();
		// Only the non-blank ids are added. For example, enterId "e1" with tenantId "" produces
		// {"enterId": "e1", "type": ...}, with no tenantId key.
		if (StringUtils.isNotBlank(enterId)) {
			json.put("enterId", enterId);
		}
		if (StringUtils.isNotBlank(tenantId)) {
			json.put("tenantId", tenantId);
		}
		json.put("type", type);
		String url = baseurl + SdkConsts.ENTERPRISE_URL_AUTH_NUMBER;
		String result = SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
		return result;
	}

	/**
	 * Has the same id handling as getEnterAuthNumber, but uses the user-auth-number endpoint and
	 * its own message for a blank type.
	 */
	public static String getEnterUserAuthNumber(String enterId, String tenantId, String type){
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(enterId) && StringUtils.isBlank(tenantId)) {
			jsonStr.failed("企业ID和租户ID不可同时为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		if (StringUtils.isBlank(type)) {
			jsonStr.failed("用户实名认证类型不可为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		Map<String,Object> json = new HashMap<String,Object>();
		if (StringUtils.isNotBlank(enterId)) {
			json.put("enterId", enterId);
		}
		if (StringUtils.isNotBlank(tenantId)) {
			json.put("tenantId", tenantId);
		}
		json.put("type", type);
		String url = baseurl + SdkConsts.ENTERPRISE_URL_USER_AUTH_NUMBER;
		String result = SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
		return result;
	}
	
	/**
	 * Applies the same blank and Chinese-character checks as getMemberEnListByUid, but posts the
	 * id in a JSON body instead of the path.
	 */
	public static String getNoCheckTenantNum(String userId){
		JsonResponse jsonStr = new JsonResponse();
		if (StringUtils.isBlank(userId)) {
			jsonStr.failed("用户ID不能为空");
			return SDKUtils.gson.toJson(jsonStr);
		}
		if (Validate.isExistChinese(userId)) {
            jsonStr.failed("用户ID格式不正确");
            return SDKUtils.gson.toJson(jsonStr);
        }
		Map<String,Object> json = new HashMap<String,Object>();
		json.put("userId", userId);
		String url = baseurl + SdkConsts.ENTERPRISE_URL_GET_NOCHECK_TENANT_NUM;
		String result =  SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));
		return result;
	}

	/**
	 * Performs no local validation. All four values, including nulls, are put into the map and
	 * posted as they are.
	 */
	public static String getEnterpriseDsList(Integer dsInt,String name,Integer pageNum,Integer pageSize) {
		Map<String,Object> json = new HashMap<String,Object>();
		json.put("ds", dsInt);
		json.put("name", name);
		json.put("pageNum", pageNum);
		json.put("pageSize", pageSize);

		String url = baseurl + SdkConsts.ENTERPRISE_URL_CUSTOMER_GETLIST;

		String result = SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));

		return result;
	}

	public static String getEnterpriseDsDetail(String id) {

		// id is appended to the path without a check or URL-encoding. A null id becomes the text
		// "null" through string concatenation.
		String url = baseurl + SdkConsts.ENTERPRISE_URL_CUSTOMER_GETDETAIL + "/" + id;

		String result =  SignUtils.signAndGet(url);

		return result;
	}

	/**
	 * Performs no local validation. id, ds and msg are posted to the edit endpoint as given.
	 */
	public static String editEnterpriseDs(String id,Integer dsInt,String msg) {
		Map<String,Object> json = new HashMap<String,Object>();
		json.put("id", id);
		json.put("ds", dsInt);
		json.put("msg", msg);

		String url = baseurl + SdkConsts.ENTERPRISE_URL_CUSTOMER_EDITDS;
		String result = SignUtils.signAndPost(url, SDKUtils.gson.toJson(json));

		return result;
	}
}
