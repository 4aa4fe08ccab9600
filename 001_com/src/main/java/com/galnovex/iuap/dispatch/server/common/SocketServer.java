/*
 * Runs a blocking TCP server on the configured dispatch.socket.port (default 9000) that accepts
 * connections without end and handles each one on its own thread. It reads one line, passes it to
 * the dispatchServerService bean's addTask, replies SUCCESS when addTask returns null or FAIL
 * otherwise, then closes the socket.
 */
package com.galnovex.iuap.dispatch.server.common;

import com.galnovex.iuap.dispatch.common.SpringContextUtil;
import com.galnovex.iuap.dispatch.server.service.DispatchServerService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SocketServer extends Thread {

    protected static Logger logger = LoggerFactory.getLogger(SocketServer.class);
	
	private static ServerSocket server;
	
	@Override
	public void run() {
		logger.error("start socket server");
		try {
			// A missing or non-numeric port makes Integer.valueOf throw here; the error is logged
			// and the server never starts listening.
			server = new ServerSocket(Integer.valueOf(ConfigUtil.getProperties(Contants.SERVER_SOCKET_PORT)));
            startListener();
		} catch (Exception e) {
            logger.error("create socket server error", e);
		}		
	}
	
	private void startListener() throws IOException{
        logger.debug("server waiting for connect.");
		while(true){
			try {
				// An error from accept is logged and the loop keeps listening.
				Socket client = server.accept();
				// each connection is read on its own thread, so a client that is slow to send its line holds up no other
				new Thread(() -> {
					try {
						doReceiver(client);
					} catch (IOException e) {
						logger.error("receiver data fail ", e);
					}
				}).start();
			} catch (Exception e) {
                logger.error("receiver data fail ", e);
			}
		}
		
	}

	private void doReceiver(Socket client) throws IOException {
		try {
            logger.debug("receive a connect success.");
			
			BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream()));
			PrintWriter writer = new PrintWriter(client.getOutputStream());
			// Only the first line is read; it is null if the client closes before sending a line.
			String data = reader.readLine();	
			DispatchServerService dispatchServerService = (DispatchServerService)SpringContextUtil.getBean("dispatchServerService");
			String addResult = dispatchServerService.addTask(data);
			// A null result counts as success; any returned string counts as failure.
			if (addResult == null) {
				writer.println(Contants.SUCCESS_MSG);
			} else {
				writer.println(Contants.FAIL_MSG);
			}
		     writer.flush();
		} catch (Exception e) {
            logger.error("receiver data fail ", e);
		} finally {
			// Closing in finally releases the connection even after an exception.
			if (client != null) {
				client.close();
			}		
		}
	}

}
