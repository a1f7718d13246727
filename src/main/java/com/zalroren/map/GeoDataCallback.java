/*
 * Handles the reply to a Retrofit request for map air-quality data. On success it reads the
 * "_source" object and turns its refresh date and time into one label. That label is stored on the
 * fragment, saved to shared preferences and shown on the tabs text. The nested state/city and
 * city/station arrays are flattened into two JSON lists, and the fragment reads them when
 * loadCityMarkers is called. Results go straight into fields of the AqiMapFragment passed in, so
 * its map, prefs, context and loading dialog must already be set. Any failure dismisses the dialog
 * and shows a toast.
 */
package com.zalroren.map;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

class GeoDataCallback implements Callback<JsonObject> {


    /**
     * Target of every result this callback produces; nothing else is kept on the callback itself.
     */
    final AqiMapFragment mapFragment;

    GeoDataCallback(AqiMapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

        try {


            JsonObject callResponse = response.body();
            String jsonResponseString = String.valueOf(callResponse);
            Log.e("response", jsonResponseString);
            mapFragment.response = jsonResponseString;

            // Removes existing markers before new data is parsed, so the map stays empty if
            // parsing fails.
            mapFragment.googleMap.clear();
            JSONObject Geocordinates = new JSONObject();
            JSONObject Scordinates = new JSONObject();
            mapFragment.response = jsonResponseString;

            JSONObject obj = null;
            // A null body becomes the text "null" above, which throws here and is handled by the
            // outer catch.
            obj = new JSONObject(mapFragment.response).getJSONObject("_source");
            Log.d("mainresponse :", mapFragment.response);

            mapFragment.stationsData = String.valueOf(obj);

            Log.d("mainobj :", mapFragment.stationsData);

            // Both formats are non-lenient, so an out-of-range month or day is rejected instead of
            // rolled into the next month.
            SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
            df1.setLenient(false);
            SimpleDateFormat df2 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            df2.setLenient(false);

            String refreshDate = "";
            try {
                refreshDate = obj.getString("LastRefreshDate");

            } catch (Exception e) {

            }
            // If the date is missing or unparsable, date stays null and the format call below
            // throws. That exception is swallowed, so refreshDate keeps its raw text, possibly
            // empty.
            Date date = null;
            try {
                date = df1.parse(refreshDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                System.out.println(df2.format(date));
                refreshDate = df2.format(date);
            } catch (Exception e) {

            }


            String refreshTime = "";
            try {
                refreshTime = obj.getString("LastRefreshTime");
            } catch (Exception e) {

            }

            // falls back to the raw time when it cannot be converted
            String time = refreshTime;

            // converts the 24-hour refresh time to AM/PM form
            try {
                // Splits on a colon with optional spaces, e.g. "13:05" gives ["13","05"]; a
                // missing minute part throws at split[1] and leaves time raw.
                String[] split = refreshTime.split("\\s*:\\s*");

                // Integer parsing drops leading zeros, so "09:00" becomes "9:00 AM" and "00:30"
                // becomes "0:30 AM".
                int timing = Integer.parseInt(split[0]);
                if (timing <= 12) {
                    if (timing == 0)
                        time = timing + ":" + split[1] + " " + "AM";
                    else if (timing >= 12) {
                        if (timing == 12)
                            time = timing + ":" + split[1] + " " + "PM";
                    } else {
                        time = timing + ":" + split[1] + " " + "AM";
                    }
                } else {
                    // Hours past noon are shifted down, e.g. 13:05 becomes "1:05 PM"; an hour of
                    // exactly 12 is handled above as "12:xx PM".
                    timing = timing - 12;
                    time = timing + ":" + split[1] + " " + "PM";
                }
            } catch (Exception e) {

            }

            try {
                mapFragment.refreshTab =  refreshDate + " " + time;

            } catch (Exception e) {

            }
            // Errors from here on trigger the toast, but refreshTab and the saved preference may
            // already be updated.
            try {
                SharedPreferences.Editor editor = mapFragment.prefs.edit();
                editor.putString("globalDateTime",mapFragment.refreshTab);
                editor.apply();

                try {
                    // The tabs text view is static and may not exist yet, so a failure to set it
                    // is ignored.
                    AqiTabsFragment.aqiDateText.setText(mapFragment.refreshTab);
                } catch (Exception e) {

                }

                // Each city is copied with the stateID of its enclosing state; any missing key
                // throws and aborts both lists.
                JSONArray states = obj.getJSONArray("states");
                JSONArray cityArray = new JSONArray();
                for (int j = 0; j < states.length(); j++) {
                    JSONObject statesLiveItem = states.getJSONObject(j);
                    JSONArray citiesArray = statesLiveItem.getJSONArray("citiesInState");
                    for (int i = 0; i < citiesArray.length(); i++) {
                        JSONObject cityObject = new JSONObject();
                        JSONObject liveAqiData = citiesArray.getJSONObject(i);
                        cityObject.put("latitude", liveAqiData.getString("latitude"));
                        cityObject.put("longitude", liveAqiData.getString("longitude"));
                        cityObject.put("name", liveAqiData.getString("name"));
                        cityObject.put("status", liveAqiData.getString("live"));
                        cityObject.put("cityid", liveAqiData.getString("id"));
                        cityObject.put("stateid", statesLiveItem.getString("stateID"));
                        cityObject.put("avg", liveAqiData.getString("avg"));
                        cityObject.put("color", liveAqiData.getString("color"));
                        cityArray.put(cityObject);
                    }
                }
                // Cities are wrapped under the key "Geocordinates" for the fragment to read.
                Geocordinates.put("Geocordinates", cityArray);
                mapFragment.cityJson = Geocordinates;
                System.out.println("GEOCORD" + mapFragment.cityJson);

                // Stations are flattened the same way, taking cityID and stateID from the
                // enclosing city entry.
                JSONArray stations = obj.getJSONArray("stations");
                JSONArray stationArray = new JSONArray();
                for (int j = 0; j < stations.length(); j++) {

                    JSONObject stationsLiveItem = stations.getJSONObject(j);
                    JSONArray stationsArray = stationsLiveItem.getJSONArray("stationsInCity");
                    for (int i = 0; i < stationsArray.length(); i++) {
                        JSONObject stationObject = new JSONObject();
                        JSONObject liveAqiData = stationsArray.getJSONObject(i);
                        // These two station names get fixed coordinates in place of the ones in
                        // the response.
                        if (liveAqiData.getString("name").equals("MD University, Rohtak - HSPCB")) {
                            stationObject.put("latitude", "28.8769554");
                            stationObject.put("longitude", "76.6199991");

                        } else if (liveAqiData.getString("name").equals("IGSC Planetarium Complex - BSPCB")) {
                            stationObject.put("latitude", "25.6103414");
                            stationObject.put("longitude", "85.1297522");

                        } else {
                            stationObject.put("latitude", liveAqiData.getString("latitude"));
                            stationObject.put("longitude", liveAqiData.getString("longitude"));
                        }
                        stationObject.put("name", liveAqiData.getString("name"));
                        stationObject.put("status", liveAqiData.getString("live"));
                        stationObject.put("id", liveAqiData.getString("id"));
                        stationObject.put("cityid", stationsLiveItem.getString("cityID"));
                        stationObject.put("stateid", stationsLiveItem.getString("stateID"));
                        stationObject.put("avg", liveAqiData.getString("avg"));
                        stationObject.put("color", liveAqiData.getString("color"));
                        stationArray.put(stationObject);
                    }
                }
                // The station list uses the same "Geocordinates" key as the city list.
                Scordinates.put("Geocordinates", stationArray);
                mapFragment.stationJson = Scordinates;
                // Runs only after both cityJson and stationJson are assigned.
                mapFragment.loadCityMarkers();

                mapFragment.loadingDialog.dismiss();

            } catch (Exception e) {
                Log.e("catch", "catch");
                mapFragment.loadingDialog.dismiss();
                e.printStackTrace();
                Toast.makeText(mapFragment.context, "Data not Available.Please try after some time.", Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){
            Log.e("catch","catch");
            mapFragment.loadingDialog.dismiss();
            e.printStackTrace();
            Toast.makeText(mapFragment.context, "Data not Available.Please try after some time.", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable e) {
        // Network or conversion failure: no fields are updated, only the dialog is closed and a
        // toast shown.
        Log.e("failure", String.valueOf(e.getMessage()));
        Toast.makeText(mapFragment.context, "Data not Available.Some features might not be available", Toast.LENGTH_LONG).show();
        mapFragment.loadingDialog.dismiss();
    }
}
