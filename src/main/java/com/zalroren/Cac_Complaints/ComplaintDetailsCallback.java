/*
 * Handles the complaint-history reply for the actionentry screen. It copies every action from
 * every history entry into the owner's detailRows, tells the adapter to redraw and asks the owner
 * to refresh. It closes the shared progress dialog whatever the outcome.
 */
package com.zalroren.Cac_Complaints;

import android.widget.Toast;

import com.zalroren.prefs.AppUtils;

class ComplaintDetailsCallback implements retrofit2.Callback<com.zalroren.complaintdetails.ComplaintHistory> {
    final actionentry owner;

    ComplaintDetailsCallback(actionentry owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(retrofit2.Call<com.zalroren.complaintdetails.ComplaintHistory> call, retrofit2.Response<com.zalroren.complaintdetails.ComplaintHistory> response) {
        try {
            // A null body or null history list throws here, so it lands in the catch and shows the
            // same "No data found" toast as an empty list.
            if (!response.body().getHistory().isEmpty()) {
                owner.detailRows.clear();
                for (int i = 0; i < response.body().getHistory().size(); i++) {
                    // statusText is overwritten on each pass, so the last entry's status is the
                    // one kept. For example, with three history entries it holds the third one's
                    // status, and detailRows holds all their actions in order.
                    owner.statusText = response.body().getHistory().get(i).getStatus();
                    owner.detailRows.addAll(response.body().getHistory().get(i).getActions());
                }
                // The clear and addAll change the list the adapter already holds, so
                // notifyDataSetChanged is needed before the new rows appear.
                owner.detailsAdapter.notifyDataSetChanged();
                owner.refreshDetails();
            } else {
                Toast.makeText(owner.getApplicationContext(), "No data found", Toast.LENGTH_LONG).show();
            }
            AppUtils.dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(owner.getApplicationContext(), "No data found", Toast.LENGTH_LONG).show();
            AppUtils.dismissProgress();
        }
    }

    @Override
    public void onFailure(retrofit2.Call<com.zalroren.complaintdetails.ComplaintHistory> call, Throwable t) {
        try {
            Toast.makeText(owner.getApplicationContext(), "Error Please try again", Toast.LENGTH_LONG).show();
            AppUtils.dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
