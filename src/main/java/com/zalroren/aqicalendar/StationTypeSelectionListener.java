/*
 * When a station type is chosen, enables the city spinner, resets the city and station lists to
 * their placeholders, and requests station data for that type. Clearing the selection disables the
 * city spinner.
 */
package com.zalroren.aqicalendar;

import android.view.View;
import android.widget.AdapterView;

/**
 * Enables the city spinner and resets the city and station lists.
 */
class StationTypeSelectionListener implements AdapterView.OnItemSelectedListener {
    final AqiCalendar calendar;

    StationTypeSelectionListener(AqiCalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        calendar.citySpinner.setEnabled(true);
        calendar.citySpinner.setClickable(true);
        // Both lists and their adapters are cleared, so any earlier city and station choices are
        // dropped.
        calendar.cityList.clear();
        calendar.stationList.clear();
        calendar.cityAdapter.clear();
        calendar.stationAdapter.clear();
        // The city placeholder is added back at once, so the spinner is never left with nothing to
        // show.
        calendar.cityList.add(0, "Please Select a City");
        calendar.cityAdapter.notifyDataSetChanged();

        // The placeholder entry loads nothing. Any other selection is passed as a string to
        // loadStationData.
        if (!calendar.stationTypeSpinner.getSelectedItem().equals("Please Select a Station Type")) {
            calendar.loadStationData(String.valueOf(calendar.stationTypeSpinner.getSelectedItem()));
        }
        // The station placeholder is added after the load call is made.
        calendar.stationList.add(0, "Please Select a Station");
        calendar.stationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        calendar.citySpinner.setEnabled(false);
        calendar.citySpinner.setClickable(false);
    }
}
