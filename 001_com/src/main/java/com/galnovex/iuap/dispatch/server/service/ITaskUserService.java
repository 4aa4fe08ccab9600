/*
 * Contract for querying, deleting and bulk-saving the TaskUser rows tied to one task id.
 */
package com.galnovex.iuap.dispatch.server.service;

import com.galnovex.iuap.entity.TaskUser;

import java.util.List;

/**
 * 任务用户实例项表服务类，针对TaskUser数据表操作
 */
public interface ITaskUserService {
	List<TaskUser> queryTaskUserByTaskId(String taskid);
	void deleteTaskUsersById(String taskid);
	void saveTaskUsers(List<TaskUser> taskUsers);
}
