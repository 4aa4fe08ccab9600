/*
 * Holds the string constants a client of a remote user service needs: relative REST paths grouped
 * by area (users, tags, profiles, OAuth tokens, app authorization, NC users, user groups,
 * enterprises, third-party login, customers, face login), dot-separated message keys for
 * validation errors, fixed error codes, a login-type enum and a few formatting values. No logic
 * runs here; every member is a static field or a nested enum, so callers read values straight off
 * the class and no call order matters. The paths carry no scheme or host, so each one only becomes
 * a usable address once joined to a base address elsewhere. Most fields are non-final statics,
 * which Java reads at run time, while the few final String fields are compile-time constants
 * copied into each caller when that caller is compiled.
 */
package com.galnovex.yht.sdkutils;

/**
 * Only static members exist, so the class acts purely as a namespace; an instance made through the
 * implicit constructor would hold nothing the static fields do not.
 */
public class SdkConsts {

    /**
     * Holds the exact same string as USER_URL_ADD_USER, so the path alone cannot tell a fetch from
     * a create; whatever separates the two requests must come from something other than this
     * string.
     */
    public static String USER_URL_GET = "/user/user";//getUser,getBySource
    /**
     * Ends in a slash although its inputs are query keys, so appending "?sourceId=1" gives
     * /user/ismobile/?sourceId=1, while text appended without a '?' becomes an extra path segment
     * instead.
     */
    public static String USER_URL_IS_MOBILE = "/user/ismobile/";//?sourceId=&mobile=&userId=
    public static String USER_URL_CODE_EXIST = "/user/isusercodeexist/";//?sourceId=&usencode=&userId=
    /**
     * Not the same resource as USER_URL_CODE_EXIST under another method: the path itself differs
     * (/user/newisusercodeexist) and has no trailing slash, so no query template applies to it.
     */
    public static String USER_URL_CODE_EXIST_POST = "/user/newisusercodeexist"; //获取 usercode 是否被占用
    public static String USER_URL_GET_BY_LOGINNAMEWITHSYSID_POST = "/user/loginnamewithsysid";    //根据loginName从oauth_users中查询用户信息

    /**
     * Because this string and USER_URL_GET are separate fields with equal text, editing one leaves
     * the other unchanged; both need the same edit if the shared path ever moves.
     */
    public static String USER_URL_ADD_USER = "/user/user";// addUsers,addUser,addSsoUser,addUserSource 均使用统一的入口
    //针对云采购端注册的单独接口，不做为默认接口
    public static String USER_URL_ADD_CLOUDUSER = "/user/clouduser";
    /**
     * Differs from USER_URL_ADD_USER by one final 's' (/user/users versus /user/user), so swapping
     * the two constants still yields a valid-looking path that points at the other endpoint.
     */
    public static String USER_URL_ADD_USERS = "/user/users";//addUsers,addUser,addSsoUser,addUserSource 均使用统一的入口
    public static String USER_URL_UPDATE_CONTACTS = "/user/batchUpdateContacts";//批量更新用户信息
    public static String USER_URL_ADD_USERS_SIMPLE = "/user/simpleusers";// addUsersSimple,不将用户source与用户做关联,包括登录账号
    public static String USER_URL_ADD_USERS_QUICK = "/user/quickAddUsers";//快速注册用户  只注册到用户中心。不与订阅关系做绑定
    public static String USER_URL_ADD_APPUSERS = "/user/appusers";//addAppUsers,为用户增加在APP中的激活信息，关联订阅与用户，如果提供，还关联SOURCEID<br/><br/>如业务系统未激活用户，可使用API取消

    /**
     * The trailing slash lets an identifier be concatenated directly, e.g. "abc" gives
     * /user/update/abc with no separator added by the caller.
     */
    public static String USER_URL_UPDATE = "/user/update/"; //update

    public static String USER_URL_GET_BY_PKS = "/user/getusersbypks";//?pks=
    public static String USER_URL_GET_BY_CODES = "/user/getusersbycodes";//?systemid=&usercodes=
    public static String USER_URL_GET_BY_CODE = "/user/code/";//?systemid=&usercode=
    /**
     * The singular and plural contact lookups differ only by a trailing 's'; only the singular
     * documents its query keys, and neither ends in a slash.
     */
    public static String USER_URL_GET_BY_CONTACT = "/user/contact";//?systemid=&contact=
    public static String USER_URL_GET_BY_CONTACTS = "/user/contacts";
    /**
     * Not interchangeable with USER_URL_GET_BY_CODE: the path segment differs (usercode versus
     * code) and the documented key differs too, sourceId here against systemid there.
     */
    public static String USER_URL_GET_BY_USERCODE = "/user/usercode/";//?sourceId=&usercode=
    public static String USER_URL_GET_BY_SYSTEMID = "/user/systemid/";//?loginName=
    public static String USER_URL_GET_BY_REGISTERTIME = "/user/registertime";
    /**
     * Sits under /v1/ rather than /user/, like the other validate, logout, CA, uKey and sign
     * paths, so the full path written here must be kept as is when joined to a base.
     */
    public static String USER_URL_VERIFY = "/v1/validateuser";
    public static String USER_URL_HSY_VERIFY = "/v1/validatehsyuser";

    public static String USER_URL_BACKEND_LOGOUT = "/v1/logout/backend";

    /**
     * URL paths are case-sensitive, and this string (/user/validatecode) differs from
     * USER_URL_GET_VALIDATECODE (/user/validateCode) only in one capital letter, so the two
     * constants reach different endpoints.
     */
    public static String USER_URL_FINDP_WORD_BY_PHONE_VALIDATE = "/user/validatecode";
    public static String USER_URL_FINDP_WORD_BY_PHONE_SENT = "/user/sendcode";

    public static String USER_URL_SEARCH_BY_NAME = "/user/searchbyname";//?sourceId=&name=
    public static String USER_URL_SEARCH_BY_NAME_POST = "/user/searchusersbyname";

    public static String USER_URL_SEARCH_BY_FILTER = "/user/searchusersbyfilter";

    public static String USER_URL_INVITEUSER = "/user/inviteuser";//?beInviteduserId=&inviteuserId=

