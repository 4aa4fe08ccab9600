/*
 * Sorts incoming servlet requests into CAS session-liveness checks, back-channel and front-channel
 * ticket logouts, and front-channel and back-channel access-token logouts, and handles each one
 * inside process. process returns false when it has handled the request and true when the caller
 * should go on with normal processing. Each handler gets the shared ISessionStore from
 * SessionStoreFactory, removes or checks login state there, and then calls an empty protected hook
 * that a subclass can override for application-specific cleanup. init builds safeParameters from
 * the configured parameter names on its first call only, so setters called after that do not
 * change the list the POST checks pass to safeGetParameter.
 */
package com.galnovex.yht.web.cas.sso;

import com.galnovex.yht.binary.Base64;
import com.galnovex.yht.sdk.ISessionStore;
import com.galnovex.yht.sdk.SessionStoreFactory;
import com.galnovex.yht.utils.SdkUtils;
import com.galnovex.yht.web.cas.sso.entity.TenantUser;
import com.galnovex.yht.web.cas.util.CasClientUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.zip.Inflater;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.jasig.cas.client.session.HashMapBackedSessionMappingStorage;
import org.jasig.cas.client.session.SessionMappingStorage;
import org.jasig.cas.client.util.CommonUtils;
import org.jasig.cas.client.util.XmlUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serves as a broker. Determines how to handle incoming requests.
 * 
 * 注销流程的应用处理解读 目前支持内部的注销 -前段注销，后端注销，支持找参数和token两种方式的注销来适应单点和多点的区别 支持清除session的动作
 * 
 */
public class SingleSignOutHandler {
	/**
	 * The name of the artifact parameter. This is used to capture the session identifier.
	 */
	public static final String DEFAULT_ARTIFACT_PARAMETER_NAME = "ticket";

	/**
	 * The name of the logout parameter. This is used to capture the logout request message.
	 */
	public static final String DEFAULT_LOGOUT_PARAMETER_NAME = "logoutRequest";

	/**
	 * Parameter that marks a back-channel access-token logout;
	 * isBackChannelAccessTokenLogoutRequest reads this constant directly, so no setter can rename
	 * it.
	 */
	public static final String DEFAULT_LOGOUT_TOKEN_PARAMETER_NAME = "logoutTokenRequest";

	/**
	 * The name of the protocol parameter. This indicates that single sign out messages should be processed.
	 */
	public static final String DEFAULT_FRONT_LOGOUT_PARAMETER_NAME = "SAMLRequest";

	/**
	 * Default for frontLogoutTokenParameterName, which has no setter, so a GET carrying this
	 * parameter always selects the front-channel access-token logout.
	 */
	public static final String DEFAULT_FRONT_LOGOUT_TOKEN_PARAMETER_NAME = "SAMLAccessToken";

	public static final String DEFAULT_RELAY_STATE_PARAMETER_NAME = "RelayState";

	/**
	 * Parameter whose value becomes the service argument of the redirect back to the CAS server.
	 */
	public static final String DEFAULT_REDIRECR_URL_NAME = "service";

	/**
	 * Both this parameter name and SERVICE_SESSION_EXPIRE hold the same text, but only this
	 * constant feeds sessionExpireParameterName.
	 */
	public static final String DEFAULT_SESSION_EXPIRE_PARAMETER_NAME = "sessionExpire";

	public static final String SERVICE_SESSION_EXPIRE = "sessionExpire";
	public static final String SERVICE_SESSION_NOT_EXPIRE = "sessionNotExpire";

	private static final String CONST_CAS_ASSERTION = "_const_cas_assertion_";

	private static final int DECOMPRESSION_FACTOR = 10;

	/** Log instance */
	private final Logger logger = LoggerFactory.getLogger(getClass());

	private SessionMappingStorage sessionMappingStorage = new HashMapBackedSessionMappingStorage();

	private String artifactParameterName = DEFAULT_ARTIFACT_PARAMETER_NAME;

