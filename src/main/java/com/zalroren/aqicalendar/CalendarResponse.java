package com.zalroren.aqicalendar;

import java.util.List;

/**
 * Gson model of the calendar reply: one entry per day under "body".
 */
public class CalendarResponse {
    @c.e.c.a.a_2
    @c.e.c.a.c_2("body")
    private List<CalendarDay> days = null;

    public List<CalendarDay> getDays() {
        return days;
    }

    public class CalendarDay {
        @c.e.c.a.a_2
        @c.e.c.a.c_2("parameter")
        private String parameter;
        @c.e.c.a.a_2
        @c.e.c.a.c_2("avg")
        private String average;
        @c.e.c.a.a_2
        @c.e.c.a.c_2("color")
        private String color;
        /**
         * date is a boxed Long and is null when the server leaves it out.
         */
        @c.e.c.a.a_2
        @c.e.c.a.c_2("date")
        private Long date;

        public String getAverage() {
            return average;
        }

        public String getColor() {
            return color;
        }

        public Long getDate() {
            return date;
        }

        public String getParameter() {
            return parameter;
        }
    }

}
