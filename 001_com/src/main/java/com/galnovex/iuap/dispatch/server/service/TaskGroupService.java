/*
 * Spring service that passes task-group reads, inserts and deletes straight to TaskGroupMapper,
 * returning the mapper's results unchanged. getByName is the only method that adds logic of its
 * own.
 */
package com.galnovex.iuap.dispatch.server.service;

import com.galnovex.iuap.dao.TaskGroupMapper;
import com.galnovex.iuap.entity.TaskGroup;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 分组信息表服务类，针对taskGroup数据表操作
 */
@Service
public class TaskGroupService {

    @Autowired
    private TaskGroupMapper taskGroupMapper;

    /**
     * 新增一个分组
     * @param record
     * @return
     */
    public int addTaskGroup(TaskGroup record) {
        return taskGroupMapper.insert(record);
    }

    /**
     * 根据租户id及系统id查询全部分组
     * @param tenantid
     * @param sysid
     * @return
     */
    public List<TaskGroup> findAllTaskGroup(String tenantid, String sysid) {
        // Groups are filtered by both tenant id and system id together.
        return taskGroupMapper.selectAll(tenantid, sysid);
    }

    /**
     * 通过id查询分组
     * @param id
     * @return
     */
    public TaskGroup getByPrimaryKey(String id) {
        return taskGroupMapper.selectByPrimaryKey(id);
    }

    /**
     * Returns true only when the mapper finds a group and its name equals the argument exactly,
     * with case counting. A null lookup result gives false.
     */
    public boolean getByName(String name) {
        TaskGroup taskGroup = taskGroupMapper.selectByName(name);
        if(taskGroup == null) {
            return false;
        }else {
            if( taskGroup.getName().equals(name) ) {
               return true; 
            }else {
               return false; 
            }
        }
    }
    
    /**
     * 根据主键id 删除分组信息
     * @param id
     * @return
     */
    public int deleteByPrimaryKey(String id) {
        return taskGroupMapper.deleteByPrimaryKey(id);
    }

}
