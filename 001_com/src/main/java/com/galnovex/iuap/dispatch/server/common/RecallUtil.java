/*
 * Maps a recall type name to its task class: HTTP gives HttpRecall, SOCKET gives SocketRecall, and
 * anything else, including null or a lowercase spelling, gives null.
 */
package com.galnovex.iuap.dispatch.server.common;

import com.galnovex.iuap.dispatch.ITask;
import com.galnovex.iuap.dispatch.server.recall.HttpRecall;
import com.galnovex.iuap.dispatch.server.recall.SocketRecall;

public class RecallUtil {

    /**
     * 获取recall类
     *
     * @param recallType 回调方式
     * @return 返回recall类
     */
    @SuppressWarnings("unchecked")
    public static Class<? extends ITask> getRecall(String recallType) {
        if ("HTTP".equals(recallType)) {
            return HttpRecall.class;
        }

        if ("SOCKET".equals(recallType)) {
            return SocketRecall.class;
        }
        return null;
    }
}
