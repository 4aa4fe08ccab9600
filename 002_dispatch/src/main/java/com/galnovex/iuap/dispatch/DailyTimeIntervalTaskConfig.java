/*
 * Carries the settings of one daily-time-interval job as plain fields with getters and setters and
 * no other logic. Setters store what they are given without checks, so unset references stay null
 * and repeatInterval stays 0. Job code and group code together name the trigger, as
 * DispatchManagerTest reads it back by TriggerKey(jobCode, groupCode). The class is Serializable,
 * so every field it holds must be serializable too for an instance to be written.
 */
package com.galnovex.iuap.dispatch;

import java.io.Serializable;
import java.util.Date;

import org.quartz.Calendar;
import org.quartz.DateBuilder;
import org.quartz.TimeOfDay;

/**
 * Settings for a daily-time-interval job (DispatchManager.addDailyTimeIntervalTrigger): it runs
 * every repeatInterval intervalUnit between startTimeOfDay and endTimeOfDay, on the days the
 * calendar does not exclude. The calendar is registered under the job code.
 */
public class DailyTimeIntervalTaskConfig implements Serializable {

	/**
	 * Kept fixed so Java serialization does not derive a version from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	/** 任务编码 */
	private String jobCode;

	/** 任务组编码 */
	private String groupCode;

	/** 任务开始时间*/
	private Date startDate;

	/** 任务结束时间*/
	private Date endDate;

	/** 每天开始时间 */
	private TimeOfDay startTimeOfDay;

	/** 每天结束时间 */
	private TimeOfDay endTimeOfDay;

	/** 间隔单位 */
	private DateBuilder.IntervalUnit intervalUnit;

	/** 间隔 */
	private int repeatInterval;

	/** 日历(排除的日期) */
	private Calendar calendar;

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

	public TimeOfDay getStartTimeOfDay() {
		return startTimeOfDay;
	}

	public void setStartTimeOfDay(TimeOfDay startTimeOfDay) {
		this.startTimeOfDay = startTimeOfDay;
	}

	public TimeOfDay getEndTimeOfDay() {
		return endTimeOfDay;
	}

	public void setEndTimeOfDay(TimeOfDay endTimeOfDay) {
		this.endTimeOfDay = endTimeOfDay;
	}

	public DateBuilder.IntervalUnit getIntervalUnit() {
		return intervalUnit;
	}

	public void setIntervalUnit(DateBuilder.IntervalUnit intervalUnit) {
		this.intervalUnit = intervalUnit;
	}

	public int getRepeatInterval() {
		return repeatInterval;
	}

	public void setRepeatInterval(int repeatInterval) {
		this.repeatInterval = repeatInterval;
	}

	/**
	 * Returns the stored Calendar object itself, so a change made to it is seen by every holder of
	 * this config.
	 */
	public Calendar getCalendar() {
		return calendar;
	}

	public void setCalendar(Calendar calendar) {
		this.calendar = calendar;
	}
}
