/*
 * Handles the reply of the lookup request that feeds report_issue's spinners. The progress
 * indicator is closed first, whatever the outcome. Only a reply whose status is "success" changes
 * any list, each list gets its placeholder ahead of the server's items, and the adapters are
 * notified after all lists are filled.
 */
package com.zalroren.Reportissue;

import android.util.Log;

import com.zalroren.Commons.SharedState;
import com.zalroren.prefs.AppUtils;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills the category, state, district and zone lists from the lookup reply and refreshes their
 * spinners.
 */
class LookupCallback implements Callback<LookupResponse> {
    final report_issue activity;

    LookupCallback(report_issue activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<LookupResponse> call, Response<LookupResponse> response) {
        AppUtils.dismissProgress();

        try {
            if (response.body().getStatus().equals("success")) {
                // The lists are appended to, not cleared, so each successful reply adds its
                // placeholders and items again.
                activity.categoryList.add("Select");
                // Categories and districts each sit in their own try: a missing key leaves a null
                // list, addAll throws, and only that list ends up holding just its placeholder.
                try {

                    activity.categoryList.addAll(response.body().getCategory());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.stateList.add(SharedState.defaultState);
                activity.districtList.add("Please Select a District");
                try {
                    Log.e("****", "2");
                    activity.districtList.addAll(response.body().getDistrict());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The Gson array is re-parsed as an org.json JSONArray and kept on the
                    // activity, because ZoneSelectionListener later scans it for each zone's
                    // "WARDS". For example, [{"ZONE_NAME":"A","WARDS":["1"]}] adds "A" to
                    // zoneList.
                    activity.zoneArray = new JSONArray(response.body().getZones().toString());
                    for (int i = 0; i < activity.zoneArray.length(); i++) {
                        activity.zoneList.add(activity.zoneArray.getJSONObject(i).getString("ZONE_NAME"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                activity.categoryAdapter.notifyDataSetChanged();
                activity.stateAdapter.notifyDataSetChanged();
                activity.districtAdapter.notifyDataSetChanged();
                activity.zoneAdapter.notifyDataSetChanged();
                activity.wardAdapter.notifyDataSetChanged();
                Log.e("****", "1");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<LookupResponse> call, Throwable t) {

        // On failure the lists stay as they were; only the progress indicator is closed.
        AppUtils.dismissProgress();
    }
}
