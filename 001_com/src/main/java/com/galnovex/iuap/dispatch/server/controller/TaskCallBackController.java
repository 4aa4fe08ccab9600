/*
 * Takes the result a worker reports for one task run, writes it into that run's log record, and
 * then sends a status message for the task. The JSON body is bound to a map. Its id selects one
 * TaskLogVO, whose id, task id and end time feed a selective update. The response carries the
 * count that update returned.
 */
package com.galnovex.iuap.dispatch.server.controller;

import com.galnovex.iuap.dispatch.common.SpringContextUtil;
import com.galnovex.iuap.dispatch.server.service.ISendMessageService;
import com.galnovex.iuap.dispatch.server.service.TaskLogService;
import com.galnovex.iuap.entity.TaskLog;
import com.galnovex.iuap.entity.TaskLogVO;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 分布式任务调度web请求controller.
 *
 * A controller for receive Task Call back data the worker return and update it to database.
 */
@Controller
@RequestMapping("/taskcallback")
public class TaskCallBackController {
    private static Logger logger = LoggerFactory.getLogger(TaskCallBackController.class);
    @Autowired
    public TaskLogService taskLogService;

    /**
     * the request from worker to call back task , update task log.
     *
     * @param paramMap receive the map data
     * @return the response map. the map content {"resultValue":"成功更新条数"}
     */
    @RequestMapping(value = "/updateTaskLog")
    @ResponseBody
    public Map<String, String> updateTaskLogByTaskLogId(@RequestBody Map<String, String> paramMap) {
        String id = paramMap.get("id");
        Object objContent = paramMap.get("resultValue");
        // A missing resultValue is replaced by a fixed placeholder text, so the stored content and
        // the sent message are never null.
        String content = objContent == null ? "e没有返回结果" : objContent.toString();
        String sucess = paramMap.get("success");
        // The view is looked up by the log id alone. Its id, end time and task id are what the
        // update and the message use.
        List<TaskLogVO> logVOList = taskLogService.getTaskLogVOByTaskLogID(id);
        int ret = 0;
        // The update runs only when exactly one row matches. Zero or several matches leave ret at
        // 0 and send no message, so the loop below runs at most once.
        if (logVOList != null && logVOList.size() == 1) {
            for (TaskLogVO taskLogVO : logVOList) {
                TaskLog log = new TaskLog();
                try {
                    // UTF-8 is always supported by the Java platform, so the catch below is not
                    // reached in practice.
                    log.setContent(content.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    logger.error(e.getMessage(),e);
                }
                // The flag is 1 only when success is exactly the string "true"; null or any other
                // text gives 0.
                log.setFlag("true".equals(sucess) ? 1 : 0);
                log.setId(taskLogVO.getId());
                // An end time already recorded is kept; otherwise the current time is stamped.
                log.setEndtime(taskLogVO.getEndtime() == null ? new Date() : taskLogVO.getEndtime());
                ret = taskLogService.updateByPrimaryKeySelective(log);
                //  发送消息
                ISendMessageService sendMessageService = (ISendMessageService) SpringContextUtil.getBean("SendMessageService");
                try {
                    // Boolean.parseBoolean gives false for null. A failed send is only logged, so
                    // the log update already made stands.
                    sendMessageService.sendMsg(taskLogVO.getTaskid(), content, "任务执行状态", Boolean.parseBoolean(sucess));
                } catch (IOException e) {
                    logger.error(e.getMessage(),e);
                }
            }
        }
        Map<String, String> map = new HashMap<String, String>();
        // The count goes back as text, for example "1" after one row was updated and "0" when the
        // id matched nothing.
        map.put("resultValue", ret + "");
        return map;
    }
}
