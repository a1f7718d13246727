/*
 * Click handler for one row of a ComplaintsAdapter: it opens ComplaintDetails with that row's
 * complaint id and description and the source "track". Any exception while reading the row or
 * starting the activity is printed, and the click does nothing.
 */
package com.zalroren.trackcomplaints;

import android.content.Intent;
import android.view.View;

import com.zalroren.complaintdetails.ComplaintDetails;

class ComplaintClickListener implements View.OnClickListener {

    final ComplaintsAdapter adapter;
    /**
     * Fixed when the listener is made, but used to index adapter.complaints only at click time, so
     * it refers to whatever item sits at that index then.
     */
    final int position;

    ComplaintClickListener(ComplaintsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent i = new Intent(adapter.context,ComplaintDetails.class);
            i.putExtra("complaintid",adapter.complaints.get(position).getComplaintId());
            i.putExtra("summary", adapter.complaints.get(position).getDescription());
            i.putExtra("source", "track");
            adapter.context.startActivity(i);



        } catch (Exception e) {
            e.printStackTrace();

        }
    }

}
