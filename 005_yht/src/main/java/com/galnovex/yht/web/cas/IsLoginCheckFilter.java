/*
 * Servlet filter that tells a browser whether its cookie-backed SSO session is still logged in. It
 * resolves the user from the request cookies through the session store and drops expired users. A
 * logged-in request to the yhtssoislogin URI then gets one of two replies: an HTML page that calls
 * parent.parent.yhtloginsuccess with the escaped yhtrealservice value, or, when that parameter is
 * absent, a JSON status. Other requests either get a JSON "not logged in" reply or continue down
 * the chain. initInternal must run first, because it builds the isloginUrl that every JSON reply
 * carries.
 */
package com.galnovex.yht.web.cas;

import com.galnovex.yht.sdk.ISessionStore;
import com.galnovex.yht.sdk.SessionStoreFactory;
import com.galnovex.yht.sdkutils.StringUtils;
import com.galnovex.yht.sdkutils.YhtClientPropertyUtil;
import com.galnovex.yht.utils.SdkUtils;
import com.galnovex.yht.web.cas.sso.entity.TenantUser;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.jasig.cas.client.util.AbstractCasFilter;
import org.jasig.cas.client.util.CommonUtils;
import org.jasig.cas.client.validation.Assertion;

/**
 * @description 用于判断浏览器 Session 是否还登录的 filter
 *
 */
public class IsLoginCheckFilter extends AbstractCasFilter {
    //check filter anchor
    private static final String YHT_LOGIN_CHECK_URI = "yhtssoislogin";
    private static final String YHT_REAL_SERVICE_KEY = "yhtrealservice";
    private static final String SUB_PATH = "subpath";
    /**
     * Absolute check URL built once in initInternal and returned as "service" in each JSON reply;
     * it stays null until init runs.
     */
    private String isloginUrl;

    @Override
    protected void initInternal(final FilterConfig filterConfig) throws ServletException {
        // The servername client property takes precedence, and the serverName init parameter is
        // only a fallback. One trailing slash is removed, so "s/" with subpath "p" gives
        // "s/p/yhtssoislogin".
        String servername = YhtClientPropertyUtil.getPropertyByKey("servername");
        if (CommonUtils.isBlank(servername)) {
            servername = getPropertyFromInitParams(filterConfig, "serverName", null);
        }

        if (servername != null && servername.endsWith("/"))
            servername = servername.substring(0, servername.length() - 1);
        setServerName(servername);
        String subpath = YhtClientPropertyUtil.getPropertyByKey(SUB_PATH);
        isloginUrl = servername;
        if (StringUtils.isNotBlank(subpath))
            isloginUrl = isloginUrl + "/" + subpath;
        isloginUrl = isloginUrl + "/" + YHT_LOGIN_CHECK_URI;
        logger.debug("isloginUrl url:\"{}\"", isloginUrl);
    }

    @Override
    public void doFilter(final ServletRequest servletRequest, final ServletResponse servletResponse, final FilterChain chain) throws IOException, ServletException {
        final HttpServletRequest request = (HttpServletRequest) servletRequest;
        final HttpServletResponse response = (HttpServletResponse) servletResponse;
        logger.debug("islogincheck filter url:\"{}\"", request.getRequestURL());
        // yhtrealservice selects the outcome: when present, a successful check returns an HTML
        // page; when absent, a JSON status.
        final String realService = CommonUtils.safeGetParameter(request, YHT_REAL_SERVICE_KEY);
        ISessionStore sessionStore = SessionStoreFactory.getSessionStore();
        //check in the server
        TenantUser user = sessionStore.getUser(request.getCookies());
        // if ticket expire,log out in the server
        if (user != null && SdkUtils.isTicketExpire(user)) {
            // Expired users are removed from the store and treated as absent, so the isLogin check
            // below never sees them.
            sessionStore.invalidate(user);
            user = null;
        }
        if (user != null && sessionStore.isLogin(user, request.getCookies())) {
            Assertion assertion = sessionStore.getCurAssertion(request.getCookies());
            // A success reply goes out only when an assertion exists and the URI ends with
            // yhtssoislogin. Otherwise even a logged-in request falls through to the checks below.
            if (assertion != null && request.getRequestURI().endsWith(YHT_LOGIN_CHECK_URI)) {
                if (CommonUtils.isNotBlank(realService)) {
                    logger.debug("islogincheck filter realService:\"{}\" ", realService);
                    StringBuffer strBuf = new StringBuffer();
                    strBuf.append("<!doctype html><html>\n");
                    strBuf.append("<head><meta charset=\"utf-8\"><title>LoginFinish</title>\n");
                    strBuf.append("<script>\n");
                    strBuf.append("  window.onload = function(){\n");
                    strBuf.append("  console.log(parent.parent)\n");
                    // realService is escaped before it is spliced into the single-quoted argument
                    // of the function called on the grandparent frame.
                    strBuf.append("    parent.parent.yhtloginsuccess('").append(escapeJsString(realService)).append("'");
                    strBuf.append(")}</script></head>");
                    strBuf.append("<body>Will Redirect</body></html>");
                    logger.debug("logincheck filter response" + strBuf.toString());
                    response.setStatus(HttpServletResponse.SC_OK);
                    response.setContentType("text/html;charset=UTF-8");
                    PrintWriter writer = response.getWriter();
                    writer.write(strBuf.toString());
                    writer.flush();
                } else {
                    returnLoginStatus(response, true);
                }
                return;
            }
        }
        // Without yhtrealservice the request ends here with status false; with it, the request
        // continues down the chain.
        if (CommonUtils.isBlank(realService)) {
            returnLoginStatus(response, false);
            return;
        }
        chain.doFilter(request, response);
    }

    // escape a value for use inside a single-quoted JavaScript string in an inline script
    private static String escapeJsString(String value) {
        // Example: a'b<c becomes a\'b\x3cc. Writing < and > as \x3c and \x3e keeps a value
        // containing </script> from ending the inline script block.
        StringBuilder escaped = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    escaped.append("\\\\");
                    break;
                case '\'':
                    escaped.append("\\'");
                    break;
                case '"':
                    escaped.append("\\\"");
                    break;
                case '<':
                    escaped.append("\\x3c");
                    break;
                case '>':
                    escaped.append("\\x3e");
                    break;
                case '\n':
                    escaped.append("\\n");
                    break;
                case '\r':
                    escaped.append("\\r");
                    break;
                default:
                    escaped.append(c);
            }
        }
        return escaped.toString();
    }

    private void returnLoginStatus(final HttpServletResponse response, boolean status) throws IOException {
        // The status code is 200 for both outcomes, and the result is in the body: needrelogin is
        // the inverse of status, and service carries isloginUrl.
        response.setStatus(HttpServletResponse.SC_OK);
        response.setContentType("application/json;charset=UTF-8");
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("needrelogin", !status);
        jsonObj.put("status", status);
        if (status)
            jsonObj.put("msg", "已登录，请直接前往模板URL");
        else
            jsonObj.put("msg", "请登录后再执行操作");
        jsonObj.put("service", isloginUrl);
        final PrintWriter writer = response.getWriter();
        writer.write(jsonObj.toString());
        writer.flush();
    }
}
