/*
 * Builds a text dump of every live thread, listing its id, name, state, the lock it waits on and
 * its stack frames. The dump is logged and then returned wrapped in pre tags so it can be shown
 * as-is in an HTML page. Thread details come from the platform ThreadMXBean, one thread at a time.
 * Any exception along the way is logged and turns the result into null.
 */
package com.galnovex.yht.utils;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * dump thread
 */
public class DumpThreadInfoUtil {
    protected static final Logger logger = LoggerFactory.getLogger(DumpThreadInfoUtil.class);

    /**
     * get all thread stack info
     *
     * @return thread stack info wrapped in a pre block, or null on error
     */
    public static String getAllThreads() {
        logger.info("start get all threads");
        try {
            ThreadMXBean tmxb = ManagementFactory.getThreadMXBean();
            // Only the keys of this map are used, to get the set of live threads; each stack is
            // read again below with thread.getStackTrace, so it may differ from this snapshot.
            Map<Thread, StackTraceElement[]> traceMap = Thread.getAllStackTraces();
            StringBuilder msg = new StringBuilder();
            for (Thread thread : traceMap.keySet()) {
                long tid = thread.getId();
                ThreadInfo threadInfo = tmxb.getThreadInfo(tid);
                // A thread that ends between the snapshot and this lookup yields null and is
                // skipped.
                if (threadInfo == null) {
                    logger.debug(" not found threadInfo tid is " + tid);
                    continue;
                }
                msg.append("thread id: " + tid + ", name: " + threadInfo.getThreadName() + ",tid=" + tid).append("\n");
                msg.append("java.lang.Thread.State: ").append(threadInfo.getThreadState()).append("\n");
                if (threadInfo.getLockName() != null) {
                    msg.append(threadInfo.getLockName()).append("\n");
                }
                StackTraceElement[] stackTraces = thread.getStackTrace();
                if (stackTraces != null) {
                    for (StackTraceElement stackTrace : stackTraces) {
                        logger.debug("\t" + stackTrace);
                        msg.append("\t").append(stackTrace).append("\n");
                    }
                }
                msg.append("\t\n");
            }
            // The plain dump is logged first; the pre tags are added after it, so they appear only
            // in the returned string.
            logger.info("thread：{}", msg.toString());
            msg.insert(0, "<pre>");
            msg.append("</pre>");
            return msg.toString();
        } catch (Exception e) {
            logger.error("get ca all thread info error:", e);
            return null;
        }
    }
}
