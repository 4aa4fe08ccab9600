package com.galnovex.yht.sdk;

import com.sun.net.httpserver.HttpServer;
import standin.StandInServer;

/**
 * Starts the stand-in server once per test JVM on a free port and points the SDK settings at it
 * (system properties win over sdk.properties); call before the SDK classes load.
 */
public class StandInUserCentre {

	private static HttpServer server;

	public static synchronized void start() throws Exception {
		// Only the first call starts a server. Later test classes in the same JVM reuse it and the
		// properties set here.
		if (server == null) {
			// Port 0 lets the system choose a free port, which is read back on the next line.
			server = StandInServer.start(0);
			String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/usercentre";
			System.setProperty("yht.user.base.url", base);
			System.setProperty("cas.url", base + "/cas");
			System.setProperty("yht.enterprise.base.url", base + "/enterprise");
			System.setProperty("sysid", "dispatch");
			System.setProperty("yht.client.credential.path", "standin/usercentre-credential.properties");
		}
	}
}
