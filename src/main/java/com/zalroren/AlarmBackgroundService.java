package com.zalroren;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * Started by the map screens on every view creation. Each start builds the alarms' pending intents,
 * broadcasts to this app's notification action (one for each alarm, so that neither replaces the
 * other), and lets AlarmScheduler set the alarms with them.
 */
public class AlarmBackgroundService extends Service {
    PendingIntent pendingIntent, repeatingIntent;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // setPackage confines the broadcast to this app.
        Intent alarmIntent = new Intent(getPackageName() + ".NOTIFY_AQI").setPackage(getPackageName());
        // Request codes 0 and 1 give two distinct PendingIntents for the same Intent; with equal
        // codes the second call would return the first.
        pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        repeatingIntent = PendingIntent.getBroadcast(this, 1, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Posted to the main looper, so AlarmScheduler runs after this call returns.
        new Handler().post(new AlarmScheduler(this));
        // START_STICKY has the system restart the service after killing it, with a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
