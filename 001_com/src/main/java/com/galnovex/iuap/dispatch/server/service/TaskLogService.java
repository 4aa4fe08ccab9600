package com.galnovex.iuap.dispatch.server.service;

import com.galnovex.iuap.dao.TaskLogMapper;
import com.galnovex.iuap.entity.TaskLog;
import com.galnovex.iuap.entity.TaskLogVO;
import com.galnovex.iuap.mybatis.type.PageResult;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/**
 * 任务实例运行日志服务类，针对TaskLog数据表操作
 */
@Service("TaskLogService")
public class TaskLogService {

    /**
     * Every method delegates straight to the log mapper; int results are affected-row counts or
     * totals from it.
     */
    @Autowired
    private TaskLogMapper taskLogMapper;

    /**
     * 删除
     * @param id
     * @return
     */
    public int deleteByPrimaryKey(String id) {
        return taskLogMapper.deleteByPrimaryKey(id);
    }

    /**
     * 新增
     * @param record
     * @return
     */
    public int insert(TaskLog record) {
        return taskLogMapper.insert(record);
    }

    /**
     * 新增
     * @param record
     * @return
     */
    public int insertSelective(TaskLog record) {
        // Writes through the same insert as the method above.
        return taskLogMapper.insert(record);
    }

    /**
     * 查询
     * @param id
     * @return
     */
    public TaskLog selectByPrimaryKey(String id) {
        return taskLogMapper.selectByPrimaryKey(id);
    }

    /**
     * 更新
     * @param record
     * @return
     */
    public int updateByPrimaryKeySelective(TaskLog record) {
        return taskLogMapper.updateByPrimaryKeySelective(record);
    }

    /**
     * 更新
     * @param record
     * @return
     */
    public int updateByPrimaryKeyWithBLOBs(TaskLog record) {
        // Unlike updateByPrimaryKey, which writes only the run's result (end time, flag, content),
        // this variant writes every column of the record.
        return taskLogMapper.updateByPrimaryKeyWithBLOBs(record);
    }

    /**
     * 更新
     * @param record
     * @return
     */
    public int updateByPrimaryKey(TaskLog record) {
        return taskLogMapper.updateByPrimaryKey(record);
    }

    /**
     * 根据任务id获取对应日志条数
     * @param taskid
     * @return
     */
    public int getTaskLogCountByTaskId(String taskid) {
        return taskLogMapper.getTaskLogCountByTaskId(taskid);
    }

    /**
     * 根据任务id分页查询对应的日志信息
     * @param taskid
     * @param pageNow
     * @param pageSize
     * @return
     */
    public List<TaskLogVO> getTaskLogVOByTaskId(String taskid, int pageNow, int pageSize) {
        // Results are sorted descending by task name, then by log start time; pageNow is passed
        // unchanged to PageRequest, which counts pages from 0.
        PageRequest pageRequest = new PageRequest(pageNow, pageSize, Sort.Direction.DESC, "dispatch_task.name","dispatch_tasklog.starttime");
        PageResult<TaskLogVO> pageResult = taskLogMapper.retrievePageTaskLogVOByTaskId(pageRequest, taskid);
        // Only the current page's rows are returned; the total count must be fetched with
        // getTaskLogCountByTaskId.
        return pageResult.getContent();
    }

    /**
     * 获取全部日志条数
     * @return
     */
    public int getTaskLogCount() {
        return taskLogMapper.getTaskLogCount();
    }

    /**
     * 分页查询全部日志信息
     * @param pageNow
     * @param pageSize
     * @return
     */
    public List<TaskLogVO> getTaskLogVO(int pageNow, int pageSize) {
        // Same ordering as the per-task query, so paging across both views stays consistent.
        PageRequest pageRequest = new PageRequest(pageNow, pageSize, Sort.Direction.DESC, "dispatch_task.name","dispatch_tasklog.starttime");
        PageResult<TaskLogVO> pageResult = taskLogMapper.retrievePageTaskLogVO(pageRequest);
        return pageResult.getContent();
    }

    public List<TaskLogVO> getTaskLogVOByTaskLogID(String tasklogid) {
        return taskLogMapper.getTaskLogVOByTaskLogID(tasklogid);
    }

    public int deleteByTaskid(String taskid) {
        return taskLogMapper.deleteByTaskid(taskid);
    }

    /**
     * 分页查询系统默认分组下的任务日志信息
     * @param pageNow
     * @param pageSize
     * @return
     */
    public List<TaskLogVO> getTaskLogVOBySystemDefaultGroup(int pageNow, int pageSize) {
        // Same page and sort rules as the other log queries, limited to the system default group.
        PageRequest pageRequest = new PageRequest(pageNow, pageSize, Sort.Direction.DESC, "dispatch_task.name","dispatch_tasklog.starttime");
        PageResult<TaskLogVO> pageResult = taskLogMapper.retrievePageTaskLogVOBySystemDefaultGroup(pageRequest);
        return pageResult.getContent();
    }

    /**
     * 获取系统默认分组下的日志条数
     * @return
     */
    public int getTaskLogCountBySystemDefaultGroup() {
        return taskLogMapper.getTaskLogCountBySystemDefaultGroup();
    }
}
