/*
 * Serializable settings for a one-off or repeating SimpleTrigger task, read by DispatchManager's
 * SimpleTrigger add methods. The job and group codes form both the job key and the trigger key.
 * The start date, end date and priority go onto the trigger, and the TimeConfig supplies the
 * interval and repeat count. Two getters fill in defaults when read and store them back into the
 * object.
 */
package com.galnovex.iuap.dispatch;

import java.io.Serializable;
import java.util.Date;

public class SimpleTaskConfig implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/** 任务编码 */
    private String jobCode;
    
    /** 任务组编码 */
    private String groupCode;
    
    /** 任务开始时间*/
    private Date startDate;

    /** 任务结束时间*/
    private Date endDate;
    
    /** 任务优先级，默认为1,提供设置功能,越高越优先(任务执行并发度高，并且设置了不同那么优先，如果未设置优先级 or 相同优先级，那么先进入的先执行，可选配原则)*/
    private int priority;

    /** 时间配置(任务重复间隔时间和重复次数) */
    private TimeConfig timeConfig;
    
    private String triggerType = "SimpleTrigger";
    
    
    public String getTriggerType() {
		return triggerType;
	}

	public void setTriggerType(String triggerType) {
		this.triggerType = triggerType;
	}

	public SimpleTaskConfig(){
		
	}
	
    public SimpleTaskConfig(String jobCode, String groupCode){
    	this.jobCode = jobCode;
        this.groupCode = groupCode;
    }
    
    public SimpleTaskConfig(String jobCode, String groupCode, TimeConfig timeConfig){
    	this.jobCode = jobCode;
        this.groupCode = groupCode;
        this.timeConfig = timeConfig;
    }
    
    public SimpleTaskConfig(String jobCode, String groupCode, Date startDate, TimeConfig timeConfig){
    	this.jobCode = jobCode;
        this.groupCode = groupCode;
        this.startDate = startDate;
        this.timeConfig = timeConfig;
    }

	public String getJobCode() {
		return jobCode;
	}

	public void setJobCode(String jobCode) {
		this.jobCode = jobCode;
	}

	public String getGroupCode() {
		return groupCode;
	}

	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}

	public Date getStartDate() {
		// A null start date is replaced with the current time on first read and kept, so later
		// reads return that same instant.
		if(startDate == null){
			startDate = new Date(System.currentTimeMillis());
		}
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	/**
	 * Values below 1, including the default 0, are raised to 1 and written back; for example,
	 * setPriority(-3) followed by getPriority() gives 1.
	 */
	public int getPriority() {
		if(priority<1){  //如果优先级小于1时，按照最小级别优先执行
			priority = 1;
		}
		return priority;
	}

	/**
	 * Returns this so calls can be chained, unlike the other setters.
	 */
	public SimpleTaskConfig setPriority(int priority) {
		this.priority = priority;
		return this;
	}

	public TimeConfig getTimeConfig() {
		return timeConfig;
	}

	public void setTimeConfig(TimeConfig timeConfig) {
		this.timeConfig = timeConfig;
	}


	@Override
	public String toString() {
        // Builds a JSON-like string from the raw fields, so it shows a null start date and the
        // unclamped priority until the getters have run. Dates appear as epoch milliseconds, and
        // text values are not escaped.
        StringBuilder buf = new StringBuilder("{");

        buf.append("\"triggerType\":\"").append(this.triggerType).append("\",")
                .append("\"jobCode\":\"").append(this.jobCode).append("\",")
                .append("\"groupCode\":\"").append(this.groupCode).append("\",")
                .append("\"startDate\":").append(this.startDate == null ? null : this.startDate.getTime()).append(",")
                .append("\"endDate\":").append(this.endDate == null ? null : this.endDate.getTime()).append(",")
                .append("\"priority\":").append(this.priority).append(",")
                .append("\"timeConfig\":").append(this.timeConfig == null ? null : this.timeConfig.toString())
                .append("}");
        return buf.toString();
	}

	
    
}
