/*
 * End-to-end checks of the remote scheduling endpoints against one running war, which is started
 * before all tests and stopped after. Jobs are added by posting JSON to /dispatchserver/add that
 * names a trigger and a recall: either an HTTP worker URL on this same server or a socket host and
 * port. Every job carries two fixed data parameters. Results are read from the HTTP answers, from
 * dispatch_tasklog rows queried over JDBC, or from a socket the test listens on itself. Each job
 * code carries a System.nanoTime() suffix, so runs against the same database do not collide.
 */
package com.galnovex.iuap.dispatch.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The war as Jetty runs it (web.xml, applicationContext.xml, schema, mappers) on a free port, against MariaDB
 * database dispatch_test: the remote scheduling API, task runs through HttpRecall to the example worker, and
 * socket recall.
 */
public class DispatchServerWarTest {

    /**
     * One server is shared by every test in the class, so the tests must not depend on each
     * other's jobs.
     */
    private static Server server;
    private static String base;

    @BeforeClass
    public static void start() throws Exception {
        server = War.start();
        base = War.base(server);
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    /**
     * Sends the body with no content type, so the remote API gets raw JSON text.
     */
    private static String post(String path, String body) throws Exception {
        return War.send(base + path, null, body);
    }

    /**
     * The trigger and recall fragments are spliced in unescaped and must be valid JSON members.
     * For example, add("j", "\"triggerType\":\"SimpleTrigger\"", r) gives
     * {"taskConfig":{"jobCode":"j","groupCode":"test","triggerType":"SimpleTrigger"},"recallConfig":{r,"data":{"param1":"one","param2":"two"}}}.
     */
    private static String add(String job, String trigger, String recall) throws Exception {
        return post("/dispatchserver/add", "{\"taskConfig\":{\"jobCode\":\"" + job + "\",\"groupCode\":\"test\","
                + trigger + "},\"recallConfig\":{" + recall + ",\"data\":{\"param1\":\"one\",\"param2\":\"two\"}}}");
    }

    /**
     * Points the HTTP recall back at this server's example worker, using the free port the war was
     * started on.
     */
    private static String httpRecall(String workerPath) {
        return "\"recallType\":\"HTTP\",\"option\":{\"url\":\"" + base + workerPath + "\"}";
    }

    /** flag and content of the job's finished log row, waiting up to 15 s for it */
    private static String[] finishedLog(String job) throws Exception {
        try (Connection db = DriverManager.getConnection(War.DB, "root", "")) {
            // CONVERT turns the stored content bytes into text. taskid is returned as a third
            // element, which the run test compares with the job code.
            PreparedStatement query = db.prepareStatement("SELECT flag, CONVERT(content USING utf8mb4), taskid"
                    + " FROM dispatch_tasklog WHERE jobcode = ? AND endtime IS NOT NULL");
            query.setString(1, job);
            // 150 polls 100 ms apart make the 15 s limit. Each poll re-runs the query so it can
            // see a row the scheduler commits later.
            for (int i = 0; i < 150; i++) {
                try (ResultSet rs = query.executeQuery()) {
                    if (rs.next()) {
                        return new String[] {rs.getString(1), rs.getString(2), rs.getString(3)};
                    }
                }
                Thread.sleep(100);
            }
        }
        // This is reached only after the connection is closed and no finished row appeared in
        // time.
        throw new AssertionError("no finished log row for " + job);
    }

    @Test
    public void remoteApiActsOnAnAddedJobAndRefusesUnknownAndDuplicate() throws Exception {
        String job = "api" + System.nanoTime();
        String cron = "\"triggerType\":\"CronTrigger\",\"cronExpress\":\"0 0 3 * * ?\"";
        // The exact answer every successful call must produce: a null resultValue, success true
        // and a null error.
        String ok = "{\"resultValue\":null,\"success\":true,\"error\":null}";
        assertEquals(ok, add(job, cron, httpRecall("/taskReturnExample/success")));
        // A second add with the same job code and group is refused, and the message must contain
        // "own task is exist".
        assertTrue(add(job, cron, httpRecall("/taskReturnExample/success")).contains("own task is exist"));
        String key = "{\"jobName\":\"" + job + "\",\"groupName\":\"test\"}";
        // The order matters: pause, resume and trigger act on the live job and delete removes it,
        // so the pause below finds no job.
        for (String op : new String[] {"pause", "resume", "trigger", "delete"}) {
            assertEquals(op, ok, post("/dispatchserver/" + op, key));
        }
        assertTrue(post("/dispatchserver/pause", key).contains("job is not exist"));
    }

    @Test
    public void aBodyThatIsNotJsonIsRefusedWithTheErrorMap() throws Exception {
        for (String op : new String[] {"pause", "resume", "trigger", "delete"}) {
            // A form-encoded body is not JSON, so each operation must answer with the same error
            // map instead of acting.
            assertEquals(op, "{\"resultValue\":null,\"success\":false,\"error\":\"receive task data error\"}",
                    post("/dispatchserver/" + op, "jobName=a&groupName=b"));
        }
    }

    @Test
    public void aRunLogsTheWorkersAnswer() throws Exception {
        String job = "run" + System.nanoTime();
        // A SimpleTrigger with no timing fields is expected to fire within finishedLog's 15 s
        // wait.
        add(job, "\"triggerType\":\"SimpleTrigger\"", httpRecall("/taskReturnExample/success"));
        String[] log = finishedLog(job);
        // Success is logged as flag 1. The content joins the worker's text with both data values,
        // and a job added through this API logs its job code as taskid.
        assertEquals("1", log[0]);
        assertEquals("logContent:execute successfully 调用的第一个参数值为：one调用的第二个参数值为：two", log[1]);
        assertEquals(job, log[2]);
    }

    @Test
    public void aWorkerAnswerWithoutSuccessIsLoggedAsFailed() throws Exception {
        String job = "fail" + System.nanoTime();
        add(job, "\"triggerType\":\"SimpleTrigger\"", httpRecall("/taskReturnExample/failure"));
        String[] log = finishedLog(job);
        // The failure worker's answer lacks success, so the row gets flag 0 even though its text
        // still reads as a success message.
        assertEquals("0", log[0]);
        assertEquals("logContent:execute successfully", log[1]);
    }

    @Test
    public void socketRecallDeliversTheDataToHostAndPort() throws Exception {
        // Port 0 takes any free port. The 15 s timeout makes accept fail instead of hanging if no
        // recall arrives.
        try (ServerSocket client = new ServerSocket(0)) {
            client.setSoTimeout(15000);
            add("sock" + System.nanoTime(), "\"triggerType\":\"SimpleTrigger\"", "\"recallType\":\"SOCKET\","
                    + "\"option\":{\"host\":\"127.0.0.1\",\"port\":" + client.getLocalPort() + "}");
            try (Socket s = client.accept()) {
                // Reads only the first line of the recall, then replies SUCCESS before asserting.
                String line = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
                new PrintWriter(s.getOutputStream(), true).println("SUCCESS");
                // The data object arrives serialised a second time, as an escaped JSON string
                // inside the message's data field.
                assertTrue(line, line.contains("\"data\":\"{\\\"param1\\\":\\\"one\\\",\\\"param2\\\":\\\"two\\\"}\""));
            }
        }
    }
}
