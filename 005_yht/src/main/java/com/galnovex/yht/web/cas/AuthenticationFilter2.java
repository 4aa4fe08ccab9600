/*
 * Servlet filter that decides, for each request, whether the caller is already logged in, whether
 * the URL is excluded, or whether the browser must be sent to a CAS login page. initInternal reads
 * settings, mostly preferring YhtClientPropertyUtil properties over filter init params, and builds
 * the ignore-URL matchers, gateway storage, redirect strategy, server name and a per-host map of
 * login URLs. doFilter then tries these in order: an early exclusion when ignoreFirst is set, a
 * user plus assertion from the cookie-keyed session store, URL exclusion, an access token, and
 * finally the ticket and gateway check. With no ticket it may try a middle-ground cookie
 * validation, then builds the login URL with extra parameters and either writes JSON for ajax
 * calls or redirects. Subclasses can change the redirect URL through reConstructUrl, isAutoLogin,
 * getTokenInfo and retrieveSysidFromRequest.
 */
package com.galnovex.yht.web.cas;

import com.galnovex.yht.sdk.ISessionStore;
import com.galnovex.yht.sdk.SessionStoreFactory;

import com.galnovex.yht.sdkutils.StringUtils;
import com.galnovex.yht.sdkutils.YhtClientPropertyUtil;
import com.galnovex.yht.security.esapi.EncryptException;
import com.galnovex.yht.security.utils.TokenGenerator;
import com.galnovex.yht.utils.SdkUtils;
import com.galnovex.yht.web.cas.sso.entity.TenantUser;
import com.galnovex.yht.web.cas.util.CasClientUtils;
import com.galnovex.yht.web.cas.util.SsoClientHelper;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONObject;

import org.jasig.cas.client.authentication.AuthenticationRedirectStrategy;
import org.jasig.cas.client.authentication.DefaultAuthenticationRedirectStrategy;
import org.jasig.cas.client.authentication.DefaultGatewayResolverImpl;
import org.jasig.cas.client.authentication.ExactUrlPatternMatcherStrategy;
import org.jasig.cas.client.authentication.GatewayResolver;
import org.jasig.cas.client.authentication.RegexUrlPatternMatcherStrategy;
import org.jasig.cas.client.authentication.UrlPatternMatcherStrategy;
import org.jasig.cas.client.util.AbstractCasFilter;
import org.jasig.cas.client.util.CommonUtils;
import org.jasig.cas.client.util.ReflectUtils;
import org.jasig.cas.client.validation.Assertion;

/**
 * The AuthenticationFilter ensures that the browser is redirected to the CAS server
 * for authentication if no user is logged in.
 * <p>You must set casServerLoginUrl to the login page of your CAS server.  This filter also
 * requires the serverName to be the name (or IP address) of your web server.
 *
 * You can also set the filter to "gateway" the
 * request by setting the <code>gateway</code> parameter to true (default false).
 */
public class AuthenticationFilter2 extends AbstractCasFilter {



    /** The URL to the CAS Server login. */
    private String casServerLoginUrl;

    /**
     * Request-level exclusion matcher created by reflection from ignoreUrlClassPath; when
     * non-null, isRequestUrlExcluded uses it and never consults
     * ignoreUrlPatternMatcherStrategyClass.
     */
    private IRequestMatcherStrategy ignoreUrlClass;

    /** Whether to send the renew request or not. */
    private boolean renew = false;

    /** Whether to send the gateway request or not. */
    private boolean gateway = false;

    /**
     * Remembers whether a gateway redirect was already made for a service URL, so doFilter
     * redirects at most once per gateway attempt; can be replaced through the gatewayStorageClass
     * init param.
     */
    private GatewayResolver gatewayStorage = new DefaultGatewayResolverImpl();

    /**
     * Performs the browser redirect in the non-ajax branch; can be replaced through the
     * authenticationRedirectStrategyClass init param.
     */
    private AuthenticationRedirectStrategy authenticationRedirectStrategy = new DefaultAuthenticationRedirectStrategy();

    private String ignoreUrlClassPath;

    /**
     * URI matcher built from ignoreUrlPatternType and ignorePattern; it stays null when no pattern
     * is configured or the type cannot be instantiated, which turns pattern-based exclusion off.
     */
    private UrlPatternMatcherStrategy ignoreUrlPatternMatcherStrategyClass = null;

    /**
     * Maps a pattern type key to its matcher class; lookup is case-sensitive, and a type missing
     * from this map is tried as a fully qualified class name instead.
     */
    private static final Map<String, Class<? extends UrlPatternMatcherStrategy>> PATTERN_MATCHER_TYPES = new HashMap<String, Class<? extends UrlPatternMatcherStrategy>>();

