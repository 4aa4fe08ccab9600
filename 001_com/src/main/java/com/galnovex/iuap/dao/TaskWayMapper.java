/*
 * Declares MyBatis mapper operations for task way records: keyed CRUD, listing all rows or one
 * class's rows, fuzzy and filter matching, and a batch lookup by an array of ids.
 */
package com.galnovex.iuap.dao;

import com.galnovex.iuap.entity.TaskWay;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface TaskWayMapper {
    int deleteByPrimaryKey(String id);

    int insert(TaskWay record);

    int insertSelective(TaskWay record);

    TaskWay selectByPrimaryKey(String id);

    int updateByPrimaryKeySelective(TaskWay record);

    int updateByPrimaryKey(TaskWay record);

    List<TaskWay>selectAll();

    List<TaskWay> selectAllByClassId(@Param(value = "taskwayclassid") String classid);

    List<TaskWay> selectAllByClassIdAndBlur(@Param(value = "taskwayclassid") String classid,@Param(value = "blur") String blur);

    List<TaskWay> blurMatch(String blur);

    List<TaskWay> filterMatch(String filter);

    List<TaskWay> selectByPrimaryKeys(String[] ids);
}
