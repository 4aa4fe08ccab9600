/*
 * Signs request properties with HMAC using the given credential's key. The pseudo-random function
 * name comes from the UAP.KDF.PRF setting, which is looked up again on every sign call.
 */
package com.galnovex.yht.utils.sign;

import com.galnovex.yht.security.rest.api.Signer;
import com.galnovex.yht.security.rest.common.Credential;
import com.galnovex.yht.security.rest.common.SignProp;
import com.galnovex.yht.security.rest.digest.core.HMACDigestUtils;
import com.galnovex.yht.security.rest.exception.YHTSecurityException;
import com.galnovex.yht.utils.CasClientPropertyUtil;

public class DigestSigner implements Signer {

	private Credential credential;

	public DigestSigner(Credential credential) {
		this.credential = credential;
	}
	@Override
	public String sign(SignProp prop) throws YHTSecurityException {
		return HMACDigestUtils.hmac(prop, credential.getKey(), CasClientPropertyUtil.getPropertyByKey("UAP.KDF.PRF"));
	}

}
