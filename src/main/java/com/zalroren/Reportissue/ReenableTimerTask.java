/*
 * Fires on the Timer's own thread, so it passes the button change to the activity's UI thread with
 * runOnUiThread rather than touching the view itself.
 */
package com.zalroren.Reportissue;

import java.util.TimerTask;

class ReenableTimerTask extends TimerTask {
    final SubmitClickListener clickListener;

    ReenableTimerTask(SubmitClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    public void run() {

        clickListener.activity.runOnUiThread(new ReenableButtonRunnable(this));
    }


}
