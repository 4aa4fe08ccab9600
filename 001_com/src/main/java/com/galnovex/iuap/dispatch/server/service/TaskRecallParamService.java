/*
 * Stores the per-task values of callback parameters in TaskRecallParam rows. Each row links a task
 * id, the parameter definition id and the task-method id. insertTaskRecallParam builds one row per
 * TaskParam through getATaskRecallParam and inserts them one by one. The other methods pass reads,
 * updates and deletes keyed by task id to TaskRecallParamMapper.
 */
package com.galnovex.iuap.dispatch.server.service;

import com.galnovex.iuap.dao.TaskRecallParamMapper;
import com.galnovex.iuap.entity.TaskParam;
import com.galnovex.iuap.entity.TaskRecallParam;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 任务回调函数配置项服务类，针对TaskRecallParam数据表操作
 */
@Service("TaskRecallParamService")
public class TaskRecallParamService {

    @Autowired
    private TaskRecallParamMapper taskRecallParamMapper;

    /**
     * 根据任务主键id查询taskRecallParam表中对应回调方法参数列表
     * @param taskid
     * @return
     */
    public List<TaskRecallParam> selectTaskRecallParamByTaskId(String taskid) {
        return taskRecallParamMapper.selectTaskRecallParamByTaskId(taskid);
    }

    /**
     * 根据任务主键id删除taskRecallParam表中对应回调方法参数列表
     * @param taskId
     * @return
     */
    public int deleteByTaskId(String taskId) {
        // Removes every callback-parameter row of the task, returning the mapper's count.
        return taskRecallParamMapper.deleteByTaskId(taskId);
    }

    /**
     * 根据任务id及配置信息修改calllParam对应数据表中的相关信息
     * @param record
     * @return
     */
    public int updateByTaskparamIdAndTaskId(TaskRecallParam record) {
        // The row is located by its task-parameter id together with its task id, not by its own
        // primary key.
        return taskRecallParamMapper.updateByTaskparamIdAndTaskId(record);
    }

    /**
     * 向taskRecallParam表中新增数据
     * @param record
     * @return
     */
    public int insert(TaskRecallParam record) {
        return taskRecallParamMapper.insert(record);
    }

    /**
     * 根据回调函数配置信息和回调任务主键id，向taskRecallParam数据表中新增数据
     * @param taskParams
     * @param taskid
     */
    public void insertTaskRecallParam(List<TaskParam> taskParams, String taskid) {
        // Runs one insert per parameter in list order. An empty list inserts nothing, and a null
        // list throws NullPointerException. A failure midway leaves the earlier inserts to
        // whatever transaction the caller holds.
        for (TaskParam taskParam : taskParams) {
            TaskRecallParam recallParam =getATaskRecallParam(taskParam,taskid);
            insert(recallParam);
        }
    }

    /**
     * 根据任务参数构建回调参数实体
     * @param taskParam
     * @param taskid
     * @return
     */
    private TaskRecallParam getATaskRecallParam(TaskParam taskParam, String taskid) {
        // The TaskParam's id becomes taskparamid and its value is copied as the task's value. No
        // primary key is set here for the new row.
        TaskRecallParam recallParam = new TaskRecallParam();
        recallParam.setParamvalue(taskParam.getParamvalue());
        recallParam.setTaskid(taskid);
        recallParam.setTaskparamid(taskParam.getId());
        recallParam.setTaskwayid(taskParam.getTaskwayid());
        return recallParam;
    }
}
