/*
 * Serves task group operations for the caller's current tenant and system, both taken from
 * InvocationInfoProxyAdapter, with "tenant" and "wbalone" used when either id is absent. Adding a
 * group checks the name against existing groups before inserting. Listing returns each group with
 * its task count, and deleting refuses a group that still holds tasks. Each handler catches any
 * exception, logs it and answers status 0 with a message; status 1 means the operation went
 * through.
 */
package com.galnovex.iuap.dispatch.server.controller;

import com.galnovex.iuap.dispatch.server.service.TaskGroupService;
import com.galnovex.iuap.dispatch.server.service.TaskService;
import com.galnovex.iuap.entity.TaskGroup;
import com.galnovex.iuap.generic.adapter.InvocationInfoProxyAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 分布式任务调度web请求controller.
 * <p>
 * A controller for operate task group.
 */
@Controller
@RequestMapping("/taskgroup")
public class TaskGroupController {
    private static Logger logger = LoggerFactory.getLogger(TaskGroupController.class);

    /**
     * Stores, looks up, lists and deletes the group records.
     */
    @Autowired
    TaskGroupService taskGroupService;
    /**
     * Used here only to count the tasks that belong to a group.
     */
    @Autowired
    TaskService taskService;

    /**
     * the request to add task group to db.
     * <section>
     * {"gName":"分组12"}
     * </section>
     *
     * @param request the request whose "data" parameter holds the json.
     * @return the response map. the map content {"status":1,"msg":"成功"}, status: 1 成功， 0失败
     */
    @RequestMapping(value = "/addTaskGroup", method = RequestMethod.POST)
    @ResponseBody
    public Map<String, Object> addTaskGroup(HttpServletRequest request) {
        Map<String, Object> retMap = new HashMap<String, Object>();
        try {
            TaskGroup record = new TaskGroup();
            String param = request.getParameter("data");
            // The "data" request parameter is parsed as JSON; a payload without gName makes
            // getString throw, which ends in the catch block with status 0.
            JSONObject jsObj = JSONObject.fromObject(param);
            String sysid = InvocationInfoProxyAdapter.getSysid();
            String tenantid = InvocationInfoProxyAdapter.getTenantid();
            record.setName(jsObj.getString("gName"));
            // The same fallback pair is used by findAllTaskGroup, so a group added without a
            // tenant or system in context is listed under "tenant" and "wbalone".
            record.setSysid(sysid == null ? "wbalone" : sysid);
            record.setTenantid(tenantid == null ? "tenant" : tenantid);

            // getByName receives only the name, with no tenant or system. When it reports a match,
            // the handler answers status 0 and inserts nothing.
            if (taskGroupService.getByName(record.getName())) {
                retMap.put("status", 0);
                retMap.put("msg", "分组名称已存在，请重新输入");
                logger.error("失败:添加分组底层数据库操作失败！");
                return retMap;
            }

            int ret = taskGroupService.addTaskGroup(record);
            // Only a return of exactly 1 counts as success; any other count gives status 0.
            if (ret == 1) {
                retMap.put("status", 1);
                retMap.put("msg", "成功:添加分组成功！");
                logger.debug("成功:添加分组成功！");
            } else {
                retMap.put("status", 0);
                retMap.put("msg", "失败:添加分组底层数据库操作失败！");
                logger.debug("失败:添加分组底层数据库操作失败！");
            }
        } catch (Exception e) {
            retMap.put("status", 0);
            retMap.put("msg", "异常:添加分组系统异常或者数据库连接异常，具体请查看日志！");
            logger.error(e.getMessage(), e);
        }

        return retMap;
    }

    /**
     * Reads the whole body line by line with the platform default charset and joins the lines
     * without separators, so a body "a\nb" becomes "ab".
     */
    private String getRequestString(HttpServletRequest request) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(request.getInputStream()));
        String s = null;
        StringBuffer sb = new StringBuffer();
        while ((s = reader.readLine()) != null) {
            sb.append(s);
        }
        reader.close();

        return sb.toString();
    }

    /**
     * the request to find all task group .
     * <p>
     * </p>
     *
     * @return the response map. the map content {"status":1,"groups":[...]},
     * status: 1 成功， 0失败
     */
    @RequestMapping("/findAllTaskGroup")
    @ResponseBody
    public Map<String, Object> findAllTaskGroup() {
        Map<String, Object> retMap = new HashMap<String, Object>();
        try {
            String sysid = InvocationInfoProxyAdapter.getSysid();
            String tenantid = InvocationInfoProxyAdapter.getTenantid();

            // Null ids fall back to the same "tenant" and "wbalone" values that addTaskGroup
            // stores, so lookups and inserts agree on the pair.
            List<TaskGroup> list = taskGroupService.findAllTaskGroup(tenantid == null?"tenant":tenantid,sysid==null?"wbalone":sysid);

            List<Object> retList = new ArrayList<Object>();
            // Each group costs one more count query, so 3 groups mean 1 list call plus 3 count
            // calls.
            for (TaskGroup taskGroup : list) {
                String groupId = taskGroup.getId();
                int taskCount = taskService.getTaskCountByGroupId(groupId);
                // Each entry carries taskCount, gid and gname, for example
                // {"taskCount":2,"gid":"g1","gname":"分组12"}.
                Map<String, Object> ret = new HashMap<String, Object>();
                ret.put("taskCount", taskCount);
                ret.put("gid", groupId);
                ret.put("gname", taskGroup.getName());
                retList.add(ret);
            }

            // Groups and status are set only after the loop completes, so an exception part way
            // through yields status 0 and no groups.
            retMap.put("groups", retList);
            retMap.put("status", 1);
        } catch (Exception e) {
            retMap.put("status", 0);
            retMap.put("msg", "异常:查询分组系统异常或者数据库连接异常，具体请查看日志！");
            logger.error(e.getMessage(), e);
        }

        return retMap;
    }

    /**
     * the request to delete a task group by id, only when the group has no task.
     * <p>
     * </p>
     *
     * @param request the request parameter.
     * @return the response map. the map content {"status":1,"msg":"成功"},
     * status: 1 成功， 0失败
     */
    @RequestMapping(value = "/delTaskGroupById")
    @ResponseBody
    public Map<String, Object> delTaskGroupById(HttpServletRequest request) {
        Map<String, Object> retMap = new HashMap<String, Object>();
        try {
            // A missing gid makes trim throw, which is caught and answered with status 0. Trimming
            // makes " g1 " look up "g1".
            String gid = request.getParameter("gid").trim();

            int totalRecode = taskService.getTaskCountByGroupId(gid);
            // Any task still in the group refuses the deletion with status 0 and leaves the group
            // in place.
            if (totalRecode > 0) {
                retMap.put("status", 0);
                retMap.put("msg", "分组下任务不空，不可删除！");
                return retMap;
            }

            // The delete's result is not checked, so status 1 is reported even when no row matched
            // the id.
            taskGroupService.deleteByPrimaryKey(gid);
            retMap.put("status", 1);
            retMap.put("msg", "成功:删除分组成功！");
        } catch (Exception e) {
            retMap.put("status", 0);
            retMap.put("msg", "异常:任务操作发生系统异常或者数据库连接异常，具体请查看日志！");
            logger.error(e.getMessage(), e);
        }

        return retMap;
    }

}
