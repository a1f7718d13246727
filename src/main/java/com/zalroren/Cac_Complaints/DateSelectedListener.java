/*
 * Writes the date picked in a DatePickerDialog into the given text field, as year-month-day text
 * that ApplyFilterListener later parses.
 */
package com.zalroren.Cac_Complaints;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

class DateSelectedListener implements DatePickerDialog.OnDateSetListener
{
    final Complaints_cat complaints;
    final TextView dateField;

    DateSelectedListener(Complaints_cat complaints, TextView dateField)
    {
        this.complaints = complaints;
        this.dateField = dateField;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // DatePicker months count from 0, hence the +1. Nothing is zero-padded, so month index 2
        // and day 5 give "-3-5" after the year, which the yyyy-MM-dd parse still accepts.
        dateField.setText(year + "-" + (month + 1) + "-" + dayOfMonth);

    }
}
