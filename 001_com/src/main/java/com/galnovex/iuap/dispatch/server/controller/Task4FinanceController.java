/*
 * Exposes HTTP endpoints under /task4Finance to create, list, inspect, pause, resume and delete
 * scheduled HTTP callback tasks, answering most requests with a map holding a status of 1 or 0 and
 * a message. Saving turns a JSON "data" parameter into a Task, its callback parameters, a TaskTime
 * schedule and notification users, registers a daily-interval trigger with DispatchManager, then
 * writes those records through the injected services. List endpoints page through tasks and have
 * Util compute each task's next run time, with the task flag choosing the display text. Pause,
 * resume and delete first act on the scheduler job named by the task id in the task's group, and
 * change stored rows only after that call reports no failure.
 */
package com.galnovex.iuap.dispatch.server.controller;

import com.alibaba.fastjson.util.TypeUtils;
import com.galnovex.iuap.dispatch.DailyTimeIntervalTaskConfig;
import com.galnovex.iuap.dispatch.DispatchManager;
import com.galnovex.iuap.dispatch.server.common.RecallUtil;
import com.galnovex.iuap.dispatch.server.service.DispatchServerService;
import com.galnovex.iuap.dispatch.server.service.TaskGroupService;
import com.galnovex.iuap.dispatch.server.service.TaskLogService;
import com.galnovex.iuap.dispatch.server.service.TaskParamService;
import com.galnovex.iuap.dispatch.server.service.TaskRecallParamService;
import com.galnovex.iuap.dispatch.server.service.TaskService;
import com.galnovex.iuap.dispatch.server.service.TaskTimeService;
import com.galnovex.iuap.dispatch.server.service.TaskUserService;
import com.galnovex.iuap.dispatch.server.util.Util;
import com.galnovex.iuap.entity.Task;
import com.galnovex.iuap.entity.TaskParam;
import com.galnovex.iuap.entity.TaskRecallParam;
import com.galnovex.iuap.entity.TaskTime;
import com.galnovex.iuap.entity.TaskUser;
import com.galnovex.iuap.entity.TaskVo;
import com.galnovex.iuap.entity.TaskWay;
import com.galnovex.iuap.generic.adapter.InvocationInfoProxyAdapter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.quartz.spi.OperableTrigger;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Most handlers catch their own failures and report them in the response body, not as an HTTP
 * error status, so callers must read the status entry.
 */
@Controller
@RequestMapping(value = "/task4Finance")
public class Task4FinanceController {
    private static Logger logger = LoggerFactory.getLogger(Task4FinanceController.class);

    @Autowired
    TaskService                 taskService;

    @Autowired
    TaskGroupService            taskGroupService;

    @Autowired
    DispatchServerService       dispatchServerService;

    @Autowired
    TaskLogService              taskLogService;

    @Autowired
    TaskParamService            taskParamService;

    @Autowired
    TaskTimeService             taskTimeService;

    @Autowired
    TaskUserService             taskUserService;

    /**
     * Holds the per-task values of the callback parameters: saveTask deletes and reinserts them on
     * update, and findTaskDetilById reads them back keyed by parameter id.
     */
    @Autowired
    TaskRecallParamService taskRecallParamService;


    /**
     * Returns every call way with its parameter definitions attached, using one parameter query
     * per way; any failure gives status 0 and no taskway entry.
     */
    @RequestMapping("/getTaskWay")
    @ResponseBody
    public Map<String, Object> getTaskWay(){
        Map<String, Object> retMap = new HashMap<>();
        List<TaskWay> taskways = new ArrayList<TaskWay>();
        try {
            List<TaskWay> taskway = taskService.getAllTaskWay();
            for (TaskWay way : taskway) {
                List<TaskParam> taskParam = taskParamService.getTaskParamByTaskWayId(way.getId());
                way.setTaskParams(taskParam);
                taskways.add(way);
            }
            //回显参数
            retMap.put("status", 1);
            retMap.put("taskway", taskways);
        } catch (Exception e) {
            retMap.put("status", 0);
            retMap.put("msg", "\u5f02\u5e38:\u67e5\u8be2\u8c03\u7528\u89c4\u5219\u7cfb\u7edf\u5f02\u5e38\u6216\u8005\u6570\u636e\u5e93\u8fde\u63a5\u5f02\u5e38\uff0c\u5177\u4f53\u8bf7\u67e5\u770b\u65e5\u5fd7\uff01");
            logger.error(e.getMessage(), e);
        }
        return retMap;
    }

