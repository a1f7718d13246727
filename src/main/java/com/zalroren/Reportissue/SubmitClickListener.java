/*
 * Submits the report and guards against repeated taps: the button is disabled before submitReport
 * runs and enabled again 3000 ms later by ReenableTimerTask, whatever the submission's outcome.
 */
package com.zalroren.Reportissue;

import android.util.Log;
import android.view.View;

import java.util.Timer;

class SubmitClickListener implements View.OnClickListener {
    final report_issue activity;

    SubmitClickListener(report_issue activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitButton.setEnabled(false);

        // initiate the timertask, so we enable the button after a timeout

        Timer mytimer = new Timer();
        // Every tap creates a new Timer with its own thread to run the single re-enable task.
        mytimer.schedule(new ReenableTimerTask(this), 3000);

        activity.submitReport();
        Log.e("Sdff", "success");
    }
}
