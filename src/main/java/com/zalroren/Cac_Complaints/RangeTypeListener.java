/*
 * Reacts to the seasonal or custom time-interval choice in the filter popup. It clears the preset
 * group and enables the From and To fields only for the custom interval.
 */
package com.zalroren.Cac_Complaints;

import android.widget.RadioGroup;

import com.zalroren.R;

class RangeTypeListener implements  RadioGroup.OnCheckedChangeListener
{
    final Complaints_cat activity;

    RangeTypeListener(Complaints_cat activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i)
    {
        // The preset listener is detached while its group is cleared, so its own disabling and
        // resetting of the date fields does not run. A -1 from a clear leaves the presets alone.
        if (i != -1)
        {
            activity.dayGroup.setOnCheckedChangeListener(null);
            activity.dayGroup.clearCheck();
            activity.dayGroup.setOnCheckedChangeListener(activity.presetDateListener);
        }

        // Any other id, including -1, leaves the fields' enabled state as it is.
        switch (i)
        {
            case R.id.seasonal:
            {
                activity.fromDateView.setEnabled(false);
                activity.toDateView.setEnabled(false);
                break;
            }
            case R.id.time_interval:
            {
                activity.fromDateView.setEnabled(true);
                activity.toDateView.setEnabled(true);
                break;
            }
        }

    }

}
