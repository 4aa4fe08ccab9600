/*
 * Builds the same sorted "key=value&..." text as HmacSignUtils from a parameter map and signs it
 * with HmacSHA1 and Base64. sign(secretKey, params) calls map2signString and passes the text to
 * signSecret through sign(text, secretKey, charset).
 */
package com.galnovex.yht.sdkutils.sign;

import com.galnovex.yht.binary.Base64;
import com.galnovex.yht.sdkutils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HmacSHA1签名工具类
 * 
 *
 */
public class ThirdUserCenterHmacSignUtils {
    private static Logger logger = LoggerFactory.getLogger(ThirdUserCenterHmacSignUtils.class);
    public static final String charset = "UTF-8";
    public static final String SYMBOL_AND = "&";
    public static final String SYMBOL_EQUAL = "=";
    public static final String SYMBOL_COMMA = ",";

    public static final String HAMCSHA1 = "HmacSHA1";

    /**
     * Same scheme as HmacSignUtils: sorted keys, key-based exclusions, lowercased text,
     * HmacSHA1, Base64.
     */
    public static String sign(String secretKey, Map<String,String> params) {
        return sign(map2signString(params), secretKey, charset);
    }

    /**
     * Exceptions are logged and "" is returned in their place; the charset argument is not passed
     * on, since signSecret always uses UTF-8.
     */
    public static String sign(String text, String secretKey, String charset) {
        String sign = "";
        try {
            sign = signSecret(secretKey, text);
        } catch (Exception e) {
            logger.error("hmacsha1 sign:",e);
        }
        return sign;
    }

    /**
     * 
     * 将Map转成签名串
     * 
     * 
     * 
     * @param params
     * 
     * @return
     */
    public static String map2signString(Map<String, String> params) {
        // Null or empty map gives "".
        if (params == null || params.size() == 0) {
            return "";
        }
        List<String> keys = new ArrayList<String>();
        keys.addAll(params.keySet());
        // Case-sensitive order puts upper-case keys first: keys b, A, a are written as A, a, b.
        Collections.sort(keys);
        // 然后把所有参数对应的值取出并参与加密
        StringBuffer sb = new StringBuffer("");
        // A null value becomes "null" through String.valueOf and is kept; an empty value or a key
        // sign, Sign, sign_type or SignType is skipped, so {b=2, a=1, sign=x} gives "a=1&b=2".
        for (String key : keys) {
            // 取出key对应的值
            String value = String.valueOf(params.get(key));
            // 排除空值和sign字段
            if (!StringUtils.isEmpty(value) && !"sign".equals(key)
                    && !"Sign".equals(key) && !"sign_type".equals(key)
                    && !"SignType".equals(key)) {
                // 写参数名
                sb.append(key).append(SYMBOL_EQUAL);
                // 写参数值
                sb.append(value).append(SYMBOL_AND);
            }
        }
        // Strips the final "&"; an empty buffer after exclusions gives "".
        return sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1);
    }

    /**
     * 使用密钥计算签名
     * 
     * @param securityKey
     *            接口secretKey
     * @param reqString
     *            请求签名串
     * @return 返回签名结果
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     * @throws UnsupportedEncodingException
     */
    private static String signSecret(String securityKey, String reqString)
            throws NoSuchAlgorithmException, UnsupportedEncodingException, InvalidKeyException {

        // 返回签名结果
        Mac mac = Mac.getInstance(HAMCSHA1);
        // The key bytes are taken as given; only the text is lowercased.
        SecretKeySpec keySpec = new SecretKeySpec(securityKey.getBytes("UTF-8"), HAMCSHA1);
        mac.init(keySpec);
        // Lowercasing the text makes "A=1" and "a=1" sign alike.
        mac.update(reqString.toLowerCase().getBytes("UTF-8"));
        // The 20-byte HmacSHA1 digest becomes 28 Base64 characters.
        return Base64.encodeBase64String(mac.doFinal());

    }

}
