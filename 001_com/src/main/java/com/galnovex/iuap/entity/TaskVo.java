/*
 * Carries one task's display data: its group, name and code, its run counters, its next run time
 * as text, a flag, its cron expression and description, and the id and name of its task mode. It
 * is a plain holder with no logic.
 */
package com.galnovex.iuap.entity;

public class TaskVo {
	
	private String id;
	private String groupid;
	private String gName;
	private String taskName;
	private String taskCode;
	/**
	 * The success, failure and third run counters are primitives, so a value never filled in reads
	 * as 0, never null.
	 */
	private int taskSusCount;
	private int taskFailCount;
	private int taskAsyCount;

	/**
	 * The next run time is kept as already formatted text, not as a Date, so callers must format
	 * it before setting.
	 */
	private String nextTime;
	/**
	 * Being an int, an unset flag reads as 0.
	 */
	private int taskFlag;
	private String cronexpression;
	private String description;
	/**
	 * 任务模式
	 */
	private String taskwayid;
	/**
	 * 任务模式名称
	 */
	private String taskwayname;
	
	public int getTaskAsyCount() {
		return taskAsyCount;
	}

	public void setTaskAsyCount(int taskAsyCount) {
		this.taskAsyCount = taskAsyCount;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public int getTaskSusCount() {
		return taskSusCount;
	}

	public void setTaskSusCount(int taskSusCount) {
		this.taskSusCount = taskSusCount;
	}

	public int getTaskFailCount() {
		return taskFailCount;
	}

	public void setTaskFailCount(int taskFailCount) {
		this.taskFailCount = taskFailCount;
	}

	public String getNextTime() {
		return nextTime;
	}

	public void setNextTime(String nextTime) {
		this.nextTime = nextTime;
	}

	public int getTaskFlag() {
		return taskFlag;
	}

	public void setTaskFlag(int taskFlag) {
		this.taskFlag = taskFlag;
	}

	public String getgName() {
		return gName;
	}

	public void setgName(String gName) {
		this.gName = gName;
	}

	public String getTaskCode() {
		return taskCode;
	}

	public void setTaskCode(String taskCode) {
		this.taskCode = taskCode;
	}

	/**
	 * Unlike the entity classes, this getter makes no id, so it returns null until setId is
	 * called.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCronexpression() {
		return cronexpression;
	}

	public void setCronexpression(String cronexpression) {
		this.cronexpression = cronexpression;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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
	public String getTaskwayname() {
		return taskwayname;
	}

	public void setTaskwayname(String taskwayname) {
		this.taskwayname = taskwayname;
	}
}
