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
        // Clears this group's check with its listener detached, then hands the group to the period
        // listener.
        if (checkedId != -1) {
            DailyReport.modeGroup.setOnCheckedChangeListener(null);
            DailyReport.modeGroup.clearCheck();
            DailyReport.modeGroup.setOnCheckedChangeListener(report.periodListener);
        }
        switch (checkedId) {
            // Only "time interval" enables the custom from and to fields; "seasonal" disables
            // them.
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
