/*
 * Gson model for the complaint list reply: the "complaint_list" JSON array maps to complaints,
 * which stays null when the key is absent.
 */
package com.zalroren.Cac_Complaints;

import java.util.List;

public class ComplaintListResponse {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("complaint_list")
    private List<ComplaintRecord> complaints = null;

    public List<ComplaintRecord> getComplaints() {
        return complaints;
    }

}
