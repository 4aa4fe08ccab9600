/*
 * Turns a parameter map into a sorted "key=value&..." string and signs it with HmacSHA1 and
 * Base64, or checks a given signature by signing again and comparing. map2signString builds the
 * text, signSecret computes the digest, and the public sign and verify methods join the two.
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
public class HmacSignUtils {
    private static Logger logger = LoggerFactory.getLogger(HmacSignUtils.class);
    public static final String charset = "UTF-8";
    public static final String SYMBOL_AND = "&";
    public static final String SYMBOL_EQUAL = "=";
    public static final String SYMBOL_COMMA = ",";
    public static final String HAMCSHA1 = "HmacSHA1";

    /**
     * Any failure is logged and gives "", so callers cannot tell it from a real signature without
     * checking.
     */
    public static String sign(String text, String secretKey, String charset) {
        String sign = "";
        try {
            sign = signSecret(secretKey, text);
        } catch (Exception e) {
            logger.error("hmacsha1 sign:", e);
        }
        return sign;
    }

    /**
     * The map is turned into text first, so the same exclusions and ordering apply as when
     * signing.
     */
    public static boolean verify(String sign, String secretKey, Map<String, String> params) {
        return verify(map2signString(params), sign, secretKey, charset);
    }

    public static String sign(String secretKey, Map<String, String> params) {
        return sign(map2signString(params), secretKey, charset);
    }

    /**
     * Blank signatures fail at once; otherwise this signs text again and compares exactly, so a
     * failed signing ("") never matches a non-blank sign.
     */
    public static boolean verify(String text, String sign, String secretKey, String charset) {
        if (StringUtils.isBlank(sign)) {
            logger.error("sign is emtpy");
            return false;
        }
        try {
            String computeSign = sign(text, secretKey, charset);
            if (sign.equals(computeSign)) {
                return true;
            }
            logger.error("sign [{}] is not match", sign);
            return false;
        } catch (Exception e) {
            logger.error("hmacsha1 verify error:", e);
            return false;
        }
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
        // Null or empty map gives "", which still gets signed by the callers.
        if (params == null || params.size() == 0) {
            return "";
        }
        List<String> keys = new ArrayList<String>();
        keys.addAll(params.keySet());
        // Natural String order is case-sensitive: keys b, A, a become A, a, b, so {b=2, a=1,
        // sign=x} gives "a=1&b=2".
        Collections.sort(keys);
        // 然后把所有参数对应的值取出并参与加密
        StringBuffer sb = new StringBuffer("");
        // Empty values and the signature fields (sign, Sign, sign_type, SignType) are left out.
        // Null values become "null" through String.valueOf and are kept.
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
        // Drops the trailing "&". If every entry was excluded the string is empty.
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
        // The key bytes are used as given, while the text below is lowercased.
        SecretKeySpec keySpec = new SecretKeySpec(securityKey.getBytes("UTF-8"), HAMCSHA1);
        mac.init(keySpec);
        // Lowercasing means "A=1" and "a=1" yield the same signature.
        mac.update(reqString.toLowerCase().getBytes("UTF-8"));
        // A HmacSHA1 digest is 20 bytes, so the Base64 result is 28 characters.
        return Base64.encodeBase64String(mac.doFinal());

    }

}
