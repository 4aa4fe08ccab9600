package com.galnovex.yht.security.utils;

import com.galnovex.yht.security.esapi.EncryptException;
import com.galnovex.yht.security.esapi.IYHTESAPI;

/**
 * Token相关工具类
 * <br/>
 * <br/>
 * 
 *
 */
public class TokenGenerator {
	/**
	 * 根据指定用户名,服务器当前时间戳,seed信息生成UKey
	 * <br/>
	 * 
	 * @param uname 用户名
	 * @param timestamp 服务器当前时间戳
	 * @param seed TOKEN种子值
	 * @return UKey
	 */
	public static String genToken(String uname, long timestamp, String seed) throws EncryptException {
		// Name and timestamp are joined with no separator before hashing, so "ab"+1 and "a"+"b1"
		// style pairs give the same input.
		return IYHTESAPI.encryptor().hash(uname + timestamp, seed);
	}

	/**
	 * 生成Token种子值
	 */
	public static String genSeed() throws EncryptException {
		return IYHTESAPI.encryptor().genSeed();
	}
}
