/*
 * Touch listener returning true for each event, so the view it is attached to consumes every touch
 * itself.
 */
package com.zalroren.Reportissue;

import android.view.MotionEvent;
import android.view.View;

// Consumes every touch event.
class NoTouchListener implements View.OnTouchListener {
    final report_issue report;

    NoTouchListener(report_issue report) {
        this.report = report;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
