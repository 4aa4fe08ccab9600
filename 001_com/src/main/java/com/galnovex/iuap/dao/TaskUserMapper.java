/*
 * Declares MyBatis mapper operations for task user records: keyed CRUD plus listing and deleting
 * the users linked to a task id.
 */
package com.galnovex.iuap.dao;

import com.galnovex.iuap.entity.TaskUser;

import java.util.List;

public interface TaskUserMapper {
    int deleteByPrimaryKey(String id);

    int insert(TaskUser record);

    int insertSelective(TaskUser record);

    TaskUser selectByPrimaryKey(String id);

    int updateByPrimaryKeySelective(TaskUser record);

    int updateByPrimaryKey(TaskUser record);

    List<TaskUser> queryTaskUserByTaskId(String taskId);

    void deleteTaskUsersById(String taskId);
}
