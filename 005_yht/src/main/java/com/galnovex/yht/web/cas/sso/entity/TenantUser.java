package com.galnovex.yht.web.cas.sso.entity;

import java.io.Serializable;

/**
 * A signed-in user as the session store keeps it: the saved user id (ticket + "__" + user id), the login
 * time that goes into the cookie token, and the times used for the idle timeout.
 */
public class TenantUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;

	private long loginTs;

	private long creationTime;

	private long lastTimeUsed;

	/**
	 * Moves only the last-use time, from which the idle timeout counts; login and creation times
	 * stay.
	 */
	public final void updateState() {
		this.lastTimeUsed = System.currentTimeMillis();
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public long getLoginTs() {
		return loginTs;
	}

	public void setLoginTs(long loginTs) {
		this.loginTs = loginTs;
	}

	public void setCreationTime(long creationTime) {
		this.creationTime = creationTime;
	}

	public long getLastTimeUsed() {
		return lastTimeUsed;
	}

	public void setLastTimeUsed(long lastTimeUsed) {
		this.lastTimeUsed = lastTimeUsed;
	}
}
