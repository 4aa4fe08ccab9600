/*
 * Holds what SignMake.signEntity returns to SignUtils: the URL the request goes to and the
 * signature sent in the sign header.
 */
package com.galnovex.yht.sdkutils.sign;

public class SignEntity {
	private String signURL;
	private String sign;

	public SignEntity() {
		super();
	}

	public SignEntity(String signURL, String sign) {
		super();
		this.signURL = signURL;
		this.sign = sign;
	}

	public String getSignURL() {
		return signURL;
	}

	public void setSignURL(String signURL) {
		this.signURL = signURL;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
