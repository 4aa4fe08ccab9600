/*
 * Drives the open SDK's UserCenter, EnterpriseCenter, EnterpriseAccountCenter and AppCenter
 * against a server started by StandInServer, whose answers echo what it stored and which
 * credential mode signed the call. Every setting goes in as a system property before any test, and
 * PropertyUtil.getPropertyByKey prefers a system property over application.properties. The
 * properties are shared by every test in the JVM, so a test that switches the credential path
 * restores it in a finally block. AppCenter's checks are fed MockHttpServletRequests signed
 * through SignMake, the same way the SDK signs outgoing calls.
 */
package com.galnovex.yht.ex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovex.yht.ex.sign.AppSignUtils;
import com.galnovex.yht.ex.sign.SignUtils;
import com.galnovex.yht.sdkutils.JsonResponse;
import com.galnovex.yht.sdkutils.sign.SignEntity;
import com.galnovex.yht.sdkutils.sign.SignMake;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import standin.StandInServer;

/** The open SDK's centres against the stand-in open platform on a free loopback port. */
public class OpenSdkTest {

	/**
	 * This credential is on the classpath, and the server reports calls signed with it as signedBy
	 * "sign". Tests that swap the path set it back to this one.
	 */
	private static final String PLAIN = "standin/openplatform-credential.properties";

	@BeforeClass
	public static void standIn() throws Exception {
		// Port 0 lets the server take a free port, and every base URL below hangs off the port it
		// got.
		String base = "http://127.0.0.1:" + StandInServer.start(0).getAddress().getPort() + "/openplatform";
		System.setProperty("yht.user.base.url", base + "/user");
		System.setProperty("cas.url", base + "/cas");
		System.setProperty("yht.enterprise.base.url", base + "/enterprise");
		System.setProperty("yht.tenant.base.url", base + "/tenant");
		System.setProperty("app.base.url", base + "/app");
		System.setProperty("sysid", "standin-opensdk");
		System.setProperty("yht.client.credential.path", PLAIN);
	}

	@Test
	public void userCenterAddsAUserAndFindsIt() {
		Map<String, String> user = new HashMap<String, String>();
		user.put("userName", "ann");
		user.put("userMobile", "13800000001");
		JSONObject added = JSON.parseObject(UserCenter.addThirdPartUser(user));
		// signedBy shows which credential mode the server saw, and the sysid property comes back
		// as the user's sysId.
		assertEquals("sign", added.getString("signedBy"));
		assertEquals("standin-opensdk", added.getJSONObject("user").getString("sysId"));
		// The mobile just added is found and a different one is not, so the server keeps state
		// between calls.
		assertTrue(JSON.parseObject(UserCenter.isUserExist("13800000001", null)).getBooleanValue("exist"));
		assertFalse(JSON.parseObject(UserCenter.isUserExist("13800000002", null)).getBooleanValue("exist"));
	}

	@Test
	public void developerModeSignsWithTheApikey() {
		Map<String, String> user = new HashMap<String, String>();
		user.put("userName", "bob");
		String userId = JSON.parseObject(UserCenter.addThirdPartUser(user)).getJSONObject("user").getString("userId");
		// A credential file holding an apikey switches the SDK to developer signing, which the
		// server reports as "apikey".
		System.setProperty("yht.client.credential.path", "standin/openplatform-developer-credential.properties");
		try {
			JSONObject found = JSON.parseObject(UserCenter.getUserById(userId));
			assertEquals("apikey", found.getString("signedBy"));
			assertEquals("bob", found.getJSONObject("user").getString("userName"));
		} finally {
			System.setProperty("yht.client.credential.path", PLAIN);
		}
	}

	@Test
	public void aFailedDeveloperSignedPostFallsBackToAPost() throws Exception {
		// an apikey without its secret key: the developer client fails and the call is signed as before
		File credential = File.createTempFile("developer-credential", ".properties");
		// The file is removed when the JVM exits, and the finally block restores the path even if
		// the assertion fails.
		credential.deleteOnExit();
		Files.write(credential.toPath(), Arrays.asList("appId=standin-openplatform", "kep=nMdyKQa8eJ1wQz4Pewrm+cHzUwk=",
				"expiredTs=0", "apikey=standin-developer"));
		System.setProperty("yht.client.credential.path", credential.getPath());
		try {
			// the sign-in server's ticket service answers "POST only" to any other method before it checks the sign
			URL cas = new URL(System.getProperty("cas.url"));
			// The expected text is the server's sign-check answer, so the fallback request arrived
			// as a POST. A request sent with any other method would get the POST-only answer
			// instead.
			assertEquals("sign check failed", SignUtils.signAndPost(new URL(cas, "/cas/v1/tickets").toString(),
					new HashMap<String, String>()));
		} finally {
			System.setProperty("yht.client.credential.path", PLAIN);
		}
	}

