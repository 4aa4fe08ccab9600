/*
 * Validates a CAS service ticket found on a request and turns it into a local login. initInternal
 * must run first: it picks the server name, the redirect switch and the validator that doFilter
 * then uses. On a valid ticket, doFilter stores the assertion in the request and session.
 * createToken and saveAssertion then record the user and the assertion in the shared session store
 * under one saved user id, and the hooks follow. The request either redirects to the clean service
 * URL or continues down the chain. A refused ticket ends in a 403, and a request without a ticket
 * passes through untouched.
 */
package com.galnovex.yht.web.cas;

import com.galnovex.yht.sdk.ISessionStore;
import com.galnovex.yht.sdk.SessionStoreFactory;
import com.galnovex.yht.sdkutils.YhtClientPropertyUtil;
import com.galnovex.yht.security.esapi.EncryptException;
import com.galnovex.yht.security.utils.TokenGenerator;
import com.galnovex.yht.utils.SdkUtils;
import com.galnovex.yht.web.cas.sso.entity.TenantUser;
import com.galnovex.yht.web.cas.util.CasClientUtils;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jasig.cas.client.util.AbstractCasFilter;
import org.jasig.cas.client.util.CommonUtils;
import org.jasig.cas.client.validation.Assertion;
import org.jasig.cas.client.validation.Cas20ServiceTicketValidator;
import org.jasig.cas.client.validation.TicketValidationException;
import org.jasig.cas.client.validation.TicketValidator;

/**
 * Validates the service ticket of a request with the sign-in server (CAS 2.0 serviceValidate) and logs the
 * user in to the session store: the user and assertion are kept under the saved user id
 * (ticket + "__" + user id), which goes to the yht_username cookie beside the yht_usertoken cookie.
 * <p>
 * cas-client-core's Cas20ProxyReceivingTicketValidationFilter is not the base because its doFilter is
 * final, and TicketValidateFilter overrides doFilter.
 */
public class ProxyReceivingTicketValidationFilter extends AbstractCasFilter {

	/**
	 * Built once in initInternal and read by every doFilter call, so the filter must be
	 * initialised before it handles requests.
	 */
	private TicketValidator ticketValidator;

	/**
	 * initInternal overwrites this default with the init parameter, which itself defaults to
	 * "true", so leaving the parameter out keeps the redirect on.
	 */
	private boolean redirectAfterValidation = true;

	@Override
	protected void initInternal(final FilterConfig filterConfig) throws ServletException {
		// A non-blank servername in the client property file replaces the server name used to
		// build service URLs; a blank one leaves the name already set in place.
		String servername = YhtClientPropertyUtil.getPropertyByKey("servername");
		if (CommonUtils.isNotBlank(servername)) {
			setServerName(servername);
		}
		setRedirectAfterValidation(parseBoolean(getPropertyFromInitParams(filterConfig, "redirectAfterValidation", "true")));
		this.ticketValidator = getTicketValidator(filterConfig);
	}

	/**
	 * cas.url from the client property file wins over the casServerUrlPrefix init parameter.
	 */
	protected TicketValidator getTicketValidator(final FilterConfig filterConfig) {
		String casServerUrlPrefix = YhtClientPropertyUtil.getPropertyByKey("cas.url");
		// The init parameter is consulted only when the property file gives no cas.url.
		if (CommonUtils.isBlank(casServerUrlPrefix)) {
			casServerUrlPrefix = getPropertyFromInitParams(filterConfig, "casServerUrlPrefix", null);
		}
		// Init fails here when neither source names the server, rather than on the first request.
		CommonUtils.assertNotNull(casServerUrlPrefix, "casServerUrlPrefix cannot be null.");
		Cas20ServiceTicketValidator validator = new Cas20ServiceTicketValidator(casServerUrlPrefix);
		// Encoding for reading the server's validation response, UTF-8 unless configured.
		validator.setEncoding(getPropertyFromInitParams(filterConfig, "encoding", "UTF-8"));
		return validator;
	}

