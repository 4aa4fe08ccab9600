/*
 * Runs SignUtils' POST, GET and DELETE calls against an in-process HttpServer on a free loopback
 * port. Its handler rebuilds the SignProp from the request it received and checks the sign header
 * with a DigestVerifier loaded from test-hmac-credential.properties. The answer text carries the
 * method, the verdict, the sysid and sdkversion headers and the decoded form. One string
 * comparison per call therefore checks signing, headers and encoding together.
 */
package com.galnovex.yht;

import static org.junit.Assert.assertEquals;

import com.galnovex.yht.sdkutils.sign.SignUtils;
import com.galnovex.yht.security.rest.common.SignProp;
import com.galnovex.yht.security.rest.digest.server.DigestVerifier;
import com.galnovex.yht.security.rest.utils.ClientCredentialGenerator;
import com.galnovex.yht.security.rest.utils.PostParamsHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** SignUtils calls reach a loopback server whose DigestVerifier accepts the sign header. */
public class SignUtilsHttpTest {

	/**
	 * The tests share it: it is started once before them and stopped after them.
	 */
	private static HttpServer server;
	private static String base;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 asks the system for a free port, and base is then built from the port actually
		// bound.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", SignUtilsHttpTest::handle);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	/** Answers "METHOD verified|refused sysid/sdkversion [body params]". */
	private static void handle(HttpExchange ex) throws java.io.IOException {
		String body = read(ex.getRequestBody());
		URI uri = ex.getRequestURI();
		// A body starting with { is treated as JSON and verified as it is; any other non-empty
		// body is read as form data.
		String json = body.startsWith("{") ? body : null;
		Map<String, String> form = new HashMap<String, String>();
		if (json == null && !body.isEmpty()) {
			for (String pair : body.split("&")) {
				String[] kv = pair.split("=", 2);
				// The split stops at the first =, so a value that holds = stays whole, and
				// "empty=" gives an empty value. URLDecoder turns %XX and + back, so the form
				// holds 张 三 decoded.
				form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
			}
		}
		// The raw path and query are used so the URL matches the encoded form that SignMake
		// signed. Every SignMake call appends ts, so the query is there for these requests.
		SignProp prop = new SignProp(uri.getRawPath() + "?" + uri.getRawQuery(),
				json != null ? json : PostParamsHelper.genParamsStrByMap(form));
		String answer;
		try {
			// A failure to load the credential or to verify becomes the answer text, so a failing
			// assertion shows the exception.
			boolean ok = new DigestVerifier(ClientCredentialGenerator.loadCredential("test-hmac-credential.properties"))
					.verify(ex.getRequestHeaders().getFirst("sign"), prop);
			answer = ex.getRequestMethod() + (ok ? " verified " : " refused ") + ex.getRequestHeaders().getFirst("sysid")
					+ "/" + ex.getRequestHeaders().getFirst("sdkversion") + " " + form;
		} catch (Exception e) {
			answer = e.toString();
		}
		byte[] out = answer.getBytes(StandardCharsets.UTF_8);
		// The length is the byte count of the UTF-8 answer, which differs from its character count
		// once Chinese text is in it.
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// The loop runs until read reports end of stream (-1) or returns 0.
		for (int n; (n = in.read(buf)) > 0;) {
			bytes.write(buf, 0, n);
		}
		return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
	}

	@Test
	public void signedCallsVerifyOnTheServer() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("name", "张 三");
		params.put("empty", "");
		String v = SignUtils.SDK_VERSION;
		// The empty parameter is missing from the echoed form, so SignUtils leaves empty values
		// out of what it sends.
		assertEquals("POST verified testsys/" + v + " {name=张 三}", SignUtils.signAndPost(base + "/user/add?x=1", params));
		assertEquals("POST verified testsys/" + v + " {}", SignUtils.signAndPost(base + "/user/json", "{\"id\":\"7\"}"));
		// The Chinese value in the query must be encoded by the client and verified against the
		// raw query.
		assertEquals("GET verified testsys/" + v + " {}", SignUtils.signAndGet(base + "/user/get?id=7&name=李四"));
		// sysid comes back as null for DELETE, so this call sends no sysid header.
		assertEquals("DELETE verified null/" + v + " {id=7}",
				SignUtils.signAndDelete(base + "/user/del", java.util.Collections.singletonMap("id", "7")));
	}
}