    static {
        // CONTAINS and MUTICONTAINS resolve to the same class, so the two keys behave identically.
        PATTERN_MATCHER_TYPES.put("CONTAINS", MutiContainsPatternUrlPatternMatcherStrategy.class);
        PATTERN_MATCHER_TYPES.put("MUTICONTAINS", MutiContainsPatternUrlPatternMatcherStrategy.class);
        PATTERN_MATCHER_TYPES.put("REGEX", RegexUrlPatternMatcherStrategy.class);
        PATTERN_MATCHER_TYPES.put("EXACT", ExactUrlPatternMatcherStrategy.class);
        PATTERN_MATCHER_TYPES.put("MUTIREGEX",MutiRegexUrlPatternMatcherStrategy.class);
    }

    /*****************yht cas client param*********************/
    public static String myServerName;

    /**
     * Passed with myServerName to SsoClientHelper.constructServiceUrl to build the service URL
     * sent to the login page.
     */
    private String myService;

    /**
     * Forwarded to the service URL helper; from the encodeServiceUrl init param, default true.
     */
    private boolean myEncodeServiceUrl = true;

    /**
     * Appended as the registertype parameter of the login URL, but only when issimpleregister
     * equals "1" ignoring case.
     */
    private String simpleReg = "72941b226fa7bff1fcac9ec5ccba2d05038cd881";

    /**
     * Raw property value; any value other than "1" (case-insensitive) leaves simple registration
     * off.
     */
    private String issimpleregister;

    /**
     * Name of the cookie whose value is forwarded as the locale parameter of the login URL.
     */
    private String localeReg = "u_locale";

    private String ignorePattern;

    /**
     * Key into PATTERN_MATCHER_TYPES or a class name; initInternal defaults it to REGEX,
     * initFromOutFile gives no default.
     */
    private String ignoreUrlPatternType;

    /**
     * When true, doFilter accepts a login carried by an access token before falling back to the
     * ticket and redirect path.
     */
    private boolean useAccessToken = true;

    /**
     * When true, ticketValidateAgain is tried before redirecting; it stays false unless the
     * middleGroundMode property is set.
     */
    private boolean middleGroundMode = false;

    /** cas的url, 支持多个来源域自动登录, 通过servername + casurl来区分 */
    private Map<String, String> casDomains = new HashMap<String, String>();

    /**
     * Set only when cas.server.info yields at least one host entry; it makes doFilter look up
     * casDomains by the request host.
     */
    private boolean isMutiCasDomain = false;

    /**
     * The login URL exactly as passed to setCasServerLoginUrl, with a trailing slash added; used
     * as the CAS base in ticketValidateAgain.
     */
    private String myCasUrl;

    /**
     * When true, exclusion is checked before the session store is touched, so excluded URLs skip
     * the logged-in bookkeeping unless needLoginUserPattern matches them.
     */
    private boolean ignoreFirst = false;

    private boolean mutiSysid;

    /**
     * The sysid expected right after "?" in the login URL; doFilter swaps it for the request's
     * sysid when mutiSysid is true.
     */
    private String sysid;

    /*************yht cas client param end********************/
    private MutiContainsPatternUrlPatternMatcherStrategy needLoginUserPatternMatcherStrategy;


