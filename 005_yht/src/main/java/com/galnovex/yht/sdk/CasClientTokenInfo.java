/*
 * Serializable holder for a CAS ticket, user ids and a user token, plus usage bookkeeping. The
 * constructor stamps creationTime and lastTimeUsed with the same clock value. Each updateState
 * call moves lastTimeUsed into previousLastTimeUsed, stamps the new time and adds one use.
 */
package com.galnovex.yht.sdk;

import java.io.Serializable;

public class CasClientTokenInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String ticket;
	
	private String saveUserid;
	
	private String user_token;
	
	private String username;
	
	private long lastTimeUsed;
	
    private long previousLastTimeUsed;
	    
    private long creationTime;
	    
    private long countOfUses;
    
    public CasClientTokenInfo() {
        this.creationTime = System.currentTimeMillis();
        this.lastTimeUsed = this.creationTime;
	}

	/**
	 * Example: an object created at 1000 ms and updated at 1500 ms ends with previousLastTimeUsed
	 * 1000, lastTimeUsed 1500 and countOfUses 1; no other method changes these fields.
	 */
	public final void updateState() {
        this.previousLastTimeUsed = this.lastTimeUsed;
        this.lastTimeUsed = System.currentTimeMillis();
        this.countOfUses += 1;
    }

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getSaveUserid() {
		return saveUserid;
	}

	public void setSaveUserid(String saveUserid) {
		this.saveUserid = saveUserid;
	}

	public String getUserToken() {
		return user_token;
	}

	public void setUserToken(String token) {
		this.user_token = token;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public long getLastTimeUsed() {
		return lastTimeUsed;
	}

	public long getPreviousLastTimeUsed() {
		return previousLastTimeUsed;
	}

	public long getCreationTime() {
		return creationTime;
	}

	public long getCountOfUses() {
		return countOfUses;
	}
}
