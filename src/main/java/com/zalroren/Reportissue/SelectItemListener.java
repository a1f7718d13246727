/*
 * Spinner listener that keeps report_issue.selectedOption in step with the spinner's current item.
 */
package com.zalroren.Reportissue;

import android.view.View;
import android.widget.AdapterView;

// Stores the selected spinner item; the "Select" prompt counts as empty.
class SelectItemListener implements AdapterView.OnItemSelectedListener {
    final report_issue report;

    SelectItemListener(report_issue report) {
        this.report = report;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, final View arg1, final int arg2,
                               long arg3) {
        try {
            // A null item leaves selectedOption null, and the equals check then throws the
            // NullPointerException caught below, so it stays null.
            report.selectedOption =
                    (String) arg0.getItemAtPosition(arg2);
            if (report.selectedOption.equals("Select")) {
                report.selectedOption = "";
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }
}
