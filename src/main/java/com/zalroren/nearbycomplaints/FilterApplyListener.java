/*
 * Handles the Apply button of the list screen's filter popup. It reads the category and area
 * spinners of NearbyComplaintsFragment and saves both choices, then filters the fragment's
 * complaintAdapter by them. It then re-applies the status saved under PrefKeys.filterType and
 * closes the popup. All of this goes through the fragment's package-private fields, and the
 * fragment builds one listener per shown popup, so dismiss closes the popup that was opened.
 */
package com.zalroren.nearbycomplaints;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import com.zalroren.prefs.AppUtils;
import com.zalroren.prefs.PrefKeys;

class FilterApplyListener implements View.OnClickListener
{
    final NearbyComplaintsFragment fragment;
    final Activity activity;
    final PopupWindow popupWindow;

    FilterApplyListener(final NearbyComplaintsFragment fragment, final Activity activity, final PopupWindow popupWindow)
    {
        this.fragment = fragment;
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(final View v)
    {
        Log.e("catelist_click:::", "_inside");
        // String.valueOf turns a missing selection into the text "null", which is then saved and
        // used as a filter like any other value.
        this.fragment.selectedCategory = String.valueOf(this.fragment.categorySpinner.getSelectedItem());
        this.fragment.selectedArea = String.valueOf(this.fragment.areaSpinner.getSelectedItem());
        // The raw spinner text, "All" included, is saved before the mapping below, so preferences
        // hold "All" while the fragment fields hold "".
        AppUtils.saveString(this.activity, PrefKeys.category, this.fragment.selectedCategory);
        AppUtils.saveString(this.activity, PrefKeys.area, this.fragment.selectedArea);
        Log.e("catelist:::", String.valueOf(this.fragment.categoryItems));
        Log.e("arealist:::", String.valueOf(this.fragment.areaItems));
        // "All" means no filter
        if (this.fragment.selectedCategory.equals("All")) {
            this.fragment.selectedCategory = "";
        }
        if (this.fragment.selectedArea.equals("All")) {
            this.fragment.selectedArea = "";
        }
        // An exception from the adapter is printed and skipped, so the status step and the dismiss
        // below still run.
        try {
            this.fragment.complaintAdapter.applyFilters(this.fragment.selectedCategory, this.fragment.selectedArea);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Each toggle flips its flag, so the flag for the saved status is cleared first and the
        // toggle then switches that status on again; for saved "Open", openSelected becomes false
        // and toggleOpenFilter filters by "Open" and saves "Open" again. An empty or other value
        // calls no toggle.
        final String s = AppUtils.getString(this.activity, PrefKeys.filterType, "");
        if (s.equalsIgnoreCase("Open")) {
            this.fragment.openSelected = false;
            this.fragment.investigationSelected = false;
            this.fragment.resolvedSelected = false;
            this.fragment.toggleOpenFilter();
        }
        else if (s.equalsIgnoreCase("Under Investigation")) {
            this.fragment.openSelected = true;
            this.fragment.investigationSelected = false;
            this.fragment.resolvedSelected = false;
            this.fragment.toggleInvestigationFilter();
        }
        else if (s.equalsIgnoreCase("Resolved")) {
            this.fragment.openSelected = true;
            this.fragment.investigationSelected = false;
            this.fragment.resolvedSelected = false;
            this.fragment.toggleResolvedFilter();
        }
        this.popupWindow.dismiss();
    }
}
