/*
 * Declares MyBatis mapper operations for task schedule time records: keyed CRUD plus a
 * single-record lookup and a deletion by task id.
 */
package com.galnovex.iuap.dao;

import com.galnovex.iuap.entity.TaskTime;

public interface TaskTimeMapper {
    int deleteByPrimaryKey(String id);

    int insert(TaskTime record);

    int insertSelective(TaskTime record);

    TaskTime selectByPrimaryKey(String id);

    int updateByPrimaryKeySelective(TaskTime record);

    int updateByPrimaryKey(TaskTime record);

    TaskTime selectByTaskId(String taskid);

    int deleteByTaskId(String taskid);
}
