/*
 * Gson model for the nearby-complaints reply: a top-level complaints array whose objects map field
 * by field through SerializedName keys. Every value, including coordinates and timestamps, is held
 * as a String, and the adapter and callback parse or compare them as needed. Expose marks each
 * field for a Gson instance that leaves out unannotated fields.
 */
package com.zalroren.nearbycomplaints;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ComplaintResponse implements Serializable {
    @SerializedName("complaints")
    @Expose
    private List<Complaint> complaints = null;

    public List<Complaint> getComplaints() {
        return complaints;
    }

    /**
     * Complaint is an inner, non-static class, so each instance belongs to an enclosing
     * ComplaintResponse.
     */
    public class Complaint {
        @SerializedName("latitude")
        @Expose
        private String latitude;
        @SerializedName("longitude")
        @Expose
        private String longitude;
        @SerializedName("complaint_id")
        @Expose
        private String complaintId;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("status")
        @Expose
        private String status;
        /**
         * The adapter shows this as the expected-by time after replacing T and dropping Z, parsing
         * it as yyyy-MM-dd HH:mm:ss and falling back to the raw text.
         */
        @SerializedName("SLA_deadline")
        @Expose
        private String slaDeadline;
        @SerializedName("logged_on")
        @Expose
        private String loggedOn;
        @SerializedName("assigned_to_agency")
        @Expose
        private String assignedToAgency;
        @SerializedName("comment")
        @Expose
        private String comment;
        @SerializedName("category")
        @Expose
        private String category;
        @SerializedName("area_type")
        @Expose
        private String areaType;

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getComplaintId() {
            return complaintId;
        }

        public String getDescription() {
            return description;
        }

        public String getStatus() {
            return status;
        }

        public String getSlaDeadline() {
            return slaDeadline;
        }

        public String getLoggedOn() {
            return loggedOn;
        }

        public String getAssignedToAgency() {
            return assignedToAgency;
        }

        public String getComment() {
            return comment;
        }

        public String getCategory() {
            return category;
        }

        public String getAreaType() {
            return areaType;
        }
    }
}
