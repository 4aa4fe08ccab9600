/*
 * Serves the task-scheduling HTTP endpoints under /task and returns JSON maps that carry a status
 * of 1 or 0 and a message. Saving a task parses the posted data JSON into a Task, its call
 * parameters, its timing and its notified users. It then registers a daily-interval trigger with
 * DispatchManager that recalls the task way's URL over HTTP, and only afterwards writes the rows
 * through the service beans. Listing and detail endpoints read those rows back and work out each
 * task's next execution time from its timing through Util. Resume, stop and delete take a
 * comma-separated id list, change the scheduler job first and update the stored row after.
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
 * The task flag stored on Task and TaskVo follows the comments in setNextExecuteTime: 0 is stopped
 * and 2 is expired. Saving a new task and resuming a task both set it to 1.
 */
@Controller
@RequestMapping(value = "/task")
public class TaskController {

	private static Logger logger = LoggerFactory
			.getLogger(TaskController.class);

	@Autowired
	protected TaskService taskService;

	@Autowired
	protected TaskGroupService taskGroupService;

	@Autowired
	protected DispatchServerService dispatchServerService;

	@Autowired
	protected TaskLogService taskLogService;

	@Autowired
	protected TaskParamService taskParamService;

	@Autowired
	protected TaskTimeService taskTimeService;

	@Autowired
	protected TaskUserService taskUserService;
	
	/**
	 * Holds the per-task parameter values. saveTask writes them from the posted taskParams, and
	 * findTaskDetilById reads them back as paramvalue for each TaskParam id.
	 */
	@Autowired
	protected TaskRecallParamService taskRecallParamService;

	/**
	 * 查询可调用的API
	 * 
	 * @return
	 */
	@RequestMapping(value = "/getTaskWay")
	@ResponseBody
	public Map<String, Object> getTaskWay() {
		// Status 1 is only put after every task way has had its parameters attached. Any failure
		// during the loop replaces the result with status 0 and a message.
		Map<String, Object> retMap = new HashMap<String, Object>();
		List<TaskWay> taskways = new ArrayList<TaskWay>();
		try {
			List<TaskWay> taskway = taskService.getAllTaskWay();
			for (TaskWay way : taskway) {
				// Each TaskWay returned by the service is given its TaskParam list before it is
				// added, so the client sees every way together with the parameters it accepts.
				List<TaskParam> taskParam = taskParamService.getTaskParamByTaskWayId(way.getId());
				way.setTaskParams(taskParam);
				taskways.add(way);
			}
			retMap.put("status", 1);
			retMap.put("taskway", taskways);
		} catch (Exception e) {
			retMap.put("status", 0);
			retMap.put("msg", "异常:查询调用规则系统异常或者数据库连接异常，具体请查看日志！");
			logger.error(e.getMessage(), e);
		}
		return retMap;
	}