    public static String USER_URL_TAG_GET_TAGS = "/tag/gettags";//?assigneduserid=&assignedid=
    public static String USER_URL_TAG_EXIST = "/tag/istagexist";//?assignedType=&entityId=&userId=&tag=
    /**
     * Uses the same four query keys as USER_URL_TAG_EXIST and USER_URL_TAG_REMOVE, so one
     * parameter builder fits all three; USER_URL_TAG_MODIFY alone replaces tag with newtag and
     * oldtag.
     */
    public static String USER_URL_TAG_SET = "/tag/settag";//?assignedType=&entityId=&userId=&tag=

    public static String USER_URL_TAG_SET_TAGS_FOR_USER = "/tag/settagsforuser";  //@see TagsDTO
    /**
     * Both batch tag constants name the same DTO in their comments, so the body type does not tell
     * them apart; only the path does.
     */
    public static String USER_URL_TAG_SET_TAG_FOR_USERS = "/tag/settagforusers";  //@see TagsDTO

    public static String USER_URL_TAG_REMOVE = "/tag/deletetag";//?assignedType=&entityId=&userId=&tag=

    public static String USER_URL_TAG_MODIFY = "/tag/modifytag";//?assignedType=&entityId=&userId=&newtag=&oldtag=

    public static String USER_URL_TAG_GET_USERIDS = "/tag/getuserids";//?assignedType=&tag=

    public static String USER_URL_PROFILE_GET = "/profile/getprofile";//?assignedType=&entityId=&profileName=

    /**
     * Uses the get and remove profile keys plus a profile value, so a builder for
     * USER_URL_PROFILE_GET needs just one extra key to serve this path.
     */
    public static String USER_URL_PROFILE_SET = "/profile/setprofile";//?assignedType=&entityId=&profileName=&profile

    public static String USER_URL_PROFILE_REMOVE = "/profile/removeprofile";//?assignedType=&entityId=&profileName=

    public static String USER_URL_ISUSEREXIST_USER = "/user/isuserexist";//?sourceId=&loginName=&userId=
    public static String USER_URL_ISUSERSEXIST_USER = "/user/isusersexist";//根据多个loginName判断此用户是否存在，返回loginName和true/关系。

    /**
     * The query template here carries sample values (isAnyOne=true and a filled sourceId) where
     * its neighbours leave keys empty; they are illustration only, nothing in this class applies
     * them as defaults.
     */
    public static String USER_URL_ISTENANTUSEREXIST_USER = "/user/istenantuserexist";//?isAnyOne=true&sourceId=131&loginName=&tenantId=

    public static String USER_URL_SENDMSG_BYMOBILE = "/user/sendmsgbymobile";//根据系统编号和用户手机发动验证码短信。参数：systemId，mobile。返回：{success=true,msg=xxx} //sendCodeByMobile

    public static String USER_URL_SENDMSG_BYEMAIL = "/user/sendmsgbyemail";//根据系统编号和用户邮箱发送验证码邮件。参数：systemId，email。返回：{success=true,msg=xxx}

    public static String USER_URL_UPDATE_PROPERTIES = "/user/updateUserProperties";//更新用户的特定属性  @see UserPropertyUpdateParamDTO

    /**
     * Shares its parameter DTO with USER_URL_UPDATE_PROPERTIES, so the path is what tells a
     * single-property request from a multi-property one.
     */
    public static String USER_URL_UPDATE_MULTIPROPERTIES = "/user/updateUserMultiProperties";//更新用户的特定多个属性  @see UserPropertyUpdateParamDTO

    public static String USER_URL_MODIFY_PSW = "/user/modifypassword";//用户修改密码

    public static String USER_URL_UPLOAD_AVATOR = "/user/uploadAvator";//上传用户头像

    public static String USER_URL_MODIFY_CONTACT = "/user/modifyContact";//统一修改用户邮箱或手机号接口

    public static String USER_URL_GENERATE_OAUTH_TOKEN = "/user/generateOauthToken";//生成OAuth模式token

    public static String USER_URL_CHECK_GET_MODIFY_PSW_INFO = "/user/getUpdatePswInfo";//获得修改密码相关信息：密码要求、密码修改方式

    /**
     * Same final segment, generateOauthToken, as USER_URL_GENERATE_OAUTH_TOKEN but under /oauth/
     * instead of /user/, so the two constants reach different endpoints despite the shared name.
     */
    public static String USER_URL_GENERATE_ACCESS_TOKEN = "/oauth/generateOauthToken";//获取oAuthToken并存储

    public static String USER_URL_CHECK_OAUTH_TOKEN = "/user/checkOauthToken";//检查oAuthToken

    public static String USER_URL_CHECK_OAUTH_TOKEN_BYOTHER = "/oauth/checkOauthTokenByOther";//用于app系统互调检查oAuthToken

    /**
     * Mirrors USER_URL_CHECK_OAUTH_TOKEN with /oauth/ in place of /user/; both end in
     * checkOauthToken, so only the prefix separates them.
     */
    public static String USER_URL_CHECK_ACCESS_TOKEN = "/oauth/checkOauthToken";//检查AccessToken

    public static String USER_URL_GET_OAUTH_TOKEN = "/oauth/token";//提供对oauth/tonken接口的外部映射。

    public static String USER_URL_REFRESH_ACCESS_TOKEN = "/oauth/refreshAccessToken";//刷新AccessToken

    public static String USER_URL_DESTORY_ACCESS_TOKEN = "/oauth/destoryToken";//移除已登录的token

    public static String USER_URL_PROLONG_OAUTH_TOKEN = "/user/proLongOauthToken";//刷新token

    public static String USER_URL_GET_USER_BY_TOKEN = "/oauth/getUserByToken";//获取accesstoken，并置入缓存

    public static String USER_URL_GET_TEMP_TOKEN = "/oauth/getTempToken";//获取临时token

    /**
     * The set and get context paths differ only in the verb of the last segment, so the same key
     * sent to both addresses the same cached entry only if the server pairs them.
     */
    public static String USER_URL_SET_USER_CONTEXT = "/oauth/setUserContext";//往缓存中设置数据

    public static String USER_URL_GET_USER_CONTEXT = "/oauth/getUserContext";//往缓存中取数据

