/*
 * Checks an HMAC signature on the server side. It recomputes the HMAC over the same SignProp,
 * keyed by the credential's key, and compares the result byte by byte with the signature it was
 * given.
 */
package com.galnovex.yht.security.rest.digest.server;

import java.security.MessageDigest;

import com.galnovex.yht.sdkutils.PropertyUtil;
import com.galnovex.yht.sdkutils.StringUtils;
import com.galnovex.yht.security.rest.api.Verifier;
import com.galnovex.yht.security.rest.common.AuthConstants;
import com.galnovex.yht.security.rest.common.Credential;
import com.galnovex.yht.security.rest.common.SignProp;
import com.galnovex.yht.security.rest.digest.core.HMACDigestUtils;
import com.galnovex.yht.security.rest.exception.YHTSecurityException;

/**
 * 通过约定的密钥验证HMAC签名
 * */
public class DigestVerifier implements Verifier{
	
	private Credential credential = null;
	
	public DigestVerifier (Credential credential){
		this.credential = credential;
	}
	

	@Override
	public boolean verify(String sign, SignProp param) throws YHTSecurityException {
		// A missing signature is rejected without computing anything.
		if (sign == null) {
			return false;
		}
		// A blank HMAC_ALG property falls back to HmacSHA1 inside HMACDigestUtils.
		String expected = HMACDigestUtils.hmac(param,credential.getKey(), PropertyUtil.getPropertyByKey(AuthConstants.HMAC_ALG));
		// MessageDigest.isEqual does not stop at the first differing byte. The comparison is
		// exact, so a hex signature in different letter case fails.
		return MessageDigest.isEqual(StringUtils.getBytesUtf8(sign), StringUtils.getBytesUtf8(expected));
	}

}
