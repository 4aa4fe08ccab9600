/*
 * Runs a task by connecting to the host and port in the "option" JSON and sending the whole task
 * data as one JSON line. It then waits for a "SUCCESS" line in reply. The connection is closed
 * after each run, and any error is only logged, never thrown.
 */
package com.galnovex.iuap.dispatch.server.recall;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.dispatch.ITask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SocketRecall  implements ITask {

    private static final long serialVersionUID = 1L;
    private static Logger logger = LoggerFactory.getLogger(SocketRecall.class);

    @Override
    public void execute(Map<String, Object> data) {
        try {
            JSONObject dataJson = JSON.parseObject(data.get("option").toString());
            String socketHost = dataJson.getString("host");
            // When "port" is missing, getIntValue yields 0.
            int socketPort = dataJson.getIntValue("port");

            Socket client = new Socket();
            SocketAddress remoteAddr= new InetSocketAddress(socketHost,socketPort);
            // The 60000 ms limit covers only connecting; no read timeout is set, so readLine waits
            // until the peer answers or closes.
            client.connect(remoteAddr, 60000);
            logger.debug("client create connect to server success.");

            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream()));
                PrintWriter writer = new PrintWriter(client.getOutputStream());

                // Up to three sends share one connection. For example, replies "FAIL", "FAIL",
                // "SUCCESS" return on the third try. Three non-"SUCCESS" replies, including null
                // when the peer closes, end the loop with only debug logs.
                int i = 3;
                while (i-- > 0) {
                    writer.println(JSON.toJSONString(data));
                    writer.flush();
                    String result = reader.readLine();
                    if ("SUCCESS".equals(result)) {
                        logger.debug("send trigger task data to client success.");
                        return;
                    } else {
                        logger.debug("send trigger task data to client fail.");
                    }
                }
            } finally {
                // Also runs after the early return, so the socket is closed on success as well.
                client.close();
            }
        } catch (Exception e) {
            logger.error("execute task error", e);
        }
    }
}