	@Override
	public void doFilter(final ServletRequest servletRequest, final ServletResponse servletResponse, final FilterChain chain) throws IOException, ServletException {
		final HttpServletRequest request = (HttpServletRequest) servletRequest;
		final HttpServletResponse response = (HttpServletResponse) servletResponse;
		// Reads the artifact parameter; a blank value skips validation and falls through to the
		// chain below.
		final String ticket = retrieveTicketFromRequest(request);

		if (CommonUtils.isNotBlank(ticket)) {
			logger.debug("Attempting to validate ticket: {}", ticket);
			try {
				final Assertion assertion = this.ticketValidator.validate(ticket, constructServiceUrl(request, response));
				logger.debug("Successfully authenticated user: {}", assertion.getPrincipal().getName());

				// The request attribute serves the rest of this request, and the session attribute
				// serves later requests in the same session.
				request.setAttribute(CONST_CAS_ASSERTION, assertion);
				request.getSession().setAttribute(CONST_CAS_ASSERTION, assertion);
				// The store entries are written before the hooks run, so subclass hooks already
				// find the login in the session store.
				createToken(ticket, assertion, response);
				saveAssertion(ticket, assertion);
				onSuccessfulValidation(request, response, assertion);
				saveLoginInfo(ticket, assertion, request, response);

				if (this.redirectAfterValidation) {
					// The redirect drops the ticket from the address bar so a reload does not
					// present it again; the cookies added by createToken travel on this redirect
					// response.
					response.sendRedirect(constructServiceUrl(request, response));
					return;
				}
			} catch (final TicketValidationException e) {
				logger.debug(e.getMessage(), e);
				onFailedValidation(request, response);
				response.sendError(HttpServletResponse.SC_FORBIDDEN, e.getMessage());
				return;
			}
		}
		// Reached with no ticket, or after a successful validation when the redirect is off.
		chain.doFilter(request, response);
	}

	/**
	 * Keeps a new user under the saved user id and sends the yht_username and yht_usertoken cookies.
	 */
	protected void createToken(String ticket, Assertion assertion, HttpServletResponse response) {
		ISessionStore sessionStore = SessionStoreFactory.getSessionStore();
		// Key shared with saveAssertion, for example "ST-9-x__frank" for ticket ST-9-x and user
		// frank.
		String savedUserId = SdkUtils.getSavedUserId(ticket, assertion.getPrincipal().getName());
		// One timestamp serves the login, creation, last-use time and token, so the token's time
		// matches the stored loginTs.
		long ts = System.currentTimeMillis();
		TenantUser user = new TenantUser();
		user.setUserId(savedUserId);
		user.setLoginTs(ts);
		user.setCreationTime(ts);
		user.setLastTimeUsed(ts);
		sessionStore.setUser(savedUserId, user);

		String token;
		try {
			// The token depends on the id, the time and the store's seed, so it can only be
			// checked against the same seed.
			token = TokenGenerator.genToken(savedUserId, ts, sessionStore.findSeed());
		} catch (EncryptException e) {
			// Wrapped unchecked, so this escapes doFilter; the catch there handles only
			// TicketValidationException.
			throw new IllegalStateException("Fail to generate cookie!", e);
		}
		addCookie(response, CasClientUtils.COOKIE_USERNAME_KEY, savedUserId);
		addCookie(response, CasClientUtils.COOKIE_TOKEN_KEY, token);
	}

	private void addCookie(HttpServletResponse response, String name, String value) {
		Cookie cookie = new Cookie(name, value);
		// Path "/" sends the cookie to every path on the host, max age -1 makes it a
		// browser-session cookie, and HttpOnly hides it from page scripts.
		cookie.setPath("/");
		cookie.setMaxAge(-1);
		cookie.setHttpOnly(true);
		response.addCookie(cookie);
	}

	protected void saveAssertion(String ticket, Assertion assertion) {
		// Recomputes the same key as createToken so the user and the assertion sit under one id.
		SessionStoreFactory.getSessionStore().setAssertion(SdkUtils.getSavedUserId(ticket, assertion.getPrincipal().getName()), assertion);
	}

	/**
	 * Hook after a successful validation, for subclasses that keep more of the login.
	 */
	protected void saveLoginInfo(String ticket, Assertion assertion, HttpServletRequest request, HttpServletResponse response) {
	}

	/**
	 * Empty hook, run after the store is filled and before saveLoginInfo.
	 */
	protected void onSuccessfulValidation(final HttpServletRequest request, final HttpServletResponse response, final Assertion assertion) {
	}

	/**
	 * Empty hook, run before the 403 is sent.
	 */
	protected void onFailedValidation(final HttpServletRequest request, final HttpServletResponse response) {
	}

	/**
	 * Final, so a subclass cannot bypass the value initInternal sets through it.
	 */
	public final void setRedirectAfterValidation(final boolean redirectAfterValidation) {
		this.redirectAfterValidation = redirectAfterValidation;
	}
}