    /**
     * Both the constant name and the path spell OUATH; this is a distinct field from
     * USER_URL_GET_OAUTH_TOKEN, which holds /oauth/token.
     */
    public static String USER_URL_GET_OUATH_TOKEN = "/oauth/getOuathTokenByAccessToken";//从accesstoken获取oauthtoken

    public static String USER_URL_GET_ACCESS_TOKEN_SSO = "/oauth/getAccessTokenBySSOToken";//通过SSOtoken获取accessToken用于校验是否登录

    public static String USER_URL_GET_ACCESS_TOKEN_EXPIRE_TIME = "/oauth/getAccessTokenExpireTime";//获取AccessToken过期时间

    public static String USER_URL_GET_SSO_TOKEN = "/oauth/createSSOToken";//通过accesstoken生成ssotoken

    public static String USER_URL_SET_CURRENT_TENANT = "/oauth/setCurrentTenant";//设置token当前租户

    public static String USER_URL_INIT_P_WORD = "/user/resetPassword";//初始化密码处理(接收key=userid value=md5处理后的值)

    public static String USER_URL_BIND_MOBILE = "/user/bindMobile";//绑定手机

    public static String USER_URL_BIND_EMAIL = "/user/bindMail";//绑定邮箱

    public static String USER_URL_GET_CONFLICT_USER = "/user/listConflictUsersById";//获取用户的冲突身份数据

    public static String USER_URL_ACTIVATE = "/user/activate";

    public static String USER_URL_SENDACTIVECODE = "/user/sendActiveCode";//调用消息中心接口发送验证码

    public static String USER_URL_USER_ACTIVE_LIST = "/user/getactivecodebypks";//获取多个用户激活码，主要是用于多租户在避免用户冲突时的展示与处理

    public static String USER_URL_ISACTIVATE = "/user/isuseractivate";

    public static String USER_URL_MERGE_DOUBLE_USER = "/user/mergeDoubleUser";//冲突用户自动合并

    public static String USER_URL_LOGIN_LOG = "/userlogin/loginlog"; //登记用户登录或注册信息

    public static String USER_URL_IS_MOBILE_EXIST = "/user/ismobileexist";
    public static String USER_URL_IS_EMAIL_EXIST = "/user/isemailexist";

    public static String USER_URL_GET_ACTIVE_CODE = "/user/getActiveCode";

    /**
     * Under /user/ like USER_URL_GET_ACTIVE_CODE and differs from it in both verb and case pattern
     * (activeUserByCode against getActiveCode), so each must be copied exactly.
     */
    public static String USER_URL_ACTIVE_USER = "/user/activeUserByCode";

    public static String USER_URL_GETPERSONVERIFYSTATUS = "/user/getstatus";

    public static String USER_URL_GET_PERSON_VERIFYINFO = "/user/getPersonVerifyInfo";

    /**
     * Same path string as USER_URL_USER_ACTIVE_LIST; two constants lead to one endpoint, and each
     * has to be edited on its own if that path changes.
     */
    public static String USER_URL_GET_ACTIVECODE_BY_PKS = "/user/getactivecodebypks";

    public static String USER_URL_GET_AVATAR = "/user/getAvatar/";

    /**
     * Differs from USER_URL_GET_AVATAR only by the trailing slash: that one suits an appended
     * identifier, this one does not, so picking the wrong field changes the request shape.
     */
    public static String USER_URL_POST_AVATAR = "/user/getAvatar";

    public static String USER_URL_SIMPLESENDCODE = "/user/simplesendcode";//新的发送验证码的方法。支持电话和邮箱接口。

    /**
     * Mixed casing in the paths (simplesendcode against simpleSendMsg) must be kept exactly, since
     * paths are matched case-sensitively.
     */
    public static String USER_URL_SIMPLESENDMSG = "/user/simpleSendMsg";//新的发送消息方法。支持电话和邮箱接口。

    public static String USER_URL_UPDATE_CA_CONF = "/v1/updateCaConf";//更新ca配置，用于个人实名校验

    /**
     * Unlike USER_URL_UPDATE_CA_CONF under /v1/, this path and USER_URL_CHECK_CA_CONF (and
     * USER_URL_DECRYPED) sit directly at the root with no area prefix.
     */
    public static String USER_URL_GET_CA_CONF = "/getCaConf";//获取ca配置

    public static String USER_URL_CHECK_CA_CONF = "/checkCert";//检查证书合法性

    public static String USER_URL_UKey_LOGIN = "/v1/uKeyLogin";//uKey登录接口

    public static String USER_URL_GET_UKEY_OR_TOKEN = "/v1/getUkeyRandomOrAccessToken";//获取随机数或者token

    public static String USER_URL_LIST_NC_USER = "/ncUser/listNcProjectUser";//获取NC用户列表

    /**
     * Ends in a slash while USER_URL_LIST_NC_USER does not, so this count path suits a trailing
     * segment appended by the caller.
     */
    public static String USER_URL_GET_NC_USER_COUNT = "/ncUser/getNcProjectUserCount/";//获取NC用户数量

    public static String USER_URL_GET_NC_TOKEN = "/ncUser/genNcToken";//生成nctoken

    public static String USER_URL_GET_BY_OLDUSER = "/user/getUsersByOldIds"; //根据13位id获取用户列表

    public static String USER_URL_DECRYPED = "/decrypt";

    public static String USER_URL_ADD_NC_PROJECT = "/ncUser/createCloudRegNc";//添加nc工程

    public static String USER_URL_LIST_NC_PROJECT = "/ncUser/listCloudRegNc";//获取已创建的nc工程列表

    public static String USER_URL_GET_NC_PROJECT = "/ncUser/getCloudRegNc";//获取已开通的索引

    public static String USER_URL_GET_IDS_BYTS_INIDS = "/user/getUserIdsByTsInIds";//根据ts获取idList

    public static String USER_URL_ITRUST_PERSONAUTHIDEN = "/user/itrustPersonAuthIden";//接收个人实名信息

    public static String USER_URL_BIND_THIRD_USER = "/user/bindThirdCenterUser";//绑定中台用户

    public static String USER_URL_SET_ENTERPRISE_INVITE_USER = "/user/setEnterpriseInviteUser";//设置用户中企业邀请状态

    /**
     * This and the next three lookups end in '/', so an id such as "u1" concatenated on gives
     * /user/getOpenIdByUserId/u1.
     */
    public static String USER_URL_GET_OPEN_ID = "/user/getOpenIdByUserId/";//根据用户获取openid

