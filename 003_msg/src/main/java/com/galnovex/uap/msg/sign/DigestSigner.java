package com.galnovex.uap.msg.sign;

import com.galnovex.iuap.security.rest.api.Signer;
import com.galnovex.iuap.security.rest.common.Credential;
import com.galnovex.iuap.security.rest.common.SignProp;
import com.galnovex.iuap.security.rest.digest.core.HMACDigestUtils;
import com.galnovex.iuap.security.rest.exception.UAPSecurityException;
import com.galnovex.uap.msg.utils.SdkPropertyUtil;

/**
 * 依赖客户端凭据Credential的Signer，负责对签名内容做HMAC签名.
 */
public class DigestSigner implements Signer {

	/**
	 * Holds the credential whose key signs each request.
	 */
	private Credential credential;

	public DigestSigner(Credential credential) {
		this.credential = credential;
	}

	@Override
	public String sign(SignProp prop) throws UAPSecurityException {
		// The key comes from the credential given at construction; the PRF name is read from the
		// inner properties on every call.
		String hmac = HMACDigestUtils.hmac(prop, credential.getKey(),
				SdkPropertyUtil.getInnerPropertyByKey("UAP.KDF.PRF"));
		return hmac;
	}

}
