package com.galnovex.yht.utils.sign;

import com.galnovex.yht.security.rest.api.Signer;
import com.galnovex.yht.security.rest.exception.YHTSecurityException;
import com.galnovex.yht.security.rest.rsa.client.RSAClientSigner;
import com.galnovex.yht.security.rest.utils.ClientCredentialGenerator;
import com.galnovex.yht.sdkutils.sign.SignMake;
import com.galnovex.yht.utils.CasClientPropertyUtil;

import java.io.File;
import java.net.URL;

import org.jasig.cas.client.util.CommonUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CasClientSignFactory {
	
	private final static Logger logger = LoggerFactory.getLogger(CasClientSignFactory.class);
	
	/**
	 * A prefixed credential path, such as "app.client.credential.path" for prefix "app", wins over
	 * the plain key.
	 */
	public static Signer getSigner(String prefix) throws YHTSecurityException{
		String clientCredientialPath = null;
		if(CommonUtils.isNotBlank(prefix)){
			clientCredientialPath = CasClientPropertyUtil.getPropertyByKey(prefix + "." + "client.credential.path");
		}
		if(CommonUtils.isBlank(clientCredientialPath)){
			logger.info("find credential file path without prefix.");
			clientCredientialPath = CasClientPropertyUtil.getPropertyByKey("client.credential.path");
		}
		String signAlg         = CasClientPropertyUtil.getPropertyByKey("UAP.AUTH.ALG");
		
		// Both the credential path and UAP.AUTH.ALG are required; a missing one fails before any
		// file is read.
		if(CommonUtils.isBlank(clientCredientialPath) || CommonUtils.isBlank(signAlg)){
			String msg = "please check config for credential file url and signalg.";
			logger.error(msg);
			throw new YHTSecurityException(msg);
		}
		
		clientCredientialPath = getRealCredientialPath(clientCredientialPath);
		logger.info("credential file path is {}.",clientCredientialPath);
		
		// The algorithm name must match "HMAC" or "RSA" exactly, case included.
		if("HMAC".equals(signAlg)){
			return new DigestSigner(ClientCredentialGenerator.loadCredential(clientCredientialPath));
		}else if("RSA".equals(signAlg)){
			return new RSAClientSigner(ClientCredentialGenerator.loadCredential(clientCredientialPath));
		}
		else{
			throw new YHTSecurityException("签名算法"+signAlg+"不匹配!");
		}
	}
	
	/**
	 * A path that exists on disk is kept as given; otherwise it is looked up on the classpath, and
	 * if not found there as a file on disk (a jar entry, or a folder name the URL encodes) it is
	 * returned unchanged, for loadCredential to read from the classpath.
	 */
	public static String getRealCredientialPath(String path) {
		if (path == null)
			return null;
		File file = new File(path);
		if (!file.exists()) {
			URL resource = SignMake.class.getClassLoader().getResource(path);
			if (resource != null && new File(resource.getPath()).exists()) {
				path = resource.getPath();
			}
		}
		return path;
	}
}
