/*
 * Builds the Signer used to sign requests from SDK properties. The credential file path is looked
 * up under an optional prefix first and then without a prefix. A separate inner setting picks
 * HMAC, handled by DigestSigner, or RSA, handled by RSAClientSigner. Configuration problems are
 * raised as YHTSecurityException.
 */
package com.galnovex.uap.msg.sign;

import com.galnovex.yht.security.rest.api.Signer;
import com.galnovex.yht.security.rest.exception.YHTSecurityException;
import com.galnovex.yht.security.rest.rsa.client.RSAClientSigner;
import com.galnovex.yht.security.rest.utils.ClientCredentialGenerator;
import com.galnovex.uap.msg.utils.SdkPropertyUtil;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientSignFactory {

	private static final Logger logger = LoggerFactory
			.getLogger(ClientSignFactory.class);

	public static Signer getSigner(String prefix) throws YHTSecurityException {

		// 加载客户端凭证
		String clientCredientialPath = null;

		// A blank prefix skips the prefixed lookup; for example, prefix "sms" reads the key
		// "sms.client.credential.path".
		if (StringUtils.isNotBlank(prefix)) {
			clientCredientialPath = SdkPropertyUtil
					.getPropertyByKey(prefix + "."
							+ "client.credential.path");
		}

		// The unprefixed key is the fallback when there is no prefix or the prefixed value is
		// blank.
		if (StringUtils.isBlank(clientCredientialPath)) {
			logger.info("find credential file path without prefix.");
			clientCredientialPath = SdkPropertyUtil
					.getPropertyByKey("client.credential.path");
		}

		String signAlg = SdkPropertyUtil
				.getInnerPropertyByKey("UAP.AUTH.ALG");

		// Both settings must be present before any credential file is loaded, so bad configuration
		// fails here with an exception rather than returning null.
		if (StringUtils.isBlank(clientCredientialPath)
				|| StringUtils.isBlank(signAlg)) {
			String msg = "please check config for credential file url and signalg.";
			logger.error(msg);
			throw new YHTSecurityException(msg);
		}

		logger.info("credential file path is {}.", clientCredientialPath);// 记录客户端凭证地址

		// The match is case-sensitive, so a value like "hmac" reaches the mismatch exception
		// below.
		if ("HMAC".equals(signAlg)) {

			return new DigestSigner(
					ClientCredentialGenerator
							.loadCredential(clientCredientialPath));
		} else if ("RSA".equals(signAlg)) {
			return new RSAClientSigner(
					ClientCredentialGenerator
							.loadCredential(clientCredientialPath));
		} else {
			throw new YHTSecurityException("签名算法" + signAlg + "不匹配!");
		}
	}
}
