/*
 * Opens the activity's date picker for the From date field, through Complaints_cat.showDatePicker,
 * when the attached view is clicked.
 */
package com.zalroren.Cac_Complaints;

import android.view.View;

class FromDatePickerListener implements View.OnClickListener
{
    final Complaints_cat complaints;

    FromDatePickerListener(Complaints_cat complaints)
    {
        this.complaints = complaints;
    }

    @Override
    public void onClick(View view)
    {
        complaints.showDatePicker(complaints.fromDateView);
    }
}
