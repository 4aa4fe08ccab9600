/*
 * Lists task-way classes, and the task ways in one class, under /taskwayclass, delegating to
 * TaskWayClassService and TaskService. Both handlers answer with a map holding status 1 and the
 * data. On an exception they log it and answer with status 0 and an error message instead.
 */
package com.galnovex.iuap.dispatch.server.controller;

import com.galnovex.iuap.dispatch.server.service.TaskService;
import com.galnovex.iuap.dispatch.server.service.TaskWayClassService;
import com.galnovex.iuap.entity.TaskWay;
import com.galnovex.iuap.entity.TaskWayClass;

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
@RequestMapping(value = "/taskwayclass")
public class TaskWayClassController {
	private static Logger logger = LoggerFactory.getLogger(TaskWayClassController.class);
	@Autowired
	TaskWayClassService taskWayClassService;
	@Autowired
	TaskService taskService;

	@RequestMapping(value = "/findAllTaskWayClass")
	@ResponseBody
	public Map<String, Object> findAllTaskWayClass() {
		Map<String, Object> retMap = new HashMap<String, Object>();
		try {
			// The whole class list is returned unfiltered under taskWayClasses.
			List<TaskWayClass> list = taskWayClassService.selectAll();
			retMap.put("taskWayClasses", list);
			retMap.put("status", 1);
		} catch (Exception e) {
			retMap.put("status", 0);
			retMap.put("msg", "异常:查询分组系统异常或者数据库连接异常，具体请查看日志！");
			logger.error(e.getMessage(), e);
		}
		return retMap;
	}

	@RequestMapping(value = "/findAllTaskWayByClassId")
	@ResponseBody
	public Map<String, Object> findAllTaskWayByClassId(HttpServletRequest request) {
		Map<String, Object> retMap = new HashMap<String, Object>();
		try {
			String taskWayClassId = request.getParameter("taskwayclassid");
			// The result list is stored under the key taskwayclassid, the same name as the request
			// parameter, so that is where a client finds it. A missing parameter is passed to the
			// service as null.
			List<TaskWay> list = taskService.getAllTaskWay(taskWayClassId);
			retMap.put("taskwayclassid", list);
			retMap.put("status", 1);
		} catch (Exception e) {
			retMap.put("status", 0);
			retMap.put("msg", "异常:查询分组系统异常或者数据库连接异常，具体请查看日志！");
			logger.error(e.getMessage(), e);
		}
		return retMap;
	}
}
