/*
 * Spring service over TaskParamMapper for the parameter definitions of a task method. It supports
 * listing by method id, inserting, and updating or reading one row by primary key.
 */
package com.galnovex.iuap.dispatch.server.service;

import com.galnovex.iuap.dao.TaskParamMapper;
import com.galnovex.iuap.entity.TaskParam;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 任务实例参数配置项服务类，针对TaskParam数据表操作
 */
@Service("TaskParamService")
public class TaskParamService {

    @Autowired
    private TaskParamMapper taskParamMapper;

    /**
     * 根据任务方法id查询对应的参数列表
     * @param taskwayid
     * @return
     */
    public List<TaskParam> getTaskParamByTaskWayId(String taskwayid) {
        // The key is a task-method id, not a task id, so every task using that method shares this
        // list.
        return taskParamMapper.selectTaskParamByTaskWayId(taskwayid);
    }

    /**
     * 向taskparam表中，新增一条记录
     * @param record
     * @return
     */
    public int saveTaskParam(TaskParam record) {
        // Returns the mapper's insert result unchanged.
        return taskParamMapper.insert(record);
    }

    /**
     * 根据主键id修改taskparam表中的记录
     * @param record
     * @return
     */
    public int updateByPrimaryKey(TaskParam record) {
        return taskParamMapper.updateByPrimaryKey(record);
    }

    /**
     * 根据主键id在taskparam表中查询一条记录
     * @param id
     * @return
     */
    public TaskParam selectByPrimaryKey(String id) {
        return taskParamMapper.selectByPrimaryKey(id);
    }

}
