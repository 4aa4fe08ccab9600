/*
 * Static helpers that register, pause, resume, delete and fire Quartz jobs on the scheduler bean
 * named dispatchSchedulerFactoryBean, which is fetched from the Spring context on every call. Each
 * add method builds a recoverable JobDetail running TaskClassJob, a trigger whose key uses the
 * same code and group as the job, and a JobDataMap carrying the task class name and the caller's
 * data. It then checks whether the task already exists and either fails, skips it or replaces it
 * before calling scheduleJob. The add methods throw RuntimeException on failure, while the control
 * methods return null on success or an error message instead of throwing.
 */
package com.galnovex.iuap.dispatch;

import com.galnovex.iuap.dispatch.common.SpringContextUtil;
import com.galnovex.iuap.dispatch.common.TaskClassJob;

import java.util.Map;

import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.DailyTimeIntervalTrigger;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.impl.triggers.DailyTimeIntervalTriggerImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 工具类
 *
 */
public class DispatchManager {

	
	/**
	 * Shared by all the static methods; every error path logs here before the exception is
	 * rethrown or turned into a returned message.
	 */
	protected static Logger logger = LoggerFactory.getLogger(DispatchManager.class);
	
    
    /**
     * 创建基于cron表达式的任务 任务不允许重新
     * @param cronTaskConfig 任务配置
     * @param taskClass 任务实例接口对象
     */
    public static void add(CronTaskConfig cronTaskConfig, Class<? extends ITask> taskClass) {
    	// Delegates with no data and replace=false, so an existing trigger with the same code and
    	// group makes this call throw.
    	add(cronTaskConfig, taskClass, null, false);
    }
    
    /**
     * 创建基于 cron表达式的任务 任务不允许重新
     * @param cronTaskConfig 任务配置
     * @param taskClass 任务实例接口对象
     * @param data 任务执行所需变量
     */
    public static void add(CronTaskConfig cronTaskConfig,  Class<? extends ITask> taskClass,  Map<String, String> data) {
    	// Delegates with replace=false, so a duplicate task throws instead of being replaced.
    	add(cronTaskConfig, taskClass, data, false);
    }
    
    /**
     * 创建基于cron表达式的任务
     * @param  cronTaskConfig   任务配置
     * @param  taskClass        任务实例接口对象
     * @param  data             任务执行所需变量
     * @param  replace          任务如果存在是否进行替换 true允许替换
     */
    public static void add(CronTaskConfig cronTaskConfig,  Class<? extends ITask> taskClass,  Map<String, String> data,  boolean replace) {

    	// Checked before the try block, so this failure is thrown without being logged.
    	if (taskClass==null) //任务为空
 			throw new RuntimeException("taskName cann't be null");

		try{
			Scheduler sched = getScheduler();
	        // 1.增加定时任务(Job)
	        JobDetail job =  JobBuilder.newJob(TaskClassJob.class)
	        		.withIdentity(cronTaskConfig.getJobCode(), cronTaskConfig.getGroupCode()).requestRecovery().build();
	        // The trigger uses the same name and group as the job, which lets checkExist, pauseJob
	        // and the other lookups build both keys from one code pair. An invalid cron expression
	        // fails here as a RuntimeException, which the first catch rethrows unchanged.
	        TriggerBuilder<CronTrigger> triggerBuilder = TriggerBuilder
                    .newTrigger().withIdentity(cronTaskConfig.getJobCode(), cronTaskConfig.getGroupCode())
                    .withSchedule(CronScheduleBuilder.cronSchedule(cronTaskConfig.getCronExpress()))
                    .withPriority(cronTaskConfig.getPriority())
                    .forJob(job);
	        
	        // Without an end date the cron trigger keeps firing with no end time.
	        if(cronTaskConfig.getEndDate() != null)
	        	triggerBuilder.endAt(cronTaskConfig.getEndDate());

	        // 2.触发器触发的时间表达式(CronTrigger)
	        CronTrigger trigger = triggerBuilder.build();
	        // 3.设置参数到工作类中
	        JobDataMap jobDataMap = job.getJobDataMap();				        
	        // Only the class name is stored, not an instance. The map is filled after build but
	        // before scheduleJob, so these entries are stored with the job.
	        jobDataMap.put("jobClassName",taskClass.getName());
	        // May be null, as it is when the two-argument overload is used.
	        jobDataMap.put("jobDataMap", data);
	        jobDataMap.put("jobCode", cronTaskConfig.getJobCode());
	        jobDataMap.put("jobGroupCode", cronTaskConfig.getGroupCode());
	        
	        // Only the trigger key is checked here, whereas the SimpleTrigger and
	        // DailyTimeInterval variants also check the job key.
	        boolean isExist = sched.checkExists(trigger.getKey());    
			if(isExist){
				String msg = "job=" + cronTaskConfig.getJobCode()+",group=" + cronTaskConfig.getGroupCode() + " own task is exist";
				if(replace == false){
					throw new RuntimeException(msg);
				}
				else{ //如果系统认为存在任务是允许重新
					// deleteJob also removes the job's triggers, so after these three steps
					// neither key remains and the new job and trigger can be scheduled together.
					sched.pauseJob(job.getKey());
					sched.unscheduleJob(trigger.getKey());
					sched.deleteJob(job.getKey());
					logger.warn(msg+", task replace.");
				}
			}
			sched.scheduleJob(job, trigger);
		}catch(RuntimeException e){
			logger.error("DispatchManager.add check",e);
			throw e;
		}catch(Exception e){
			logger.error("DispatchManager.add",e);
			throw new RuntimeException("create task detail error");
		}
    }   
    
	
    /**
     * 检查任务是否存在
     * @param  jobName    任务名称(标识+任务组使用)
     * @param  jobGroup   任务组
     * @return boolean 
     */
	public static boolean checkExist(String jobName, String jobGroup)
	{

		try{
			Scheduler sched = getScheduler();
			JobKey jobKey = JobKey.jobKey(jobName, jobGroup);
			TriggerKey triggerKey   = TriggerKey.triggerKey(jobName, jobGroup);
	
			boolean isExist = false;
			// True if either the trigger or the job with this name and group exists, so a job
			// stored without a trigger still counts.
			if(sched.checkExists(triggerKey) || sched.checkExists(jobKey)){
				isExist = true;
			}
			return isExist;
		}catch(Exception e){
			logger.error("DispatchManager.checkExist",e);
			throw new RuntimeException("checkExist task error");
		}
			
	}
	
