package com.galnovex.yht.security.rest.common;

/**
 * An application's credential as kept in its credential file: appId, key (HMAC seed or RSA key, in
 * Base64) and expiredTs.
 */
public class Credential {

	private String appId;
	private String key;
	private String expiredTs;

	public Credential(String appId, String key, String expiredTs) {
		this.appId = appId;
		this.key = key;
		this.expiredTs = expiredTs;
	}

	/**
	 * The key comes back exactly as it was read from the credential file, still Base64 text.
	 */
	public String getKey() {
		return key;
	}
}