    public static String USER_URL_GET_USER_ID = "/user/getUserIdByOpenId/";//根据openid获取用户

    public static String USER_URL_LIST_ALIAS_ID = "/user/listAliasIdsByUserId/";//根据用户获取userId

    public static String USER_URL_LIST_USER_ID = "/user/listUserIdsByAliasIds/";//根据用户获取userId

    /**
     * The only final field among the USER_URL constants, so it is a compile-time constant whose
     * text is copied into callers; a change here reaches them only after they are recompiled,
     * unlike the non-final fields around it.
     */
    public static final String USER_URL_CANCEL_USER_ACCOUNT = "/user/cancelUserAccount";

    // ##########################app anth########################
    /**
     * 申请系统级ID方法
     */
    public static String APP_URL_AUTH_APPLY = "/appAuthApply/apply";
    /**
     * 保存oauth二方书文件到数据库中
     */
    public static String APP_URL_AUTH_SAVELOGINPAGE = "/appAuthApply/saveLoginPage";

    /**
     * 更新oauth的loginImage
     */
    public static String APP_URL_AUTH_UPDATELOGINIMAGE = "/appAuthApply/updateLoginImage";

    /**
     * 申请系统级ID方法，并直接返回oauth二方书文档
     */
    public static String APP_URL_AUTH_APPLY_File = "/appAuthApply/applyLoginZip";


    /**
     * 第三方认证中心添加provider信息。
     */
    public static String APP_URL_TOKEN_RPOVIDER = "/user/thirdUserCenter/uploadProvider";

    /**
     * Ends in '/', as do the other appAuthApply lookups below it, so an identifier concatenated on
     * becomes the last path segment.
     */
    public static String APP_URL_AUTH_APPLY_GET = "/appAuthApply/get/";

    /**
     * 通过applyId获取apply对象
     */
    public static String APP_URL_AUTH_APPLY_LIST = "/appAuthApply/list/";

    /**
     * 检查外部系统编码是否重复
     */
    public static String APP_URL_CHECK_SYSID = "/appAuthApply/checkSysId/";

    /**
     * 获取认证二方书
     */
    public static String APP_URL_GET_AUTH_FILE = "/appAuthApply/getAuthFile/";

    /**
     * 通过id获取apply详细记录
     */
    public static String APP_URL_AUTH_APPLY_GET_BY_ID = "/appAuthApply/getById/";
    /**
     * 通过sysId获取apply详细记录
     */
    public static String APP_URL_AUTH_APPLY_GET_BY_SYS_ID = "/appAuthApply/getBySysId/";

    /**
     * 获取oauth二方书
     */
    public static String APP_URL_GET_OAUTH_FILE = "/appAuthApply/getOauthFile/";
    /**
     * 获取外联二方书
     */
    public static String APP_URL_GET_EXTERANL_AUTH_FILE = "/appAuthApply/getExternalFile/";

    /**
     * 用户中心接受业务请求判断是否有效登录
     */
    public static String APP_URL_CHECK_ACTIVE_CODE = "/app/isValidateActiveCode";

    /**
     * 用户中心通过ukeyKeyToken获取访问accesstoken
     */
    public static String USER_URL_GET_ACCESSTOKEN_BY_BTMPTOKEN = "/oauth/getAccessTokenByBTmpToken";

    /**
     * 校验签名
     */
    public static String USER_URL_CHECK_SIGN = "/v1/checkSign";
    /**
     * 微信授权code获取token
     */
    public static String USER_URL_WECHAT_GETTOKEN = "/thirdlogin/getTokenByWeChat";

    /**
     * 绑定ukey用户
     */
    public static String USER_URL_BIND_KEY_USER = "/user/bindKeyUser";
    /**
     * 个人空间第三方用户登录，保存用户，供多数据中心使用^后台使用
     */
    public static String USER_URL_SAVE_THIRD_USER = "/user/saveThirdUser";

    /**
     * 个人空间第三方用户登录，保存用户租户关系，供多数据中心使用  ^后台使用
     */
    public static String USER_URL_SAVE_THIRD_TENANT_MANAGER = "/user/saveThirdTenantManager";
    /**
     * 个人空间第三方用户登录，保存用户租户关系列表，供多数据中心使用  ^后台使用
     */
    public static String USER_URL_SAVE_THIRD_TENANT_MANAGERLIST = "/user/saveThirdTenantManagerList";

    /**
     * 个人空间第三方用户登录，保存用户租户关系，供多数据中心使用^后台使用
     */
    public static String USER_URL_DEL_THIRD_TENANT_MANAGER = "/user/deleteThirdTenantManager/";

    /**
     * 个人空间第三方用户登录，保存用户租户关系，供多数据中心使用^后台使用
     */
    public static String USER_URL_DEL_THIRD_TENANT_RELATION_BYTHIRDID = "/user/deleteThirdTenantManagerByThirdId/";

    /**
     * 个人空间第三方用户登录，查询用户租户关系，供多数据中心使用^后台使用
     */
    public static String USER_URL_FIND_THIRD_TENANT_MANAGER_BYEMAIL_OR_MOBILE = "/user/findThirdTenantManagerByEmailOrMobile";

    public static String USER_URL_LIST_ALL_THIRDUSER = "/user/listAllThirdUser";

    /**
     * 通过thirdId,providerCode从t_third_user表中查询用户信息。
     */
    public static String USER_URL_FIND_THIRDUSER_BYID = "/user/findThirdUserById";

    /**
     * 通过thirdId,providerCode从t_third_tenant_manager表中查询用户信息。
     */
    public static String USER_URL_FIND_THIRDTENANT_MANAGER_BYTHIRDID = "/user/findThirdTenantManagerByThirdId";

    /**
     * 个人空间第三方用户登录，缓存更新用户租户关系，供多数据中心使用^后台使用
     */
    public static String USER_URL_SAVE_THIRD_TENANT_RELATION = "/user/saveThirdTenantRelation";

    /**
     * 个人空间第三方用户登录，根据第三方userId,code查询用户租户关系，供多数据中心使用^后台使用
     */
    public static String USER_URL_FIND_THIRD_TENANT_RELATION_BYTHIRDID = "/user/findThirdTenantRelationByThirdId";