	/**
	 * 添加任务
	 * 
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "/saveTask", method = RequestMethod.POST)
	@ResponseBody
	public Map<String, Object> saveTask(HttpServletRequest request) {
		Map<String, Object> retMap = new HashMap<String, Object>();
		// The whole task arrives as one JSON string in the data form field. If data has no task
		// key, nothing is saved, yet the method still falls through to the success response.
		String param = request.getParameter("data");
		String taskid = null;
		try {
			JSONObject dataJson = new JSONObject(param);
			if (dataJson.has("task")) {
				JSONObject taskJson = dataJson.getJSONObject("task");

				Task task = parseTask(taskJson);
				task.setId(task.getId());
				taskid = task.getId();
				JSONObject taskWayJson=taskJson.getJSONObject("taskway");
				String taskWayId=taskWayJson.getString("id");
				// The task way is looked up by the id nested under taskway, and its URL becomes
				// the recall target. An unknown id fails here on getUrl, and the generic catch
				// turns that into status 0.
				String url = taskService.getTaskWayById(taskWayId).getUrl();

				String sysid = InvocationInfoProxyAdapter.getSysid();
				String tenantid = InvocationInfoProxyAdapter.getTenantid();
				// Builds the recall payload for the trigger: option carries the URL together with
				// the current tenant and system ids, and data carries the parameter values parsed
				// from the request.
				List<TaskParam> taskParams = parseTaskWay(taskJson);
				
				Map<String, String> recallData = new HashMap<String, String>();
				recallData.put("option", Util.getOptionValue(url, tenantid, sysid));
				recallData.put("data", Util.getDataValue(taskParams, null));

				// Returns null when the request has no timeway object. The request is then
				// rejected before anything is scheduled or stored.
				TaskTime taskTime = parseTaskTime(taskJson, task.getId());
				if (taskTime == null) {
					retMap.put("status", 0);
					retMap.put("msg", "异常:添加任务系统异常或者数据库连接异常，具体请查看日志！");
					return retMap;
				}
				// The trigger is built against the current time, so a window that has already
				// ended yields the expired marker and the save is refused with the task id echoed
				// back.
				String nextTime =getNextExecuteTime(task.getId(),task.getGroupid(),taskTime);
				if("已过期".equals(nextTime)){
					retMap.put("status", 0);
					retMap.put("msg", "失败:已过期");
					retMap.put("taskid", taskid);
					return retMap;
				}
					// The duplicate-code check only runs for new tasks, meaning those without an
					// id key, and is scoped to the current tenant. The response on the first
					// matching task carries that task's id.
					if(!taskJson.has("id")){
						String taskcode  = task.getCode();
						List<Task> tasks = taskService.getTaskByCode(taskcode, tenantid);
						if(null != tasks){
							for (Task t : tasks) {
								retMap.put("status", 0);
								retMap.put("msg", "任务编码已存在，请重新输入");
								retMap.put("taskid", t.getId());
								return retMap;
							}
						}	
					}
				
				// The scheduler trigger is registered before any database row is written. An
				// exception after this point still returns status 0 to the caller.
				DailyTimeIntervalTaskConfig taskConfig = Util.convertToTaskConfig(task.getId(), task.getGroupid(), taskTime);
				DispatchManager.addDailyTimeIntervalTrigger(taskConfig,RecallUtil.getRecall("HTTP"),recallData,true);
				
				// A task counts as new when the id key is missing or empty. New tasks start with
				// flag 1. Existing ones have their recall parameters replaced by deleting the old
				// rows and inserting the new ones.
				if (!(taskJson.has("id")) || StringUtils.isEmpty(taskJson.getString("id"))) {
					task.setFlag(1);
					taskService.addTask(task);
					taskRecallParamService.insertTaskRecallParam(taskParams, taskid);
				} else {
					taskService.updateByPrimaryKey(task);
					taskRecallParamService.deleteByTaskId(taskid);
					taskRecallParamService.insertTaskRecallParam(taskParams, taskid);
				}
				
				JSONObject timeWayJson = taskJson.getJSONObject("timeway");
				// The timing row follows the same rule keyed on timeway.id: with no id a new
				// TaskTime is inserted, otherwise the given id is set and that row is updated.
				if (!(timeWayJson.has("id")) || StringUtils.isEmpty(timeWayJson.getString("id"))) {
					// 新增
					taskTimeService.saveTaskTime(taskTime);
				} else {
					//修改
					taskTime.setId(timeWayJson.getString("id"));
					taskTimeService.updateByPrimaryKey(taskTime);
				}
				
				// saveTaskUser replaces the notified users only when the taskmsg key is present.
				saveTaskUser(taskJson, task.getId());
			}
		} catch (Exception e) {
			retMap.put("status", 0);
			retMap.put("msg", "异常:添加任务系统异常或者数据库连接异常，具体请查看日志！");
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
	 * 根据ID查询任务
	 * 
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "/findTaskByid")
	@ResponseBody
	public Map<String, Object> findTaskByid(HttpServletRequest request) {
		Map<String, Object> retMap = new HashMap<String, Object>();
		try {
			// Returns status 1 with whatever the service gives back for the id, which may be null.
			String id = request.getParameter("id");
			Task task = taskService.getTaskByPrimaryKey(id);
			retMap.put("status", 1);
			retMap.put("task", task);
		} catch (Exception e) {
			retMap.put("status", 0);
			retMap.put("msg", "异常:查询任务系统异常或者数据库连接异常，具体请查看日志！");
			logger.error(e.getMessage(), e);
		}
		return retMap;
	}

	/**
	 * 根据组ID和分页来查任务
	 * 
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "/findTaskByGroupId")
	@ResponseBody
	public Map<String, Object> findTaskByGroupId(HttpServletRequest request) {
		Map<String, Object> retMap = new HashMap<String, Object>();
		try {
			String gid = request.getParameter("gid");
			// pageCurrent and pageSize must be integers. A missing or non-numeric value, or a
			// pageSize of 0 in the division below, ends in the catch with status 0.
			int pageNow = Integer.parseInt(request.getParameter("pageCurrent"));
			int pageSize = Integer.parseInt(request.getParameter("pageSize"));
			int totalPage = 1;
			int totalRecode = taskService.getTaskCountByGroupId(gid);
			// Ceiling division: 23 tasks at a page size of 10 gives (23 + 9) / 10 = 3 pages.
			totalPage = (totalRecode + pageSize - 1) / pageSize;
			// The service receives pageNow minus one, so page 1 is passed as 0.
			List<Task> tasks = taskService.getTaskByGroupId(gid, ((pageNow - 1)), pageSize);
			List<TaskVo> taskRet = new ArrayList<TaskVo>();
			for (Task task : tasks) {
				// Each row is reloaded as a TaskVo so that the flag and counters are available for
				// setNextExecuteTime.
				TaskVo taskVo = taskService.getTaskById(task.getId());
				setNextExecuteTime(taskVo);
				taskRet.add(taskVo);
			}
			// The success response carries number, totalPage, totalCount and tasks, and has no
			// status key.
			retMap.put("number", pageNow);
			retMap.put("totalPage", totalPage);
			retMap.put("totalCount", totalRecode);
			retMap.put("tasks", taskRet);
		} catch (Exception e) {
			retMap.put("status", 0);
			retMap.put("msg", "异常:查询任务系统异常或者数据库连接异常，具体请查看日志！");
			logger.error(e.getMessage(), e);
		}
		return retMap;
	}

	/**
	 * 为列表页设置下次执行时间
	 * 
	 * @param taskVo
	 */
	private void setNextExecuteTime(TaskVo taskVo) {
		// Flags 0 and 2 get fixed labels without touching the scheduler. Any other flag, including
		// running or waiting tasks, has its next time computed from the stored TaskTime.
		if (taskVo.getTaskFlag() == 0) {
			// 已停用
			taskVo.setNextTime("已停用");
		} else if (taskVo.getTaskFlag() == 2) {
			// 已过期
			taskVo.setNextTime("已过期");
		} else {
			// 运行中或者等待中
			TaskTime taskTime = taskTimeService.selectByTaskId(taskVo.getId());
			taskVo.setNextTime(getNextExecuteTime(taskVo.getId(),taskVo.getGroupid(),taskTime));
			String nextTime = taskVo.getNextTime();
			// When the computed time is the expired marker, the flag is changed to 2 on this view
			// object only. The stored task is not updated here.
			if(("已过期").equals(nextTime)){
				taskVo.setTaskFlag(2);
			}
		}
	}

