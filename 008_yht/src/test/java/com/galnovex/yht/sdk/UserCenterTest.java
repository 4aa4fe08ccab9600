package com.galnovex.yht.sdk;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;

/** Users added through UserCenter are found again by id, code and search (signed calls). */
public class UserCenterTest {

	@BeforeClass
	public static void start() throws Exception {
		// This has to run before UserCenter is first used, because it sets the system properties
		// the SDK settings read. If another test class already started the server, it does
		// nothing.
		StandInUserCentre.start();
	}

	@Test
	public void addedUsersAreFoundByIdCodeAndSearch() {
		JsonObject added = json(UserCenter.addUsers("dispatch",
				"{\"users\":[{\"userCode\":\"ut-ada\",\"userName\":\"Ada Lovelace\",\"userMobile\":\"13800000001\"},"
						+ "{\"userCode\":\"ut-alan\",\"userName\":\"Alan Turing\"}]}"));
		// The first entry of the answer's users array is taken to be ut-ada's, since ut-ada was
		// the first user sent.
		String adaId = added.getAsJsonArray("users").get(0).getAsJsonObject().get("userId").getAsString();

		assertEquals("ut-ada", json(UserCenter.getUserById(adaId)).getAsJsonObject("user").get("userCode").getAsString());
		assertEquals(adaId, json(UserCenter.getUserByCode("ut-ada")).get("userId").getAsString());
		JsonArray found = json(UserCenter.searchUserByFilter("Turing")).getAsJsonObject("users").getAsJsonArray("content");
		// Only one user added by this class has "Turing" in its name, so exactly one match is
		// expected.
		assertEquals(1, found.size());
		assertEquals("ut-alan", found.get(0).getAsJsonObject().get("userCode").getAsString());
	}

	@Test
	public void systemSearchTextKeepsItsAmpersand() {
		json(UserCenter.addUsers("dispatch", "{\"users\":[{\"userCode\":\"ut-rd\",\"userName\":\"R&D Lab\"},"
				+ "{\"userCode\":\"ut-rosa\",\"userName\":\"Rosa\"}]}"));
		// The three trailing nulls leave the other filters unset. Only "R&D Lab" contains "R&D",
		// so the single hit fails if the ampersand does not reach the server as part of the text.
		JsonArray found = json(UserCenter.searchUserBySystemId("dispatch", "R&D", null, null, null))
				.getAsJsonObject("users").getAsJsonArray("content");
		assertEquals(1, found.size());
		assertEquals("ut-rd", found.get(0).getAsJsonObject().get("userCode").getAsString());
	}

	private static JsonObject json(String text) {
		JsonObject o = JsonParser.parseString(text).getAsJsonObject();
		// The whole answer is the assertion message, so a failed status shows the full body.
		assertEquals(text, 1, o.get("status").getAsInt());
		return o;
	}
}
