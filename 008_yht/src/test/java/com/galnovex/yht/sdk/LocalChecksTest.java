/*
 * Checks that the centres in this package refuse empty or malformed arguments with a status-0 JSON
 * answer and a message. The message is either a localized one looked up by MultiLangUtil under an
 * SdkConsts key, or fixed Chinese text. StandInUserCentre is started once before the tests.
 */
package com.galnovex.yht.sdk;

import static org.junit.Assert.assertEquals;

import com.galnovex.yht.sdkutils.MultiLangUtil;
import com.galnovex.yht.sdkutils.SdkConsts;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/** The checks the SDK makes before it sends: empty or malformed arguments are refused locally. */
public class LocalChecksTest {

	@BeforeClass
	public static void start() throws Exception {
		StandInUserCentre.start();
	}

	@Test
	public void emptyIdsAreRefused() {
		assertFailed(message(SdkConsts.LOCALE_REST_USER_USERIDEMPTY), UserCenter.getUserById(""));
		assertFailed(message(SdkConsts.LOCALE_REST_USER_PKSEMPTY), UserCenter.getUserByPks(new String[0]));
		// An id of one space is refused just like an empty one.
		assertFailed("groupId不能为空", UserGroupCenter.listUser(" "));
	}

	@Test
	public void malformedArgumentsAreRefused() {
		assertFailed(message(SdkConsts.LOCALE_REST_USER_PARAMETER_FORMAT_ERROR), UserCenter.addUsers("dispatch", "{users:"));
		assertFailed("企业ID格式不正确", EnterpriseCenter.getEnInfo("not-a-uuid"));
		assertFailed("userName不能包含特殊字符", UserGroupCenter.searchUser("g1", "a#b"));
		// A local avatar file that does not exist is refused with its own message.
		assertFailed("文件不存在", UserCenter.uploadUserAvator("u1", "/no/such/avatar.png"));
	}

	@Test
	public void enterpriseFieldsAreCheckedBeforeSending() {
		Map<String, String> enterprise = new HashMap<String, String>();
		enterprise.put("name", "Acme");
		enterprise.put("contactName", "Ada");
		assertFailed("企业联系人手机号不能为空", EnterpriseCenter.addEnter(enterprise));
		enterprise.put("contactMobile", "12345");
		// Once the mobile is present, its format is checked: the five-digit 12345 gets the format
		// message instead of the empty-field one.
		assertFailed("企业联系人手机号格式不正确", EnterpriseCenter.addEnter(enterprise));
	}

	private static String message(String key) {
		return MultiLangUtil.getInstance().getMessage(key);
	}

	private static void assertFailed(String msg, String answer) {
		JsonObject o = JsonParser.parseString(answer).getAsJsonObject();
		// The raw answer is passed as the assertion message, so a failure shows the whole JSON.
		assertEquals(answer, 0, o.get("status").getAsInt());
		assertEquals(msg, o.get("msg").getAsString());
	}
}
