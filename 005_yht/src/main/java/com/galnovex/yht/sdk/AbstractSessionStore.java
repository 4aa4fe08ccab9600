/*
 * Implements the session-store contract on top of three abstract cache operations that subclasses
 * supply, each addressed by an sid and a key. Every entry lives under the sid equal to sysId. The
 * TenantUser is stored under the user name, and the CAS Assertion under the user name plus
 * "_tenant_assertion". Cookie-based lookups read the yht_username cookie and delegate to the
 * name-based methods. isLogin recomputes a token from the user's login timestamp and the store's
 * seed and compares it to cookie values, so setSysId must be called before any other method.
 */
package com.galnovex.yht.sdk;

import com.galnovex.yht.sdkutils.CookieUtil;
import com.galnovex.yht.security.esapi.EncryptException;
import com.galnovex.yht.security.utils.TokenGenerator;
import com.galnovex.yht.web.cas.sso.entity.TenantUser;

import java.io.Serializable;

import javax.servlet.http.Cookie;

import org.jasig.cas.client.util.CommonUtils;
import org.jasig.cas.client.validation.Assertion;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractSessionStore implements ISessionStore {

	/**
	 * Suffix joined with "_" to build assertion keys; for example, user "alice" gives key
	 * "alice_tenant_assertion".
	 */
	private static final String TENANT_ASSERTION = "tenant_assertion";
	
	private Logger logger = LoggerFactory.getLogger(getClass());
	
	/**
	 * Passed as the sid to every cache call; it stays null until setSysId runs, which
	 * SessionStoreFactory does right after creating a store.
	 */
	private String sysId;
	
	public String getSysId() {
		return sysId;
	}
	
	@Override
	public void setSysId(String sysId) {
		this.sysId = sysId;
	}

	/**
	 * Subclasses address values by sid, then key; the result type is inferred at the call site, so
	 * getUser and getAssertion rely on each key holding the matching type.
	 */
	public abstract <T extends Serializable> T getSessionCacheAttribute(String sid,String key);
	
	public abstract <T extends Serializable> void putSessionCacheAttribute(String sid,String key,T value);
	
	public abstract void removeSessionCacheAttribute(String sid,String key);

	@Override
	public void invalidate(String savedUserId) {
		// Blank ids are ignored and any cache failure is only logged, so callers never get an
		// exception from this method.
		try {
			if (CommonUtils.isNotBlank(savedUserId)) {
				removeSessionCacheAttribute(getSysId(),savedUserId);
				removeSessionCacheAttribute(getSysId(),savedUserId + "_" + TENANT_ASSERTION);
			}
		} catch (Exception e) {
			logger.error("invalidate session store error: ",e);
		}
	}
	
	
	/**
	 * Converts the checked EncryptException into CasClientRuntimeException, so findSeed
	 * implementations can call it without declaring a checked exception.
	 */
	protected String generateSeed() {
		try {
			return TokenGenerator.genSeed();
		} catch (EncryptException e) {
			logger.error(e.getMessage(),e);
			throw new CasClientRuntimeException(e.getMessage());
		}
	}

	@Override
	public TenantUser getUser(String userName) {
		TenantUser user = null;
		if (CommonUtils.isNotBlank(userName)) {
			user = getSessionCacheAttribute(getSysId(),userName);
		}
		return user;
	}

	
	@Override
	public Assertion getAssertion(String userName) {
		Assertion assertion = null;
		if (CommonUtils.isNotBlank(userName)) {
			assertion = getSessionCacheAttribute(getSysId(),userName + "_" + TENANT_ASSERTION);
		}
		if(assertion == null) {
			// fall back to the alternate key layout and move the entry to the current one
			assertion = getSessionCacheAttribute(getSysId() + "_" + TENANT_ASSERTION,userName);
			// With sysId "default" and user "alice", the lookup above reads sid
			// "default_tenant_assertion", key "alice". The entry is copied before the old one is
			// removed, so it is never missing from both places.
			if(assertion != null) {
				setAssertion(userName,assertion);
				removeSessionCacheAttribute(getSysId() + "_" + TENANT_ASSERTION,userName);
			}
		}
		return assertion;
	}
	
	@Override
	public void setUser(String userName, TenantUser user) {
		putSessionCacheAttribute(getSysId(),userName, user);
	}

	@Override
	public void setAssertion(String userName, Assertion assertion) {
		putSessionCacheAttribute(getSysId(),userName + "_" + TENANT_ASSERTION, assertion);
	}

	@Override
	public void invalidateAccessToken(String accessToken) {
		// Removes only the assertion entry, using the access token as the name part of the key;
		// any TenantUser entry is left in place.
		removeSessionCacheAttribute(getSysId(),accessToken + "_" + TENANT_ASSERTION);
	}

	@Override
	public TenantUser getUser(Cookie[] cookies) {
		String username = CookieUtil.findCookieValue(cookies, "yht_username");
		return getUser(username);
	}
	
	@Override
	public Assertion getCurAssertion(Cookie[] cookies) {
		String username = CookieUtil.findCookieValue(cookies, "yht_username");
		return getAssertion(username);
	}

	/**
	 * Returns false unless both the yht_username and yht_usertoken cookies are non-blank and user
	 * is non-null. The expected token is built from the cookie user name, user.getLoginTs() and
	 * findSeed(). It is compared case-insensitively against yht_token_middle when that cookie is
	 * present, then against yht_usertoken, and a match on either returns true. Encryption failures
	 * surface as CasClientRuntimeException rather than false.
	 */
	@Override
	public boolean isLogin(TenantUser user,Cookie[] cookies) {
		boolean isLogin = false;
		String tokenStr = CookieUtil.findCookieValue(cookies,"yht_usertoken");
		String username = CookieUtil.findCookieValue(cookies, "yht_username");
		String middleTokenStr = CookieUtil.findCookieValue(cookies, "yht_token_middle");
		if (CommonUtils.isNotBlank(username) && CommonUtils.isNotBlank(tokenStr)) {
			if(user == null) {
				return false;
			}
			if(CommonUtils.isNotBlank(middleTokenStr)) {
				try {
					String cookieValue =TokenGenerator.genToken(username,user.getLoginTs(),findSeed());
					isLogin = cookieValue.equalsIgnoreCase(middleTokenStr);
				} catch (EncryptException e) {
					logger.error(e.getMessage(),e);
					throw new CasClientRuntimeException(e.getMessage(),e);
				}
			}
			if(isLogin) {
				return isLogin;
			}
			// Reached when the middle cookie is absent or did not match; the same token is
			// generated again and checked against yht_usertoken.
			try {
				String cookieValue =TokenGenerator.genToken(username,user.getLoginTs(),findSeed());
				isLogin = cookieValue.equalsIgnoreCase(tokenStr);
			} catch (EncryptException e) {
				logger.error(e.getMessage(),e);
				throw new CasClientRuntimeException(e.getMessage(),e);
			}
		}
		return isLogin;
	}

	@Override
	public void invalidateByCookie(Cookie[] cookies) {
		try {
			String username = CookieUtil.findCookieValue(cookies, "yht_username");
			removeSessionCacheAttribute(getSysId(), username);
			removeSessionCacheAttribute(getSysId(), username + "_" + TENANT_ASSERTION);
		} catch (Exception e) {
			// On any failure the removal is retried once after a 100 ms pause; a second failure is
			// swallowed without logging.
			logger.error("invalidateByCookie error ",e);
			try {
				Thread.sleep(100L);
				String username = CookieUtil.findCookieValue(cookies, "yht_username");
				removeSessionCacheAttribute(getSysId(), username);
				removeSessionCacheAttribute(getSysId(), username + "_" + TENANT_ASSERTION);
			} catch (Exception ex) {
				
			}
		}
	}

	@Override
	public void invalidate(TenantUser user) {
		try {
			if (user!=null) {
				// Keys by user.getUserId(), so it clears only entries that were stored with the
				// user id as the name.
				removeSessionCacheAttribute(getSysId(), user.getUserId());
				removeSessionCacheAttribute(getSysId(), user.getUserId() + "_" + TENANT_ASSERTION);
			}
		} catch (Exception e) {
			logger.error("invalidate session store error: ",e);
		}
	}


}
