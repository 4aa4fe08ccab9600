/*
 * Drives the console endpoints of the running war and checks their effects in three places: the
 * JSON answers, the Quartz scheduler bean, and the database. Most calls go through form, which
 * posts form-encoded bodies, with JSON payloads wrapped as a single data field. The
 * /dispatchserver calls pass raw JSON through form too, while restSave and the callback post
 * application/json. Each test makes its own group or ids with a System.nanoTime() suffix, and most
 * delete what they create, so tests sharing one server and database stay apart. group and logs
 * read state back through the list endpoints rather than the database.
 */
package com.galnovex.iuap.dispatch.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.dispatch.common.SpringContextUtil;

import java.net.URL;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.quartz.TriggerKey;

/**
 * The war in Jetty (database dispatch_test): a group and a task saved through the console API, run, stopped,
 * resumed and deleted with their logs; an asynchronous result completing a log row.
 */
public class TaskManagementWarTest {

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
     * The answer is parsed as a JSON object, and a null type sends no content type.
     */
    private static JSONObject post(String path, String type, String body) throws Exception {
        return JSON.parseObject(War.send(base + path, type, body));
    }

    private static JSONObject form(String path, String form) throws Exception {
        return post(path, "application/x-www-form-urlencoded", form);
    }

    /**
     * URL-encodes the JSON so quotes, braces and non-ASCII text survive the form body. For
     * example, {"a":1} becomes data=%7B%22a%22%3A1%7D.
     */
    private static String data(String json) throws Exception {
        return "data=" + URLEncoder.encode(json, "UTF-8");
    }

    /**
     * Scans every group for the first with a matching gname. It returns null when none exists,
     * which is how deletion is checked at the end.
     */
    private static JSONObject group(String name) throws Exception {
        for (Object g : form("/taskgroup/findAllTaskGroup", "").getJSONArray("groups")) {
            if (name.equals(((JSONObject) g).getString("gname"))) {
                return (JSONObject) g;
            }
        }
        return null;
    }

    /**
     * Returns the first page, at most 10 rows, of a task's logs.
     */
    private static JSONArray logs(String taskid) throws Exception {
        return form("/tasklog/getTaskLogVOByTaskId", "taskid=" + taskid + "&pageCurrent=1&pageSize=10").getJSONArray("tasklogVOs");
    }

