/*
 * Declares MyBatis mapper operations for task group records: insert, update and delete by primary
 * key, lookup by name, and a listing filtered by tenant id and system id.
 */
package com.galnovex.iuap.dao;

import com.galnovex.iuap.entity.TaskGroup;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface TaskGroupMapper {
    int deleteByPrimaryKey(String id);

    int insert(TaskGroup record);

    int insertSelective(TaskGroup record);

    TaskGroup selectByName(String name);

    TaskGroup selectByPrimaryKey(String id);

    int updateByPrimaryKeySelective(TaskGroup record);

    int updateByPrimaryKey(TaskGroup record);

    List<TaskGroup> selectAll(@Param("tenantid")String tenantid,@Param("sysid")String sysid);
}
