/*
 * Keeps report_issue.selectedDistrict equal to the chosen district label, or "" for the
 * placeholder that LookupCallback puts first.
 */
package com.zalroren.Reportissue;

import android.view.View;
import android.widget.AdapterView;

class DistrictSelectionListener implements AdapterView.OnItemSelectedListener {
    final report_issue activity;

    DistrictSelectionListener(report_issue activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            // A null item casts to null and then fails on equals; the exception is caught and
            // printed, and selectedDistrict stays null.
            activity.selectedDistrict = (String) parent.getItemAtPosition(position);
            if (activity.selectedDistrict.equals("Please Select a District")) {
                activity.selectedDistrict = "";
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
