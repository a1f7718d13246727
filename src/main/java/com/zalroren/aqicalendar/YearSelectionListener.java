/*
 * Makes the popup's apply button clickable when any year spinner item is selected, the placeholder
 * included, and unclickable when nothing is selected.
 */
package com.zalroren.aqicalendar;

import android.view.View;
import android.widget.AdapterView;

class YearSelectionListener implements AdapterView.OnItemSelectedListener {
    final AqiCalendar calendar;

    YearSelectionListener(AqiCalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        calendar.applyButton.setClickable(true);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        calendar.applyButton.setClickable(false);
    }
}
