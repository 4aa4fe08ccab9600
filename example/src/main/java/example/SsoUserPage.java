/*
 * Renders the signed-in user's id with & and < escaped, plus a relative sign-out link. The link
 * carries SAMLRequest=logout and this page's own URL as the service.
 */
package example;

import com.galnovex.yht.web.cas.util.CasClientUtils;

import java.io.IOException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The SSO example web app's one page: the user the 005_yht filters signed in, and a sign-out link.
 */
public class SsoUserPage extends HttpServlet {

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // & is replaced first so the &lt; added next is not escaped again. String.valueOf prints
        // "null" when no user id is set.
        String user = String.valueOf(CasClientUtils.getLoginedUserId()).replace("&", "&amp;").replace("<", "&lt;");
        // The page URL is URL-encoded so its own query characters stay inside the service
        // parameter.
        String signOut = "user?SAMLRequest=logout&service=" + URLEncoder.encode(request.getRequestURL().toString(), "UTF-8");
        response.setContentType("text/html;charset=UTF-8");
        response.getWriter().write("<html><body><h1>Signed in as " + user + "</h1>"
                + "<p><a href=\"" + signOut + "\">Sign out</a></p></body></html>");
    }
}
