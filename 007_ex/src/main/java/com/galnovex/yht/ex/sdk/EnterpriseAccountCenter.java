/*
 * Signed calls to a tenant service whose base address is the "yht.tenant.base.url" property. Every
 * argument is concatenated into the URL path or query string as given, without URL encoding, and
 * SignUtils performs the signed GET or POST and returns the raw response text. No method validates
 * its input, so blank or null ids are sent as they are.
 */
package com.galnovex.yht.ex.sdk;

import com.galnovex.yht.sdkutils.StringUtils;
import com.galnovex.yht.sdkutils.YhtClientPropertyUtil;
import com.galnovex.yht.sdkutils.sign.SignUtils;

import java.util.List;

import net.sf.json.JSONObject;

public class EnterpriseAccountCenter {
	
	private static String baseurl = YhtClientPropertyUtil.getPropertyByKey("yht.tenant.base.url");
	
	/**
	 * tenantId is always in the query, while the optional filters are appended only when
	 * non-blank, in the fixed order searchcode, ps, pn, sortType; e.g. tenantId "t1" with pn "2"
	 * gives "/openapi/searchpage?tenantId=t1&pn=2".
	 */
	public static String searchUserList(String tenantId,String ps,String pn,String searchcode,String sortType){
		String url = baseurl + "/openapi/searchpage?tenantId="+tenantId;
		if(StringUtils.isNotBlank(searchcode)){
			url = url+"&searchcode="+searchcode;
		}
		if(StringUtils.isNotBlank(ps)){
			url = url+"&ps="+ps;
		}
		if(StringUtils.isNotBlank(pn)){
			url = url+"&pn="+pn;
		}
		if(StringUtils.isNotBlank(sortType)){
			url = url  +"&sortType="+sortType;
		}
	    return SignUtils.signAndGet(url);
	}
	
	public static String getAdminByEnterpriseAccountId(String tenantId){
		
		String url = baseurl + "/openapi/tenantadmin?tenantId="+tenantId;
		return SignUtils.signAndGet(url);
	}
	
	public static String getEnterpriseAccountById(String tenantId){
		
		String url = baseurl + "/openapi/id/"+tenantId;
		return SignUtils.signAndGet(url);
	}
	
	/**
	 * 获取用户可登的空间列表
	 * @param userId
	 * @param systemCode
	 * @return
	 */
	public static String getCanLoginEnterpriseAccounts(String userId, String systemCode){
		
		String url = baseurl + "/openapi/canlogintenants/"+userId+"/"+systemCode;
		return SignUtils.signAndGet(url);
	}

	/**
	 * 判断用户是否为管理员
	 * @param tenantId
	 * @param userCode
	 * @return
	 */
	public static String isAdmin(String tenantId,String userCode){
		// The separator before userCode depends on whether tenantId was added: tenantId blank and
		// userCode "u" gives "?userCode=u", both present gives "?tenantId=t&userCode=u", both
		// blank sends no query.
		String url = baseurl + "/tenantrest/isadmin2";
		if(StringUtils.isNotBlank(tenantId)){
			url = url+"?tenantId="+tenantId;
		}
		if(StringUtils.isNotBlank(userCode)){
			url = url+(url.contains("?") ? "&" : "?")+"userCode="+userCode;
		}
		return SignUtils.signAndGet(url);
	}
	/**
	 * 获得企业空间内的用户信息
	 * @param tenantId
	 * @param userIds
	 * @return
	 */
	public static String getUsersByUserIds(String tenantId, List<String> userIds){
		// Posts a JSON body with tenantId and the userIds list as an array, rather than putting
		// them in the URL.
		String url = baseurl+"/openapi/getTenantUsers";
		JSONObject reqJson = new JSONObject();
		reqJson.put("tenantId", tenantId);
		reqJson.put("userIds", userIds);
		return SignUtils.signAndPost(url,reqJson.toString());
	}
	
	/**
	 * 通过登录用户名获取用户的空间列表
	 * @param loginName
	 * @return
	 */
	public static String getEnterpriseAccountsByLoginName(String loginName){
		// A blank login name sends the request with no query string at all.
		String url = baseurl+"/openapi/getTenantByLoginname";
		if(StringUtils.isNotBlank(loginName)){
			url = url+"?loginName="+loginName;
		}
		return SignUtils.signAndGet(url);
	}
}
