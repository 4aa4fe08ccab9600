package com.galnovex.iuap.dispatch.server.controller;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Example for return the callback message for task runner.
 */
@Controller
@RequestMapping("/taskReturnExample")
public class TaskExampleController {

    /**
     * mock the task successfully
     * @param data the task run HttpRecall posts, whose "data" holds param1 and param2
     * @return the result map
     */

    @RequestMapping("/success")
    @ResponseBody
    public Map<String, String> executeSuccessfully(@RequestBody JSONObject data) {
        // The body's "data" must be a JSON object holding param1 and param2. json-lib's getString
        // throws when either key is absent.
        JSONObject js =JSONObject.fromObject(data.get("data"));
        String param1 = js.getString("param1");
        String param2 = js.getString("param2");

        Map<String, String> map = new HashMap<String, String>();
        map.put("success", "true");
        // Both parameters are echoed into the log content, so a caller can check what the task
        // received.
        map.put("resultValue", "logContent:" + "execute successfully " +"调用的第一个参数值为："+param1+"调用的第二个参数值为："+param2);
        map.put("sendMsgContent", "msgContent," + "task executessuccessfully");
        return map;
    }

    /**
     * mock the task failed
     * @param request the request
     * @param response the response
     * @return the result map
     */
    @RequestMapping("/failure")
    @ResponseBody
    public Map<String, String> executeFailure(HttpServletRequest request,HttpServletResponse response){
        // This response has no "success" entry, so a reader that tests success for "true" treats
        // it as failed.
        response.setCharacterEncoding("utf-8");
        Map<String, String> map = new HashMap<String, String>();
        map.put("resultValue", "logContent:" + "execute successfully");
        map.put("sendMsgContent", "msgContent," + "task executessuccessfully");
        return map;//封装返回参数

    }


}
