/*
 * Base class that turns encoded RSA key bytes into a java.security Key. The key type chosen at
 * construction decides whether the bytes are parsed as a private or a public key. Subclasses read
 * the key back through getKey and cast it to the type their constructor asked for.
 */
package com.galnovex.yht.security.rest.rsa.core;

import com.galnovex.yht.security.rest.exception.YHTSecurityException;

import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.spec.EncodedKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RSACryptor {

private static final Logger logger = LoggerFactory.getLogger(RSACryptor.class);
	
	//密钥长度默认1024
	public static final int KEY_LEN = 1024;
	
	//密钥格式工厂
	private KeyFactory keyFactory;
		
	/**
	 * Holds a PrivateKey or a PublicKey, depending on the KeyType given to the constructor.
	 */
	private Key key;
	
	/**
	 * @param keyType
	 * 密钥类型
	 * @param key
	 * 密钥 byte[]
	 * */
	public RSACryptor(KeyType keyType,byte[] key) throws YHTSecurityException {
		try {
			keyFactory = KeyFactory.getInstance("RSA");//若果没有这个算法会抛异常 NoSuchAlgorithmException
		} catch (NoSuchAlgorithmException e) {
			throw new YHTSecurityException(e.getMessage(), e);
		}
		// Must run after keyFactory is set, because initializeKey reads it through getKeyFactory.
		this.initializeKey(keyType,key);
	}

	/**初始化密钥
	 * @throws YHTSecurityException 
	 * */
	private void initializeKey(KeyType keyType,byte[] keyBytes) throws YHTSecurityException{
		EncodedKeySpec spec = null;
		try {
			// A null keyType throws NullPointerException here. The default branch only runs if
			// KeyType gains constants that have no case.
			switch(keyType){
			case PRIVATE:
				 // The bytes must be a DER PKCS#8 private key. Malformed bytes raise
				 // InvalidKeySpecException, which is wrapped below.
				 spec = new PKCS8EncodedKeySpec(keyBytes);//通过编码生成 密钥material spec
				 key = getKeyFactory().generatePrivate(spec);//通过material spec生成key
				break;
			case PUBLIC:
				// The bytes must be a DER X.509 SubjectPublicKeyInfo.
				spec = new X509EncodedKeySpec(keyBytes);//通过编码生成 密钥material spec
				key = getKeyFactory().generatePublic(spec);//通过material spec生成key
				break;
			default:
				throw new IllegalArgumentException("Invalid RSAKeyType!");
			}
		} catch (InvalidKeySpecException e) {
			throw new YHTSecurityException(e.getMessage(), e);
		}
	}

	protected KeyFactory getKeyFactory() {
		return keyFactory;
	}

	protected Key getKey() {
		return key;
	}

	public static enum KeyType {
		PRIVATE,PUBLIC;
	}
	
}
