/*
 * Drives MessageCenterUtil against a local HTTP message centre from StandInServer with each
 * signing algorithm. Each test gets a new server on a free port and puts a temporary folder on the
 * context class loader; settings(alg) then writes the sdk.properties there, pointing all three
 * base URLs at the server and choosing the algorithm and its credential file. Because
 * SdkPropertyUtil reads the outer settings on every call, rewriting the file between loop passes
 * switches from HMAC to RSA without a restart. Every answer must carry status "1" and echo the
 * algorithm in signalg.
 */
package com.galnovex.uap.msg.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Properties;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

public class MessageCenterUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private ClassLoader loader;

    @Before
    public void start() throws Exception {
        server = StandInServer.start(0);
        loader = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { folder.getRoot().toURI().toURL() }, loader));
    }

    @After
    public void stop() {
        Thread.currentThread().setContextClassLoader(loader);
        server.stop(0);
    }

    /** Writes the outer settings file sdk.properties: stand-in urls, the algorithm and its credential. */
    private void settings(String alg) throws Exception {
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/msgcenter";
        Properties p = new Properties();
        p.setProperty("msgCenter.base.url", base);
        p.setProperty("msgChannel.base.url", base);
        p.setProperty("msgTemplate.base.url", base);
        p.setProperty("UAP.AUTH.ALG", alg);
        // The credential path follows the algorithm, e.g. RSA gives
        // standin/msgcentre-rsa-credential.properties.
        p.setProperty("client.credential.path", "standin/msgcentre-" + alg.toLowerCase() + "-credential.properties");
        try (FileOutputStream out = new FileOutputStream(new File(folder.getRoot(), "sdk.properties"))) {
            p.store(out, null);
        }
    }

    private static JSONObject answer(String result, String alg) {
        JSONObject json = JSONObject.fromObject(result);
        // The full response is the failure message, so a refused signature shows what came back.
        assertEquals(result, "1", json.getString("status"));
        assertEquals(alg, json.getString("signalg"));
        return json;
    }

    @Test
    public void everyCallReachesTheMessageCentreSignedWithHmacAndWithRsa() throws Exception {
        for (String alg : new String[] { "HMAC", "RSA" }) {
            settings(alg);
            String id = answer(MessageCenterUtil.pushTextMessage("{data:{msgtype:'notice',subject:'run',content:'done " + alg
                    + "',tenantid:'t-" + alg + "',channel:['sys'],recevier:['u1']}}"), alg).getString("data");
            answer(MessageCenterUtil.pushTemplateMessage("{data:{templatecode:'tpl-" + alg + "',temptype:'notice',tenantid:'t-"
                    + alg + "',channel:['email'],recevier:['u2']}}"), alg);

            JSONArray found = answer(MessageCenterUtil.queryMsgByIds("{\"ids\":[\"" + id + "\"]}"), alg).getJSONArray("data");
            assertEquals(1, found.size());
            assertEquals("done " + alg, found.getJSONObject(0).getString("content"));
            // This tenant's text push used sys and its template push email, and the channel query
            // must list exactly those two in that order.
            assertEquals("[\"sys\",\"email\"]", answer(MessageCenterUtil.queryChannel("t-" + alg, "dispatch"), alg).getString("data"));
            // The template code pushed above must appear among the templates of type notice.
            assertTrue(answer(MessageCenterUtil.queryMegTempByType("{\"temptype\":\"notice\"}"), alg).getJSONArray("data").contains("tpl-" + alg));
        }
    }
}