	private String logoutParameterName = DEFAULT_LOGOUT_PARAMETER_NAME;

	private String frontLogoutParameterName = DEFAULT_FRONT_LOGOUT_PARAMETER_NAME;

	private String frontLogoutTokenParameterName = DEFAULT_FRONT_LOGOUT_TOKEN_PARAMETER_NAME;

	private String relayStateParameterName = DEFAULT_RELAY_STATE_PARAMETER_NAME;

	private String redirectParameterName = DEFAULT_REDIRECR_URL_NAME;

	private String sessionExpireParameterName = DEFAULT_SESSION_EXPIRE_PARAMETER_NAME;

	/**
	 * Has no default, so init fails its null assertion until setCasServerUrlPrefix has been
	 * called.
	 */
	private String casServerUrlPrefix;

	/** Whether the artifact is passed over a POST or a redirect. */
	private boolean artifactParameterOverPost = false;

	private boolean eagerlyCreateSessions = true;

	/** Parameters that capture their state in a manner safe to read before authentication succeeds. */
	private List<String> safeParameters;

	/**
	 * Accepts any storage here, but init asserts it is not null.
	 */
	public void setSessionMappingStorage(final SessionMappingStorage storage) {
		this.sessionMappingStorage = storage;
	}

	public void setArtifactParameterOverPost(final boolean artifactParameterOverPost) {
		this.artifactParameterOverPost = artifactParameterOverPost;
	}

	public SessionMappingStorage getSessionMappingStorage() {
		return this.sessionMappingStorage;
	}

	public void setArtifactParameterName(final String name) {
		this.artifactParameterName = name;
	}

	public void setLogoutParameterName(final String name) {
		this.logoutParameterName = name;
	}

	public void setCasServerUrlPrefix(final String casServerUrlPrefix) {
		this.casServerUrlPrefix = casServerUrlPrefix;
	}

	public void setFrontLogoutParameterName(final String name) {
		this.frontLogoutParameterName = name;
	}

	public void setRelayStateParameterName(final String name) {
		this.relayStateParameterName = name;
	}

	public void setEagerlyCreateSessions(boolean eagerlyCreateSessions) {
		this.eagerlyCreateSessions = eagerlyCreateSessions;
	}

	/**
	 * Initializes the component for use.
	 */
	public synchronized void init() {
		// The null check makes init idempotent: a second call keeps the list built by the first
		// call and skips the assertions.
		if (this.safeParameters == null) {
			CommonUtils.assertNotNull(this.artifactParameterName, "artifactParameterName cannot be null.");
			CommonUtils.assertNotNull(this.logoutParameterName, "logoutParameterName cannot be null.");
			CommonUtils.assertNotNull(this.frontLogoutParameterName, "frontLogoutParameterName cannot be null.");
			CommonUtils.assertNotNull(this.sessionMappingStorage, "sessionMappingStorage cannot be null.");
			CommonUtils.assertNotNull(this.relayStateParameterName, "relayStateParameterName cannot be null.");
			CommonUtils.assertNotNull(this.casServerUrlPrefix, "casServerUrlPrefix cannot be null.");

			// The artifact parameter joins the safe list only when it arrives over POST; the
			// session-expire and logout parameters are always listed so the POST checks can read
			// them.
			if (this.artifactParameterOverPost) {
				this.safeParameters = Arrays.asList(this.logoutParameterName, this.artifactParameterName, this.sessionExpireParameterName);
			} else {
				this.safeParameters = Arrays.asList(this.logoutParameterName, this.sessionExpireParameterName);
			}
		}
	}

	private boolean isTokenRequest(final HttpServletRequest request) {
		return CommonUtils.isNotBlank(CommonUtils.safeGetParameter(request, this.artifactParameterName, this.safeParameters));
	}

	/**
	 * Multipart POSTs are excluded, so a file upload that happens to carry this parameter is never
	 * treated as a liveness check.
	 */
	private boolean isSessionExpireRequest(final HttpServletRequest request) {
		return "POST".equals(request.getMethod())
				&& !isMultipartRequest(request)
				&& CommonUtils.isNotBlank(CommonUtils.safeGetParameter(request, this.sessionExpireParameterName,
						this.safeParameters));
	}