    /**
     * Standard CAS settings are loaded only when isIgnoreInitConfiguration is false; everything
     * from the server name onward is loaded in both cases.
     */
    @Override
    protected void initInternal(final FilterConfig filterConfig) throws ServletException {
    	if(!isIgnoreInitConfiguration()) {
    		super.initInternal(filterConfig);
			// The cas.url property wins over the casServerLoginUrl init param, though
			// setCasServerLoginUrl itself prefers the yht.login.url property over whatever it
			// receives.
			String casUrl = YhtClientPropertyUtil.getPropertyByKey("cas.url");
			if(CommonUtils.isNotBlank(casUrl)) {
				setCasServerLoginUrl(casUrl);
			}else {
    			setCasServerLoginUrl(getPropertyFromInitParams(filterConfig, "casServerLoginUrl", null));
			}
    		

            // Same property-first, init-param-fallback rule as the login URL.
            ignoreUrlClassPath =YhtClientPropertyUtil.getPropertyByKey("ignoreUrlClassPath");
            if(CommonUtils.isBlank(ignoreUrlClassPath)) {
            	ignoreUrlClassPath=getPropertyFromInitParams(filterConfig, "ignoreUrlClassPath", null);
            }

            if(CommonUtils.isNotBlank(ignoreUrlClassPath)) {
                // The named class must implement IRequestMatcherStrategy, since the instance is
                // assigned to that type.
                ignoreUrlClass = ReflectUtils.newInstance(ignoreUrlClassPath);
            }

            logger.trace("Loaded CasServerLoginUrl parameter: {}", this.casServerLoginUrl);

            setRenew(parseBoolean(getPropertyFromInitParams(filterConfig, "renew", "false")));
            logger.trace("Loaded renew parameter: {}", this.renew);

            setGateway(parseBoolean(getPropertyFromInitParams(filterConfig, "gateway", "false")));
            logger.trace("Loaded gateway parameter: {}", this.gateway);

            ignorePattern=YhtClientPropertyUtil.getPropertyByKey("ignorePattern");
            if(CommonUtils.isBlank(ignorePattern)){
            	ignorePattern = getPropertyFromInitParams(filterConfig, "ignorePattern",null);
            }
            logger.trace("Loaded ignorePattern parameter: {}", ignorePattern);

            this.ignoreUrlPatternType=YhtClientPropertyUtil.getPropertyByKey("ignoreUrlPatternType");
            if(CommonUtils.isBlank(ignoreUrlPatternType)) {
            	// REGEX is the default only on this path; initFromOutFile has none.
            	this.ignoreUrlPatternType = getPropertyFromInitParams(filterConfig, "ignoreUrlPatternType", "REGEX");
            }

            logger.trace("Loaded ignoreUrlPatternType parameter: {}", this.ignoreUrlPatternType);

            //加载忽略url的匹配器
            if(ignorePattern!=null) {
            	// Example: type EXACT resolves to ExactUrlPatternMatcherStrategy; a type such as a
            	// full class name is absent from the map and goes to the else branch.
            	Class<? extends UrlPatternMatcherStrategy> ignoreUrlMatcherClass = PATTERN_MATCHER_TYPES.get(this.ignoreUrlPatternType);
            	if (ignoreUrlMatcherClass != null) {
                    ignoreUrlPatternMatcherStrategyClass = ReflectUtils.newInstance(ignoreUrlMatcherClass.getName());
                } else {
                    try{
                        logger.trace("Assuming {} is a qualified class name...", this.ignoreUrlPatternType);
                        ignoreUrlPatternMatcherStrategyClass = ReflectUtils.newInstance(this.ignoreUrlPatternType);
                    } catch (final IllegalArgumentException e) {
                        // Only IllegalArgumentException is caught; in that case the matcher stays
                        // null and pattern exclusion is off.
                        logger.error("Could not instantiate class [{}]",this.ignoreUrlPatternType, e);
                    }
                }

                // The pattern is applied only when a matcher was created, so a failed type leaves
                // no matcher rather than an unconfigured one.
                if(ignoreUrlPatternMatcherStrategyClass!=null) {
                	ignoreUrlPatternMatcherStrategyClass.setPattern(this.ignorePattern);
                }
            }

            // Read only from the init params, with no property lookup.
            final String gatewayStorageClass = getPropertyFromInitParams(filterConfig, "gatewayStorageClass", null);

            if (gatewayStorageClass != null) {
                this.gatewayStorage = ReflectUtils.newInstance(gatewayStorageClass);
            }

            final String authenticationRedirectStrategyClass = getPropertyFromInitParams(filterConfig, "authenticationRedirectStrategyClass",null);
            if(authenticationRedirectStrategyClass!=null) {
            	this.authenticationRedirectStrategy = ReflectUtils.newInstance(authenticationRedirectStrategyClass);
            }
    	}

        // Runs whether or not the standard settings were loaded; both the static myServerName,
        // used by constructServiceUrl2, and the parent's serverName get the same value.
        String servername =YhtClientPropertyUtil.getPropertyByKey("servername");
        if(CommonUtils.isNotBlank(servername)) {
        	setMyServerName(servername);
        	setServerName(servername);
        }else {
        	setMyServerName(getPropertyFromInitParams(filterConfig,"serverName",null));
        	setServerName(getPropertyFromInitParams(filterConfig,"serverName",null));
        }

        setMyService(getPropertyFromInitParams(filterConfig, "service", null));
        // Defaults to true when the init param is missing.
        setMyEncodeServiceUrl(parseBoolean(getPropertyFromInitParams(filterConfig, "encodeServiceUrl", "true")));

        this.issimpleregister = YhtClientPropertyUtil.getPropertyByKey("issimpleregister");

        // The local variable hides the field of the same name; the property wins, otherwise the
        // init param with default true.
        String useAccessToken = YhtClientPropertyUtil.getPropertyByKey("useAccessToken");
        if(CommonUtils.isNotBlank(useAccessToken)) {
        	setUseAccessToken(parseBoolean(useAccessToken));
        }else {
        	setUseAccessToken(parseBoolean(getPropertyFromInitParams(filterConfig, "useAccessToken", "true")));
        }

        //初始化中间地带模式
        String middleGroundMode = YhtClientPropertyUtil.getPropertyByKey("middleGroundMode");
        // Only an explicit property changes the mode; otherwise it keeps its field default of
        // false.
        if(CommonUtils.isNotBlank(middleGroundMode)) {
           this.middleGroundMode = parseBoolean(middleGroundMode);
        }

        String ignoreFirstStr = YhtClientPropertyUtil.getPropertyByKey("ignoreFirst");
        if(CommonUtils.isNotBlank(ignoreFirstStr)) {
           this.ignoreFirst = parseBoolean(ignoreFirstStr);
        }

        // URIs listed here go through the login checks even when ignoreFirst would exclude them.
        String needLoginUserPattern = YhtClientPropertyUtil.getPropertyByKey("needLoginUserPattern");
        if (CommonUtils.isNotBlank(needLoginUserPattern)) {
            this.needLoginUserPatternMatcherStrategy = new MutiContainsPatternUrlPatternMatcherStrategy();
            this.needLoginUserPatternMatcherStrategy.setPattern(needLoginUserPattern);
        }

        // service 设置
        setMyService(getPropertyFromInitParams(filterConfig,"service",null));
        // Unlike most settings, the init param wins here and the service property is only a
        // fallback when it is blank.
        if (StringUtils.isBlank(myService)) {
            setMyService(YhtClientPropertyUtil.getPropertyByKey("service"));
        }


        // Expects a JSON object mapping a server URL to its CAS URL; each valid entry puts the
        // server URL's host into casDomains with its computed login URL, and all server URLs
        // joined by single spaces become the server name.
        String casServerStr = YhtClientPropertyUtil.getPropertyByKey("cas.server.info");
        if(StringUtils.isNotBlank(casServerStr)) {
            try {
                logger.info("cas.server.info is {}", casServerStr);
                JSONObject serverJson = JSONObject.fromObject(casServerStr);

                StringBuffer strBuf = new StringBuffer();
                // Entries with a blank key or a blank CAS URL are skipped without affecting the
                // rest.
                for(Object key : serverJson.keySet()) {
                    String server = (String)key;
                    if(StringUtils.isBlank(server)) {
                        continue;
                    }
                    String casUrl = (String)serverJson.get(key);
                    if(StringUtils.isBlank(casUrl)) {
                        continue;
                    }
                    // A malformed key throws here; the catch below then abandons the remaining
                    // keys and skips the server-name update, while entries already added stay in
                    // casDomains.
                    URL u = new URL(server);
                    strBuf.append(server).append(" ");
                    // Keyed by host only, so two server URLs differing only in scheme or port
                    // share one entry and one overwrites the other.
                    casDomains.put(u.getHost(), CasClientUtils.computeLoginRedirection(casUrl));
                }

                // Each server is appended followed by a space, so for servers S1 and S2 the buffer
                // holds "S1 S2 " and dropping the last character gives "S1 S2".
                if(casDomains.size() > 0) {
                    isMutiCasDomain = true;
                    // 去尾空格
                    strBuf.setLength(strBuf.length() - 1);
                    setServerName(strBuf.toString());
                    setMyServerName(strBuf.toString());
                }
            }catch(Exception e) {
                // Any exception lands here, including a cast failure when a value is not a string.
                logger.info("cas.server.info is not json, will can not support multi domain");
            }
        }

        // sysid is read only when the cas.muti.sysid property is present, so without it mutiSysid
        // stays false.
        String mutiSysidStr = YhtClientPropertyUtil.getPropertyByKey("cas.muti.sysid");
        if(CommonUtils.isNotBlank(mutiSysidStr)) {
            this.mutiSysid = parseBoolean(mutiSysidStr);
            this.sysid = YhtClientPropertyUtil.getPropertyByKey("sysid");
        }
    }



