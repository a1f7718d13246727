/*
 * Checks the filter popup's choices and, if none is still on its placeholder, copies them into the
 * calendar header and asks AqiCalendar to fetch calendar data for that station. It reads spinners
 * and the year-month label that AqiCalendar.showFilterPopup creates, so it only works after that
 * popup has been built.
 */
package com.zalroren.aqicalendar;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.zalroren.prefs.AppUtils;

class ApplyClickListener implements View.OnClickListener {
    final AqiCalendar calendar;
    final Activity activity;

    ApplyClickListener(AqiCalendar calendar, Activity activity) {
        this.calendar = calendar;
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        String stateId = String.valueOf(com.zalroren.Commons.SharedState.defaultState);
        String stationType = String.valueOf(calendar.stationTypeSpinner.getSelectedItem());
        String cityName = String.valueOf(calendar.citySpinner.getSelectedItem());
        // The station id is looked up from SharedState.stationIds using the chosen station name; a
        // missing name turns into the text "null".
        String stationId = String.valueOf(com.zalroren.Commons.SharedState.stationIds.get(calendar.stationSpinner.getSelectedItem()));
        String year = String.valueOf(calendar.yearSpinner.getSelectedItem());

        // Each check matches the placeholder text that showFilterPopup puts at index 0 of its
        // list, so editing either string means editing both. If any field still shows its
        // placeholder, an alert is shown and no request is made.
        if (stationType.equalsIgnoreCase("Please Select a Station Type") ||
                cityName.equalsIgnoreCase("Please Select a City") ||
                calendar.stationSpinner.getSelectedItem().toString().equalsIgnoreCase("Please Select a Station") ||
                calendar.yearMonthText.getText().toString().equalsIgnoreCase("Please Select a Year & Month")) {
            com.zalroren.Commons.AppUtils.showAlertDialog(activity, "Select all fields to proceed", "OK");
        } else {
            calendar.stationTypeText.setVisibility(View.VISIBLE);
            calendar.stationTypeText.setText("(" + stationType + ")");
            calendar.stateText.setText(stateId);
            calendar.cityText.setText(cityName);
            calendar.stationText.setText(String.valueOf(calendar.stationSpinner.getSelectedItem()));

            if (AppUtils.isNetworkAvailable(activity)) {
                // The year sent is calendar.selectedYear. The popup closes only after the request
                // is queued, so when offline the user keeps every selection and can try again.
                calendar.requestCalendarData(stationType, stateId, cityName, stationId, String.valueOf(calendar.selectedYear));
                calendar.popupWindow.dismiss();
            } else {
                Toast.makeText(activity, "Network not available", Toast.LENGTH_SHORT).show();
            }
        }


    }
}
