package example;

import com.galnovex.yht.sdkutils.sign.CasClientSignFactory;
import com.galnovex.yht.security.rest.common.SignProp;
import com.galnovex.yht.security.rest.digest.core.HMACDigestUtils;
import com.galnovex.yht.security.rest.digest.server.DigestVerifier;
import com.galnovex.yht.security.rest.utils.ClientCredentialGenerator;
import com.galnovex.yht.security.rest.utils.PostParamsHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/** 006_yht: sign a request with an HMAC credential file and verify it as a server would. */
public class SignExample {
    public static void main(String[] args) throws Exception {
        // a credential file: appId, key (a Base64 HMAC seed) and expiredTs
        File credential = File.createTempFile("credential", ".properties");
        credential.deleteOnExit();
        Files.write(credential.toPath(), Arrays.asList("appId=demo", "key=" + HMACDigestUtils.initSeed(),
                "expiredTs=4102444800000"));
        // This must be set before getSigner is called, so that the signer loads this credential.
        System.setProperty("client.credential.path", credential.getPath());

        // client: what is signed is the path with query string plus the body parameters
        SignProp prop = new SignProp("/user/get?id=7&ts=" + System.currentTimeMillis(),
                PostParamsHelper.genParamsStrByMap(Collections.singletonMap("name", "alice")));
        String sign = CasClientSignFactory.getSigner(null).sign(prop);
        System.out.println("sign: " + sign);

        // server: the same text checked with the same credential
        DigestVerifier verifier = new DigestVerifier(ClientCredentialGenerator.loadCredential(credential.getPath()));
        System.out.println("verified: " + verifier.verify(sign, prop));
        // The body is the same, but the path differs (id=8, no ts), so the signed text is no
        // longer the same.
        System.out.println("verified with id=8: " + verifier.verify(sign, new SignProp("/user/get?id=8", "namealice")));
    }
}
