/*
 * Contract for storing each logged-in TenantUser and CAS Assertion by user name under a system id,
 * reading them back by name or from request cookies, checking login tokens and invalidating
 * entries.
 */
package com.galnovex.yht.sdk;

import com.galnovex.yht.web.cas.sso.entity.TenantUser;

import javax.servlet.http.Cookie;

import org.jasig.cas.client.validation.Assertion;

public interface ISessionStore {
	
	/**
	 * AbstractSessionStore.isLogin passes this seed to TokenGenerator.genToken when it recomputes
	 * tokens.
	 */
	String findSeed();
	
	void invalidate(String userName);
	
	TenantUser getUser(String userName);
	
	void setUser(String userName,TenantUser user);
	
	void setAssertion(String userName,Assertion assertion);
	
	Assertion getAssertion(String userName);
	
	void invalidateAccessToken(String accessToken);
	
	TenantUser getUser(Cookie[] cookies);
	
	Assertion getCurAssertion(Cookie[] cookies);

	void invalidateByCookie(Cookie[] cookies);
	
	void setSysId(String sysId);

	void invalidate(TenantUser user);

	boolean isLogin(TenantUser user,Cookie[] cookies);
	
}
