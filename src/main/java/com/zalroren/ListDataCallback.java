/*
 * Handles the station metrics response for ListViewBarChartActivity. It stores the "_source"
 * object as text in metricsJson, closes the progress dialog, warns when "found" is false and then
 * asks the activity to show the data. Parse failures show a toast instead. A network failure also
 * shows a toast and drops the pending refresh.
 */
package com.zalroren;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ListDataCallback implements Callback<JsonObject> {
    final ListViewBarChartActivity activity;

    ListDataCallback(ListViewBarChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

        JsonObject rawVal = null;
        JSONObject jsonObject=null;
        Log.e("resp", String.valueOf(response.body()));
        try {
            rawVal = response.body();
            // The Gson body is converted to org.json through its string form. A null body becomes
            // "null", which JSONObject rejects with a JSONException, so it lands in the catch.
            jsonObject = new JSONObject(String.valueOf(rawVal));
            jsonObject = jsonObject.getJSONObject("_source");
            activity.metricsJson = jsonObject.toString();

            activity.progressDialog.dismiss();

            // The "_source" lookup comes first, so a body that has no "_source" goes to the catch,
            // which tells the same as a "found" of false.
            boolean result = rawVal.get("found").getAsBoolean();
            if(!result)
            {
                Toast.makeText(activity.getApplicationContext(), "No data available", Toast.LENGTH_LONG).show();
            }

            // Runs even after the "found" false toast, so the activity still gets to show whatever
            // metricsJson holds.
            activity.showStationData();
        } catch (JSONException e) {
            e.printStackTrace();
            activity.progressDialog.dismiss();
            Toast.makeText(activity.getApplicationContext(), "No data available", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        Log.e("failure", t.getMessage());

        activity.progressDialog.dismiss();
        Toast.makeText(activity.getApplicationContext(), "Data not Available.Please try after some time.", Toast.LENGTH_LONG).show();
        // Removes any pending refreshRunnable from the handler so the activity stops reloading
        // after a failed request.
        activity.handler.removeCallbacks(activity.refreshRunnable);
    }
}
