/*
 * Gson models for the station filter reply. Its "body" key holds a list of states; each state has
 * a name and a list of cities, and each city has a name and a list of stations given as an id and
 * a name. A separate "site_parameter" list pairs a site id with parameter names. Every list field
 * defaults to null, so a key missing from the JSON gives a null from its getter, not an empty
 * list.
 */
package com.zalroren.aqicalendar;

import java.util.List;

public class AqiFilterResponse {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("body")
    private List<StateEntry> states = null;
    /**
     * Each item of "parameter" is kept as a plain Object, and this class has no getter for it.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("parameter")
    private List<Object> parameters = null;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("site_parameter")
    private List<SiteParameter> siteParameters = null;



    public List<StateEntry> getStates() {
        return states;
    }

    public List<SiteParameter> getSiteParameters() {
        return siteParameters;
    }

    /**
     * A state entry: its display name and the cities listed under it.
     */
    public class StateEntry {

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("name")
        private String name;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("city")
        private List<CityEntry> cities = null;

        public List<CityEntry> getCities() {
            return cities;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * A city entry: its display name and the stations under its "station" key.
     */
    public class CityEntry {

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("name")
        private String name;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("station")
        private List<SiteInfo> stations = null;

        public String getName() {
            return name;
        }

        public List<SiteInfo> getStations() {
            return stations;
        }
    }

    /**
     * Holds the id as a String, unlike SiteInfo, which keeps its id as an Integer.
     */
    public class SiteParameter {

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("id")
        private String id;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("parameter")
        private List<String> parameters = null;

        public String getId() {
            return id;
        }

        public List<String> getParameters() {
            return parameters;
        }
    }

    /**
     * The id is a boxed Integer, so it is null when the JSON leaves "id" out.
     */
    public class SiteInfo {
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("id")
        private Integer id;
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("name")
        private String name;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

}
