/*
 * Handles the reply to the user registration call that comes before an issue submission. Both
 * accepted messages yield a user id, read from the top level for a new user or from user_details
 * for an existing one. That id is added to the caller's params before report.submitIssue runs with
 * report.issueData and the message. Any other message, any parse error or a network failure shows
 * a toast instead, and each branch dismisses the progress dialog.
 */
package com.zalroren.Reportissue;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Reads the user id from the registration response (new or existing user)
// and continues with the issue submission.
class UserRegisterCallback implements Callback<JsonObject> {
    final report_issue report;
    final JsonObject params;
    final ProgressDialog dialog;

    UserRegisterCallback(report_issue report, JsonObject params, ProgressDialog dialog) {
        this.report = report;
        this.params = params;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        try {
            JsonElement userIdElement;
            String userid = "";
            Log.e("resp", String.valueOf(response));
            String message;
            // A missing "message" field throws, and the catch dismisses the dialog and tells the
            // user, without submitting.
            message = response.body().get("message").getAsString();

            // Matching ignores case, so "User Added Successfully" is accepted as well.
            if (message.equalsIgnoreCase("user added successfully")) {
                userIdElement = response.body().get("user_id");
                userid = userIdElement.getAsString();

            } else if (message.equalsIgnoreCase("user already exist")) {
                // For an existing user the id sits one level down under user_details; if that
                // object is missing, getAsJsonObject throws and the catch reports an error.
                userIdElement = response.body().get("user_details")
                        .getAsJsonObject().get("user_id");
                userid = userIdElement.getAsString();
            }
            Log.e("user", "\n" + userid);
            if (message.equalsIgnoreCase("user already exist") ||
                    message.equalsIgnoreCase("user added successfully")) {
                // params is changed in place, so the same JsonObject passed in carries user_id
                // into submitIssue.
                params.addProperty("user_id", userid);
                dialog.dismiss();
                report.submitIssue(report.issueData, params, message);
            } else {
                dialog.dismiss();
                Toast.makeText(report.getApplicationContext(), "Error Please try again", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            dialog.dismiss();
            Toast.makeText(report.getApplicationContext(), "Error Please try again", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // The catch dismisses too, so a failing toast or log call still closes the dialog.
        try {
            Log.e("chceerrir", "2:" + t.toString());
            Toast.makeText(report.getApplicationContext(), "Error could not connect",
                    Toast.LENGTH_LONG).show();
            dialog.dismiss();
        } catch (Exception ignored) {
            dialog.dismiss();
        }
    }
}
