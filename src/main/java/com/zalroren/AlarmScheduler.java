package com.zalroren;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Schedules a one-shot alarm at 8:15 with the service's pendingIntent and a half-hourly repeating
 * alarm with its repeatingIntent.
 */
class AlarmScheduler implements Runnable {
    final AlarmBackgroundService service;

    AlarmScheduler(AlarmBackgroundService service) {
        this.service = service;
    }

    @Override
    public void run() {

        AlarmManager alarmManager = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        // Only hour and minute are set, so seconds and milliseconds keep the current values.
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 15);

        Date currentDate = new Date();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String s = df.format(currentDate);

        Log.d("currentDate", "AlarmBackgroundService:"+s);

        // "false" is the default when no date is stored. It never equals a formatted date, so a
        // fresh install keeps today's 8:15.
        String last_date = service.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("last_notification_date", "false");

        Log.d("last_notification_date", "AlarmBackgroundService:"+last_date);

        // already notified today and 8:15 has passed: schedule for tomorrow
        if(last_date.equals(s))
        {
            // If nothing was sent today, the time stays on today even when it has passed. A past
            // RTC time makes the alarm go off right away.
            if(calendar.before(Calendar.getInstance()))
            {
                calendar.add(Calendar.DATE, 1);
            }
        }

        // setExactAndAllowWhileIdle works from API 23 and still fires in Doze. setExact is used
        // from 19, and plain set, which may be batched, before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.d("calendar_additional", "AlarmBackgroundService:if");
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), service.pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            Log.d("calendar_additional", "AlarmBackgroundService:elseif");
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), service.pendingIntent);
        } else {
            Log.d("calendar_additional", "AlarmBackgroundService:else");
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), service.pendingIntent);
        }

        AlarmManager alarmManager1 = (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.HOUR_OF_DAY, 0);
        calendar1.set(Calendar.MINUTE, 10);

        Log.d("calendar_additional", "AlarmBackgroundService:started");
        // This repeating alarm has its own pending intent, so the 8:15 alarm stays set. Starting at
        // 00:10 today, which is usually past, it fires at once and then every 30 minutes.
        alarmManager1.setRepeating(AlarmManager.RTC_WAKEUP, calendar1.getTimeInMillis(), AlarmManager.INTERVAL_HALF_HOUR, service.repeatingIntent);

    }
}
