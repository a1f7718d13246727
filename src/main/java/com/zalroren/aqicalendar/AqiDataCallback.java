/*
 * Builds coloured calendar events from the day-by-day values of a calendar response and moves the
 * calendar to the chosen date. onResponse makes one event for each returned day, adds them to
 * calendarView as a single batch, and then sets the view and the month label to the given year and
 * the screen's selectedMonth and selectedDay. onFailure only shows an error toast and closes the
 * progress dialog.
 */
package com.zalroren.aqicalendar;

import android.graphics.Color;
import android.util.Log;
import android.widget.Toast;

import com.zalroren.Commons.AppUtils;
import com.zalroren.R;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Handles calendar data response and updates calendar.
 */
class AqiDataCallback implements retrofit2.Callback<CalendarResponse> {
    final AqiCalendar calendar;
    final String year;

    AqiDataCallback(AqiCalendar calendar, String year) {
        this.calendar = calendar;
        this.year = year;
    }

    @Override
    public void onResponse(retrofit2.Call<CalendarResponse> call, Response<CalendarResponse> response) {
        try {
            AppUtils.dismissProgressDialog();
            // If the body is null, this line throws and the outer catch shows the "No Data found"
            // toast. The date positioning below still runs.
            Log.e("requests response is", response.body().getDays().toString());
            if (!response.body().getDays().isEmpty()) {
                List<com.github.sundeepk.compactcalendarview.domain.Event> events = new ArrayList<>();

                for (int i = 0; i < response.body().getDays().size(); i++) {
                    // Days whose average is "NA" or "-1" still get an event, but in grey, so every
                    // returned day is marked on the calendar.
                    if (!response.body().getDays().get(i).getAverage().equalsIgnoreCase("NA") && !response.body().getDays().get(i).getAverage().equalsIgnoreCase("-1")) {

                        Log.e("1", Math.round(response.body().getDays().get(i).getDate().longValue()) + "\n" + response.body().getDays().get(i).getAverage() + "\n" + response.body().getDays().get(i).getParameter());

                        // A "#FFFF00" colour is turned into "#FFD700" before parsing, so "#FFFF00"
                        // becomes a gold event. A colour string that Color.parseColor cannot read
                        // throws and ends the whole loop.
                        events.add(new com.github.sundeepk.compactcalendarview.domain.Event(Color.parseColor(response.body().getDays().get(i).getColor().replace("#FFFF00", "#FFD700")), response.body().getDays().get(i).getDate().longValue(), response.body().getDays().get(i).getAverage()));
                    } else
                        events.add(new com.github.sundeepk.compactcalendarview.domain.Event(calendar.context.getResources().getColor(R.color.grey), response.body().getDays().get(i).getDate().longValue(), response.body().getDays().get(i).getAverage()));
                }
                // Events are added only after the loop finishes. A failure on any day means no
                // events from this response reach the calendar.
                calendar.calendarView.addEvents(events);
            } else {
                Toast.makeText(calendar, "No Data found for the Selected Items", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(calendar, "No Data found for the Selected Items", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        // Runs on success, on an empty list and after a caught failure, so the calendar always
        // moves to the chosen date.
        Calendar currentCalendar = Calendar.getInstance();
        try {
            currentCalendar.set(Calendar.YEAR, Integer.parseInt(year));
        } catch (Exception e) {
            // keep the current year if the given one cannot be parsed
        }
        // Calendar.MONTH is zero-based, so selectedMonth 0 means January.
        currentCalendar.set(Calendar.MONTH, calendar.selectedMonth);
        currentCalendar.set(Calendar.DAY_OF_MONTH, calendar.selectedDay);
        calendar.calendarView.setCurrentDate(currentCalendar.getTime());
        calendar.monthText.setText(calendar.monthFormat.format(currentCalendar.getTime()));
        AppUtils.dismissProgressDialog();
    }

    @Override
    public void onFailure(retrofit2.Call<CalendarResponse> call, Throwable t) {
        try {
            Log.e("failuer", String.valueOf(t.getCause()));
            // The toast uses calendar.context, while onResponse passes calendar itself as the
            // Context.
            Toast.makeText(calendar.context, "Error Please try again", Toast.LENGTH_LONG).show();
            AppUtils.dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
