/*
 * Serializable holder for a cron-scheduled task, read by the cron add methods of DispatchManager.
 * There, the job code and group code become both the Quartz job key and the trigger key, the cron
 * expression drives the schedule, and the optional end date and priority are set on the trigger.
 */
package com.galnovex.iuap.dispatch;

import java.io.Serializable;
import java.util.Date;

public class CronTaskConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String jobCode;

    private String groupCode;

    private String cronExpress;

    /**
     * Null means the trigger is built with no end time.
     */
    private Date endDate;

    /**
     * Passed to the trigger unchanged and stays 0 unless set, since no clamp is applied here,
     * unlike SimpleTaskConfig.getPriority.
     */
    private int priority;

    public CronTaskConfig() {

    }

    public CronTaskConfig(String jobCode, String groupCode, String cronExpress) {
        this.jobCode = jobCode;
        this.groupCode = groupCode;
        this.cronExpress = cronExpress;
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

    public String getCronExpress() {
        return cronExpress;
    }

    public void setCronExpress(String cronExpress) {
        this.cronExpress = cronExpress;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

	@Override
	public String toString() {
		return "CronTaskConfig [jobCode=" + jobCode + ", groupCode="
				+ groupCode + ", cronExpress=" + cronExpress + ", endDate="
				+ endDate + ", priority=" + priority + "]";
	}


}
