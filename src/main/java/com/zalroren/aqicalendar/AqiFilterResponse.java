package com.zalroren.aqicalendar;

import java.util.List;

/**
 * Gson model for the filter reply: states hold cities, and cities hold stations. Any list the
 * server leaves out stays null.
 */
public class AqiFilterResponse {

    @c.e.c.a.a_2
    @c.e.c.a.c_2("body")
    private List<StateEntry> states = null;
    /**
     * "parameter" is kept as a list of untyped objects and has no getter.
     */
    @c.e.c.a.a_2
    @c.e.c.a.c_2("parameter")
    private List<Object> parameters = null;
    @c.e.c.a.a_2
    @c.e.c.a.c_2("site_parameter")
    private List<SiteParameter> siteParameters = null;



    public List<StateEntry> getStates() {
        return states;
    }

    public List<SiteParameter> getSiteParameters() {
        return siteParameters;
    }

    /**
     * Declared as an inner class, not static, so Gson creates it without an enclosing instance.
     */
    public class StateEntry {

        @c.e.c.a.a_2
        @c.e.c.a.c_2("name")
        private String name;
        @c.e.c.a.a_2
        @c.e.c.a.c_2("city")
        private List<CityEntry> cities = null;

        public List<CityEntry> getCities() {
            return cities;
        }

        public String getName() {
            return name;
        }
    }

    public class CityEntry {

        @c.e.c.a.a_2
        @c.e.c.a.c_2("name")
        private String name;
        @c.e.c.a.a_2
        @c.e.c.a.c_2("station")
        private List<SiteInfo> stations = null;

        public String getName() {
            return name;
        }

        public List<SiteInfo> getStations() {
            return stations;
        }
    }

    public class SiteParameter {

        @c.e.c.a.a_2
        @c.e.c.a.c_2("id")
        private String id;
        @c.e.c.a.a_2
        @c.e.c.a.c_2("parameter")
        private List<String> parameters = null;

        public String getId() {
            return id;
        }

        public List<String> getParameters() {
            return parameters;
        }
    }

    /**
     * id is a boxed Integer, so it is null when the server leaves it out.
     */
    public class SiteInfo {
        @c.e.c.a.a_2
        @c.e.c.a.c_2("id")
        private Integer id;
        @c.e.c.a.a_2
        @c.e.c.a.c_2("name")
        private String name;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

}
