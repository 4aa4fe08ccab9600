package com.galnovex.yht.sdk;
import com.galnovex.yht.sdkutils.JsonResponse;
import com.galnovex.yht.sdkutils.SdkConsts;
import com.galnovex.yht.sdkutils.StringUtils;
import com.galnovex.yht.sdkutils.YhtClientPropertyUtil;
import com.galnovex.yht.sdkutils.sign.SignUtils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static client for the user-center and CAS endpoints. Every method returns the raw response
 * string, or a locally built JsonResponse failure when a parameter check fails. Some methods
 * return null instead, so callers must handle both forms.
 */
public class UserCenter {

    /**
     * These values are read once when the class loads. A changed property file is not picked up
     * until the class is reloaded.
     */
    private static String baseurl = YhtClientPropertyUtil.getPropertyByKey("yht.user.base.url");
    private static String casurl = YhtClientPropertyUtil.getPropertyByKey("cas.url");
    /**
     * Sent as sysId by loginOrRegister, syncNcUsers, cancelUserAccount and setUserCurrentTenant.
     * Only cancelUserAccount refuses to send when it is blank.
     */
    private static String defaultSysId;

    static {
        defaultSysId = YhtClientPropertyUtil.getPropertyByKey("sysid");
    }

    public static String saveLoginPage(String content){
        JsonResponse json = new JsonResponse();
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
        params.put("timeout",timeout);
        return SignUtils.signAndPost(url, params);
    }

    public static String bindKeyUser(String userId,String sysId,String apikey,String secretkey){
        // sysId is not checked and may be null, but userId, apikey and secretkey must be
        // non-empty.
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
        // Only userJson is required. userId is sent even when it is null.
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
        // isBlank also rejects whitespace-only input, which the isEmpty checks used elsewhere
        // accept.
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
        // The id is appended directly to the path, so a null id produces a path ending in "null".
        // The same pattern is used by the other delete methods and getCountrycode.
        String url = baseurl + SdkConsts.USER_URL_DEL_THIRD_TENANT_MANAGER + id;
        return SignUtils.signAndGet(url);
    }

    public static String deleteThirdTenantManagerByThirdId(Long id){
        String url = baseurl + SdkConsts.USER_URL_DEL_THIRD_TENANT_RELATION_BYTHIRDID + id;
        return SignUtils.signAndGet(url);
    }

    public static String findThirdTenantManagerByEmailOrMobile(String email,String phone){
        Map<String, String> params = new HashMap<>(1);
        params.put("email",email);
        params.put("phone",phone);
        String url = baseurl + SdkConsts.USER_URL_FIND_THIRD_TENANT_MANAGER_BYEMAIL_OR_MOBILE;
        return SignUtils.signAndPost(url, params);
    }

    public static String saveThirdTenantRelation(String userJson){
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
        if(null == thirdId){
            JsonResponse json = new JsonResponse();
            json.failed("参数不能为空");
            return SDKUtils.gson.toJson(json);
        }
        String url = baseurl + SdkConsts.USER_URL_FIND_THIRD_TENANT_RELATION_BYTHIRDID;
        Map<String, String> params = new HashMap<>(1);
        // This runs only after the null check above, so thirdId is always a real number here.
        params.put("thirdId",thirdId+"");
        return SignUtils.signAndPost(url, params);
    }

    public static String deleteThirdTenantRelationByThirdId(Long id){
        String url = baseurl + SdkConsts.USER_URL_DELETE_THIRD_TENANT_RELATION_BYTHIRDID + id;
        return SignUtils.signAndGet(url);
    }

    public static String listAllThirdUser(int pageNum,int pageSize,String keyword,Integer authid,String userId){
        String url = baseurl + SdkConsts.USER_URL_LIST_ALL_THIRDUSER;
        Map<String, String> params = new HashMap<>(4);
        // The page values are sent as decimal text, for example pageNum 2 becomes "2". They are
        // not range-checked here.
        params.put("pageNum", pageNum+"");
        params.put("pageSize", pageSize+"");
        params.put("keyword", keyword);
        // A null authid becomes the literal "null" because of the string concatenation. The same
        // happens to a null userId below.
        params.put("authid", authid+"");
        params.put("userId", userId+"");
        return SignUtils.signAndPost(url, params);
    }

