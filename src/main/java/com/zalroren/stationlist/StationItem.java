package com.zalroren.stationlist;

/**
 * One AQI station row of a city: name, id, average, colour and whether it is live.
 */
public class StationItem {
    String name;
    String id;
    String average;
    String color;
    Boolean live;

    public StationItem(String name, String id, String average, String color, Boolean live) {
        this.name = name;
        this.id = id;
        this.average = average;
        this.color = color;
        this.live = live;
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

    public boolean isLive() {
        return live;
    }
}