    /**
     * Reloads a subset of settings from properties alone, without a FilterConfig. The ignore class
     * path, pattern, pattern type and simple-register flag are overwritten even when the property
     * is missing, while the login URL, server name and token flag change only when their property
     * is set.
     */
    public void initFromOutFile() {


        String casUrl = YhtClientPropertyUtil.getPropertyByKey("cas.url");
        if (CommonUtils.isNotBlank(casUrl)) {
              setCasServerLoginUrl(casUrl);
        }


        this.ignoreUrlClassPath = YhtClientPropertyUtil.getPropertyByKey("ignoreUrlClassPath");

        if (CommonUtils.isNotBlank(ignoreUrlClassPath)) {
            this.ignoreUrlClass = ReflectUtils.newInstance(ignoreUrlClassPath);
        }

        logger.trace("initFromOutFile Loaded CasServerLoginUrl parameter: {}", this.casServerLoginUrl);

        this.ignorePattern = YhtClientPropertyUtil.getPropertyByKey("ignorePattern");

        this.ignoreUrlPatternType = YhtClientPropertyUtil.getPropertyByKey("ignoreUrlPatternType");
        logger.info("initFromOutFile Loaded ignoreUrlPatternType parameter: {}", this.ignoreUrlPatternType);

        //加载忽略url的匹配器
        if(ignorePattern!=null) {
            // With no type property the key is null, HashMap.get returns null, and the blank check
            // in the else branch prevents any instantiation.
            Class<? extends UrlPatternMatcherStrategy> ignoreUrlMatcherClass = PATTERN_MATCHER_TYPES.get(this.ignoreUrlPatternType);
            if (ignoreUrlMatcherClass != null) {
                ignoreUrlPatternMatcherStrategyClass = ReflectUtils.newInstance(ignoreUrlMatcherClass.getName());
            } else {
                try{
                    logger.info("initFromOutFile Assuming {} is a qualified class name...", this.ignoreUrlPatternType);
                    if (StringUtils.isNotBlank(ignoreUrlPatternType)) {
                        ignoreUrlPatternMatcherStrategyClass = ReflectUtils.newInstance(this.ignoreUrlPatternType);
                    }
                } catch (final IllegalArgumentException e) {
                    logger.error("Could not instantiate class [{}]",this.ignoreUrlPatternType, e);
                }
            }

            if(ignoreUrlPatternMatcherStrategyClass!=null) {
                ignoreUrlPatternMatcherStrategyClass.setPattern(this.ignorePattern);
            }
        }


        String servername = YhtClientPropertyUtil.getPropertyByKey("servername");
        if(CommonUtils.isNotBlank(servername)) {

            setMyServerName(servername);
            setServerName(servername);
        }


        this.issimpleregister = YhtClientPropertyUtil.getPropertyByKey("issimpleregister");

        //是否解析token
        String useAccessToken = YhtClientPropertyUtil.getPropertyByKey("useAccessToken");
        if(CommonUtils.isNotBlank(useAccessToken)){
          setUseAccessToken(parseBoolean(useAccessToken));
        }

    }

