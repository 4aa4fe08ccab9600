package com.galnovex.iuap.dispatch.server.controller;

import com.alibaba.fastjson.JSONObject;
import com.galnovex.iuap.dispatch.server.common.HttpUtil;
import com.galnovex.iuap.dispatch.server.service.DispatchServerService;
import com.galnovex.iuap.generic.adapter.InvocationInfoProxyAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 分布式任务调度web请求controller.
 * <p>
 * A controller for receiving task operation requests and passing them to the dispatch service.
 */
@Controller
@RequestMapping("/dispatchserver")
public class DispatchServerController {
    private static Logger logger = LoggerFactory.getLogger(DispatchServerController.class);

    @Autowired
    DispatchServerService dispatchServerService;

    /**
     * the request to add a new task.
     *
     * @param request the request whose body holds the task data
     * @return the response map. the map content {"success":true,"error":"","resultValue":""}
     */
    @RequestMapping("/add")
    @ResponseBody
    public Map<String, Object> addTask(HttpServletRequest request) {
        String data = null;
        try {
            data = HttpUtil.receive(request.getInputStream());

            logger.debug("addTask data: " + data);

            // Only adding a task gets the tenantid and sysid merged in; pause, resume, delete and
            // trigger pass the body to the service unchanged.
            String dataAddInvocationInfo  = processInvocationInfo(request,data);

            String result = dispatchServerService.addTask(dataAddInvocationInfo);
            // A null result from the service means success; any other string is its error text and
            // is passed back as "error".
            if (result == null) {
                return getMessage(true, null, null);
            } else {
                return getMessage(false, result, null);
            }
        } catch (IOException | RuntimeException e) {
            // Read failures and runtime errors, including a body that does not parse as expected,
            // all give the same generic error; the cause is only in the log.
            logger.error("获取任务流", e);
            return getMessage(false, "receive task data error", null);
        }
    }

    /**
     * fills the current tenantid and sysid into recallConfig.option when they are not set there.
     */
    private String processInvocationInfo(HttpServletRequest request, String data) {
        String result = data;
        String sysid = InvocationInfoProxyAdapter.getSysid();
        String tenantid =  InvocationInfoProxyAdapter.getTenantid();
        if(sysid !=null && tenantid!=null) {
            // The body must be a JSON object with an object at recallConfig.option. If either is
            // absent or has another type, the runtime exception reaches the caller's catch.
            JSONObject jsonObj = (JSONObject) JSONObject.parse(data);
            JSONObject recallConfigJson = (JSONObject)jsonObj.get("recallConfig");
            JSONObject  optionJson =  (JSONObject) recallConfigJson.get("option");

            // Values already in option win; only a missing key is filled. For example, option
            // {"sysid":"a"} with context sysid "b" and tenantid "t" becomes
            // {"sysid":"a","tenantid":"t"}.
            if(optionJson.getString("tenantid") ==null){
                optionJson.put("tenantid",tenantid);
            }

            if(optionJson.getString("sysid")==null){
                optionJson.put("sysid",sysid);
            }

            // The result is a new serialization of the parsed object, not the original text with
            // the keys added.
            result = jsonObj.toJSONString();
        }
        return result;
    }

    /**
     * the request to pause a task.
     *
     * @param request the request whose body holds the task data
     * @return the response map. the map content {"success":true,"error":"","resultValue":""}
     */
    @RequestMapping("/pause")
    @ResponseBody
    public Map<String, Object> pauseTask(HttpServletRequest request) {
        String data = null;
        try {
            data = HttpUtil.receive(request.getInputStream());

            logger.debug("pauseTask data: " + data);

            String result = dispatchServerService.pauseTask(data);
            if (result == null) {
                return getMessage(true, null, null);
            } else {
                return getMessage(false, result, null);
            }
        } catch (IOException | RuntimeException e) {
            logger.error("获取任务流", e);
            return getMessage(false, "receive task data error", null);
        }
    }

    /**
     * the request to resume a task.
     *
     * @param request the request whose body holds the task data
     * @return the response map. the map content {"success":true,"error":"","resultValue":""}
     */
    @RequestMapping("/resume")
    @ResponseBody
    public Map<String, Object> resumeTask(HttpServletRequest request) {
        String data = null;
        try {
            data = HttpUtil.receive(request.getInputStream());

            logger.debug("resumeTask data: " + data);

            String result = dispatchServerService.resumeTask(data);
            if (result == null) {
                return getMessage(true, null, null);
            } else {
                return getMessage(false, result, null);
            }
        } catch (IOException | RuntimeException e) {
            logger.error("获取任务流", e);
            return getMessage(false, "receive task data error", null);
        }
    }

    /**
     * the request to delete a task.
     *
     * @param request the request whose body holds the task data
     * @return the response map. the map content {"success":true,"error":"","resultValue":""}
     */
    @RequestMapping("/delete")
    @ResponseBody
    public Map<String, Object> deleteTask(HttpServletRequest request) {
        String data = null;
        try {
            data = HttpUtil.receive(request.getInputStream());

            logger.debug("deleteTask data: " + data);

            String result = dispatchServerService.deleteTask(data);
            if (result == null) {
                return getMessage(true, null, null);
            } else {
                return getMessage(false, result, null);
            }
        } catch (IOException | RuntimeException e) {
            logger.error("获取任务流", e);
            return getMessage(false, "receive task data error", null);
        }
    }

    /**
     * the request to trigger a task.
     *
     * @param request the request whose body holds the task data
     * @return the response map. the map content {"success":true,"error":"","resultValue":""}
     */
    @RequestMapping("/trigger")
    @ResponseBody
    public Map<String, Object> triggerTask(HttpServletRequest request) {
        String data = null;
        try {
            data = HttpUtil.receive(request.getInputStream());

            logger.debug("triggerTask data: " + data);

            String result = dispatchServerService.triggerTask(data);
            if (result == null) {
                return getMessage(true, null, null);
            } else {
                return getMessage(false, result, null);
            }
        } catch (IOException | RuntimeException e) {
            logger.error("获取任务流", e);
            return getMessage(false, "receive task data error", null);
        }
    }

    /**
     * All three keys are always present, holding null where no value is given.
     */
    private Map<String, Object> getMessage(Boolean success, String error, Object resultValue) {
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("success", success);
        result.put("error", error);
        result.put("resultValue", resultValue);
        return result;
    }
}