	/**
	 * 获取下次执行时间
	 * 
	 * @param taskId
	 * @param groupId
	 * @param taskTime
	 * @return
	 */
	protected String getNextExecuteTime(String taskId, String groupId, TaskTime taskTime) {
		String nextTime = "";
		DailyTimeIntervalTaskConfig taskConfig = null;
		try {
			Date now=new Date();
			// Converts the stored timing into a trigger config, builds an operable trigger from it
			// as of now, and asks Util to render the next fire time. Callers compare the result
			// with the expired marker.
			taskConfig = Util.convertToTaskConfig(taskId, groupId, taskTime);
			OperableTrigger trigger = Util.getTrigger(taskConfig, taskId, groupId, taskTime,now);
			nextTime = Util.getNextExecuteTime(trigger, taskId, groupId, taskTime);
		} catch (ParseException e) {
			// Only a ParseException is caught here, and it leaves the result as an empty string.
			// That string never equals the expired marker, so callers treat the task as not
			// expired.
			logger.error(e.getMessage(), e);
		}
		
		return nextTime;
	}

	/**
	 * 根据名称
	 * 
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "/findTaskByName", method = RequestMethod.POST)
	@ResponseBody
	public Map<String, Object> findTaskByName(HttpServletRequest request) {
		Map<String, Object> retMap = new HashMap<String, Object>();
		try {
			String taskName = request.getParameter("taskName");
			int pageNow = Integer.parseInt(request.getParameter("pageCurrent"));
			int pageSize = Integer.parseInt(request.getParameter("pageSize"));
			int totalPage = 1;
			// The name is wrapped in % on both sides for a LIKE match, so a name of abc counts and
			// fetches every task whose name contains abc.
			int totalRecode = taskService.selectConutTaskByLikeName("%" + taskName + "%"); 
			totalPage = (totalRecode + pageSize - 1) / pageSize;
			List<Task> tasks = taskService.getTaskByLikeName("%" + taskName + "%",(pageNow - 1),pageSize);
			List<TaskVo> taskRet = new ArrayList<TaskVo>();
			for (Task task : tasks) {
				TaskVo taskVo = taskService.getTaskById(task.getId());
				setNextExecuteTime(taskVo);
				taskRet.add(taskVo);
			}
			retMap.put("number", pageNow);
			// Unlike findTaskByGroupId, this response has no totalCount key, and on success it has
			// no status key.
			retMap.put("totalPage", totalPage);
			retMap.put("tasks", taskRet);
		} catch (Exception e) {
			retMap.put("status", 0);
			retMap.put("msg", "异常:查询任务系统异常或者数据库连接异常，具体请查看日志！");
			logger.error(e.getMessage(), e);
		}
		return retMap;
	}

	/**
	 * 任务查询
	 * 
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "/searchTask")
	@ResponseBody
	public Map<String, Object> searchTask(HttpServletRequest request) {
		Map<String, Object> retMap = new HashMap<String, Object>();
		try {
			int pageNow = Integer.parseInt(request.getParameter("pageCurrent"));
			int pageSize = Integer.parseInt(request.getParameter("pageSize"));
			int totalPage = 1;
			// Starting totalRecode at pageSize makes totalPage come out as 1 when no group id is
			// given. With a page size of 10: (10 + 9) / 10 = 1.
			int totalRecode = pageSize;
			totalPage = (totalRecode + pageSize - 1) / pageSize;
			String gid = request.getParameter("gid");
			List<Task> tasks = null;
			// Blank or whitespace-only gid and taskName are ignored. If both are given, the name
			// search runs second and replaces the group result, while totalPage keeps the group
			// count.
			if(gid!=null&&!"".equals(gid.trim())){
				tasks = taskService.getTaskByGroupId(gid, (pageNow - 1),pageSize);
				totalRecode = taskService.getTaskCountByGroupId(gid);
				totalPage = (totalRecode + pageSize - 1) / pageSize;
			}
			String taskName = request.getParameter("taskName");
			if(taskName!=null&&!"".equals(taskName.trim())){
				// This name search takes no paging arguments.
				tasks = taskService.getTaskByLikeName("%" + taskName + "%");
			}
			retMap.put("status", 1);
			// tasks stays null when neither filter is supplied.
			retMap.put("tasks", tasks);
			retMap.put("number", pageNow);
			retMap.put("totalPage", totalPage);
		} catch (Exception e) {
			retMap.put("status", 0);
			retMap.put("msg", "异常:查询任务系统异常或者数据库连接异常，具体请查看日志！");
			logger.error(e.getMessage(), e);
		}
		return retMap;
	}

	/**
	 * 根据taskid查询详细
	 * 
	 * @param request
	 * @param response
	 */
	@RequestMapping(value = "/findTaskDetilById")
	@ResponseBody
	public void findTaskDetilById(HttpServletRequest request,
			HttpServletResponse response) {
		Map<String, Object> retMap = new HashMap<String, Object>();
		try {
			String id = request.getParameter("id");
			// Writes the response body directly instead of returning a map. It assembles the task,
			// its parameters, its timing and its users as one JSON text.
			TaskVo taskVo = taskService.getTaskById(id);
			// Assumes the group and the task way still exist. A null lookup here raises an
			// exception that neither catch clause handles, so it propagates out of the method.
			String gName = taskGroupService.getByPrimaryKey(
					taskVo.getGroupid()).getName();
			String taskWayName = taskService.getTaskWayById(
					taskVo.getTaskwayid()).getName();
			taskVo.setgName(gName);
			taskVo.setTaskwayname(taskWayName);
			List<TaskParam> taskParams = taskParamService
					.getTaskParamByTaskWayId(taskVo.getTaskwayid());
			List<TaskRecallParam> taskRecallParams = taskRecallParamService.selectTaskRecallParamByTaskId(id);
			// Maps each TaskParam id to the value saved for this task, so every parameter of the
			// task way can be listed with its value or with none.
			Map<String, String> taskParamValueMap = new HashMap<String, String>();
			for (TaskRecallParam taskRecallParam : taskRecallParams) {
				taskParamValueMap.put(taskRecallParam.getTaskparamid(), taskRecallParam.getParamvalue());
			}
			TaskTime tasktime = taskTimeService.selectByTaskId(taskVo.getId());
			if (tasktime == null) {
				retMap.put("status", 0);
				retMap.put("msg", "异常:查询任务系统异常或者数据库连接异常，具体请查看日志！");
				JSONObject returnJson = new JSONObject(retMap);
				writeJSON(response, String.valueOf(returnJson));
				return;
			}
			// 循环modevaule值
			String modevaule = tasktime.getModevaule();
			StringBuffer modeval = new StringBuffer();
			if (!StringUtils.isEmpty(modevaule)) {
				// parseTaskTime stores mode values joined as a;b;c; with a trailing separator.
				// split drops the trailing empty string, so "1;3;" becomes "1","3" and is emitted
				// as the JSON array body "1","3".
				String[] strs = modevaule.split(";");
				int i = 0;
				for (String tmp : strs) {
					if (i != 0) {
						modeval.append(",\"" + tmp + "\"");
					} else {
						modeval.append("\"" + tmp + "\"");
					}
					i++;
				}
			}

			// Each parameter becomes a JSON object, and every object after the first is prefixed
			// with a comma. Code, name and value pass through escapeJava so that quotes and
			// backslashes stay valid inside JSON string literals.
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
			List<TaskUser> users = taskUserService.queryTaskUserByTaskId(taskVo
					.getId());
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
				// msg, email and phone are written without quotes because saveTaskUser stores them
				// as integers, so they come out as JSON numbers.
				taskmsg.append(",\"msg\":" + user.getMsg() + "");
				taskmsg.append(",\"email\":" + user.getEmail() + "");
				taskmsg.append(",\"phone\":" + user.getPhone() + "");
				taskmsg.append("}");
				index++;
			}
			String data = new StringBuilder()
					.append("{\"status\":1,\"task\":")
					.append("{\"id\":\"")
					.append(taskVo.getId())
					.append("\",\"taskcode\":\"")
					.append(StringEscapeUtils.escapeJava(taskVo.getTaskCode()))
					.append("\",\"taskname\":\"")
					.append(StringEscapeUtils.escapeJava(taskVo.getTaskName()))
					.append("\",\"gname\":\"")
					.append(StringEscapeUtils.escapeJava(gName))
					.append("\",\"taskwayname\":\"")
					.append(StringEscapeUtils.escapeJava(taskWayName))
					.append("\",\"taskdesc\":\"")
					.append(taskVo.getDescription() == null ? "" : StringEscapeUtils.escapeJava(taskVo
									.getDescription()))
					.append("\",\"flag\":")
					.append(taskVo.getTaskFlag())
					.append(",\"sus\":")
					.append(taskVo.getTaskSusCount())
					.append(",\"fail\":")
					.append(taskVo.getTaskFailCount())
					.append(",\"gid\":\"")
					.append(taskVo.getGroupid())
					.append("\",\"taskway\":{\"id\":\"")
					.append(taskVo.getTaskwayid())
					.append("\",\"taskParams\":[")
					.append(taskParamsStr.toString())
					.append("]},\"timeway\":{\"id\":\"")
					.append(tasktime.getId())
					.append("\",\"starttime\":\"")
					.append(new SimpleDateFormat(
							"yyyy-MM-dd HH:mm")
							.format(tasktime
									.getStarttime()))
					.append("\",\"endtime\":\"")
					.append(new SimpleDateFormat(
							"yyyy-MM-dd HH:mm")
							.format(tasktime
									.getEndtime()))
					.append("\",\"modetime\":{\"modetype\":")
					.append("\"")
					.append(tasktime
							.getModetype())
					.append("\",\"modefrequency\":\"")
					.append(tasktime
							.getModefrequency())
					.append("\",\"modevaule\":[")
					.append(modeval
							.toString())
					.append("]},\"dura\":{\"duramode\":")
					.append("\"")
					.append(tasktime
							.getDuramode())
					.append("\",\"duravalue\":\"")
					.append(tasktime
							.getDuravalue())
					.append("\",\"period\":{\"periodmode\":")
					.append("\"")
					.append(tasktime
							.getPeriodmode())
					.append("\",\"periodstart\":\"")
					.append(tasktime
							.getPeriodstart())
					.append("\",\"periodend\":\"")
					.append(tasktime
							.getPeriodend())
					.append("\"}}},\"taskmsg\":[")
					.append(taskmsg
							.toString())
					.append("]}}").toString();
			// The hand-built text is parsed into a JSONObject before it is written. Malformed
			// output therefore ends in the JSONException handler, which only logs, and nothing is
			// written to the response.
			JSONObject returnJson = new JSONObject(data);
			writeJSON(response, String.valueOf(returnJson));
		} catch (IOException e1) {
			logger.error(e1.getMessage(), e1);
		} catch (JSONException e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * 继续任务
	 * 
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "/resumeTask")
	@ResponseBody
	public Map<String, Object> resumeTask(HttpServletRequest request) {
		Map<String, Object> retMap = new HashMap<String, Object>();
		try {
			// The ids parameter is required: a missing parameter fails on trim and yields status
			// 0. Unknown ids are skipped.
			String taskids = request.getParameter("ids").trim();
			String[] ids = taskids.split(",");
			for (String id : ids) {
				Task task = taskService.getTaskByPrimaryKey(id);
				if(task==null){
					continue;
				}
				// Only tasks whose flag is null or not 1 are resumed. Tasks already at 1 are left
				// as they are.
				if (task.getFlag() == null || task.getFlag() != 1) {
					String jobName = task.getId();
					String groupName = task.getGroupid();
					TaskTime taskTime = taskTimeService.selectByTaskId(task.getId());
					// Expiry is checked before the job is resumed, so an expired task is never
					// restarted. The response names that task and stops the whole loop.
					String nextTime =getNextExecuteTime(task.getId(),task.getGroupid(),taskTime);
					if("已过期".equals(nextTime)){
						retMap.put("status", 0);
						retMap.put("msg", "失败:已过期");
						retMap.put("taskid", task.getId());
						return retMap;
					}
					// resumeJob returns null on success and a message otherwise. The job is not
					// exist message is shown verbatim, and any other message gets the generic
					// text.
					String resumeTaskMsg = DispatchManager.resumeJob(jobName,groupName);
					if (resumeTaskMsg != null) {
						if (resumeTaskMsg.equals("job is not exist")) {
							retMap.put("status", 0);
							retMap.put("msg", "异常:"+resumeTaskMsg);
							logger.error(resumeTaskMsg);
							return retMap;
						}
						retMap.put("status", 0);
						retMap.put("msg", "异常:任务操作发生系统异常或者数据库连接异常，具体请查看日志！");
						logger.error(resumeTaskMsg);
						return retMap;
					}
					// The flag is stored only after the scheduler has accepted the resume. Tasks
					// handled earlier in the list keep their changes when a later id fails.
					task.setFlag(1);
					taskService.updateByPrimaryKey(task);

				}
			}
			retMap.put("status", 1);
			retMap.put("msg", "成功:任务操作成功！");
		} catch (Exception e) {
			retMap.put("status", 0);
			retMap.put("msg", "异常:任务操作发生系统异常或者数据库连接异常，具体请查看日志！");
			logger.error(e.getMessage(), e);
		}
		return retMap;
	}

