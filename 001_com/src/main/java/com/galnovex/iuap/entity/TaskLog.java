/*
 * Bean for one run log of a task. It holds the owning task id, a job code and a job group code,
 * start and end times, Integer flag and visibility values, and the run's output as raw bytes. The
 * id follows the same lazy scheme as the other entities here.
 */
package com.galnovex.iuap.entity;

import java.util.Date;
import java.util.UUID;

/**
 * 任务运行日志
 */
public class TaskLog {

    private String id;
    private String taskid;
    private String jobcode;
    private String jobgroupcode;
    /**
     * The start and end times are Date objects kept by reference, not copies, and either reads
     * null until it is set.
     */
    private Date starttime;
    private Date endtime;
    private Integer flag;
    private Integer visible;
    /**
     * The array itself is stored and returned without copying, so a caller's later writes to it
     * show through this log.
     */
    private byte[] content;

    /**
     * Creates a 32-hex-character id from a random UUID on first read when unset, and returns that
     * same id afterwards.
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

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }
}
