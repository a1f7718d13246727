/*
 * Gson model for the complaints response. The "complaint_list" array is mapped to ComplaintItem
 * objects whose fields are all kept as the raw strings received. The @Expose marks only matter if
 * the Gson instance excludes fields without that annotation.
 */
package com.zalroren.trackcomplaints;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ComplaintList implements Serializable {

    @Expose
    @SerializedName("complaint_list")
    private List<ComplaintItem> complaintList = null;

    public List<ComplaintItem> getComplaintList() {
        return complaintList;
    }

    /**
     * A non-static inner class with getters only; fields are filled by Gson reflection, never by
     * this code.
     */
    public class ComplaintItem{

        @Expose
        @SerializedName("complaint_id")
        private String complaintId;
        @Expose
        @SerializedName("category")
        private String category;

        @Expose
        @SerializedName("description")
        private String description;

        @Expose
        @SerializedName("logged_on")
        private String loggedOn;

        @Expose
        @SerializedName("status")
        private String status;

        /**
         * The JSON key is case-sensitive and uses upper-case "SLA_deadline", unlike the other
         * keys.
         */
        @Expose
        @SerializedName("SLA_deadline")
        private String slaDeadline;

        @Expose
        @SerializedName("comment")
        private String comment;

        @Expose
        @SerializedName("assigned_to_agency")
        private String assignedToAgency;

        public String getAssignedToAgency() {
            return assignedToAgency;
        }

        public String getCategory() {
            return category;
        }

        public String getComment() {
            return comment;
        }

        public String getComplaintId() {
            return complaintId;
        }

        public String getDescription() {
            return description;
        }

        public String getLoggedOn() {
            return loggedOn;
        }

        public String getSlaDeadline() {
            return slaDeadline;
        }

        public String getStatus() {
            return status;
        }
    }
}
