/*
 * Calls report_issue.prepareCheck with the activity's current checkInput, then checkapies in
 * "check" mode, in that order.
 */
package com.zalroren.Reportissue;

class SecondCheckRunnable implements Runnable {
    final report_issue activity;

    SecondCheckRunnable(report_issue activity)
    {
        this.activity = activity;
    }

    public void run() {
        activity.prepareCheck(activity.checkInput);
        activity.checkapies("check");

    }
}
