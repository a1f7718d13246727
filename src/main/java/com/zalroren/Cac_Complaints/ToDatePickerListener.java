/*
 * Opens the activity's date picker for the To date field, through Complaints_cat.showDatePicker,
 * when the attached view is clicked.
 */
package com.zalroren.Cac_Complaints;

import android.view.View;

class ToDatePickerListener implements View.OnClickListener
{
    final Complaints_cat complaints;

    ToDatePickerListener(Complaints_cat complaints)
    {
        this.complaints = complaints;
    }

    @Override
    public void onClick(View view)
    {
        complaints.showDatePicker(complaints.toDateView);
    }
}