	private boolean isBackChannelLogoutRequest(final HttpServletRequest request) {
		return "POST".equals(request.getMethod())
				&& !isMultipartRequest(request)
				&& CommonUtils.isNotBlank(CommonUtils.safeGetParameter(request, this.logoutParameterName, this.safeParameters));
	}

	/**
	 * Uses the overload with no safe list, since this check only accepts GET requests.
	 */
	private boolean isFrontChannelLogoutRequest(final HttpServletRequest request) {
		return "GET".equals(request.getMethod()) && CommonUtils.isNotBlank(CommonUtils.safeGetParameter(request, frontLogoutParameterName));
	}

	private boolean isFrontChannelAccessTokenLogoutRequest(final HttpServletRequest request) {
		return "GET".equals(request.getMethod()) && CommonUtils.isNotBlank(CommonUtils.safeGetParameter(request, frontLogoutTokenParameterName));
	}

	/**
	 * The checks run in a fixed order and the first match wins. A POST carrying both the
	 * session-expire and logout parameters is only checked for expiry. A GET carrying both
	 * SAMLRequest and the access-token parameter gets the cookie-based logout.
	 */
	public boolean process(final HttpServletRequest request, final HttpServletResponse response) {
		if (isSessionExpireRequest(request)) {
			logger.info("Received a session check request");
			checkExpire(request, response);
			return false;
		}

		if (isBackChannelLogoutRequest(request)) {
			logger.trace("Received a back channel logout request");
			destroyToken(request, response);
			return false;
		}

		// 如果是前端注销，销毁某票得数据，并执行重定向地址到服务器注销
		if (isFrontChannelLogoutRequest(request)) {
			logger.error("Received a front channel logout request");
			destroyToken(request, response);
			final String redirectionUrl = computeRedirectionToServer(request);
			if (redirectionUrl != null) {
				CommonUtils.sendRedirect(response, redirectionUrl);
			}
			return false;
		}

		// The redirect is built after the token has been removed from the store; if no
		// access_token is present the redirect URL is null and no redirect is sent.
		if (isFrontChannelAccessTokenLogoutRequest(request)) {
			logger.error("Received a front channel access token logout request");
			destroyAccessToken(request, response);
			final String redirectionUrl = computeLogoutAccessTokenRedirectionToServer(request);
			if (redirectionUrl != null) {
				CommonUtils.sendRedirect(response, redirectionUrl);
			}
			return false;
		}
		// Checked last, so a POST whose body also holds a session-expire or logoutRequest
		// parameter is handled by one of the earlier branches.
		if (isBackChannelAccessTokenLogoutRequest(request)) {
			logger.trace("Received a back channel access token logout request");
			destroyAccessToken(request, response);
			return false;
		}

		// Returning true tells the caller that nothing was handled and the request should continue
		// down the chain.
		logger.trace("Ignoring URI for logout: {}", request.getRequestURI());
		return true;
	}

	/**
	 * Shared by the front-channel and back-channel access-token flows. It removes the store entry
	 * keyed "accessToken_" plus the token, then re-runs the GET check to pick which empty hook to
	 * call.
	 */
	private void destroyAccessToken(HttpServletRequest request, HttpServletResponse response) {
		String accessToken = getAccessToken(request);
		logger.debug("Recording session for access token");
		final ISessionStore sessionStore = SessionStoreFactory.getSessionStore();
		logger.info("Destory access token login info ");
		sessionStore.invalidateAccessToken("accessToken_" + accessToken);
		logger.info("Success destory access token ");
		if (isFrontChannelAccessTokenLogoutRequest(request)) {
			logger.info("Front channel logout accessToken");
			frontDestoryAppAccessToken(accessToken);
		} else {
			logger.info("Back channel logout accessToken");
			destoryAppAccessToken(accessToken);
		}

		logger.info("Finished Destroy accessToken in application");

	}

