/*
 * Serves task-user endpoints under /taskuser: a paged user lookup delegated to UserInfoService,
 * and a read and a replace of the users attached to one task through ITaskUserService. The two
 * handlers that take a data parameter parse it with Jackson into a map. If parsing fails they
 * answer with status 0 at once; otherwise they pull named fields out of the map. Saving deletes
 * the task's existing users before building TaskUser entities from the submitted list and storing
 * them. Responses are maps with msg and status, plus data when a query succeeds.
 */
package com.galnovex.iuap.dispatch.server.controller;

import com.alibaba.fastjson.util.TypeUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galnovex.iuap.dispatch.server.service.ITaskUserService;
import com.galnovex.iuap.entity.TaskUser;
import com.galnovex.iuap.user.service.UserInfoService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/taskuser")
public class TaskUserController {
	
	private Logger logger = LoggerFactory.getLogger(getClass());
	
    /**
     * Reads and writes the links between tasks and users; userInfoService below supplies the paged
     * user directory.
     */
    @Autowired
    private ITaskUserService taskUserService;

	@Autowired
	private UserInfoService userInfoService;

	/*
	 * 用户分页查询接口 入参：JSON字符串 data，包含 pageSize、pageNum、sortType、search
	 */
	@ResponseBody
	@RequestMapping(value = "/queryUsersByPages", method = RequestMethod.POST)
	public Map<String, Object> queryUsersByPages(HttpServletRequest request, HttpServletResponse response) {
		Map<String, Object> returnMap = new HashMap<String, Object>();
		String jsonString = request.getParameter("data");
		Map<String, Object> dataMap = null;
		try {
			// Malformed JSON raises IOException and ends the request here. This early return sets
			// status to the integer 0, whereas the later branches use the strings "0" and "1".
			dataMap = (Map<String, Object>) new ObjectMapper().readValue(jsonString, HashMap.class);
		} catch (IOException | IllegalArgumentException e) {
			logger.error("JSON转换成Map时出错，jsonString : " + jsonString, e);
			returnMap.put("msg", "传入的参数格式有误，不是一个标准的JSON字符串。Parameter : " + jsonString);
			returnMap.put("status", 0);
			return returnMap;
		}
		// 获取条件参数
		Object size = dataMap.get("pageSize");
		String pageSize = null;
		// Spring's StringUtils.isEmpty is true only for null or the empty string, so an absent or
		// "" field stays null, while a JSON number such as 10 becomes the string "10". The other
		// three fields follow the same rule.
		if (!StringUtils.isEmpty(size)) {
			pageSize = String.valueOf(size);
		}
		Object num = dataMap.get("pageNum");
		String pageNum = null;
		if (!StringUtils.isEmpty(num)) {
			pageNum = String.valueOf(num);
		}
		Object sort = dataMap.get("sortType");
		String sortType = null;
		if (!StringUtils.isEmpty(sort)) {
			sortType = String.valueOf(sort);
		}
		Object sear = dataMap.get("search");
		String search = null;
		if (!StringUtils.isEmpty(sear)) {
			search = String.valueOf(sear);
		}
		// 进行查询操作
		try {
			// Only RuntimeException is caught here; the four values are handed to the service as
			// strings or null.
			Map<String, Object> userMap = userInfoService.getUserListBypages(pageSize, pageNum, sortType, search);
			returnMap.put("data", userMap);
			returnMap.put("msg", "用户数据查询成功");
			returnMap.put("status", "1");
		} catch (RuntimeException e) {
			logger.error(e.getMessage(), e);
			returnMap.put("msg", "用户数据查询失败");
			returnMap.put("status", "0");
		}
		return returnMap;
	}

