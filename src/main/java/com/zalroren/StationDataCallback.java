/*
 * Handles the station list response for AqiFragment. It keeps the body in the static
 * AqiFragment.stationsResponse. When "status" is true, it shows the last refresh date and time,
 * sets the station count and header, turns each station into a StationItem with a zone label and
 * refreshes the recycler adapter. Any exception while reading shows a toast, and the progress
 * dialog is closed on every path.
 */
package com.zalroren;

import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalroren.noiselist.StationItem;

import java.text.SimpleDateFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class StationDataCallback implements Callback<JsonObject> {
    final AqiFragment fragment;

    StationDataCallback(AqiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // Stored before any check, so the static field holds even a null or failed body.
        AqiFragment.stationsResponse = response.body();
        try {
            // A null body or a missing field throws here, and the catch tells the data is not
            // available.
            if (AqiFragment.stationsResponse.get("status").getAsBoolean()) {
                Log.e("cheksd", "success");
                StringBuilder lastRefreshedDate = new StringBuilder();
                StringBuilder lastRefreshedTime = new StringBuilder();
                lastRefreshedDate.append(AqiFragment.stationsResponse.get("data").getAsJsonObject().get("LastRefreshDate").getAsString());
                lastRefreshedTime.append(AqiFragment.stationsResponse.get("data").getAsJsonObject().get("LastRefreshTime").getAsString());
                SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss");
                SimpleDateFormat sdfDate1 = new SimpleDateFormat("dd MMM yyyy");
                SimpleDateFormat sdfTime1 = new SimpleDateFormat("hh:mm a");
                SimpleDateFormat sdfDate2 = new SimpleDateFormat("yyyy");

                // Date text in yyyy-MM-dd form is rewritten as day, short month and year. Time is
                // rewritten in 12-hour form, so "14:05:00" becomes "02:05 PM" in an English
                // locale. A value in another form throws ParseException, which the catch below
                // handles.
                String dateString = sdfDate1.format(sdfDate.parse(lastRefreshedDate.toString()));
                String timeString = sdfTime1.format(sdfTime.parse(lastRefreshedTime.toString()));

                TextView lastupdate = fragment.rootView.findViewById(R.id.aqidate);
                lastupdate.setText((dateString + " " + timeString));
                JsonObject stations = AqiFragment.stationsResponse.get("data").getAsJsonObject();
                JsonArray array = stations.get("stations").getAsJsonArray();
                // An empty stations array leaves the count, the header and the list as they were.
                if (array.size() != 0) {
                    String count = String.valueOf(array.size());
                    fragment.totalStationsText.setText("Total number of Stations : " + count);
                    fragment.headerText.setText("Station Level");
                    // Items are added to the existing stationItems list in response order. If a
                    // read fails midway, the items added so far stay, but the adapter is not
                    // notified.
                    for (int i = 0; i < array.size(); i++) {
                        String stationID = array.get(i).getAsJsonObject().get("cpcbId").getAsString();
                        String stationName = array.get(i).getAsJsonObject().get("stationName").getAsString();
                        String zoneName = array.get(i).getAsJsonObject().get("stationData").getAsJsonObject().get("type").getAsString();
                        // Matching ignores case, so "COMMERCIAL" gives "Commercial Zone". Any
                        // other type, including an empty one, becomes "Silence Zone".
                        if (zoneName.equalsIgnoreCase("industrial")) {
                            zoneName = "Industrial Zone";
                        } else if (zoneName.equalsIgnoreCase("commercial")) {
                            zoneName = "Commercial Zone";
                        } else if (zoneName.equalsIgnoreCase("residential")) {
                            zoneName = "Residential Zone";
                        } else {
                            zoneName = "Silence Zone";
                        }
                        fragment.stationItems.add(new StationItem(stationID, stationName, zoneName));
                    }
                    fragment.recyclerAdapter.notifyDataSetChanged();

                }
            }


        } catch (Exception ex) {
            Toast.makeText(fragment.context.getApplicationContext(), "Data not Available.Please try after some time.", Toast.LENGTH_LONG).show();
        }
        // Outside the try, so the dialog closes whether status was true or false and whether
        // reading failed.
        fragment.progressDialog.dismiss();
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        Toast.makeText(fragment.context.getApplicationContext(), "Data not Available.Please try after some time.", Toast.LENGTH_LONG).show();
        fragment.progressDialog.dismiss();
    }
}
