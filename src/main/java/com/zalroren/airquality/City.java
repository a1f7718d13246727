package com.zalroren.airquality;

/**
 * One city row: its name, id, average AQI, colour and live flag, with the formatted refresh time
 * of the reply it came from.
 */
public class City {
    String lastRefreshTime;
    String name;
    String id;
    String average;
    String color;
    Boolean live;

    public City(String lastRefreshTime, String name, String id, String average, String color, Boolean live) {
        this.lastRefreshTime = lastRefreshTime;
        this.name = name;
        this.id = id;
        this.average = average;
        this.color = color;
        this.live = live;
    }

    public String getLastRefreshTime() {
        return lastRefreshTime;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getAverage() {
        return average;
    }

    public String getColor() {
        return color;
    }
}
