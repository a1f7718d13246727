package com.zalroren.Reportissue;

import c.e.c.a.a_2;
import c.e.c.a.c_2;

import java.util.List;

/**
 * Lookup data from the server; only status, category and district have getters here.
 */
public class LookupResponse {
    /**
     * Each field binds to the JSON key given in its annotation.
     */
    @c_2("status")
    @a_2
    private String status;
    @c_2("states")
    @a_2
    private List<String> states = null;
    @c_2("district")
    @a_2
    private List<String> district = null;
    @c_2("category")
    @a_2
    private List<String> category = null;

    @c_2("loa_list")
    @a_2
    private List<Object> loaList = null;

    public List<String> getCategory() {
        return category;
    }

    public List<String> getDistrict() {
        return district;
    }

    public String getStatus() {
        return status;
    }

}