    /**
     * 个人空间第三方用户登录，根据第三方userId,code删除用户租户关系，供多数据中心使用^后台使用
     */
    public static String USER_URL_DELETE_THIRD_TENANT_RELATION_BYTHIRDID = "/user/deleteThirdTenantRelationByThirdId/";

    /**
     * 用户中心提供互金验证信息用户列表查询接口
     */
    public static String USER_URL_SELECT_VERIFY_USERLIST = "/user/selectVerifyUserList";

    /**
     * 根据uuid，type获取验证码图片
     */
    public static String USER_URL_GET_VALIDIMAGE = "/user/getValidImage";

    /**
     * 校验验证码
     */
    public static String USER_URL_GET_VALIDATECODE = "/user/validateCode";

    /**
     * 传入登录名密码验证第三方用户是否需要输出用户信息
     */
    public static String USER_URL_GET_THIRDUSERINFO = "/user/getThirdUserInfo";

    /**
     * 根据系统缩写+帐号+mac地址一对一返回用户信息，用于读取指定用户信息
     */
    public static String USER_URL_GET_GETNCUSERINFO = "/user/getNcUserInfo";

    /**
     * 根据系统缩写+临时token一对一换取accessToken，临时token是用户中心在incoming接口中自动生成的
     */
    public static String USER_URL_GET_GETNCINFO = "/user/getNcInfo";

    /**
     * 根据系统缩写+临时token一对一换取accessToken，临时token是用户中心在incoming接口中自动生成的
     */
    public static String USER_URL_GET_GETNCINFOBYTOKEN = "/user/getNCInfoByToken";

    /**
     * 校验图片验证码
     */
    public static String USER_URL_GET_VALIDATEIMGCODE = "/user/validateImgCode";

    /**
     * Every third-user and third-tenant delete path here ends in '/', which suits appending the
     * identity to remove as a path segment.
     */
    public static String USER_URL_DELETE_THIRDUSER = "/user/deleteThirdUser/";
    /**
     * <手机号直接入驻NC非密模式>根据登录名+mac地址自动入驻用户到NC系统
     */
    public static String USER_URL_ADD_NC_USER = "/ncUser/add/";

    /**
     * 同步用户主数据到nc
     */
    public static String USER_URL_SYNC_NC_USER = "/ncUser/syncNCUsers";

    /**
     * 注册NC用户账号 ，适用于安全域账号
     */
    public static String USER_URL_REG_NC_USER = "/ncUser/register";

    /**
     * 异步入住nc用户
     */
    public static String USER_URL_ASYNC_ADD_NC_USER = "/ncUser/asyncAdd/";

    /**
     * 拉取nc用户
     */
    public static String USER_URL_PULL_NC_USER = "/ncUser/pull/";

    /**
     * 合并
     */
    public static String USER_URL_MERGE_NC_USER = "/ncUser/merge/";

    /**
     * 获取NC用户信息
     */
    public static String USER_URL_GET_NCYSER_INFO = "/ncUser/getNcUserInfo";

    public static String USER_URL_SAVE_LDAPUSER = "/ncUser/saveLdapUser";

    /**
     * Forms a pair with USER_URL_GETNCUSERID; both sit under /ncUser/ and differ only in which id
     * name follows get.
     */
    public static String USER_URL_GETYHTUSERID = "/ncUser/getYhtUserId";

    public static String USER_URL_GETNCUSERID = "/ncUser/getNcUserId";

    /**
     * 获取tsign个人用户的实名状态和账户id
     */
    public static String USER_URL_PERSON_TSIGN_GET_STATUS_ACCOUNTID = "/personverify/tsign/getstatusandaccountid";

    public static String USER_URL_LIST_LOGINLOG = "/loginlog/listLoginLog";

    public static String USER_URL_GETTAG = "/tag/listUserTags";


    public static String USER_URL_GETYHTUSERID_AND_TENANTID =  "/user/getYhtUserIdAndTenantId";

    public static String USER_URL_GETNCUSERINFO_BY_USERID =  "/user/getNCInfoByUserId";

    /**
     * Trailing slash again marks a path meant to take one appended segment.
     */
    public static String USER_URL_GETCOUNTRY_CODE =  "/user/getCountrycode/";

    /**
     * The three WHILTE constants hold paths spelled White, so a text search for the path and a
     * search for the field name need different spellings.
     */
    public static String USER_URL_ADD_NC_TENANT_WHILTE = "/ncUser/addNcTenantWhite";

    public static String USER_URL_GET_NC_TENANT_WHILTE = "/ncUser/getNcTenantWhite";

    public static String USER_URL_GET_NC_TENANT_WHILTE_LIST = "/ncUser/getNcTenantWhiteList";

    public static String USER_URL_GET_IS_NC65 = "/ncUser/isNC65";

    //对外接口
    public static String URL_GET_PUBKEY = "/v1/pubkey";
    //登出
    public static String URL_LOGOUT_WITH_TID = "/v1/endPointLogout";
    //记录用户登录信息
    public static String URL_U8C_LOGIN_RECORD = "/v1/recordLogin";
    //查询登录记录
    public static String URL_U8C_LOGIN_LOG = "/v1/listLoginLog";
    //接口用于发送注册码
    public static String URL_SEND_USERID_SECRET = "/v1/sendLoginCode";
    //接口用于登录或注册新用户
    public static String URL_LOGIN_OR_REGISTER = "/v1/loginOrRegisterUser";

    public static String USER_URL_USERSPAGE = "/user/userspage";

    /**
     * Shares the /userlogin/ prefix with USER_URL_LOGIN_LOG, while USER_URL_LIST_LOGINLOG uses
     * /loginlog/, so login-related paths are spread over two prefixes.
     */
    public static String USER_URL_GEN_TOKEN = "/userlogin/genTokenByUserId";

    public static String USER_URL_GEN_TOKEN_BY_P_WORD = "/userlogin/genTokenByUserIdAndPwd";

    /**
     * User-group constants put URL at the end of the name rather than the start, so a search for
     * the USER_URL prefix misses all eleven of them.
     */
    public static String USERGROUP_ADD_URL = "/usergroup/add";

    public static String USERGROUP_FINDBYUSERID_URL = "/usergroup/findbyuserid";

