/*
 * Reloads ListViewBarChartActivity by finishing it and starting a new instance with the same
 * intent, after removing its pending refresh callback from the shared handler.
 */
package com.zalroren;

import android.content.Intent;

class ReloadRunnable implements Runnable {
    final ListViewBarChartActivity activity;

    ReloadRunnable(ListViewBarChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.postDelayed(activity.refreshRunnable, activity.refreshTimeout);
        final Intent intent = activity.getIntent();
        activity.handler.removeCallbacks(activity.refreshRunnable);
        activity.finish();
        activity.startActivity(intent);
    }
}
