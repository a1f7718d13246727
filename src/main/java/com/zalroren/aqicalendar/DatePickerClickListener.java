/*
 * Opens a Holo date dialog with the day column hidden, so only month and year are chosen. The
 * picker range runs from January 2016 up to December of the year held by this listener. The chosen
 * value goes to the supplied OnDateSetListener, and the dialog starts at the stored year, month
 * and day.
 */
package com.zalroren.aqicalendar;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class DatePickerClickListener implements View.OnClickListener {
    final AqiCalendar calendar;
    final Activity activity;
    final DatePickerDialog.OnDateSetListener dateListener;
    final int year;
    final int month;
    final int day;

    DatePickerClickListener(AqiCalendar calendar, Activity activity, DatePickerDialog.OnDateSetListener dateListener,
                            int year, int month, int day) {
        this.calendar = calendar;
        this.activity = activity;
        this.dateListener = dateListener;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public void onClick(View v) {
        int style = android.R.style.Theme_Holo_Light_Dialog_MinWidth;
        // DatePickerDialog takes a zero-based month, so month must follow the java.util.Calendar
        // numbering.
        DatePickerDialog dialog = new DatePickerDialog(activity, style, dateListener, year, month, day);
        // hide the day column so only month and year can be picked
        int daySpinnerId = Resources.getSystem().getIdentifier("day", "id", "android");
        View daySpinner = dialog.getDatePicker().findViewById(daySpinnerId);
        daySpinner.setVisibility(View.GONE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Parsing "yyyy/MM" gives the first day of that month at local midnight. For year 2020,
        // "2020/12" becomes 1 Dec 2020 and "2016/01" becomes 1 Jan 2016. Since days are hidden,
        // December stays selectable.
        String maxDateString = year + "/12";
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM");
        try {
            Date maxDate = format.parse(maxDateString);
            Date minDate = format.parse("2016/01");
            long maxDateInMillis = maxDate.getTime();
            long minDateInMillis = minDate.getTime();
            dialog.getDatePicker().setMaxDate(maxDateInMillis);
            dialog.getDatePicker().setMinDate(minDateInMillis);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        dialog.show();
    }
}
