/*
 * Tests the single-sign-on filters with Spring mock requests against a local CAS server started
 * once for the class. System properties set in start() configure the client and are cleared in
 * stop(). A typical flow runs loginTicket to get a service ticket from the server's login
 * redirect, then signIn to run the validation filter and collect the two login cookies. After
 * that, page drives the whole filter chain, and isLogin asks the login-check filter for its
 * status. All tests share the static session store, so each uses its own user or ticket, and
 * lastUser and pageReached are reset on each page run.
 */
package com.galnovex.yht.web.cas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galnovex.yht.sdk.ISessionStore;
import com.galnovex.yht.sdk.SessionStoreFactory;
import com.galnovex.yht.security.rest.common.SignProp;
import com.galnovex.yht.utils.SdkUtils;
import com.galnovex.yht.utils.sign.CasClientSignFactory;
import com.galnovex.yht.web.cas.sso.SingleSignOutHandler;
import com.galnovex.yht.web.cas.sso.entity.TenantUser;
import com.galnovex.yht.web.cas.util.CasClientUtils;
import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jasig.cas.client.authentication.AttributePrincipalImpl;
import org.jasig.cas.client.util.AssertionThreadLocalFilter;
import org.jasig.cas.client.validation.AssertionImpl;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import standin.StandInServer;

/** The single-sign-on filters and CasClientUtils against the stand-in sign-in server. */
public class SsoClientTest {

    private static final String SERVICE = "http://app.test/app/user";
    /**
     * Started on port 0 so the system picks a free port; cas is built from the port actually
     * bound.
     */
    private static HttpServer standIn;
    private static String cas;
    /**
     * Written by PAGE and reset by page() before each run, so a value from an earlier test cannot
     * make an assertion pass.
     */
    private static String lastUser;
    private static boolean pageReached;

