/*
 * Holds the schedule of one task, referenced by taskid: a start and end date, a timing mode with
 * frequency and value, an execution cycle mode and interval, and an optional time-of-day window.
 * The id is generated on first read when none was set. Most string setters trim their input, while
 * taskid is stored as given.
 */
package com.galnovex.iuap.entity;

import java.util.Date;
import java.util.UUID;

/**
 * 定时器调度任务模型
 */
public class TaskTime {
    private String id;
    /** 开始时间 */
    private Date starttime;
    /** 结束时间 */
    private Date endtime;
    /** 定时方式 */
    private Integer modetype;
    private Integer modefrequency;
    private String modevaule;
    /** 执行周期模型 */
    private Integer duramode;
    /** 执行周期间隔 */
    private String duravalue;
    /** 执行周期时段模式 */
    private Integer periodmode;
    /** 执行周期为时段内时间范围 */
    private String periodstart;
    private String periodend;
    private String taskid;

    public String getId() {
    	// When no id is set, a random UUID without dashes is stored and returned. A blank id
    	// passed to setId is trimmed to "" rather than null, so no id is generated for it.
    	if(this.id==null){
    		id= UUID.randomUUID().toString().replace("-", "");
		}
        return id;
    }

    public void setId(String id) {
        // Trimming keeps a null argument as null, so a later getId still generates a fresh id.
        this.id = id == null ? null : id.trim();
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

    public Integer getModetype() {
        return modetype;
    }

    public void setModetype(Integer modetype) {
        this.modetype = modetype;
    }

    public Integer getModefrequency() {
        return modefrequency;
    }

    public void setModefrequency(Integer modefrequency) {
        this.modefrequency = modefrequency;
    }

    public String getModevaule() {
        return modevaule;
    }

    public void setModevaule(String modevaule) {
        // Leading and trailing spaces are dropped, so " 5 " is stored as "5".
        this.modevaule = modevaule == null ? null : modevaule.trim();
    }

    public Integer getDuramode() {
        return duramode;
    }

    public void setDuramode(Integer duramode) {
        this.duramode = duramode;
    }

    public String getDuravalue() {
        return duravalue;
    }

    public void setDuravalue(String duravalue) {
        this.duravalue = duravalue == null ? null : duravalue.trim();
    }

    public Integer getPeriodmode() {
        return periodmode;
    }

    public void setPeriodmode(Integer periodmode) {
        this.periodmode = periodmode;
    }

    public String getPeriodstart() {
        return periodstart;
    }

    public void setPeriodstart(String periodstart) {
        // The window start and end are trimmed the same way, so values compared or parsed later
        // carry no stray spaces.
        this.periodstart = periodstart == null ? null : periodstart.trim();
    }

    public String getPeriodend() {
        return periodend;
    }

    public void setPeriodend(String periodend) {
        this.periodend = periodend == null ? null : periodend.trim();
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        // Unlike the trimmed string fields, the task reference is stored exactly as passed.
        this.taskid = taskid;
    }
}
