/*
 * Static helpers that turn a stored TaskTime into Quartz scheduling objects and format related
 * strings. convertToTaskConfig fills a DailyTimeIntervalTaskConfig in steps: praseDura sets the
 * daily time window, the interval unit and the repeat count, then modetype chooses a base, weekly
 * or monthly calendar. getTrigger builds a DailyTimeIntervalTriggerImpl from that config, clipped
 * to a begin date. getNextExecuteTime computes the next firing of a trigger under the config's
 * calendar and renders it with getTimeDiff. getOptionValue and getDataValue build JSON-shaped
 * strings by plain concatenation.
 */
package com.galnovex.iuap.dispatch.server.util;

import com.galnovex.iuap.dispatch.DailyTimeIntervalTaskConfig;
import com.galnovex.iuap.entity.TaskParam;
import com.galnovex.iuap.entity.TaskRecallParam;
import com.galnovex.iuap.entity.TaskTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.quartz.DateBuilder;
import org.quartz.TimeOfDay;
import org.quartz.TriggerUtils;
import org.quartz.impl.calendar.BaseCalendar;
import org.quartz.impl.calendar.MonthlyCalendar;
import org.quartz.impl.calendar.WeeklyCalendar;
import org.quartz.impl.triggers.DailyTimeIntervalTriggerImpl;
import org.quartz.spi.OperableTrigger;

public class Util {

	/**
	 * 获取时间单位：分/小时
	 * 
	 * @param taskTime
	 * @return
	 */
	public static DateBuilder.IntervalUnit getIntervalUnit(TaskTime taskTime) {
		DateBuilder.IntervalUnit intervalUnit = null;
		int periodmode = taskTime.getPeriodmode();
		// Only periodmode 0 means hours; any other value, not just 1, means minutes.
		if (periodmode == 0) {
			intervalUnit = DateBuilder.IntervalUnit.HOUR;
		} else {
			intervalUnit = DateBuilder.IntervalUnit.MINUTE;
		}
		return intervalUnit;
	}

	/**
	 * 获取两个时间差值，以天/小时/分钟的形式返回
	 * 
	 * @param beginDate 开始时间
	 * @param endDate 结束时间
	 */
	public static String getTimeDiff(Date beginDate, Date endDate) {
		String timeDiff = null;
		// A null end, or an end before the begin, returns "已过期" (expired) instead of a duration. A
		// null beginDate with a non-null end throws.
		if (endDate == null || endDate.getTime() < beginDate.getTime()) {
			timeDiff = "已过期";
			return timeDiff;
		}
		long timeDis = endDate.getTime() - beginDate.getTime();
		// Integer division drops leftover seconds. For example, 90,060,000 ms is 1501 minutes;
		// that exceeds 1440, so the result is "1天1 小时 1 分钟".
		long mins = timeDis / (1000 * 60);
		long minuteOfDay = 24 * 60; // 1440;
		long minuteOfHour = 60;
		// The tests are strict, so exactly 1440 minutes renders as "24 小时 0 分钟" and exactly 60
		// renders as "60 分钟".
		if (mins > minuteOfDay) {
			// 大于1天
			timeDiff = mins / minuteOfDay + "天" + (mins % minuteOfDay) / minuteOfHour + " 小时 "
					+ (mins % minuteOfDay) % minuteOfHour + " 分钟";
		} else if (mins > minuteOfHour) {
			// 小于1天，大于1小时
			timeDiff = mins / minuteOfHour + " 小时 " + mins % minuteOfHour + " 分钟";
		} else {
			timeDiff = mins + " 分钟";
		}
		return timeDiff;
	}

	/**
	 * 
	 * 将任务时间设置转换为任务配置
	 * 
	 * @param taskId            任务id
	 * @param groupId            任务组id
	 * @param taskTime            时间设置
	 * @return
	 * @throws ParseException
	 */
	public static DailyTimeIntervalTaskConfig convertToTaskConfig(String taskId, String groupId, TaskTime taskTime)
			throws ParseException {
		DailyTimeIntervalTaskConfig taskConfig = new DailyTimeIntervalTaskConfig();
		taskConfig.setJobCode(taskId);
		taskConfig.setGroupCode(groupId);

		taskConfig.setStartDate(taskTime.getStarttime());
		taskConfig.setEndDate(taskTime.getEndtime());
		/** 执行频率  间隔**/
		praseDura(taskTime, taskConfig);

		int modetype = taskTime.getModetype();
		// Mode 0 attaches a calendar that excludes nothing. Modes other than 0, 1 and 2 set no
		// calendar at all.
		if (modetype == 0) {
			BaseCalendar base = new BaseCalendar();
			taskConfig.setCalendar(base);

		}

		String modeValue = taskTime.getModevaule();
		if (modetype == 1) {
			WeeklyCalendar calendar = getWeeklyCalendar(modeValue);
			taskConfig.setCalendar(calendar);
			return taskConfig;
		} else if (modetype == 2) {
			// Only the first ";"-separated value is used as the day of the month. For example,
			// "15;20" runs on the 15th only.
			MonthlyCalendar monthlyCalendar = getMonthlyCalendar(Integer.valueOf(modeValue.split(";")[0]));
			taskConfig.setCalendar(monthlyCalendar);
			return taskConfig;
		}
		return taskConfig;
	}

