/*
 * Opens the complaint-category screen for one tapped row, passing that row's category name under
 * the "complaintcat" extra. The context and list are read through the adapter when the tap
 * happens, so the name comes from the list as it is at that moment.
 */
package com.zalroren.Summary;

import android.content.Intent;
import android.view.View;

import com.zalroren.Cac_Complaints.Complaints_cat;

class ComplaintClickListener implements View.OnClickListener {

    final ComplaintAdapter adapter;
    final int position;

    ComplaintClickListener(ComplaintAdapter adapter,int position) {
        this.adapter=adapter;
        this.position=position;
    }

    @Override
    public void onClick(View v) {

        Intent gotoView=new Intent(adapter.context, Complaints_cat.class);
        gotoView.putExtra("complaintcat",adapter.items.get( position).getName());
        adapter.context.startActivity(gotoView);
    }
}
