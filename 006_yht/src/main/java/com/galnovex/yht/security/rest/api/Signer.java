package com.galnovex.yht.security.rest.api;

import com.galnovex.yht.binary.DecoderException;
import com.galnovex.yht.security.rest.common.SignProp;
import com.galnovex.yht.security.rest.exception.YHTSecurityException;

/**
 * Produces the signature string that a matching Verifier checks for the same SignProp.
 */
public interface Signer {

	/**
	 * 签名
	 * 
	 * @param param
	 *            签名属性
	 * @return 签名串
	 * @throws 签名异常
	 * */
	public String sign(SignProp param) throws DecoderException,YHTSecurityException ;

}