    @Test
    public void aTaskSavedThroughTheConsoleRunsStopsResumesAndIsDeleted() throws Exception {
        String name = "g" + System.nanoTime();
        // Status 1 is the console's success answer for these calls.
        assertEquals(1, form("/taskgroup/addTaskGroup", data("{\"gName\":\"" + name + "\"}")).getIntValue("status"));
        String gid = group(name).getString("gid");
        // a task way calling this server's example worker (the seeded ones name port 8080)
        try (Connection db = DriverManager.getConnection(War.DB, "root", "")) {
            // REPLACE with fixed ids lets repeated runs overwrite the same rows instead of failing
            // on duplicate keys.
            PreparedStatement way = db.prepareStatement("REPLACE INTO dispatch_taskway (id, code, name, url, taskwayclassid)"
                    + " VALUES ('war-test', 'warTest', 'war test', ?, NULL)");
            way.setString(1, base + "/taskReturnExample/success");
            way.executeUpdate();
            // These two parameters carry no default values, so the task below must supply them,
            // and the worker echoes them back.
            db.createStatement().executeUpdate("REPLACE INTO dispatch_taskparam (id, taskwayid, code, name) VALUES"
                    + " ('war-test-1', 'war-test', 'param1', 'p1'), ('war-test-2', 'war-test', 'param2', 'p2')");
        }

        // The window from 2020 to 2099 already contains now, so the trigger is live at once. The
        // two values are keyed by the parameter ids inserted above.
        String task = "{\"task\":{\"taskname\":\"t" + name + "\",\"taskcode\":\"c" + name + "\",\"gid\":\"" + gid + "\","
                + "\"taskway\":{\"id\":\"war-test\",\"taskParams\":[{\"id\":\"war-test-1\",\"paramvalue\":\"v1\"},"
                + "{\"id\":\"war-test-2\",\"paramvalue\":\"v2\"}]},\"timeway\":{\"starttime\":\"2020-01-01 00:00\","
                + "\"endtime\":\"2099-01-01 00:00\",\"modetime\":{\"modetype\":0,\"modefrequency\":1},\"dura\":{\"duramode\":1,"
                + "\"duravalue\":\"1\",\"period\":{\"periodmode\":1,\"periodstart\":\"00:00\",\"periodend\":\"23:59\"}}}}}";
        JSONObject saved = form("/task/saveTask", data(task));
        assertEquals(saved.toJSONString(), 1, saved.getIntValue("status"));
        String taskid = saved.getString("taskid");
        // A second save with the same task code is refused with a message instead of a status.
        assertEquals("任务编码已存在，请重新输入", form("/task/saveTask", data(task)).getString("msg"));
        // The group now counts one task and refuses deletion, answering status 0.
        assertEquals(1, group(name).getIntValue("taskCount"));
        assertEquals(0, form("/taskgroup/delTaskGroupById", "gid=" + gid).getIntValue("status"));

        // scheduled every minute; run it now rather than wait
        Scheduler scheduler = (Scheduler) SpringContextUtil.getBean("dispatchSchedulerFactoryBean");
        // The trigger is keyed by task id as its name and group id as its group. The same pair
        // names the Quartz job and the remote trigger call below.
        TriggerKey trigger = TriggerKey.triggerKey(taskid, gid);
        // The next fire must fall within a minute from now.
        assertTrue(scheduler.getTrigger(trigger).getNextFireTime().getTime() <= System.currentTimeMillis() + 60000);
        // The answer is ignored; the log poll that follows is the check.
        form("/dispatchserver/trigger", "{\"jobName\":\"" + taskid + "\",\"groupName\":\"" + gid + "\"}");
        // Waits up to 150 times 100 ms for the first log row to exist and have an endtime, calling
        // logs twice per pass.
        for (int i = 0; i < 150 && (logs(taskid).isEmpty() || logs(taskid).getJSONObject(0).get("endtime") == null); i++) {
            Thread.sleep(100);
        }
        JSONObject log = logs(taskid).getJSONObject(0);
        // The run succeeded, and the content shows the task's v1 and v2 reached the worker in
        // place of defaults.
        assertEquals(1, log.getIntValue("flag"));
        assertEquals("logContent:execute successfully 调用的第一个参数值为：v1调用的第二个参数值为：v2", log.getString("content"));

        // Stopping pauses the Quartz trigger and sets the stored flag to 0, and resuming puts the
        // trigger back to NORMAL.
        assertEquals(1, form("/task/stopTask", "ids=" + taskid).getIntValue("status"));
        assertEquals(Trigger.TriggerState.PAUSED, scheduler.getTriggerState(trigger));
        assertEquals(0, form("/task/findTaskByid", "id=" + taskid).getJSONObject("task").getIntValue("flag"));
        assertEquals(1, form("/task/resumeTask", "ids=" + taskid).getIntValue("status"));
        assertEquals(Trigger.TriggerState.NORMAL, scheduler.getTriggerState(trigger));

        // Deleting removes the task, its Quartz job and its logs, after which the emptied group
        // can be deleted.
        assertEquals(1, form("/task/delTask", "ids=" + taskid).getIntValue("status"));
        assertNull(form("/task/findTaskByid", "id=" + taskid).get("task"));
        assertFalse(scheduler.checkExists(JobKey.jobKey(taskid, gid)));
        assertTrue(logs(taskid).isEmpty());
        assertEquals(1, form("/taskgroup/delTaskGroupById", "gid=" + gid).getIntValue("status"));
        assertNull(group(name));
    }

    /**
     * The name goes through JSON.toJSONString so its quotes and backslashes are escaped. taskcode
     * is the name's hashCode, which can be negative, such as "-123". The schedule window of 2098
     * to 2099 keeps these tasks from firing. more is spliced first and must end with a comma.
     */
    private static String task(String more, String name, String gid) {
        String text = JSON.toJSONString(name);
        return "{\"task\":{" + more + "\"taskname\":" + text + ",\"taskcode\":\"" + name.hashCode() + "\",\"gid\":\"" + gid
                + "\",\"tenantid\":\"fin\",\"sysid\":\"ledger\",\"userid\":\"u1\",\"taskdesc\":" + text + ",\"taskway\":{\"id\":"
                + "\"example-success\",\"taskParams\":[{\"id\":\"example-success-param1\",\"paramvalue\":" + text + "}]},"
                + "\"timeway\":{\"starttime\":\"2098-01-01 00:00\",\"endtime\":\"2099-01-01 00:00\",\"modetime\":{\"modetype\":0,"
                + "\"modefrequency\":1},\"dura\":{\"duramode\":1,\"duravalue\":\"1\",\"period\":{\"periodmode\":1,"
                + "\"periodstart\":\"00:00\",\"periodend\":\"23:59\"}}}}}";
    }

