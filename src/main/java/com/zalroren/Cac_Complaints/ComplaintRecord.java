package com.zalroren.Cac_Complaints;

/**
 * One complaint as read from JSON; each field maps to the snake_case key named in its annotation
 * and may be null when the key is absent.
 */
public class ComplaintRecord {
    @c.e.c.a.a_2
    @c.e.c.a.c_2("complaint_id")
    private String complaintId;

    @c.e.c.a.a_2
    @c.e.c.a.c_2("description")
    private String description;

    @c.e.c.a.a_2
    @c.e.c.a.c_2("logged_on")
    private String loggedOn;

    @c.e.c.a.a_2
    @c.e.c.a.c_2("status")
    private String status;

    @c.e.c.a.a_2
    @c.e.c.a.c_2("category")
    private String category;

    @c.e.c.a.a_2
    @c.e.c.a.c_2("source")
    private String source;

    @c.e.c.a.a_2
    @c.e.c.a.c_2("action_taken_on")
    private String actionTakenOn;

    @c.e.c.a.a_2
    @c.e.c.a.c_2("action_taken")
    private String actionTaken;

    @c.e.c.a.a_2
    @c.e.c.a.c_2("constituency")
    private String constituency;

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
