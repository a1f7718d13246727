/*
 * Holds one complaint as Gson reads it from JSON, with each field mapped from a snake_case key by
 * @SerializedName and exposed read-only through getters. There are no setters or constructor
 * logic, so Gson fills the private fields by reflection, and any key missing from the JSON leaves
 * its field null.
 */
package com.zalroren.Cac_Complaints;

public class ComplaintRecord {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("complaint_id")
    private String complaintId;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("description")
    private String description;

    /**
     * Kept as the raw text from the JSON; neither this nor action_taken_on is parsed into a date
     * here.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("logged_on")
    private String loggedOn;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("status")
    private String status;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("category")
    private String category;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("source")
    private String source;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("action_taken_on")
    private String actionTakenOn;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("action_taken")
    private String actionTaken;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("constituency")
    private String constituency;

    /**
     * Every getter returns the stored String unchanged, so callers must handle null for keys the
     * server left out.
     */
    public String getActionTaken() {
        return actionTaken;
    }

    public String getActionTakenOn() {
        return actionTakenOn;
    }

    public String getCategory() {
        return category;
    }

    public String getComplaintId() {
        return complaintId;
    }

    public String getConstituency() {
        return constituency;
    }

    public String getDescription() {
        return description;
    }

    public String getLoggedOn() {
        return loggedOn;
    }

    public String getSource() {
        return source;
    }

    public String getStatus() {
        return status;
    }
}
