/*
 * Plain bean for one task record: string ids, a name, code and description, a creation time and an
 * Integer flag. Its getters and setters store and return values as given. The exception is getId,
 * which creates an id on first read when none has been set.
 */
package com.galnovex.iuap.entity;

import java.util.Date;
import java.util.UUID;

/**
 * 任务信息
 */
public class Task {

    private String id;
    private String name;
    private String code;
    private String groupid;
    private String taskwayid;
    private String description;
    /**
     * The Date is kept by reference, so a caller that later mutates its own Date object changes
     * this task's time too.
     */
    private Date createtime;
    /**
     * This is Integer rather than int, so a flag that was never set reads as null instead of 0.
     */
    private Integer flag;
    private String sysid;
    private String tenantid;
    private String userid;

    /**
     * Takes a random UUID's 36-character text and drops its four hyphens, leaving 32 hex
     * characters. The value is then kept, so later reads return the same id until setId replaces
     * it, and setId(null) makes the next read create a new one.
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getTaskwayid() {
        return taskwayid;
    }

    public void setTaskwayid(String taskwayid) {
        this.taskwayid = taskwayid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Date createtime) {
        this.createtime = createtime;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public String getSysid() {
        return sysid;
    }

    public void setSysid(String sysid) {
        this.sysid = sysid;
    }

    public String getTenantid() {
        return tenantid;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
