/*
 * Date-set listener that writes the chosen date into one label as year-month-day without padding;
 * monthOfYear is zero-based, so a month index of 2 and day 5 end the text with "-3-5".
 */
package com.zalroren.Summary;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

class DateTextSetListener implements DatePickerDialog.OnDateSetListener {
    final DailyReport report;
    final TextView view;
    DateTextSetListener(DailyReport report, TextView view) {
        this.report = report;
        this.view = view;
    }

    @Override
    public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
        view.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
    }
}
