/*
 * Spring service that forwards each call on TaskWayClass, the grouping of task methods, one-to-one
 * to TaskWayClassMapper. It covers insert, update, delete, lookup by primary key and a full
 * listing.
 */
package com.galnovex.iuap.dispatch.server.service;

import com.galnovex.iuap.dao.TaskWayClassMapper;
import com.galnovex.iuap.entity.TaskWayClass;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("TaskWayClassService")
public class TaskWayClassService {

    /**
     * Package-private field filled by Spring injection.
     */
    @Autowired
    TaskWayClassMapper taskWayClassMapper;
    public int deleteByPrimaryKey(String id) {
        return taskWayClassMapper.deleteByPrimaryKey(id);
    }

    public int insert(TaskWayClass record) {
        return taskWayClassMapper.insert(record);
    }

    /**
     * Forwards to the mapper's separate insertSelective statement rather than to insert.
     */
    public int insertSelective(TaskWayClass record) {
        return taskWayClassMapper.insertSelective(record);
    }

    public TaskWayClass selectByPrimaryKey(String id) {
        return taskWayClassMapper.selectByPrimaryKey(id);
    }

    /**
     * Forwards to the mapper's selective update, while updateByPrimaryKey below uses the plain
     * one.
     */
    public int updateByPrimaryKeySelective(TaskWayClass record) {
        return taskWayClassMapper.updateByPrimaryKeySelective(record);
    }

    public int updateByPrimaryKey(TaskWayClass record) {
        return taskWayClassMapper.updateByPrimaryKey(record);
    }

    public List<TaskWayClass> selectAll() {
        return taskWayClassMapper.selectAll();
    }
}
