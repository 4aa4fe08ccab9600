/*
 * Exposes task-log records over HTTP under /tasklog: each handler reads request parameters, calls
 * TaskLogService and returns the result as the response body. Three handlers page through logs
 * (all logs, the logs of one task, the logs of the system default group) in the same way. A count
 * call gives the total, a ceiling division turns it into a page count, and a second call fetches
 * the requested page. Every handler catches exceptions, logs them and returns a default value or
 * an error map instead of failing the request.
 */
package com.galnovex.iuap.dispatch.server.controller;

import com.galnovex.iuap.dispatch.server.service.TaskLogService;
import com.galnovex.iuap.entity.TaskLog;
import com.galnovex.iuap.entity.TaskLogVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/tasklog")
public class TaskLogController {
	private static Logger logger = LoggerFactory.getLogger(TaskLogController.class);
	@Autowired
	TaskLogService taskLogService;

	@RequestMapping(value = "/deleteByPrimaryKey")
	@ResponseBody
	public int deleteByPrimaryKey(HttpServletRequest request) {
		String id = request.getParameter("id");
		int ret = 0;
		try {
			// If the service throws, ret keeps its initial 0, and that 0 is what the response
			// carries.
			ret = taskLogService.deleteByPrimaryKey(id);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return ret;
	}

	@RequestMapping(value = "/selectByPrimaryKey")
	@ResponseBody
	public TaskLog selectByPrimaryKey(HttpServletRequest request) {
		TaskLog taskLog = null;
		String id = request.getParameter("id");
		try {
			// taskLog stays null if the lookup throws, and null is then returned as the body.
			taskLog = taskLogService.selectByPrimaryKey(id);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return taskLog;
	}

	@RequestMapping(value = "/getTaskLogVOByTaskId")
	@ResponseBody
	public Map<String, Object> getTaskLogVOByTaskId(HttpServletRequest request) {
		Map<String, Object> retMap = new HashMap<String, Object>();
		try {
			String taskid = request.getParameter("taskid");
			// A missing or non-numeric pageCurrent or pageSize makes parseInt throw
			// NumberFormatException, which the catch turns into the status 0 error map. A pageSize
			// of 0 ends the same way through the ArithmeticException thrown by the division below.
			int pageNow = Integer.parseInt(request.getParameter("pageCurrent"));
			int pageSize = Integer.parseInt(request.getParameter("pageSize"));
			int totalPage = 1;
			int totalRecord = taskLogService.getTaskLogCountByTaskId(taskid);
			// Ceiling division: 25 records at pageSize 10 give (25 + 9) / 10 = 3 pages, 20 records
			// give 2, and 0 records give 0 pages.
			totalPage = (totalRecord + pageSize - 1) / pageSize;

			// The request's 1-based pageCurrent is passed to the service as pageNow - 1, so page 1
			// becomes 0.
			List<TaskLogVO> taskLogVOs = taskLogService.getTaskLogVOByTaskId(taskid, pageNow - 1, pageSize);
			// A successful response carries no status key; only the catch branch adds status 0
			// with a message.
			retMap.put("number", pageNow);
			retMap.put("totalPage", totalPage);
			retMap.put("tasklogVOs", taskLogVOs);
			retMap.put("totalNumber", totalRecord);
		} catch (Exception e) {
			retMap.put("status", 0);
			retMap.put("msg", "异常:查询任务系统异常或者数据库连接异常，具体请查看日志！");
			logger.error(e.getMessage(), e);
		}
		return retMap;
	}

	@RequestMapping(value = "/getTaskLogVO")
	@ResponseBody
	public Map<String, Object> getTaskLogVO(HttpServletRequest request) {
		Map<String, Object> retMap = new HashMap<String, Object>();
		try {
			int pageNow = Integer.parseInt(request.getParameter("pageCurrent"));
			int pageSize = Integer.parseInt(request.getParameter("pageSize"));
			int totalPage = 1;
			int totalRecord = taskLogService.getTaskLogCount();
			// Uses the same paging scheme as getTaskLogVOByTaskId, but counts and fetches over all
			// task logs with no task filter.
			totalPage = (totalRecord + pageSize - 1) / pageSize;
			List<TaskLogVO> taskLogVOs = taskLogService.getTaskLogVO(pageNow - 1, pageSize);
			retMap.put("number", pageNow);
			retMap.put("totalPage", totalPage);
			retMap.put("tasklogVOs", taskLogVOs);
			retMap.put("totalNumber", totalRecord);
		} catch (Exception e) {
			retMap.put("status", 0);
			retMap.put("msg", "异常:查询任务系统异常或者数据库连接异常，具体请查看日志！");
			logger.error(e.getMessage(), e);
		}
		return retMap;
	}

	@RequestMapping(value = "/getTaskLogVOByTaskLogID")
	@ResponseBody
	public Map<String, Object> getTaskLogVOByTaskLogID(HttpServletRequest request) {
		Map<String, Object> retMap = new HashMap<String, Object>();
		try {
			String tasklogid = request.getParameter("tasklogid");
			// Not paged: every log the service returns for the tasklogid goes under tasklogVOs,
			// and a missing parameter is passed on as null.
			List<TaskLogVO> taskLogVOs = taskLogService.getTaskLogVOByTaskLogID(tasklogid);
			retMap.put("tasklogVOs", taskLogVOs);
		} catch (Exception e) {
			retMap.put("status", 0);
			retMap.put("msg", "异常:查询任务系统异常或者数据库连接异常，具体请查看日志！");
			logger.error(e.getMessage(), e);
		}
		return retMap;
	}

	/**
	 * 获取系统默认分组的任务日志列表（分页）
	 *
	 * @return java.util.Map<java.lang.String , java.lang.Object>
	 */
	@RequestMapping(value = "/getTaskLogVOBySystemDefaultGroup")
	@ResponseBody
	public Map<String, Object> getTaskLogVOBySystemDefaultGroup(HttpServletRequest request) {
		Map<String, Object> retMap = new HashMap<String, Object>();
		try {
			int pageNow = Integer.parseInt(request.getParameter("pageCurrent"));
			int pageSize = Integer.parseInt(request.getParameter("pageSize"));
			int totalPage = 1;
			// Uses the same paging scheme as the other listing handlers, but counts and fetches
			// through the service's system-default-group queries.
			int totalRecord = taskLogService.getTaskLogCountBySystemDefaultGroup();
			totalPage = (totalRecord + pageSize - 1) / pageSize;
			List<TaskLogVO> taskLogVOs = taskLogService.getTaskLogVOBySystemDefaultGroup(pageNow - 1, pageSize);
			retMap.put("number", pageNow);
			retMap.put("totalPage", totalPage);
			retMap.put("tasklogVOs", taskLogVOs);
			retMap.put("totalNumber", totalRecord);
		} catch (Exception e) {
			retMap.put("status", 0);
			retMap.put("msg", "异常:查询任务系统异常或者数据库连接异常，具体请查看日志！");
			logger.error(e.getMessage(), e);
		}
		return retMap;
	}
}
