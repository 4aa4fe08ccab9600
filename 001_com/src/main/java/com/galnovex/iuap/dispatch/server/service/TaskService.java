/*
 * Spring service over two mappers. TaskMapper covers tasks: insert, update, delete, lookups by id,
 * code, group or name pattern, and counts. TaskWayMapper covers the task-method catalogue. Paged
 * queries wrap pageNow and pageSize in a Spring Data PageRequest, pass it to the mapper, and
 * return only the page content. Callers needing totals use the separate count methods, such as
 * getTaskCountByGroupId or selectConutTaskByLikeName.
 */
package com.galnovex.iuap.dispatch.server.service;

import com.galnovex.iuap.dao.TaskMapper;
import com.galnovex.iuap.dao.TaskWayMapper;
import com.galnovex.iuap.entity.Task;
import com.galnovex.iuap.entity.TaskVo;
import com.galnovex.iuap.entity.TaskWay;
import com.galnovex.iuap.mybatis.type.PageResult;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

/**
 * 任务信息表服务类，针对Task数据表操作
 */
@Service("TaskService")
public class TaskService {
    @Autowired
    private TaskMapper taskMapper;
    @Autowired
    private TaskWayMapper taskWayMapper;

    /**
     * 新增
     * @param record
     * @return
     */
    public int addTask(Task record) {
        return taskMapper.insert(record);
    }

    /**
     * 删除
     * @param id
     * @return
     */
    public int deleteByPrimaryKey(String id) {
        return taskMapper.deleteByPrimaryKey(id);
    }

    /**
     * 根据任务组id查询数据表中对应的任务信息数量
     * @param groupId
     * @return
     */
    public int getTaskCountByGroupId(String groupId) {
        // Gives the total that goes with the paged getTaskByGroupId, for example to decide whether
        // a group still holds tasks.
        return taskMapper.selectCountTaskByGroupId(groupId);
    }

    /**
     * 根据主键id查询task表中一条记录
     * @param id
     * @return
     */
    public Task getTaskByPrimaryKey(String id) {
        return taskMapper.selectByPrimaryKey(id);
    }

    /**
     * 根据groupid获取组下面的Task
     * @param gid
     * @return
     */
    public List<Task> getTaskByGroupId(String gid, int pageNow, int pageSize) {
        // PageRequest takes pageNow as a zero-based page index. With pageNow 2 and pageSize 10 it
        // describes rows 20 to 29. No sort order is given here.
        PageRequest pageRequest = new PageRequest(pageNow, pageSize);
        PageResult<Task> pageResult = taskMapper.retrievePageTaskByGroupId(pageRequest, gid);
        // The page's total count is dropped, so only the rows of the page reach the caller.
        return pageResult.getContent();
    }

    /**
     * 根据主键id修改task表中的内容
     * @param record
     * @return
     */
    public int updateByPrimaryKey(Task record) {
        return taskMapper.updateByPrimaryKey(record);
    }

    /**
     * 根据任务名称关键字模糊查询对应的任务信息列表
     * @param taskName
     * @return
     */
    public List<Task> getTaskByLikeName(String taskName) {
        return taskMapper.selectTaskByLikeName(taskName);
    }

    /**
     * 根据taskCode及租户id，查询任务信息列表
     * @param taskCode
     * @param tenantid
     * @return
     */
    public List<Task> getTaskByCode(String taskCode, String tenantid) {
        // The parameters are passed to the mapper in the reverse order, tenant id first and task
        // code second.
        return taskMapper.selectTaskByCode(tenantid, taskCode);
    }

    /**
     * 根据任务名称查询任务
     * @param taskName
     * @return
     */
    public List<Task> getTaskByLikeName(String taskName, int pageNow, int pageSize) {
        // Paged counterpart of the single-argument getTaskByLikeName. It runs a different mapper
        // query, and its total comes from selectConutTaskByLikeName.
        PageRequest pageRequest = new PageRequest(pageNow, pageSize);
        PageResult<Task> pageResult = taskMapper.retrievePageTaskByLikeName2(pageRequest, taskName);
        return pageResult.getContent();
    }

    /**
     * 根据主键id查询task对应的客户端任务信息
     * @param id
     * @return
     */
    public TaskVo getTaskById(String id) {
        // The mapper result is cast to TaskVo, so a result of any other type throws
        // ClassCastException here.
        return (TaskVo) taskMapper.selectTaskById(id);
    }

    /**
     * 查询任务方法实体类
     * @param id
     * @return
     */
    public TaskWay getTaskWayById(String id) {
        return taskWayMapper.selectByPrimaryKey(id);
    }

    /**
     * 查询任务方法表中的所有信息
     * @return
     */
    public List<TaskWay> getAllTaskWay() {
        // Returns every task method with no class filter, unlike the overload below.
        return taskWayMapper.selectAll();
    }

    /**
     * 根据组id返回全部任务方法信息，默认为全部查询
     * @param taskWayClassId
     * @return
     */
	public List<TaskWay> getAllTaskWay(String taskWayClassId) {
		return taskWayMapper.selectAllByClassId(taskWayClassId);
	}

	/**
	 * 根据分组id返回模糊查询条件的任务方法列表
	 * @param taskWayClassId
	 * @param blur
	 * @return
	 */
	public List<TaskWay> getAllTaskWayByBlurParam(String taskWayClassId, String blur) {
		// Combines the class id filter with the keyword filter in one mapper query.
		return taskWayMapper.selectAllByClassIdAndBlur(taskWayClassId,blur);
	}

	/**
	 * 根据方法id查询对应的方法实体类
	 * @param ids
	 * @return
	 */
	public List<TaskWay> getAllTaskWayByIds(String[] ids) {
		// Looks up several task methods in one call from an array of primary keys.
		return taskWayMapper.selectByPrimaryKeys(ids);
	}

	/**
	 * 根据关键字查询匹配的任务方法信息
	 * @param blur
	 * @return
	 */
	public List<TaskWay> blurMatch(String blur) {
		// blurMatch and filterMatch each pass the same keyword to separate mapper queries, so
		// their matching rules are defined by the mapper.
		return taskWayMapper.blurMatch(blur);

	}

	/**
	 * 根据关键字查询对应的任务方法列表
	 * @param blur
	 * @return
	 */
	public List<TaskWay> filterMatch(String blur) {
		return taskWayMapper.filterMatch(blur);
	}


    /**
     * 根据任务名称关键字，返回对应任务列表的条数
     * @param taskName
     * @return
     */
    public int selectConutTaskByLikeName(String taskName) {
        return taskMapper.selectConutTaskByLikeName(taskName);
    }

	/**
	 * Loads all tasks with no paging or filter.
	 */
	public List<Task> selectAllTask() {
		return taskMapper.selectAllTask();
	}
}
