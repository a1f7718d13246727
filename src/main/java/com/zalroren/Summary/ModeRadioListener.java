/*
 * Handles DailyReport's mode radio group: choosing a time interval enables both date labels, and
 * choosing seasonal disables them.
 */
package com.zalroren.Summary;

import android.widget.RadioGroup;

import com.zalroren.R;

class ModeRadioListener
        implements RadioGroup.OnCheckedChangeListener {
    final DailyReport report;
    ModeRadioListener(DailyReport report) {
        this.report = report;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Clears the period group's check with its listener detached, then gives it back the
        // period listener.
        if (checkedId != -1) {
            // Without detaching, clearCheck would run PeriodRadioListener with -1, which resets
            // the date labels' text to From and To.
            DailyReport.periodGroup.setOnCheckedChangeListener(null);
            DailyReport.periodGroup.clearCheck();
            DailyReport.periodGroup.setOnCheckedChangeListener(report.periodListener);
        }
        // A cleared group (-1) or any other id leaves both labels as they are.
        switch (checkedId) {
            case R.id.time_interval:
                DailyReport.fromText.setEnabled(true);
                DailyReport.toText.setEnabled(true);
                break;
            case R.id.seasonal:
                DailyReport.fromText.setEnabled(false);
                DailyReport.toText.setEnabled(false);
                break;
        }
    }
}
