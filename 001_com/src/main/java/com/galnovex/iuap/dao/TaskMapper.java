/*
 * Declares MyBatis mapper operations for task records: keyed CRUD, counting and paging by group,
 * and name-pattern search in plain, number-and-size paged and PageRequest-paged forms. It also
 * lists all tasks and looks tasks up by tenant and code.
 */
package com.galnovex.iuap.dao;

import com.galnovex.iuap.entity.Task;
import com.galnovex.iuap.mybatis.type.PageResult;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.data.domain.PageRequest;

public interface TaskMapper {

    int deleteByPrimaryKey(String id);

    int insert(Task record);

    int insertSelective(Task record);

    Task selectByPrimaryKey(String id);

    int updateByPrimaryKeySelective(Task record);

    int updateByPrimaryKey(Task record);

    int selectCountTaskByGroupId(String id);

    PageResult<Task> retrievePageTaskByGroupId(PageRequest pageRequest, @Param("gid") String gid);

    PageResult<Task> retrievePageTaskByLikeName2(PageRequest pageRequest,@Param("name")String name);

    Object selectTaskById(String id);

    List<Task> selectTaskByLikeName(String name);

    List<Task> selectTaskByLikeName2(String name,int pageNumber,int pageSize);

    int selectConutTaskByLikeName(String name);

    List<Task> selectAllTask();

    List<Task> selectTaskByCode(String tenantid, String taskCode);
}