    public static String USERGROUP_ADDUSER2GROUP_URL = "/usergroup/adduser2group";

    public static String USERGROUP_DELETE_URL = "/usergroup/delete";

    public static String USERGROUP_GET_URL = "/usergroup/get";

    public static String USERGROUP_LISTUSERGROUP_URL = "/usergroup/listusergroup";

    public static String USERGROUP_UPDATE_URL = "/usergroup/update";

    public static String USERGROUP_LISTUSER_URL = "/usergroup/listuser";

    public static String USERGROUP_REMOVEUSER_URL = "/usergroup/removeuser";

    public static String USERGROUP_SEARCHUSER_URL = "/usergroup/searchuser";

    public static String USERGROUP_ADDUSERGROUPS_URL = "/usergroup/addusergroups";

    /**
     * Enterprise paths such as /add carry no area prefix, so the area they belong to has to come
     * from the base address they are joined to.
     */
    public static String ENTERPRISE_URL_ADD = "/add";

    public static String ENTERPRISE_URL_GETENINFO_BYENID = "/getbyenid";

    public static String ENTERPRISE_URL_GETENINFO_BYUID = "/getenlistbyuid";

    public static String ENTERPRISE_URL_GETENINFO_BYUIDLIST = "/getenlistbyuidlist";

    public static String ENTERPRISE_URL_BIND_ENTERPRISE = "/bindenter";

    public static String ENTERPRISE_URL_BIND_NEW_ENTERPRISE = "/bindenternew";

    public static String ENTERPRISE_URL_SEARCHENTER_ENNAME = "/searchenterbyname";

    public static String ENTERPRISE_URL_SEARCHENTER_PAGE_ENNAME = "/searchenterpagebyname";

    public static String ENTERPRISE_URL_SEARCHENTER_TENANTID = "/searchenterbytenantid";

    public static String ENTERPRISE_URL_CUSTOMER_GETLIST = "/customer/getEnterpriseDsList";

    public static String ENTERPRISE_URL_CUSTOMER_GETDETAIL = "/customer/getEnterpriseDsDetail";

    public static String ENTERPRISE_URL_CUSTOMER_EDITDS = "/customer/editEnterpriseDs";

    public static String ENTERPRISE_URL_COUNT_BINDNUM = "/bindnumber";

    public static String ENTERPRISE_URL_UNBIND_ENTERPRISE = "/unbind";

    public static String ENTERPRISE_URL_GETSTATES_BYTENANTIDLIST = "/getstatelistbytenantidlist";

    public static String ENTERPRISE_URL_SEARCH_ENTER_USER = "/searchenteruser";

    public static String ENTERPRISE_URL_SEARCH_ALL_ENTER_USER = "/searchallenteruser";

    public static String ENTERPRISE_URL_BATCH_GET_USEROWENED_ENTERS = "/batchgetuserowenedenter";

    public static String ENTERPRISE_URL_BATCH_GET_ENTERS = "/batchgetenters";

    /**
     * From here through ENTERPRISE_URL_TEST the enterprise paths add a /user/ segment, so they do
     * not share a base with the bare enterprise paths above.
     */
    public static String ENTERPRISE_URL_USER_APPLY_JOIN_ENTER = "/user/userapplyenter";

    public static String ENTERPRISE_URL_LIST_ENTER_USER_ADD = "/user/listenteruseradd";

    public static String ENTERPRISE_URL_LIST_ENTER_USER_INVITE = "/user/listenteruserinvite";

    public static String ENTERPRISE_URL_ACCEPT_INVITE = "/user/acceptinvite";

    public static String ENTERPRISE_URL_REFUSE_INVITE = "/user/refuseinvite";

    public static String ENTERPRISE_URL_QUIT_ENTER = "/user/quitenter";

    /**
     * Same final segment as ENTERPRISE_URL_SEARCHENTER_ENNAME (/searchenterbyname) but under
     * /user/, so the two constants are different endpoints.
     */
    public static String ENTERPRISE_URL_SEARCH_ENTER_BY_NAME = "/user/searchenterbyname";

    public static String ENTERPRISE_URL_TEST = "/user/test";

    public static String ENTERPRISE_URL_MARKET_GET_ENTER_BY_ID = "/entermarket/get";

    public static String ENTERPRISE_URL_MARKET_AUTHENTICATE_FAILED = "/entermarket/authenticatefailed";

    public static String ENTERPRISE_URL_MARKET_AUTHENTICATE_SUCCESS = "/entermarket/authenticatesuccess";

    public static String ENTERPRISE_URL_MARKET_UPDATE_AUTHENTICATE_SUCCESS = "/entermarket/updateandauthsuccess";

    public static String ENTERPRISE_URL_MARKET_SEARCH_ISV_ENTER_BY_USERID = "/entermarket/searchisventerbyuserid";

    public static String ENTERPRISE_URL_AUTH_STATES = "/enterauth/getentersauthstates";

    public static String ENTERPRISE_URL_AUTH_NUMBER = "/enterauth/getAuthNumber";

    public static String ENTERPRISE_URL_USER_AUTH_NUMBER = "/enterauth/getEnterUserAuthNumber";

    /**
     * Ends in the same tsign/getstatusandaccountid tail as
     * USER_URL_PERSON_TSIGN_GET_STATUS_ACCOUNTID but starts with /auth/ instead of /personverify/.
     */
    public static String ENTERPRISE_URL_AUTH_TSIGN_STATUS_ACCOUNTID = "/auth/tsign/getstatusandaccountid";

    public static String ENTERPRISE_URL_GET_TSIGN_REMIT_INFO = "/remit/get";

    public static String ENTERPRISE_URL_GET_NEW_2_MD = "/listnewenter2md";

    public static String ENTERPRISE_URL_GET_ENTER_RANK_BY_ENTERID ="/getenterrankbyenterid";

    public static String ENTERPRISE_URL_ENTER_ITRUST = "/itrust";

    public static String ENTERPRISE_URL_GET_ENTER_AUTH_WAYS = "/getenterauthways";

    public static String ENTERPRISE_URL_ENTER_YZT_MAU_ITRUST = "/yztenteritrust";

    public static String ENTERPRISE_URL_ENTER_AUTH_INFO_SAVE = "/auth/saveauthinfo";

