/*
 * STAND-IN, not the platform's own class: the platform's REST helper. doPostWithSign POSTs the data as
 * JSON with an HMAC-SHA256 signature of the body (key: system property restutils.sign.key) in the
 * "sign" header, and converts the answer to the class asked for.
 */
package com.galnovex.iuap.base.utils;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RestUtils {

    private static final RestUtils INSTANCE = new RestUtils();

    public static RestUtils getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> T doPostWithSign(String url, Object data, Class<T> clazz) throws Exception {
        byte[] body = JSON.toJSONString(data).getBytes(StandardCharsets.UTF_8);
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(System.getProperty("restutils.sign.key", "dispatch")
                .getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        conn.setRequestProperty("sign", Base64.getEncoder().encodeToString(mac.doFinal(body)));
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body);
        }
        if (conn.getResponseCode() >= 300) {
            throw new IOException("POST " + url + " answered HTTP " + conn.getResponseCode());
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                answer.write(buf, 0, n);
            }
        }
        String text = new String(answer.toByteArray(), StandardCharsets.UTF_8);
        return clazz == String.class ? (T) text : JSON.parseObject(text, clazz);
    }
}
