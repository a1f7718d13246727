/*
 * Opens the stations map activity with a fixed starting latitude, longitude and zoom level, all
 * passed as string extras, then finishes the splash activity so that back navigation does not
 * return to it.
 */
package com.zalroren;

import android.content.Intent;

import com.zalroren.map.StationsActivity;

class LaunchMapRunnable
        implements Runnable {
    final SplashActivity activity;

    LaunchMapRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent goToMainActivity = new Intent(this.activity, StationsActivity.class);
        goToMainActivity.putExtra("latitude", "22.309425");
        goToMainActivity.putExtra("longitude", "72.136230");
        goToMainActivity.putExtra("zoomLevel", "4.3");
        this.activity.startActivity(goToMainActivity);
        this.activity.finish();
    }
}
