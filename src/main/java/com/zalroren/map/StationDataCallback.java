/*
 * Retrofit callback for StationsActivity1's station request. On success it keeps the body as JSON
 * text in the activity's response field, dismisses the progress dialog and calls restoreState.
 * Errors during that, or a failed call, dismiss the dialog if it is showing and show a "Data not
 * Available" toast.
 */
package com.zalroren.map;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;

import retrofit2.Response;

class StationDataCallback implements retrofit2.Callback<JsonObject> {
    final Context appContext;
    final StationsActivity1 hostActivity;
    StationDataCallback(StationsActivity1 activity, Context context ){
        hostActivity=activity;
        appContext=context;
    }

    @Override
    public void onResponse(retrofit2.Call<JsonObject> call, Response< JsonObject> response) {
        try {
            JsonObject r = response.body();
            // For an unsuccessful HTTP status Retrofit returns a null body, so toString throws
            // here and the catch block shows the toast.
            Log.e("response",r.toString());
            hostActivity.response = String.valueOf(r);
            hostActivity.progressDialog.dismiss();
            hostActivity.restoreState();
        } catch (Exception e) {
            e.printStackTrace();
            if (hostActivity.progressDialog.isShowing()) {
                hostActivity.progressDialog.dismiss();
            }
            Toast.makeText(appContext, "Data not Available.Please try after some time.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
        if(hostActivity.progressDialog.isShowing()) {
            hostActivity.progressDialog.dismiss();
        }
        Toast.makeText(appContext, "Data not Available.Please try after some time.", Toast.LENGTH_LONG).show();
    }
}
