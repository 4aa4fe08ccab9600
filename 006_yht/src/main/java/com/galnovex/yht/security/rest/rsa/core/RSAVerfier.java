/*
 * Checks RSA signatures with a public key parsed by RSACryptor. It uses the same configured
 * signature algorithm as RSASigner, with the same SHA1withRSA fallback.
 */
package com.galnovex.yht.security.rest.rsa.core;

import com.galnovex.yht.sdkutils.PropertyUtil;
import com.galnovex.yht.sdkutils.StringUtils;
import com.galnovex.yht.security.rest.common.AuthConstants;
import com.galnovex.yht.security.rest.exception.YHTSecurityException;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

public class RSAVerfier extends RSACryptor {
	
	
	/**
	 * Expects a DER X.509 public key that matches the private key the signer used.
	 */
	public RSAVerfier(byte[] publicKey) throws YHTSecurityException{
		super(KeyType.PUBLIC, publicKey);
	}
	
	/**
	 * 针对 数据进行验签
	 * @throws YHTSecurityException 
	 * */
	public boolean verify(byte[] data,byte[] sign) throws YHTSecurityException{
		try {
			// The lookup happens inside the try block, but any exception it throws is not one of
			// the caught types.
			String signAlg = PropertyUtil.getPropertyByKey(AuthConstants.RSA_DIGITAL_SIGN_ALG);
			if(StringUtils.isBlank(signAlg)){
				signAlg = AuthConstants.DEFAULT_RSA_DIGITAL_SIGN_ALG;
			}
			Signature signature = Signature.getInstance(signAlg);//准备验签
			// This cast holds because the constructor always requests a PUBLIC key.
			signature.initVerify((PublicKey)getKey());
			signature.update(data);
			// A mismatch returns false. A signature the provider cannot parse may instead raise
			// SignatureException, which is wrapped.
			return signature.verify(sign);//原文 摘要 sign 进行验签
		} catch (NoSuchAlgorithmException e) {
			throw new YHTSecurityException(e);
		} catch (InvalidKeyException e) {
			throw new YHTSecurityException(e);
		} catch (SignatureException e) {
			throw new YHTSecurityException(e);
		}
	}

}
