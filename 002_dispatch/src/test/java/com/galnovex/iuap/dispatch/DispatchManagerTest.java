/*
 * Runs DispatchManager's static calls against a real Quartz scheduler in a small Spring context.
 * The context holds a SchedulerFactoryBean named dispatchSchedulerFactoryBean and
 * SpringContextUtil, which gives static code access to beans by name. One test adds a cron, a
 * simple and a daily-interval job, all running RecordingTask, waits until each has run, then
 * checks per-group calendars, refusal of a duplicate, replacement, and the trigger, pause, resume
 * and delete calls, which answer null on success and "job is not exist" once the job is gone.
 */
package com.galnovex.iuap.dispatch;

import static org.junit.Assert.*;

import com.galnovex.iuap.dispatch.common.SpringContextUtil;

import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.quartz.DateBuilder;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.TimeOfDay;
import org.quartz.TriggerKey;
import org.quartz.impl.calendar.BaseCalendar;
import org.quartz.impl.calendar.WeeklyCalendar;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.scheduling.quartz.SchedulerFactoryBean;

public class DispatchManagerTest {

    /**
     * Static and concurrent because Quartz worker threads add to it while the test thread polls
     * its size.
     */
    static final Set<String> RAN = ConcurrentHashMap.newKeySet();

    /** Records the job it ran for, read from the "jobinfo" entry TaskClassJob adds. */
    public static class RecordingTask implements ITask {
        public void execute(Map<String, Object> dataMap) {
            // The job key name is the job code, so the three jobs leave cron, simple and daily.
            RAN.add(((JobDetail) dataMap.get("jobinfo")).getKey().getName());
        }
    }

    @Test
    public void addsRunsAndManagesTasks() throws Exception {
        GenericApplicationContext ctx = new GenericApplicationContext();
        Properties props = new Properties();
        // Two worker threads serve three jobs that each fire every second.
        props.setProperty("org.quartz.threadPool.threadCount", "2");
        ctx.registerBeanDefinition("dispatchSchedulerFactoryBean", BeanDefinitionBuilder
                .genericBeanDefinition(SchedulerFactoryBean.class).addPropertyValue("quartzProperties", props).getBeanDefinition());
        ctx.registerBeanDefinition("springContextUtil", new RootBeanDefinition(SpringContextUtil.class));
        // Refreshing creates the scheduler and hands the context to SpringContextUtil before any
        // DispatchManager call.
        ctx.refresh();
        try {
            // No data: TaskClassJob must still run the task.
            DispatchManager.add(new CronTaskConfig("cron", "g", "* * * * * ?"), RecordingTask.class);
            DispatchManager.add(new SimpleTaskConfig("simple", "g", TimeConfig.getInstance().withIntervalInSeconds(1)), RecordingTask.class, null);
            DailyTimeIntervalTaskConfig daily = new DailyTimeIntervalTaskConfig();
            daily.setJobCode("daily");
            daily.setGroupCode("g");
            daily.setStartDate(new java.util.Date());
            daily.setStartTimeOfDay(TimeOfDay.hourMinuteAndSecondOfDay(0, 0, 0));
            daily.setEndTimeOfDay(TimeOfDay.hourMinuteAndSecondOfDay(23, 59, 59));
            daily.setIntervalUnit(DateBuilder.IntervalUnit.SECOND);
            daily.setRepeatInterval(1);
            // A BaseCalendar with nothing excluded, so the daily job can fire on any day.
            daily.setCalendar(new BaseCalendar());
            DispatchManager.addDailyTimeIntervalTrigger(daily, RecordingTask.class, null, false);

            // Waits up to 50 × 100 ms, about 5 s, stopping as soon as all three names are
            // recorded.
            for (int i = 0; i < 50 && RAN.size() < 3; i++) Thread.sleep(100);
            assertEquals(3, RAN.size());

            // The same job code in another group keeps its own calendar.
            daily.setGroupCode("h");
            daily.setCalendar(new WeeklyCalendar());
            DispatchManager.addDailyTimeIntervalTrigger(daily, RecordingTask.class, null, false);
            Scheduler sched = ctx.getBean("dispatchSchedulerFactoryBean", Scheduler.class);
            // Adding daily in group h must not replace the calendar of daily in group g.
            assertFalse(sched.getCalendar(sched.getTrigger(new TriggerKey("daily", "g")).getCalendarName()) instanceof WeeklyCalendar);
            assertTrue(sched.getCalendar(sched.getTrigger(new TriggerKey("daily", "h")).getCalendarName()) instanceof WeeklyCalendar);

            try {
                // Same job code and group without the replace flag: a RuntimeException whose
                // message contains "own task is exist" is expected.
                DispatchManager.add(new CronTaskConfig("cron", "g", "0 0 0 * * ?"), RecordingTask.class);
                fail("duplicate added");
            } catch (RuntimeException e) {
                assertTrue(e.getMessage().contains("own task is exist"));
            }
            // The trailing true lets the same key be added again instead of being refused.
            DispatchManager.add(new CronTaskConfig("cron", "g", "0 0 0 * * ?"), RecordingTask.class, null, true);

            assertNull(DispatchManager.triggerJob("cron", "g"));
            assertNull(DispatchManager.pauseJob("cron", "g"));
            assertNull(DispatchManager.resumeJob("cron", "g"));
            assertNull(DispatchManager.deleteJob("cron", "g"));
            // After deleteJob the job is gone, so each call below answers the not-exist text.
            assertFalse(DispatchManager.checkExist("cron", "g"));
            assertEquals("job is not exist", DispatchManager.triggerJob("cron", "g"));
            assertEquals("job is not exist", DispatchManager.pauseJob("cron", "g"));
            assertEquals("job is not exist", DispatchManager.resumeJob("cron", "g"));
            assertEquals("job is not exist", DispatchManager.deleteJob("cron", "g"));
        } finally {
            // Closing the context shuts the scheduler down even when an assertion fails.
            ctx.close();
        }
    }
}
