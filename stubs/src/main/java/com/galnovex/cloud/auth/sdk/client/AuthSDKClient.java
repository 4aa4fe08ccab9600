/*
 * STAND-IN for the developer sign-in client of another system (its auth SDK), not the real one. It signs the
 * request it is given with the developer's apikey and secret key (headers apikey, timestamp, signature:
 * hex HmacSHA256 of method, path-and-query and timestamp) and sends it with Apache HttpClient.
 * standin.OpenPlatform checks that signature. Only the members 007_ex calls, plus signature() for that check.
 */
package com.galnovex.cloud.auth.sdk.client;

import com.galnovex.cloud.auth.sdk.client.utils.http.HttpResult;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class AuthSDKClient {

    private final String apiKey;
    private final String secretKey;

    public AuthSDKClient(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
    }

    public HttpResult execute(HttpRequestBase request) throws IOException {
        String ts = String.valueOf(System.currentTimeMillis());
        request.setHeader("apikey", apiKey);
        request.setHeader("timestamp", ts);
        request.setHeader("signature", signature(secretKey, request.getMethod(), request.getURI().getRawPath()
                + (request.getURI().getRawQuery() == null ? "" : "?" + request.getURI().getRawQuery()), ts));
        try (CloseableHttpClient client = HttpClients.createDefault();
             CloseableHttpResponse response = client.execute(request)) {
            String body = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
            return new HttpResult(body);
        }
    }

    public static String signature(String secretKey, String method, String pathAndQuery, String timestamp) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] raw = mac.doFinal((method + "\n" + pathAndQuery + "\n" + timestamp).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : raw) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
