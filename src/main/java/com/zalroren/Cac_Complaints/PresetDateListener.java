/*
 * Reacts to the day, week or month preset choice in the filter popup. It sets the activity's
 * window length selectedTime, clears the custom range-type group, and disables both date fields
 * and resets them to their placeholder text.
 */
package com.zalroren.Cac_Complaints;

import android.widget.RadioGroup;

import com.zalroren.R;

import java.util.concurrent.TimeUnit;

class PresetDateListener implements RadioGroup.OnCheckedChangeListener
{
    final Complaints_cat activity;

    PresetDateListener(Complaints_cat activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i)
    {
        // Only a real selection clears the range-type group; -1 arrives when this group itself is
        // cleared. The listener is detached during clearCheck so RangeTypeListener does not run,
        // then reattached.
        if (i != -1)
        {
            activity.categoryGroup.setOnCheckedChangeListener(null);
            activity.categoryGroup.clearCheck();
            activity.categoryGroup.setOnCheckedChangeListener(activity.rangeTypeListener);
        }
        // These steps also run for -1, so clearing the presets resets both fields to their
        // placeholder text as well.
        activity.fromDateView.setEnabled(false);
        activity.toDateView.setEnabled(false);
        activity.fromDateView.setText("From");
        activity.toDateView.setText("To");
        switch (i)
        {
            case R.id.day:
            {
                activity.selectedTime = TimeUnit.DAYS.toMillis(1);
                break;
            }
            case R.id.week:
            {
                activity.selectedTime = TimeUnit.DAYS.toMillis(7);
                break;
            }
            case R.id.month:
            {
                // Month is a fixed 30 days, which is 2,592,000,000 ms.
                activity.selectedTime = TimeUnit.DAYS.toMillis(30);
                break;
            }
        }

    }

}
