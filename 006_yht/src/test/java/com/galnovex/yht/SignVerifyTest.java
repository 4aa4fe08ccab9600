package com.galnovex.yht;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galnovex.yht.binary.Base64;
import com.galnovex.yht.sdkutils.sign.CasClientSignFactory;
import com.galnovex.yht.security.rest.api.Signer;
import com.galnovex.yht.security.rest.api.Verifier;
import com.galnovex.yht.security.rest.common.Credential;
import com.galnovex.yht.security.rest.common.SignProp;
import com.galnovex.yht.security.rest.exception.YHTSecurityException;
import com.galnovex.yht.security.rest.factory.ServerVerifyFactory;
import com.galnovex.yht.security.rest.rsa.client.RSAClientSigner;
import com.galnovex.yht.security.rest.utils.ClientCredentialGenerator;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/** Each signer's signature passes its verifier and fails once one parameter changes. */
public class SignVerifyTest {

	private static final SignProp PROP = new SignProp("/user/get?id=7&ts=1700000000000", "a1b2");
	/**
	 * Differs from PROP only in the id value, so a failed check shows the query is covered by the
	 * signature.
	 */
	private static final SignProp CHANGED = new SignProp("/user/get?id=8&ts=1700000000000", "a1b2");

	@After
	public void clearAlg() {
		// UAP.AUTH.ALG picks the verifier type. Clearing it keeps one test's choice from leaking
		// into the next.
		System.clearProperty("UAP.AUTH.ALG");
	}

	private static Verifier verifier(String alg, final String credentialPath) throws Exception {
		System.setProperty("UAP.AUTH.ALG", alg);
		// The credential is loaded from a file in place of a lookup by appId, so the verifier
		// holds the key the signer used.
		return new ServerVerifyFactory() {
			@Override
			protected Credential genCredential(String appId) {
				try {
					return ClientCredentialGenerator.loadCredential(credentialPath);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		}.getVerifier("testapp");
	}

	@Test
	public void hmacSignatureFromFactoryPassesDigestVerifier() throws Exception {
		// sdk.properties (test resources) points client.credential.path at the HMAC credential
		Signer signer = CasClientSignFactory.getSigner(null);
		String sign = signer.sign(PROP);
		Verifier verifier = verifier("HMAC", "test-hmac-credential.properties");
		assertTrue(verifier.verify(sign, PROP));
		assertFalse(verifier.verify(sign, CHANGED));
	}

	@Test
	public void rsaSignaturePassesRsaServerVerifier() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		// The client file holds the private key and the server file the public key, each Base64 in
		// the key field.
		File client = credentialFile(Base64.encodeBase64String(pair.getPrivate().getEncoded()));
		File server = credentialFile(Base64.encodeBase64String(pair.getPublic().getEncoded()));

		String sign = new RSAClientSigner(ClientCredentialGenerator.loadCredential(client.getPath())).sign(PROP);
		Verifier verifier = verifier("RSA", server.getPath());
		assertTrue(verifier.verify(sign, PROP));
		assertFalse(verifier.verify(sign, CHANGED));
	}

	@Test
	public void credentialThatCannotBeReadIsASecurityError() throws Exception {
		// A temp file is deleted and recreated as a directory, giving a path that exists but
		// cannot be read as a credential.
		File folder = File.createTempFile("credential", "");
		folder.delete();
		folder.mkdir();
		folder.deleteOnExit();
		for (String path : new String[] { "no-such-credential.properties", folder.getPath() }) {
			try {
				ClientCredentialGenerator.loadCredential(path);
				fail(path);
			} catch (YHTSecurityException expected) {
			}
		}
	}

	private static File credentialFile(String key) throws Exception {
		File file = File.createTempFile("credential", ".properties");
		file.deleteOnExit();
		Files.write(file.toPath(), Arrays.asList("appId=testapp", "key=" + key, "expiredTs=4102444800000"));
		return file;
	}
}
