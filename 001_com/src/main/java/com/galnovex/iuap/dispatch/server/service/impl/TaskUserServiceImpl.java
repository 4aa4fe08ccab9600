/*
 * A thin service that passes task-recipient queries, deletes and inserts straight to
 * TaskUserMapper. saveTaskUsers inserts the rows one at a time with no batching of its own.
 */
package com.galnovex.iuap.dispatch.server.service.impl;

import com.galnovex.iuap.dao.TaskUserMapper;
import com.galnovex.iuap.dispatch.server.service.ITaskUserService;
import com.galnovex.iuap.entity.TaskUser;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class TaskUserServiceImpl implements ITaskUserService {

	@Autowired
	private TaskUserMapper mapper;
	
	@Override
	public List<TaskUser> queryTaskUserByTaskId(String taskid) {
		return mapper.queryTaskUserByTaskId(taskid);
	}

	@Override
	public void deleteTaskUsersById(String taskId) {
		mapper.deleteTaskUsersById(taskId);
	}

	@Override
	public void saveTaskUsers(List<TaskUser> taskUserList) {
		// Spring's StringUtils.isEmpty is true only for null or "". A list is never equal to "",
		// so only a null list skips the loop, and an empty list simply inserts nothing.
		if(!StringUtils.isEmpty(taskUserList)){
			for(TaskUser taskUser : taskUserList){
				mapper.insert(taskUser);
			}
		}		
	}

}
