/*
 * Keeps the calendar screen's month label in step with scrolling and shows the clicked day's value
 * in dataText, in that event's colour. Only the first event stored for the day is used.
 */
package com.zalroren.aqicalendar;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;

import java.util.Date;
import java.util.List;

/**
 * Updates the month label and shows the value stored for a selected day.
 */
class CalendarEventListener implements CompactCalendarView.CompactCalendarViewListener {
    final AqiCalendar calendar;

    CalendarEventListener(AqiCalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public void onMonthScroll(Date date) {
        calendar.monthText.setText(calendar.monthFormat.format(date));
    }

    @Override
    public void onDayClick(Date date) {
        try {
            // A day with no events gives an empty list, so get(0) throws. The catch then leaves
            // dataText showing its previous value.
            List<com.github.sundeepk.compactcalendarview.domain.Event> events = calendar.calendarView.getEvents(date);
            calendar.dataText.setTextColor(events.get(0).getColor());
            calendar.dataText.setText(String.valueOf(events.get(0).getData()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
