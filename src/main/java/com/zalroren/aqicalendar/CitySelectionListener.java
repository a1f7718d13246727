package com.zalroren.aqicalendar;

import android.view.View;
import android.widget.AdapterView;

import com.zalroren.Commons.SharedState;

/**
 * Enables the year spinner and fills its list.
 */
class CitySelectionListener implements AdapterView.OnItemSelectedListener {
    final AqiCalendar calendar;

    CitySelectionListener(AqiCalendar calendar) {
        this.calendar = calendar;
    }

    /**
     * Appends SharedState.itemIds to the year list, first taking out the ones an earlier selection
     * added, so each year is listed once.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        calendar.yearSpinner.setEnabled(true);
        calendar.yearSpinner.setClickable(true);
        calendar.yearList.removeAll(SharedState.itemIds);
        calendar.yearList.addAll(SharedState.itemIds);
        calendar.yearAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        calendar.yearSpinner.setEnabled(false);
        calendar.yearSpinner.setClickable(false);
    }
}