    /**
     * Creates or updates one task from the JSON in the data parameter; if that JSON has no task
     * object, nothing is written and the response still reports status 1 with a null taskid.
     */
    @RequestMapping(value = "/saveTask", method = RequestMethod.POST)
    @ResponseBody
    public Map<String, Object> saveTask(HttpServletRequest request) {
        Map<String, Object> retMap = new HashMap<>();
        //taskid 返回前台要用
        String taskid = null;

        String param = request.getParameter("data");
        try {
            JSONObject dataJson = new JSONObject(param);
            if (dataJson.has("task")) {
                JSONObject taskJson = dataJson.getJSONObject("task");
                // parseTask takes the id only from financeid, so taskid stays null when that field
                // is absent or empty; the update-or-insert choice below reads the separate id
                // field.
                Task task = parseTask(taskJson);
                task.setId(task.getId());
                taskid = task.getId();

                JSONObject taskWayJson = taskJson.getJSONObject("taskway");
                String taskWayId = taskWayJson.getString("id");
                // The call way's URL and the sysid and tenantid of the current invocation context
                // go into the option value, and the parsed parameters into the data value; this
                // map is handed to the scheduler together with the HTTP recall.
                String url = taskService.getTaskWayById(taskWayId).getUrl();
                String sysid = InvocationInfoProxyAdapter.getSysid();
                String tenantid = InvocationInfoProxyAdapter.getTenantid();
                //解析封装任务触发的接口参数
                List<TaskParam> taskParams = parseTaskWay(taskJson);
                Map<String, String> recallData = new HashMap<String, String>();
                recallData.put("option", Util.getOptionValue(url, tenantid, sysid));
                recallData.put("data", Util.getDataValue(taskParams, null));

               //解析 taskTime
                TaskTime taskTime = parseTaskTime(taskJson, task.getId());

                if (taskTime == null) {
                    retMap.put("status", 0);
                    retMap.put("msg", "\u5f02\u5e38:\u6dfb\u52a0\u4efb\u52a1\u7cfb\u7edf\u5f02\u5e38\u6216\u8005\u6570\u636e\u5e93\u8fde\u63a5\u5f02\u5e38\uff0c\u5177\u4f53\u8bf7\u67e5\u770b\u65e5\u5fd7\uff01");
                    return retMap;
                }

                //判断是否过期
                String nextTime = getNextExecuteTime(task.getId(), task.getGroupid(),  taskTime);
                if ("已过期".equals(nextTime)) {
                    retMap.put("status", 0);
                    retMap.put("msg", "失败:已过期");
                    retMap.put("taskid", taskid);
                    return retMap;
                }

                DailyTimeIntervalTaskConfig taskConfig = Util.convertToTaskConfig(task.getId(), task.getGroupid(), taskTime);
                // The trigger is registered before any row is written, so a database failure
                // further down is reported as status 0 while the trigger stays registered under
                // the task id and group.
                DispatchManager.addDailyTimeIntervalTrigger(taskConfig, RecallUtil.getRecall("HTTP"), recallData, true);

                //设置其它 task 属性
                if (taskJson.has("id") && !StringUtils.isEmpty(taskJson.getString("id"))) {
                    taskService.updateByPrimaryKey(task);
                    taskRecallParamService.deleteByTaskId(taskid);
                    taskRecallParamService.insertTaskRecallParam(taskParams, taskid);
                } else {
                    task.setFlag(1);
                    taskService.addTask(task);
                    taskRecallParamService.insertTaskRecallParam(taskParams, taskid);
                }

                JSONObject timeWayJson = taskJson.getJSONObject("timeway");

                //设置其它timeway 属性
                if (timeWayJson.has("id") && !StringUtils.isEmpty(timeWayJson.getString("id"))) {
                    taskTime.setId(timeWayJson.getString("id"));
                    taskTimeService.updateByPrimaryKey(taskTime);
                } else {

                    taskTimeService.saveTaskTime(taskTime);
                }

                //保存 发送人信息
                saveTaskUser(taskJson, task.getId());

            }
        } catch (Exception e) {
            retMap.put("status", 0);
            retMap.put("msg", "\u5f02\u5e38:\u6dfb\u52a0\u4efb\u52a1\u7cfb\u7edf\u5f02\u5e38\u6216\u8005\u6570\u636e\u5e93\u8fde\u63a5\u5f02\u5e38\uff0c\u5177\u4f53\u8bf7\u67e5\u770b\u65e5\u5fd7\uff01");
            logger.error(e.getMessage(), e);
            return retMap;
        }
        retMap.put("status", 1);
        retMap.put("msg", "\u6210\u529f:\u6dfb\u52a0\u4efb\u52a1\u6210\u529f\uff01");
        retMap.put("taskid", taskid);
        logger.debug("\u6dfb\u52a0\u4efb\u52a1\u6210\u529f\uff01");
        return retMap;
    }

    /**
     * Returns the stored Task for the id parameter as it is, without schedule, parameter or user
     * details.
     */
    @RequestMapping("/findTaskByid")
    @ResponseBody
    public Map<String, Object> findTaskByid(HttpServletRequest request) {
        Map<String, Object> retMap = new HashMap<>();
        try {
            String id = request.getParameter("id");
            Task task = taskService.getTaskByPrimaryKey(id);
            retMap.put("status", 1);
            retMap.put("task", task);
        } catch (Exception e) {
            retMap.put("status", 0);
            retMap.put("msg", "\u5f02\u5e38:\u67e5\u8be2\u4efb\u52a1\u7cfb\u7edf\u5f02\u5e38\u6216\u8005\u6570\u636e\u5e93\u8fde\u63a5\u5f02\u5e38\uff0c\u5177\u4f53\u8bf7\u67e5\u770b\u65e5\u5fd7\uff01");
            logger.error(e.getMessage(), e);
        }
        return retMap;
    }


