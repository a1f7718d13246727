/*
 * Opens the complaint details screen for one row of a ComplaintsAdapter and passes that row's id,
 * description and source as intent extras.
 */
package com.zalroren.Cac_Complaints;

import android.content.Intent;
import android.view.View;

import com.zalroren.complaintdetails.ComplaintDetails;

class ComplaintClickListener implements View.OnClickListener {
    final ComplaintsAdapter adapter;
    /**
     * The position is fixed when the listener is built, but the row is looked up in adapter.items
     * only at click time, so it indexes whatever the list holds then.
     */
    final int position;

    ComplaintClickListener(ComplaintsAdapter complaintsAdapter, int position) {
        this.adapter = complaintsAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, ComplaintDetails.class);
        intent.putExtra("complaintid", adapter.items.get(this.position).getComplaintId());
        intent.putExtra("summary", adapter.items.get(this.position).getDescription());
        intent.putExtra("source",adapter.items.get(this.position).getSource());
        adapter.context.startActivity(intent);
    }
}
