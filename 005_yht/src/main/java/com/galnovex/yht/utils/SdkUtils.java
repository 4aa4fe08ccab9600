/*
 * Helpers shared by the SSO client filters. They pull an access token from a request, keep token
 * assertions in the session store returned by SessionStoreFactory, and judge whether a
 * TenantUser's ticket has expired against a timeout read once from client properties. Token
 * entries are stored, read and removed under the key "accessToken_" plus the token, so those calls
 * must all keep that prefix. getAssertionByCookie revalidates a yht_username cookie value with the
 * CAS server and rebuilds an Assertion from its JSON reply. The ticket is the part of that cookie
 * value before "__", the same layout getSavedUserId builds.
 */
package com.galnovex.yht.utils;

import com.galnovex.yht.binary.Hex;
import com.galnovex.yht.sdk.SessionStoreFactory;
import com.galnovex.yht.sdkutils.CookieUtil;
import com.galnovex.yht.sdkutils.StringUtils;
import com.galnovex.yht.sdkutils.YhtClientPropertyUtil;
import com.galnovex.yht.sdkutils.sign.SignUtils;
import com.galnovex.yht.web.cas.sso.entity.TenantUser;
import com.galnovex.yht.web.cas.util.Digests;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONObject;

import org.jasig.cas.client.authentication.AttributePrincipalImpl;
import org.jasig.cas.client.util.CommonUtils;
import org.jasig.cas.client.validation.Assertion;
import org.jasig.cas.client.validation.AssertionImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SdkUtils {

    private static final Logger logger = LoggerFactory.getLogger(SdkUtils.class);

    /**
     * 默认的超时时间：3600秒
     */
    public static final int defaultSessionTimeOut = 3600;

    /**
     * 缓存这个不需要每次读取
     */
    private static int timeout;

    /**
     * 从请求中获取 accesstoken
     *
     * @param httpRequest
     * @return
     */
    public static String retrieveAccessToken(HttpServletRequest httpRequest) {
        // A non-blank header takes precedence over the query parameter. For "Bearer abc" the first
        // space is at 6, the type is "Bearer" (case is ignored) and "abc" is returned. A header
        // with no space or with another type gives null, even when access_token is present.
        String authorization = httpRequest.getHeader("Authorization");
        if (StringUtils.isNotBlank(authorization)) {
            int index = authorization.indexOf(" ");
            if (index < 0) {
                logger.error("invalidate authorization value,index < 0");
                return null;
            }
            String authorizationType = authorization.substring(0, index);
            if (StringUtils.isBlank(authorizationType)) {
                logger.error("invalidate authorization type , is empty");
                return null;
            }
            if (authorizationType.equalsIgnoreCase("Bearer")) {
                index = authorization.indexOf(" ");
                return authorization.substring(index + 1);
            } else {
                logger.error("unknown authorization type, not Bearer");
                return null;
            }
        } else {
            // Without an Authorization header the token is taken from the access_token parameter,
            // but only on GET requests.
            if ("GET".equals(httpRequest.getMethod()) && StringUtils.isNotBlank(httpRequest.getParameter("access_token"))) {
                return httpRequest.getParameter("access_token");
            } else {
                logger.debug("invalidate authorization value,authorization is empty");
                return null;
            }
        }
    }

    /**
     * 根据accessToken获取assertion
     *
     * @param accessToken
     * @return
     */
    public static Assertion getAssertionFromToken(String accessToken) {
        return SessionStoreFactory.getSessionStore().getAssertion("accessToken_" + accessToken);
    }

    public static boolean isTokenLogin(String accessToken) {
        return null != getAssertionFromToken(accessToken);
    }

    public static void saveTokenAssertion(String accessToken, Assertion assertion) {
        if (assertion != null) {
            // A null assertion is ignored, so this call can't clear an existing entry.
            SessionStoreFactory.getSessionStore().setAssertion("accessToken_" + accessToken, assertion);
        }
    }

    public static void invalidateTokenAssertion(String accessToken) {
        if (StringUtils.isNotBlank(accessToken)) {
            SessionStoreFactory.getSessionStore().invalidateAccessToken("accessToken_" + accessToken);
        }
    }

    /**
     * 更新登录用户信息
     *
     * @param user
     */
    public static void updateLoginInfo(TenantUser user) {
        if (user != null) {
            try {
                // updateState runs before the write so the stored copy carries the refreshed
                // state; failures are logged and not rethrown.
                user.updateState();
                SessionStoreFactory.getSessionStore().setUser(user.getUserId(), user);
            } catch (Exception e) {
                logger.error("update login info error", e);
            }
        }
    }

    public static void updateLoginInfoByAccessToken(String accessToken, Assertion assertion) {
        saveTokenAssertion(accessToken, assertion);
    }

    public static String getTicket(Cookie[] cookies) {
        String username = CookieUtil.findCookieValue(cookies, "yht_username");
        String ticket = null;
        if (StringUtils.isNotBlank(username)) {
            // For a cookie value "T__U" this yields "T"; a value without "__" is returned whole.
            ticket = username.split("__")[0];
        }
        return ticket;
    }

    /**
     * Ticket是否超时；
     * true:表示过期超时,false表示未超时
     *
     * @param user
     * @return
     */
    public static boolean isTicketExpire(TenantUser user) {
        if (user == null) {
            logger.debug("user is empty, assume it expire");
            return true;
        }
        // With the default 3600 seconds the cutoff is now minus 3,600,000 ms; the user is expired
        // when its last use falls before that cutoff.
        long expireTimeMillis = System.currentTimeMillis() - getTimeout() * 1000;
        Date expireTime = new Date(expireTimeMillis);
        long lastTimeUsed = user.getLastTimeUsed();
        // A last-use time of zero is replaced by the current time and written back to the store,
        // so such a user is reported as not expired on this call.
        if (lastTimeUsed == 0) {
            logger.warn("current system used  lower yhtclient,get lasttimeused is 0,set current time instead ");
            lastTimeUsed = System.currentTimeMillis();
            user.setCreationTime(lastTimeUsed);
            user.setLastTimeUsed(lastTimeUsed);
            SessionStoreFactory.getSessionStore().setUser(user.getUserId(), user);
        }
        Date lastAccessTime = new Date(lastTimeUsed);
        return lastAccessTime.before(expireTime);
    }

    /**
     * get ticket live time
     *
     * @param user
     * @return 单位：毫秒 {@code -1L} means expire
     */
    public static long getTicketAliveTime(TenantUser user) {
        if (user == null) {
            logger.warn("ticket is empty,assume it expire");
            return -1;
        }
        // Gives the remaining milliseconds. With a 3600 s timeout and last use 600,000 ms ago:
        // 3,600,000 − 600,000 = 3,000,000. The result turns negative once the ticket has expired,
        // and a last-use time of 0 is not corrected here.
        long time = System.currentTimeMillis() - user.getLastTimeUsed();
        return getTimeout() * 1000 - time;
    }

    public static int getTimeout() {
        if (timeout != 0) {
            return timeout;
        }
        try {
            // A blank property, or one Integer.valueOf can't parse, falls back to 3600 seconds. A
            // configured 0 is stored, but because 0 means unset, the property is read again on
            // every call.
            String timeoutStr = YhtClientPropertyUtil.getPropertyByKey("yht.sessionTimeout");
            if (StringUtils.isNotBlank(timeoutStr)) {
                timeout = Integer.valueOf(timeoutStr);
            } else {
                timeout = defaultSessionTimeOut;
            }
        } catch (Exception e) {
            logger.error("get session timeout failed", e);
            timeout = defaultSessionTimeOut;
        }
        return timeout;
    }

    /**
     * check ticket in server use cookie
     *
     * @param cookies
     * @param service
     * @param casUrl
     * @return
     */
    public static Assertion getAssertionByCookie(Cookie[] cookies, String service, String casUrl) {
        if (cookies == null) return null;
        String username = CookieUtil.findCookieValue(cookies, "yht_username");
        if (CommonUtils.isBlank(username)) {
            return null;
        }
        JSONObject json = new JSONObject();
        json.put("service", service);
        json.put("cookieUserName", username);
        // casUrl is joined with no separator, so it has to end with a slash for this path to be
        // well formed.
        String url = casUrl + "v1/ticket/validatagain";
        String casResponse = SignUtils.signAndPost(url, json.toString());
        if (StringUtils.isNotBlank(casResponse)) {
            json = JSONObject.fromObject(casResponse);
        } else {
            logger.error("connect cas: {} server error", casUrl);
            return null;
        }
        // A status of 0 in the reply means the server rejected the cookie value.
        if (json.getInt("status") == 0) {
            logger.error("ticket validate again error: {}", casResponse);
            return null;
        }
        try {
            JSONObject jsonPrincipal = json.getJSONObject("principal");
            String principal = jsonPrincipal.getString("id");
            JSONObject jsonAttributes = jsonPrincipal.getJSONObject("attributes");
            // Every attribute of the returned principal is copied into a plain map for
            // AttributePrincipalImpl; any parse error in this block returns null.
            Map<String, Object> attributes = new HashMap<>();
            Iterator iterator = jsonAttributes.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                attributes.put(key, jsonAttributes.get(key));
            }
            return new AssertionImpl(new AttributePrincipalImpl(principal, attributes));
        } catch (Exception e) {
            logger.error("parse assertion {} error: ", casResponse, e);
            return null;
        }
    }

    /**
     * Encrypt password use sha1
     *
     * @param plainPassword password
     * @return result
     */
    public static String encodeUsingSHA(String plainPassword) {
        // Hashes the bytes from getBytes, in the platform default charset, with Digests.sha1 and
        // hex-encodes the digest through Hex.
        byte[] hashPassword = Digests.sha1(plainPassword.getBytes());
        return encodeHex(hashPassword);
    }

    public static String encodeHex(byte[] input) {
        return Hex.encodeHexString(input);
    }

    public static String getSavedUserId(String ticket, String userId) {
        // Builds "ticket__userId", the same "__" layout getTicket splits on.
        return ticket + "__" + userId;
    }
}
