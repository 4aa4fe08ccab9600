/*
 * Bean for one recipient of a task's messages. It links a task id to a user's id, code and name,
 * and has three Integer fields: msg, email and phone. getId creates a hyphen-free random UUID on
 * first read when unset.
 */
package com.galnovex.iuap.entity;

import java.util.UUID;

/**
 * 任务消息接收人
 */
public class TaskUser {

    private String id;
    private String taskid;
    private String userid;
    private String userCode;
    private String userName;
    /**
     * These are Integer, not int, so a recipient whose JSON lacks one of the keys keeps null. The
     * war tests show a REST save whose recipient omits phone being refused.
     */
    private Integer msg;
    private Integer email;
    private Integer phone;

    /**
     * Each recipient gets its own 32-hex-character id from a random UUID the first time it is read
     * without one.
     */
    public String getId() {
        if (this.id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
        }
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getMsg() {
        return msg;
    }

    public void setMsg(Integer msg) {
        this.msg = msg;
    }

    public Integer getEmail() {
        return email;
    }

    public void setEmail(Integer email) {
        this.email = email;
    }

    public Integer getPhone() {
        return phone;
    }

    public void setPhone(Integer phone) {
        this.phone = phone;
    }
}
