/*
 * Bean for one parameter of a call rule: the rule's id, a code, a name and a value. getId creates
 * a hyphen-free random UUID on first read when unset.
 */
package com.galnovex.iuap.entity;

import java.util.UUID;

/**
 * 调用规则(任务方法)的参数及默认值
 */
public class TaskParam {

    private String id;
    /**
     * In the war tests, dispatch_taskparam rows put the id of their dispatch_taskway row here,
     * linking each parameter to its rule.
     */
    private String taskwayid;
    private String code;
    private String name;
    /**
     * Task saves in the war tests send a paramvalue keyed by the parameter's id, and the worker
     * echoes that value back.
     */
    private String paramvalue;

    public String getId() {
        if (this.id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
        }
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTaskwayid() {
        return taskwayid;
    }

    public void setTaskwayid(String taskwayid) {
        this.taskwayid = taskwayid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParamvalue() {
        return paramvalue;
    }

    public void setParamvalue(String paramvalue) {
        this.paramvalue = paramvalue;
    }
}