	/**
	 * 根据taskId来查询用户信息
	 */
	@ResponseBody
	@RequestMapping(value = "/queryTaskUsers", method = RequestMethod.POST)
	public Map<String, Object> queryTaskUsers(HttpServletRequest request, HttpServletResponse response) {

		Map<String, Object> returnMap = new HashMap<String, Object>();
		String taskId = request.getParameter("taskid");
		// isBlank also rejects whitespace-only ids, so the service is called only with a non-blank
		// task id.
		if (org.apache.commons.lang.StringUtils.isBlank(taskId)) {
			returnMap.put("msg", "任务Id为空，请传入该必须参数");
			returnMap.put("status", "0");
			return returnMap;
		}
		List<TaskUser> taskUserList = null;
		try {
			taskUserList = taskUserService.queryTaskUserByTaskId(taskId);
			returnMap.put("data", taskUserList);
			returnMap.put("msg", "用户信息查询成功");
			returnMap.put("status", "1");
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			returnMap.put("msg", "用户信息查询出错");
			returnMap.put("status", "0");
		}
		return returnMap;
	}

	/**
	 * 用户重新定义接口
	 */
	@ResponseBody
	@RequestMapping(value = "/saveTaskUsers", method = RequestMethod.POST)
	public Map<String, Object> saveTaskUsers(HttpServletRequest request, HttpServletResponse response) {

		Map<String, Object> returnMap = new HashMap<String, Object>();
		String dataJson = request.getParameter("data");
		Map<String, Object> dataMap = null;
		try {
			dataMap = (Map<String, Object>) new ObjectMapper().readValue(dataJson, HashMap.class);
		} catch (IOException | IllegalArgumentException e) {
			logger.error("JSON转换成Map时出错，jsonString : " + dataJson, e);
			returnMap.put("msg", "传入的参数格式有误，不是一个标准的JSON字符串。Parameter : " + dataJson);
			returnMap.put("status", 0);
			return returnMap;
		}
		String taskId = null;
		try {
			// This catch is reached when the JSON text was the literal null: Jackson then returns
			// a null map, and dataMap.get throws.
			taskId = (String) dataMap.get("taskid");
		} catch (NullPointerException e) {
			logger.error("缺少必要的参数任务id", e);
			returnMap.put("msg", "用户保存失败，请传入任务参数Id");
			returnMap.put("status", "0");
			return returnMap;
		}
		try {
			List<Map<String, Object>> userList = (List<Map<String, Object>>) dataMap.get("taskuser");
			// 先删除任务对应的所有用户，再进行保存操作
			taskUserService.deleteTaskUsersById(taskId);
			// A missing taskuser entry yields a null list and an empty array yields an empty list;
			// either is passed to saveTaskUsers after the delete has run.
			List<TaskUser> taskUserList = buildTaskUsers(taskId, userList);
			taskUserService.saveTaskUsers(taskUserList);
			returnMap.put("msg", "用户信息保存成功");
			returnMap.put("status", "1");
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			returnMap.put("msg", "用户信息查询出错");
			returnMap.put("status", "0");
		}
		return returnMap;
	}

	/**
	 * 构造用户任务实体列表
	 */
	private List<TaskUser> buildTaskUsers(String taskId, List<Map<String, Object>> userList) {

		// Spring's isEmpty(Object) is true only for null or "", so a non-null empty list falls
		// through and an empty ArrayList is returned.
		if (StringUtils.isEmpty(userList)) {
			return null;
		}
		List<TaskUser> taskUserList = new ArrayList<TaskUser>();

		for (Map<String, Object> map : userList) {
			TaskUser taskUser = new TaskUser();
			// id, ucode and uname are cast straight to String, so they must arrive as JSON strings
			// or be absent. Any other type throws ClassCastException, which reaches the caller's
			// catch.
			String id = (String) map.get("id");
			String ucode = (String) map.get("ucode");
			String uname = (String) map.get("uname");
			// The msg, email and phone flags may arrive as JSON integers, booleans or numeric strings.
			Integer msg = TypeUtils.castToInt(map.get("msg"));
			Integer email = TypeUtils.castToInt(map.get("email"));
			Integer phone = TypeUtils.castToInt(map.get("phone"));
			// The task id comes from the argument, not from each user map, so every entity built
			// here is tied to the same task.
			taskUser.setUserid(id);
			taskUser.setTaskid(taskId);
			taskUser.setUserCode(ucode);
			taskUser.setUserName(uname);
			taskUser.setMsg(msg);
			taskUser.setEmail(email);
			taskUser.setPhone(phone);
			taskUserList.add(taskUser);
		}
		return taskUserList;
	}
}
