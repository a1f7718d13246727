/*
 * Opens the complaint details screen for the tapped row, passing the complaint id, its description
 * as summary, and nearby as the source.
 */
package com.zalroren.nearbycomplaints;

import android.content.Intent;
import android.view.View;

import com.zalroren.complaintdetails.ComplaintDetails;

class ComplaintClickListener implements View.OnClickListener
{
    final int position;
    final ComplaintAdapter adapter;

    ComplaintClickListener(ComplaintAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(this.adapter.context, ComplaintDetails.class);
        // The index is looked up in the adapter's current list at click time, not when the
        // listener was made.
        intent.putExtra("complaintid", this.adapter.complaints.get(this.position).getComplaintId());
        intent.putExtra("summary", this.adapter.complaints.get(this.position).getDescription());
        intent.putExtra("source", "nearby");

        this.adapter.context.startActivity(intent);
    }
}
