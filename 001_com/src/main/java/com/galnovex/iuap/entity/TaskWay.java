/*
 * Bean for a call rule: a code, a name, the URL a run of the rule calls, the id of its class, and
 * its parameter list. getId creates an id on first read, as the other entities here do.
 */
package com.galnovex.iuap.entity;

import java.util.List;
import java.util.UUID;

/**
 * 调用规则(任务方法)：被调用的url
 */
public class TaskWay {

    private String id;
    private String code;
    private String name;
    private String url;
    private String taskwayclassid;
    /**
     * Nothing initialises this list, so it reads null until set. It is kept by reference, so
     * changes to the caller's list appear here.
     */
    private List<TaskParam> taskParams;

    public String getId() {
        if (this.id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
        }
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTaskwayclassid() {
        return taskwayclassid;
    }

    public void setTaskwayclassid(String taskwayclassid) {
        this.taskwayclassid = taskwayclassid;
    }

    public List<TaskParam> getTaskParams() {
        return taskParams;
    }

    public void setTaskParams(List<TaskParam> taskParams) {
        this.taskParams = taskParams;
    }
}
