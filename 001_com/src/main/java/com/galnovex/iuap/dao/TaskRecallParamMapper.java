/*
 * Declares MyBatis mapper operations for per-task recall parameter records, each addressed by task
 * id rather than by a primary key.
 */
package com.galnovex.iuap.dao;

import com.galnovex.iuap.entity.TaskRecallParam;

import java.util.List;

public interface TaskRecallParamMapper {

    int deleteByTaskId(String taskid);

    int insert(TaskRecallParam record);

    int updateByTaskparamIdAndTaskId(TaskRecallParam record);

    List<TaskRecallParam> selectTaskRecallParamByTaskId(String taskid);

}
