/*
 * Re-enables report_issue's submit button, reached through the timer task, its SubmitClickListener
 * and that listener's activity. ReenableTimerTask posts it to run on the UI thread.
 */
package com.zalroren.Reportissue;

class ReenableButtonRunnable implements Runnable {
    final ReenableTimerTask timerTask;

    ReenableButtonRunnable(ReenableTimerTask timerTask)
    {
        this.timerTask = timerTask;
    }

    public void run() {
        timerTask.clickListener.activity.submitButton.setEnabled(true);
    }
}
