/*
 * Saves dispatch tasks posted as JSON and lists the parameters defined for a task way. saveTask
 * parses the request body into a Task, its recall parameters and a TaskTime schedule, then asks
 * the scheduling utilities for the next run so it can reject schedules that have already expired.
 * For a task without an id, it also rejects a task code that is already taken within the tenant.
 * It then registers a daily-interval trigger with an HTTP recall through DispatchManager and
 * persists the task, recall parameters, schedule and message recipients in that order. Callers get
 * a map whose status is 1 on success and 0 on failure, with a message and usually the task id.
 */
package com.galnovex.iuap.dispatch.server.controller.rest;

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
import com.galnovex.iuap.entity.TaskTime;
import com.galnovex.iuap.entity.TaskUser;
import com.galnovex.iuap.generic.adapter.InvocationInfoProxyAdapter;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.quartz.spi.OperableTrigger;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/taskrest")
public class TaskRestController {
	private static Logger logger = LoggerFactory.getLogger(TaskRestController.class);

	/**
	 * Spring injects each of these services; several of them are used only by saveTask and its
	 * helpers.
	 */
	@Autowired
	TaskService taskService;

	@Autowired
	TaskGroupService taskGroupService;

	@Autowired
	DispatchServerService dispatchServerService;

	@Autowired
	TaskLogService taskLogService;

	@Autowired
	TaskParamService taskParamService;

	@Autowired
	TaskTimeService taskTimeService;

	@Autowired
	TaskUserService taskUserService;

	@Autowired
	TaskRecallParamService taskRecallParamService;

	@SuppressWarnings({ "unchecked", "deprecation" })
	@RequestMapping(value="/saveTask",method=RequestMethod.POST)
	@ResponseBody
	public Map<String, Object> saveTask(@RequestBody String data) {
		Map<String, Object> retMap = new HashMap<String, Object>();
		String taskid = null;
		// Any exception thrown inside this block, such as a required JSON key missing from the
		// body or a non-numeric flag, ends in the generic status-0 reply below.
		try {
				JSONObject dataJson = new JSONObject(data);
				if (!dataJson.has("task")) {

					retMap.put("status", 0);
					retMap.put("msg", "Json格式不正确");
					return retMap;
				}
				JSONObject taskJson = dataJson.getJSONObject("task");
				Task task = parseTask(taskJson);
				task.setId(task.getId());
				taskid = task.getId();

				JSONObject taskWayJson = taskJson.getJSONObject("taskway");
				String taskWayId = taskWayJson.getString("id");
				// The task way's URL becomes the target of the HTTP recall placed into the recall
				// data further down.
				String url = taskService.getTaskWayById(taskWayId).getUrl();

				String sysid = null;
				String tenantid = null;
				// The request's sysid and tenantid are used only when both are present; otherwise
				// both come from the invocation context, and the task keeps whatever parseTask
				// copied from the JSON.
				if (taskJson.optString("sysid", null) != null && taskJson.optString("tenantid", null) != null) {
					sysid = taskJson.getString("sysid");
					tenantid = taskJson.getString("tenantid");
					task.setTenantid(tenantid);
					task.setSysid(sysid);

				} else {
					sysid = InvocationInfoProxyAdapter.getSysid();
					tenantid = InvocationInfoProxyAdapter.getTenantid();
				}

				List<TaskParam> taskParams = parseTaskWay(taskJson);
				Map<String, String> recallData = new HashMap<String, String>();
				// The recall payload carries an option string built from the URL, tenant and
				// system, and a data string built from the parsed parameters.
				recallData.put("option", Util.getOptionValue(url, tenantid, sysid));
				recallData.put("data", Util.getDataValue(taskParams, null));
				
				TaskTime taskTime  = parseTaskTime(taskJson,task.getId());

				// A body with no "timeway" object yields null here and is reported with the same
				// message as a system or database error.
				if(taskTime==null){
					retMap.put("status", 0);
					retMap.put("msg","异常:添加任务系统异常或者数据库连接异常，具体请查看日志！");
					return retMap;
				}

				// An empty string comes back when the trigger could not be built because of a
				// parse error, and it does not match the expired marker, so such a task is still
				// saved.
				String nextTime = getNextExecuteTime(task.getId(), task.getGroupid(), taskTime);
				if("已过期".equals(nextTime)){
					retMap.put("status", 0);
					retMap.put("msg", "失败:已过期");					
					retMap.put("taskid", taskid);				
					return retMap;
				}
				if(!taskJson.has("id")){
					String taskcode = task.getCode();
					List<Task> tasks = taskService.getTaskByCode(taskcode,tenantid);
					// The loop returns on the first match, so one existing task with this code in
					// the tenant is enough to reject the save, and its id is returned.
					if(null != tasks){
						for (Task t : tasks) {
							retMap.put("status", 0);
							retMap.put("msg", "任务编码已存在，请重新输入");
							retMap.put("taskid", t.getId());
							return retMap;
						}
					}					
				}
				
				
				DailyTimeIntervalTaskConfig taskConfig = Util.convertToTaskConfig(task.getId(),task.getGroupid(),taskTime);
				// The trigger is registered before any database write, so a failure in the writes
				// below leaves the trigger in place while the call reports an error.
				DispatchManager.addDailyTimeIntervalTrigger(taskConfig, RecallUtil.getRecall("HTTP"), recallData, true);			
				
				// The same test that parseTask uses to copy the id decides between an update and
				// an insert; on update, the old recall parameters are deleted and then
				// re-inserted.
				if(taskJson.has("id") && !StringUtils.isEmpty(taskJson.getString("id"))){
					taskService.updateByPrimaryKey(task);
					taskRecallParamService.deleteByTaskId(taskid); 
					taskRecallParamService.insertTaskRecallParam(taskParams, taskid);				
				}else{
					task.setFlag(1);
					taskService.addTask(task);
					taskRecallParamService.insertTaskRecallParam(taskParams, taskid);
				}
				// "timeway" is known to exist here because parseTaskTime returned non-null; its
				// own id likewise picks between updating and inserting the schedule row.
				JSONObject timeWayJson = taskJson.getJSONObject("timeway");
				if(timeWayJson.has("id") && !StringUtils.isEmpty(timeWayJson.getString("id"))){
					taskTime.setId(timeWayJson.getString("id"));
					taskTimeService.updateByPrimaryKey(taskTime);
				}else {
					taskTimeService.saveTaskTime(taskTime);		
				}

				// When this step fails, everything written above stays saved, and the reply
				// carries status 0 together with the task id.
				if (!saveTaskUser(taskJson, task.getId())) {
					retMap.put("status", 0);
					retMap.put("msg", "失败:任务已保存，但消息接收人数据不完整");
					retMap.put("taskid", taskid);
					return retMap;
				}
		} catch (Exception e) {
			retMap.put("status", 0);
			retMap.put("msg","异常:添加任务系统异常或者数据库连接异常，具体请查看日志！");
			logger.error(e.getMessage(), e);
			return retMap;
		}

		retMap.put("status", 1);
		retMap.put("msg", "成功:添加任务成功！");
		retMap.put("taskid", taskid);
		logger.debug("添加任务成功！");
		return retMap;
	}

