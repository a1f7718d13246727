/*
 * Runnable that calls showFilterPopup on the given AqiCalendar, passing that same object as the
 * argument.
 */
package com.zalroren.aqicalendar;

class CalendarReloader implements Runnable {
    final AqiCalendar calendar;

    CalendarReloader(AqiCalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public void run() {
        calendar.showFilterPopup(calendar);
    }
}
