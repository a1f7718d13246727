/*
 * Checks the alarms set when the AQI map opens: the map must start AlarmBackgroundService, and
 * running that service must leave exactly two alarms, which the tests read back from the
 * AlarmManager shadow.
 */
package com.zalroren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Looper;

import com.zalroren.map.StationsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;

/** The background alarms the AQI map sets through AlarmBackgroundService. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest extends AppTest {

    /**
     * The one-off alarm must fire at 8:15; the repeating one wakes the device every half hour, is
     * timed at 00:10 less than a day before now (a later time also passes), and sends the
     * NOTIFY_AQI broadcast to this package.
     */
    @Test
    public void mapStartsTheServiceThatSetsThe815AndTheHalfHourlyNotificationAlarms() throws Exception {
        Intent started = openMap();
        assertEquals(AlarmBackgroundService.class.getName(), started.getComponent().getClassName());
        runService(started);

        List<ScheduledAlarm> alarms = scheduledAlarms();
        assertEquals(2, alarms.size());
        Calendar once = Calendar.getInstance();
        once.setTimeInMillis(alarms.get(1).triggerAtTime);
        assertEquals(8, once.get(Calendar.HOUR_OF_DAY));
        assertEquals(15, once.get(Calendar.MINUTE));
        ScheduledAlarm alarm = alarms.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(AlarmManager.INTERVAL_HALF_HOUR, alarm.interval);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(0, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(10, at.get(Calendar.MINUTE));
        assertTrue(System.currentTimeMillis() - alarm.triggerAtTime < 24 * 3600 * 1000L);
        assertTrue(shadowOf(alarm.operation).isBroadcastIntent());
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("com.zalroren.NOTIFY_AQI", broadcast.getAction());
        assertEquals("com.zalroren", broadcast.getPackage());
    }

    /**
     * Two starts must still give two alarms, so each start replaces the alarms it set before
     * instead of adding to them.
     */
    @Test
    public void serviceStartedAgainReplacesItsAlarmInsteadOfAddingOne() throws Exception {
        Intent started = openMap();
        runService(started);
        runService(started);

        assertEquals(2, scheduledAlarms().size());
    }

    /** StationsActivity as it opens on the AQI map; the service intent the map started. */
    private Intent openMap() throws InterruptedException {
        Robolectric.buildActivity(StationsActivity.class).setup();
        settle();
        return shadowOf(app).getNextStartedService();
    }

    private static void runService(Intent intent) {
        // startCommand with flags 0 and start id 1, then idling the main looper, runs the work the
        // service posts before the alarms are read.
        Robolectric.buildService(AlarmBackgroundService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<ScheduledAlarm> scheduledAlarms() {
        return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }
}
