package com.zalroren.Reportissue;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import c.e.c.z;

import com.zalroren.Commons.DialogUtils;
import com.zalroren.utils.AppUtils;
import com.zalroren.prefs.PrefKeys;

import h.b_2;
import h.d_2;
import h.u;

class ComplaintCallback implements d_2<z> {
    final report_issue reportIssue;
    final ProgressDialog dialog;
    final String action;
    final Context context;

    ComplaintCallback(report_issue reportIssue, ProgressDialog dialog, String action, Context context)
    {
        this.reportIssue = reportIssue;
        this.dialog = dialog;
        this.action = action;
        this.context = context;
    }

    @Override
    public void a(b_2<z> call, u<z> response) {
        try {

            // A missing body or missing "message" key throws and ends in the catch below with an
            // error toast.
            reportIssue.responseMessage = response.a().a("message").f();

            Log.e("status", reportIssue.responseMessage);
            dialog.dismiss();
            if (reportIssue.responseMessage.equalsIgnoreCase("Complaint Lodged")
                    || reportIssue.responseMessage.equalsIgnoreCase("complaint added")) {

                // A new user is always asked to create an account after the complaint is saved.
                if (action.equalsIgnoreCase("user added successfully")) {

                    DialogUtils.showCreateAccountDialog(reportIssue, "Complaint Lodged", "Please Create an Account to Track Your Complaints.");

                } else if (action.equalsIgnoreCase("user already exist")) {

                    // A known user who is not logged in also gets the account dialog; a logged-in
                    // user sees the message and the form opens again, empty.
                    if (AppUtils.readString(context, PrefKeys.publicLoggedIn, "false").equalsIgnoreCase("false")) {
                        DialogUtils.showCreateAccountDialog(reportIssue, "Complaint Lodged", "Please Create an Account to Track Your Complaints.");
                    } else {
                        Toast.makeText(context, reportIssue.responseMessage, Toast.LENGTH_LONG).show();
                        reportIssue.finish();
                        // The form is started fresh after finish, so a new report begins with
                        // blank fields.
                        context.startActivity(new Intent(context, report_issue.class));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

            dialog.dismiss();
            Toast.makeText(reportIssue.getApplicationContext(), "Error Please try again", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * On network failure the dialog is still dismissed, so the screen is not left blocked.
     */
    @Override
    public void a(b_2<z> call, Throwable t) {
        Toast.makeText(context, "Data not Available.Please try after some time.", Toast.LENGTH_LONG).show();

        dialog.dismiss();
    }
}
