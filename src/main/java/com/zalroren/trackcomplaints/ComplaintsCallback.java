/*
 * Handles the result of the complaints request for TrackComplaints. On success it copies the
 * returned items into the activity's complaintItems and counts them into open, resolved and
 * pending groups for the three count views. It then builds a fresh ComplaintsAdapter over that
 * same list, so later filters change complaintItems directly. Success dismisses the progress
 * dialog first, while failure shows an error toast and then dismisses it.
 */
package com.zalroren.trackcomplaints;

import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalroren.Commons.AppUtils;

import retrofit2.Response;

class ComplaintsCallback implements retrofit2.Callback<ComplaintList> {
    /**
     * The activity whose list, adapter and RecyclerView this callback fills.
     */
    final TrackComplaints complaintsActivity;

    ComplaintsCallback(TrackComplaints complaints) {
        complaintsActivity = complaints;
    }

    @Override
    public void onResponse(retrofit2.Call<ComplaintList> call, Response<ComplaintList> response) {
        // Dismissed before anything else, so the dialog closes even if reading the body throws.
        AppUtils.dismissProgressDialog();
        try {
            // Reads the body before the null check below, so a null body throws here and the outer
            // catch reports the error.
            Log.e("requests response is", response.body().getComplaintList().toString());
            if (response != null && response.body() != null) {
                Log.e("requests response is", response.body().toString());
                if (!response.body().toString().isEmpty() && response.body() != null) {
                    if (response.body() != null) {
                        // Cleared and refilled rather than replaced, so the activity keeps the
                        // same list object that is handed to the new adapter.
                        complaintsActivity.complaintItems.clear();
                        complaintsActivity.complaintItems.addAll(response.body().getComplaintList());

                        // The counts use the same case-insensitive groups as the adapter's tints;
                        // for example, statuses Open, Pending and Under Investigation give open 1,
                        // resolved 0 and pending 2, and other statuses are not counted.
                        int arl_open_count = 0;
                        int arl_resolved_count = 0;
                        int arl_pending_count = 0;
                        for (int i = 0; i < response.body().getComplaintList().size(); i++) {
                            if (response.body().getComplaintList().get(i).getStatus().equalsIgnoreCase("Open")) {
                                arl_open_count++;
                            } else if (response.body().getComplaintList().get(i).getStatus().equalsIgnoreCase("Resolved")) {
                                arl_resolved_count++;
                            } else if (response.body().getComplaintList().get(i).getStatus().equalsIgnoreCase("Under Investigation") ||
                                    response.body().getComplaintList().get(i).getStatus().equalsIgnoreCase("Pending")) {
                                arl_pending_count++;
                            }
                        }
                        // Also shown when the list has items but none of them has a counted
                        // status.
                        if (arl_open_count == 0 && arl_resolved_count == 0 && arl_pending_count == 0) {
                            Toast.makeText(complaintsActivity.context, "No complaints found", Toast.LENGTH_LONG).show();
                        }
                        TrackComplaints.openCountView.setText(String.valueOf(arl_open_count));
                        TrackComplaints.closedCountView.setText(String.valueOf(arl_resolved_count));
                        TrackComplaints.inProgressCountView.setText(String.valueOf(arl_pending_count));

                        // A new adapter is made on each response, so the previous adapter's filter
                        // state is dropped and the new snapshots come from the refreshed list.
                        complaintsActivity.complaintsAdapter = new ComplaintsAdapter(complaintsActivity, complaintsActivity.complaintItems);
                        complaintsActivity.actionsList.setAdapter(complaintsActivity.complaintsAdapter);
                        complaintsActivity.actionsList.setLayoutManager(new LinearLayoutManager(complaintsActivity.getApplicationContext()));
                    } else {
                        try {
                            Toast.makeText(complaintsActivity.context, "No complaints found", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(complaintsActivity.context, "Error Please try again", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(retrofit2.Call<ComplaintList> call, Throwable t) {
        try {
            // getCause() may be null, which String.valueOf logs as "null".
            Log.e("failuer", String.valueOf(t.getCause()));
            Toast.makeText(complaintsActivity.context, "Error Please try again", Toast.LENGTH_LONG).show();
            AppUtils.dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
