/*
 * Signs a SignProp with HMAC over the wrapped credential's key, using the PRF name that is looked
 * up under UAP.KDF.PRF on every sign call.
 */
package com.galnovex.yht.sdkutils.sign;

import com.galnovex.yht.sdkutils.YhtClientPropertyUtil;
import com.galnovex.yht.security.rest.api.Signer;
import com.galnovex.yht.security.rest.common.Credential;
import com.galnovex.yht.security.rest.common.SignProp;
import com.galnovex.yht.security.rest.digest.core.HMACDigestUtils;
import com.galnovex.yht.security.rest.exception.YHTSecurityException;

/**
 * 基于摘要算法的Signer实现
 *
 */
public class DigestSigner implements Signer {

	private Credential credential;

	public DigestSigner(Credential credential) {
		this.credential = credential;

	}

	@Override
	public String sign(SignProp prop) throws YHTSecurityException {
		return HMACDigestUtils.hmac(prop, credential.getKey(), YhtClientPropertyUtil
				.getPropertyByKey("UAP.KDF.PRF"));
	}
}