    /**
     * Fails start-up when no login URL was configured by either init path.
     */
    @Override
    public void init() {
     super.init();
     CommonUtils.assertNotNull(this.casServerLoginUrl, "casServerLoginUrl cannot be null.");
    }

    public final void doFilter(final ServletRequest servletRequest, final ServletResponse servletResponse, final FilterChain filterChain) throws IOException, ServletException {

        final HttpServletRequest request = (HttpServletRequest) servletRequest;
        final HttpServletResponse response = (HttpServletResponse) servletResponse;

        // An excluded URI that also matches needLoginUserPattern falls through to the full login
        // checks below.
        if (this.ignoreFirst && isRequestUrlExcluded(request)
                && (this.needLoginUserPatternMatcherStrategy == null
                || !this.needLoginUserPatternMatcherStrategy.matches(request.getRequestURI()))) {
            logger.debug("{} Request is ignored.", request.getRequestURI());
            filterChain.doFilter(request, response);
            return;
        }

        // 一个请求, 不管是否被ignore, 只要是登录用户, 就要记录session最后一次访问时间
        ISessionStore sessionStore = SessionStoreFactory.getSessionStore();
        // getSession(false) never creates a session, so it may be null; every session write below
        // is guarded.
        HttpSession session = request.getSession(false);
        // The user is looked up from the request cookies, independent of the HTTP session.
        TenantUser user = sessionStore.getUser(request.getCookies());
        // 如果用户在客户端操作间隔超过服务端超时时间则自动登出,实现自动登出的功能
        if (user != null && SdkUtils.isTicketExpire(user)) {
            // 客户端操作间隔超时,调用terminate接口后走登录流程
            sessionStore.invalidate(user);
            // Clearing the user sends an expired ticket down the same path as no login at all.
            user = null;
        }
        if (user != null) {
            // cookie中是否有用户信息
            if (sessionStore.isLogin(user, request.getCookies())) {
                // A login without an assertion in the cookies also falls through to the login
                // path.
                Assertion assertion = sessionStore.getCurAssertion(request.getCookies());
                // cookie中是否有assertion, 如果没有, 就走登录流程
                if (assertion != null) {
                    // Exposes the assertion under the standard CAS key for downstream filters and
                    // the application.
                    request.setAttribute(AbstractCasFilter.CONST_CAS_ASSERTION, assertion);
                    if (session != null) {
                        session.setAttribute(AbstractCasFilter.CONST_CAS_ASSERTION, assertion);
                    }
                    // 更新登录时间
                    SdkUtils.updateLoginInfo(user);
                    filterChain.doFilter(request, response);
                    return;
                }
            }
        }

        //有可能被其他客户端登出
        request.removeAttribute(AbstractCasFilter.CONST_CAS_ASSERTION);
        // Removes any stale assertion so downstream code cannot see an earlier login after the
        // store check failed.
        if(session != null) {
        	session.removeAttribute(AbstractCasFilter.CONST_CAS_ASSERTION);
        }

        // When ignoreFirst is false this is the only exclusion check, so a logged-in user on an
        // excluded URL still gets the assertion set above.
        if (isRequestUrlExcluded(request)) {
            logger.debug("Request is ignored.");
            filterChain.doFilter(request, response);
            return;
        }

        String accessToken = null;

        if(isUseAccessToken()) {
	        accessToken = SdkUtils.retrieveAccessToken(request);
	        // The token must be present and recognised as a login; otherwise the token path is
	        // skipped entirely.
	        if (StringUtils.isNotBlank(accessToken) && SdkUtils.isTokenLogin(accessToken)) {
	            Assertion assertion = SdkUtils.getAssertionFromToken(accessToken);
	            if (assertion != null) {
	                request.setAttribute(AbstractCasFilter.CONST_CAS_ASSERTION, assertion);
	                if (session != null) {
	                    session.setAttribute(AbstractCasFilter.CONST_CAS_ASSERTION, assertion);
	                }
	                // 更新登录时间
                    SdkUtils.updateLoginInfoByAccessToken(accessToken, assertion);
	                filterChain.doFilter(request, response);
	                return;
	            }
	        }
        }

        // 构造简单中间地带模式客户端本地服务地址
        final String serviceUrl = constructServiceUrl2(request, response);

        // The ticket is read from the artifact parameter; with a ticket present nothing below
        // redirects.
        final String ticket = retrieveTicketFromRequest(request);
        // wasGatewayed can only be true when gateway mode is on.
        final boolean wasGatewayed = this.gateway && this.gatewayStorage.hasGatewayedAlready(request, serviceUrl);

        // A redirect happens only with no ticket and no earlier gateway attempt. An access token that
        // gave no assertion above is treated as no login.
        if (!CommonUtils.isNotBlank(ticket) && !wasGatewayed) {
            logger.debug("no ticket and no assertion found");

            final String modifiedServiceUrl;
            if (this.gateway) {
                logger.debug("setting gateway attribute in session");
                // Records the attempt so the next request for this service without a ticket passes
                // through instead of redirecting again.
                modifiedServiceUrl = this.gatewayStorage.storeGatewayInformation(request, serviceUrl);
            } else {
                modifiedServiceUrl = serviceUrl;
            }

            // 中间地带登录
            if (this.middleGroundMode && ticketValidateAgain(request, response, sessionStore, session, modifiedServiceUrl)) {
                // The middle-ground check succeeded: it stored the user and set the assertion, so
                // the request continues without a redirect.
                logger.debug("ticketValidateAgain success, will login.");
                filterChain.doFilter(request, response);
                return;
            }

            logger.debug("Constructed service url: {}", modifiedServiceUrl);

            String urlToRedirectTo = null;

            // 多域场景获取当前request的cas server
            if(isMutiCasDomain) {
                // The request host is matched against the hosts parsed from cas.server.info; an
                // unknown host falls back to the default login URL below.
                String servername = request.getServerName();
                String casLoginUrl = casDomains.get(servername);
                if(StringUtils.isNotBlank(casLoginUrl)) {
                    urlToRedirectTo = CommonUtils.constructRedirectUrl(casLoginUrl, getServiceParameterName(), modifiedServiceUrl, this.renew, this.gateway);
                }
            }
            if(StringUtils.isBlank(urlToRedirectTo)) {
                urlToRedirectTo = CommonUtils.constructRedirectUrl(this.casServerLoginUrl, getServiceParameterName(), modifiedServiceUrl, this.renew, this.gateway);
            }

            if(mutiSysid) {
                String urlSysid = retrieveSysidFromRequest(request);
                if(!StringUtils.isBlank(urlSysid)) {
                    // The sysid is used inside a regex; example: with sysid app1 and request sysid
                    // app2, "...?sysid=app1&service=..." becomes "...?sysid=app2&service=...", and
                    // nothing changes unless "?sysid=app1" appears in the URL.
                    urlToRedirectTo = urlToRedirectTo.replaceFirst("\\?sysid="+sysid,"\\?sysid="+urlSysid);
                }
            }

            /* 是否有自动登录逻辑 */
                if (isAutoLogin(servletRequest, servletResponse, filterChain)) {
                    // constructRedirectUrl already started a query string with the service
                    // parameter, so appending with "&" keeps the URL well formed.
                    String tokenInfo = getTokenInfo(servletRequest, servletResponse, filterChain);
                    urlToRedirectTo += "&token=" + tokenInfo;
                }


            // 简单注册
            if ("1".equalsIgnoreCase(this.issimpleregister)) {
                // Appended only when issimpleregister is "1", matched ignoring case.
                urlToRedirectTo += "&registertype=" + this.simpleReg;
            }
            // 简单注册end

            /* 设置语言*/
            String locale = getCookieByName(localeReg, request.getCookies());
            // getCookieByName returns an empty string when the cookie is missing, so this check
            // also covers that case.
            if (StringUtils.isNotBlank(locale)) {
                urlToRedirectTo += "&locale=" + locale;
            }

            logger.debug("redirecting to \"{}\"", urlToRedirectTo);

            // Last chance for subclasses to rewrite the URL; the base version returns it
            // unchanged.
            urlToRedirectTo = this.reConstructUrl(urlToRedirectTo);

            String isAjax = CommonUtils.safeGetParameter(request, "isAjax", Arrays.asList("isAjax"));
            // For isAjax "1" or "true" the client gets a 200 JSON body with needrelogin instead of
            // a redirect; the body does not carry the login URL.
            if("1".equals(isAjax) || "true".equals(isAjax)) {
                response.setStatus(HttpServletResponse.SC_OK);
                response.setContentType("application/json;charset=UTF-8");
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("needrelogin", true);
                jsonObj.put("status", 0);
                jsonObj.put("msg", "请登录后再执行操作");
                PrintWriter writer = response.getWriter();
                writer.write(jsonObj.toString());
                writer.flush();
            }else {
                response.addHeader("P3P","CP=CAO PSA OUR");
                this.authenticationRedirectStrategy.redirect(request, response, urlToRedirectTo);
            }

            return;
        }

        // Reached when a ticket is present or the gateway was already tried; this filter passes
        // the request on without validating the ticket.
        filterChain.doFilter(request, response);
    }

