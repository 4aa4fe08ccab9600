/*
 * Answers ticket-validation requests with a JSON verdict instead of continuing the request. Only
 * URIs ending in yhtssoticketvalidate are handled; all others pass down the chain. For a handled
 * request, the ticket is read from the request and validated by the validator obtained at init,
 * against a service URL built from myServerName. On success the assertion is placed on the request
 * and session and passed through createToken, saveAssertion, onSuccessfulValidation and
 * saveLoginInfo before a true reply. A missing ticket, a rejected ticket or any other exception
 * produces a false reply.
 */
package com.galnovex.yht.web.cas;

import com.galnovex.yht.sdkutils.StringUtils;
import com.galnovex.yht.sdkutils.YhtClientPropertyUtil;
import com.galnovex.yht.web.cas.util.SsoClientHelper;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONObject;

import org.jasig.cas.client.util.CommonUtils;
import org.jasig.cas.client.validation.Assertion;
import org.jasig.cas.client.validation.TicketValidationException;
import org.jasig.cas.client.validation.TicketValidator;

/**
 * 这个是只验证ticket是否有效，有效 显示true，无效显示false
 * 
 *
 */
public class TicketValidateFilter extends ProxyReceivingTicketValidationFilter {

	private static final String YHT_LOGIN_CHECK_URI = "yhtssoticketvalidate";
	private static final String SUB_PATH = "subpath";
	private String isloginUrl;
	private TicketValidator myTicketValidator;
	
	@Override
	protected void initInternal(final FilterConfig filterConfig) throws ServletException {
		// The server name comes from the servername property, else from the serverName init
		// parameter. With a trailing slash removed and subpath "p", "s/" gives the reply URL
		// "s/p/yhtssoticketvalidate".
		String servername = YhtClientPropertyUtil.getPropertyByKey("servername");
		if(CommonUtils.isBlank(servername)) {
			servername = getPropertyFromInitParams(filterConfig, "serverName", null);
		}

		if (servername != null && servername.endsWith("/")) {
			servername = servername.substring(0, servername.length() -1);
        }
		setServerName(servername);
		setMyServerName(servername);
		String subpath = YhtClientPropertyUtil.getPropertyByKey(SUB_PATH);
		isloginUrl = servername;
		if (StringUtils.isNotBlank(subpath))
			isloginUrl = isloginUrl + "/" + subpath;
		isloginUrl = isloginUrl + "/" + YHT_LOGIN_CHECK_URI;
		logger.debug("isloginUrl url:\"{}\"",isloginUrl);
		
		// The validator is kept in its own field so doFilter can call it directly; myServerName
		// and isloginUrl are already set by this point.
		this.myTicketValidator = this.getTicketValidator(filterConfig);  
		super.initInternal(filterConfig);       
	}
	
	@Override
	public void doFilter(final ServletRequest servletRequest, final ServletResponse servletResponse, final FilterChain chain) throws IOException, ServletException {
		final HttpServletRequest request = (HttpServletRequest) servletRequest;
        final HttpServletResponse response = (HttpServletResponse) servletResponse;
        logger.debug("islogincheck filter url:\"{}\"",request.getRequestURL());
        // Only the check endpoint is handled here; other requests continue untouched.
        if(!request.getRequestURI().endsWith(YHT_LOGIN_CHECK_URI)) {
            chain.doFilter(request, response);
            return;
        }
        final String ticket = retrieveTicketFromRequest(request);

        if (CommonUtils.isNotBlank(ticket)) {
            logger.debug("Attempting to validate ticket: {}, {} ", ticket, myTicketValidator);

            try {
                // The service URL passed to validate must match the one the ticket was issued for,
                // and it is built from myServerName set at init.
                final Assertion assertion = myTicketValidator.validate(ticket, computeServiceUrl(request, response));

                logger.debug("Successfully authenticated user: {}", assertion.getPrincipal().getName());

                request.setAttribute(CONST_CAS_ASSERTION, assertion);
                HttpSession session = request.getSession();
                // getSession() creates a session when none exists, so the assertion is also kept
                // there for later requests.
                if (session != null) {
                    session.setAttribute(CONST_CAS_ASSERTION, assertion);
                }
                // These storage steps run before the reply is written; an exception in any of them
                // is caught below and turns the reply into status false.
                super.createToken(ticket, assertion, response);
                super.saveAssertion(ticket, assertion);
                onSuccessfulValidation(request, response, assertion);
                saveLoginInfo(ticket, assertion, request, response);
                returnValidateStatus(response, true);
                return;
            } catch (final TicketValidationException e) {
            	returnValidateStatus(response, false);
                return;
            } catch (Exception e){
                logger.error("Ticket Validate FilterError", e);
                returnValidateStatus(response, false);
                return;
            }
        }

        logger.info("not found Ticket in the url");
        returnValidateStatus(response, false);
        return;
    }

	/**
	 * Uses myServerName rather than the base class's server name and passes the artifact parameter
	 * name through to SsoClientHelper.
	 */
	protected final String computeServiceUrl(final HttpServletRequest request, final HttpServletResponse response) {
		return SsoClientHelper.constructServiceUrl(request, response, null, this.myServerName,
				this.getArtifactParameterName(), true);
	}
	
	private String myServerName;
	/**
	 * Drops one trailing slash: "s//" becomes "s/".
	 */
	public final void setMyServerName(final String serverName) {
        if (serverName != null && serverName.endsWith("/")) {
            this.myServerName = serverName.substring(0, serverName.length() -1);
            logger.info("Eliminated extra slash from serverName [{}].  It is now [{}]", serverName, this.myServerName);
        } else {
            this.myServerName = serverName;
        }
    }
	
	private void returnValidateStatus(final HttpServletResponse response, boolean status) throws IOException {
        // The status code is 200 for both outcomes; callers read status and its inverse,
        // needrelogin, from the body, with service set to isloginUrl.
        response.setStatus(HttpServletResponse.SC_OK);
        response.setContentType("application/json;charset=UTF-8");
        JSONObject jsonObj   = new JSONObject();
    	jsonObj.put("needrelogin", !status);
    	jsonObj.put("status", status);
    	if(status)
    		jsonObj.put("msg", "Ticket合法，请直接前往目的URL");
	    else 
	    	jsonObj.put("msg", "Ticket校验失败");
    	jsonObj.put("service",isloginUrl);
	    final PrintWriter writer = response.getWriter();
	    writer.write(jsonObj.toString());
	    writer.flush();
	}
}
