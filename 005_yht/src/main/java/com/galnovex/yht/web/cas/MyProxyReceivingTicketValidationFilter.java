/*
 * Plugs into the saveLoginInfo hook of ProxyReceivingTicketValidationFilter to store each
 * validated assertion in the shared session store. The entry is keyed by the raw ticket rather
 * than by the accessToken_ prefix that SdkUtils uses for tokens.
 */
package com.galnovex.yht.web.cas;

import com.galnovex.yht.sdk.ISessionStore;
import com.galnovex.yht.sdk.SessionStoreFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jasig.cas.client.validation.Assertion;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyProxyReceivingTicketValidationFilter extends
		ProxyReceivingTicketValidationFilter {
	
	private final Logger logger = LoggerFactory.getLogger(getClass());

	@Override
	protected void saveLoginInfo(String ticket, Assertion assertion,
			HttpServletRequest request, HttpServletResponse response) {
		//通过sessionstore的set方法保存ticket和assertion
		ISessionStore sessionStore = SessionStoreFactory.getSessionStore();
		sessionStore.setAssertion(ticket, assertion);
		logger.info("save login info");		
	}
}
