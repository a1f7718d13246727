/*
 * Writes the picked to date into selectedDate, shows it in toVal, then requests a report for the
 * range read back from the from and to labels. Both labels go through parseDate, so a label that
 * does not match MM/dd/yy is sent as 0.
 */
package com.zalroren.Summary;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class ToDateSetListener implements DatePickerDialog.OnDateSetListener {
    final DailyReport report;
    ToDateSetListener(DailyReport report) {
        this.report = report;
    }

    @Override
    public void onDateSet(DatePicker v, int year, int monthOfYear, int dayOfMonth) {
        report.selectedDate.set(Calendar.YEAR, year);
        report.selectedDate.set(Calendar.MONTH, monthOfYear);
        report.selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        report.updateDateText(report.toVal);
        report.fetchReport(report.parseDate(
                report.fromVal.getText().toString()),
                report.parseDate(report.toVal.getText().toString()));
    }
}
