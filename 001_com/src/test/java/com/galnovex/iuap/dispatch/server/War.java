package com.galnovex.iuap.dispatch.server;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/** The war as Jetty runs it (src/main/webapp) on a free port against the test database, for the war tests. */
final class War {

    /**
     * createDatabaseIfNotExist makes the driver create dispatch_test on first connect.
     */
    static final String DB = "jdbc:mariadb://127.0.0.1:3306/dispatch_test?createDatabaseIfNotExist=true";

    private War() {
    }

    /** Starts the war; its address is {@link #base(Server)}. */
    static Server start() throws Exception {
        // This is set before start so it is in place when the war reads its settings.
        System.setProperty("jdbc.url", DB);
        // Port 0 picks a free port; base() reads the port actually bound.
        Server server = new Server(0);
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
        // Classes are taken from the test classpath before the webapp's own, so the tests and the
        // war share them.
        webapp.setParentLoaderPriority(true);
        server.setHandler(webapp);
        server.start();
        return server;
    }

    static String base(Server server) {
        // The first connector is the one created by new Server(0).
        return "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    /** POSTs the body (GET when it is null) with the content type, if any, and answers the response text. */
    static String send(String url, String contentType, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (contentType != null) {
            conn.setRequestProperty("Content-Type", contentType);
        }
        if (body != null) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws on an HTTP error status, so a failed request fails the test.
        try (Scanner in = new Scanner(conn.getInputStream(), "UTF-8")) {
            // The "\\A" delimiter reads the whole response as one token. An empty body makes
            // next() throw.
            return in.useDelimiter("\\A").next();
        }
    }
}
