/*
 * Resets the filter popup and the list when clicked. Both date fields get their placeholder text,
 * the season spinner is disabled and both radio groups are cleared. The adapter then restores
 * every record through refreshCounts, and the popup is dismissed.
 */
package com.zalroren.Cac_Complaints;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.zalroren.R;

class ClearFilterListener implements View.OnClickListener
{
    final Complaints_cat complaints;
    final Activity activity;

    ClearFilterListener(Complaints_cat complaints, Activity activity)
    {
        this.complaints = complaints;
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        complaints.fromDateView.setText("From");
        complaints.toDateView.setText("To");
        complaints.seasonSpinner.setEnabled(false);
        complaints.categoryGroup.clearCheck();
        complaints.dayGroup.clearCheck();
        try
        {


            complaints.complaintAdapter.refreshCounts();
        } catch (Exception e) {
            e.printStackTrace();
            // A refresh error shows the no-data toast; the popup still closes below.
            Toast.makeText(activity, complaints.getString(R.string.no_datafilter), Toast.LENGTH_SHORT).show();
        }
        complaints.filterPopup.dismiss();
    }
}
