package com.zalroren.Cac_Complaints;

import java.util.List;

/**
 * Gson body for the complaint list; a missing "complaint_list" field leaves the list null.
 */
public class ComplaintListResponse {

    @c.e.c.a.a_2
    @c.e.c.a.c_2("complaint_list")
    private List<ComplaintRecord> complaints = null;

    public List<ComplaintRecord> getComplaints() {
        return complaints;
    }

}
