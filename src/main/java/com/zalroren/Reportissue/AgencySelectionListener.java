/*
 * Keeps report_issue.selectedAgency in step with the agency spinner, turning the chosen label into
 * an agency code.
 */
package com.zalroren.Reportissue;

import android.view.View;
import android.widget.AdapterView;

class AgencySelectionListener implements AdapterView.OnItemSelectedListener {
    final report_issue activity;

    AgencySelectionListener(report_issue activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            activity.selectedAgency = (String) parent.getItemAtPosition(position);
            // The placeholder item maps to "", which means no agency is chosen.
            if (activity.selectedAgency.equals("Please select an Agency")) {
                activity.selectedAgency = "";
            } else {
                // The label is replaced by the code at the same spinner position, so agencyCodes
                // must line up with the spinner items, placeholder slot included: with items
                // ["Please select an Agency", "X"], picking "X" stores agencyCodes.get(1). Only
                // NullPointerException is caught here.
                activity.selectedAgency = activity.agencyCodes.get(parent.getSelectedItemPosition());
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
