/*
 * Declares MyBatis mapper operations for task parameter records: keyed CRUD plus listing the
 * parameters defined for one task way id.
 */
package com.galnovex.iuap.dao;

import com.galnovex.iuap.entity.TaskParam;

import java.util.List;

public interface TaskParamMapper {
    int deleteByPrimaryKey(String id);

    int insert(TaskParam record);

    int insertSelective(TaskParam record);

    TaskParam selectByPrimaryKey(String id);

    int updateByPrimaryKeySelective(TaskParam record);

    int updateByPrimaryKey(TaskParam record);

    List<TaskParam> selectTaskParamByTaskWayId(String taskwayid);
}
