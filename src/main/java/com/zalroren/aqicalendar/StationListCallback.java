/*
 * Turns the filter API response into the shared lookup tables in SharedState and then refreshes
 * the state and city lists on the calendar screen. Only the state whose name equals
 * SharedState.defaultState is read. For that state it maps cities to station names, station names
 * to ids, and the state to its cities. Site parameters are stored by site id for every site. The
 * spinner lists are built from those tables, so the tables must be filled first.
 */
package com.zalroren.aqicalendar;

import android.util.Log;

import com.zalroren.Commons.AppUtils;
import com.zalroren.Commons.SharedState;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Handles station list API response and updates spinners.
 */
class StationListCallback implements retrofit2.Callback<AqiFilterResponse> {
    final AqiCalendar calendar;

    StationListCallback(AqiCalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public void onResponse(retrofit2.Call<AqiFilterResponse> call, Response<AqiFilterResponse> response) {
        Log.e("checksdf", "Success");
        // All six shared collections are emptied before parsing. If parsing fails partway, they
        // hold only what this response supplied up to that point.
        SharedState.stationsByCity.clear();
        SharedState.parametersBySite.clear();
        SharedState.itemNames.clear();
        SharedState.citiesByState.clear();
        SharedState.stationIds.clear();
        SharedState.itemIds.clear();

        try {
            Log.e("requests response is", response.body().getStates().toString());
            for (int i = 0; i < response.body().getStates().size(); i++) {
                // States other than defaultState are skipped, so itemNames ends with at most one
                // name for each matching state entry.
                if (response.body().getStates().get(i).getName().equals(SharedState.defaultState)) {
                    List<String> cityNames = new ArrayList<>();
                    for (int j = 0; j < response.body().getStates().get(i).getCities().size(); j++) {
                        List<String> stationList = new ArrayList<>();
                        for (int k = 0; k < response.body().getStates().get(i).getCities().get(j).getStations().size(); k++) {
                            // Station ids are keyed by station name. A name that repeats in
                            // another city keeps the id of the last one read.
                            SharedState.stationIds.put(response.body().getStates().get(i).getCities().get(j).getStations().get(k).getName(), response.body().getStates().get(i).getCities().get(j).getStations().get(k).getId());
                            stationList.add(response.body().getStates().get(i).getCities().get(j).getStations().get(k).getName());
                        }
                        // Keyed by city name, so a repeated city name keeps only the station list
                        // read last.
                        SharedState.stationsByCity.put(response.body().getStates().get(i).getCities().get(j).getName(), stationList);
                        cityNames.add(response.body().getStates().get(i).getCities().get(j).getName());
                    }
                    SharedState.citiesByState.put(response.body().getStates().get(i).getName(), cityNames);
                    SharedState.itemNames.add(response.body().getStates().get(i).getName());

                }
            }

            for (int i = 0; i < response.body().getSiteParameters().size(); i++) {
                // Runs for every site in the response, not only the default state's sites.
                SharedState.parametersBySite.put(response.body().getSiteParameters().get(i).getId(), response.body().getSiteParameters().get(i).getParameters());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("statemap", String.valueOf(SharedState.citiesByState));
        Log.e("citymap", String.valueOf(SharedState.stationsByCity));
        Log.e("stationmap", String.valueOf(SharedState.stationIds));
        Log.e("param", String.valueOf(SharedState.parametersBySite));
        //syncing dat with dropdown
        calendar.stateList.clear();
        // Sorted before the placeholder is put at index 0, so the placeholder stays first.
        Collections.sort(SharedState.itemNames);
        calendar.stateList.addAll(SharedState.itemNames);
        calendar.stateList.add(0, "Please Select a State");

        try {
            calendar.cityList.clear();
            // If the default state was not found, get returns null and addAll throws. cityList is
            // then left empty, without a placeholder, and the adapter is not notified.
            calendar.cityList.addAll(SharedState.citiesByState.get(SharedState.defaultState));
            Collections.sort(calendar.cityList);
            calendar.cityList.add(0, "Please Select a City");
            calendar.cityAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppUtils.dismissProgressDialog();
    }

    @Override
    public void onFailure(retrofit2.Call<AqiFilterResponse> call, Throwable t) {
        try {
            // On failure only the dialog is closed and the cause logged. The shared tables and
            // lists keep their earlier contents.
            AppUtils.dismissProgressDialog();
            Log.e("checksdf", "failed");
            Log.e("failuer", String.valueOf(t.getCause()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
