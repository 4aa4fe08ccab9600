/*
 * Runs a scheduled task by posting to the URL in the job's "option" JSON, then records the run in
 * a task log and sends a status message. execute puts sysid and tenantid on
 * InvocationInfoProxyAdapter and inserts a start log row. It then posts a signed request, parses
 * the JSON reply in processResult, updates the log in updateTaskLogVO and calls senMsg. If
 * anything inside the try throws, the log is rewritten as a failure and a failure message is sent
 * instead. Services are looked up by bean name from SpringContextUtil on every call.
 */
package com.galnovex.iuap.dispatch.server.recall;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.base.utils.RestUtils;
import com.galnovex.iuap.dispatch.ITask;
import com.galnovex.iuap.dispatch.common.SpringContextUtil;
import com.galnovex.iuap.dispatch.server.service.ISendMessageService;
import com.galnovex.iuap.dispatch.server.service.TaskLogService;
import com.galnovex.iuap.dispatch.server.service.TaskService;
import com.galnovex.iuap.entity.Task;
import com.galnovex.iuap.entity.TaskLog;
import com.galnovex.iuap.generic.adapter.InvocationInfoProxyAdapter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.quartz.JobDetail;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class HttpRecall implements ITask {

    private static final long serialVersionUID = 1L;

    private static Logger logger = LoggerFactory.getLogger(HttpRecall.class);

    /**
     * Precondition: data holds "option" as JSON text and "jobinfo" as a Quartz JobDetail; a
     * missing "option" throws a NullPointerException before any log row exists.
     */
    public void execute(Map<String, Object> data) {
        JSONObject dataJson = JSON.parseObject(data.get("option").toString());
        String url = dataJson.getString("url");
        String sysid = dataJson.getString("sysid");
        String tenantid = dataJson.getString("tenantid");
        Map<String, String> cookies = new HashMap<String, String>();
        cookies.put("sysid", sysid);
        cookies.put("tenantid", tenantid);
        JobDetail jobDetail = (JobDetail)data.get("jobinfo");
        TaskLog taskLog = null;
        //记录任务开始日志
        InvocationInfoProxyAdapter.setSysid(sysid);
        InvocationInfoProxyAdapter.setTenantid(tenantid);
        // The start row is inserted outside the try, so an exception here leaves execute without a
        // failure log or a message.
        taskLog = insertTaskLogVO(jobDetail);
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            // The request body comes from getReturnData, which forwards only the "data" value plus
            // the new log id.
            logger.debug("开始执行任务,任务 URL是" + url);
            //调用任务URL，并获得调用结果
            String result = RestUtils.getInstance().doPostWithSign(url,  getReturnData(data,taskLog.getId()), String.class);
            logger.debug("执行任务结束,任务返回结果：" + result);
            //解析调用返回结果
            map = processResult(result);
            //记录任务执行结束时，任务执行的相关信息
            updateTaskLogVO(taskLog,map);
            //发送消息
            senMsg(map,jobDetail,taskLog.getFlag() != 0);
        } catch (Exception e) {
            // Reached on an exception from the post, the result handling, the log update or the
            // message send. The log gets flag 0 and this text, and the same text becomes the
            // message body.
            String content = "post url exception. the url is " + url + "\n\t"+e.getMessage();
            logger.error("post url exception. the url is " + url,e);
            String msgContent = "任务执行失败,具体任务的url是" + url + "异常信息：" + e.getMessage();
            map.put("sendMsgContent",msgContent);
            updateTaskLogVO4Failure(taskLog,msgContent);
            senMsg(map,jobDetail,false);
        }
    }

    /**
     * isSuccess comes from the log flag, so flag 1 (success) and flag 2 (asynchronous) both count
     * as success and flag 0 as failure. Only IOException is caught here; any other exception goes
     * back to execute's catch.
     */
    private void senMsg(Map<String, Object> map, JobDetail jobDetail, boolean isSuccess) {
        try {
            Object msgContentObj = map.get("sendMsgContent");
            String msgContent = "";
            // A null or empty "sendMsgContent" is replaced with a fixed success or failure text.
            if(StringUtils.isEmpty(msgContentObj)) {
                // For example, an empty content with isSuccess false gives the failure text plus
                // the note that the receiver's message was empty.
                msgContent = (isSuccess ? "任务执行成功" : "任务执行失败") + ",但返回给消息接收者的信息为空" + msgContent;
            } else {
                msgContent = String.valueOf(msgContentObj);
            }
            logger.debug("任务发送消息开始");
            // The job key name is used as the task id, the same value that insertTaskLogVO stores
            // as taskid.
            getSendMessageService().sendMsg(jobDetail.getKey().getName(),msgContent,"任务执行状态",isSuccess);
            logger.debug("任务发送消息结束");
        } catch (IOException e) {
            logger.error("任务发送消息失败",e);
        }
    }

    /**
     * 构造调用任务URL的参数：只保留data的值，其余键置空，并附上任务日志id
     * @param data 任务数据
     * @param taskLogId 任务日志id
     * @return 请求参数
     */
    private Map<String,String> getReturnData(Map<String, Object> data, String taskLogId){
        Map<String, String> map = new HashMap<String, String>();
        // Example: {option: "...", jobinfo: job, data: "x"} becomes {option: null, jobinfo: null,
        // data: "x", tasklogid: id}, so keys stay but only "data" keeps a value.
        for (String key : data.keySet()) {
            if("data".equals(key)) {
                map.put(key,data.get(key)==null?null:data.get(key).toString());
            } else {
                map.put(key,null);
            }
        }
        // Put last, so it replaces any "tasklogid" key that came from data.
        map.put("tasklogid",taskLogId);
        return map;
    }

    /**
     * Beans are fetched by name on each call, not cached in fields.
     */
    private ISendMessageService getSendMessageService(){
        return (ISendMessageService) SpringContextUtil.getBean("SendMessageService");
    }

    private TaskLogService getTaskLogService() {
        return (TaskLogService) SpringContextUtil.getBean("TaskLogService");
    }

    private TaskService getTaskService() {
        return (TaskService) SpringContextUtil.getBean("TaskService");
    }

    /**
     * Builds the start-of-run row from the job key name and the "jobCode" and "jobGroupCode"
     * entries of the job data map. The key name is also the primary key looked up in TaskService.
     */
    private TaskLog insertTaskLogVO(JobDetail jobDetail) {
        TaskLog taskLog = new TaskLog();
        taskLog.setStarttime(new Date());
        taskLog.setTaskid(jobDetail.getKey().getName());
        Object jobcode = jobDetail.getJobDataMap().get("jobCode");
        Object jobgroupCode = jobDetail.getJobDataMap().get("jobGroupCode");
        taskLog.setJobcode(jobcode ==null? null:jobcode.toString());
        taskLog.setJobgroupcode(jobgroupCode ==null? null:jobgroupCode.toString());
        //按任务是否存在设置日志可见性
        Task task = getTaskService().getTaskByPrimaryKey(jobDetail.getKey().getName());
        // The row is hidden (visible 0) when no Task row matches the job key, and visible (1)
        // otherwise.
        if(task == null) {
            taskLog.setVisible(0);
        } else {
            taskLog.setVisible(1);
        }
        getTaskLogService().insert(taskLog);
        return taskLog;
    }

    /**
     * Sets the end time and a flag from the parsed reply, then saves the row.
     */
    private void updateTaskLogVO(TaskLog taskLog, Map<String,Object> returnMsgMap) {
        Date  endTime = new Date();
        if(endTime.getTime() < taskLog.getStarttime().getTime()){
            endTime = taskLog.getStarttime();
        }
        taskLog.setEndtime(new Date());
        //处理异步
        Object asynchronized = returnMsgMap.get("asynchronized");
        // An asynchronous reply gets flag 2 and is saved through updateByPrimaryKeyWithBLOBs,
        // skipping the success and content handling below.
        if(asynchronized != null && "true".equals(asynchronized.toString())) {
            taskLog.setFlag(2);
            getTaskLogService().updateByPrimaryKeyWithBLOBs(taskLog);
            return;
        }

        Integer intflag = 0;
        Object objFlag = returnMsgMap.get("success");
        // Only a value whose string form is exactly "true" gives 1. A Boolean true or "true" gives
        // 1, while "TRUE", "yes" or a missing key give 0.
        if(objFlag != null) {
            intflag = "true".equals(objFlag.toString())? 1: 0;
        }
        taskLog.setFlag(intflag);
        Object objContent = returnMsgMap.get("resultValue");
        // A missing resultValue is stored as a fixed "no result returned" text.
        String content = objContent == null? "没有返回结果":objContent.toString();
        try {
            taskLog.setContent(content.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            logger.error(e.getMessage(),e);
        }
        getTaskLogService().updateByPrimaryKey(taskLog);
    }
    /**
     * Flag 0 marks failure, and the given message is stored as the UTF-8 log content.
     */
    private void updateTaskLogVO4Failure(TaskLog taskLog, String failureContent) {
        taskLog.setEndtime(new Date());
        taskLog.setFlag(0);
        try {
            taskLog.setContent(failureContent.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            logger.error(e.getMessage(),e);
        }
        getTaskLogService().updateByPrimaryKey(taskLog);

    }

    /**
     * 解析调用任务URL返回的JSON结果
     * 
     * @param returnStr 返回结果字符串
     * @return map
     */
    private Map<String, Object> processResult(String returnStr) {
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            // A null or empty reply leaves the map empty, so updateTaskLogVO records flag 0 with
            // the no-result text.
            if(!(org.apache.commons.lang.StringUtils.isEmpty(returnStr))) {
                net.sf.json.JSONObject json = net.sf.json.JSONObject.fromObject(returnStr.trim());
                if (json != null) {
                    map.put("success", json.get("success"));
                    map.put("resultValue", json.get("resultValue"));
                    map.put("sendMsgContent",json.get("sendMsgContent"));
                    //处理异步
                    map.put("asynchronized",json.get("asynchronized"));
                }
            }
        } catch (Exception e) {
            // On a parse error the map holds only resultValue with the raw reply, so the run is
            // logged with flag 0 and that text.
            logger.error(e.getMessage(),e);
            map.put("resultValue", "Json解析错误，调用URL返回的结果为：" + returnStr);
        }
        return map;
    }
}
