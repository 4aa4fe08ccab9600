package com.galnovex.yht.security.rest.api;

import com.galnovex.yht.security.rest.common.SignProp;
import com.galnovex.yht.security.rest.exception.YHTSecurityException;

/**
 * False means a mismatch. Failures while computing the expected value are thrown, not returned as
 * false.
 */
public interface Verifier {

	/**
	 * 验证签名
	 * 
	 * @param sign
	 *            签名串
	 * @param param
	 *            签名属性
	 * @return true:签名正确 false:签名失败
	 * @throws 验证签名异常
	 * */
	boolean verify(String sign, SignProp param) throws YHTSecurityException ;

}
