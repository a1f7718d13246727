/*
 * Gson model for the complaint-details answer. It holds a "complaint_list" of items, each carrying
 * category, status, timestamp, an "SLA" object with the deadline, and a list of comments. Each
 * comment has its assignee, assigner, agency, time, status and text. ComplaintFetchCallback reads
 * only the first item.
 */
package com.zalroren.complaintdetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ComplaintResponse implements Serializable {

    @SerializedName("complaint_list")
    @Expose
    private List<ComplaintItem> complaints = null;

    public List<ComplaintItem> getComplaints() {
        return complaints;
    }

    public class ComplaintItem {
        @SerializedName("category")
        @Expose
        private String category;
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("timeStamp")
        @Expose
        private String timeStamp;
        @SerializedName("SLA")
        @Expose
        private SlaInfo sla;
        @SerializedName("comments")
        @Expose
        private List<ComplaintAssignment> comments;

        public String getCategory() {
            return category;
        }

        public List<ComplaintAssignment> getComments() {
            return comments;
        }

        public SlaInfo getSla() {
            return sla;
        }

        public String getStatus() {
            return status;
        }

        public String getTimeStamp() {
            return timeStamp;
        }
    }

    public class SlaInfo{
        @SerializedName("SLA_deadline")
        @Expose
        private String value;

        public String getSlaValue() {
            return value;
        }
    }

    /**
     * One entry of the comment trail. ComplaintDetails keeps these in its comments list, which its
     * adapter displays.
     */
    public class ComplaintAssignment {

        @SerializedName("assigned_to")
        @Expose
        private String assignedTo;
        @SerializedName("assigned_by")
        @Expose
        private String assignedBy;
        @SerializedName("time")
        @Expose
        private String time;
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("comment")
        @Expose
        private String comment;
        @SerializedName("assigned_to_agency")
        @Expose
        private String assignedToAgency;

        public String getAssignedBy() {
            return assignedBy;
        }

        public String getAssignedTo() {
            return assignedTo;
        }

        public String getAssignedToAgency() {
            return assignedToAgency;
        }

        public String getComment() {
            return comment;
        }

        public String getStatus() {
            return status;
        }

        public String getTime() {
            return time;
        }

    }
}