	/**
	 * getString throws when taskname, taskcode, gid or the task way id is missing, so these keys
	 * are required. The optional sysid, tenantid and userid become null when absent.
	 */
	private Task parseTask(JSONObject taskJson) throws JSONException {
		Task task = new Task();
		task.setName(taskJson.getString("taskname"));
		task.setCode(taskJson.getString("taskcode"));
		task.setGroupid(taskJson.getString("gid"));
		JSONObject taskWayJson = taskJson.getJSONObject("taskway");
		String taskWayId = taskWayJson.getString("id");
		task.setTaskwayid(taskWayId);
		
		task.setCreatetime(new Date());
		if (taskJson.has("taskdesc")) {
			task.setDescription(taskJson.getString("taskdesc"));
		}
		task.setSysid(taskJson.optString("sysid", null));
		task.setTenantid(taskJson.optString("tenantid", null));
		task.setUserid(taskJson.optString("userid", null));
		if(taskJson.has("id") && !StringUtils.isEmpty(taskJson.getString("id"))){
			task.setId(taskJson.getString("id"));
		}
		if (taskJson.has("flag")) {
			// The flag is read as a string and parsed, so a non-numeric value throws
			// NumberFormatException, which is caught by saveTask's generic handler.
			task.setFlag(Integer.valueOf(taskJson.getString("flag")));
		}
		return task;
	}


	/**
	 * Returns an empty list when there is no "taskway" or no "taskParams" array, which leaves the
	 * recall data without parameters.
	 */
	private List<TaskParam> parseTaskWay(JSONObject taskJson) throws JSONException {
		List<TaskParam> taskParames = new ArrayList<TaskParam>();
		if (taskJson.has("taskway")) {
			JSONObject taskWayJson = taskJson.getJSONObject("taskway");
			String taskWayId = taskWayJson.getString("id");
			if (taskWayJson.has("taskParams")) {
				JSONArray taskParamsJson = taskWayJson.getJSONArray("taskParams");
				for (int i = 0; i < taskParamsJson.length(); i++) {
					TaskParam taskParam = new TaskParam();
					JSONObject taskParamJson = taskParamsJson.getJSONObject(i);
					String taskParamId = taskParamJson.getString("id");
					// Only the id and paramvalue are taken from the request; code and name are
					// copied from the stored parameter found by that id.
					TaskParam taskParamEntiy =taskParamService.selectByPrimaryKey(taskParamId);
					//名称和code要从查出来的得到
					taskParam.setId(taskParamJson.getString("id")); //主键
					taskParam.setTaskwayid(taskWayId);              //任务规则id
					taskParam.setCode(taskParamEntiy.getCode());    //参数编码
					String paramName = taskParamEntiy.getName();
					taskParam.setName(paramName);                   //参数名称
					String paramvalue = taskParamJson.getString("paramvalue");
					taskParam.setParamvalue(paramvalue);            //参数值
					taskParames.add(taskParam);
				}
			}
		}
		return taskParames;
	}
	
