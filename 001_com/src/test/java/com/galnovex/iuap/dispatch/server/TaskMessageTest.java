/*
 * Checks that the war sends task-status text messages through MessageCenterUtil to a local HTTP
 * message centre started by StandInServer. The class starts that server on a free port, points the
 * three message-centre URL properties at it and only then starts the war, so the war and the
 * test's own queries reach the same server. Each test inserts its own task, recipient and log rows
 * over JDBC, triggers a task run or posts a result, polls the centre until the expected number of
 * channels appear, and deletes its rows in a finally block. Row ids carry System.nanoTime(), so
 * repeated runs do not collide.
 */
package com.galnovex.iuap.dispatch.server;

import static org.junit.Assert.assertEquals;

import com.galnovex.uap.msg.sdk.MessageCenterUtil;
import com.sun.net.httpserver.HttpServer;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;
import java.util.TreeMap;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInServer;

/**
 * Task messages: the war in Jetty (MariaDB database dispatch_test) with the message-centre settings pointed
 * at the stand-in; a task run (HttpRecall) and an asynchronous result (TaskCallBackController) each leave the text
 * message for the task's recipients there, one per channel with that channel's users.
 */
public class TaskMessageTest {

    /**
     * start() sets and stop() clears exactly these keys, so a key added here is handled in both
     * places.
     */
    private static final String[] SETTINGS = {"msgCenter.base.url", "msgChannel.base.url", "msgTemplate.base.url"};
    private static HttpServer centre;
    private static Server server;
    private static String base;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the OS pick a free port; the real port is read back through getAddress()
        // below.
        centre = StandInServer.start(0);
        for (String key : SETTINGS) {
            System.setProperty(key, "http://127.0.0.1:" + centre.getAddress().getPort() + "/msgcenter");
        }
        // Started after the properties are set, so the settings are already in place whenever the
        // war reads them.
        server = War.start();
        base = War.base(server);
    }

    @AfterClass
    public static void stop() throws Exception {
        // The properties are cleared last, so later test classes in the same JVM do not inherit
        // this server's URL.
        server.stop();
        centre.stop(0);
        for (String key : SETTINGS) {
            System.clearProperty(key);
        }
    }

    private static String post(String path, String body) throws Exception {
        return War.send(base + path, "application/json", body);
    }

    /**
     * Opens a fresh connection for each statement and binds every value as a string in order; JDBC
     * parameters count from 1, hence i + 1.
     */
    private static void sql(String statement, String... values) throws Exception {
        try (Connection db = DriverManager.getConnection(War.DB, "root", "")) {
            PreparedStatement st = db.prepareStatement(statement);
            for (int i = 0; i < values.length; i++) {
                st.setString(i + 1, values[i]);
            }
            st.executeUpdate();
        }
    }

    /** A stored task of tenant "t" + id with recipients u1 (email and system messages) and u2 (SMS). */
    private static void task(String id) throws Exception {
        // The tenant id "t" + id is what messages() filters on, so only this task's messages are
        // counted; 'creator' is the user told when a run fails.
        sql("INSERT INTO dispatch_task (id, name, code, tenantid, userid) VALUES (?, ?, ?, ?, 'creator')", id, id, id, "t" + id);
        // u1 has msg and email set, so it is expected on sys and email; u2 has only phone, so it
        // is expected on sms.
        sql("INSERT INTO dispatch_taskuser (id, taskid, userid, msg, email, phone) VALUES (?, ?, 'u1', 1, 1, 0)", id + "a", id);
        sql("INSERT INTO dispatch_taskuser (id, taskid, userid, msg, email, phone) VALUES (?, ?, 'u2', 0, 0, 1)", id + "b", id);
    }

    private static void drop(String id) throws Exception {
        sql("DELETE FROM dispatch_taskuser WHERE taskid = ?", id);
        sql("DELETE FROM dispatch_task WHERE id = ?", id);
    }

    /** channel -> "recevier / subject / content" of the messages the stand-in holds whose field has the value, waiting up to 15 s */
    private static Map<String, String> messages(String field, String value, int count) throws Exception {
        // Asks for message ids "1" to "100" on every try, so a message with any other id is never
        // seen.
        JSONArray ids = new JSONArray();
        for (int i = 1; i <= 100; i++) {
            ids.add(String.valueOf(i));
        }
        // A TreeMap keeps channels sorted, so toString() is stable, e.g. {email=..., sms=...,
        // sys=...}; a second message on the same channel replaces the first.
        Map<String, String> found = new TreeMap<>();
        // At most 150 tries of 100 ms, about 15 s; the loop ends once count channels are found,
        // and on timeout the shorter map is returned, so the assertion fails showing what did
        // arrive.
        for (int tries = 0; tries < 150 && found.size() < count; tries++) {
            Thread.sleep(100);
            JSONArray held = JSONObject.fromObject(MessageCenterUtil.queryMsgByIds("{\"ids\":" + ids + "}")).getJSONArray("data");
            for (int i = 0; i < held.size(); i++) {
                JSONObject msg = held.getJSONObject(i);
                // optString returns "" for a missing field, so such messages are skipped instead
                // of throwing; only kind "text" counts.
                if (value.equals(msg.optString(field)) && "text".equals(msg.getString("kind"))) {
                    // Keyed by the first channel only; the value joins the receiver array, subject
                    // and content, e.g. ["u1"] / subject / content.
                    found.put(msg.getJSONArray("channel").getString(0), msg.getJSONArray("recevier") + " / "
                            + msg.getString("subject") + " / " + msg.getString("content"));
                }
            }
        }
        return found;
    }

    /** Runs the stored task once with the example worker and answers the messages it left. */
    private static String run(String worker, int count) throws Exception {
        String id = "msgrun" + System.nanoTime();
        task(id);
        try {
            // Adds a SimpleTrigger job whose HTTP recall targets the war's own /taskReturnExample/
            // path with the given worker, so the run and its report stay inside this war.
            post("/dispatchserver/add", "{\"taskConfig\":{\"jobCode\":\"" + id + "\",\"groupCode\":\"test\",\"triggerType\":"
                    + "\"SimpleTrigger\"},\"recallConfig\":{\"recallType\":\"HTTP\",\"option\":{\"url\":\"" + base
                    + "/taskReturnExample/" + worker + "\"},\"data\":{\"param1\":\"one\",\"param2\":\"two\"}}}");
            return messages("tenantid", "t" + id, count).toString();
        } finally {
            // Rows are dropped even when the post or the wait fails.
            drop(id);
        }
    }

    @Test
    public void aTaskRunSendsTheTextMessageToTheTaskRecipients() throws Exception {
        String text = " / 任务执行状态 / msgContent,task executessuccessfully";
        // Three channels are expected: u1 by email and sys, u2 by sms, all with the same subject
        // and content.
        assertEquals("{email=[\"u1\"]" + text + ", sms=[\"u2\"]" + text + ", sys=[\"u1\"]" + text + "}", run("success", 3));
    }

    @Test
    public void aRunWhoseWorkerReportsNoSuccessTellsOnlyTheTaskCreator() throws Exception {
        String text = " / 任务执行状态 / msgContent,task executessuccessfully";
        // Only email and sys to creator; the content equals the success case, so only the
        // receivers tell the two apart.
        assertEquals("{email=[\"creator\"]" + text + ", sys=[\"creator\"]" + text + "}", run("failure", 2));
    }

    /** Posts the asynchronous result of a log row of the stored task and answers the messages it left. */
    private static String callback(String success, int count) throws Exception {
        String id = "msgasync" + System.nanoTime();
        task(id);
        try {
            // The log row uses the task's id as its id, taskid and jobcode, and starts with flag
            // 2; the last test shows a failed result leaves flag 0.
            sql("INSERT INTO dispatch_tasklog (id, taskid, jobcode, starttime, flag, visible) VALUES (?, ?, ?, NOW(), 2, 1)",
                    id, id, id);
            // success goes as the string "true" or "false", and resultValue becomes the message
            // content.
            post("/taskcallback/updateTaskLog", "{\"id\":\"" + id + "\",\"resultValue\":\"report ready\",\"success\":\""
                    + success + "\"}");
            return messages("tenantid", "t" + id, count).toString();
        } finally {
            sql("DELETE FROM dispatch_tasklog WHERE id = ?", id);
            drop(id);
        }
    }

    @Test
    public void anAsynchronousResultSendsTheTextMessageToTheTaskRecipients() throws Exception {
        String text = " / 任务执行状态 / report ready";
        // Same recipients and channels as a task run, but the content is the posted resultValue.
        assertEquals("{email=[\"u1\"]" + text + ", sms=[\"u2\"]" + text + ", sys=[\"u1\"]" + text + "}", callback("true", 3));
    }

    @Test
    public void aFailedResultTellsOnlyTheTaskCreatorByEmailAndSystemMessage() throws Exception {
        String text = " / 任务执行状态 / report ready";
        assertEquals("{email=[\"creator\"]" + text + ", sys=[\"creator\"]" + text + "}", callback("false", 2));
    }

    @Test
    public void aFailedResultOfALogRowWhoseTaskIsNotStoredIsKeptAndTellsTheMessageCentre() throws Exception {
        // Only a log row is inserted; its taskid matches no dispatch_task row, so no tenant or
        // recipients exist for it.
        String id = "msgnotask" + System.nanoTime();
        sql("INSERT INTO dispatch_tasklog (id, taskid, jobcode, starttime, flag, visible) VALUES (?, ?, ?, NOW(), 2, 1)",
                id, id, id);
        try {
            // The callback still answers resultValue "1".
            assertEquals("{\"resultValue\":\"1\"}", post("/taskcallback/updateTaskLog", "{\"id\":\"" + id
                    + "\",\"resultValue\":\"" + id + "\",\"success\":\"false\"}"));
            // With no task the receivers come out as [null] and no tenant is known, so messages
            // are found by content, which equals the id posted as resultValue.
            assertEquals("{email=[null] / 任务执行状态 / " + id + ", sys=[null] / 任务执行状态 / " + id + "}",
                    messages("content", id, 2).toString());
            try (Connection db = DriverManager.getConnection(War.DB, "root", "")) {
                PreparedStatement query = db.prepareStatement("SELECT flag, content FROM dispatch_tasklog WHERE id = ?");
                query.setString(1, id);
                ResultSet row = query.executeQuery();
                row.next();
                // Content is read as bytes and decoded as UTF-8; the row must end with flag 0 and
                // the posted result, e.g. "0 msgnotask123".
                assertEquals("0 " + id, row.getInt(1) + " " + new String(row.getBytes(2), "UTF-8"));
            }
        } finally {
            sql("DELETE FROM dispatch_tasklog WHERE id = ?", id);
        }
    }
}
