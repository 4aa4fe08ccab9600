/*
 * Builds a bare Spring context holding a Quartz SchedulerFactoryBean and SpringContextUtil, and
 * refreshes it before the first DispatchManager call. It then schedules a repeating job by group
 * and name, checks that the job exists, waits through its runs and deletes it twice. Closing the
 * context afterwards stops the scheduler.
 */
package example;

import com.galnovex.iuap.dispatch.DispatchManager;
import com.galnovex.iuap.dispatch.ITask;
import com.galnovex.iuap.dispatch.SimpleTaskConfig;
import com.galnovex.iuap.dispatch.TimeConfig;
import com.galnovex.iuap.dispatch.common.SpringContextUtil;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.scheduling.quartz.SchedulerFactoryBean;

/** L1: schedules a task through DispatchManager (Quartz in a Spring context), lets it run three times, deletes it. */
public class DispatchExample {

    /**
     * Handed to DispatchManager.add as a class, not an instance. execute prints the greeting from
     * the map given at add time.
     */
    public static class Hello implements ITask {
        public void execute(Map<String, Object> dataMap) {
            System.out.println("task ran, greeting=" + dataMap.get("greeting"));
        }
    }

    public static void main(String[] args) throws Exception {
        GenericApplicationContext ctx = new GenericApplicationContext();
        ctx.registerBeanDefinition("dispatchSchedulerFactoryBean", new RootBeanDefinition(SchedulerFactoryBean.class));
        ctx.registerBeanDefinition("springContextUtil", new RootBeanDefinition(SpringContextUtil.class));
        ctx.refresh();
        Map<String, String> data = new HashMap<String, String>(); // the job adds "jobinfo" to it on each run
        data.put("greeting", "hi");
        // A 1-second interval with repeat count 2 gives a first run plus two repeats, at about 0,
        // 1 and 2 seconds.
        DispatchManager.add(new SimpleTaskConfig("hello", "example", TimeConfig.getInstance().withIntervalInSeconds(1).withRepeatCount(2)),
                Hello.class, data);
        System.out.println("exists: " + DispatchManager.checkExist("hello", "example"));
        // 2.5 seconds covers the three runs before the delete.
        Thread.sleep(2500);
        // The second delete targets a job that is already gone, so the output shows the answer for
        // an existing job and for a missing one.
        System.out.println("delete: " + DispatchManager.deleteJob("hello", "example") + ", again: " + DispatchManager.deleteJob("hello", "example"));
        // Closing the context destroys the SchedulerFactoryBean, which shuts the Quartz scheduler
        // down.
        ctx.close();
    }
}
