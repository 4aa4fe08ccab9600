/*
 * Holds a signed URL together with its signature string. Both fields are filled by the
 * two-argument constructor or by the setters.
 */
package com.galnovex.yht.utils.sign;

public class SignEntity {
	private String signURL;
	private String sign;
	public SignEntity(){}
	public SignEntity(String signURL,String sign){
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
