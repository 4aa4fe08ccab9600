/*
 * STAND-IN, not the real sign-in server: a small CAS 2.0 style single-sign-on server under /cas for the
 * 005_yht filters and CasClientUtils. It issues and checks its own tickets (in memory): login page and
 * redirect with a service ticket, serviceValidate (CAS 2.0 XML), the REST ticket endpoints (v1/tickets),
 * ticket re-validation by the login cookie (v1/ticket/validatagain), and logout with a back-channel
 * logoutRequest to every service the session signed in to. The REST and re-validation calls must carry
 * 006_yht's HMAC "sign" header made with the stand-in credential standin/usercentre-credential.properties.
 */
package standin;

import static standin.StandInServer.*;

import com.galnovex.yht.security.rest.common.Credential;
import com.galnovex.yht.security.rest.common.SignProp;
import com.galnovex.yht.security.rest.digest.server.DigestVerifier;
import com.galnovex.yht.security.rest.utils.ClientCredentialGenerator;
import com.galnovex.yht.security.rest.utils.PostParamsHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignIn {

    static final String COOKIE = "CASTGC";

    /** A signed-in session: the user and the services it handed tickets to. */
    static class Tgt {
        final String id;
        final String user;
        final long ts = System.currentTimeMillis();
        final List<String[]> services = new ArrayList<String[]>(); // {service ticket, service}

        Tgt(String id, String user) {
            this.id = id;
            this.user = user;
        }
    }

    /** A service ticket: good once, for the service it was issued to. */
    static class St {
        final String service;
        final Tgt tgt;

        St(String service, Tgt tgt) {
            this.service = service;
            this.tgt = tgt;
        }
    }

    private static final AtomicLong SEQ = new AtomicLong();
    private static final Map<String, Tgt> TGTS = new ConcurrentHashMap<String, Tgt>();
    /**
     * Service tickets and sessions stay until they are validated or logged out and have no time
     * limit. A CAS server expires both after set periods.
     */
    private static final Map<String, St> STS = new ConcurrentHashMap<String, St>();
    /** service tickets already validated, kept for re-validation by the login cookie */
    private static final Map<String, St> USED = new ConcurrentHashMap<String, St>();

    static void register(HttpServer server) {
        server.createContext("/cas/login", SignIn::login);
        server.createContext("/cas/serviceValidate", SignIn::serviceValidate);
        server.createContext("/cas/v1/tickets", SignIn::restTickets);
        server.createContext("/cas/v1/ticket/validatagain", SignIn::validateAgain);
        server.createContext("/cas/logout", SignIn::logout);
    }

    private static String newId(String prefix) {
        return prefix + "-" + SEQ.incrementAndGet() + "-" + UUID.randomUUID().toString().replace("-", "");
    }

    private static Tgt newTgt(String user) {
        Tgt tgt = new Tgt(newId("TGT"), user);
        TGTS.put(tgt.id, tgt);
        return tgt;
    }

    private static String newSt(Tgt tgt, String service) {
        String st = newId("ST");
        STS.put(st, new St(service, tgt));
        synchronized (tgt.services) {
            tgt.services.add(new String[] {st, service});
        }
        return st;
    }

    /** GET login?service=..: with a live CASTGC cookie or username and password, redirects back with a ticket. */
    static void login(HttpExchange ex) throws IOException {
        Map<String, String> q = params(ex);
        String service = q.get("service");
        Tgt tgt = TGTS.get(String.valueOf(cookie(ex, COOKIE)));
        String user = q.get("username");
        // Any non-blank username with any non-blank password opens a session here, and both are
        // read from the query string only. A CAS server checks the credentials, takes them by POST
        // and also honours the renew and gateway parameters, which this login ignores.
        if (tgt == null && notBlank(user) && notBlank(q.get("password"))) {
            tgt = newTgt(user);
            ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + tgt.id + "; Path=/cas; HttpOnly");
        }
        if (tgt == null) {
            String form = "<html><body><h1>Sign in (stand-in)</h1><form method=\"get\" action=\"login\">"
                    + "<input type=\"hidden\" name=\"service\" value=\"" + html(service) + "\"/>"
                    + "user <input name=\"username\"/> password <input name=\"password\" type=\"password\"/>"
                    + "<input type=\"submit\" value=\"Sign in\"/></form></body></html>";
            send(ex, 200, "text/html;charset=UTF-8", form);
            return;
        }
        if (!notBlank(service)) {
            send(ex, 200, "text/plain;charset=UTF-8", "signed in as " + tgt.user);
            return;
        }
        String st = newSt(tgt, service);
        ex.getResponseHeaders().add("Location", service + (service.contains("?") ? "&" : "?") + "ticket=" + st);
        send(ex, 302, "text/plain", "");
    }

    /** CAS 2.0 serviceValidate: the ticket is good once, for the same service, while its session lives. */
    static void serviceValidate(HttpExchange ex) throws IOException {
        Map<String, String> q = params(ex);
        String ticket = q.get("ticket");
        // As in CAS, the first validation attempt spends the ticket, whether or not it passes.
        St st = ticket == null ? null : STS.remove(ticket);
        String xml;
        // Every failure here answers INVALID_TICKET: a missing ticket, a service that does not
        // match, or a session that has ended. A CAS server answers INVALID_REQUEST when ticket or
        // service is missing, and INVALID_SERVICE when the service does not match.
        if (st == null || !TGTS.containsKey(st.tgt.id) || !st.service.equals(q.get("service"))) {
            xml = "<cas:serviceResponse xmlns:cas='http://www.yale.edu/tp/cas'>"
                    + "<cas:authenticationFailure code='INVALID_TICKET'>ticket " + html(ticket)
                    + " not recognized</cas:authenticationFailure></cas:serviceResponse>";
        } else {
            USED.put(ticket, st);
            xml = "<cas:serviceResponse xmlns:cas='http://www.yale.edu/tp/cas'><cas:authenticationSuccess>"
                    + "<cas:user>" + html(st.tgt.user) + "</cas:user><cas:attributes>"
                    + "<cas:userId>" + html(st.tgt.user) + "</cas:userId><cas:ts>" + st.tgt.ts + "</cas:ts>"
                    + "</cas:attributes></cas:authenticationSuccess></cas:serviceResponse>";
        }
        send(ex, 200, "text/xml;charset=UTF-8", xml);
    }

    /**
     * REST tickets: POST v1/tickets (auto_username, isAutoLogin=1) creates a session and answers a form whose
     * action names it; POST v1/tickets/TGT-.. (service) answers a service ticket.
     */
    static void restTickets(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, "text/plain", "POST only");
            return;
        }
        Map<String, String> form = parse(read(ex.getRequestBody()));
        if (!signed(ex, null, form)) {
            send(ex, 401, "text/plain", "sign check failed");
            return;
        }
        String path = ex.getRequestURI().getPath();
        String tgtId = path.substring(path.indexOf("/v1/tickets") + "/v1/tickets".length()).replace("/", "");
        if (tgtId.isEmpty()) {
            // The CAS REST API creates a ticket-granting ticket from username and password. This
            // one takes auto_username with isAutoLogin=1 and needs no password.
            String user = form.get("auto_username");
            if (!notBlank(user) || !"1".equals(form.get("isAutoLogin"))) {
                send(ex, 400, "text/plain", "auto_username and isAutoLogin=1 are required");
                return;
            }
            Tgt tgt = newTgt(user);
            String self = "http://" + ex.getRequestHeaders().getFirst("Host") + "/cas/v1/tickets/" + tgt.id;
            // The new session's URL appears only in the form's action, with no Location header.
            // The CAS REST API answers 201 with that URL in the Location header as well as in the
            // form.
            send(ex, 201, "text/html", "<html><body><form action=\"" + self + "\" method=\"POST\"></form></body></html>");
            return;
        }
        Tgt tgt = TGTS.get(tgtId);
        if (tgt == null || !notBlank(form.get("service"))) {
            send(ex, 400, "text/plain", "unknown ticket granting ticket or no service");
            return;
        }
        send(ex, 200, "text/plain", newSt(tgt, form.get("service")));
    }

    /** Re-validation: {service, cookieUserName: "ST..__userId"} gives the principal while that session lives. */
    static void validateAgain(HttpExchange ex) throws IOException {
        String json = read(ex.getRequestBody());
        if (!signed(ex, json, null)) {
            send(ex, 401, "application/json", "{\"status\":0,\"msg\":\"sign check failed\"}");
            return;
        }
        String cookieUserName = jsonString(json, "cookieUserName");
        St st = null;
        if (cookieUserName != null && cookieUserName.contains("__")) {
            String[] parts = cookieUserName.split("__", 2);
            st = USED.get(parts[0]);
            if (st != null && (!TGTS.containsKey(st.tgt.id) || !st.tgt.user.equals(parts[1]))) {
                st = null;
            }
        }
        if (st == null) {
            send(ex, 200, "application/json", "{\"status\":0,\"msg\":\"not signed in\"}");
            return;
        }
        send(ex, 200, "application/json", "{\"status\":1,\"principal\":{\"id\":\"" + cookieUserName
                + "\",\"attributes\":{\"userId\":\"" + st.tgt.user + "\",\"ts\":\"" + st.tgt.ts + "\"}}}");
    }

    /** Ends the session of the CASTGC cookie, tells each of its services (back channel), then goes to service. */
    static void logout(HttpExchange ex) throws IOException {
        Map<String, String> q = params(ex);
        Tgt tgt = TGTS.remove(String.valueOf(cookie(ex, COOKIE)));
        if (tgt != null) {
            List<String[]> services;
            synchronized (tgt.services) {
                services = new ArrayList<String[]>(tgt.services);
            }
            for (String[] s : services) {
                STS.remove(s[0]);
                USED.remove(s[0]);
                backChannelLogout(s[1], s[0], tgt.user);
            }
        }
        ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=; Path=/cas; Max-Age=0");
        String service = q.get("service");
        if (notBlank(service)) {
            ex.getResponseHeaders().add("Location", service);
            send(ex, 302, "text/plain", "");
        } else {
            send(ex, 200, "text/plain;charset=UTF-8", tgt == null ? "not signed in" : "signed out " + tgt.user);
        }
    }

    private static void backChannelLogout(String service, String ticket, String user) {
        String xml = "<samlp:LogoutRequest xmlns:samlp=\"urn:oasis:names:tc:SAML:2.0:protocol\" ID=\"" + newId("LR")
                + "\" Version=\"2.0\"><saml:NameID xmlns:saml=\"urn:oasis:names:tc:SAML:2.0:assertion\">" + html(user)
                + "</saml:NameID><samlp:SessionIndex>" + ticket + "</samlp:SessionIndex><UserId>" + html(user)
                + "</UserId></samlp:LogoutRequest>";
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(service).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("logoutRequest=" + URLEncoder.encode(xml, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            c.getResponseCode();
            c.disconnect();
        } catch (IOException e) {
            System.err.println("back-channel logout to " + service + " failed: " + e);
        }
    }

    /** 006_yht's HMAC of the path with query string and the JSON body, or the form parameters not in the query. */
    private static boolean signed(HttpExchange ex, String jsonBody, Map<String, String> form) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String body = jsonBody;
        if (form != null) {
            Map<String, String> bodyParams = new LinkedHashMap<String, String>(form);
            bodyParams.keySet().removeAll(parse(query).keySet());
            body = PostParamsHelper.genParamsStrByMap(bodyParams);
        }
        try {
            Credential credential = ClientCredentialGenerator.loadCredential("standin/usercentre-credential.properties");
            SignProp prop = new SignProp(ex.getRequestURI().getRawPath() + (query == null ? "" : "?" + query), body);
            return new DigestVerifier(credential).verify(ex.getRequestHeaders().getFirst("sign"), prop);
        } catch (Exception e) {
            return false;
        }
    }

    private static String jsonString(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    private static String cookie(HttpExchange ex, String name) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String h : headers) {
                for (String c : h.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(name)) {
                        return kv[1];
                    }
                }
            }
        }
        return null;
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        return parse(ex.getRequestURI().getRawQuery());
    }

    private static boolean notBlank(String s) {
        return s != null && !s.trim().isEmpty();
    }

    private static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }
}