	/**
	 * The parameter's own name is passed as the safe list, so it can be read from a POST body as
	 * well as from a query string.
	 */
	private String getAccessToken(HttpServletRequest request) {
		return CommonUtils.safeGetParameter(request, "access_token", Arrays.asList("access_token"));
	}

	/**
	 * destroy access token in application
	 */
	protected void destoryAppAccessToken(String accessToken) {
	}

	/**
	 * front channel to destroy accessToken
	 */
	protected void frontDestoryAppAccessToken(String accessToken) {
	}

	private boolean isBackChannelAccessTokenLogoutRequest(final HttpServletRequest request) {

		return "POST".equals(request.getMethod())
				&& !isMultipartRequest(request)
				&& CommonUtils.isNotBlank(CommonUtils.safeGetParameter(request, DEFAULT_LOGOUT_TOKEN_PARAMETER_NAME, Arrays.asList(DEFAULT_LOGOUT_TOKEN_PARAMETER_NAME)));

	}

	/**
	 * response node current Session is alive
	 */
	private void checkExpire(final HttpServletRequest request, HttpServletResponse response) {
		// The message is XML; SessionIndex carries the ticket and UserId the user, and both must
		// be non-blank or no response is written.
		final String sessionAliveRequestMessage = CommonUtils.safeGetParameter(request, this.sessionExpireParameterName, this.safeParameters);
		logger.info("Session Alive request:\n{}", sessionAliveRequestMessage);

		final String ticket = XmlUtils.getTextForElement(sessionAliveRequestMessage, "SessionIndex");
		final String userId = XmlUtils.getTextForElement(sessionAliveRequestMessage, "UserId");
		if (CommonUtils.isBlank(ticket) || CommonUtils.isBlank(userId)) {
			logger.error("#######Can not find ticket or userId from msg [{}]", sessionAliveRequestMessage);
			return;
		}
		// subclasses may report the application's own session state; -1 means expired
		long time = getSessionAliveTime(ticket);
		// Worked example: a subclass returning 5000 makes the reply "5000" with no store lookup.
		// The default -100 matches neither this branch nor the -1 branch, so the decision falls to
		// the stored user below.
		if (time > 0) {
			reponseToCasServer(response, time);
			return;
		} else {
			final ISessionStore sessionStore = SessionStoreFactory.getSessionStore();

			// The store key comes from SdkUtils and is built from the ticket and userId together.
			String saveUserid = SdkUtils.getSavedUserId(ticket, userId);
			// 只有确认过期才能销毁
			if (time == -1) {
				logger.info("Check app session expire  ,so invalide ticket [{}]", ticket);
				sessionStore.invalidate(saveUserid);
				logger.info("Check app session expire finished  [{}]", ticket);

				// 前置检测来源，直接响应服务器
				reponseToCasServer(response, -1l);
				return;
			}

			logger.info("Check Session Expire recording session for ticket {}", ticket);
			// A missing user, or a user whose ticket has expired, ends with the "Session TimeOut"
			// reply; only a live ticket produces a positive remaining time.
			TenantUser user = sessionStore.getUser(saveUserid);

			if (null != user) {
				if (!SdkUtils.isTicketExpire(user)) {
					time = SdkUtils.getTicketAliveTime(user);
					logger.info("Session of ticket [{}] will alive [{}] milliseconds", ticket, time);
					reponseToCasServer(response, time);
					return;
				} else {
					logger.info("Check expire ,Ticket [{}] is expired ,so invalide it", ticket);
					sessionStore.invalidate(saveUserid);
					logger.info("Check expire Ticket [{}] invalide finished", ticket);
				}
			}
			logger.info("session of ticket [{}] not alive ", ticket);
			reponseToCasServer(response, -1l);

		}

	}

	/**
	 * Default hook value. Since -100 is neither positive nor -1, a subclass that does not override
	 * this leaves the answer entirely to the session store.
	 */
	protected long getSessionAliveTime(String ticket) {

		return -100;
	}

