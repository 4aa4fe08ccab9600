package com.galnovex.iuap.dispatch.server.service;

import java.io.IOException;

/**
 * Sends a message to one receiver, either as SMS or through another channel, chosen by isSMS.
 */
public interface ISendMessageService {

    /**
     * 发送短信
     * @param receiver
     * @param title
     * @param content
     * @param isSMS
     * @throws IOException
     */
    public void sendMsg(String receiver,String title,String content,boolean isSMS) throws IOException;
}