    @RequestMapping("/findTaskByGroupId")
    @ResponseBody
    public Map<String, Object> findTaskByGroupId(HttpServletRequest request) {
        Map<String, Object> retMap = new HashMap<>();
        try {
            String gid = request.getParameter("gid");

            // Both paging parameters are required; a missing or non-numeric value throws
            // NumberFormatException and the request ends with status 0.
            int pageNow = Integer.parseInt(request.getParameter("pageCurrent"));//第几页
            int pageSize = Integer.parseInt(request.getParameter("pageSize"));//每页显示条数
            int totalPage = 1;
            int totalRecode = taskService.getTaskCountByGroupId(gid);
            // Ceiling division: 21 records at 10 per page gives (21 + 9) / 10 = 3 pages, and 0
            // records gives 0. A pageSize of 0 throws ArithmeticException, which the catch turns
            // into status 0.
            totalPage = (totalRecode + pageSize - 1) / pageSize;

            // The zero-based page index pageNow - 1 is passed with the page size; turning it into
            // a row offset is left to the service.
            List<Task> tasks = taskService.getTaskByGroupId(gid,  (pageNow - 1), pageSize);
            List<TaskVo> taskRet = new ArrayList<>();
            for(Task task : tasks){
                // Each row is reloaded as a TaskVo, one query per task; the view carries the flag
                // and group that setNextExecuteTime reads.
                TaskVo taskVo = taskService.getTaskById(task.getId());
                //设置任务状态（下次执行时间）
                setNextExecuteTime(taskVo);
                taskRet.add(taskVo);
            }

            retMap.put("number", pageNow);
            retMap.put("totalPage", totalPage);
            retMap.put("totalCount", totalRecode);
            retMap.put("tasks", taskRet);
        } catch (Exception e) {
            retMap.put("status", 0);
            retMap.put("msg", "\u5f02\u5e38:\u67e5\u8be2\u4efb\u52a1\u7cfb\u7edf\u5f02\u5e38\u6216\u8005\u6570\u636e\u5e93\u8fde\u63a5\u5f02\u5e38\uff0c\u5177\u4f53\u8bf7\u67e5\u770b\u65e5\u5fd7\uff01");
            logger.error(e.getMessage(), e);
        }
        return retMap;
    }

    /**
     * Chooses the display text from the flag: 0 and 2 get fixed texts without consulting the
     * scheduler, and any other value gets the computed next time. If that computation yields the
     * 已过期 text, flag 2 is set on the view object only; no row is updated here, so the stored flag
     * stays unchanged.
     */
    private void setNextExecuteTime(TaskVo taskVo){
        if(taskVo.getTaskFlag()==0){
            taskVo.setNextTime("已停用");
        }else if(taskVo.getTaskFlag()==2){
            taskVo.setNextTime("已过期");
        }else{
            TaskTime taskTime = taskTimeService.selectByTaskId(
                    taskVo.getId());
            taskVo.setNextTime(getNextExecuteTime(taskVo.getId(),  taskVo.getGroupid(), taskTime));
            if("已过期".equals(taskVo.getNextTime())){
                taskVo.setTaskFlag(2);
            }
        }
    }

    /**
     * Builds a trigger config and a trigger for the schedule as of the current moment, then asks
     * Util for the next fire time text, which may be the 已过期 text. A ParseException is logged and
     * yields an empty string, which callers treat as not expired; other exceptions reach the
     * caller.
     */
    private String getNextExecuteTime(String taskId, String groupName, TaskTime taskTime) {
        String nextTime = "";
        DailyTimeIntervalTaskConfig taskConfig = null;
        try {
            Date now = new Date();
            taskConfig = Util.convertToTaskConfig(taskId,  groupName, taskTime);
            OperableTrigger trigger = Util.getTrigger(taskConfig,taskId , groupName,  taskTime, now);

            nextTime = Util.getNextExecuteTime(trigger,taskId , groupName,  taskTime);
        } catch (ParseException e) {
            logger.error(e.getMessage(), e);
        }
        return nextTime;
    }

    /**
     * Pages like findTaskByGroupId but filters with a LIKE pattern made by wrapping taskName in
     * percent signs, so fin becomes %fin% and a missing taskName becomes %null%. On success the
     * map holds number, totalPage and tasks only.
     */
    @RequestMapping(value = "/findTaskByName", method = RequestMethod.POST)
    @ResponseBody
    public Map<String, Object> findTaskByName(HttpServletRequest request) {
        Map<String, Object> retMap = new HashMap<>();
        try {
            String taskName = request.getParameter("taskName");

            int pageNow = Integer.parseInt(request.getParameter("pageCurrent"));//第几页
            int pageSize = Integer.parseInt(request.getParameter("pageSize"));//每页显示条数
            int totalPage = 1;
            int totalRecode = taskService.selectConutTaskByLikeName("%" + taskName + "%");
            totalPage = (totalRecode + pageSize - 1) / pageSize;

            List<Task> tasks = taskService.getTaskByLikeName("%" + taskName + "%",(pageNow - 1), pageSize);

            List<TaskVo> taskRet = new ArrayList<>();
            for(Task task : tasks){
                TaskVo taskVo = taskService.getTaskById(task.getId());
                //设置任务状态（下次执行时间）
                setNextExecuteTime(taskVo);
                taskRet.add(taskVo);
            }

            retMap.put("number", pageNow);
            retMap.put("totalPage", totalPage);
            retMap.put("tasks", taskRet);
        } catch (Exception e) {
            retMap.put("status", 0);
            retMap.put("msg", "\u5f02\u5e38:\u67e5\u8be2\u4efb\u52a1\u7cfb\u7edf\u5f02\u5e38\u6216\u8005\u6570\u636e\u5e93\u8fde\u63a5\u5f02\u5e38\uff0c\u5177\u4f53\u8bf7\u67e5\u770b\u65e5\u5fd7\uff01");
            logger.error(e.getMessage(), e);
        }
        return retMap;
    }