    public static String findThirdUserById(Long id){
        String url = baseurl + SdkConsts.USER_URL_FIND_THIRDUSER_BYID;
        Map<String, String> params = new HashMap<>(1);
        // Unlike findThirdTenantRelationByThirdId, there is no null check here, so a null id is
        // sent as "null".
        params.put("id", id+"");
        return SignUtils.signAndPost(url, params);
    }

    public static String findThirdTenantManagerByThirdId(Long thirdId){
        String url = baseurl + SdkConsts.USER_URL_FIND_THIRDTENANT_MANAGER_BYTHIRDID;
        Map<String, String> params = new HashMap<>(1);
        params.put("thirdId", thirdId+"");
        return SignUtils.signAndPost(url, params);
    }

    public static String deleteThirdUser(Long id){
        String url = baseurl + SdkConsts.USER_URL_DELETE_THIRDUSER + id;
        return SignUtils.signAndGet(url);
    }

    public static String sendUserIdAndSecret(String userId,String secret){
        // This sends to the CAS base URL rather than the user base URL.
        String url = casurl + SdkConsts.URL_SEND_USERID_SECRET;
        Map<String, String> params = new HashMap<>(2);
        params.put("userId", userId);
        params.put("secret", secret);
        return SignUtils.signAndPost(url, params);
    }

    /**
     * This is the same as the two-argument form but also sends loginType.
     */
    public static String sendUserIdAndSecret(String userId,String secret,String loginType){
        String url = casurl + SdkConsts.URL_SEND_USERID_SECRET;
        Map<String, String> params = new HashMap<>(3);
        params.put("userId", userId);
        params.put("secret", secret);
        params.put("loginType", loginType);
        return SignUtils.signAndPost(url, params);
    }

    /**
     * 查询人员是否存在。
     */
    public static String selectVerifyUserList(List<String> userIds) {
        JsonResponse json = new JsonResponse();

        // A null list and an empty list both fail locally without any request being made.
        if(userIds == null || userIds.isEmpty()){
            json.failed("userIds not empty");
            return SDKUtils.gson.toJson(json);
        }
        String url = baseurl + SdkConsts.USER_URL_SELECT_VERIFY_USERLIST;
        Map<String, String> params = new HashMap<>(1);
        // The list is sent as one JSON array string under a single key. For example, ids a and b
        // become ["a","b"].
        params.put("userIds",SDKUtils.gson.toJson(userIds));
        return SignUtils.signAndPost(url, params);
    }

    public static String loginOrRegister(String contact, String validateCode, int type){
        String url = casurl + SdkConsts.URL_LOGIN_OR_REGISTER;
        Map<String, String> params = new HashMap<>();
        // only 0 and 1 are accepted; anything else falls back to 0
        if (type != 0 && type != 1) {
            // The argument is overwritten here, so the value sent is always "0" or "1". For
            // example, a type of 5 is sent as "0".
            type = 0;
        }
        String typeStr = type + "";
        params.put("contact", contact);
        params.put("validateCode", validateCode);
        params.put("type", typeStr);
        params.put("sysId", defaultSysId);
        params.put("clientId", getOauthProperties("client_id"));
        // This call posts the parameters as one JSON string rather than as a form map. The
        // clientId comes from getOauthProperties("client_id").
        return SignUtils.signAndPost(url, SDKUtils.gson.toJson(params));
    }

    public static String genLoginTokenByThridToken(String clientId, String token){
        // The path is fixed here rather than taken from SdkConsts. The body is sent as a JSON
        // string.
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
        // pageSize and pageNum are only sent when they are positive. A null, zero or negative
        // value leaves the key out, so the server default applies.
        if (pageSize != null && pageSize > 0) {
            params.put("pageSize", pageSize.toString());
        }
        if (pageNumber != null && pageNumber > 0) {
            params.put("pageNum", pageNumber.toString());
        }
        String url=baseurl + "/honour/app/list";
        // Every "/rest" in the whole URL is removed, including any inside baseurl. For example, a
        // base ending in "/rest" becomes the bare host path plus "/honour/app/list". This endpoint
        // is therefore reached outside the rest prefix that the other calls use.
        String result=SignUtils.signAndPost(url.replace("/rest",""), params);
        return result;
    }