	public static void praseDura(TaskTime taskTime, DailyTimeIntervalTaskConfig taskConfig) throws ParseException {
		int duramode = taskTime.getDuramode();
		String duravalue = taskTime.getDuravalue();
		if (duramode == 0) {
			// String周期值 格式 ：执行时间 HH:mm
			int h = Integer.valueOf(duravalue.split(":")[0]);
			// duravalue is "HH:mm", e.g. "08:30" gives h=8 and m=30.
			int m = Integer.valueOf(duravalue.split(":")[1]);
			/**
			 * 0-duramode_time(每天某个时间点执行一次)：（时间值：HH:mm），后台执行时会去获取startHour，startMin，
			 * 作为创建的DailyTimeIntervalScheduleBuilder.dailyTimeIntervalSchedule().
			 * startingDailyAt(TimeOfDay)的参数,设置endTimeOfDay,开始小时，开始分钟开，结束小时，结束分钟，一天内只执行一次
			 */
			TimeOfDay startTimeOfDay = TimeOfDay.hourMinuteAndSecondOfDay(h, m, 0);
			// The window ends one second after it starts and the interval is 2 seconds. The second
			// firing (08:30:02) therefore falls past the end (08:30:01), leaving one run per day.
			TimeOfDay endTimeOfDay = TimeOfDay.hourMinuteAndSecondOfDay(h, m, 1);
			taskConfig.setStartTimeOfDay(startTimeOfDay);
			taskConfig.setEndTimeOfDay(endTimeOfDay);
			taskConfig.setIntervalUnit(DateBuilder.IntervalUnit.SECOND);
			taskConfig.setRepeatInterval(2);
		} else if (duramode == 1) {

			// In loop mode duravalue is the repeat count of the unit chosen by periodmode. For
			// example, "15" with periodmode 1 means every 15 minutes.
			taskConfig.setRepeatInterval(Integer.valueOf(duravalue));
			/**
			 * 1-duramode_loop(循环每天执行):周期值为duravalue，开始时间 [0:00] 格式
			 * HH:mm；结束时间[23:59]，周期 [分钟，小时]
			 */
			String periodstart = taskTime.getPeriodstart();// 周期开始值
			// ":00" is appended so that "HH:mm" parses with the HH:mm:ss pattern. A malformed
			// value throws ParseException to the caller.
			TimeOfDay startTimeOfDay = TimeOfDay.hourAndMinuteFromDate(
					new SimpleDateFormat("HH:mm:ss").parse(periodstart + ":00"));
			taskConfig.setStartTimeOfDay(startTimeOfDay);
			String periodend = taskTime.getPeriodend();// 周期结束值
			TimeOfDay endTimeOfDay = TimeOfDay
					.hourAndMinuteFromDate(new SimpleDateFormat("HH:mm:ss").parse(periodend + ":00"));
			taskConfig.setEndTimeOfDay(endTimeOfDay);
			taskConfig.setIntervalUnit(Util.getIntervalUnit(taskTime));
		}
	}

	public static WeeklyCalendar getWeeklyCalendar(String weekDay) {

		String[] modeValue = weekDay.split(";");
		List<String> days = Arrays.asList(modeValue);
		WeeklyCalendar calender = new WeeklyCalendar();
		// 默认排除一周中的所有天
		for (int i = 1; i < 8; i++) {
			// Quartz WeeklyCalendar indexes days with java.util.Calendar constants, 1 (Sunday) to
			// 7 (Saturday). Excluding every day first leaves only the listed days runnable.
			calender.setDayExcluded(i, true);
		}

		for (String day : days) {
			// Stored days are zero-based, so "1;3" re-enables 2 and 4, which are Monday and
			// Wednesday. A non-numeric entry throws NumberFormatException.
			calender.setDayExcluded(Integer.valueOf(day) + 1, false);
		}
		return calender;
	}

	public static MonthlyCalendar getMonthlyCalendar(int day) {
		MonthlyCalendar calender = new MonthlyCalendar();
		// 默认不执行。
		for (int i = 1; i < 32; i++) {
			// Every day from 1 to 31 except the chosen one is excluded. Day 31 therefore never
			// fires in shorter months.
			if (i == day) {
				calender.setDayExcluded(i, false);
			} else {
				calender.setDayExcluded(i, true);
			}
		}
		return calender;
	}