    /**
     * Gets an assertion from the request cookies for this service against myCasUrl; on success it
     * stores a new TenantUser and the assertion under the principal name, exposes the assertion,
     * and sets a token cookie. Any Throwable returns false, so the caller goes on to redirect.
     */
    private boolean ticketValidateAgain(HttpServletRequest request, HttpServletResponse response, ISessionStore sessionStore,
            HttpSession session, String service) {
        try {
            Assertion assertion = SdkUtils.getAssertionByCookie(request.getCookies(), service, this.myCasUrl);

            if (assertion == null) {
                return false;
            }

            String userName = assertion.getPrincipal().getName();
            TenantUser user = new TenantUser();
            user.setUserId(userName);
            // One timestamp is used for login, creation and last use, and the same value goes into
            // the token so the two agree.
            long ts = System.currentTimeMillis();
            user.setLoginTs(ts);
            user.setCreationTime(ts);
            user.setLastTimeUsed(ts);

            sessionStore.setUser(userName, user);
            sessionStore.setAssertion(userName, assertion);

            request.setAttribute(AbstractCasFilter.CONST_CAS_ASSERTION, assertion);
            if (session != null) {
                session.setAttribute(AbstractCasFilter.CONST_CAS_ASSERTION, assertion);
            }

            String cookieValue = "";

            // 生产cookie
            try {
                cookieValue = TokenGenerator.genToken(userName, ts, sessionStore.findSeed());
            } catch (EncryptException e) {
                logger.error("Fail to generate cookie!", e);
            }

            Cookie cookie = new Cookie("yht_token_middle", cookieValue);

            // Scoped to this web application's context path; maxAge -1 makes it a browser-session
            // cookie, and HttpOnly keeps it away from scripts.
            cookie.setPath(request.getContextPath());
            cookie.setMaxAge(-1);
            cookie.setHttpOnly(true);

            response.addCookie(cookie);
            return true;

        } catch (Throwable e) {
            logger.error("validate ticket again error ", e);
        }

        return false;
    }

