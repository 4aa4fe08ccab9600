/*
 * Checks the war's task-recipient endpoints against a local user centre started by StandInServer.
 * The user-centre and CAS URLs are set as system properties before War.start. The first test
 * creates a user through the UserCenter SDK, finds it through /taskuser/queryUsersByPages, saves
 * it as a recipient and reads it back; the second checks how msg, email and phone flags sent as
 * different JSON types are stored. Every form body carries its JSON URL-encoded in the data field.
 */
package com.galnovex.iuap.dispatch.server;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnovex.yht.sdk.UserCenter;
import com.sun.net.httpserver.HttpServer;

import java.net.URLEncoder;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInServer;

/**
 * The war in Jetty (database dispatch_test) lists task recipients from the stand-in user centre
 * through UserInfoServiceImpl, and saves a task's recipients and reads them back.
 */
public class TaskUserWarTest {

    private static HttpServer userCentre;
    private static Server server;
    private static String base;

    @BeforeClass
    public static void start() throws Exception {
        // the user centre settings are read when UserCenter loads: point them at the stand-in first
        userCentre = StandInServer.start(0);
        // cas.url is placed under the same base, so one local server answers both.
        String centre = "http://127.0.0.1:" + userCentre.getAddress().getPort() + "/usercentre";
        System.setProperty("yht.user.base.url", centre);
        System.setProperty("cas.url", centre + "/cas");
        server = War.start();
        base = War.base(server);
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
        userCentre.stop(0);
    }

    /**
     * Passes no content type, so the body goes as a plain form string; the answer is parsed as a
     * fastjson object.
     */
    private static JSONObject post(String path, String form) throws Exception {
        return JSON.parseObject(War.send(base + path, null, form));
    }

    private static String data(String json) throws Exception {
        return "data=" + URLEncoder.encode(json, "UTF-8");
    }

    @Test
    public void recipientsAreListedFromTheUserCentreAndSavedWithTheirNames() throws Exception {
        // The nanoTime suffix makes the code unique, so the search below can match only this user.
        String code = "tu" + System.nanoTime();
        String added = UserCenter.addUsers("dispatch", "{\"users\":[{\"userCode\":\"" + code + "\",\"userName\":\"Grace " + code + "\"}]}");
        // The centre assigns the userId; queryTaskUsers must later give it back as userid.
        String userId = JSON.parseObject(added).getJSONArray("users").getJSONObject(0).getString("userId");

        JSONObject page = post("/taskuser/queryUsersByPages", data("{\"pageSize\":10,\"pageNum\":1,\"search\":\"" + code + "\"}"));
        JSONArray users = page.getJSONObject("data").getJSONArray("content");
        // On failure the whole page JSON is shown as the message.
        assertEquals(page.toJSONString(), 1, users.size());
        JSONObject user = users.getJSONObject(0);
        assertEquals(userId, user.getString("userId"));

        String task = "task" + code;
        // Saves one recipient with only msg set; the endpoint must answer status "1".
        assertEquals("1", post("/taskuser/saveTaskUsers", data("{\"taskid\":\"" + task + "\",\"taskuser\":[{\"id\":\"" + userId
                + "\",\"ucode\":\"" + user.getString("userCode") + "\",\"uname\":\"" + user.getString("userName")
                + "\",\"msg\":1,\"email\":0,\"phone\":0}]}")).getString("status"));
        JSONArray saved = post("/taskuser/queryTaskUsers", "taskid=" + task).getJSONArray("data");
        assertEquals(1, saved.size());
        assertEquals("Grace " + code, saved.getJSONObject(0).getString("userName"));
        assertEquals(code, saved.getJSONObject(0).getString("userCode"));
        assertEquals(userId, saved.getJSONObject(0).getString("userid")); // the id messages are sent to
    }

    @Test
    public void flagsSentAsBooleansOrStringsAreSaved() throws Exception {
        String task = "flags" + System.nanoTime();
        // msg is a boolean true, email the string "1", phone a boolean false.
        assertEquals("1", post("/taskuser/saveTaskUsers", data("{\"taskid\":\"" + task + "\",\"taskuser\":[{\"id\":\"u1\","
                + "\"ucode\":\"ada\",\"uname\":\"Ada\",\"msg\":true,\"email\":\"1\",\"phone\":false}]}")).getString("status"));
        JSONObject saved = post("/taskuser/queryTaskUsers", "taskid=" + task).getJSONArray("data").getJSONObject(0);
        // All three read back as 1 or 0: true gives 1, "1" gives 1, false gives 0.
        assertEquals("1 1 0", saved.getString("msg") + " " + saved.getString("email") + " " + saved.getString("phone"));
    }
}