	/**
	 * 停用任务
	 * 
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "/stopTask")
	@ResponseBody
	public Map<String, Object> stopTask(HttpServletRequest request) {
		Map<String, Object> retMap = new HashMap<String, Object>();
		try {
			String taskids = request.getParameter("ids").trim();
			String[] ids = taskids.split(",");
			for (String id : ids) {
				Task task = taskService.getTaskByPrimaryKey(id);
				if(task==null){
					continue;
				}
				// Only tasks whose flag is not already 0 are paused. The flag is set to 0 only
				// when pauseJob returns null.
				if (task != null && (task.getFlag() == null || task.getFlag() != 0)) {
					String jobName = task.getId();
					String groupName = task.getGroupid();
					String taskMsg = DispatchManager.pauseJob(jobName,groupName);
					if (taskMsg != null) {
						if (taskMsg.equals("job is not exist")) {
							retMap.put("status", 0);
							retMap.put("msg", "异常:"+taskMsg);
							logger.error(taskMsg);
							return retMap;
						} else {
							retMap.put("status", 0);
							retMap.put("msg", "异常:任务操作发生系统异常或者数据库连接异常，具体请查看日志！");
							logger.error(taskMsg);
							return retMap;
						}
					}
					task.setFlag(0);
					taskService.updateByPrimaryKey(task);
				}
			}
			retMap.put("status", 1);
			retMap.put("msg", "成功:任务操作成功！");
		} catch (Exception e) {
			retMap.put("status", 0);
			retMap.put("msg", "异常:任务操作发生系统异常或者数据库连接异常，具体请查看日志！");
			logger.error(e.getMessage(), e);
		}
		return retMap;
	}

	/**
	 * 删除任务
	 * 
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "/delTask")
	@ResponseBody
	public Map<String, Object> delTask(HttpServletRequest request) {
		Map<String, Object> retMap = new HashMap<String, Object>();
		try {
			String taskids = request.getParameter("ids").trim();
			String[] ids = taskids.split(",");
			for (String id : ids) {
				Task task = taskService.getTaskByPrimaryKey(id);
				if(task==null){
					continue;
				}
				if (task != null) {
					String jobName = task.getId();
					String groupName = task.getGroupid();
					// A task that is not yet stopped is paused first. Its flag is set to 0 only
					// when the pause succeeds, and a failed pause does not prevent the deletion
					// below.
					if (task.getFlag() == null || task.getFlag() != 0) {
						String taskMsg1 = DispatchManager.pauseJob(jobName,groupName);
						if (taskMsg1 != null) {
							if (taskMsg1.equals("job is not exist")) {
							}
						} else {
							task.setFlag(0);
							taskService.updateByPrimaryKey(task);
						}

					}
					String taskMsg = DispatchManager.deleteJob(jobName, groupName);
					// A job the scheduler no longer knows still counts as deleted, so its rows are
					// removed. Any other message stops the loop with status 0.
					if (taskMsg != null && !taskMsg.equals("job is not exist")) {
						retMap.put("status", 0);
						retMap.put("msg", "异常:任务操作发生系统异常或者数据库连接异常，具体请查看日志！");
						logger.error(taskMsg);
						return retMap;
					} else {
						deleteTask(task);
					}

				}
			}
			retMap.put("status", 1);
			retMap.put("msg", "成功:任务操作成功！");
		} catch (Exception e) {
			retMap.put("status", 0);
			retMap.put("msg", "异常:任务操作发生系统异常或者数据库连接异常，具体请查看日志！");
			logger.error(e.getMessage(), e);
		}
		return retMap;
	}

	/**
	 * Removes the task row together with its timing, recall parameter values, logs and notified
	 * users, all keyed by the task id.
	 */
	private void deleteTask(Task task) {
		taskService.deleteByPrimaryKey(task.getId());
		taskTimeService.deleteByTaskId(task.getId());
		taskRecallParamService.deleteByTaskId(task.getId());
		taskLogService.deleteByTaskid(task.getId());
		taskUserService.deleteTaskUsersById(task.getId());
	}

