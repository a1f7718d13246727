/*
 * Parses the city air-quality reply for CityListFragment. When "found" is "true", it formats the
 * refresh date and time into the header, walks each state's "citiesInState" array, and appends
 * every city marked live to the fragment's list. It then updates the count, sorts the list by name
 * and refreshes the adapter. A missing key, wrong type or parse error falls into one catch that
 * shows the same message as a not-found reply. The fragment's progress dialog is dismissed on
 * every path, including onFailure.
 */
package com.zalroren.airquality;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CityListCallback  implements Callback<JsonObject> {

    final CityListFragment fragment;
    final Context context;

    CityListCallback(CityListFragment fragment, Context context) {

        this.fragment=fragment;
        this.context=context;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // The body is stored in the fragment's static field, which all instances share. A null
        // body makes the next line throw into the catch.
        CityListFragment.responseData = response.body();
        try {
            if (CityListFragment.responseData.get("found").getAsString().equalsIgnoreCase("true")) {

                String date = CityListFragment.responseData.get("_source").getAsJsonObject().get("LastRefreshDate").getAsString();
                String time = CityListFragment.responseData.get("_source").getAsJsonObject().get("LastRefreshTime").getAsString();
                // The server sends the date as yyyy-MM-dd and the time as HH:mm:ss. These are
                // reformatted to day, short month and year, and to a 12-hour clock, so 14:30:00
                // becomes 02:30 PM.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
                SimpleDateFormat formatOfDate = new SimpleDateFormat("dd MMM yyyy");
                SimpleDateFormat formatOfTime = new SimpleDateFormat("hh:mm a");
                SimpleDateFormat formatOfYear = new SimpleDateFormat("yyyy");
                // A value that does not match its input pattern makes parse throw, which lands in
                // the catch with the generic message.
                String d = formatOfDate.format(dateFormat.parse(date));
                String t = formatOfTime.format(timeFormat.parse(time));

                fragment.aqiDate.setText(d + " " + t);

                // Skips the walk when "states" is an empty array. A missing "states" key throws
                // instead.
                if (CityListFragment.responseData.get("_source").getAsJsonObject().get("states").getAsJsonArray().size() != 0)// only when states are present
                {
                    JsonArray resultArray = new JsonArray();

                    resultArray = CityListFragment.responseData.get("_source").getAsJsonObject().get("states").getAsJsonArray();

                    for (int j = 0; j < resultArray.size(); j++) {
                        // A state with an empty "citiesInState" array is skipped, including the
                        // count, sort and refresh steps below.
                        if (resultArray.get(j).getAsJsonObject().get("citiesInState").getAsJsonArray().size() != 0) {
                            JsonArray resultArray2 = new JsonArray();
                            resultArray2 = resultArray.get(j).getAsJsonObject().get("citiesInState").getAsJsonArray();

                            for (int i = 0; i < resultArray2.size(); i++) {
                                // Every city gets the same formatted header string as its refresh
                                // time. CityClickListener later saves it to preferences.
                                String lastRefreshTime = d + " " + t;
                                String name = resultArray2.get(i).getAsJsonObject().get("name").getAsString();
                                String id = String.valueOf(resultArray2.get(i).getAsJsonObject().get("id").getAsInt());
                                // getAsInt truncates, so an "avg" of 42.7 is stored as "42".
                                String value = String.valueOf(resultArray2.get(i).getAsJsonObject().get("avg").getAsInt());
                                String color = resultArray2.get(i).getAsJsonObject().get("color").getAsString();
                                Boolean live = resultArray2.get(i).getAsJsonObject().get("live").getAsBoolean();
                                // Cities whose "live" is false are read but not added. A missing
                                // "live" key throws and stops the whole parse.
                                if(live) {
                                    ArrayList<City> cityList = fragment.cities;
                                    City p;
                                    p = new City(lastRefreshTime, name, id, value, color, live);
                                    // Appended, not replaced; loadCities clears the list before
                                    // each request, so a reload does not duplicate cities.
                                    cityList.add(p);
                                }
                            }
                            // Runs once for each non-empty state, so the count, sort and refresh
                            // repeat after every state. After the last state they cover all cities
                            // added.
                            fragment.totalStations.setText("Total number of Cities : " + fragment.cities.size());
                            // Sorting in place keeps the list the same object that the adapter
                            // holds.
                            Collections.sort(fragment.cities, new CityComparator(this));
                            fragment.cityAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                Toast.makeText(context, "Data not Available.Please try after some time.", Toast.LENGTH_LONG).show();
            }
        } catch(Exception e){
            Toast.makeText(context, "Data not Available.Please try after some time.", Toast.LENGTH_LONG).show();
        }
        // Reached after both the success path and the catch, so the dialog closes on every
        // response.
        fragment.progressDialog.dismiss();
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        Toast.makeText(context, "Data not Available.Please try after some time.", Toast.LENGTH_LONG).show();
        fragment.progressDialog.dismiss();
    }

}