	/**
	 * 获取调用url的optionvalue
	 * 
	 * @param url 调用url
	 * @param tenantid   租户id
	 * @param sysid    系统id[微服务标识]
	 * @return 字符串
	 */
	public static String getOptionValue(String url, String tenantid, String sysid) {
		// The result looks like {"url":"u","tenantid":"t","sysid":"s"}. Values are inserted
		// without escaping, and a null argument appears as the text null.
		return new StringBuilder().append("{\"url\":\"").append(url).append("\",")
				.append("\"tenantid\":\"").append(tenantid).append("\",").append("\"sysid\":\"").append(sysid)
				.append("\"").append("}").toString();

	}

	/**
	 * 获取调用url的dataValue
	 * 
	 * @param taskParams     <code>List</code>接口参数列表
	 * @param taskRecallParams <code>List</code>接口参数值列表
	 * @return 字符串
	 */
	public static String getDataValue(List<TaskParam> taskParams, List<TaskRecallParam> taskRecallParams) {
		StringBuffer paramsData = new StringBuffer();
		paramsData.append("{");
		Map<String, String> paramValueMap = new HashMap<String, String>();
		// Recall values are keyed by parameter id and take priority over each parameter's default
		// paramvalue.
		if (taskRecallParams != null && taskRecallParams.size() > 0) {
			for (TaskRecallParam taskRecallParam : taskRecallParams) {
				paramValueMap.put(taskRecallParam.getTaskparamid(), taskRecallParam.getParamvalue());
			}
		}
		for (int i = 0; i < taskParams.size(); i++) {
			TaskParam taskParam = taskParams.get(i);
			// For example, code "a" with default "1" and recall value "2" yields "a":"2"; with no
			// recall value it yields "a":"1".
			String value = paramValueMap.get(taskParam.getId()) == null ? taskParam.getParamvalue() : paramValueMap.get(taskParam.getId());
			// A comma follows every entry except the last. An empty parameter list gives "{}", and
			// a null one throws.
			if (i == taskParams.size() - 1) {
				paramsData.append("\"" + taskParam.getCode() + "\":");
				paramsData.append("\"" + value + "\"");
			} else {
				paramsData.append("\"" + taskParam.getCode() + "\":");
				paramsData.append("\"" + value + "\",");
			}
		}
		paramsData.append("}");
		return paramsData.toString();
	}
	
	
	public static String getNextExecuteTime(OperableTrigger trigger, String taskId, String groupId, TaskTime taskTime) {
		String nextTime = "";
		DailyTimeIntervalTaskConfig taskConfig = null;
		try {
			Date now = new Date();
			// The config is rebuilt only to obtain its calendar, because the trigger itself is
			// passed in.
			taskConfig = convertToTaskConfig(taskId, groupId, taskTime);
			if (trigger != null) {
				// Asking for the end time that allows one firing gives the time of the trigger's
				// first firing under the calendar. That time is then formatted as a countdown from
				// now.
				Date nextDate = TriggerUtils.computeEndTimeToAllowParticularNumberOfFirings(trigger,
						taskConfig.getCalendar(), 1);
				nextTime = Util.getTimeDiff(now, nextDate);
			}else {
				nextTime = "已过期";
			}
		} catch (ParseException e) {
			// 任务时间解析失败时返回空字符串
		}
		// The result is "" when the time settings fail to parse, "已过期" for a null trigger, and
		// otherwise a duration string.
		return nextTime;
	}
	
	
	
	/**
	 * 根据任务配置构建触发器，执行日期已过期时返回null
	 * 
	 * @param taskConfig
	 * @param taskId
	 * @param groupId
	 * @param taskTime
	 * @param beginDate
	 * @return
	 */
	public static OperableTrigger getTrigger(DailyTimeIntervalTaskConfig taskConfig, String taskId, String groupId, TaskTime taskTime, Date beginDate) {
		OperableTrigger trigger = null;
		//在配置的开始和结束时间内执行任务 
		Date startDate = beginDate;
		// The effective start is the later of beginDate and the configured start date.
		if (taskConfig.getStartDate() != null && taskConfig.getStartDate().getTime() > beginDate.getTime()) {
			startDate = taskConfig.getStartDate();
		}
		//执行日期过期了
		if (taskConfig.getEndDate() != null && taskConfig.getEndDate().getTime() < startDate.getTime()) {
			// Returning null here tells callers that no run can happen in the configured period.
			return null;
		}
		trigger = new DailyTimeIntervalTriggerImpl(taskId, groupId, startDate, taskConfig.getEndDate(),
				taskConfig.getStartTimeOfDay(), taskConfig.getEndTimeOfDay(), taskConfig.getIntervalUnit(),
				taskConfig.getRepeatInterval());
		return trigger;
	}
}