	/**
	 * Builds a Task from the posted JSON. createtime is always set to the current time, even when
	 * an existing task is being updated. System, tenant and user ids come from the current
	 * invocation context, not from the request.
	 */
	protected Task parseTask(JSONObject taskJson) throws JSONException {
		Task task = new Task();
		task.setName(taskJson.getString("taskname"));
		task.setCode(taskJson.getString("taskcode"));
		task.setGroupid(taskJson.getString("gid"));
		JSONObject taskWayJson = taskJson.getJSONObject("taskway");
		String taskWayId = taskWayJson.getString("id");
		task.setTaskwayid(taskWayId);
		task.setCreatetime(new Date());
		if(taskJson.has("taskdesc")){
			task.setDescription(taskJson.getString("taskdesc"));
		}
		String sysid = InvocationInfoProxyAdapter.getSysid();
		task.setSysid(sysid);
		String tenantid = InvocationInfoProxyAdapter.getTenantid();
		task.setTenantid(tenantid);
		String userid = InvocationInfoProxyAdapter.getUserid();
		task.setUserid(userid);
		// An empty id is treated the same as a missing one, so the task is handled as new.
		if (taskJson.has("id") && !StringUtils.isEmpty(taskJson.getString("id"))) {
			task.setId(taskJson.getString("id"));
		}
		if (taskJson.has("flag")) {
			// flag arrives as a string. A non-numeric value makes Integer.valueOf throw
			// NumberFormatException, which saveTask's generic catch reports as status 0.
			task.setFlag(Integer.valueOf(taskJson.getString("flag")));
		}
		return task;
	}

