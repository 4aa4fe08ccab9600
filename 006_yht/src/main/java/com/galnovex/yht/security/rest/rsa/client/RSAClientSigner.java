/*
 * Signs a SignProp with RSA on the client side. It decodes the credential's Base64 private key,
 * signs the UTF-8 bytes of the SignProp's string form, and returns the signature as Base64.
 */
package com.galnovex.yht.security.rest.rsa.client;

import com.galnovex.yht.binary.Base64;
import com.galnovex.yht.binary.DecoderException;
import com.galnovex.yht.sdkutils.StringUtils;
import com.galnovex.yht.security.rest.api.Signer;
import com.galnovex.yht.security.rest.common.Credential;
import com.galnovex.yht.security.rest.common.SignProp;
import com.galnovex.yht.security.rest.exception.YHTSecurityException;
import com.galnovex.yht.security.rest.rsa.core.RSASigner;

public class RSAClientSigner implements Signer {

	private Credential credential = null;
	
	public RSAClientSigner(Credential credential){
		this.credential = credential;
	}
	
	@Override
	public String sign(SignProp param) throws DecoderException,YHTSecurityException {
		// The key must be a Base64-encoded PKCS#8 RSA private key. A new RSASigner is built on
		// every call, so the key is parsed on each call.
		RSASigner signer = new  RSASigner(Base64.decodeBase64(credential.getKey())) ;
		// The raw signature is as long as the key modulus, for example 128 bytes for a 1024-bit
		// key.
		return Base64.encodeBase64String(signer.sign(StringUtils.getBytesUtf8(param.toString())));
	}
	

}
