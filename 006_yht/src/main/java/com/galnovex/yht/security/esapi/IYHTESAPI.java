/*
 * Holds a single shared YhtEncryptor, created once when the class loads, and hands it out.
 */
package com.galnovex.yht.security.esapi;

public class IYHTESAPI {

	private static final YhtEncryptor encryptor = new YhtEncryptor();

	public static YhtEncryptor encryptor() {
		return encryptor;
	}


}
