/*
 * Signs request properties with HMAC, using the key from a loaded client credential;
 * ClientSignFactory creates it when the configured algorithm is HMAC.
 */
package com.galnovex.uap.msg.sign;

import com.galnovex.yht.security.rest.api.Signer;
import com.galnovex.yht.security.rest.common.Credential;
import com.galnovex.yht.security.rest.common.SignProp;
import com.galnovex.yht.security.rest.digest.core.HMACDigestUtils;
import com.galnovex.yht.security.rest.exception.YHTSecurityException;
import com.galnovex.uap.msg.utils.SdkPropertyUtil;

/**
 * 依赖客户端凭据Credential的Signer，负责对签名内容做HMAC签名.
 */
public class DigestSigner implements Signer {

	private Credential credential;

	public DigestSigner(Credential credential) {
		this.credential = credential;
	}

	@Override
	public String sign(SignProp prop) throws YHTSecurityException {
		// The PRF name is read from inner properties on every sign call, not fixed when the signer
		// is built.
		return HMACDigestUtils.hmac(prop, credential.getKey(),
				SdkPropertyUtil.getInnerPropertyByKey("UAP.KDF.PRF"));
	}

}
