/*
 * Gson model for a complaint's history. Under "complaint_list" come groups, each with a status and
 * a list of "action" entries. HistoryAdapter shows each entry's action text, time and status.
 */
package com.zalroren.complaintdetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ComplaintHistory {
    @SerializedName("complaint_list")
    @Expose
    private List<HistoryGroup> history = null;

    public List<HistoryGroup> getHistory() {
        return history;
    }

    public class HistoryGroup {
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("action")
        @Expose
        private List<HistoryEntry> actions = null;

        public List<HistoryEntry> getActions() {
            return actions;
        }

        public String getStatus() {
            return status;
        }


    }

    public class HistoryEntry {
        @SerializedName("action_taken")
        @Expose
        private String actionTaken;
        @SerializedName("time")
        @Expose
        private String time;
        @SerializedName("status")
        @Expose
        private String status;

        public String getActionTaken() {
            return actionTaken;
        }

        public String getStatus() {
            return status;
        }

        public String getTime() {
            return time;
        }

    }
}
