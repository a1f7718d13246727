/*
 * Handles Apply in the map screen's filter popup. It reads both spinners of NearbyMapFragment,
 * saves the raw choices and maps "All" to an empty string, meaning no filter. It then calls the
 * fragment's applyFilter and re-applies the status saved under PrefKeys.filterType before closing
 * the popup.
 */
package com.zalroren.nearbycomplaints;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import com.zalroren.prefs.AppUtils;
import com.zalroren.prefs.PrefKeys;

class MapFilterApplyListener implements View.OnClickListener
{
    final NearbyMapFragment fragment;
    final Activity activity;
    final PopupWindow popupWindow;

    MapFilterApplyListener(final NearbyMapFragment fragment, final Activity activity, final PopupWindow popupWindow)
    {
        this.fragment = fragment;
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(final View v)
    {
        this.fragment.selectedCategory = String.valueOf(this.fragment.categorySpinner.getSelectedItem());
        this.fragment.selectedArea = String.valueOf(this.fragment.areaSpinner.getSelectedItem());
        Log.e("chenc", this.fragment.selectedArea + 1);
        // Saving comes before the mapping, so preferences keep "All" while the fragment fields get
        // "".
        AppUtils.saveString(this.activity, PrefKeys.category, this.fragment.selectedCategory);
        AppUtils.saveString(this.activity, PrefKeys.area, this.fragment.selectedArea);
        if (this.fragment.selectedCategory.equals("All")) {
            this.fragment.selectedCategory = "";
        }
        if (this.fragment.selectedArea.equals("All")) {
            this.fragment.selectedArea = "";
        }
        // applyFilter is called without a try, so an exception from it skips the status step and
        // leaves the popup open.
        this.fragment.applyFilter(this.fragment.selectedCategory, this.fragment.selectedArea);
        // For each known status, the three flags are set before the matching show method runs,
        // with the comparison ignoring case; an empty or other value calls none of them.
        final String s = AppUtils.getString(this.activity, PrefKeys.filterType, "");
        Log.e("chbjsnd", s);
        if (s.equalsIgnoreCase("Open")) {
            this.fragment.openFilterActive = false;
            this.fragment.investigationFilterActive = false;
            this.fragment.resolvedFilterActive = false;
            this.fragment.showOpenFilter();
        }
        else if (s.equalsIgnoreCase("Under Investigation")) {
            this.fragment.openFilterActive = true;
            this.fragment.investigationFilterActive = false;
            this.fragment.resolvedFilterActive = false;
            this.fragment.showInvestigationFilter();
        }
        else if (s.equalsIgnoreCase("Resolved")) {
            this.fragment.openFilterActive = true;
            this.fragment.investigationFilterActive = false;
            this.fragment.resolvedFilterActive = false;
            Log.e("chbjsnd", "success");
            this.fragment.showResolvedFilter();
        }
        this.popupWindow.dismiss();
    }
}
