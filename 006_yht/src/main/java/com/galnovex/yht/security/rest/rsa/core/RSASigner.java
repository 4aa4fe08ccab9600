/*
 * Creates RSA signatures with a private key parsed by RSACryptor. The signature algorithm is read
 * from configuration on each call, with SHA1withRSA as the fallback.
 */
package com.galnovex.yht.security.rest.rsa.core;

import com.galnovex.yht.sdkutils.PropertyUtil;
import com.galnovex.yht.sdkutils.StringUtils;
import com.galnovex.yht.security.rest.common.AuthConstants;
import com.galnovex.yht.security.rest.exception.YHTSecurityException;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;

public class RSASigner extends RSACryptor{
	
	public RSASigner(byte[] privateKey) throws YHTSecurityException {
		super(KeyType.PRIVATE,privateKey);
	}
	
	/**
	 * 针对 数据进行签名
	 * @throws YHTSecurityException 
	 * */
	public byte[] sign(byte[] data) throws YHTSecurityException{
		// RSAVerfier resolves the same property. If the two sides resolve different algorithms,
		// verification fails.
		String signAlg = PropertyUtil.getPropertyByKey(AuthConstants.RSA_DIGITAL_SIGN_ALG);
		if(StringUtils.isBlank(signAlg)){
			signAlg = AuthConstants.DEFAULT_RSA_DIGITAL_SIGN_ALG;
		}
		try {
			Signature signature = Signature.getInstance(signAlg);//准备签名
			// This cast holds because the constructor always requests a PRIVATE key.
			signature.initSign((PrivateKey)getKey());
			signature.update(data);
			// The result is as long as the key modulus, for example 128 bytes for a 1024-bit key.
			return signature.sign();//签名
		} catch (InvalidKeyException e) {
			throw new YHTSecurityException(e.getMessage(), e);
		} catch (NoSuchAlgorithmException e) {
			throw new YHTSecurityException(e.getMessage(), e);
		} catch (SignatureException e) {
			throw new YHTSecurityException(e.getMessage(), e);
		}
	}

}
