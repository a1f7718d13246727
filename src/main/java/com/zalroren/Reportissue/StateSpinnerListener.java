/*
 * Spinner listener that copies the chosen state or union territory into report_issue.state.
 */
package com.zalroren.Reportissue;

import android.view.View;
import android.widget.AdapterView;

// Stores the selected state; the prompt item counts as empty.
class StateSpinnerListener implements AdapterView.OnItemSelectedListener {
    final report_issue report;

    StateSpinnerListener(report_issue report) {
        this.report = report;

    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, final View arg1, final int arg2,
                               long arg3) {

        try {
            // A null item leaves state null, and equals then throws the caught
            // NullPointerException, so the field stays null rather than empty.
            report.state =
                    (String) arg0.getItemAtPosition(arg2);
            if (report.state.equals("Please Select State / UT")) {
                report.state = "";
            }
        } catch (NullPointerException e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
