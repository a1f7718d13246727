/*
 * Handles the server's reply to a complaint update sent from the actionentry screen. The body is
 * read as JSON with "status" and "message" fields. A "success" status resets the upload preview to
 * its placeholder icon, shows the message, calls returnToReports and opens the Track Complaints
 * screen. Any other status shows the server's message and closes the progress dialog so the user
 * can try again.
 */
package com.zalroren.Cac_Complaints;

import android.util.Log;
import android.widget.Toast;

import com.zalroren.R;
import com.zalroren.prefs.AppUtils;

class ComplaintUpdateCallback implements retrofit2.Callback<com.google.gson.JsonObject> {
    final actionentry owner;

    ComplaintUpdateCallback(actionentry owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(retrofit2.Call<com.google.gson.JsonObject> call, retrofit2.Response<com.google.gson.JsonObject> response) {
        try {
            // A null body (an error status) or a missing message reaches the catch below.
            Log.e("checksdsdff", response.body().get("message").getAsString());
            // The status must be exactly "success", in lowercase; any other value, "Success"
            // included, takes the failure branch.
            if (response.body().get("status").getAsString().equals("success")) {
                AppUtils.loadImageRes(owner.getApplicationContext(), R.mipmap.ic_file_upload_black_24dp, owner.uploadedImage);
                Toast.makeText(owner.getApplicationContext(), response.body().get("message").getAsString(), Toast.LENGTH_LONG).show();
                // returnToReports runs before navigating, so whatever it does to the owner happens
                // first.
                owner.returnToReports();
                com.zalroren.Commons.AppUtils.navigateToScreen("Track Complaints", owner.appContext, owner);
            } else {
                Toast.makeText(owner.getApplicationContext(), response.body().get("message").getAsString(), Toast.LENGTH_LONG).show();
                AppUtils.dismissProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception thrown inside the success branch, after its toast, also ends here, so
            // the failure toast can follow the success message.
            Toast.makeText(owner.getApplicationContext(), "Complaint update Failed", Toast.LENGTH_LONG).show();
            AppUtils.dismissProgress();
        }
    }

    @Override
    public void onFailure(retrofit2.Call<com.google.gson.JsonObject> call, Throwable t) {
        try {
            Toast.makeText(owner.getApplicationContext(), "Error Please try again", Toast.LENGTH_LONG).show();
            AppUtils.dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
