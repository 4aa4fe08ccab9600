/*
 * Read-side view of a run log. It adds the task's name and carries the output as a String, where
 * TaskLog keeps a byte array. Its getId has no generation step, so an unset id reads as null.
 */
package com.galnovex.iuap.entity;

import java.util.Date;

/**
 * 任务运行日志视图，带任务名称
 */
public class TaskLogVO {

    private String id;
    private String taskid;
    /**
     * This is the one field TaskLog does not have.
     */
    private String taskname;
    private String jobcode;
    private String jobgroupcode;
    private Date starttime;
    private Date endtime;
    private Integer flag;
    private Integer visible;
    /**
     * The output is held as text here, where TaskLog holds it as a byte array. Anything moving a
     * log between the two types has to convert the content.
     */
    private String content;

    /**
     * Returns only the stored id: unlike TaskLog.getId, reading it never assigns one, so a view
     * built without an id stays null.
     */
    public String getId() {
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

    public String getTaskname() {
        return taskname;
    }

    public void setTaskname(String taskname) {
        this.taskname = taskname;
    }

    public String getJobcode() {
        return jobcode;
    }

    public void setJobcode(String jobcode) {
        this.jobcode = jobcode;
    }

    public String getJobgroupcode() {
        return jobgroupcode;
    }

    public void setJobgroupcode(String jobgroupcode) {
        this.jobgroupcode = jobgroupcode;
    }

    public Date getStarttime() {
        return starttime;
    }

    public void setStarttime(Date starttime) {
        this.starttime = starttime;
    }

    public Date getEndtime() {
        return endtime;
    }

    public void setEndtime(Date endtime) {
        this.endtime = endtime;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public Integer getVisible() {
        return visible;
    }

    public void setVisible(Integer visible) {
        this.visible = visible;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
