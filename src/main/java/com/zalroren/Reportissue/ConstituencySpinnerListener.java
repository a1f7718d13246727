/*
 * Spinner listener that copies the chosen constituency text into the shared report_issue instance,
 * so later code reads an empty string rather than the prompt label when nothing real is chosen.
 */
package com.zalroren.Reportissue;

import android.view.View;
import android.widget.AdapterView;

// Stores the selected constituency; the prompt item counts as empty.
class ConstituencySpinnerListener implements AdapterView.OnItemSelectedListener {
    final report_issue report;

    ConstituencySpinnerListener(report_issue report) {
        this.report = report;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, final View arg1, final int arg2,
                               long arg3) {
        try {
            // getItemAtPosition returns Object and the cast assumes String items; a null item
            // leaves constituency null, and the equals call then throws the caught
            // NullPointerException.
            report.constituency =
                    (String) arg0.getItemAtPosition(arg2);

            if (report.constituency.equals("Select a Constituency")) {
                report.constituency = "";
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * With nothing selected, the previous constituency stays in place.
     */
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }
}