	@Test
	public void enterpriseAndEnterpriseAccountCentres() {
		Map<String, String> enterprise = new HashMap<String, String>();
		enterprise.put("name", "Acme");
		enterprise.put("contactName", "ann");
		enterprise.put("contactMobile", "13800000001");
		// The id returned by create is used for both lookups, so here an enterprise and its
		// account share one id.
		String id = JSON.parseObject(EnterpriseCenter.create(enterprise)).getJSONObject("data").getString("id");
		assertEquals("Acme", JSON.parseObject(EnterpriseCenter.getEnterpriseById(id)).getJSONObject("data").getString("name"));
		assertEquals("Acme", JSON.parseObject(EnterpriseAccountCenter.getEnterpriseAccountById(id))
				.getJSONObject("tenant").getString("tenantName"));
	}

	@Test
	public void checkSignAcceptsAnSdkSignedRequestAndRefusesAChangedParameter() throws Exception {
		// An untouched request signed by the SDK passes. Changing tenantId after signing must
		// fail, because tenantId is part of the signed body.
		assertTrue(AppCenter.checkSign(signedRequest("code1", "t1")));
		MockHttpServletRequest changed = signedRequest("code1", "t1");
		changed.setParameter("tenantId", "t2");
		assertFalse(AppCenter.checkSign(changed));
	}

	@Test
	public void appCenterActivatesAnIssuedCodeAndOpensResources() throws Exception {
		JSONObject system = JSON.parseObject(AppCenter.createServiceProvider("{\"enterId\":\"e1\",\"name\":\"demo\"}"))
				.getJSONObject("data");
		String code = system.getString("activeCode");
		// An issued code with a good sign gives status 1, and a well-signed but unknown code gives
		// status 0.
		assertEquals(1, status(AppCenter.checkRequestParams(signedRequest(code, "t1"))));
		assertEquals(0, status(AppCenter.checkRequestParams(signedRequest("not-issued", "t1"))));
		MockHttpServletRequest forged = signedRequest(code, "t1");
		forged.setParameter("activationCode", "not-issued");
		// Changing the code after signing is reported with the sign-check message, not an
		// unknown-code one.
		assertEquals("签名验证失败", AppCenter.checkRequestParams(forged).get(JsonResponse.MSG));

		assertEquals(1, JSON.parseObject(AppCenter.openResCallBack(code, "t1", "res1")).getIntValue("status"));
		JSONObject answer = JSON.parseObject(AppCenter.listSystem("e1"));
		// listSystem's answer carries the SDK version, and the resource opened above shows up
		// under openedRes.
		assertEquals(AppSignUtils.SDK_VERSION, answer.getString("sdkversion"));
		JSONObject listed = answer.getJSONArray("data").getJSONObject(0);
		assertEquals("res1", listed.getJSONArray("openedRes").getJSONObject(0).getJSONArray("resParam")
				.getJSONObject(0).getString("resCode"));
	}

	/** A POST to the app signed as the SDK signs, with the sign as a request parameter. */
	private static MockHttpServletRequest signedRequest(String activationCode, String tenantId) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("activationCode", activationCode);
		params.put("tenantId", tenantId);
		// The host is never contacted; only the path and query of the signed URL are copied into
		// the mock request.
		SignEntity signed = SignMake.signEntity("http://127.0.0.1/app/activate", params, SignMake.SIGNPOST);
		URL url = new URL(signed.getSignURL());
		MockHttpServletRequest req = new MockHttpServletRequest("POST", url.getPath());
		// The signed URL's query holds only ts, so everything after "ts=" is the timestamp:
		// "ts=1700000000000" gives "1700000000000". It is also set as a parameter, as a servlet
		// request lists query values among its parameters.
		req.setQueryString(url.getQuery());
		req.setParameter("ts", url.getQuery().substring("ts=".length()));
		req.setParameters(params);
		// The sign goes in as a parameter. getSignEntity removes sign and any query parameter such
		// as ts before building the body, so verifying sees the same body that was signed.
		req.setParameter("sign", signed.getSign());
		return req;
	}

	private static int status(JsonResponse response) {
		// The status is read through Number, so any numeric type stored under STATUS works.
		return ((Number) response.get(JsonResponse.STATUS)).intValue();
	}
}