	/**
	 * 创建 SimpleTrigger 类型的任务
	 * @param taskClass 任务实例接口对象
     * @param taskConfig 任务配置
	 */ 
	public static void add(SimpleTaskConfig taskConfig, Class<? extends ITask> taskClass) {
		// Delegates with no data and replace=false, so a duplicate task throws.
		add(taskConfig,taskClass,null,  false);
	}
	
	/**
	 * 创建 SimpleTrigger 类型的任务
	 * @param  taskClass 任务实例接口对象
	 * @param  taskConfig 任务配置
	 * @param  data 任务执行所需数据
	 */ 
	public static void add(SimpleTaskConfig taskConfig, Class<? extends ITask> taskClass, Map<String, String> data) {
		add(taskConfig,taskClass,data,  false);
	}
	
	/**
	 * 创建 SimpleTrigger 类型的任务
	 * @param  taskClass 任务实例接口对象
	 * @param  taskConfig 任务配置
	 * @param  data 任务执行所需数据
	 * @param  replace 允许重新
	 */ 
	public static void add(SimpleTaskConfig taskConfig, Class<? extends ITask> taskClass, Map<String, String> data,  boolean replace) {
		if (taskClass==null) //任务为空
				throw new RuntimeException("taskName cann't be null");

		try{
			Scheduler sched = getScheduler();
	        // 1.增加定时任务(Job)
	        JobBuilder jobBuilder =  JobBuilder.newJob(TaskClassJob.class)
	        		.withIdentity(taskConfig.getJobCode(), taskConfig.getGroupCode())
	        		.requestRecovery();
	        
	        // startAt uses getStartDate, which fills in the current time when no start date was
	        // set. getPriority raises any value below 1 to 1.
	        TriggerBuilder<Trigger> triggerBuilder = TriggerBuilder.newTrigger()
	        		.withIdentity(taskConfig.getJobCode(), taskConfig.getGroupCode())
	        		.startAt(taskConfig.getStartDate())
	        		.withPriority(taskConfig.getPriority());	
	        
	        // Stays 0 when there is no time config; the trigger then gets Quartz's default simple
	        // schedule and fires once at the start date.
	        int repeatCount = 0;
	        if(taskConfig.getTimeConfig() != null){
	        	// getValue must run before getRepeatCount, because it writes a repeat count below
	        	// 1 back as 1. For example, a config holding only withIntervalInMinutes(5) yields
	        	// 1 here, not 0.
	        	triggerBuilder.withSchedule(taskConfig.getTimeConfig().getValue());
	        	repeatCount = taskConfig.getTimeConfig().getRepeatCount();
	        	// repeatForever makes getRepeatCount return -1, so only a fixed count above 0
	        	// makes the job durable, which keeps it stored once no trigger points to it.
	        	if(repeatCount > 0){
	        		jobBuilder.storeDurably();
	        	}
	        }

	        JobDetail job = jobBuilder.build();	        
	        // The job must be built first so that the trigger can point to its key.
	        triggerBuilder.forJob(job);
	        
	        if(taskConfig.getEndDate() != null)
	        	triggerBuilder.endAt(taskConfig.getEndDate());
	        
	        Trigger trigger = triggerBuilder.build();
	        // 3.设置参数到工作类中
	        JobDataMap jobDataMap = job.getJobDataMap();				        
	        jobDataMap.put("jobClassName",taskClass.getName());
	        jobDataMap.put("jobDataMap", data);
	        // Stored as text, for example "3" for withRepeatCount(3), "-1" for repeatForever, and
	        // "0" without a time config.
	        jobDataMap.put("jobRunRemainCount", String.valueOf(repeatCount));// 重复执行剩余次数
	        jobDataMap.put("jobCode", taskConfig.getJobCode());
	        jobDataMap.put("jobGroupCode", taskConfig.getGroupCode());

	        // Both keys are checked, so a job left without a trigger also counts as existing.
	        boolean isExist = sched.checkExists(trigger.getKey()) || sched.checkExists(job.getKey());    
			if(isExist){
				String msg = "job=" + taskConfig.getJobCode()+",group=" + taskConfig.getGroupCode() + " own task is exist";
				if(replace == false){
					throw new RuntimeException(msg);
				}
				else{ //如果系统认为存在任务是允许重新
					sched.pauseJob(job.getKey());
					sched.unscheduleJob(trigger.getKey());
					sched.deleteJob(job.getKey());
					logger.warn(msg+", task replace.");
				}
			}
			sched.scheduleJob(job, trigger);
		}catch(RuntimeException e){
			logger.error("DispatchManager.add check",e);
			throw e;
		}catch(Exception e){
			logger.error("DispatchManager.add",e);
			throw new RuntimeException("create task detail error");
		}
	}

