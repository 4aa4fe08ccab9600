/*
 * Runs once as a background thread. After a one-minute delay it loads every stored task and
 * rebuilds that task's recall option and data map and its daily-interval schedule. It then
 * registers each task whose next fire time is not the expired marker with DispatchManager, using
 * the HTTP recall class. Services are fetched from the Spring context on each use, so the context
 * must be ready by the time the delay ends.
 */
package com.galnovex.iuap.dispatch.server.common;

import com.galnovex.iuap.dispatch.DailyTimeIntervalTaskConfig;
import com.galnovex.iuap.dispatch.DispatchManager;
import com.galnovex.iuap.dispatch.common.SpringContextUtil;
import com.galnovex.iuap.dispatch.server.service.TaskParamService;
import com.galnovex.iuap.dispatch.server.service.TaskRecallParamService;
import com.galnovex.iuap.dispatch.server.service.TaskService;
import com.galnovex.iuap.dispatch.server.service.TaskTimeService;
import com.galnovex.iuap.dispatch.server.util.Util;
import com.galnovex.iuap.entity.Task;
import com.galnovex.iuap.entity.TaskParam;
import com.galnovex.iuap.entity.TaskRecallParam;
import com.galnovex.iuap.entity.TaskTime;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.quartz.spi.OperableTrigger;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PreparedTaskAutoRunThread extends Thread {

    protected static Logger logger = LoggerFactory.getLogger(PreparedTaskAutoRunThread.class);

    /**
     * Startup delay of 60 × 1000 = 60 000 ms, one minute.
     */
    private static final long waitingTime = 60*1000L;

    @Override
    public void run() {
        logger.debug("scaning prepared task starts");

        try {
            // Any exception from the sleep or the scan ends the run after logging, so tasks after
            // a failing one are not registered.
            sleep(waitingTime);
            taskAutoRun();
        } catch (Exception e) {
            logger.error("create socket server error", e);
        }
        logger.debug("scaning prepared task is over");
    }

    /**
     * 将未过期的定时调度任务重新加入调度
     */
    private void taskAutoRun() {
        List<Task> taskList = getTaskService().selectAllTask();
        // Assigned a new map on each iteration, so each registration receives its own map.
        Map<String, String> recallData;
        for (Task task : taskList) {
            String url = getTaskService().getTaskWayById(task.getTaskwayid()).getUrl();
            String sysid = task.getSysid();
            String tenantid = task.getTenantid();
            List<TaskParam> taskParams = getTaskParamService().getTaskParamByTaskWayId(task.getTaskwayid());
            List<TaskRecallParam> taskRecallParams = getTaskRecallParamService()
                    .selectTaskRecallParamByTaskId(task.getId());
            recallData = new HashMap<>();
            // Util builds the option value from the task way URL plus tenant and system ids, and
            // the data value from the way's parameters and the task's recall parameters.
            recallData.put(Contants.RECAL_CONFIG_OPTION, Util.getOptionValue(url, tenantid, sysid));
            recallData.put(Contants.RECAL_CONFIG_DATA, Util.getDataValue(taskParams, taskRecallParams));

            DailyTimeIntervalTaskConfig taskConfig = null;
            TaskTime taskTime = getTaskTimeService().selectByTaskId(task.getId());
            try {
                taskConfig = Util.convertToTaskConfig(task.getId(), task.getGroupid(), taskTime);
            } catch (ParseException e) {
                // The parse error is logged with the task code and leaves taskConfig null, and the
                // loop still goes on to build a trigger.
                logger.error(e.getMessage() + " task error,please check. the task is " + task.getCode(), e);
            }
            // 获得trigger对象
            Date now = new Date();
            // The trigger and its next execution time are both computed against the same current
            // instant.
            OperableTrigger trigger = Util.getTrigger(taskConfig, task.getId(), task.getGroupid(), taskTime, now);
            String nextTime = Util.getNextExecuteTime(trigger, task.getId(), task.getGroupid(), taskTime);
            // Only the expired marker is skipped; any other result, including the disabled text,
            // leads to registration.
            if (Contants.TASK_MSG_INVALIDAT.equals(nextTime)) {
                continue;
            } else {
                DispatchManager.addDailyTimeIntervalTrigger(taskConfig, RecallUtil.getRecall("HTTP"),
                        recallData, false, true);
            }

        }
    }

    private TaskService getTaskService() {
        // Beans are looked up by name on every call, so these strings must match the names the
        // beans are registered under.
        return (TaskService) SpringContextUtil.getBean("TaskService");
    }

    private TaskTimeService getTaskTimeService() {
        return (TaskTimeService) SpringContextUtil.getBean("TaskTimeService");
    }

    private TaskParamService getTaskParamService() {
        return (TaskParamService) SpringContextUtil.getBean("TaskParamService");
    }

    private TaskRecallParamService getTaskRecallParamService() {
        return (TaskRecallParamService) SpringContextUtil.getBean("TaskRecallParamService");
    }
}
