/*
 * Fills the ComplaintDetails screen from the server's answer. Only the first complaint in the list
 * is used: its category, status, logged-on time, deadline and comments. After that, a list adapter
 * is built over the activity's comment list. The formatter handed in is first used to parse the
 * UTC timestamp and then reconfigured to format it for display, so each instance serves one
 * response only. Any error along the way ends in a "try again" toast with the progress dialog
 * closed.
 */
package com.zalroren.complaintdetails;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalroren.Commons.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ComplaintFetchCallback implements Callback<ComplaintResponse> {
    final ComplaintDetails details;
    /**
     * Changed in onResponse: its pattern and zone are replaced, so it cannot be reused for a
     * second parse.
     */
    final SimpleDateFormat dateFormat;

    ComplaintFetchCallback(ComplaintDetails details, SimpleDateFormat format) {
        this.details = details;
        this.dateFormat = format;
    }

    @Override
    public void onResponse(Call<ComplaintResponse> call, Response<ComplaintResponse> response) {
        try {
            AppUtils.dismissProgressDialog();
            // A null body or complaint list throws and is caught below, which says so; the screen
            // stays without data.
            if (response.body().getComplaints().isEmpty()) {
                Toast.makeText(this.details.getApplicationContext(), "No data found", Toast.LENGTH_LONG).show();
                AppUtils.dismissProgressDialog();
                return;
            }
            if (response.body().getComplaints().size() > 0) {
                this.details.categoryText.setText(response.body().getComplaints().get(0).getCategory());
                this.details.complaintStatus = response.body().getComplaints().get(0).getStatus();
                Log.e("complaint_status:::", this.details.complaintStatus);
                String date = response.body().getComplaints().get(0).getTimeStamp();
                // Strips the ISO "T" and "Z" so the string fits "yyyy-MM-dd HH:mm:ss".
                String eDate = date.replace("T", " ");
                String finalDate = eDate.replace("Z", "");
                try {
                    Log.e("complaint_status1:::", this.details.complaintStatus);
                    // Any other status leaves the checkbox at the layout's visibility.
                    if (this.details.complaintStatus.equals("Resolved") || this.details.complaintStatus.equals("Action Taken")) {
                        this.details.openCheckBox.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Date date2 = null;
                // The server's time is UTC; it is shown in the device's time zone.
                this.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                try {
                    // If parsing fails, date2 stays null and format then throws. The outer catch
                    // shows the error toast without filling the deadline or comments.
                    date2 = this.dateFormat.parse(finalDate);
                } catch (ParseException parseError) {
                    parseError.printStackTrace();
                }
                // For example, "2021-03-15 10:05:00" read as UTC shows as "15-Mar-2021 03:35 PM"
                // on a device set to UTC+05:30 with an English locale.
                this.dateFormat.applyPattern("dd-MMM-yyyy hh:mm aa");
                this.dateFormat.setTimeZone(TimeZone.getDefault());
                this.details.loggedOnText.setText(this.dateFormat.format(date2));
                // A missing SLA object or comments list throws here and is caught by the outer
                // handler.
                this.details.erText.setText(response.body().getComplaints().get(0).getSla().getSlaValue());
                this.details.comments.clear();
                this.details.comments.addAll(response.body().getComplaints().get(0).getComments());

            }
            // A new adapter is made for each response, given the user id, over the same list just
            // refilled.
            this.details.detailsAdapter = new ComplaintDetailsAdapter(this.details, this.details.comments, this.details.userId);
            this.details.detailsList.setAdapter(this.details.detailsAdapter);
            this.details.detailsList.setLayoutManager(new LinearLayoutManager(this.details.getApplicationContext()));
            AppUtils.dismissProgressDialog();
        } catch (Exception e) {
            AppUtils.dismissProgressDialog();
            Toast.makeText(this.details.getApplicationContext(), "Error Please try again", Toast.LENGTH_LONG).show();
            e.printStackTrace();
            return;
        }
        AppUtils.dismissProgressDialog();
    }

    @Override
    public void onFailure(Call<ComplaintResponse> call, Throwable t) {
        try {
            Log.e("failuer", String.valueOf(t.getCause()));
            Toast.makeText(this.details.getApplicationContext(), "Error Please try again", Toast.LENGTH_LONG).show();
            AppUtils.dismissProgressDialog();
        } catch (Exception f) {
            f.printStackTrace();
        }
    }
}