    @Test
    public void detailsOfQuotedNamesSearchPagesAndStopsOfTasksUpdatedWithoutAFlag() throws Exception {
        String name = "q" + System.nanoTime();
        assertEquals(1, form("/taskgroup/addTaskGroup", data("{\"gName\":\"" + name + "\"}")).getIntValue("status"));
        String gid = group(name).getString("gid");
        // The same checks run against the general and the finance task endpoints.
        String[] paths = {"/task/", "/task4Finance/"};
        String[] ids = new String[2];
        for (int i = 0; i < 2; i++) {
            // Each name holds quotes, HTML tags and a backslash, and i makes the two names differ.
            ids[i] = form(paths[i] + "saveTask", data(task("", "a \"quoted\" <b>name</b> \\ " + i + name, gid))).getString("taskid");
        }
        for (int i = 0; i < 2; i++) {
            String detail = base + paths[i] + "findTaskDetilById?id=" + ids[i];
            // No type and no body are sent, and the answer's task object is read.
            JSONObject task = JSON.parseObject(War.send(detail, null, null)).getJSONObject("task");
            assertEquals("a \"quoted\" <b>name</b> \\ " + i + name, task.getString("taskname"));
            // The parameter value was set to the name, so it must also come back unchanged.
            assertEquals(task.getString("taskname"), task.getJSONObject("taskway").getJSONArray("taskParams").getJSONObject(0).getString("paramvalue"));
            // A second request, made only to read the response's Content-Type header.
            assertTrue(new URL(detail).openConnection().getContentType().startsWith("application/json"));
            // With two tasks in the group and a page size of 1, totalPage must be 2.
            assertEquals(2, form(paths[i] + "searchTask", "gid=" + gid + "&pageCurrent=1&pageSize=1").getIntValue("totalPage"));
        }
        // an update that names no flag stores none; such a task still stops and is deleted
        form("/task4Finance/saveTask", data(task("\"id\":\"x\",\"financeid\":\"" + ids[1] + "\",", name, gid)));
        // The finance save above sent id x and the stored task's id in financeid, and stopping
        // that stored id must still succeed.
        assertEquals(1, form("/task4Finance/stopTask", "ids=" + ids[1]).getIntValue("status"));
        // The general path is re-saved by its real id before and after the stop, so the stop and
        // the delete both act on a task saved without a flag.
        form("/task/saveTask", data(task("\"id\":\"" + ids[0] + "\",", name, gid)));
        assertEquals(1, form("/task/stopTask", "ids=" + ids[0]).getIntValue("status"));
        form("/task/saveTask", data(task("\"id\":\"" + ids[0] + "\",", name, gid)));
        // Both tasks are deleted in one call with comma-separated ids, and only then is the group
        // empty enough to delete.
        assertEquals(1, form("/task/delTask", "ids=" + ids[0] + "," + ids[1]).getIntValue("status"));
        assertEquals(1, form("/taskgroup/delTaskGroupById", "gid=" + gid).getIntValue("status"));
    }

    @Test
    public void aGroupAddedForAFinanceTenantIsListedWhenTheRequestCarriesNoContext() throws Exception {
        String name = "f" + System.nanoTime();
        // The group is saved with its tenant and system ids, but the listing below sends no tenant
        // context at all.
        assertEquals(1, form("/taskgroup4Finance/addTaskGroup",
                data("{\"gName\":\"" + name + "\",\"tenantid\":\"fin\",\"sysid\":\"ledger\"}")).getIntValue("status"));
        String gid = null;
        // Keeps the last group whose gname matches.
        for (Object g : form("/taskgroup4Finance/findAllTaskGroup", "").getJSONArray("groups")) {
            if (name.equals(((JSONObject) g).getString("gname"))) {
                gid = ((JSONObject) g).getString("gid");
            }
        }
        assertNotNull(gid);
        assertEquals(1, form("/taskgroup4Finance/delTaskGroupById", "gid=" + gid).getIntValue("status"));
    }