	/**
	 * 创建 DailyTimeInterval 类型的任务
	 * @param  taskClass 任务实例接口对象
	 * @param  taskConfig 任务配置
	 * @param  data 任务执行所需数据
	 * @param  replace 允许重新
	 * @param  isExitReturn 不允许重新时，true:要添加的任务存在则退出，false:要添加的任务存在则抛出异常
	 */
	public static void addDailyTimeIntervalTrigger(DailyTimeIntervalTaskConfig taskConfig, Class<? extends ITask> taskClass,
                                            Map<String, String> data, boolean replace, boolean isExitReturn) {
		if (taskClass == null) {
			throw new RuntimeException("taskName cann't be null");
		}

		try {
			Scheduler sched = getScheduler();

			JobDetail job = JobBuilder.newJob(TaskClassJob.class)
					.withIdentity(taskConfig.getJobCode(), taskConfig.getGroupCode()).requestRecovery().build();

			JobDataMap jobDataMap = job.getJobDataMap();
			// Unlike the other add methods, this one does not put jobCode and jobGroupCode into
			// the data map.
			jobDataMap.put("jobClassName",taskClass.getName());
			jobDataMap.put("jobDataMap", data);

			// Fires once every repeatInterval of intervalUnit between the start and end time of
			// day, and only within the start and end dates.
			DailyTimeIntervalTriggerImpl trigger = new DailyTimeIntervalTriggerImpl(
					taskConfig.getJobCode(),
					taskConfig.getGroupCode(),
					taskConfig.getStartDate(),
					taskConfig.getEndDate(),
					taskConfig.getStartTimeOfDay(),
					taskConfig.getEndTimeOfDay(),
					taskConfig.getIntervalUnit(),
					taskConfig.getRepeatInterval()
			);

			// 错过触发时间时的处理策略
			trigger.setMisfireInstruction(DailyTimeIntervalTrigger.MISFIRE_INSTRUCTION_DO_NOTHING);

			boolean isExist = sched.checkExists(trigger.getKey()) || sched.checkExists(job.getKey());
			if (isExist) {
				String msg = "job=" + taskConfig.getJobCode() + ",group="
						+ taskConfig.getGroupCode() + " own task is exist";
				if (!replace) {// 如果系统认为存在任务不允许重新
					// When isExitReturn is true, an existing task is left as it is and the call
					// returns without logging or scheduling anything.
					if (isExitReturn) {
						return;
					}
					throw new RuntimeException(msg);
				} else { // 如果系统认为存在任务是允许重新
					sched.pauseJob(job.getKey());
					sched.unscheduleJob(trigger.getKey());
					sched.deleteJob(job.getKey());
					logger.warn(msg + ", task replace.");
				}
			}

			// 设置trigger的CalendarName，使其与Calendar关联
			trigger.setCalendarName(job.getKey().toString());
			// 注册日历，这样trigger就可以跳过此日历所排除的时间了
			sched.addCalendar(job.getKey().toString(),taskConfig.getCalendar(),true,true);
			// The calendar is registered under the job's group and name just before this call; the
			// two true flags replace any same-named calendar and update the triggers that use it.
			sched.scheduleJob(job, trigger);

		} catch (RuntimeException e) {
			logger.error("DispatchManager.add check",e);
			throw e;
		} catch (Exception e) {
			logger.error("DispatchManager.add",e);
			throw new RuntimeException("create task detail error");
		}
	}

