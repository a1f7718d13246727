/*
 * Records the chosen zone in report_issue and rebuilds the ward list from the zone data that
 * LookupCallback stored in zoneArray.
 */
package com.zalroren.Reportissue;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ZoneSelectionListener implements AdapterView.OnItemSelectedListener {
    final report_issue activity;

    ZoneSelectionListener(report_issue activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            activity.selectedZone = (String) parent.getItemAtPosition(position);
            // The ward spinner goes back to its first item on every zone change, the placeholder
            // included.
            activity.wardSpinner.setSelection(0);
            if (activity.selectedZone.equals("Select")) {
                activity.selectedZone = "";
                activity.zoneEditText.setVisibility(View.GONE);
            } else {
                ArrayList<String> wards = new ArrayList<>();
                // Only a matching zone clears wardList and puts "Unknown" first; its WARDS go into
                // a local list that is added after the scan. For example, zone "A" with WARDS
                // ["1","2"] gives ["Unknown","1","2"]. With no match, wardList stays unchanged; if
                // the same name appears twice, both ward sets follow a single "Unknown".
                for (int i = 0; i < activity.zoneArray.length(); i++) {
                    try {
                        JSONObject jsonObject = activity.zoneArray.getJSONObject(i);
                        String zoneName = jsonObject.getString("ZONE_NAME");
                        if (activity.selectedZone.equals(zoneName)) {
                            activity.wardList.clear();
                            activity.wardList.add("Unknown");
                            JSONArray jsonArray = jsonObject.getJSONArray("WARDS");
                            for (int k = 0; k < jsonArray.length(); k++) {
                                wards.add(jsonArray.getString(k));
                            }
                        }

                    } catch (JSONException e) {
                        // An entry without ZONE_NAME or WARDS is skipped, and the scan goes on
                        // with the next entry.
                        e.printStackTrace();
                    }

                }
                activity.wardList.addAll(wards);
                activity.wardAdapter.notifyDataSetChanged();
                activity.zoneEditText.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
            // A null zoneArray or a null item ends up here, and the rest of the update is skipped.
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
