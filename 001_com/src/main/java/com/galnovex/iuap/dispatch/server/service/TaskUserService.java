/*
 * Reads and writes the task_user rows that link users to a task. On query, each row is enriched
 * with the user code and name fetched in one batch from UserInfoService by user id.
 */
package com.galnovex.iuap.dispatch.server.service;

import com.galnovex.iuap.dao.TaskUserMapper;
import com.galnovex.iuap.entity.TaskUser;
import com.galnovex.iuap.user.entity.UserEntity;
import com.galnovex.iuap.user.service.UserInfoService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 任务用户实例项表服务类，针对task_user数据表操作
 */
@Service("TaskUserService")
public class TaskUserService {
    @Autowired
    private TaskUserMapper taskUserMapper;
    
    @Autowired
    @Qualifier("userInfoService")
    private UserInfoService userInfoService;


    /**
     * 新增任务用户
     * @param record
     * @return
     */
    public int saveTaskUser(TaskUser record) {
        return taskUserMapper.insert(record);
    }

    /**
     * 更新任务用户
     * @param record
     * @return
     */
    public int updateTaskUser(TaskUser record) {
        return taskUserMapper.updateByPrimaryKey(record);
    }

	/**
	 * A null list from the mapper is returned as is. Otherwise rows are indexed by userid, the ids
	 * are fetched in one call, and code and name are copied back onto the matching rows.
	 */
	public List<TaskUser> queryTaskUserByTaskId(String taskid) {
		List<TaskUser> taskUsers = this.taskUserMapper.queryTaskUserByTaskId(taskid);
		if(taskUsers == null) {
			return taskUsers;
		}else {
			Map<String,TaskUser> taskUserMap = new HashMap<>();
			// The array has the length of the list, not the number of distinct ids. For rows with
			// users [a, a, b], the map holds two keys, and toArray fills [a, b, null].
			String[] ids = new String[taskUsers.size()];
			for (TaskUser u:taskUsers) {
				// With duplicate userids only the last row per id stays in the map, so only that
				// row receives the code and name.
				taskUserMap.put(u.getUserid(), u);
			}
			taskUserMap.keySet().toArray(ids);
			List<UserEntity> users = this.userInfoService.getUsersByIds(ids);
			if(users == null) {
				return taskUsers;
			}else {
				for (UserEntity userEntity : users) {
					// Each returned user's id must be among the requested ids, otherwise u is null
					// and the next line throws.
					TaskUser u = taskUserMap.get(userEntity.getId());
					u.setUserCode(userEntity.getUserCode());
					u.setUserName(userEntity.getUserName());
				}
			}
			return taskUsers;
		}
	}

	public void deleteTaskUsersById(String taskid) {
		this.taskUserMapper.deleteTaskUsersById(taskid);
		
	}
}
