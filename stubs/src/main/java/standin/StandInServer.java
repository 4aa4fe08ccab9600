/*
 * STAND-IN SERVER, not the real systems: one small HTTP server on loopback that plays the other systems
 * this project calls (message centre, user centre and sign-in server, reference registry), so the
 * project's own code can run and be tested here. Each system adds its handlers in register().
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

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
}