    @Test
    public void anAsynchronousResultCompletesTheLogRowAndKeepsItsTask() throws Exception {
        String id = "async" + System.nanoTime();
        // A fixed start with milliseconds, stored as both start and end.
        Timestamp start = Timestamp.valueOf("2026-01-02 03:04:05.678");
        try (Connection db = DriverManager.getConnection(War.DB, "root", "")) {
            // The row is inserted directly with flag 2, as a run whose result is still awaited.
            PreparedStatement insert = db.prepareStatement("INSERT INTO dispatch_tasklog (id, taskid, jobcode, starttime,"
                    + " endtime, flag, visible) VALUES (?, ?, 'job', ?, ?, 2, 1)");
            insert.setString(1, id);
            insert.setString(2, "task-of-" + id);
            insert.setTimestamp(3, start);
            insert.setTimestamp(4, start);
            insert.executeUpdate();

            // The callback must answer resultValue "1".
            JSONObject answer = post("/taskcallback/updateTaskLog", "application/json",
                    "{\"id\":\"" + id + "\",\"success\":true,\"resultValue\":\"done later\"}");
            assertEquals("1", answer.getString("resultValue"));

            PreparedStatement query = db.prepareStatement("SELECT taskid, jobcode, starttime, flag, visible,"
                    + " CONVERT(content USING utf8mb4) FROM dispatch_tasklog WHERE id = ?");
            query.setString(1, id);
            try (ResultSet rs = query.executeQuery()) {
                assertTrue(rs.next());
                assertEquals("task-of-" + id, rs.getString(1));
                assertEquals("job", rs.getString(2));
                // Equality with .678 holds only if the column keeps milliseconds and the callback
                // leaves starttime alone.
                assertEquals(start, rs.getTimestamp(3));
                // The flag goes from 2 to 1, and the callback's resultValue becomes the content.
                assertEquals(1, rs.getInt(4));
                assertEquals(1, rs.getInt(5));
                assertEquals("done later", rs.getString(6));
            }
        }
    }

    /** Saves (as an update of the id) a task of the seeded way, due from 2098, through /taskrest with the recipient entry. */
    private static JSONObject restSave(String id, String recipient) throws Exception {
        // The recipient fragment is spliced in after "email":0. The gid "rest" is a literal rather
        // than a created group, and the Quartz job is named by the id under group rest.
        return post("/taskrest/saveTask", "application/json", "{\"task\":{\"id\":\"" + id + "\",\"taskname\":\"r\","
                + "\"taskcode\":\"" + id + "\",\"gid\":\"rest\",\"taskway\":{\"id\":\"example-success\"},\"timeway\":{"
                + "\"starttime\":\"2098-01-01 00:00\",\"endtime\":\"2099-01-01 00:00\",\"modetime\":{\"modetype\":0,"
                + "\"modefrequency\":1},\"dura\":{\"duramode\":1,\"duravalue\":\"1\",\"period\":{\"periodmode\":1,"
                + "\"periodstart\":\"00:00\",\"periodend\":\"23:59\"}}},\"taskmsg\":[{\"userid\":\"u1\",\"userCode\":\"ada\","
                + "\"userName\":\"Ada\",\"msg\":1,\"email\":0" + recipient + "}]}}");
    }

    @Test
    public void aRestSaveWithoutSysidAndTenantidSucceedsAndOneWithAnIncompleteRecipientFails() throws Exception {
        String id = "rest" + System.nanoTime();
        // The finally block deletes the (id, rest) job through the remote API, so it does not stay
        // scheduled when an assertion fails.
        try {
            assertEquals(1, restSave(id, ",\"phone\":0").getIntValue("status"));
            // The second save reuses the id, and its recipient lacks phone, so it must be refused
            // with status 0.
            assertEquals(0, restSave(id, "").getIntValue("status"));
        } finally {
            form("/dispatchserver/delete", "{\"jobName\":\"" + id + "\",\"groupName\":\"rest\"}");
        }
    }
}