	/**
	 * Replies in plain text: a positive value is written as decimal milliseconds, and zero or any
	 * negative value is written as "Session TimeOut". An IOException is only logged, so the caller
	 * never sees a failure.
	 */
	private void reponseToCasServer(HttpServletResponse response, long time) {
		try {
			if (time > 0) {
				response.getWriter().write("" + time);
			} else {
				response.getWriter().write("Session TimeOut");
			}

			response.getWriter().flush();
		} catch (IOException e) {
			logger.error("reponse to cas server error", e);
		}
	}

	private String uncompressLogoutMessage(final String originalMessage) {
		Inflater decompresser = null;
		try {
			final byte[] binaryMessage = Base64.decodeBase64(originalMessage);
			decompresser = new Inflater();
			decompresser.setInput(binaryMessage);
			final byte[] result = new byte[binaryMessage.length * DECOMPRESSION_FACTOR];
			final int resultLength = decompresser.inflate(result);
			return new String(result, 0, resultLength, "UTF-8");
		} catch (final Exception e) {
			logger.error("Unable to decompress logout message", e);
			throw new RuntimeException(e);
		} finally {
			if (decompresser != null) {
				decompresser.end();
			}
		}
	}

	/**
	 * Handles both ticket logouts. Whatever happens in the store step, the HTTP session is still
	 * invalidated and request.logout is still attempted, because exceptions there are caught and
	 * logged.
	 */
	private void destroyToken(final HttpServletRequest request, HttpServletResponse response) {

		final ISessionStore sessionStore = SessionStoreFactory.getSessionStore();
		try {
			if (isFrontChannelLogoutRequest(request)) {
				final Cookie[] cookies = request.getCookies();
				// Store entries are removed using whatever cookies the browser sent, before any of
				// those cookies are expired.
				sessionStore.invalidateByCookie(cookies);
				if (cookies != null) {

					for (final Cookie c : cookies) {
						if (isSsoCookie(c.getName())) {
							// Sending the cookie back with no value, max age 0 and path "/" tells
							// the browser to delete it. This only works if the original cookie was
							// also set on path "/".
							c.setValue(null);
							c.setMaxAge(0);
							c.setHttpOnly(Boolean.TRUE);
							c.setPath("/");
							response.addCookie(c);
						}
					}
				}
				frontLogout(request, response);
			} else {
				final String logoutMessage = CommonUtils.safeGetParameter(request, this.logoutParameterName, this.safeParameters);
				logger.trace("Logout request:\n{}", logoutMessage);

				String ticket = XmlUtils.getTextForElement(logoutMessage, "SessionIndex");
				String userId = XmlUtils.getTextForElement(logoutMessage, "UserId");
				// Nothing is invalidated unless both elements are present. With ticket "ST-1" and
				// user "u1" the removed key is "ST-1__u1".
				if (!CommonUtils.isBlank(ticket) && !CommonUtils.isBlank(userId)) {
					sessionStore.invalidate(ticket + "__" + userId);
					backLogout(ticket);
				}

			}
		} catch (Exception e) {
			logger.info("invalidateByCookie error : ", e);
		}
		logger.info("will invalidate session");
		// Passing false avoids creating a new session only to destroy it when the request has
		// none.
		final HttpSession session = request.getSession(false);
		if (session != null) {
			session.invalidate();
		}

		try {
			// Clears any container-managed login as well. A failure is logged at debug level and
			// otherwise ignored.
			request.logout();
		} catch (Exception e) {
			logger.debug("Error performing request.logout.");
		}
	}

	/**
	 * Empty here and called after the SSO cookies are expired; a subclass can override it to clear
	 * its own state in the browser-facing flow.
	 */
	protected void frontLogout(HttpServletRequest request, HttpServletResponse response) {
	}

	/**
	 * Empty here and called only when both the ticket and userId were found in the back-channel
	 * message.
	 */
	protected void backLogout(String ticket) {
	}