	/**
	 * 创建 DailyTimeInterval 类型的任务
	 * @param  taskClass 任务实例接口对象
	 * @param  taskConfig 任务配置
	 * @param  data 任务执行所需数据
	 * @param  replace 允许重新
	 */
	public static void addDailyTimeIntervalTrigger(DailyTimeIntervalTaskConfig taskConfig, Class<? extends ITask> taskClass,
												   Map<String, String> data, boolean replace) {
		// Delegates with isExitReturn=false, so an existing task throws unless replace is true.
		addDailyTimeIntervalTrigger(taskConfig,taskClass,data,replace,false);
	}

	/**
	 * 临时暂停任务
	 * @param  jobName 任务编码
	 * @param  groupName 任务组编码
	 * @return String 错误信息null
	 */
	public static String pauseJob(String jobName, String groupName) {
		try {
			Scheduler sched = getScheduler();
						
			JobKey jobKey = JobKey.jobKey(jobName, groupName); 
			TriggerKey triggerKey  = TriggerKey.triggerKey(jobName, groupName);
			
			// Either key counts as existing. A missing task is reported as a returned message, not
			// as an exception.
			boolean isExist = sched.checkExists(triggerKey) || sched.checkExists(jobKey);    
			if(!isExist){
				return "job is not exist";
			}
			// Pauses every trigger of the job; resumeJob below undoes this.
			sched.pauseJob(jobKey);
			return null;
		}catch(Exception e){
			logger.error("DispatchManager.pauseJob",e);
			// Failures are logged and returned as their message instead of being thrown.
			return e.getMessage();
		}

	}
		
	
	/**
	 * 继续执行任务 
	 * @param  jobName 任务编码
	 * @param  groupName 任务组编码
	 * @return String 错误信息null
	 */
	public static String resumeJob(String jobName, String groupName) 
	{
		try {
			Scheduler sched = getScheduler();
						
			JobKey jobKey = JobKey.jobKey(jobName, groupName); 
			TriggerKey triggerKey  = TriggerKey.triggerKey(jobName, groupName);
			
			boolean isExist = sched.checkExists(triggerKey) || sched.checkExists(jobKey);    
			if(!isExist){
				return "job is not exist";
			}
			sched.resumeJob(jobKey);
			return null;
		}catch(Exception e){
			logger.error("DispatchManager.resumeJob",e);
			return e.getMessage();
		}
	}
		
	/**
	 * 删除任务 
	 * @param  jobName 任务编码
	 * @param  groupName 任务组编码
	 * @return String 错误信息null
	 */
	public static String deleteJob(String jobName, String groupName) {
		try {
			Scheduler sched = getScheduler();
						
			JobKey jobKey = JobKey.jobKey(jobName, groupName); 
			TriggerKey triggerKey  = TriggerKey.triggerKey(jobName, groupName);
			
			boolean isExist = sched.checkExists(triggerKey) || sched.checkExists(jobKey);    
			if(!isExist){
				return "job is not exist";
			}
			// Removes the job together with all of its triggers.
			sched.deleteJob(jobKey);
			return null;
		}catch(Exception e){
			logger.error("DispatchManager.deleteJob",e);
			return e.getMessage();
		}
	}

	/**
	 * 直接执行任务 
	 * @param  jobName 任务编码
	 * @param  groupName 任务组
	 * @return String 错误信息null
	 */
	public static String triggerJob(String jobName, String groupName) {
		try {
			Scheduler sched = getScheduler();
						
			JobKey jobKey = JobKey.jobKey(jobName, groupName); 
			TriggerKey triggerKey  = TriggerKey.triggerKey(jobName, groupName);
			
			boolean isExist = sched.checkExists(triggerKey) || sched.checkExists(jobKey);    
			if(!isExist){
				return "job is not exist";
			}
			// Fires the job once right away, outside its regular schedule.
			sched.triggerJob(jobKey);
			return null;
		}catch(Exception e){
			logger.error("DispatchManager.triggerJob",e);
			return e.getMessage();
		}
	}
	
	/**
	 * 获取调度器
	 * @return Scheduler 调度器
	 */
	private static Scheduler getScheduler(){
		// Looked up from the Spring context by bean name on every call, with no caching in this
		// class; the bean is cast directly to a Quartz Scheduler.
		return (Scheduler) SpringContextUtil.getBean("dispatchSchedulerFactoryBean");
	}	
	
}
