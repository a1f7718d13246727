/*
 * Writes the picked from date into the activity's shared selectedDate and shows it in fromVal.
 * Unlike the to listener it requests no report, so a range is fetched only once the to date is
 * set.
 */
package com.zalroren.Summary;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class FromDateSetListener implements DatePickerDialog.OnDateSetListener {
    final DailyReport report;
    FromDateSetListener(DailyReport report) {
        this.report = report;
    }

    @Override
    public void onDateSet(DatePicker v, int year, int monthOfYear, int dayOfMonth) {
        report.selectedDate.set(Calendar.YEAR, year);
        report.selectedDate.set(Calendar.MONTH, monthOfYear);
        report.selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        report.updateDateText(report.fromVal);
    }
}
