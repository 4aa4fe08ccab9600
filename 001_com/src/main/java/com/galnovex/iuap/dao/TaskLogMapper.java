/*
 * Declares MyBatis mapper operations for task log records. Beyond keyed CRUD, it counts logs per
 * task, per default group or overall, and lists log views in two paged forms. It also deletes logs
 * by task id.
 */
package com.galnovex.iuap.dao;

import com.galnovex.iuap.entity.TaskLog;
import com.galnovex.iuap.entity.TaskLogVO;
import com.galnovex.iuap.mybatis.type.PageResult;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.data.domain.PageRequest;

public interface TaskLogMapper {
    int deleteByPrimaryKey(String id);

    int insert(TaskLog record);

    int insertSelective(TaskLog record);

    TaskLog selectByPrimaryKey(String id);

    int updateByPrimaryKeySelective(TaskLog record);

    int updateByPrimaryKeyWithBLOBs(TaskLog record);

    int updateByPrimaryKey(TaskLog record);

    int getTaskLogCountByTaskId(String taskId);
    int getTaskLogCount();
    /**
     * Paging here is by explicit page number and size; each retrievePage counterpart takes a
     * PageRequest and returns a PageResult instead of a plain list.
     */
    List<TaskLogVO> getTaskLogVOByTaskId(String taskId,int pageNumber,int pageSize);
    PageResult<TaskLogVO> retrievePageTaskLogVOByTaskId(PageRequest pageRequest, @Param("taskId")String taskId);
    List<TaskLogVO> getTaskLogVO(int pageNumber,int pageSize);
    PageResult<TaskLogVO> retrievePageTaskLogVO(PageRequest pageRequest);
    List<TaskLogVO> getTaskLogVOByTaskLogID(String taskLogId);
    /**
     * Deletes by task id rather than by a log's own primary key.
     */
    int deleteByTaskid(String taskId);
    List<TaskLogVO> getTaskLogVOBySystemDefaultGroup(int pageNumber,int pageSize);
    PageResult<TaskLogVO> retrievePageTaskLogVOBySystemDefaultGroup(PageRequest pageRequest);
    int getTaskLogCountBySystemDefaultGroup();
}
