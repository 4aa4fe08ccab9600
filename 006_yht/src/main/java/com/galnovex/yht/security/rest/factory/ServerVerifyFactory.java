/*
 * Builds a server-side verifier for an application. It reads the configured UAP.AUTH.ALG value on
 * every call, picks the HMAC or RSA verifier, and gets the key material from the subclass's
 * genCredential.
 */
package com.galnovex.yht.security.rest.factory;

import com.galnovex.yht.sdkutils.PropertyUtil;
import com.galnovex.yht.security.rest.api.Verifier;
import com.galnovex.yht.security.rest.common.AuthConstants;
import com.galnovex.yht.security.rest.common.Credential;
import com.galnovex.yht.security.rest.digest.server.DigestVerifier;
import com.galnovex.yht.security.rest.exception.YHTSecurityException;
import com.galnovex.yht.security.rest.rsa.server.RSAServerVerfier;

/**
 * 服务端的SDK  验签器工厂
 *
 */
public abstract class ServerVerifyFactory {

	public Verifier getVerifier(String appId) throws YHTSecurityException {
		
		Verifier verifier = null;
		
		String signAlg = PropertyUtil.getPropertyByKey(AuthConstants.AUTH_ALG);//根据约定的算法选择验签器
		
		// The constant is on the left, so a missing property (null) falls through to the exception
		// instead of throwing NullPointerException.
		if(AuthConstants.AUTH_HMAC_ALG.equals(signAlg)){
			// DigestVerifier uses the credential key as the Base64 HMAC seed.
			verifier = new DigestVerifier(genCredential(appId));//用来验签的公私钥存放
		}else if (AuthConstants.AUTH_RSA_ALG.equals(signAlg)) {
			verifier = new RSAServerVerfier(genCredential(appId));//用来验签的公私钥存放
		}else {
			throw new YHTSecurityException("未找到"+signAlg+"!");
		}
			
		
		return verifier;
	}
	
	/**
	 * 获取用来验签的公私钥
	 * */
	protected abstract Credential genCredential(String appId) ;
	
}
