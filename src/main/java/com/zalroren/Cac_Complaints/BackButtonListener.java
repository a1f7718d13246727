/*
 * Calls the Complaints_cat activity's onBackPressed when the view it is attached to is clicked.
 */
package com.zalroren.Cac_Complaints;

import android.view.View;

class BackButtonListener implements View.OnClickListener
{
    final Complaints_cat activity;

    BackButtonListener(Complaints_cat activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.onBackPressed();
    }
}
