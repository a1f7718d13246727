package com.zalroren.Summary;

import android.widget.TextView;
import android.widget.Toast;

import com.zalroren.R;
import com.zalroren.helper.AppHelper;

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
            if (response.a().getStatus().equals("success")) {
                report.reports.clear();
                // The list is replaced in place because the adapter holds this same list object.
                report.reports.addAll(response.a().getComplaints());

                TextView visited = (TextView) report.findViewById(R.id.visited_val);
                TextView violations = (TextView) report.findViewById(R.id.violations_val);
                TextView challans = (TextView) report.findViewById(R.id.challans_val);
                TextView challansAmt = (TextView) report.findViewById(R.id.challans_amt_val);

                // The counts go straight into setText; if a getter returned an int, it would be
                // read as a resource id.
                visited.setText(response.a().getNumberOfTeamsVisited());
                violations.setText(response.a().getNumberOfViolations());
                challans.setText(response.a().getNumberOfChallans());
                challansAmt.setText(response.a().getAmountOfAllChallans());

                // The server's range overwrites the text views, and the next "to" pick parses that
                // text back as MM/dd/yy.
                report.fromVal.setText(response.a().getFromDate());
                report.toVal.setText(response.a().getToDate());
                report.reportAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(report.getApplicationContext(),
                        "Failed to get Report", Toast.LENGTH_LONG).show();
            }
            // The progress is dismissed on both the success and the non-success status.
            AppHelper.dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(report.getApplicationContext(),
                    "Failed to get Report", Toast.LENGTH_LONG).show();
            AppHelper.dismissProgress();
        }
    }

    @Override
    public void onFailure(Call<SummaryResponse> call, Throwable t) {
        try {
            Toast.makeText(report.getApplicationContext(),
                    "Error Please try again", Toast.LENGTH_LONG).show();
            AppHelper.dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
