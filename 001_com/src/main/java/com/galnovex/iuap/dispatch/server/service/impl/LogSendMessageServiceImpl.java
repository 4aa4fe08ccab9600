package com.galnovex.iuap.dispatch.server.service.impl;

import com.galnovex.iuap.dispatch.server.service.ISendMessageService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bean "SendMessageService" (applicationContext.xml) while DefaultSendMessageServiceImpl waits out of
 * the build for the message-centre client (issue 6): it only logs the message. Remove it and its bean
 * line when DefaultSendMessageServiceImpl joins.
 */
public class LogSendMessageServiceImpl implements ISendMessageService {

    private static Logger logger = LoggerFactory.getLogger(LogSendMessageServiceImpl.class);

    @Override
    public void sendMsg(String taskid, String msgContent, String msgTitle, boolean isTaskSuccess) {
        logger.info("message not sent, no message centre in the build: task " + taskid + " " + msgTitle + " "
                + isTaskSuccess + ": " + msgContent);
    }
}
