package com.galnovex.yht.sdk;
import com.galnovex.yht.sdkutils.CryptAES;
import com.galnovex.yht.sdkutils.EncryptUtil;
import com.galnovex.yht.sdkutils.JsonResponse;
import com.galnovex.yht.sdkutils.MultiLangUtil;
import com.galnovex.yht.sdkutils.SdkConsts;
import com.galnovex.yht.sdkutils.StringUtils;
import com.galnovex.yht.sdkutils.YhtClientPropertyUtil;
import com.galnovex.yht.sdkutils.sign.SignUtils;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UserCenter {
    // 请求地址
    private static String baseurl = YhtClientPropertyUtil.getPropertyByKey("yht.user.base.url");
    private static String casurl = YhtClientPropertyUtil.getPropertyByKey("cas.url");
    // 系统ID
    private static String defaultSysId = YhtClientPropertyUtil.getPropertyByKey("sysid");
    // 秘钥
    private static String secretKey = YhtClientPropertyUtil.getPropertyByKey("secretKey");

    private static String apicode;

    /**
     * 查询用户信息
     *
     * @param filter
     * @return
     */
    public static String searchUserByFilter(String filter) {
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

        if (StringUtils.isNotBlank(sysid)) {
            json.put("sysid", sysid);
        }
        if (StringUtils.isNotBlank(secretKey)) {
            json.put("secretKey", EncryptUtil.encodePasswordByMD5(secretKey));
        }
        json.put("isGalnovex", isGalnovex);
        json.put("isContactNotNull", isContactNotNull);
        json.put("isLimitEmailLength", isLimitEmailLength);
        url = baseurl + url + "?isAes=true";
        String resultUserInfo = SignUtils.signAndPost(url, SDKUtils.getJsonStr(json));
        return decryptPageUsers(resultUserInfo, sysid, secretKey);
    }

    /**
     * 通过systemid查询用户
     */
    public static String searchUserBySystemId(String systemid) {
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

        url = baseurl + url + getUrlEncodeValue(systemid) + "/";
        if (StringUtils.isNotBlank(pageSize)) {
            url += "?ps=" + pageSize;
        } else {
            url += "?ps=" + 20;
        }
        if (StringUtils.isNotBlank(pageNumber)) {
            url += "&pn=" + pageNumber;
        }
        if (StringUtils.isNotBlank(sortType)) {
            url += "&sortType=" + sortType;
        }
        if (StringUtils.isNotBlank(filter)) {
            url += "&filter=" + filter;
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
            url = baseurl + url + "?startTime=" + startTime + "&endTime=" + endTime;
            if (StringUtils.isNotEmpty(systemid)) {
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
                url += "&sortType=" + sortType;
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
        if (null != pks && pks.length > 0) {
            String url = SdkConsts.USER_URL_GET_BY_PKS;
            url = baseurl + url + "?isAes=true";
            String PksJsonStr = "";
            if (!StringUtils.isEmpty(sysid) && !StringUtils.isEmpty(secretKey)) {
                PksJsonStr = getPksJsonStr(pks, sysid,
                        EncryptUtil.encodePasswordByMD5(secretKey));
            } else {
                PksJsonStr = getPksJsonStr(pks, defaultSysId, "");
            }
            String resultUserInfo = SignUtils.signAndPost(url, PksJsonStr);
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
        return getPksJsonStr(pks, "", "");
    }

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
        if (StringUtils.isNotBlank(sortType)) {
            params.put("sortType", sortType);
        }
        params.put("secretKey", secretKey);
        return SDKUtils.getJsonStr(params);
    }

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
            if (!StringUtils.isEmpty(sysid) && !StringUtils.isEmpty(secretKey)) {
                PksJsonStr = getCodesJsonStr(codes, sysid,
                        EncryptUtil.encodePasswordByMD5(secretKey));
            } else {
                PksJsonStr = getCodesJsonStr(codes, defaultSysId, "");
            }
            String resultUserInfo = SignUtils.signAndPost(url, PksJsonStr);
            return decryptUsersContact(resultUserInfo, sysid, secretKey);
        } else {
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
        if (null != pks && pks.length > 0) {
            String userUrl = SdkConsts.USER_URL_USERSPAGE;
            userUrl = baseurl + userUrl;
            if (StringUtils.isNotBlank(ps)) {
                userUrl += "?ps=" + ps;
            } else {
                userUrl += "?ps=" + 20;
            }
            if (StringUtils.isNotBlank(pn)) {
                userUrl += "&pn=" + pn;
            }
            if (StringUtils.isNotBlank(sortType)) {
                userUrl += "&sortType=" + sortType;
            }
            if (StringUtils.isNotBlank(userName)) {
                String n = userName;
                try {
                    n = URLEncoder.encode(userName, "UTF-8");
                } catch (UnsupportedEncodingException e) {

                }
                userUrl += "&userName=" + n;
            }
            if (StringUtils.isNotBlank(isIn)) {
                userUrl += "&in=" + isIn;
            }
            userUrl += "&isAes=true";
            String PksJsonStr = "";
            if (!StringUtils.isEmpty(sysid) && !StringUtils.isEmpty(secretKey)) {
                PksJsonStr = getPksJsonStr(pks, sysid,
                        EncryptUtil.encodePasswordByMD5(secretKey));
            } else {
                PksJsonStr = getPksJsonStr(pks, "", "");
            }
            String resultUserInfo = SignUtils.signAndPost(userUrl, PksJsonStr);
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
        if (!StringUtils.isBlank(userPlainPassword) && !StringUtils.isBlank(userName)) {
            String md5Password = SDKUtils.encodeUsingMD5(userPlainPassword);
            String shaPassword = SDKUtils.encodeUsingSHA(userPlainPassword);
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
        return verifyUserUsingEncodePwd(userName, md5Password, shaPassword, sysId, null, null, null);
    }

    public static String verifyUserUsingEncodePwd(String userName, String md5Password, String shaPassword, String sysId,
                                                  String tid) {
        return verifyUserUsingEncodePwd(userName, md5Password, shaPassword, sysId, defaultSysId, secretKey, tid);
    }

    public static String verifyUserUsingEncodePwd(String userName, String md5Password, String shaPassword, String sysId, String secretKeyId, String secretKey) {
        return verifyUserUsingEncodePwd(userName, md5Password, shaPassword, sysId, secretKeyId, secretKey, null);
    }


    public static String verifyUserUsingEncodePwd(String userName, String md5Password, String shaPassword, String sysId, String secretKeyId, String secretKey, String tid) {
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
        try {
            String url = casurl + SdkConsts.USER_URL_VERIFY;
            Map<String, Object> params = new HashMap<>();
            params.put("userName", userName);
            if (StringUtils.isNotBlank(md5Password)) {
                params.put("md5Password", md5Password);
            }
            if (StringUtils.isNotBlank(shaPassword)) {
                params.put("shaPassword", shaPassword);
            }
            params.put("norsa", "norsa");
            if (StringUtils.isBlank(sysId)) {
                sysId = defaultSysId;
            }
            params.put("sysId", sysId);
            if (StringUtils.isNotBlank(tid)) {
                params.put("tid", tid);
            }
            params.put("secretKeyId", secretKeyId);
            if (StringUtils.isNotBlank(secretKey)) {
                params.put("secretKey", EncryptUtil.encodePasswordByMD5(secretKey));
            }
            getOauthProperties("client_id");
            if (sAes) {
                // 以appId前16位为密钥加密明码
                String appId = YhtClientPropertyUtil.getInAuthFile("appId");
                if (StringUtils.isNotBlank(appId) && appId.length() > 16) {
                    String key16ByteStr = appId.substring(0, 16);
                    params.put("tokenInfo",
                            CryptAES.AES_Encrypt(key16ByteStr, userPlainPassword));
                }
            }
            String result = SignUtils.signAndPost(url, SDKUtils.getJsonStr(params));
            result = decryptUserContact(result, defaultSysId, secretKey);
            return result;
        } catch (Exception e) {
            return getExceptionRetult(e);
        }
    }

    public static String verifyHSYUser(String tenantCode, String name, String psw) {
        return verifyHSYUserWithEncodePsw(tenantCode, name, SDKUtils.encodeUsingMD5(psw),
                SDKUtils.encodeUsingSHA(psw));
    }

    public static String verifyHSYUserWithEncodePsw(String tenantCode, String name, String md5Password, String shaPassword) {
        try {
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
        Map<String, Object> params = new HashMap<>();
        params.put("flag", 0);
        params.put("status", 0);
        return SDKUtils.getJsonStr(params);
    }

    /**
     * 方法描述：发送手机验证码
     *
     * @param userId 用户主键
     * @return json 字符串
     */
    public static String senPhoneMessage(String userId) {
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
        return sendValidateCode(userId, type, null, apicode);
    }

    public static String sendValidateCodeWithTs(String userid, String ts) {
        return sendValidateCode(userid, "mobile", ts, apicode);
    }

    private static String sendValidateCode(String userId, String type, String ts, String apicode) {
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
        return validateCode("mobile", userId, message, null);
    }

    public static String validateEmailMessage(String userId, String message) {
        return validateCode("email", userId, message, null);
    }

}
