/*
 * Writes a debug log line, then runs report_issue.checkapies in "change" mode.
 */
package com.zalroren.Reportissue;

import android.util.Log;

class ChangeCheckRunnable implements Runnable {
    final report_issue activity;

    ChangeCheckRunnable(report_issue activity)
    {
        this.activity = activity;
    }

    public void run() {
        Log.e("testt", "testtt");
        activity.checkapies("change");
    }
}