    public static String ENTERPRISE_URL_GETENLIST_BYUSERID = "/getenterlistbyuserid";

    public static String ENTERPRISE_URL_GETENTER_BY_NAME = "/getEnterByName";

    public static String ENTERPRISE_URL_GET_ENTER_ALL_USERS = "/user/getEnterAllUsers";

    public static String ENTERPRISE_URL_SAVE_ENTER_TENANT_RELATION = "/user/saveEnterTenantRelation";

    public static String ENTERPRISE_URL_AUDIT_APPLY_SAVE = "/enterauditapply/save";

    public static String ENTERPRISE_URL_AUDIT_APPLY_GETLIST = "/enterauditapply/getList";

    public static String ENTERPRISE_URL_AUDIT_APPLY_GET = "/enterauditapply/get";

    public static String ENTERPRISE_URL_AUTH_TYPE_GETLIST = "/enterauthtype/getList";

    public static String ENTERPRISE_URL_AUTH_TYPE_GET = "/enterauthtype/get";
    public static String ENTERPRISE_URL_AUTH_TYPE_FIND_BY_AUTHTYPE = "/enterauthtype/findByAuthType";

    public static String ENTERPRISE_URL_CREATE_AND_AUTH_GET = "/enterCreateAndAuth/get";

    public static String ENTERPRISE_URL_CREATE_AND_AUTH_AUDIT_REFUSE = "/enterCreateAndAuth/auditRefuse";

    public static String ENTERPRISE_URL_CREATE_AND_AUTH_AUDIT_PASS = "/enterCreateAndAuth/auditPass";

    public static String ENTERPRISE_URL_CREATE_AND_AUTH_GETLIST = "/enterCreateAndAuth/getList";

    public static String ENTERPRISE_URL_MARK_ENTERUSER = "/enterapp/markenteruser";

    public static String ENTERPRISE_URL_UNMARK_ENTERUSER = "/enterapp/unmarkenteruser";

    /**
     * Both thirdlogin paths share the /thirdlogin/ prefix with USER_URL_WECHAT_GETTOKEN, so that
     * user constant belongs with these by path despite its name.
     */
    public static String THIRDLOGIN_URL_ADD_USER = "/thirdlogin/createuserbythird";

    public static String THIRDLOGIN_URL_BIND_USER = "/thirdlogin/binduser";

    public static String REF_URL_GETCOMMONREFDATA = "/ref/getCommonRefData";

    /**
     * The four COMPANY_URL constants share /query/tyc/ and differ only in their final segment.
     */
    public static String COMPANY_URL_TYC_SEARCH_BYNAME = "/query/tyc/searchTycCompanyByName";

    public static String COMPANY_URL_TYC_GET_DETAIL = "/query/tyc/getTycDetail";

    public static String COMPANY_URL_TYC_SEARCH_CHANGERECORD = "/query/tyc/searchTycChangeRecord";

    public static String COMPANY_URL_TYC_SEARCH_FINANCINGHISTORY = "/query/tyc/searchTycFinancingHistory";

    /**
     * Shares the /customer/ prefix with the three ENTERPRISE_URL_CUSTOMER constants, so paths
     * under one prefix are spread across two name families.
     */
    public static String CUSTOMER_URL_ADD = "/customer/add";

    public static String CUSTOMER_URL_GET_BY_NAME = "/customer/getByName";

    public static String CUSTOMER_URL_GET_BY_CODE = "/customer/getByCode";

    public static String CUSTOMER_URL_UPDATE_CUSTOMER_NAME = "/customer/updateCustomerName";

    /**
     * Named with RUL where the others use URL, so a search for _URL_ does not find it.
     */
    public static String EVENT_RUL_SEARCHBYTIME = "/event/searchbytime";

    /**
     * Trailing slash suits an appended segment after the repeated honour segment.
     */
    public static  String USER_URL_HONOUR_GET = "/honour/honour/";

    public static String LOG_UPLOADList_URL = "/ncloglist";
    /**
     * "/nclog" is a prefix of "/ncloglist", so a startsWith test for this value also accepts the
     * list path.
     */
    public static String LOG_UPLOAD_URL = "/nclog";

    public static String USER_URL_SET_FACERECOGNITION_PHOTO = "/user/setFaceRecognitionPhoto";

    /**
     * CAS_URL paths have no area prefix, while the matching user path is under /user/, so the same
     * action name leads to different full addresses.
     */
    public static String CAS_URL_SET_FACERECOGNITION_PHOTO = "/aiLoginByFaceRecognition";

    public static String CAS_URL_LOGINBYQRANDFACE = "/loginByQRAndFace";

    public static String CAS_URL_CHECKQRANDFACE = "/checkQRAndFace";

    public static String CAS_URL_CHECKBINDFACE = "/checkBindFace";

    public static String CAS_URL_ADD_FACERECOGNITION_PHOTO = "/addFaceRecognitionPhoto";

    public static String USER_URL_GET_FACE_SECRET = "/oauth/createFaceSecret";


    /**
     * APP_ constants leave URL out of the name yet hold /app/ paths, alongside
     * APP_URL_CHECK_ACTIVE_CODE which uses the same prefix.
     */
    public static String APP_OPENAPP = "/app/openApp";

    public static String APP_FINDOPENAPPLY = "/app/findOpenApply";

    public static String APP_SYSTEM_EXIST = "/app/judgeSysExist";

    public static String APP_ALL_AUTH = "/app/getAllAppAuth";

