/*
 * Gson model of the lookup reply. A field stays null when its key is absent, so getCategory,
 * getDistrict and getZones can return null, and LookupCallback guards each of them with try
 * blocks.
 */
package com.zalroren.Reportissue;

import com.google.gson.JsonArray;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Lookup data from the server; only status, category, district and zones have getters here.
 */
public class LookupResponse {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("states")
    @Expose
    private List<String> states = null;
    @SerializedName("district")
    @Expose
    private List<String> district = null;
    @SerializedName("category")
    @Expose
    private List<String> category = null;

    /**
     * Kept as a raw Gson array because each entry is an object whose ZONE_NAME and WARDS keys are
     * read later.
     */
    @SerializedName("zones")
    @Expose
    private JsonArray zones = null;

    @SerializedName("loa_list")
    @Expose
    private List<Object> loaList = null;

    public List<String> getCategory() {
        return category;
    }

    public List<String> getDistrict() {
        return district;
    }

    public JsonArray getZones() {
        return zones;
    }

    public String getStatus() {
        return status;
    }

}
