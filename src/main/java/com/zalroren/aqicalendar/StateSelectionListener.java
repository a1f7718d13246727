/*
 * When a city is chosen, enables the station spinner and refills stationList from
 * SharedState.stationsByCity for the selected city. The names are sorted, with a placeholder entry
 * kept first. Clearing the spinner disables it again.
 */
package com.zalroren.aqicalendar;

import android.view.View;
import android.widget.AdapterView;

import com.zalroren.Commons.SharedState;

import java.util.Collections;

/**
 * Enables the station spinner and fills it with the stations of the selected city.
 */
class StateSelectionListener implements AdapterView.OnItemSelectedListener {
    final AqiCalendar calendar;

    StateSelectionListener(AqiCalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        calendar.stationSpinner.setEnabled(true);
        calendar.stationSpinner.setClickable(true);
        calendar.stationList.clear();
        calendar.stationAdapter.clear();
        try {
            // The key is the city spinner's selected item. A city missing from the map makes
            // addAll throw, and the catch leaves only the placeholder.
            calendar.stationList.addAll(SharedState.stationsByCity.get(calendar.citySpinner.getSelectedItem()));
            // Sorting happens before the placeholder is inserted, so "Please Select a Station"
            // always stays at index 0.
            Collections.sort(calendar.stationList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        calendar.stationList.add(0, "Please Select a Station");
        calendar.stationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        calendar.stationSpinner.setEnabled(false);
        calendar.stationSpinner.setClickable(false);
    }
}