    /**
     * Filters by group when gid is non-blank and by name when taskName is non-blank. When both are
     * given, the unpaged name result replaces the group page. With neither, tasks is null and
     * totalPage is 1, because totalRecode starts equal to pageSize, and (p + p - 1) / p is 1 for
     * any positive p.
     */
    @RequestMapping("/searchTask")
    @ResponseBody
    public Map<String, Object> searchTask(HttpServletRequest request) {
        Map<String, Object> retMap = new HashMap<>();
        try {
            int pageNow = Integer.parseInt(request.getParameter("pageCurrent"));//第几页
            int pageSize = Integer.parseInt(request.getParameter("pageSize"));//每页显示条数

            int totalPage = 1;
            int totalRecode = pageSize;
            totalPage = (totalRecode + pageSize - 1) / pageSize;

            String gid = request.getParameter("gid");
            List<Task> tasks = null;
            if (gid != null && !"".equals(gid.trim())) {
                tasks = taskService.getTaskByGroupId(gid, (pageNow - 1), pageSize);
                totalRecode = taskService.getTaskCountByGroupId(gid);
                totalPage = (totalRecode + pageSize - 1) / pageSize;
            }
            String taskName = request.getParameter("taskName");
            if (taskName != null && !"".equals(taskName.trim())) {
                tasks = taskService.getTaskByLikeName("%" + taskName + "%");
            }
            retMap.put("status", 1);
            retMap.put("tasks", tasks);
            retMap.put("number", pageNow);
            retMap.put("totalPage", totalPage);
        } catch (Exception e) {
            retMap.put("status", 0);
            retMap.put("msg", "\u5f02\u5e38:\u67e5\u8be2\u4efb\u52a1\u7cfb\u7edf\u5f02\u5e38\u6216\u8005\u6570\u636e\u5e93\u8fde\u63a5\u5f02\u5e38\uff0c\u5177\u4f53\u8bf7\u67e5\u770b\u65e5\u5fd7\uff01");
            logger.error(e.getMessage(), e);
        }
        return retMap;
    }

