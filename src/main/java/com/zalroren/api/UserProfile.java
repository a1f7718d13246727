/*
 * Holds one official's login reply as Gson reads it: each field is filled from the JSON key named
 * in its @SerializedName, and only getters are offered, so the values come from deserialisation
 * alone.
 */
package com.zalroren.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the official login reply. LoginCallback saves it whole to a file, and actionentry
 * reads the allowed actions back from there.
 */
public class UserProfile {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("division")
    @Expose
    private String division;
    @SerializedName("email_id")
    @Expose
    private String emailId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("constituency")
    @Expose
    private String constituency;
    @SerializedName("constituency_number")
    @Expose
    private String constituencyNumber;
    @SerializedName("user_type")
    @Expose
    private String userType;
    /**
     * Stays null, not empty, when the reply has no "actions" key, so callers of getActions must
     * check for null.
     */
    @SerializedName("actions")
    @Expose
    private List<String> actions = null;

    public String getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public String getDivision() {
        return division;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getConstituency() {
        return constituency;
    }

    public String getConstituencyNumber() {
        return constituencyNumber;
    }

    public String getUserType() {
        return userType;
    }

    public List<String> getActions() {
        return actions;
    }
}
