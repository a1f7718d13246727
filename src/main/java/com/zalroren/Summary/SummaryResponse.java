/*
 * Gson model of a summary reply: a status, counts of teams visited, violations and challans, the
 * total challan amount, a from/to date range, and a list of per-category complaint items. Every
 * figure is held as a String exactly as received. A field whose key is absent from the JSON keeps
 * its default, so the getters can return null.
 */
package com.zalroren.Summary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SummaryResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("number_of_teams_visited")
    @Expose
    private String numberOfTeamsVisited;
    @SerializedName("number_of_violations")
    @Expose
    private String numberOfViolations;
    @SerializedName("number_of_challans")
    @Expose
    private String numberOfChallans;

    @SerializedName("amount_of_all_challans")
    @Expose
    private String amountOfAllChallans;
    @SerializedName("from_date")
    @Expose
    private String fromDate;
    @SerializedName("to_date")
    @Expose
    private String toDate;
    /**
     * The JSON key contains spaces and must match the sent key exactly. If the key is missing, the
     * list stays null and getComplaints returns null.
     */
    @SerializedName("complaints made by team")
    @Expose
    private List<SummaryResponse.ComplaintItem> complaints = null;

    public String getStatus() {
        return status;
    }
    public String getNumberOfTeamsVisited() {
        return numberOfTeamsVisited;
    }
    public String getNumberOfViolations() {
        return numberOfViolations;
    }
    public String getNumberOfChallans() {
        return numberOfChallans;
    }

    public String getAmountOfAllChallans() {
        return amountOfAllChallans;
    }
    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public List<SummaryResponse.ComplaintItem> getComplaints() {
        return complaints;
    }

    /**
     * One name/value pair. ComplaintAdapter shows the name as the category and the value as its
     * count text.
     */
    public class ComplaintItem
    {
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("value")
        @Expose
        private String value;


        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

}
