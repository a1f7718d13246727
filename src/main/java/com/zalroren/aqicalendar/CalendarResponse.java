/*
 * Gson model for the calendar data reply. The "body" key holds day entries, each with a parameter
 * name, the average and colour as text, and the date as a boxed Long. The list and any missing
 * field stay null when their key is absent from the JSON.
 */
package com.zalroren.aqicalendar;

import java.util.List;

public class CalendarResponse {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("body")
    private List<CalendarDay> days = null;

    public List<CalendarDay> getDays() {
        return days;
    }

    public class CalendarDay {
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("parameter")
        private String parameter;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("avg")
        private String average;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("color")
        private String color;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("date")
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