    /**
     * Writes the full task detail straight to the response instead of returning a map: the task
     * view with its group and call-way names, each parameter of the call way with this task's
     * saved value, the schedule, and the notification users. The JSON is built as text and parsed
     * into a JSONObject before writing, so text that does not parse raises JSONException, which is
     * only logged and leaves the body unwritten.
     */
    @RequestMapping("/findTaskDetilById")
    @ResponseBody
    public void findTaskDetilById(HttpServletRequest request, HttpServletResponse response) {
        Map<String, Object> retMap = new HashMap<>();
        try {
            String id = request.getParameter("id");

            TaskVo taskVo = taskService.getTaskById(id);
            String gName = taskGroupService.getByPrimaryKey( taskVo.getGroupid()).getName();
            String taskWayName = taskService.getTaskWayById(taskVo.getTaskwayid()).getName();
            taskVo.setgName(gName);
            taskVo.setTaskwayname(taskWayName);

            List<TaskParam> taskParams = taskParamService.getTaskParamByTaskWayId(taskVo.getTaskwayid());


            //被调服务 数据库中已保存的请求参数
            List<TaskRecallParam> taskRecallParams = taskRecallParamService.selectTaskRecallParamByTaskId(id);
            // Maps parameter id to saved value so each parameter definition of the call way can be
            // matched with the value this task stored.
            Map<String,String> taskParamValueMap = new HashMap<String, String>();
            for(TaskRecallParam taskRecallParam : taskRecallParams){
                taskParamValueMap.put(taskRecallParam.getTaskparamid(),taskRecallParam.getParamvalue());
            }


            TaskTime tasktime = taskTimeService.selectByTaskId(taskVo.getId());
            // Without a schedule row, an error body is written and the method returns early,
            // because the detail below reads and formats the schedule's fields.
            if (tasktime == null) {
                retMap.put("status", 0);
                retMap.put("msg", "\u5f02\u5e38:\u67e5\u8be2\u4efb\u52a1\u7cfb\u7edf\u5f02\u5e38\u6216\u8005\u6570\u636e\u5e93\u8fde\u63a5\u5f02\u5e38\uff0c\u5177\u4f53\u8bf7\u67e5\u770b\u65e5\u5fd7\uff01");
                JSONObject returnJson = new JSONObject(retMap);
                writeJSON(response, String.valueOf(returnJson));
                return;
            }
            // modevaule is stored as semicolon-terminated values, e.g. 1;3;5; from parseTaskTime.
            // split drops the trailing empty piece and each value is quoted, giving "1","3","5"
            // inside the JSON array.
            String modevaule = tasktime.getModevaule();
            StringBuffer modeval = new StringBuffer();
            if (!StringUtils.isEmpty(modevaule)) {
                String vals[] = modevaule.split(";");
                int i = 0;
                for (String tmp : vals) {
                    if (i != 0) {
                        modeval.append(",\"" + tmp + "\"");
                    } else {
                        modeval.append("\"" + tmp + "\"");
                    }
                    i++;
                }
            }

            // Parameter objects get a comma before each element except the first; code, name and
            // value pass through escapeJava so quotes and backslashes in them do not break the
            // JSON text.
            StringBuffer taskParamsStr = new StringBuffer();
            int index = 0;
            for (TaskParam taskParam : taskParams) {
                if (index == 0) {
                    taskParamsStr.append("{");
                } else {
                    taskParamsStr.append(",{");
                }
                taskParamsStr.append("\"id\":\"" + taskParam.getId() + "\"");
                taskParamsStr.append(",\"code\":\"" + StringEscapeUtils.escapeJava(taskParam.getCode()) + "\"");
                taskParamsStr.append(",\"name\":\"" + StringEscapeUtils.escapeJava(taskParam.getName()) + "\"");
                taskParamsStr.append(",\"paramvalue\":\"" + StringEscapeUtils.escapeJava(taskParamValueMap.get(taskParam.getId())) + "\"");
                taskParamsStr.append("}");
                index++;
            }

            // Users are built the same way, with msg, email and phone written unquoted, matching
            // the integers saveTaskUser reads from the request with getInt.
            List<TaskUser> users = taskUserService.queryTaskUserByTaskId(taskVo.getId());

            StringBuffer taskmsg = new StringBuffer();
            index = 0;
            for (TaskUser user : users) {
                if (index == 0) {
                    taskmsg.append("{");
                } else {
                    taskmsg.append(",{");
                }
                taskmsg.append("\"id\":\"" + user.getId() + "\"");
                taskmsg.append(",\"userid\":\"" + user.getUserid() + "\"");
                taskmsg.append(",\"userCode\":\"" + StringEscapeUtils.escapeJava(user.getUserCode()) + "\"");
                taskmsg.append(",\"userName\":\"" + StringEscapeUtils.escapeJava(user.getUserName()) + "\"");
                taskmsg.append(",\"msg\":" + user.getMsg() + "");
                taskmsg.append(",\"email\":" + user.getEmail() + "");
                taskmsg.append(",\"phone\":" + user.getPhone() + "");
                taskmsg.append("}");
                index++;
            }
            // Start and end times are formatted to minute precision, the form parseTaskTime
            // accepts before it appends seconds; a null description becomes an empty string.
            String data = "{\"status\":1,\"task\":{\"id\":\"" + taskVo.getId() + "\",\"taskcode\":\"" + StringEscapeUtils.escapeJava(taskVo.getTaskCode()) + "\",\"taskname\":\"" + StringEscapeUtils.escapeJava(taskVo.getTaskName()) + "\",\"gname\":\"" + StringEscapeUtils.escapeJava(gName) + "\",\"taskwayname\":\"" + StringEscapeUtils.escapeJava(taskWayName) + "\",\"taskdesc\":\""
                    + (taskVo.getDescription() == null ? "" : StringEscapeUtils.escapeJava(taskVo.getDescription())) + "\",\"flag\":" + taskVo.getTaskFlag() + ",\"sus\":" + taskVo.getTaskSusCount() + ",\"fail\":" + taskVo.getTaskFailCount() + ",\"gid\":\""
                    + taskVo.getGroupid() + "\",\"taskway\":{\"id\":\"" + taskVo.getTaskwayid() + "\",\"taskParams\":[" + taskParamsStr.toString()
                    + "]},\"timeway\":{\"id\":\"" + tasktime.getId() + "\"" + ",\"starttime\":\"" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(tasktime.getStarttime()) + "\",\"endtime\":\""
                    + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(tasktime.getEndtime()) + "\",\"modetime\":" + "{\"modetype\":" + "\"" + tasktime.getModetype() + "\",\"modefrequency\":\"" + tasktime.getModefrequency()
                    + "\",\"modevaule\":[" + modeval.toString() + "]},\"dura\":" + "{\"duramode\":" + "\"" + tasktime.getDuramode() + "\",\"duravalue\":\"" + tasktime.getDuravalue() + "\",\"period\":" + "{\"periodmode\":" + "\""
                    + tasktime.getPeriodmode() + "\",\"periodstart\":\"" + tasktime.getPeriodstart() + "\",\"periodend\":\"" + tasktime.getPeriodend() + "\"" + "}}},\"taskmsg\":[" + taskmsg.toString() + "]}}";

            JSONObject returnJson = new JSONObject(data);
            writeJSON(response, String.valueOf(returnJson));
        } catch (IOException e1) {
            logger.error(e1.getMessage(), e1);
        } catch (JSONException e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Resumes the tasks listed in the ids parameter one at a time, skipping unknown ids and tasks
     * whose flag is already 1. The first expired task or scheduler error returns status 0 at once,
     * and tasks earlier in the list stay resumed and saved with flag 1.
     */
    @RequestMapping("/resumeTask")
    @ResponseBody
    public Map<String, Object> resumeTask(HttpServletRequest request) {
        Map<String, Object> retMap = new HashMap<>();
        try {
            // Only the whole parameter is trimmed before splitting on commas, so "a, b" yields the
            // id " b" with a leading space. A missing ids parameter throws NullPointerException,
            // which the catch reports as status 0.
            String taskids = request.getParameter("ids").trim();
            String ids[] = taskids.split(",");
            for (String id : ids) {
                Task task = taskService.getTaskByPrimaryKey(id);
                if (task != null) {
                    if (task.getFlag() == null || task.getFlag() != 1) {
                        String jobName = task.getId();
                        String groupName = task.getGroupid();
                        //判断是否过期
                        TaskTime taskTime = taskTimeService.selectByTaskId(task.getId());
                        String nextTime = getNextExecuteTime(task.getId(),task.getGroupid(), taskTime);
                        if ("已过期".equals(nextTime)) {
                            retMap.put("status", 0);
                            retMap.put("msg", "失败:已过期");
                            retMap.put("taskid", task.getId());
                            return retMap;
                        }else {
                            // resumeJob signals success with null; any message counts as a
                            // failure, and the job-not-found text gets its own error message.
                            String resumeTaskMsg = DispatchManager.resumeJob(jobName, groupName);
                            if (resumeTaskMsg != null) {
                                if (resumeTaskMsg.equals("job is not exist")) {
                                    retMap.put("status", 0);
                                    retMap.put("msg", "异常:job is not exist");
                                    logger.error(resumeTaskMsg);
                                    return retMap;
                                } else {
                                    retMap.put("status", 0);
                                    retMap.put("msg", "\u5f02\u5e38:\u4efb\u52a1\u64cd\u4f5c\u53d1\u751f\u7cfb\u7edf\u5f02\u5e38\u6216\u8005\u6570\u636e\u5e93\u8fde\u63a5\u5f02\u5e38\uff0c\u5177\u4f53\u8bf7\u67e5\u770b\u65e5\u5fd7\uff01");
                                    logger.error(resumeTaskMsg);
                                    return retMap;
                                }
                            }

                            //设置任务状态
                            task.setFlag(1);
                            // The flag is saved only after the scheduler call succeeds, so a
                            // failed resume leaves the stored flag as it was.
                            taskService.updateByPrimaryKey(task);
                        }
                    }
                }
            }
            retMap.put("status", 1);
            retMap.put("msg", "\u6210\u529f:\u4efb\u52a1\u64cd\u4f5c\u6210\u529f\uff01");
        } catch (Exception e) {
            retMap.put("status", 0);
            retMap.put("msg", "\u5f02\u5e38:\u4efb\u52a1\u64cd\u4f5c\u53d1\u751f\u7cfb\u7edf\u5f02\u5e38\u6216\u8005\u6570\u636e\u5e93\u8fde\u63a5\u5f02\u5e38\uff0c\u5177\u4f53\u8bf7\u67e5\u770b\u65e5\u5fd7\uff01");
            logger.error(e.getMessage(), e);
        }
        return retMap;
    }

    /**
     * Pauses jobs the way resumeTask resumes them, skipping tasks already at flag 0 and doing no
     * expiry check. The first scheduler failure ends the loop, and tasks earlier in the list stay
     * paused and saved.
     */
    @RequestMapping("/stopTask")
    @ResponseBody
    public Map<String, Object> stopTask(HttpServletRequest request) {
        Map<String, Object> retMap = new HashMap<>();
        try {
            String taskids = request.getParameter("ids").trim();
            String ids[] = taskids.split(",");
            for (String id : ids) {
                Task task = taskService.getTaskByPrimaryKey(id);
                if (task != null) {
                    if (task.getFlag() == null || task.getFlag() != 0) {
                        String jobName = task.getId();
                        String groupName = task.getGroupid();
                        String taskMsg = DispatchManager.pauseJob(jobName, groupName);
                        if (taskMsg != null) {
                            if (taskMsg.equals("job is not exist")) {
                                retMap.put("status", 0);
                                retMap.put("msg", "异常:job is not exist");
                                logger.error(taskMsg);
                                return retMap;
                            } else {
                                retMap.put("status", 0);
                                retMap.put("msg", "\u5f02\u5e38:\u4efb\u52a1\u64cd\u4f5c\u53d1\u751f\u7cfb\u7edf\u5f02\u5e38\u6216\u8005\u6570\u636e\u5e93\u8fde\u63a5\u5f02\u5e38\uff0c\u5177\u4f53\u8bf7\u67e5\u770b\u65e5\u5fd7\uff01");
                                logger.error(taskMsg);
                                return retMap;
                            }
                        }
                        //设置任务状态
                        task.setFlag(0);
                        // Flag 0 makes setNextExecuteTime show its fixed text without computing a
                        // time, and makes the task eligible for resumeTask.
                        taskService.updateByPrimaryKey(task);
                    }
                }
            }
            retMap.put("status", 1);
            retMap.put("msg", "\u6210\u529f:\u4efb\u52a1\u64cd\u4f5c\u6210\u529f\uff01");
        } catch (Exception e) {
            retMap.put("status", 0);
            retMap.put("msg", "\u5f02\u5e38:\u4efb\u52a1\u64cd\u4f5c\u53d1\u751f\u7cfb\u7edf\u5f02\u5e38\u6216\u8005\u6570\u636e\u5e93\u8fde\u63a5\u5f02\u5e38\uff0c\u5177\u4f53\u8bf7\u67e5\u770b\u65e5\u5fd7\uff01");
            logger.error(e.getMessage(), e);
        }
        return retMap;
    }

    /**
     * Deletes the scheduler job and then every stored row for each id. A job-not-found message
     * still deletes the rows, so a task whose job is gone can still be removed; any other message
     * stops with status 0, leaving this task's rows and all later ids untouched.
     */
    @RequestMapping("/delTask")
    @ResponseBody
    public Map<String, Object> delTask(HttpServletRequest request) {
        Map<String, Object> retMap = new HashMap<>();
        try {
            String taskids = request.getParameter("ids").trim();
            String ids[] = taskids.split(",");
            for(String id : ids){
                Task task = taskService.getTaskByPrimaryKey(id);
                if (task != null) {
                    String jobName = task.getId();
                    String groupName = task.getGroupid();
                    String taskMsg = DispatchManager.deleteJob(jobName, groupName);
                    if (taskMsg != null) {
                        if (taskMsg.equals("job is not exist")) {
                            this.deleteTask(task);
                        } else {
                            retMap.put("status", 0);
                            retMap.put("msg", "\u5f02\u5e38:\u4efb\u52a1\u64cd\u4f5c\u53d1\u751f\u7cfb\u7edf\u5f02\u5e38\u6216\u8005\u6570\u636e\u5e93\u8fde\u63a5\u5f02\u5e38\uff0c\u5177\u4f53\u8bf7\u67e5\u770b\u65e5\u5fd7\uff01");
                            logger.error(taskMsg);
                            return retMap;
                        }
                    } else {
                        this.deleteTask(task);
                    }
                }
            }
            retMap.put("status", 1);
            retMap.put("msg", "\u6210\u529f:\u4efb\u52a1\u64cd\u4f5c\u6210\u529f\uff01");

        } catch (Exception e) {
            retMap.put("status", 0);
            retMap.put("msg", "\u5f02\u5e38:\u4efb\u52a1\u64cd\u4f5c\u53d1\u751f\u7cfb\u7edf\u5f02\u5e38\u6216\u8005\u6570\u636e\u5e93\u8fde\u63a5\u5f02\u5e38\uff0c\u5177\u4f53\u8bf7\u67e5\u770b\u65e5\u5fd7\uff01");
            logger.error(e.getMessage(), e);
        }
        return retMap;

    }

    /**
     * Removes the rows keyed by the task id in the task, schedule, recall-parameter, log and user
     * services, in that order. Nothing here groups the calls into one transaction, so an exception
     * partway leaves the later tables as they were and reaches delTask's catch.
     */
    private void deleteTask(Task task) {
        taskService.deleteByPrimaryKey(task.getId());
        taskTimeService.deleteByTaskId(task.getId());
        taskRecallParamService.deleteByTaskId(task.getId());
        taskLogService.deleteByTaskid(task.getId());
        taskUserService.deleteTaskUsersById(task.getId());
    }

    /**
     * Maps the task JSON onto a new Task. taskname, taskcode, gid, tenantid, sysid, userid and
     * taskway.id are required, and a missing one throws JSONException; taskdesc, financeid and
     * flag are optional. createtime is set to the current time on every call, updates included.
     */
    private Task parseTask(JSONObject taskJson) throws JSONException {
        Task task = new Task();
        task.setName(taskJson.getString("taskname"));
        task.setCode(taskJson.getString("taskcode"));
        task.setGroupid(taskJson.getString("gid"));
        task.setTenantid(taskJson.getString("tenantid"));
        task.setSysid(taskJson.getString("sysid"));
        task.setUserid(taskJson.getString("userid"));
        JSONObject taskWayJson = taskJson.getJSONObject("taskway");
        String taskWayId = taskWayJson.getString("id");
        task.setTaskwayid(taskWayId);
        task.setCreatetime(new Date());
        if (taskJson.has("taskdesc")) {
            task.setDescription(taskJson.getString("taskdesc"));
        }
        if (taskJson.has("financeid") && !StringUtils.isEmpty(taskJson.getString("financeid"))) {
            task.setId(taskJson.getString("financeid"));
        }

        if (taskJson.has("flag")) {
            // The flag is read as a string and parsed, so a non-numeric value throws
            // NumberFormatException, which saveTask reports as status 0.
            task.setFlag(Integer.valueOf(taskJson.getString("flag")));
        }

        return task;
    }

    /**
     * Builds the callback parameter list, which is empty when taskway or its taskParams array is
     * absent. Only id and paramvalue come from the request; code and name come from the stored
     * parameter definition.
     */
    private List<TaskParam> parseTaskWay(JSONObject taskJson) throws JSONException {
        List<TaskParam> taskParames = new ArrayList<>();
        if (taskJson.has("taskway")) {
            JSONObject taskWayJson = taskJson.getJSONObject("taskway");
            String taskWayId = taskWayJson.getString("id");
            if (taskWayJson.has("taskParams")) {
                JSONArray taskParamsJson = taskWayJson.getJSONArray("taskParams");
                for (int i = 0; i < taskParamsJson.length(); i++) {
                    TaskParam taskParam = new TaskParam();
                    JSONObject taskParamJson = taskParamsJson.getJSONObject(i);
                    String taskParamId = taskParamJson.getString("id");
                    // One lookup per parameter; any code or name sent in the request is not used.
                    TaskParam taskParamEntiy = taskParamService.selectByPrimaryKey(taskParamId);

                    taskParam.setId(taskParamJson.getString("id"));
                    taskParam.setTaskwayid(taskWayId);

                    taskParam.setCode(taskParamEntiy.getCode());
                    String paramName = taskParamEntiy.getName();
                    taskParam.setName(paramName);
                    String paramvalue = taskParamJson.getString("paramvalue");
                    taskParam.setParamvalue(paramvalue);


                    taskParames.add(taskParam);
                }
            }
        }
        return taskParames;
    }

    /**
     * Returns null only when timeway is absent. Inside it, starttime, endtime, modetime and dura
     * with their inner fields are required, while modevaule and period are optional and leave
     * their fields unset when missing.
     */
    private TaskTime parseTaskTime(JSONObject taskJson, String taskId) throws JSONException {
        if (taskJson.has("timeway")) {
            TaskTime taskTime = new TaskTime();
            taskTime.setTaskid(taskId);
            JSONObject timeWayJson = taskJson.getJSONObject("timeway");
            // Incoming times have minute precision, the form findTaskDetilById writes; appending
            // ":00" adds the seconds before fastjson's castToDate converts the text.
            taskTime.setStarttime(TypeUtils.castToDate(timeWayJson.getString("starttime") + ":00" ));//转为日期类型
            taskTime.setEndtime(TypeUtils.castToDate(timeWayJson.getString("endtime") + ":00"));
            JSONObject modeTimeJson = timeWayJson.getJSONObject("modetime");
            taskTime.setModetype(modeTimeJson.getInt("modetype"));
            taskTime.setModefrequency(modeTimeJson.getInt("modefrequency"));
            if (modeTimeJson.has("modevaule")) {
                JSONArray modeValue = modeTimeJson.getJSONArray("modevaule");
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < modeValue.length(); i++) {
                    // Each value is followed by a semicolon, so [1,3,5] is stored as 1;3;5; which
                    // findTaskDetilById splits back into an array.
                    sb.append(modeValue.get(i) + ";");
                }
                taskTime.setModevaule(sb.toString());
            }
            JSONObject duraJson = timeWayJson.getJSONObject("dura");
            taskTime.setDuramode(duraJson.getInt("duramode"));
            taskTime.setDuravalue(duraJson.getString("duravalue"));

            if (duraJson.has("period")) {
                JSONObject periodJson = duraJson.getJSONObject("period");
                taskTime.setPeriodmode(periodJson.getInt("periodmode"));
                taskTime.setPeriodstart(periodJson.getString("periodstart"));
                taskTime.setPeriodend(periodJson.getString("periodend"));
            }
            return taskTime;
        }
        return null;
    }

    /**
     * Replaces the notification users only when taskmsg is present: existing users are deleted
     * first, then each entry is saved as soon as it is parsed. A JSONException partway leaves the
     * earlier entries saved and the rest unsaved, is logged and returns false. Without taskmsg,
     * the stored users are kept.
     */
    private boolean saveTaskUser(JSONObject taskJson, String taskid) throws JSONException {
        List<TaskUser> taskUsers = new ArrayList<>();
        try {
            if (taskJson.has("taskmsg")) {
                JSONArray taskMsgJsons = taskJson.getJSONArray("taskmsg");
                //将原来配置的发送人删除
                taskUserService.deleteTaskUsersById(taskid);
                for (int i = 0; i < taskMsgJsons.length(); i++) {
                    TaskUser taskUser = new TaskUser();
                    taskUser.setTaskid(taskid);
                    JSONObject taskMsgJson = taskMsgJsons.getJSONObject(i);
                    taskUser.setUserCode(taskMsgJson.getString("userCode"));
                    taskUser.setUserName(taskMsgJson.getString("userName"));
                    taskUser.setMsg(taskMsgJson.getInt("msg"));
                    taskUser.setEmail(taskMsgJson.getInt("email"));
                    taskUser.setPhone(taskMsgJson.getInt("phone"));
                    taskUser.setUserid(taskMsgJson.getString("userid"));
                    taskUsers.add(taskUser);

                    taskUserService.saveTaskUser(taskUser);
                }
            }
        } catch (JSONException e) {
            logger.error(e.getMessage(), e);
            return false;
        }
        return true;
    }

    /**
     * Sets the content type and UTF-8 encoding before getWriter, because the servlet API applies
     * the character encoding to the writer only if it is set before the writer is obtained;
     * flushBuffer then commits the body.
     */
    private void writeJSON(HttpServletResponse response, String json) throws IOException {

        response.setContentType("application/json");
        response.setCharacterEncoding("UTF-8");
        response.getWriter().write(json);
        response.flushBuffer();
    }

    /**
     * Returns the parameter definitions of one call way; on failure the map holds only msg, with
     * no status entry.
     */
    @RequestMapping("/getTaskWayParamByTaskWayId")
    @ResponseBody
    public Map<String, Object> getTaskWayParamByTaskWayId(HttpServletRequest request){
        String taskWayId = request.getParameter("taskWayId");
        Map<String, Object> retMap = new HashMap<>();
        try {
            List<TaskParam> taskParam = taskParamService.getTaskParamByTaskWayId(taskWayId);
            retMap.put("status", 1);
            retMap.put("taskWayParam", taskParam);
        } catch (Exception e) {
            retMap.put("msg", "\u5f02\u5e38:\u67e5\u8be2\u8c03\u7528\u89c4\u5219\u7cfb\u7edf\u5f02\u5e38\u6216\u8005\u6570\u636e\u5e93\u8fde\u63a5\u5f02\u5e38\uff0c\u5177\u4f53\u8bf7\u67e5\u770b\u65e5\u5fd7\uff01");
            logger.error(e.getMessage(), e);
        }
        return retMap;
    }

}
