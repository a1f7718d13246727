/*
 * Click handler for the from label that opens a date picker on DailyReport and sends the result to
 * fromDateListener. It reads selectedDate at click time, so the picker starts on the most recently
 * picked date.
 */
package com.zalroren.Summary;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

class FromDateClickListener implements View.OnClickListener {
    final DailyReport report;
    FromDateClickListener(DailyReport report) {
        this.report = report;
    }

    @Override
    public void onClick(View v) {
        new DatePickerDialog(report, report.fromDateListener,
                report.selectedDate.get(Calendar.YEAR),
                report.selectedDate.get(Calendar.MONTH),
                report.selectedDate.get(Calendar.DAY_OF_MONTH)).show();
    }
}
