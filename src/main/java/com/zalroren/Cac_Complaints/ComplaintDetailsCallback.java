package com.zalroren.Cac_Complaints;

import android.widget.Toast;

import com.zalroren.prefs.AppUtils;

/**
 * Fills the owner's detail rows from the complaint history and refreshes the view.
 */
class ComplaintDetailsCallback implements h.d_2<com.zalroren.complaintdetails.ComplaintHistory> {
    final actionentry owner;

    ComplaintDetailsCallback(actionentry owner) {
        this.owner = owner;
    }

    @Override
    public void a(h.b_2<com.zalroren.complaintdetails.ComplaintHistory> call, h.u<com.zalroren.complaintdetails.ComplaintHistory> response) {
        try {
            // An empty history leaves the old rows in place and only shows a toast.
            if (!response.a().getHistory().isEmpty()) {
                owner.detailRows.clear();
                for (int i = 0; i < response.a().getHistory().size(); i++) {
                    // Each entry overwrites the status, so the last history entry's status is the
                    // one kept.
                    owner.statusText = response.a().getHistory().get(i).getStatus();
                    owner.detailRows.addAll(response.a().getHistory().get(i).getActions());
                }
                // The adapter is notified before refreshDetails so the list shows the new rows.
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
    public void a(h.b_2<com.zalroren.complaintdetails.ComplaintHistory> call, Throwable t) {
        try {
            Toast.makeText(owner.getApplicationContext(), "Error Please try again", Toast.LENGTH_LONG).show();
            AppUtils.dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
