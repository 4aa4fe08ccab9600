package com.galnovex.iuap.dispatch.server.listener;

import com.galnovex.iuap.dispatch.server.common.ConfigUtil;
import com.galnovex.iuap.dispatch.server.common.SocketServer;

import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.stereotype.Component;

@Component
public class ApplicationContextListener  implements ApplicationListener<ContextRefreshedEvent> {

    @Override
    public void onApplicationEvent(ContextRefreshedEvent event) {
        String startSocket = ConfigUtil.getProperties("dispatch.server.socket.start");
        // Only the exact value "Y" starts the socket server; a missing property, "y" or "yes"
        // leaves it off. This runs on every context refresh, so each refresh starts another
        // server.
        if("Y".equals(startSocket)) {
            SocketServer socketServer = new SocketServer();
            socketServer.start();
        }

    }
}
