/*
 * STAND-IN SERVER, not the real systems: one small HTTP server on loopback that plays the other systems
 * this project calls (message centre, user centre with its sign-in server, single-sign-on server, open
 * platform), so the project's own code can run and be tested here. Each system adds its handlers in register().
 */
package standin;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandInServer {

    public static final int DEFAULT_PORT = 8090;

    /** Starts the stand-in on 127.0.0.1:port (0 picks a free port) and returns it running. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        register(server);
        server.start();
        return server;
    }

    static void register(HttpServer server) {
        // each stand-in system registers its contexts here
        UserCentre.register(server);
        OpenPlatform.register(server);
        MessageCentre.register(server);
        SignIn.register(server);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", DEFAULT_PORT);
        HttpServer server = start(port);
        System.out.println("stand-in server on 127.0.0.1:" + server.getAddress().getPort());
    }

    // helpers the stand-in systems share

    static JSONObject ok() {
        return new JSONObject(true).fluentPut("status", 1).fluentPut("msg", "success");
    }

    static JSONObject fail(String msg) {
        return new JSONObject(true).fluentPut("status", 0).fluentPut("msg", msg);
    }

    static JSONObject one(String key, JSONObject found) {
        return found == null ? fail("not found") : ok().fluentPut(key, found);
    }

    static Map<String, String> parse(String encoded) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return map;
        for (String pair : encoded.split("&")) {
            int i = pair.indexOf('=');
            map.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return map;
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static void reply(HttpExchange ex, int code, JSONObject answer) throws IOException {
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
