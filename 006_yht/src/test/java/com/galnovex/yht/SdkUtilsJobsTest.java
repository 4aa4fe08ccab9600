/*
 * Unit checks of library helpers: PostParamsHelper's parameter string, the two HMAC sign utils
 * agreeing and verifying, TokenGenerator's dependence on each input, MultiLangUtil's locale lookup
 * and fallback, and CacheFactory's expiry. Each test builds its own inputs and shares no state, so
 * the tests run in any order.
 */
package com.galnovex.yht;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galnovex.yht.sdkutils.CacheFactory;
import com.galnovex.yht.sdkutils.MultiLangUtil;
import com.galnovex.yht.sdkutils.sign.HmacSignUtils;
import com.galnovex.yht.sdkutils.sign.ThirdUserCenterHmacSignUtils;
import com.galnovex.yht.security.rest.utils.PostParamsHelper;
import com.galnovex.yht.security.utils.TokenGenerator;
import com.google.common.cache.Cache;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;

/** The other library jobs: parameter strings, HmacSHA1 sign utils, tokens, messages, cache. */
public class SdkUtilsJobsTest {

	@Test
	public void postParamsAreSortedAndJoined() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("b", "1");
		params.put("a", 2);
		params.put("c", new String[] { "y", "x" });
		params.put("d", null);
		// Keys come out sorted as a, b, c, and each key is followed directly by its value. The
		// array's elements are sorted and joined with commas, so y,x becomes x,y, and the
		// null-valued d is left out.
		assertEquals("a2b1cx,y", PostParamsHelper.genParamsStrByMap(params));
	}

	@Test
	public void hmacSignUtilsVerifyWhatTheySign() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", "u1");
		params.put("ts", "1700000000000");
		String sign = HmacSignUtils.sign("secret", params);
		// Both utilities must give the same sign for the same secret and map.
		assertEquals(sign, ThirdUserCenterHmacSignUtils.sign("secret", params));
		assertTrue(HmacSignUtils.verify(sign, "secret", params));
		// Changing one value after signing must make verify fail.
		params.put("userId", "u2");
		assertFalse(HmacSignUtils.verify(sign, "secret", params));
	}

	@Test
	public void hmacSignUtilsLeaveTheSignFieldOut() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", "u1");
		String sign = HmacSignUtils.sign("secret", params);
		// a server checks the parameters it received, the sign among them
		params.put("sign", sign);
		assertTrue(HmacSignUtils.verify(sign, "secret", params));
		assertEquals(sign, ThirdUserCenterHmacSignUtils.sign("secret", params));
	}

	@Test
	public void tokenDependsOnNameTimeAndSeed() throws Exception {
		String seed = TokenGenerator.genSeed();
		String token = TokenGenerator.genToken("alice", 1700000000000L, seed);
		// The same inputs give the same token, while one millisecond more or a changed seed gives
		// a different one.
		assertEquals(token, TokenGenerator.genToken("alice", 1700000000000L, seed));
		assertNotEquals(token, TokenGenerator.genToken("alice", 1700000000001L, seed));
		assertNotEquals(token, TokenGenerator.genToken("alice", 1700000000000L, seed + "x"));
	}

	@Test
	public void messagesComeFromTheLocaleBundle() {
		MultiLangUtil messages = MultiLangUtil.getInstance();
		assertEquals("User ID is empty", messages.getMessage("rest.user.useridempty", Locale.US));
		// With no locale given, the Chinese text is returned.
		assertEquals("用户ID不能为空", messages.getMessage("rest.user.useridempty"));
		// A locale with no bundle of its own gets the English text.
		assertEquals("User ID is empty", messages.getMessage("rest.user.useridempty", Locale.JAPAN));
	}

	@Test
	public void cacheDropsEntriesAfterExpiry() throws Exception {
		// The entry must be gone 1100 ms after the put, so the 1L given here has to expire within
		// that time.
		Cache<String, String> cache = CacheFactory.cached(1L, null);
		cache.put("k", "v");
		assertEquals("v", cache.getIfPresent("k"));
		Thread.sleep(1100);
		assertNull(cache.getIfPresent("k"));
	}
}
