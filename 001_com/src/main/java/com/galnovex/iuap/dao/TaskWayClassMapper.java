/*
 * Declares MyBatis mapper operations for task way class records: keyed insert, update, delete and
 * lookup, plus an unfiltered listing of all rows.
 */
package com.galnovex.iuap.dao;

import com.galnovex.iuap.entity.TaskWayClass;

import java.util.List;

public interface TaskWayClassMapper {
    int deleteByPrimaryKey(String id);

    int insert(TaskWayClass record);

    int insertSelective(TaskWayClass record);

    TaskWayClass selectByPrimaryKey(String id);

    int updateByPrimaryKeySelective(TaskWayClass record);

    int updateByPrimaryKey(TaskWayClass record);

    List<TaskWayClass> selectAll();
}
