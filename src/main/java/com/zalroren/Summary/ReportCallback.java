/*
 * Applies the daily report response to DailyReport. On a success status it refills the activity's
 * reports list in place, fills the four total labels and the from and to labels from the reply,
 * then tells the adapter to redraw. Any other status, a missing body or any exception shows a
 * failure toast. Both outcomes dismiss the progress shown through the prefs AppUtils, and a
 * network failure shows its own toast.
 */
package com.zalroren.Summary;

import android.widget.TextView;
import android.widget.Toast;

import com.zalroren.R;
import com.zalroren.prefs.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ReportCallback implements Callback<SummaryResponse> {
    final DailyReport report;
    ReportCallback(DailyReport report) {
        this.report = report;
    }

    @Override
    public void onResponse(Call<SummaryResponse> call, Response<SummaryResponse> response) {
        try {
            if (response.body().getStatus().equals("success")) {
                // clear and addAll keep the same list object that ComplaintAdapter holds; if
                // getComplaints returns null, addAll throws after the clear, so the list stays
                // empty and the catch shows the failure toast.
                report.reports.clear();
                report.reports.addAll(response.body().getComplaints());

                // The total labels are looked up by id in the activity's layout on every response.
                TextView visited = (TextView) report.findViewById(R.id.visited_val);
                TextView violations = (TextView) report.findViewById(R.id.violations_val);
                TextView challans = (TextView) report.findViewById(R.id.challans_val);
                TextView challansAmt = (TextView) report.findViewById(R.id.challans_amt_val);

                visited.setText(response.body().getNumberOfTeamsVisited());
                violations.setText(response.body().getNumberOfViolations());
                challans.setText(response.body().getNumberOfChallans());
                challansAmt.setText(response.body().getAmountOfAllChallans());

                // The range labels take the server's from and to strings in place of
                // updateDateText's text, and ToDateSetListener later parses these labels with
                // parseDate.
                report.fromVal.setText(response.body().getFromDate());
                report.toVal.setText(response.body().getToDate());
                report.reportAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(report.getApplicationContext(),
                        "Failed to get Report", Toast.LENGTH_LONG).show();
            }
            // Dismissed after either branch inside the try and again in the catch, so an exception
            // partway through still closes the progress.
            AppUtils.dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(report.getApplicationContext(),
                    "Failed to get Report", Toast.LENGTH_LONG).show();
            AppUtils.dismissProgress();
        }
    }

    @Override
    public void onFailure(Call<SummaryResponse> call, Throwable t) {
        // The catch keeps a failing toast from propagating, though progress is then left as it
        // was.
        try {
            Toast.makeText(report.getApplicationContext(),
                    "Error Please try again", Toast.LENGTH_LONG).show();
            AppUtils.dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
