/*
 * Verifies a Base64 signature from a client by decoding the stored credential's Base64 key,
 * building an RSAVerfier over it, and checking the signature against the UTF-8 bytes of the
 * SignProp's string form.
 */
package com.galnovex.yht.security.rest.rsa.server;

import com.galnovex.yht.binary.Base64;
import com.galnovex.yht.sdkutils.StringUtils;
import com.galnovex.yht.security.rest.api.Verifier;
import com.galnovex.yht.security.rest.common.Credential;
import com.galnovex.yht.security.rest.common.SignProp;
import com.galnovex.yht.security.rest.exception.YHTSecurityException;
import com.galnovex.yht.security.rest.rsa.core.RSAVerfier;

/**
 * Server端用于对来自Client的参数进行验签的类
 * 
 */
public class RSAServerVerfier implements Verifier {
	
	private Credential credential;
	
    /**
     * 
     * 通过从Client来的的参数构建Server端API验签类
     * 
     * @param credential 消息签名密钥
     */
	public RSAServerVerfier(Credential credential) {
		this.credential = credential;
	}

	/**
	 * 对第三方应用提交过来的参数进行验签
	 * 
	 * @param sign 第三方应用对消息的签名数据
	 * @param prop 用于签名参数
	 * @return 验签结果
	 */
	@Override
	public boolean verify(String sign, SignProp prop) throws YHTSecurityException {
		// A fresh verifier is built and the key decoded again on every call, so nothing is shared
		// between calls.
		RSAVerfier verifier = new RSAVerfier(Base64.decodeBase64(credential.getKey()));
		// The signed data is exactly prop.toString(), so the client must sign the identical string
		// for this to return true.
		return verifier.verify(StringUtils.getBytesUtf8(prop.toString()), Base64.decodeBase64(sign));
	}

}
