package com.zalroren.aqicalendar;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Keeps the picked year, month and day for the calendar request and shows the month in the
 * popup in place of its "Please Select a Year & Month" prompt.
 */
class YearMonthPickerListener implements DatePickerDialog.OnDateSetListener {
    final AqiCalendar calendar;

    YearMonthPickerListener(AqiCalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        calendar.selectedYear = year;
        calendar.selectedMonth = monthOfYear;
        calendar.selectedDay = dayOfMonth;
        Calendar picked = Calendar.getInstance();
        picked.set(year, monthOfYear, dayOfMonth);
        calendar.yearMonthText.setText(calendar.monthFormat.format(picked.getTime()));
    }
}