	private TaskTime parseTaskTime(JSONObject taskJson,String taskId) throws JSONException {
		if (taskJson.has("timeway")) {
			TaskTime taskTime = new TaskTime();
			taskTime.setTaskid(taskId);
			JSONObject timeWayJson = taskJson.getJSONObject("timeway");
			// Seconds are appended to each minute-precision start and end timestamp before
			// fastjson converts it into a Date.
			taskTime.setStarttime(TypeUtils.castToDate(timeWayJson.getString("starttime")+":00"));
			taskTime.setEndtime(TypeUtils.castToDate(timeWayJson.getString("endtime")+":00"));
			JSONObject modeTimeJson =  timeWayJson.getJSONObject("modetime");
			taskTime.setModetype(modeTimeJson.getInt("modetype"));
			taskTime.setModefrequency(modeTimeJson.getInt("modefrequency"));
			// Each array element is followed by a semicolon, so [1, 3, 5] is stored as "1;3;5;".
			// If the key is absent, the field is left unset.
			if(modeTimeJson.has("modevaule")){
				JSONArray modeValue = modeTimeJson.getJSONArray("modevaule");
				StringBuffer sb = new StringBuffer();
				for(int i=0;i<modeValue.length();i++){
					sb.append(modeValue.get(i)+";");
				}
				taskTime.setModevaule(sb.toString());
			}
			
			JSONObject duraJson = timeWayJson.getJSONObject("dura");
			taskTime.setDuramode(duraJson.getInt("duramode"));
			taskTime.setDuravalue(duraJson.getString("duravalue"));
			// The period sub-object is optional; without it, the period mode, start and end are
			// not set.
			if(duraJson.has("period")){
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
	 * Existing recipients are deleted only when "taskmsg" is present, so a body without it leaves
	 * the current recipients unchanged. Each recipient is saved as soon as it is parsed, so a
	 * malformed entry returns false after the deletion and after any earlier entries were already
	 * stored.
	 */
	private boolean saveTaskUser(JSONObject taskJson, String taskid) throws JSONException {
		List<TaskUser> taskUsers = new ArrayList<TaskUser>();
		try {
			if (taskJson.has("taskmsg")) {
				JSONArray taskMsgJsons = taskJson.getJSONArray("taskmsg");												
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
	 * Writes the string with a text/html content type in UTF-8 and flushes the response so it is
	 * committed at once.
	 */
	private void writeJSON(HttpServletResponse response, String json) throws IOException {
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		response.getWriter().write(json);
		response.flushBuffer();
	}

	@RequestMapping("/getTaskWayParamByTaskWayId")
	@ResponseBody
	public Map<String, Object> getTaskWayParamByTaskWayId(HttpServletRequest request) {
		String taskWayId = request.getParameter("taskWayId");
		Map<String, Object> retMap = new HashMap<String, Object>();
		try {
			List<TaskParam> taskParam = taskParamService.getTaskParamByTaskWayId(taskWayId);
			retMap.put("status", 1);
			retMap.put("taskWayParam", taskParam);
		} catch (Exception e) {
			retMap.put("msg","异常:查询调用规则系统异常或者数据库连接异常，具体请查看日志！");
			logger.error(e.getMessage(), e);			
			
		}

		return retMap;
	}
	
	/**
	 * Builds the same task config and trigger that saveTask registers, anchored at the current
	 * time, and lets Util format the next fire time or return the expired marker. A ParseException
	 * is logged, and the empty string is returned.
	 */
	private String getNextExecuteTime(String taskId, String groupId, TaskTime taskTime) {
		String nextTime = "";
		DailyTimeIntervalTaskConfig taskConfig = null;
		try {
			Date now = new Date();
			taskConfig = Util.convertToTaskConfig(taskId,groupId,taskTime);
			OperableTrigger trigger = Util.getTrigger(taskConfig, taskId, groupId, taskTime, now);
			nextTime = Util.getNextExecuteTime(trigger, taskId, groupId, taskTime);
		} catch (ParseException e) {
			logger.error(e.getMessage(),e);
		}
		return nextTime;
	}

	
}
