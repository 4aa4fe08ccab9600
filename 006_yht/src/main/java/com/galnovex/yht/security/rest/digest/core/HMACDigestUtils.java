/*
 * Computes hex-encoded HMACs over a SignProp's string form and creates random Base64 seeds to use
 * as keys. The seed from initSeed is the key that hmac later Base64-decodes. The string overload
 * maps an algorithm name onto the enum and then delegates to the enum overload, which builds the
 * Mac through getMacAlg.
 */
package com.galnovex.yht.security.rest.digest.core;

import com.galnovex.yht.binary.Base64;
import com.galnovex.yht.binary.DecoderException;
import com.galnovex.yht.binary.Hex;
import com.galnovex.yht.sdkutils.StringUtils;
import com.galnovex.yht.security.rest.common.AuthConstants;
import com.galnovex.yht.security.rest.common.SignProp;
import com.galnovex.yht.security.rest.exception.YHTSecurityException;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class HMACDigestUtils {

	

	/**
	 * 30 * 30 * 1000 = 900000 ms, which is fifteen minutes.
	 */
	private static final long PERIOD = 30 * 30 * 1000;
	
	/**
	 * Each constant's name() goes straight to Mac.getInstance and SecretKeySpec, so the names must
	 * match JCA Mac algorithm names exactly.
	 */
	public static enum Algorithm_HMAC{
		HmacMD5,HmacSHA1,HmacSHA256,HmacSHA384,HmacSHA512;
	}
	

	/**
	 * 根据属性计算出HMAC
	 * @throws YHTSecurityException 
	 * */
	public static String hmac(SignProp param,String seed,Algorithm_HMAC algorithm) throws YHTSecurityException{
		// Checked before the try block, so this IllegalArgumentException reaches the caller
		// unwrapped.
		if(seed == null || "".equals(seed))
			throw new IllegalArgumentException("??????????");
		
		try{
			Mac mac = getMacAlg(seed, algorithm);
			// Everything in the SignProp's toString output is signed as UTF-8 bytes. The hex
			// string has two characters per MAC byte, for example 40 for HmacSHA1.
			return Hex.encodeHexString(mac.doFinal(StringUtils
					.getBytesUtf8(param.toString())));
		}catch(Exception e){
			throw new YHTSecurityException(e);
		}
	}
	
	public static String hmac(SignProp param,String seed,String algorithm) throws YHTSecurityException{
		// A null or blank name falls back to HmacSHA1. An unknown or wrongly cased name makes
		// valueOf throw IllegalArgumentException, and that exception is not wrapped.
		if(StringUtils.isBlank(algorithm))
			algorithm = AuthConstants.DEFAULT_AUTH_ALG;
		return hmac(param,seed,Algorithm_HMAC.valueOf(algorithm));
	}
	

	/**
	 * 根据随机数和算法生成mac
	 * */
	public static Mac getMacAlg(String seed,Algorithm_HMAC algorithm) throws NoSuchAlgorithmException, InvalidKeyException, DecoderException{
		// The seed must be Base64. Its decoded bytes, not its characters, form the key.
		SecretKey secretKey = new SecretKeySpec(Base64.decodeBase64(seed),algorithm.name());
		Mac mac = Mac.getInstance(algorithm.name());
		mac.init(secretKey);
		return mac;
	}
	
	private static final String RANDOM_ALG="SHA1PRNG";
	/**
	 * 生成Base64编码的随机种子
	 */
	public static String initSeed() throws YHTSecurityException{
		try {
			SecureRandom random = SecureRandom.getInstance(RANDOM_ALG);
			// 20 bytes, the same length as a HmacSHA1 output.
			byte[] seed = new byte[20];
			random.nextBytes(seed);
			return Base64.encodeBase64String(seed);
		} catch (NoSuchAlgorithmException e) {
			throw new YHTSecurityException(e);
		}
	}


}
