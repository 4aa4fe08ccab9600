/*
 * Turns JSON request strings into calls on DispatchManager, which registers and controls scheduled
 * jobs. addTask reads three parts of the request. A "replace" flag is passed straight through. A
 * "recallConfig" object supplies the option and data copied into a string map, plus a recallType
 * that RecallUtil resolves to a callback. A "taskConfig" object's triggerType picks the cron or
 * simple conversion. The pause, resume, delete and trigger methods each read only jobName and
 * groupName, and return whatever string the manager returns.
 */
package com.galnovex.iuap.dispatch.server.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.dispatch.CronTaskConfig;
import com.galnovex.iuap.dispatch.DispatchManager;
import com.galnovex.iuap.dispatch.SimpleTaskConfig;
import com.galnovex.iuap.dispatch.TimeConfig;
import com.galnovex.iuap.dispatch.common.IntervalTypeEnum;
import com.galnovex.iuap.dispatch.server.common.RecallUtil;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class DispatchServerService {

    private static Logger logger = LoggerFactory.getLogger(DispatchServerService.class);

    /**
     * 向服务端添加任务
     * @param data
     * @return
     */
    public String addTask(String data){
        // The result is null on success and a message otherwise. Any exception raised while
        // parsing or registering is logged and its message returned instead of thrown.
        try {
            JSONObject dataJson = JSON.parseObject(data);

            // getBooleanValue yields false when the key is absent, so by default an existing job
            // is not replaced.
            boolean replace = dataJson.getBooleanValue("replace");

            //获取回调函数

            Map<String, String> recallData = new HashMap<String,String>();
            // recallConfig is read back as JSON text and parsed again. If it is missing, the null
            // result makes the next line throw, and that lands in the catch below.
            JSONObject recallConfigJson = JSON.parseObject(dataJson.getString("recallConfig"));
            String recallConfigOption = recallConfigJson.getString("option");
            recallData.put("option",recallConfigOption);
            recallData.put("data",recallConfigJson.getString("data"));
            String recallType = recallConfigJson.getString("recallType");



            //获取任务配置
            JSONObject taskConfigJson = JSON.parseObject(dataJson.getString("taskConfig"));
            String triggerType = taskConfigJson.getString("triggerType");
            // Only the exact strings "CronTrigger" and "SimpleTrigger" register a job. Any other
            // value, including a missing triggerType, returns the format error without touching
            // DispatchManager.
            if("CronTrigger".equals(triggerType)){
                CronTaskConfig taskConfig = convertToCronTaskConfig(taskConfigJson);
                DispatchManager.add(taskConfig,RecallUtil.getRecall(recallType),recallData,replace);
            }else if("SimpleTrigger".equals(triggerType)){
                SimpleTaskConfig taskConfig = convertToSimpleTaskConfig(taskConfigJson);
                DispatchManager.add(taskConfig,RecallUtil.getRecall(recallType),recallData,replace);
            }else{
                logger.error("taskConfig data format error");
                return "taskConfig data format error";
            }
            return null;
        }catch (Exception e){
            logger.error("add task",e);
            return e.getMessage();
        }
    }


    /**
     * 暂停任务
     * @param data
     * @return
     */
    public String pauseTask(String data){
        // Unlike addTask, this method and the three after it catch nothing, so a malformed or
        // missing body throws to the caller.
        JSONObject dataJson = JSON.parseObject(data);
        return DispatchManager.pauseJob(dataJson.getString("jobName"),dataJson.getString("groupName"));
    }


    /**
     * 重启任务
     * @param data
     * @return
     */
    public String resumeTask(String data){
        JSONObject dataJson = JSON.parseObject(data);
        return DispatchManager.resumeJob(dataJson.getString("jobName"),dataJson.getString("groupName"));
    }


    /**
     * 删除任务
     * @param data
     * @return
     */
    public String deleteTask(String data){
        JSONObject dataJson = JSON.parseObject(data);
        return DispatchManager.deleteJob(dataJson.getString("jobName"),dataJson.getString("groupName"));
    }


    /**
     * 触发任务
     * @param data
     * @return
     */
    public String triggerTask(String data){
        JSONObject dataJson = JSON.parseObject(data);
        return DispatchManager.triggerJob(dataJson.getString("jobName"),dataJson.getString("groupName"));
    }

    /**
     * 将json对象数据转换为CronTaskConfig对象
     * @param dataJson
     * @return
     */
    private CronTaskConfig convertToCronTaskConfig(JSONObject dataJson){
        // Only jobCode, groupCode, cronExpress, endDate and priority are read. A missing priority
        // becomes 0 through getIntValue.
        CronTaskConfig taskConfig = new CronTaskConfig();
        taskConfig.setJobCode(dataJson.getString("jobCode"));
        taskConfig.setGroupCode(dataJson.getString("groupCode"));
        taskConfig.setCronExpress(dataJson.getString("cronExpress"));
        // endDate is set only when the key holds a non-null value, so an absent date leaves the
        // config's own default in place.
        if(dataJson.get("endDate")!=null)
            taskConfig.setEndDate(dataJson.getDate("endDate"));
        taskConfig.setPriority(dataJson.getIntValue("priority"));
        return taskConfig;
    }


    /**
     * 将json对象数据转换为SimpleTaskConfig对象
     * @param dataJson
     * @return
     */
    private SimpleTaskConfig convertToSimpleTaskConfig(JSONObject dataJson){
        SimpleTaskConfig taskConfig = new SimpleTaskConfig();
        taskConfig.setJobCode(dataJson.getString("jobCode"));
        taskConfig.setGroupCode(dataJson.getString("groupCode"));
        // Start and end dates are each optional and are copied only when present.
        if(dataJson.get("startDate")!=null)
            taskConfig.setStartDate(dataJson.getDate("startDate"));
        if(dataJson.get("endDate")!=null)
        taskConfig.setEndDate(dataJson.getDate("endDate"));
        taskConfig.setPriority(dataJson.getIntValue("priority"));
        // The time config may be null when timeConfig is absent or cannot be read.
        taskConfig.setTimeConfig(getTimeConfig(dataJson));
        return taskConfig;
    }

    /**
     * 将json对象数据转换为TimeConfig对象
     * @param dataJson
     * @return
     */
    private TimeConfig getTimeConfig(JSONObject dataJson){
        // Any parse or conversion failure is logged and turned into a null return rather than
        // failing addTask.
        try {
            JSONObject timeConfigJson = JSON.parseObject(dataJson.getString("timeConfig"));
            if(timeConfigJson==null)
                return null;
            timeConfigJson.getObject("intervalType", IntervalTypeEnum.class);
            // Missing interval or repeatCount become 0 and a missing isForever becomes false.
            // intervalType is mapped onto IntervalTypeEnum by fastjson.
            return new TimeConfig(timeConfigJson.getIntValue("interval"),timeConfigJson.getObject("intervalType",IntervalTypeEnum.class),timeConfigJson.getBooleanValue("isForever"),timeConfigJson.getIntValue("repeatCount"));
        }catch (Exception e){
            logger.error("get TimeConfig",e);
        }
        return null;
    }
}
