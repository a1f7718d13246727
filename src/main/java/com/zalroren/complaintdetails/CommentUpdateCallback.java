/*
 * Handles the server's answer to a posted comment. It closes the progress dialog and tells the
 * user the outcome in a toast. After any HTTP response it moves to the Track Complaints screen,
 * while a network failure leaves the user on the details screen.
 */
package com.zalroren.complaintdetails;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;

import com.zalroren.Commons.AppUtils;
import com.zalroren.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CommentUpdateCallback implements Callback<JsonObject> {
    final ComplaintDetails complaint;

    CommentUpdateCallback(ComplaintDetails complaint) {
        this.complaint = complaint;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // The dialog is closed first, so it goes away whatever the toast step does.
        AppUtils.dismissProgressDialog();
        try {
            Log.e("update resp", response.toString());
            // Prefers the "message" field; if missing, falls back to "status", or with no body (an
            // error status) to the failure text.
            Toast.makeText(this.complaint, response.body().get("message").getAsString(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            if (response.body() == null)
                Toast.makeText(this.complaint, R.string.commentfailure, Toast.LENGTH_LONG).show();
            else
                Toast.makeText(this.complaint, response.body().get("status").getAsString(), Toast.LENGTH_LONG).show();
        }
        // This runs after both the try and the catch, so success and error statuses alike lead
        // away from this screen.
        AppUtils.navigateToScreen("Track Complaints", this.complaint.getApplicationContext(), this.complaint);
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // Retrofit calls this for transport errors such as no connection or an unreadable body,
        // not for HTTP error codes, so no navigation happens here.
        try {
            Log.e("failuer", String.valueOf(t.getCause()));
            Toast.makeText(this.complaint, R.string.commentfailure, Toast.LENGTH_LONG).show();
            AppUtils.dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
