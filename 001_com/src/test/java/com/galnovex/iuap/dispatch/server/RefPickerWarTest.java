/*
 * Checks the reference-picker endpoints of the running war. The /taskwayref endpoints must answer
 * from the seeded call-rule classes and rules, found by refpk and refcode. The registered test
 * reference's model must be fetched through the webRefModelUtil bean of the war's own Spring
 * context. That bean is reachable because Jetty runs in the test's JVM. Its base home is pointed
 * at the free port before the fetch, and an unknown code must yield an empty string.
 */
package com.galnovex.iuap.dispatch.server;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.dispatch.common.SpringContextUtil;

import iuap.ref.base.context.RefPlatform;
import iuap.ref.sdk.refmodel.vo.RefViewModelVO;
import iuap.ref.utils.WebRefModelUtil;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The war in Jetty (database dispatch_test) answers /taskwayref from the seeded call-rule
 * catalogue, and WebRefModelUtil fetches a registered reference's model info from its picker over HTTP.
 */
public class RefPickerWarTest {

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

    private static String call(String path, String json) throws Exception {
        // Sends a JSON content type only with a body; a null json sends neither a body nor a type.
        return War.send(base + path, json == null ? null : "application/json", json);
    }

    /**
     * Linear scan that returns the first row with a matching refpk. If none matches it fails,
     * listing every row it saw.
     */
    private static JSONObject byRefpk(JSONArray rows, String refpk) {
        for (int i = 0; i < rows.size(); i++) {
            if (refpk.equals(rows.getJSONObject(i).getString("refpk"))) {
                return rows.getJSONObject(i);
            }
        }
        throw new AssertionError(refpk + " not in " + rows);
    }

    @Test
    public void taskWayPickerAnswersFromTheCatalogue() throws Exception {
        // The model info names the call-rule reference and its grid-tree UI type.
        JSONObject info = JSON.parseObject(call("/taskwayref/getRefModelInfo", "{}"));
        assertEquals("调用规则", info.getString("refName"));
        assertEquals("RefGridTree", info.getString("refUIType"));

        // Both class endpoints must list the seeded class with refpk 2. One labels it under name
        // and the other under refname.
        assertEquals("示例任务", byRefpk(JSON.parseArray(call("/taskwayref/blobRefClassSearch", "{}")), "2").getString("name"));
        assertEquals("示例任务", byRefpk(JSON.parseArray(call("/taskwayref/getClassData", null)), "2").getString("refname"));

        // condition carries the class refpk 2 and content a text filter, and exactly one rule,
        // exampleSuccess, must match both.
        JSONObject ways = JSON.parseObject(call("/taskwayref/blobRefSearch", "{\"condition\":\"2\",\"content\":\"成功\"}"));
        assertEquals(1, ways.getJSONArray("dataList").size());
        assertEquals("exampleSuccess", ways.getJSONArray("dataList").getJSONObject(0).getString("refcode"));
        assertEquals("exampleFailure", byRefpk(JSON.parseObject(call("/taskwayref/getRefData", null)).getJSONArray("dataList"),
                "example-failure").getString("refcode"));

        // A pk_val list looks rules up by refpk, and the text filter on its own must also match
        // exactly one rule.
        JSONArray byPk = JSON.parseArray(call("/taskwayref/matchPKRefJSON", "{\"pk_val\":[\"example-failure\"]}"));
        assertEquals("示例：执行失败", byPk.getJSONObject(0).getString("refname"));
        assertEquals(1, JSON.parseArray(call("/taskwayref/filterRefJSON", "{\"content\":\"失败\"}")).size());
    }

    @Test
    public void refModelOfARegisteredCodeComesFromItsPicker() throws Exception {
        // the listener set the base home from refctx; this server runs on a free port instead
        RefPlatform.setBaseHome(base);
        // This bean comes from the war's Spring context, which is reachable here because Jetty
        // runs inside the test's JVM.
        WebRefModelUtil util = (WebRefModelUtil) SpringContextUtil.getBean("webRefModelUtil");

        JSONObject tree = JSON.parseObject(util.getRefModel("testref_tree_ctr", new RefViewModelVO()));
        assertEquals("RefTree", tree.getString("refUIType"));
        assertEquals("供应商", tree.getString("rootName"));
        // The model URL is built from the base home set above followed by the reference code and a
        // slash.
        assertEquals(base + "/testref_tree_ctr/", tree.getString("refModelUrl"));

        // An unregistered code yields an empty string rather than an exception.
        assertEquals("", util.getRefModel("nosuchref", new RefViewModelVO()));
    }
}
