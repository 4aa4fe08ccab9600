package com.galnovex.yht.sdkutils.sign;

import static org.junit.Assert.assertEquals;

import com.galnovex.yht.sdk.StandInUserCentre;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class SdkSignUtilsTest {

	@BeforeClass
	public static void start() throws Exception {
		StandInUserCentre.start();
	}

	/** The upload's sdkversion header carries the SDK version, as SignUtils' calls do. */
	@Test
	public void fileUploadSendsTheSdkVersion() throws Exception {
		final Map<String, String> seen = new HashMap<String, String>();
		// Port 0 lets the system pick a free port, and a backlog of 0 means the default queue
		// length.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", ex -> {
			seen.put("sdkversion", ex.getRequestHeaders().getFirst("sdkversion"));
			// The length 2 is the two bytes of "ok", which the upload must return unchanged.
			ex.sendResponseHeaders(200, 2);
			try (OutputStream out = ex.getResponseBody()) {
				out.write("ok".getBytes());
			}
		});
		server.start();
		File file = File.createTempFile("avatar", ".png");
		try {
			Files.write(file.toPath(), new byte[]{1, 2, 3});
			String answer = SdkSignUtils.signAndPostFile("http://127.0.0.1:" + server.getAddress().getPort() + "/upload",
					new HashMap<String, String>(), file.getPath());
			assertEquals("ok", answer);
			assertEquals(SignUtils.SDK_VERSION, seen.get("sdkversion"));
		} finally {
			server.stop(0);
			file.delete();
		}
	}
}
