/*
 * Handles the server's reply to a complaint submitted from report_issue. It copies the reply's
 * "message" into reportIssue.responseMessage, closes the progress dialog and, when the complaint
 * is lodged, uses registerMessage and the saved login type to choose between an account prompt and
 * a fresh report form. Any other message, a malformed reply or a network failure ends in an error
 * toast.
 */
package com.zalroren.Reportissue;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;

import com.zalroren.Commons.AppUtils;
import com.zalroren.prefs.PrefKeys;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ComplaintCallback implements Callback<JsonObject> {
    final report_issue reportIssue;
    final ProgressDialog dialog;
    final String registerMessage;
    final Context context;

    ComplaintCallback(report_issue reportIssue, ProgressDialog dialog, String registerMessage, Context context)
    {
        this.reportIssue = reportIssue;
        this.dialog = dialog;
        this.registerMessage = registerMessage;
        this.context = context;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        try {

            // A null body or a missing "message" key throws here and lands in the catch below,
            // which dismisses the dialog and shows the error toast.
            reportIssue.responseMessage = response.body().get("message").getAsString();

            Log.e("status", reportIssue.responseMessage);
            dialog.dismiss();
            if (reportIssue.responseMessage.equalsIgnoreCase("Complaint Lodged")
                    || reportIssue.responseMessage.equalsIgnoreCase("complaint added")) {

                // If registerMessage is neither of the two values checked, nothing further is
                // shown once the dialog has closed.
                if (registerMessage.equalsIgnoreCase("user added successfully")) {

                    AppUtils.showCreateAccountDialog(reportIssue, "Complaint Lodged", "Please Create an Account to Track Your Complaints.");

                } else if (registerMessage.equalsIgnoreCase("user already exist")) {

                    // The login type defaults to "false" when unset, so a user with no saved login
                    // gets the account prompt.
                    if (!com.zalroren.prefs.AppUtils.getString(context, PrefKeys.loginType, "false").equalsIgnoreCase(PrefKeys.loggedIn)) {
                        AppUtils.showCreateAccountDialog(reportIssue, "Complaint Lodged", "Please Create an Account to Track Your Complaints.");
                    } else {
                        Toast.makeText(context, reportIssue.responseMessage, Toast.LENGTH_LONG).show();
                        // Finishing and then starting report_issue again gives the logged-in user
                        // an empty form.
                        reportIssue.finish();
                        context.startActivity(new Intent(context, report_issue.class));
                    }
                }
            } else {
                Toast.makeText(reportIssue.getApplicationContext(), "Error Please try again", Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();

            dialog.dismiss();
            Toast.makeText(reportIssue.getApplicationContext(), "Error Please try again", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        Toast.makeText(context, "Data not Available.Please try after some time.", Toast.LENGTH_LONG).show();

        dialog.dismiss();
    }
}