    /** The page behind the filters: remembers whom CasClientUtils sees as signed in. */
    private static final HttpServlet PAGE = new HttpServlet() {
        @Override
        protected void service(HttpServletRequest req, HttpServletResponse resp) {
            // Set only if every filter in front of the page let the request through.
            pageReached = true;
            // Records who the client sees as signed in while the request is inside the chain.
            lastUser = CasClientUtils.getLoginedUserId();
        }
    };

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system choose a free port.
        standIn = StandInServer.start(0);
        cas = "http://127.0.0.1:" + standIn.getAddress().getPort() + "/cas";
        // Set before any filter is initialised, because initInternal and getTicketValidator read
        // these properties during init.
        System.setProperty("cas.url", cas);
        System.setProperty("servername", "http://app.test");
        System.setProperty("sysid", "ssotest");
        System.setProperty("yht.client.credential.path", "standin/usercentre-credential.properties");
    }

    @AfterClass
    public static void stop() {
        // Clears the properties so other test classes do not inherit this configuration.
        standIn.stop(0);
        System.clearProperty("cas.url");
        System.clearProperty("servername");
        System.clearProperty("sysid");
        System.clearProperty("yht.client.credential.path");
    }

    /**
     * params alternate name and value; for example, ("ignorePattern", "/public/") adds one init
     * parameter, and an odd count fails on params[i + 1].
     */
    private static <F extends Filter> F init(F filter, String... params) throws Exception {
        MockFilterConfig config = new MockFilterConfig();
        for (int i = 0; i < params.length; i += 2) {
            config.addInitParameter(params[i], params[i + 1]);
        }
        filter.init(config);
        return filter;
    }

    private static MockHttpServletRequest request(String method, String uri, Cookie... cookies) {
        MockHttpServletRequest request = new MockHttpServletRequest(method, uri);
        // Host and context path match SERVICE, so service URLs built from these requests equal it.
        request.setServerName("app.test");
        request.setContextPath("/app");
        // With no cookies given, the request is left without any.
        if (cookies.length > 0) {
            request.setCookies(cookies);
        }
        return request;
    }

    /** Runs the page behind AuthenticationFilter2, the validation filter and the assertion holder. */
    private static boolean page(MockHttpServletRequest request, MockHttpServletResponse response, Filter auth) throws Exception {
        // Reset before the run so the return value and lastUser reflect only this request.
        lastUser = null;
        pageReached = false;
        // MockFilterChain runs the filters in this order and the servlet last: authentication,
        // ticket validation, module permission, then the assertion holder.
        MockFilterChain chain = new MockFilterChain(PAGE, auth, init(new MyProxyReceivingTicketValidationFilter()),
                init(new ModulePermissionFilter()), new AssertionThreadLocalFilter());
        chain.doFilter(request, response);
        return pageReached;
    }

    private static String isLogin(Cookie... cookies) throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        // IsLoginCheckFilter answers on its own with a JSON body holding a "status" field, so an
        // empty chain is enough.
        init(new IsLoginCheckFilter()).doFilter(request("GET", "/app/yhtssoislogin", cookies), response, new MockFilterChain());
        return response.getContentAsString();
    }

    /** Signs in at the stand-in's login page and returns the service ticket it redirects back with. */
    private static String loginTicket(String user) throws Exception {
        // The username and password travel in the query string, and the server answers with a
        // redirect that carries the ticket.
        HttpURLConnection c = (HttpURLConnection) new URL(cas + "/login?service=" + URLEncoder.encode(SERVICE, "UTF-8")
                + "&username=" + user + "&password=secret").openConnection();
        // Redirects are not followed, so the Location header can be read here instead.
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        String location = c.getHeaderField("Location");
        assertTrue(location, location.startsWith(SERVICE + "?ticket=ST-"));
        // 7 is the length of "ticket="; for example, ".../app/user?ticket=ST-1-abc" yields
        // "ST-1-abc".
        return location.substring(location.indexOf("ticket=") + 7);
    }

    /** Comes back with a ticket: the validation filter signs the user in and redirects to the service. */
    private static Cookie[] signIn(String ticket) throws Exception {
        MockHttpServletRequest request = request("GET", "/app/user", new Cookie[0]);
        // The parameter lets the filter find the ticket, and the query string is what the service
        // URL is rebuilt from with the ticket removed.
        request.setParameter("ticket", ticket);
        request.setQueryString("ticket=" + ticket);
        MockHttpServletResponse response = new MockHttpServletResponse();
        // The empty chain is never reached, because the filter redirects after a valid ticket.
        init(new MyProxyReceivingTicketValidationFilter()).doFilter(request, response, new MockFilterChain());
        // A redirect equal to SERVICE shows that the ticket was stripped from the service URL.
        assertEquals(SERVICE, response.getRedirectedUrl());
        List<Cookie> cookies = new ArrayList<Cookie>();
        // Order matters: later code reads cookies[0] as the user name cookie and cookies[1] as the
        // token cookie.
        for (String name : new String[] {CasClientUtils.COOKIE_USERNAME_KEY, CasClientUtils.COOKIE_TOKEN_KEY}) {
            cookies.add(response.getCookie(name));
        }
        return cookies.toArray(new Cookie[0]);
    }

    @Test
    public void loginRedirectTicketSignInLoginCheckAndSingleSignOut() throws Exception {
        // With match type CONTAINS, any URI containing /public/ skips the login check.
        AuthenticationFilter2 auth = init(new AuthenticationFilter2(), "ignorePattern", "/public/", "ignoreUrlPatternType", "CONTAINS");

        MockHttpServletResponse response = new MockHttpServletResponse();
        // Without cookies the page is not reached, and the redirect carries sysid and the encoded
        // service.
        assertFalse(page(request("GET", "/app/user"), response, auth));
        assertEquals(cas + "/login?sysid=ssotest&service=" + URLEncoder.encode(SERVICE, "UTF-8"), response.getRedirectedUrl());

        // Matches the ignore pattern, so the page is reached without a login.
        assertTrue(page(request("GET", "/app/public/index.html"), new MockHttpServletResponse(), auth));

        Cookie[] cookies = signIn(loginTicket("alice"));
        page(request("GET", "/app/user", cookies), new MockHttpServletResponse(), auth);
        assertEquals("alice", lastUser);
        // A real name and token pair is accepted.
        assertTrue(isLogin(cookies).contains("\"status\":true"));
        // The real user name cookie with a made-up token is refused, so the check ties the token
        // to the name.
        assertTrue(isLogin(cookies[0], new Cookie(CasClientUtils.COOKIE_TOKEN_KEY, "forged")).contains("\"status\":false"));

        // front-channel sign-out link: the handler ends the local login and sends the browser on to the server
        SingleSignOutHandler handler = new SingleSignOutHandler();
        // The server prefix is set before init.
        handler.setCasServerUrlPrefix(cas);
        handler.init();
        MockHttpServletRequest out = request("GET", "/app/user", cookies);
        // A front-channel sign-out request: the handler answers false, redirects to the server's
        // logout with _eventId=next and the encoded service, and ends the local login.
        out.setParameter("SAMLRequest", "logout");
        out.setParameter("service", SERVICE);
        out.setQueryString("SAMLRequest=logout&service=" + URLEncoder.encode(SERVICE, "UTF-8"));
        response = new MockHttpServletResponse();
        assertFalse(handler.process(out, response));
        assertTrue(response.getRedirectedUrl(), response.getRedirectedUrl().startsWith("http://127.0.0.1:"
                + standIn.getAddress().getPort() + "/cas/logout?_eventId=next"));
        assertTrue(response.getRedirectedUrl().endsWith("&service=" + URLEncoder.encode(SERVICE, "UTF-8")));
        // The same cookies that were accepted before are now refused.
        assertTrue(isLogin(cookies).contains("\"status\":false"));
    }

    @Test
    public void backChannelLogoutRequestEndsTheLogin() throws Exception {
        String ticket = loginTicket("dave");
        Cookie[] cookies = signIn(ticket);
        SingleSignOutHandler handler = new SingleSignOutHandler();
        handler.setCasServerUrlPrefix(cas);
        handler.init();
        MockHttpServletRequest post = request("POST", "/app/user");
        // The SessionIndex carries the service ticket, from which the saved user id behind the
        // cookies is derived.
        post.setParameter("logoutRequest", "<samlp:LogoutRequest xmlns:samlp=\"urn:oasis:names:tc:SAML:2.0:protocol\">"
                + "<samlp:SessionIndex>" + ticket + "</samlp:SessionIndex><UserId>dave</UserId></samlp:LogoutRequest>");
        assertFalse(handler.process(post, new MockHttpServletResponse()));
        // After the back-channel logout POST, the cookies issued for that ticket no longer count
        // as a login.
        assertTrue(isLogin(cookies).contains("\"status\":false"));
    }

    @Test
    public void unknownTicketIsRefused() throws Exception {
        MockHttpServletRequest request = request("GET", "/app/user");
        // The local server does not know this ticket, so validation fails.
        request.setParameter("ticket", "ST-1-unknown");
        request.setQueryString("ticket=ST-1-unknown");
        MockHttpServletResponse response = new MockHttpServletResponse();
        init(new MyProxyReceivingTicketValidationFilter()).doFilter(request, response, new MockFilterChain());
        // The 403 comes from the catch in doFilter; no cookie is set, because cookies are added
        // only after validation succeeds.
        assertEquals(403, response.getStatus());
        assertNull(response.getCookie(CasClientUtils.COOKIE_USERNAME_KEY));
    }

    @Test
    public void ticketValidateFilterAnswersTheTicketStatusOnce() throws Exception {
        AuthenticationFilter2.myServerName = null; // as in an application without AuthenticationFilter2
        TicketValidateFilter filter = init(new TicketValidateFilter());
        // Gets a ticket through the server's REST ticket endpoint for the validate URL; the
        // password is passed as "unused".
        String ticket = CasClientUtils.getTicket(cas + "/v1/tickets", "erin", "unused", "http://app.test/app/yhtssoticketvalidate");
        // Validates the same ticket twice: the first answer is true and the second false, so a
        // ticket is accepted only once.
        for (String status : new String[] {"\"status\":true", "\"status\":false"}) {
            MockHttpServletRequest request = request("GET", "/app/yhtssoticketvalidate");
            request.setParameter("ticket", ticket);
            request.setQueryString("ticket=" + ticket);
            MockHttpServletResponse response = new MockHttpServletResponse();
            filter.doFilter(request, response, new MockFilterChain());
            assertTrue(response.getContentAsString(), response.getContentAsString().contains(status));
        }
    }

    @Test
    public void getTicketSignsInAndDestroyTokenSignsOut() throws Exception {
        // The REST endpoint issues a service ticket for SERVICE, which signIn then validates like
        // a browser login.
        String ticket = CasClientUtils.getTicket(cas + "/v1/tickets", "bob", "unused", SERVICE);
        assertTrue(ticket, ticket.startsWith("ST-"));
        Cookie[] cookies = signIn(ticket);
        assertTrue(isLogin(cookies).contains("\"status\":true"));

        MockHttpServletResponse response = new MockHttpServletResponse();
        // destroyToken returns the server logout URL to send the browser to and expires the
        // cookies on the response.
        String redirect = CasClientUtils.destroyToken(request("GET", "/app/logout", cookies), response, SERVICE);
        assertTrue(redirect, redirect.startsWith(cas + "/logout?_eventId=next&ts="));
        // A max age of 0 tells the browser to delete the user name cookie.
        assertEquals(0, response.getCookie(CasClientUtils.COOKIE_USERNAME_KEY).getMaxAge());
        assertTrue(isLogin(cookies).contains("\"status\":false"));
    }

    @Test
    public void accessTokenLogin() throws Exception {
        AuthenticationFilter2 auth = init(new AuthenticationFilter2());
        // Registers an assertion under the bearer token, so a request with that token signs in
        // without cookies.
        SdkUtils.saveTokenAssertion("token-carol", new AssertionImpl(new AttributePrincipalImpl("carol",
                Collections.<String, Object>singletonMap("userId", "carol"))));
        MockHttpServletRequest request = request("GET", "/app/user");
        request.addHeader("Authorization", "Bearer token-carol");
        assertTrue(page(request, new MockHttpServletResponse(), auth));
        assertEquals("carol", lastUser);

        request = request("GET", "/app/user");
        // A bearer token with no saved assertion falls back to the login redirect.
        request.addHeader("Authorization", "Bearer token-unknown");
        MockHttpServletResponse response = new MockHttpServletResponse();
        assertFalse(page(request, response, auth));
        assertTrue(response.getRedirectedUrl(), response.getRedirectedUrl().startsWith(cas + "/login?"));
    }

    @Test
    public void loginUrlSettingWithoutCasUrl() throws Exception {
        // CasClientUtils, if first used here, finds no cas.url either: its sign-out then takes the request domain's server
        System.clearProperty("cas.url");
        // Only the login URL is configured while cas.url is absent.
        System.setProperty("yht.login.url", cas + "/login");
        AuthenticationFilter2 auth;
        try {
            auth = init(new AuthenticationFilter2());
        } finally {
            // Restored in finally so later tests see cas.url even if init throws; the filter reads
            // these properties only during init.
            System.setProperty("cas.url", cas);
            System.clearProperty("yht.login.url");
        }
        MockHttpServletResponse response = new MockHttpServletResponse();
        assertFalse(page(request("GET", "/app/user"), response, auth));
        // The redirect built from yht.login.url has the same form as the one built from cas.url.
        assertEquals(cas + "/login?sysid=ssotest&service=" + URLEncoder.encode(SERVICE, "UTF-8"), response.getRedirectedUrl());
    }

    @Test
    public void signerReadsACredentialFileInAJar() throws Exception {
        // The credential path points into a jar on the classpath.
        System.setProperty("client.credential.path", "standin/usercentre-credential.properties"); // in the stubs jar
        System.setProperty("UAP.AUTH.ALG", "HMAC");
        try {
            // Signing a path that carries a query must return a signature read from that
            // credential file.
            assertNotNull(CasClientSignFactory.getSigner(null).sign(new SignProp("/cas/v1/tickets?ts=1", "")));
        } finally {
            System.clearProperty("client.credential.path");
            System.clearProperty("UAP.AUTH.ALG");
        }
    }

    @Test
    public void usersSignedInAtOnceAreAllKept() throws Exception {
        final ISessionStore store = SessionStoreFactory.getSessionStore();
        // 4 threads each store 20,000 distinct keys, 80,000 in all.
        Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++) {
            final String prefix = "user" + t + "-";
            threads[t] = new Thread(() -> {
                for (int i = 0; i < 20000; i++) {
                    store.setUser(prefix + i, new TenantUser());
                }
            });
            threads[t].start();
        }
        for (Thread thread : threads) {
            // Joining every thread ensures all writes finished before the reads below.
            thread.join();
        }
        for (int t = 0; t < threads.length; t++) {
            for (int i = 0; i < 20000; i++) {
                // Every one of the 80,000 keys must be present, which fails if concurrent setUser
                // calls lose entries.
                assertNotNull(store.getUser("user" + t + "-" + i));
            }
        }
    }

    @Test
    public void middleGroundLoginRevalidatesTheCookieWithTheServer() throws Exception {
        // Read only during init, so it is cleared right after the filter is built.
        System.setProperty("middleGroundMode", "true");
        AuthenticationFilter2 auth;
        try {
            auth = init(new AuthenticationFilter2());
        } finally {
            System.clearProperty("middleGroundMode");
        }
        Cookie[] cookies = signIn(loginTicket("frank"));
        // this application no longer knows the login, the sign-in server still does
        SessionStoreFactory.getSessionStore().invalidateByCookie(cookies);

        MockHttpServletResponse response = new MockHttpServletResponse();
        // The page is reached from the old cookies alone, and the response carries a new token
        // cookie.
        assertTrue(page(request("GET", "/app/user", cookies), response, auth));
        assertEquals("frank", lastUser);
        Cookie middle = response.getCookie(CasClientUtils.COOKIE_TOKEN_NEW);
        // The user name cookie, the old token and the new middle-ground token together count as a
        // login.
        assertTrue(isLogin(cookies[0], cookies[1], middle).contains("\"status\":true"));

        // A saved user id whose ticket the server never issued is refused and sent to login.
        MockHttpServletRequest unknown = request("GET", "/app/user", new Cookie(CasClientUtils.COOKIE_USERNAME_KEY, "ST-9-x__frank"),
                new Cookie(CasClientUtils.COOKIE_TOKEN_KEY, "x"));
        response = new MockHttpServletResponse();
        assertFalse(page(unknown, response, auth));
        assertTrue(response.getRedirectedUrl().startsWith(cas + "/login?"));
    }
}
