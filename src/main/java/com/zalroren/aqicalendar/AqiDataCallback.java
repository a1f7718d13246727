package com.zalroren.aqicalendar;

import android.graphics.Color;
import android.util.Log;
import android.widget.Toast;

import com.zalroren.Commons.AppUtils;
import com.zalroren.R;

import h.u;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Handles calendar data response and updates calendar.
 */
class AqiDataCallback implements h.d_2<CalendarResponse> {
    final AqiCalendar calendar;
    final String year;

    AqiDataCallback(AqiCalendar calendar, String year) {
        this.calendar = calendar;
        this.year = year;
    }

    @Override
    public void a(h.b_2<CalendarResponse> call, u<CalendarResponse> response) {
        try {
            AppUtils.dismissProgressDialog();
            Log.e("requests response is", response.a().getDays().toString());
            if (!response.a().getDays().isEmpty()) {
                List<com.github.sundeepk.compactcalendarview.b.a_2> events = new ArrayList<>();

                for (int i = 0; i < response.a().getDays().size(); i++) {
                    // Days whose average is "NA" or "-1" still get an event, but in grey with an
                    // empty parameter, so every returned day is marked on the calendar.
                    if (!response.a().getDays().get(i).getAverage().equalsIgnoreCase("NA") && !response.a().getDays().get(i).getAverage().equalsIgnoreCase("-1")) {

                        Log.e("1", Math.round(response.a().getDays().get(i).getDate().longValue()) + "\n" + response.a().getDays().get(i).getAverage() + "\n" + response.a().getDays().get(i).getParameter());

                        // Bright yellow "#FFFF00" is swapped for "#FFD700" before parsing; any
                        // other color string goes to Color.parseColor unchanged, and a malformed
                        // one throws into the catch below.
                        events.add(new com.github.sundeepk.compactcalendarview.b.a_2(Color.parseColor(response.a().getDays().get(i).getColor().replace("#FFFF00", "#FFD700")), response.a().getDays().get(i).getDate().longValue(), response.a().getDays().get(i).getAverage(), response.a().getDays().get(i).getParameter()));
                    } else
                        events.add(new com.github.sundeepk.compactcalendarview.b.a_2(calendar.context.getResources().getColor(R.color.grey), response.a().getDays().get(i).getDate().longValue(), response.a().getDays().get(i).getAverage(), ""));
                }
                calendar.calendarView.a(events);
            } else {
                Toast.makeText(calendar, "No Data found for the Selected Items", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Any exception while reading the body, including a null body, shows the same message
            // as an empty day list.
            Toast.makeText(calendar, "No Data found for the Selected Items", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        // Runs whether or not the data step failed, so the view always moves to the selected month
        // and day.
        Calendar currentCalendar = Calendar.getInstance();
        try {
            // The year comes in as a string; if it does not parse, the current year is kept and
            // only month and day are applied.
            currentCalendar.set(Calendar.YEAR, Integer.parseInt(year));
        } catch (Exception e) {
            // keep the current year if the given one cannot be parsed
        }
        currentCalendar.set(Calendar.MONTH, calendar.selectedMonth);
        currentCalendar.set(Calendar.DAY_OF_MONTH, calendar.selectedDay);
        calendar.calendarView.setCurrentDate(currentCalendar.getTime());
        calendar.monthText.setText(calendar.monthFormat.format(currentCalendar.getTime()));
        AppUtils.dismissProgressDialog();
    }

    @Override
    public void a(h.b_2<CalendarResponse> call, Throwable t) {
        try {
            Log.e("failuer", String.valueOf(t.getCause()));
            Toast.makeText(calendar.context, "Error Please try again", Toast.LENGTH_LONG).show();
            AppUtils.dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
