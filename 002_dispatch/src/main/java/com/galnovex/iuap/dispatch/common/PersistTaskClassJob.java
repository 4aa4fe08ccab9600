/*
 * Quartz job that runs an ITask named in the JobDetail's JobDataMap: each firing loads the class
 * by name, creates it through its no-argument constructor and passes it the map stored under the
 * data key. The annotations make Quartz save the JobDataMap after each run and keep firings of one
 * JobDetail from overlapping.
 */
package com.galnovex.iuap.dispatch.common;

import com.galnovex.iuap.dispatch.ITask;

import java.util.Map;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.PersistJobDataAfterExecution;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: job具体执行类
 * job可以重复执行，该类必须有无参的默认构造函数
 */
@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public class PersistTaskClassJob implements Job {

    protected static Logger logger = LoggerFactory.getLogger(TaskClassJob.class);


    @Override
    public void execute(JobExecutionContext context) throws JobExecutionException {

        JobDetail job = context.getJobDetail();
        // Log prefix name.group--; for example, key daily in group report gives daily.report--.
        String jobId = job.getKey().getName() + "." + job.getKey().getGroup() + "--";

        JobDataMap jobDataMap = job.getJobDataMap();

        try {
            String jobClassName = jobDataMap.getString(Contants.JOB_CLASS_NAME);
            if (jobClassName == null) {
                logger.error(jobId + "jobClassName is null, stop.");
                return;
            }

            ITask task = (ITask) Class.forName(jobClassName).newInstance();

            logger.info(jobId + "task execute begain, jobClass=" + jobClassName);
            // The stored map is passed unchanged, so a task gets null when none was stored.
            Map<String, Object> data = (Map)jobDataMap.get(Contants.JOB_DATA_MAP);
            task.execute(data);
            logger.info(jobId + "task execute over, jobClass=" + jobClassName);
        } catch (Exception ex) {
            logger.error(jobId + "execute task error", ex);
        }
    }
}