	/**
	 * Only these three cookie names are expired on front-channel logout; other cookies stay in the
	 * browser.
	 */
	private boolean isSsoCookie(final String cookieName) {
		return "yht_usertoken".equals(cookieName) || "yht_username".equals(cookieName)
				|| "yht_tenantinfo".equals(cookieName);
	}

	private String computeRedirectionToServer(final HttpServletRequest request) {
		final StringBuilder buffer = new StringBuilder();

		final String casUrl = CasClientUtils.getCasUrl(request);
		// Worked example: a CAS URL of "base/cas/login?x" is cut to "base", giving
		// "base/cas/logout?_eventId=next". A URL with no "/cas/login" is kept whole, and one that
		// starts with it adds nothing, which leaves a relative "/cas/logout..." path.
		final int actualLocation = casUrl.indexOf("/cas/login");
		if (actualLocation == -1) {
			buffer.append(casUrl);
		} else if (actualLocation > 0) {
			buffer.append(casUrl.substring(0, actualLocation));
		}

		buffer.append("/cas/logout?_eventId=next");

		// RelayState goes into the URL under its configured name and is URL-encoded; it is left
		// out when blank.
		final String relayStateValue = CommonUtils.safeGetParameter(request, this.relayStateParameterName);
		if (CommonUtils.isNotBlank(relayStateValue)) {
			buffer.append("&");
			buffer.append(this.relayStateParameterName);
			buffer.append("=");
			buffer.append(CommonUtils.urlEncode(relayStateValue));
		}

		// The value is read under redirectParameterName but always written under the literal key
		// "service".
		final String service = CommonUtils.safeGetParameter(request, this.redirectParameterName);
		if (CommonUtils.isNotBlank(service)) {
			buffer.append("&service=").append(CommonUtils.urlEncode(service));
		}

		final String redirectUrl = buffer.toString();
		this.logger.debug("Redirection url to the CAS server: {}", redirectUrl);
		return redirectUrl;
	}

	/**
	 * Uses the same base-URL trimming as computeRedirectionToServer but targets the OAuth logout
	 * path. When the request has no access_token it returns null, so process sends no redirect.
	 */
	private String computeLogoutAccessTokenRedirectionToServer(final HttpServletRequest request) {
		final StringBuilder buffer = new StringBuilder();
		final String casUrl = CasClientUtils.getCasUrl(request);
		final int actualLocation = casUrl.indexOf("/cas/login");
		if (actualLocation == -1) {
			buffer.append(casUrl);
		} else if (actualLocation > 0) {
			buffer.append(casUrl.substring(0, actualLocation));
		}

		buffer.append("/cas/oauth/logout?access_token=");
		final String accessToken = getAccessToken(request);
		if (CommonUtils.isNotBlank(accessToken)) {
			buffer.append(accessToken);
			final String service = CommonUtils.safeGetParameter(request, this.redirectParameterName);
			if (CommonUtils.isNotBlank(service)) {
				buffer.append("&service=").append(CommonUtils.urlEncode(service));
			}
			final String redirectUrl = buffer.toString();
			this.logger.debug("Redirection url to the CAS server: {}", redirectUrl);
			return redirectUrl;
		}
		logger.error("can not find access Token");
		return null;
	}

	/**
	 * determine if request is multipart. 判断是否是文件请求
	 */
	private boolean isMultipartRequest(final HttpServletRequest request) {
		// The content-type test ignores case, so "Multipart/form-data" counts; a request with no
		// content type is not multipart.
		return request.getContentType() != null && request.getContentType().toLowerCase().startsWith("multipart");
	}

	/**
	 * The name returned here is the one the liveness check reads, as long as init has not already
	 * fixed safeParameters with an earlier name.
	 */
	public String getSessionExpireParameterName() {
		return sessionExpireParameterName;
	}

	public void setSessionExpireParameterName(String sessionExpireParameterName) {
		this.sessionExpireParameterName = sessionExpireParameterName;
	}

}