    public static String getTsignStatusAndAccountId(String userId){
        JsonResponse jsonStr = new JsonResponse();
        if (StringUtils.isBlank(userId)) {
            jsonStr.failed("userId不能为空");
            return SDKUtils.gson.toJson(jsonStr);
        }
        // The body is sent as a JSON string, for example {"userId":"u1"}.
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
        // The key is checked before the code, so when both are blank only the key failure applies.
        if (StringUtils.isBlank(key)) {
            jsonStr.failed("时间戳不能为空");
            // On blank input this method returns null rather than a JSON failure. The failure
            // message stays local.
            return null;
        }
        if (StringUtils.isBlank(code)) {
            jsonStr.failed("验证码不能为空");
            return null;
        }
        Map<String, Object> json = new HashMap<>();
        json.put("key", key);
        json.put("code", code);

        // The key and code go into the query string as given. The json map above is never sent.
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
        if (StringUtils.isBlank(content)) {
            jsonStr.failed("参数不能为空");
            // On blank input this returns null instead of a JSON failure.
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
        // Both ncId and tenantCode must be non-blank, otherwise the method returns null.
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
        // On a null id this returns null. Otherwise the id is sent as its decimal text.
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
        if (StringUtils.isBlank(tenantId)) {
            jsonStr.failed("参数不能为空");
            return null;
        }
        Map<String, String> params = new HashMap<>(1);
        params.put("tenantId", tenantId);
        String url = baseurl  + SdkConsts.REF_URL_GETCOMMONREFDATA;
        // The single tenantId is wrapped into a JSON string body.
        return SignUtils.signAndPost(url, SDKUtils.gson.toJson(params));
    }

    /**
     * 分页获取用户登录日志
     */
    public static String simpleListLoginLog(String userId,String pageNumber,String pageSize){
        JsonResponse jsonStr = new JsonResponse();
        // Only userId is checked. A null pageNumber or pageSize is put into the map as null.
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
        // When maId is empty, a plain message is returned instead of JSON, so callers cannot parse
        // every result the same way.
        if (StringUtils.isEmpty(maId)) {
            return "MaId 没有指定";
        }

        String url = baseurl + SdkConsts.USER_URL_SYNC_NC_USER;
        Map<String, Object> json = new HashMap<>();
        json.put("maId", maId);
        json.put("ncVersion", ncVersion);
        json.put("sysId", defaultSysId);
        // ncUserJsons is already a JSON string and is nested as a string value, not as an object.
        json.put("ncUsers", ncUserJsons);
        return SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
    }

    
    /**
     * 通过云用户凭证和租户Code，获取NC用户凭证
     */
    public static String getNcUserId(String yhtUserId, String tenantCode) {
    	JsonResponse jsonStr = new JsonResponse();
        // Both values must be non-blank, otherwise the method returns null.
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

        // A null or empty list fails locally. Otherwise the ids are sent as one JSON array string.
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
        // A failure here is returned as JSON, unlike the null returned by getYhtUserId.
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
        // The locale becomes the last path segment of the URL.
        if (StringUtils.isBlank(locale)) {
            jsonStr.failed("参数不能为空");
            return SDKUtils.gson.toJson(jsonStr);
        }
        String url = baseurl + SdkConsts.USER_URL_GETCOUNTRY_CODE + locale;
        return SignUtils.signAndGet(url);
    }

    /**
     * 注销
     */
    public static String cancelUserAccount(String userId, String accessToken, String code) {
        JsonResponse jsonStr = new JsonResponse();
        // The checks run in this order, so only the first blank value is reported. The request is
        // only sent once all four values, including the configured sysId, are non-blank.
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
        if (StringUtils.isBlank(token)) {
            jsonStr.failed("token is empty");
            return SDKUtils.gson.toJson(jsonStr);
        }
        // tenantMap is serialized to JSON under tenantInfo and posted to the CAS URL.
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
