/*
 * Serves as a CAS client helper for a servlet web app. It builds the login and logout redirect
 * URLs from sdk.properties, keeps per-host maps of login URL and server name, reads the logged-in
 * user's attributes from the CAS assertion, and handles the user and tenant cookies. Server-side
 * ticket requests go through SignUtils.signAndPost: getTicket first posts the username to get a
 * ticket-granting ticket, which is parsed from the form action in the reply, then posts the
 * service to server/TGT for a service ticket. The static initializer reads cas.url once, when the
 * class loads. The two host maps fill lazily on the first getCasUrl or getServername call, under
 * the class lock.
 */
package com.galnovex.yht.web.cas.util;

import com.galnovex.yht.sdk.SessionStoreFactory;
import com.galnovex.yht.sdkutils.StringUtils;
import com.galnovex.yht.sdkutils.YhtClientPropertyUtil;
import com.galnovex.yht.sdkutils.sign.SignUtils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.jasig.cas.client.authentication.AttributePrincipal;
import org.jasig.cas.client.util.AssertionHolder;
import org.jasig.cas.client.util.CommonUtils;
import org.jasig.cas.client.validation.Assertion;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CasClient util
 */
public class CasClientUtils {
	private static final Logger logger = LoggerFactory.getLogger("CasClientUtils");
	
	public static final String COOKIE_TOKEN_KEY = "yht_usertoken";
	public static final String COOKIE_TOKEN_NEW = "yht_token_middle";
	public static final String COOKIE_USERNAME_KEY = "yht_username";
	public static final String COOKIE_YONGYOUUID_KEY = "galnovex_uid";
	public static final String COOKIE_YONGYOUUNAME_KEY = "galnovex_uname";
	public static final String COOKIE_TENANTINFO_KEY = "yht_tenantinfo";
	/**
	 * Holds cas.url, read once at class load; when it is null or blank, the logout redirect falls
	 * back to the login URL stored for the request's host.
	 */
	private static String casServerUrlPrefix = null;
	/**
	 * Both maps are keyed by the host part of a configured server URL, matched against
	 * request.getServerName(), and initCasServerInfo fills them together for each entry.
	 */
	private static Map<String, String> casDomainMap = new HashMap<String, String>();  //多域情况下，用于返回多域的登录重定向
	private static Map<String, String> servernameMap = new HashMap<String, String>();  //多域情况下，用于返回多域的servername
	static
	{
		initCasServerUrl();
	}
	/**
	 * 客户端销毁票据session 和 cookie
	 *
	 * @param request
	 * @param response
	 * @param service
	 * @return
	 */
	public static String destroyToken(HttpServletRequest request, HttpServletResponse response, String service) {
		// The session store is invalidated first from the incoming cookies, then the matching
		// cookies are sent back expired; with no cookies nothing is invalidated, but the logout
		// URL is still returned.
		Cookie[] cookies = request.getCookies();
		if (cookies != null) {
			SessionStoreFactory.getSessionStore().invalidateByCookie(cookies);
			for (Cookie c : cookies) {
				// Only these three cookies are expired; galnovex_uid, galnovex_uname and
				// yht_token_middle are left as they are.
				if (c.getName().equals(COOKIE_TOKEN_KEY) || c.getName().equals(COOKIE_USERNAME_KEY) || c.getName().equals(COOKIE_TENANTINFO_KEY)) {
					c.setValue(null);
					c.setMaxAge(0);//立即销毁cookie
					c.setHttpOnly(true);
					// Max-age 0 deletes the cookie only if the path matches the one it was set
					// with; setUserCurrentTenantInfo sets it with "/".
					c.setPath("/");
					response.addCookie(c);
				}
			}
		}
		return computeRedirectionToServer(request, service);
	}

	/**
	 * 服务端验签获取Ticket
	 *
	 * @param server
	 * @param username
	 * @param password
	 */
	public static String getTicket(final String server, final String username,
								   final String password, final String service) {

		// Null arguments throw IllegalArgumentException before any request; password must be
		// non-null, but the TGT request posts only auto_username and isAutoLogin=1.
		notNull(server, "server must not be null");
		notNull(username, "username must not be null");
		notNull(password, "password must not be null");
		notNull(service, "service must not be null");

		// If no TGT is found, getServiceTicket returns null, so getTicket returns null rather than
		// throwing.
		final String ticketGrantingTicket = getTicketGrantingTicket(server, username, password);
		return getServiceTicket(server, ticketGrantingTicket, service);
	}

