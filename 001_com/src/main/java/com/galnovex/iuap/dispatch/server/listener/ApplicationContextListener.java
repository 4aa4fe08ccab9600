package com.galnovex.iuap.dispatch.server.listener;

import com.galnovex.iuap.dispatch.server.common.ConfigUtil;
import com.galnovex.iuap.dispatch.server.common.SocketServer;

import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.stereotype.Component;

@Component
public class ApplicationContextListener  implements ApplicationListener<ContextRefreshedEvent> {

    private static boolean socketStarted;

    @Override
    public void onApplicationEvent(ContextRefreshedEvent event) {
        String startSocket = ConfigUtil.getProperties("dispatch.server.socket.start");
        // Only the exact value "Y" starts the socket server; a missing property, "y" or "yes"
        // leaves it off. It starts once, however many context refreshes follow.
        if("Y".equals(startSocket) && !socketStarted) {
            socketStarted = true;
            SocketServer socketServer = new SocketServer();
            socketServer.start();
        }

    }
}
