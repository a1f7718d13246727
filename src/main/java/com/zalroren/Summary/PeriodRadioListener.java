/*
 * Handles DailyReport's period radio group: any change, a cleared group included, disables both
 * date labels and resets their text to From and To, and a day, week or month choice sets
 * periodMillis.
 */
package com.zalroren.Summary;

import android.widget.RadioGroup;

import com.zalroren.R;

import java.util.concurrent.TimeUnit;

class PeriodRadioListener
        implements RadioGroup.OnCheckedChangeListener {
    final DailyReport report;
    PeriodRadioListener(DailyReport report) {
        this.report = report;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A checked id clears the mode group's check with its listener detached, so the clear
        // does not feed back into this group.
        if (checkedId != -1) {
            DailyReport.modeGroup.setOnCheckedChangeListener(null);
            DailyReport.modeGroup.clearCheck();
            DailyReport.modeGroup.setOnCheckedChangeListener(report.modeListener);
        }
        DailyReport.fromText.setEnabled(false);
        DailyReport.toText.setEnabled(false);
        DailyReport.fromText.setText("From");
        DailyReport.toText.setText("To");
        // A cleared group (-1) leaves periodMillis at its previous value.
        switch (checkedId) {
            case R.id.day:
                // One day is 86,400,000 ms and a week 604,800,000; a month is a fixed 30 days,
                // 2,592,000,000 ms, which is above the int limit and needs the long field.
                report.periodMillis = TimeUnit.DAYS.toMillis(1);
                break;
            case R.id.week:
                report.periodMillis = TimeUnit.DAYS.toMillis(7);
                break;
            case R.id.month:
                report.periodMillis = TimeUnit.DAYS.toMillis(30);
                break;
        }
    }
}