	private static String getServiceTicket(
			final String server, final String ticketGrantingTicket, final String service) {
		if (ticketGrantingTicket == null) {
			return null;
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("service", service);

		// The service ticket endpoint is the TGT URL itself: server S with ticket T posts to S/T.
		return SignUtils.signAndPost(server + "/" + ticketGrantingTicket, params);
	}

	/**
	 * 根据用户名获取TGT
	 *
	 * @param server
	 * @param username
	 * @param password
	 * @return
	 */
	private static String getTicketGrantingTicket(
			final String server, final String username, final String password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("auto_username", username);
		params.put("isAutoLogin", "1");

		String response = SignUtils.signAndPost(server, params);
		info("TGT requested for " + username);

		if (response != null) {
			// The reply must be a single line, because . does not match line breaks. For a reply
			// containing action="/cas/v1/tickets/TGT-5-abc" and no later slash, group 1 is
			// TGT-5-abc.
			final Pattern pattern = Pattern
					.compile(".*action=\".*/(.*?)\".*");
			final Matcher matcher = pattern.matcher(response);
			if (matcher.matches()) {
				return matcher.group(1);
			} else {
				warning("Successful ticket granting request, but no ticket found!");
				// Logs at most the first 1024 characters, so a long HTML reply does not flood the
				// log.
				info("Response (1k): " + response.substring(0, Math.min(1024, response.length())));
			}
		} else {
			warning("Invalid response from CAS server!");
		}

		return null;
	}


	/**
	 * 服务端根据Ticket验证加载用户数据
	 *
	 * @param serviceTicket
	 * @param service
	 */
	private static void ticketValidate(String serverValidate, String serviceTicket, String service) {
		// Only the service is URL-encoded; the ticket is appended as is, and the empty params map
		// means everything travels in the query string. The reply is only logged, and nothing is
		// returned.
		notNull(serviceTicket, "paramter 'serviceTicket' is not null");
		notNull(service, "paramter 'service' is not null");

		Map<String, String> params = new HashMap<String, String>();
		try {
			String response = SignUtils.signAndPost(serverValidate + "?"
					+ "ticket=" + serviceTicket
					+ "&service=" + URLEncoder.encode(service, "UTF-8"), params);
			if (response != null) {
				info(response);
				info("成功取得用户数据");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private static void notNull(final Object object, final String message)
	{
		if (object == null)
		{
			throw new IllegalArgumentException(message);
		}
	}

	private static void warning(final String msg) {
		logger.warn(msg);
	}

	private static void info(final String msg) {
		logger.info(msg);
	}

	/**
	 * 获得CAS Client登录后的用户ID
	 *
	 * @return 不为null表示该用户登录
	 */
	public static  String getLoginedUserId()
	{
		Map<String,Object> attr = getLoginedUserAttributes();
		if(attr == null)
		{
			return null;
		}

		// The attribute must be a String or the cast throws ClassCastException; a missing or empty
		// value gives null.
		String userId = (String)attr.get("userId");
		if (StringUtils.isEmpty(userId)) {
			logger.debug("没有找到userId，可能用户没有登录");
			return null;
		}
		return userId;
	}

	/**
	 * 获得CAS Client登录后的用户userTs
	 *
	 * @return 不为null表示该用户登录
	 */
	public static  String getLoginedUserTs()
	{
		Map<String,Object> attr = getLoginedUserAttributes();
		if(attr == null)
		{
			return null;
		}

		// Same rule as userId, applied to the "ts" attribute.
		String ts = (String)attr.get("ts");
		if (StringUtils.isEmpty(ts)) {
			logger.debug("没有找到userId，可能用户没有登录");
			return null;
		}
		return ts;
	}

	/**
	 * 获得CAS Client登录后的用户属性
	 *
	 * @return 只有在用户登录情况下才会有值，否则返回null
	 */
	public static  Map<String,Object> getLoginedUserAttributes()
	{
		// AssertionHolder is thread-local and filled per request by the CAS filters, so outside
		// such a request this yields null.
		Assertion assertion = AssertionHolder.getAssertion();
		if (assertion == null) {
			logger.debug("没有找到Assertion，可能没有配置HttpServletRequestWrapperFilter和AssertionThreadLocalFilter");
			return null;
		}

		AttributePrincipal principal  = assertion.getPrincipal();
		if(principal == null)
		{
			logger.debug("没有找到principal，可能用户没有登录");
			return null;
		}
		Map<String,Object> attr = principal.getAttributes();
		if(attr==null)
		{
			logger.debug("没有找到用户属性，可能用户没有登录");
			return null;
		}
		return attr;
	}

	/**
	 * 计算用户登录到CAS Server重定向URL<br />
	 *
	 * 从sdk.properties中读取sysid、locale等信息<br />
	 *
	 * @param casUrl
	 *            CAS Server地址或完整的登录URL
	 * @return
	 */
	public static String computeLoginRedirection(String casUrl) {
		// Returns "" rather than null, and callers that store the result keep that empty string.
		if (StringUtils.isBlank(casUrl)) {
			logger.error("sdk.properties 没有配置cas.url 或者cas.server.info，请配置，否则功能受影响");
			return "";
		}

		String sysid = YhtClientPropertyUtil.getPropertyByKey("sysid");
		if (CommonUtils.isBlank(sysid)) {
			logger.error("sdk.properties 没有配置sysid，请配置，否则启动不成功,将使用test作为sysid");
			sysid = "test";
		}

		StringBuilder buffer = new StringBuilder();
		// A casUrl ending in "cas", such as P/cas, becomes P/cas/login?sysid=abc; one ending in
		// "cas/" gets only "login" added. Anything else, such as a full login URL, is kept
		// unchanged before "?sysid=".
		if (casUrl.endsWith("cas") || casUrl.endsWith("cas/")) {
			buffer.append(casUrl);
			if (!casUrl.endsWith("/")) {
				buffer.append("/");
			}
			buffer.append("login");
		} else {
			buffer.append(casUrl);
		}
		buffer.append("?sysid=").append(sysid);

		String locale = YhtClientPropertyUtil.getPropertyByKey("locale");
		if (CommonUtils.isNotBlank(locale)) {
			buffer.append("&locale=");
			buffer.append(locale);
		}

		// An "&" is added unless the suffix already starts with one, so suffix a=1 yields ...&a=1.
		String suffix = YhtClientPropertyUtil.getPropertyByKey("yht.login.url.suffix");
		if (CommonUtils.isNotBlank(suffix)) {
			if (!suffix.startsWith("&")) {
				buffer.append("&");
			}
			buffer.append(suffix);
		}

		String redirectLoginUrl = buffer.toString();
		logger.debug("登录重定向URL: {}", redirectLoginUrl);
		return redirectLoginUrl;
	}

	/**
	 * 初始化casServer Url，用于退出重定向
	 */
	private static void initCasServerUrl(){
		casServerUrlPrefix = YhtClientPropertyUtil.getPropertyByKey("cas.url");
		logger.error("init casServerUrlPrefix: {} for view, please ignore",casServerUrlPrefix);
	}
	/**
	 * 初始化多域casServer信息，用于登录重定向
	 *	单域可以不用配此
	 */
	public static synchronized void initCasServerInfo(){
		String casServerStr = YhtClientPropertyUtil.getPropertyByKey("cas.server.info");
		if(StringUtils.isNotBlank(casServerStr)) {
			try {
				logger.info("cas.server.info is {}", casServerStr);
				JSONObject serverJson = JSONObject.fromObject(casServerStr);
				for (Object key : serverJson.keySet()) {

					String server = (String)key;
					if (StringUtils.isBlank(server)) {
						continue;
					}
					String casUrl = (String)serverJson.get(key);
					if (StringUtils.isBlank(casUrl)) {
						continue;
					}
					URL u = new URL(server);
					if (server.endsWith("/")) {
						server = server.substring(0, server.length() - 1);
					}
					servernameMap.put(u.getHost(), server);
					casDomainMap.put(u.getHost(), computeLoginRedirection(casUrl));
				}
			} catch (Exception e) {
				logger.error("cas.server.info is not json, will can not support multi domain", e);
			}
		}else{  //支持采用单域的servername作为定位条件
			// Single-domain fallback: one entry built from servername and cas.url.
			String server = YhtClientPropertyUtil.getPropertyByKey("servername");
			if(StringUtils.isBlank(server)){
				return;
			}
			String casUrl ;
			try{
				URL u = new URL(server);
				if(server.endsWith("/")){
					server = server.substring(0,server.length()-1);
				}
				casUrl = YhtClientPropertyUtil.getPropertyByKey("cas.url");
				// A blank cas.url stores "" here; because the map is then non-empty, no later call
				// reloads the configuration.
				casUrl = computeLoginRedirection(casUrl);
				servernameMap.put(u.getHost(),server);
				casDomainMap.put(u.getHost(),casUrl);
			}catch (MalformedURLException e){
				logger.error("initCasServerInfo by servername error:",e);
			}
		}
	}

	/**
	 * 根据请求获取casUrl
	 * @param request
	 * @return
	 */
	public static synchronized String getCasUrl(HttpServletRequest request){
		// If nothing is configured, the maps stay empty and every call reruns initCasServerInfo;
		// an unknown host returns null.
		if(casDomainMap.size()<=0){  //多域未初始化
			initCasServerInfo();
		}
		return casDomainMap.get(request.getServerName());
	}
	/**
	 * 根据请求获取servername
	 * @param request
	 * @return
	 */
	public static synchronized String getServername(HttpServletRequest request){
		if(servernameMap.size()<=0){  //多域未初始化
			initCasServerInfo();
		}
		return servernameMap.get(request.getServerName());
	}

	/**
	 * 计算用户退出CAS Server重定向URL
	 *
	 * @param request
	 * @param service
	 * @return
	 */
	private static String computeRedirectionToServer(HttpServletRequest request, String service) {
		StringBuilder buffer = new StringBuilder();
		// without cas.url, the sign-in server of the request's domain (cas.server.info), its login URL cut off
		String prefix = StringUtils.isNotBlank(casServerUrlPrefix) ? casServerUrlPrefix : getCasUrl(request).replaceFirst("(/login)?\\?.*$", "");
		buffer.append(prefix);
		if (!prefix.endsWith("/")) {
			buffer.append("/");
		}
		buffer.append("logout?_eventId=next");

		// The current time in milliseconds makes each logout URL distinct, giving for example
		// P/cas/logout?_eventId=next&ts=1700000000000&service=S.
		String ts = System.currentTimeMillis() + "";
		buffer.append("&ts=").append(ts);

		if (!StringUtils.isEmpty(service)) {
			// The service is appended as given, without URL encoding, so callers pass it already
			// encoded.
			buffer.append("&service=").append(service);
		}
		String redirectUrl = buffer.toString();
		logger.debug("Redirection url to the CAS server: {}", redirectUrl);

		return redirectUrl;
	}

	/**
	 * 设置用户适应的Cookie
	 *
	 * */
	public static HttpServletResponse setUserCurrentTenantInfo(HttpServletRequest request, HttpServletResponse response, String tenantInfo) {
		// The first cookie with the tenant name gets the new value and is sent back with path "/".
		// Unlike the new-cookie branch, this path does not set HttpOnly.
		Cookie[] cookies = request.getCookies();
		if (cookies != null) {
			for (Cookie c : cookies) {
				logger.debug("find name: {} cokie",c.getName());
				if (c.getName().equals(COOKIE_TENANTINFO_KEY)) {
					c.setValue(tenantInfo);
					c.setPath("/");
					response.addCookie(c);
					return response;
				}
			}
		}
		//未找到 创建
		Cookie c = new Cookie(COOKIE_TENANTINFO_KEY,tenantInfo);
		// A max-age of -1 makes a session cookie, which the browser drops when it closes.
		c.setMaxAge(-1);
		c.setHttpOnly(true);
		c.setPath("/");
		response.addCookie(c);
		return response;
	}

	/**
	 * 获取对应信息
	 *
	 * */
	public static String  getUserCurrentTenantInfo(HttpServletRequest request, HttpServletResponse response){
		// If several cookies share the name, the last one wins; with no such cookie, this returns
		// null.
		String tenantInfo = null;
		Cookie[] cookies = request.getCookies();
		if (cookies != null) {
			for (Cookie c : cookies) {
				logger.debug("get ---find name: {} cokie",c.getName());
				if (c.getName().equals(COOKIE_TENANTINFO_KEY)) {
					tenantInfo = c.getValue();
				}
			}
		}
		return tenantInfo;
	}
}
