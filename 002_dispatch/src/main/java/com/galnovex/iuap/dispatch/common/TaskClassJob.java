/*
 * Quartz job that runs an ITask named in the JobDetail's JobDataMap, creating it by reflection on
 * each firing and passing it the stored data map with the JobDetail added. Firings of one
 * JobDetail never overlap, and without the persist annotation Quartz does not save JobDataMap
 * changes made during a run.
 */
package com.galnovex.iuap.dispatch.common;

import com.galnovex.iuap.dispatch.ITask;

import java.util.HashMap;
import java.util.Map;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: job具体执行类
 * job可以重复执行，该类必须有无参的默认构造函数
 */
@DisallowConcurrentExecution
public class TaskClassJob implements Job {

    protected static Logger logger = LoggerFactory.getLogger(TaskClassJob.class);


    @Override
    public void execute(JobExecutionContext context) throws JobExecutionException {

        JobDetail job = context.getJobDetail();
        String jobId = job.getKey().getName() + "." + job.getKey().getGroup() + "--";

        JobDataMap jobDataMap = job.getJobDataMap();

        try {
            String jobClassName = jobDataMap.getString(Contants.JOB_CLASS_NAME);
            // A missing class name ends the run after a log line, without an exception.
            if (jobClassName == null) {
                logger.error(jobId + "jobClassName is null, stop.");
                return;
            }

            ITask task = (ITask) Class.forName(jobClassName).newInstance();

            logger.info(jobId + "task execute begain, jobClass=" + jobClassName);
            Map<String, Object> data = (Map)jobDataMap.get(Contants.JOB_DATA_MAP);
            if (data == null) data = new HashMap<String, Object>();
            // The task can read its JobDetail under "jobinfo", also when no data map was stored.
            data.put(Contants.JOB_INFO, job);
            task.execute(data);
            logger.info(jobId + "task execute over, jobClass=" + jobClassName);
        } catch (Exception ex) {
            // Failures, such as an unknown class or one that is not an ITask, are only logged, so
            // no JobExecutionException reaches Quartz.
            logger.error(jobId + "execute task error", ex);
        }
    }
}
