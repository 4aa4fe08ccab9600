package com.galnovex.yht.security.esapi;

public class IYHTESAPI {

	private static final YhtEncryptor encryptUtils = new YhtEncryptor();

	public static YhtEncryptor encryptor() {
		return encryptUtils;
	}


}