    /**
     * From here the values are dot-separated keys with no leading slash, not paths; anything that
     * resolves them must use the exact spelling held here.
     */
    public static String LOCALE_REST_USER_SYSTEMCODEEMPTY = "rest.user.systemcodeempty";
    public static String LOCALE_REST_USER_USERNAMEEMPTY = "rest.user.usernameempty";
    /**
     * Keys mix styles, some fused (usernameempty) and some dotted (filter.empty), so a key has to
     * be copied character for character rather than rebuilt from the name.
     */
    public static String LOCALE_REST_USER_FILTEREMPTY = "rest.user.filter.empty";
    public static String LOCALE_REST_USER_USERCODEEMPTY = "rest.user.usercodeempty";
    public static String LOCALE_REST_USER_PKSEMPTY = "rest.user.pksempty";
    public static String LOCALE_REST_USER_FILENOTEXIST = "rest.user.filenotexist";
    public static String LOCALE_REST_USER_USERIDEMPTY = "rest.user.useridempty";
    public static String LOCALE_REST_USER_TAGEMPTY = "rest.user.tagempty";
    public static String LOCALE_REST_USER_OLDTAGEMPTY = "rest.user.oldtagempty";
    public static String LOCALE_REST_USER_NEWTAGEMPTY = "rest.user.newtagempty";
    public static String LOCALE_REST_USER_TAGINFOINCOMPLETE = "rest.user.taginfoincomplete";
    public static String LOCALE_REST_USER_EMPTYTAGSINLIST = "rest.user.emptytagsinlist";
    public static String LOCALE_REST_USER_EMPTYIDSINLIST = "rest.user.emptyidsinlist";
    public static String LOCALE_REST_USER_PARAMETEREMPTY = "rest.user.parameterempty";
    public static String LOCALE_REST_USER_PARAMETER_KEYERROR = "rest.user.parameter.keyerror";
    public static String LOCALE_REST_USER_PARAMETER_VALUENULL = "rest.user.parameter.valuenull";
    public static String LOCALE_REST_USER_MOBILEANDEMAILALLEMPTY = "rest.user.mobileandemailallempty";
    /**
     * The name drops USER but the key keeps rest.user., so the key text, not the field name, is
     * what any lookup matches.
     */
    public static String LOCALE_REST_PHONE_OR_MAIL = "rest.user.phonemail";
    public static String LOCALE_REST_PHONE_EMPTY = "rest.user.mobile.empty";
    public static String LOCALE_REST_EMAIL_EMPTY = "rest.user.email.empty";
    public static String LOCALE_REST_TYPE_EMPTY = "rest.user.type.empty";
    public static String LOCALE_REST_USER_PARAMETER_FORMAT_ERROR = "rest.user.parameter.format.error";
    /**
     * The name mentions EMAIL but the key is rest.user.message.empty, with no email part; matching
     * should go by the value.
     */
    public static String LOCALE_REST_USER_EMAIL_MESSAGE_EMPTY = "rest.user.message.empty";
    public static String LOCALE_REST_USER_CODE_EMPTY = "rest.user.code.empty";

    public static String MERGE_EVENT_LIST = "/mergeEvent/list";
    /**
     * Starts with merge. instead of rest., so a filter on a rest. prefix would skip this key.
     */
    public static String LOCALE_REST_MERGE_EVENT_STARTTIME_EMPTY = "merge.event.starttime.empty";

    public static String START_MERGE_CHECK = "/merge/startCheckNeedMerge";

    /**
     * Holds a path under /mergeEvent/, the same prefix as MERGE_EVENT_LIST.
     */
    public static String TEST_MERGE_EVENT = "/mergeEvent/add";

    public static String TEST_PERMISSION_CHECK = "/checkSystemPermission/start";

    /**
     * The enterprise keys use a rest.enterprise. prefix and dot-separate every word, unlike the
     * fused style of many rest.user keys.
     */
    public static String LOCALE_REST_ENTER_ENTERPRISEIDEMPTY = "rest.enterprise.enterpriseid.empty";
    public static String LOCALE_REST_ENTER_TENANTIDEMPTY = "rest.enterprise.tenantid.empty";
    public static String LOCALE_REST_ENTER_ENTERPRISENAMEEMPTY = "rest.enterprise.enterprisename.empty";
    public static String LOCALE_REST_ENTER_USERIDANDENTERIDEMPTY = "rest.enterprise.useridandenterid.empty";

    /**
     * Lives under /enterTenant/, a prefix no other constant here uses.
     */
    public static String ENTERPRISE_URL_GET_NOCHECK_TENANT_NUM = "/enterTenant/getNoCheckTenantNum";

    /**
     * Constant names are lower case, so name() returns "qq" or "wechat" and valueOf("QQ") throws
     * IllegalArgumentException; ordinals follow declaration order, qq 0 and wechat 1, so inserting
     * a value before wechat shifts any stored ordinal.
     */
    public static enum ThirdLoginType {
        qq,
        wechat //微信登录用户
    }

    /**
     * 返回结果错误码 1： 数据库错误
     */
    public static final String REST_ERROR_CODE_DB_ERROR = "900110000100001";
    /**
     * 返回结果错误码 2： 参数验证结果错误
     */
    public static final String REST_ERROR_CODE_PARAMETER_ERROR = "900110000100002";
    /**
     * 返回结果错误码 3：访问地址无数据
     */
    public static final String REST_ERROR_CODE_URI_ERROR_NO = "900110000100003";
    /**
     * 返回结果错误码 4：REST服务器发生异常
     */
    public static final String REST_ERROR_CODE_EXCEPTION = "900110000100004";
    /**
     * 返回结果错误码 5：验证码错误
     */
    public static final String REST_ERROR_CODE_CODE_ERROR = "900110000100005";
    /**
     * 返回结果错误码 6：提供方错误
     */
    public static final String REST_ERROR_CODE_PROVIDER_ERROR = "900110000100006";

    /**
     * 返回结果错误码 20：关键字非法
     */
    public static final String REST_ERROR_CODE_KEYWORD_INVALIDATE = "900110000100020";
    /**
     * 返回结果错误码 10：id或name为空
     */
    public static final String REST_ERROR_CODE_ID_NAME_EMPTY = "900110000100010";
    /**
     * 返回结果错误码 10：id或name为空
     */
    public static final String REST_ERROR_CODE_PARAMETER_EMPTY = "900110000100010";
    /**
     * 返回结果错误码 11：分页参数错误
     */
    public static final String REST_ERROR_CODE_PAGENUM_ERROR = "900110000100011";

    /**
     * 账号密码分隔符
     */
    public static final String P_WORD_DILIMETER = "##@##";

    /**
     * A final String is a compile-time constant, so its text is copied into each class that reads
     * it when that class is compiled; a change here reaches those classes only after they are
     * rebuilt.
     */
    public static final String YHT_AES_KEY = "YHT_KEY_#";

    /**
     * Stored as text without a leading plus sign, so a caller forming an international number must
     * add the '+' itself, and no numeric parsing is involved.
     */
    public static final String DEFAULT_MOBILE_COUNTRYCODE = "86";

}
