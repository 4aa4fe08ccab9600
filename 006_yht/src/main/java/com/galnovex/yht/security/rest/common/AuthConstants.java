/*
 * Collects the shared names used across the signing code. Some are request parameter names, such
 * as sign, ts and appId. Others are keys looked up through PropertyUtil, such as UAP.AUTH.ALG,
 * UAP.KDF.PRF and UAP.DigitalSignatureAlgorithm. The DEFAULT_ values are used when such a lookup
 * comes back blank.
 */
package com.galnovex.yht.security.rest.common;

/**
 * AUTH_ALG must resolve to exactly "HMAC" or "RSA" for ServerVerifyFactory to build a verifier.
 * DEFAULT_AUTH_ALG, or any value stored under HMAC_ALG, must exactly match an Algorithm_HMAC
 * constant name, because HMACDigestUtils passes it to valueOf. DEFAULT_RSA_DIGITAL_SIGN_ALG must
 * be a name that java.security.Signature accepts.
 */
public class AuthConstants {

	/**公共参数  签名 */
	public static final String PARAM_DIGEST = "sign";
	
	/**
	 * 开发者信息
	 */
	public static final String PARAM_DIGEST_DEVELOPER = "YYCtoken";
	
	/**公共参数  key */
	public static final String KEY = "key";
	
	/**公共参数  过期*/
	public static final String EXPIRED_TS = "expiredTs";
	/** HMAC alg*/
	public static final String HMAC_ALG = "UAP.KDF.PRF";
	
	/** 认证约定的验签算法RSA*/
	public static final String AUTH_RSA_ALG="RSA";
	
	/** 认证约定的验签算法时使用的数字签名算法*/
	public static final String RSA_DIGITAL_SIGN_ALG="UAP.DigitalSignatureAlgorithm";
	
	/** 数字签名的默认算法*/
	public static final String DEFAULT_RSA_DIGITAL_SIGN_ALG="SHA1withRSA";
	
	/** 数字签名密钥长度*/
	public static final String RSA_DIGITAL_KEY_LEN = "UAP.DigitalSignatureKeyLength";

	/** 随机算法*/
	public static final String RANDOM_ALG="UAP.RandomAlgorithm";
	
	/** 认证约定的签名算法*/
	public static final String AUTH_ALG="UAP.AUTH.ALG";
	
	/** 默认认证算法*/
	public static final String DEFAULT_AUTH_ALG="HmacSHA1";
	
	/** 认证约定的验签算法HMAC*/
	public static final String AUTH_HMAC_ALG="HMAC";
	
	/**客户端信息存放的位置的key*/
	public static final String CLIENT_CREDENTIAL_PATH="client.credential.path";
	
	
	/** 公共认证参数*/
	public static final String PARAM_USERNAME="username";
	public static final String PARAM_APIKEY="apikey";
	public static final String PARAM_SECRETKEY="secretkey";
	
	/**
	 * UserId
	 */
	public static final String PARAM_USERID="userId";

	/** 公共超时时间 ID */
	public static final String EXPIRED_DATE = "expiredDate";
	
	/**
	 * 认证服务器返回       user  id
	 */
	public static final String OAUTH_MEMBER_ID = "member_id";
	
	/** Auth 的参数文件名*/
	public static final String OAUTH_FILE_NAME = "oauth2file.path";
	
	/**公共参数  appId */
	public static final String APPID = "appId";
	
	
	/**公共参数  时间戳 */
	public static final String PARAM_TIMESTAMP = "ts";
	

}