    /**
     * Extension point for subclasses; the base version is the identity.
     */
    protected String reConstructUrl(String urlToRedirectTo) {
        return urlToRedirectTo;
    }

    /**
     * Returns the value of the first cookie with this name, or an empty string when there are no
     * cookies or no match.
     */
    private String getCookieByName(String name, Cookie[] cookies) {
        String val = "";
        if (cookies == null) {
            return val;
        }
        for (Cookie cookie : cookies) {
            if (name.equals(cookie.getName())) {
                val = cookie.getValue();
                break;
            }
        }
        return val;
    }

    public final void setRenew(final boolean renew) {
        this.renew = renew;
    }

    public final void setGateway(final boolean gateway) {
        this.gateway = gateway;
    }

    /**
     * The yht.login.url property overrides the argument for casServerLoginUrl, but myCasUrl always
     * comes from the argument, so the two can point to different URLs.
     */
    public final void setCasServerLoginUrl(final String casServerLoginUrl) {
        String loginUrl = YhtClientPropertyUtil.getPropertyByKey("yht.login.url");
        if(StringUtils.isNotBlank(loginUrl)){
            this.casServerLoginUrl = CasClientUtils.computeLoginRedirection(loginUrl);
        }else{
            this.casServerLoginUrl = CasClientUtils.computeLoginRedirection(casServerLoginUrl);
        }

        this.myCasUrl = casServerLoginUrl;
        // Example: an argument ending in "/cas" gives a myCasUrl ending in "/cas/"; a value
        // already ending in "/" is left as is.
        if(myCasUrl != null && !myCasUrl.endsWith("/")) {
            myCasUrl += "/";
        }
    }



