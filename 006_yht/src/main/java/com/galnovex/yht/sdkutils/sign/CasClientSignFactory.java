/*
 * Builds one Signer and keeps it in a static field, so only the first successful getSigner call
 * does any work. getSigner finds the credential path, reads the algorithm from UAP.AUTH.ALG (HMAC
 * by default) and asks getResourceFileOrEnviroment for a credential from that path or from the
 * client config. If no credential comes back, it loads one from the path that
 * getRealCredientialPath resolves. HMAC yields a DigestSigner, RSA yields an RSAClientSigner, and
 * any other name throws.
 */
package com.galnovex.yht.sdkutils.sign;

import com.galnovex.yht.sdkutils.PropertyUtil;
import com.galnovex.yht.sdkutils.StringUtils;
import com.galnovex.yht.sdkutils.YhtClientPropertyUtil;
import com.galnovex.yht.security.rest.api.Signer;
import com.galnovex.yht.security.rest.common.Credential;
import com.galnovex.yht.security.rest.exception.YHTSecurityException;
import com.galnovex.yht.security.rest.rsa.client.RSAClientSigner;
import com.galnovex.yht.security.rest.utils.ClientCredentialGenerator;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 签名生成工厂类
 * 
 *
 */
public class CasClientSignFactory {
	/** 日志 **/
	private static final Logger logger = LoggerFactory
			.getLogger(CasClientSignFactory.class);

	private static Properties properties;
	/**
	 * Set on the first successful build; later calls return it whatever prefix they pass.
	 */
	private static Signer signer = null;

	public static Signer getSigner(String prefix)
			throws YHTSecurityException, IOException {
		if (signer != null)
			return signer;

		String clientCredentialPath = null;
		// With prefix "app1" the key is "app1.client.credential.path"; a blank prefix or blank
		// result falls back to "client.credential.path".
		if (StringUtils.isNotBlank(prefix)) {
			clientCredentialPath = YhtClientPropertyUtil
					.getPropertyByKey(prefix + "."
							+ "client.credential.path");
		}
		if (StringUtils.isBlank(clientCredentialPath)) {
			logger.info("find credential file path without prefix.");
			clientCredentialPath = YhtClientPropertyUtil
					.getPropertyByKey("client.credential.path");
		}

		String signAlg = YhtClientPropertyUtil
				.getPropertyByKey("UAP.AUTH.ALG");

		if (StringUtils.isBlank(clientCredentialPath)) {
			String msg = "please check config for yht.client.credential.path file url. will try with enviroment";
			logger.warn(msg);
		}
		if (StringUtils.isBlank(signAlg)) {
			signAlg = "HMAC";
		}

		Credential credential = null;
		// Any exception is swallowed and leaves credential null, so the code below loads from the
		// path instead.
		try {
			// 从配置文件或环境中加载数字证书
			credential = getResourceFileOrEnviroment(clientCredentialPath);
		} catch (Exception e) {
		}
		// Stops only when there is neither a path nor a credential; either one alone is enough to
		// go on.
		if (StringUtils.isBlank(clientCredentialPath) && null == credential) {
			String msg = "please check config for yht.client.credential.path file url. or set  enviroment";
			logger.error(msg);
			throw new YHTSecurityException(msg);
		}

		clientCredentialPath = getRealCredientialPath(clientCredentialPath);
		logger.info("credential file path is {}.", clientCredentialPath);

		// Names match exactly, so "hmac" in lower case reaches the exception branch.
		if ("HMAC".equals(signAlg)) {
			if (null != credential) {
				signer = new DigestSigner(credential);
			} else {
				signer = new DigestSigner(
						ClientCredentialGenerator.loadCredential(clientCredentialPath));
			}
			return signer;
		} else if ("RSA".equals(signAlg)) {
			if (null != credential) {
				signer = new RSAClientSigner(credential);
			} else {
				signer = new RSAClientSigner(
						ClientCredentialGenerator.loadCredential(clientCredentialPath));
			}
			return signer;
		} else {
			throw new YHTSecurityException("签名算法" + signAlg + "不匹配!");
		}

	}

	/**
	 * Null gives null and an existing file path comes back unchanged; otherwise, a class-loader
	 * resource whose URL path is non-blank and not inside a jar (no "jar!") replaces the name, and
	 * every other case returns it as given.
	 */
	public static String getRealCredientialPath(String path) {
		if (path == null) {
			return null;
		}
		File file = new File(path);
		if (!file.exists()) {
			URL resource = SignMake.class.getClassLoader()
					.getResource(path);
			if (resource != null) {
				String resourcePath = resource.getPath();
				if (StringUtils.isNotBlank(resourcePath)
						&& !resourcePath.contains("jar!")) {
					path = resourcePath;
				}
			}
		}
		return path;
	}

	/**
	 * appId, key and expiredTs must all be non-blank from one source, first the properties at path
	 * and then the client config; the two sources are not mixed, and null means neither was
	 * complete.
	 */
	public static Credential getResourceFileOrEnviroment(String path)
			throws IOException {
		// const import from classpath's properties
		String appid = PropertyUtil.getPropertyByKeyInPath(
				"appId", path);
		String key = PropertyUtil.getPropertyByKeyInPath(
				"key", path);
		String expiredTs = PropertyUtil.getPropertyByKeyInPath(
				"expiredTs", path);

		if (StringUtils.isNotBlank(appid) && StringUtils.isNotBlank(key)
				&& StringUtils.isNotBlank(expiredTs)) {
			return new Credential(appid, key, expiredTs);
		}
		// if any value is blank will then fetch from enviroment
		appid = YhtClientPropertyUtil
				.getPropertyByKey("appId");
		key = YhtClientPropertyUtil.getPropertyByKey("key");
		expiredTs = YhtClientPropertyUtil
				.getPropertyByKey("expiredTs");
		if (StringUtils.isNotBlank(appid) && StringUtils.isNotBlank(key)
				&& StringUtils.isNotBlank(expiredTs)) {
			return new Credential(appid, key, expiredTs);
		}

		return null;
	}
}
