/*
 * Builds a once-a-day TaskTime at 23:30 spanning 2026, turns it into a DailyTimeIntervalTaskConfig
 * with Util.convertToTaskConfig, and lets Quartz compute the first two fire times of the trigger
 * from Util.getTrigger under the config's calendar.
 */
package com.galnovex.iuap.dispatch.server.util;

import static org.junit.Assert.assertEquals;

import com.galnovex.iuap.dispatch.DailyTimeIntervalTaskConfig;
import com.galnovex.iuap.entity.TaskTime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.quartz.TriggerUtils;
import org.quartz.spi.OperableTrigger;

public class UtilTest {

    /** a once-a-day task (duramode 0) has no period unit: its trigger fires at the set time, once a day */
    @Test
    public void aOnceADayTriggerFiresOnceADayAtItsTime() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        TaskTime time = new TaskTime();
        time.setStarttime(f.parse("2026-01-01 00:00"));
        time.setEndtime(f.parse("2027-01-01 00:00"));
        time.setModetype(0);
        time.setModefrequency(1);
        time.setDuramode(0);
        time.setDuravalue("23:30");
        DailyTimeIntervalTaskConfig config = Util.convertToTaskConfig("t", "g", time);
        // Given 2026-03-01 00:00, the trigger must first fire at 23:30 that same day and then
        // exactly one day later.
        OperableTrigger trigger = Util.getTrigger(config, "t", "g", time, f.parse("2026-03-01 00:00"));
        List<Date> fires = TriggerUtils.computeFireTimes(trigger, config.getCalendar(), 2);
        assertEquals(f.parse("2026-03-01 23:30"), fires.get(0));
        assertEquals(f.parse("2026-03-02 23:30"), fires.get(1));
    }
}
