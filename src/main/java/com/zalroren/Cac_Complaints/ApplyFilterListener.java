/*
 * Applies the filter popup's choices to the complaint list when the apply control is clicked. A
 * custom range is parsed from the From and To fields as whole UTC days. Otherwise a day, week or
 * month preset uses complaints.selectedTime, set by PresetDateListener, as a window ending now.
 * Either range goes to the adapter's date filter, or to its date-and-status filter when
 * selectedStatus is not empty. Validation and adapter errors show toasts, and the popup is
 * dismissed on every path.
 */
package com.zalroren.Cac_Complaints;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.zalroren.R;
import com.zalroren.prefs.AppDataStore;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

class ApplyFilterListener implements View.OnClickListener
{
    final Complaints_cat complaints;
    final Activity activity;

    ApplyFilterListener(Complaints_cat complaints, Activity activity)
    {
        this.complaints = complaints;
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // UTC matches the adapter's own loggedOn parsing, so the day bounds here are UTC
        // midnights, not local ones.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Toast toast;
        // end of the preset ranges: the current time
        long now = System.currentTimeMillis();
        if (complaints.categoryGroup.getCheckedRadioButtonId() == R.id.time_interval)
        {
            long from = 0;
            long to = 0;
            try
            {
                // The fields hold year-month-day text from DateSelectedListener. The appended
                // times make the range cover both whole days, from 00:00:00 of the first to
                // 23:59:59 of the last. Placeholder text such as "From" fails to parse and leaves
                // the value at 0.
                from = sdf.parse(complaints.fromDateView.getText().toString() + " 00:00:00").getTime();
                to = sdf.parse(complaints.toDateView.getText().toString() + " 23:59:59").getTime();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Order matters: if only the To field fails to parse, to is 0 and from > to is true
            // first, so the range message shows rather than the To message.
            if (from > to)
                Toast.makeText(complaints.getApplicationContext(), "please select a correct date range", Toast.LENGTH_LONG).show();
            else if (from == 0)
                Toast.makeText(complaints.getApplicationContext(), "please select from date", Toast.LENGTH_LONG).show();
            else if (to == 0)
                Toast.makeText(complaints.getApplicationContext(), "please select to date", Toast.LENGTH_LONG).show();
            else
            {
                // An empty selectedStatus means no status filter, so only the date range is
                // applied.
                boolean noStatus = complaints.selectedStatus.equals("");
                try {

                    if (noStatus) {
                        complaints.complaintAdapter.filterByDateRange(from, to);
                    }
                    else
                        complaints.complaintAdapter.filterByDateRangeAndText(from, to,complaints.selectedStatus);
                } catch (Exception e) {
                    Toast.makeText(activity, complaints.getString(R.string.no_datafilter), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }
        else if (complaints.dayGroup.getCheckedRadioButtonId() == R.id.day)
        {
            boolean noStatus = complaints.selectedStatus.equals("");
            try {
                if (noStatus) {
                    // Example: for week, selectedTime is 604,800,000 ms, so the window covers the
                    // last 7 days up to now, with both bounds inclusive in the adapter.
                    complaints.complaintAdapter.filterByDateRange(now - complaints.selectedTime, now);
                }
                else
                {
                    complaints.complaintAdapter.filterByDateRangeAndText(now - complaints.selectedTime, now,complaints.selectedStatus);
                }
            } catch (Exception e) {
                Toast.makeText(activity,  complaints.getString(R.string.no_datafilter), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
        else if (complaints.dayGroup.getCheckedRadioButtonId() == R.id.week)
        {
            boolean noStatus = complaints.selectedStatus.equals("");
            try {
                if (noStatus) {
                    complaints.complaintAdapter.filterByDateRange(now - complaints.selectedTime, now);
                }
                else
                {
                    complaints.complaintAdapter.filterByDateRangeAndText(now - complaints.selectedTime, now,complaints.selectedStatus);
                }
            } catch (Exception e) {
                Toast.makeText(activity, complaints.getString(R.string.no_datafilter), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else if (complaints.dayGroup.getCheckedRadioButtonId() == R.id.month)
        {
            boolean noStatus = complaints.selectedStatus.equals("");
            try {
                if (noStatus) {
                    complaints.complaintAdapter.filterByDateRange(now - complaints.selectedTime, now);
                }
                else
                {
                    complaints.complaintAdapter.filterByDateRangeAndText(now - complaints.selectedTime, now,complaints.selectedStatus);
                }
            } catch (Exception e) {
                Toast.makeText(activity,  complaints.getString(R.string.no_datafilter), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
        else
        {
            // Reached when neither a range type nor a preset is checked. It is also reached for
            // seasonal, because RangeTypeListener clears the preset group whenever a range type is
            // checked.
            toast = Toast.makeText(activity, R.string.selectfilter, Toast.LENGTH_SHORT);
            toast.show();
         }
        // Set on every path, including failed validation, before the popup closes.
        AppDataStore.isPaused=true;
        complaints.filterPopup.dismiss();
    }
}