    public final void setGatewayStorage(final GatewayResolver gatewayStorage) {
        this.gatewayStorage = gatewayStorage;
    }

    /**
     * ignoreUrlClass, when set, decides using the whole request; otherwise the pattern matcher
     * sees only getRequestURI, which excludes the query string.
     */
    private boolean isRequestUrlExcluded(final HttpServletRequest request) {
       if(this.ignoreUrlClass==null&&this.ignoreUrlPatternMatcherStrategyClass==null) {
    	   return false;
       }
       final String requestUri = request.getRequestURI();
       if(this.ignoreUrlClass!=null) {
    	   return this.ignoreUrlClass.matches(request);
       }
       return this.ignoreUrlPatternMatcherStrategyClass.matches(requestUri);
    }


    /*****************yht cas client  param set*********************/
    protected final String constructServiceUrl2(final HttpServletRequest request,
                                           final HttpServletResponse response) {

        // Uses this filter's own service, server name and encode flag instead of the parent's
        // settings.
        return SsoClientHelper.constructServiceUrl(request, response, this.myService, this.myServerName, getArtifactParameterName(), this.myEncodeServiceUrl);
    }

    /**
     * @param serverName the serverName to set
     */
    public final void setMyServerName(final String serverName) {
		// Only one trailing slash is removed: "host/" becomes "host", "host//" becomes "host/".
		// The field is static, so the last filter to initialise sets it for all instances.
		if ((serverName != null) && serverName.endsWith("/")) {
			myServerName = serverName.substring(0, serverName.length() - 1);
			logger.info("Eliminated extra slash from serverName [{}].  It is now [{}]",
                    serverName, myServerName);
        } else {
        	myServerName = serverName;
        }
    }

    /**
     * @param service the service to set
     */
    public final void setMyService(final String service) {
        this.myService = service;
    }

    /**
     * @param encodeServiceUrl the encodeServiceUrl to set
     */
    public final void setMyEncodeServiceUrl(final boolean encodeServiceUrl) {
        this.myEncodeServiceUrl = encodeServiceUrl;
    }

    /**
     * 自动登录
     */
    public boolean isAutoLogin(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) {
        // The base class never adds the token parameter; a subclass returning true must also
        // supply getTokenInfo.
        return false;
    }

    /**
     * 获取用户标识
     */
    protected String getLoginUserCode(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) {
        return null;
    }

    /**
     * 获取token
     */
    protected String getTokenInfo(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) {
        // Its result is appended after "&token=" only when isAutoLogin returns true; the base
        // version returns null.
        return null;
    }

    public boolean isUseAccessToken() {
		return useAccessToken;
	}



	public void setUseAccessToken(boolean useAccessToken) {
		this.useAccessToken = useAccessToken;
	}



	protected String retrieveSysidFromRequest(final HttpServletRequest request) {
        // Used only when mutiSysid is on; a blank result leaves the configured sysid in the login
        // URL.
        return CommonUtils.safeGetParameter(request, "sysid");
    }
}
