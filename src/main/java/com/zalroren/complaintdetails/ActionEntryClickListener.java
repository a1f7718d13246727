/*
 * Opens the action-entry screen for the complaint shown in the ComplaintDetails activity, handing
 * over its id, summary and source.
 */
package com.zalroren.complaintdetails;

import android.content.Intent;
import android.view.View;

import com.zalroren.Cac_Complaints.actionentry;

class ActionEntryClickListener implements View.OnClickListener {
    final ComplaintDetails details;

    ActionEntryClickListener(ComplaintDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        // The values are read from the activity at click time, after onCreate has filled them, and
        // status always goes out as two spaces.
        this.details.startActivity(new Intent(this.details.getApplicationContext(), actionentry.class)
                .putExtra("complaintid", this.details.complaintId)
                .putExtra("summary", this.details.summary)
                .putExtra("source", this.details.source)
                .putExtra("status", "  "));
    }
}
