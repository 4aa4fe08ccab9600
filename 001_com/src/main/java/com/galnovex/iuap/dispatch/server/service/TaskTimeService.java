/*
 * Spring service over TaskTimeMapper for each task's timer settings. Inserts and updates work on
 * the record itself, while lookup and delete are keyed by the owning task's id.
 */
package com.galnovex.iuap.dispatch.server.service;

import com.galnovex.iuap.dao.TaskTimeMapper;
import com.galnovex.iuap.entity.TaskTime;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 定时器任务配置信息服务类，针对Tasktime数据表操作
 */
@Service("TaskTimeService")
public class TaskTimeService {

    @Autowired
    private TaskTimeMapper taskTimeMapper;

    /**
     * 向taskTime数据表中插入一条定时器配置信息
     * @param record
     * @return
     */
    public int saveTaskTime(TaskTime record) {
        return taskTimeMapper.insert(record);
    }

    /**
     * 根据主键id修改taskTime数据表中的相关配置信息
     * @param record
     * @return
     */
    public int updateByPrimaryKey(TaskTime record){
        return taskTimeMapper.updateByPrimaryKey(record);
    }

    /**
     *根据任务主键id查询taskTime定时器配置信息
     * @param id
     * @return
     */
    public TaskTime selectByTaskId(String id){
        // The argument is the task's id, not the TaskTime primary key. A single record is
        // returned.
        return taskTimeMapper.selectByTaskId(id);
    }

    /**
     * 《任务定时器配置表》根据外键id删除
     * @param taskId
     * @return
     */
    public int deleteByTaskId(String taskId){
        // Deletes timer rows through the foreign key, so it can run before or along with deleting
        // the task itself.
        return taskTimeMapper.deleteByTaskId(taskId);
    }
}
