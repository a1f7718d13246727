/*
 * Restarts pieActivity with its own intent, finishing the current instance so that a fresh one
 * reloads the data.
 */
package com.zalroren;

import android.content.Intent;

class RefreshTask implements Runnable {
    final pieActivity activity;

    RefreshTask(pieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The delayed post is removed two lines later, so no refresh stays queued on the finishing
        // instance.
        activity.handler.postDelayed(activity.refreshTask, activity.refreshTimeout);
        Intent intent = activity.getIntent();
        activity.handler.removeCallbacks(activity.refreshTask);
        activity.finish();
        activity.startActivity(intent);
    }
}
