/*
 * Endpoint path suffixes, property keys and message keys shared by the SDK classes; each path is
 * appended to a base URL read from client properties, e.g. AppCenter joins "app.base.url" with
 * "/app/openResCallBack". Most fields are static but not final, so any code may reassign them, and
 * that changes the URL used by every later call.
 */
package com.galnovex.yht.ex.sdk;

public class SdkConsts {

	public static String USER_URL_GET_OAUTH_TOKEN = "/oauth/token";
	public static String USER_URL_DESTORY_ACCESS_TOKEN = "/oauth/destoryToken";

    public static final String PSSW_DILIMETER = "##@##";

    public static final String OAUTH_FILE_PATH_KEY = "oauth2file.path";
    public static String USER_URL_ADDUSER_WITH_CODE = "/user/adduserWichCode";
    public static String USER_URL_ISUSEREXIST_USER = "/user/isuserexist";
    public static String USER_URL_ADD_USERS = "/user/users";
    public static String USER_URL_ADD_THIRDPART = "/external/user/addThirdPartUser";
    public static String ENTERPRISE_URL_BIND_APP = "/external/bindEnterApp";
    public static String ENTERPRISE_URL_SEARCH_USER = "/external/searchAllEnterpriseUser";
    public static String ENTERPRISE_URL_GET_USER = "/external/getEnterpriseUserByUserId";

    /**
     * Used by EnterpriseCenter together with the enterprise base URL, as are the three
     * ENTERPRISE_URL_GETENTER paths below.
     */
    public static String ENTERPRISE_URL_ENTER_AUTH_INFO_SAVE = "/auth/saveauthinfo";
    
    /**
     * These four paths are used by AppCenter and joined with the "app.base.url" property value.
     */
    public static String USER_URL_CHECK_ACTIVE_CODE = "/app/isValidateActiveCode";
    public static String USER_URL_OPEN_RES = "/app/openResCallBack";
    public static String APP_AUTH_CREATE = "/sys/create";
    public static String APP_LIST_ENTERPRISE_SYSTEM = "/app/listSystem";

    public static String USER_URL_FINDPWD_BY_PHONE_SENT = "/user/sendcode";
    public static String USER_URL_FINDPWD_BY_PHONE_VALIDATE = "/user/validatecode";
    
    public static String ENTERPRISE_URL_GETENTER_BY_NAME = "/getEnterByName";
    
    public static String ENTERPRISE_URL_GETENTER_BY_ID = "/external/getEnterById";
    public static String ENTERPRISE_URL_GETENTER_BY_ENTER_ACCOUNT_ID = "/external/getEnterByEnterpriseAccountId";

    public static String LOCALE_REST_USER_USERIDEMPTY = "rest.user.useridempty";
    public static String LOCALE_REST_PHONE_OR_MAIL = "rest.user.phonemail";
    public static String LOCALE_REST_USER_PARAMETEREMPTY = "rest.user.parameterempty";
}