	/**
	 * Returns an empty list when there is no taskway or no taskParams array.
	 */
	protected List<TaskParam> parseTaskWay(JSONObject taskJson) throws JSONException {
		List<TaskParam> taskParames = new ArrayList<TaskParam>();
		if (taskJson.has("taskway")) {
			JSONObject taskWayJson = taskJson.getJSONObject("taskway");
			String taskWayId = taskWayJson.getString("id");
			if(taskWayJson.has("taskParams")){
				JSONArray taskParamsJson=taskWayJson.getJSONArray("taskParams");
				for (int i = 0; i <taskParamsJson.length(); i++) {
					TaskParam taskParam = new TaskParam();
					JSONObject taskParamJson=taskParamsJson.getJSONObject(i);
					String  taskParamId =taskParamJson.getString("id");
					// Code and name are copied from the stored parameter, and only id and
					// paramvalue come from the request. An id with no stored row fails on getCode.
					TaskParam taskParamEntiy =taskParamService.selectByPrimaryKey(taskParamId);
					taskParam.setId(taskParamJson.getString("id"));
					taskParam.setTaskwayid(taskWayId);
					taskParam.setCode(taskParamEntiy.getCode());
					String paramName=taskParamEntiy.getName();
					taskParam.setName(paramName);
					String  paramvalue=taskParamJson.getString("paramvalue");
					taskParam.setParamvalue(paramvalue);
					taskParames.add(taskParam);
				}
			}
		}
		return taskParames;
	}
	/**
	 * 解析时间信息
	 * 
	 * @param taskJson
	 * @throws JSONException
	 */
	protected TaskTime parseTaskTime(JSONObject taskJson, String taskId) throws JSONException {
		// Returns null when timeway is absent, which saveTask treats as an error.
		if (taskJson.has("timeway")) {
			TaskTime taskTime = new TaskTime();
			taskTime.setTaskid(taskId);

			JSONObject timeWayJson = taskJson.getJSONObject("timeway");

			// Appending :00 adds the seconds to the yyyy-MM-dd HH:mm input before fastjson's
			// castToDate parses it. For example, 2020-01-01 08:30 becomes 2020-01-01 08:30:00.
			taskTime.setStarttime(TypeUtils.castToDate(timeWayJson.getString("starttime")+":00"));
			taskTime.setEndtime(TypeUtils.castToDate(timeWayJson.getString("endtime") + ":00"));
			JSONObject modeTimeJson = timeWayJson.getJSONObject("modetime");
			taskTime.setModetype(modeTimeJson.getInt("modetype"));
			taskTime.setModefrequency(modeTimeJson.getInt("modefrequency"));

			if (modeTimeJson.has("modevaule")) {
				JSONArray modeValue = modeTimeJson.getJSONArray("modevaule");
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < modeValue.length(); i++) {
					// Every value is followed by a semicolon: an array of 1 and 3 becomes "1;3;".
					// An empty array gives an empty string, and a missing key leaves modevaule
					// unset.
					sb.append(modeValue.get(i) + ";");
				}
				taskTime.setModevaule(sb.toString());
			}

			JSONObject duraJson = timeWayJson.getJSONObject("dura");
			taskTime.setDuramode(duraJson.getInt("duramode"));
			taskTime.setDuravalue(duraJson.getString("duravalue"));

			// The period block is optional. Without it, periodmode, periodstart and periodend stay
			// unset.
			if (duraJson.has("period")) {
				JSONObject periodJson = duraJson.getJSONObject("period");
				taskTime.setPeriodmode(periodJson.getInt("periodmode"));
				taskTime.setPeriodstart(periodJson.getString("periodstart"));
				taskTime.setPeriodend(periodJson.getString("periodend"));
			}
			return taskTime;
		} else {
			return null;
		}
	}

	protected boolean saveTaskUser(JSONObject taskJson, String taskid) throws JSONException {
		List<TaskUser> taskUsers = new ArrayList<TaskUser>();
		try{
			// Existing users are deleted only when taskmsg is present. An empty array therefore
			// clears all users, and a missing key keeps them.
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
					// Each user is saved as soon as it is parsed. If a later entry is malformed,
					// the earlier ones remain stored and the method returns false.
					taskUserService.saveTaskUser(taskUser);
				}
			}
		}catch (JSONException e) {
			logger.error(e.getMessage(), e);
			return false;
		}
	
		return true;
	}

	private void writeJSON(HttpServletResponse response, String json) throws IOException {
		// Content type and encoding are set before getWriter is called, because the servlet writer
		// takes its charset when it is obtained. flushBuffer then commits the response.
		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");
		response.getWriter().write(json);
		response.flushBuffer();
	}
	
	
	/**
	 * 根据Id查询任务一级参数
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "/getTaskWayParamByTaskWayId")
	@ResponseBody
	public Map<String, Object> getTaskWayParamByTaskWayId(HttpServletRequest request) {
		String taskWayId=request.getParameter("taskWayId");
		Map<String, Object> retMap = new HashMap<String, Object>();
		try {
			// On failure the map holds only msg, with no status key.
			List<TaskParam> taskParam = taskParamService.getTaskParamByTaskWayId(taskWayId);
			retMap.put("status", 1);
			retMap.put("taskWayParam", taskParam);
		} catch (Exception e) {
			retMap.put("msg", "异常:查询调用规则系统异常或者数据库连接异常，具体请查看日志！");
			logger.error(e.getMessage(), e);
		}
		return retMap;
	}
}
