/*
 * Handles Reset in the list screen's filter popup by clearing the category and area filters on
 * complaintAdapter and closing the popup. The saved category, area and status preferences and the
 * fragment's selected fields stay unchanged, and an adapter exception is printed without stopping
 * the dismiss.
 */
package com.zalroren.nearbycomplaints;

import android.view.View;
import android.widget.PopupWindow;

class FilterResetListener implements View.OnClickListener
{
    final NearbyComplaintsFragment fragment;
    final PopupWindow popupWindow;

    FilterResetListener(final NearbyComplaintsFragment fragment, final PopupWindow popupWindow)
    {
        this.fragment = fragment;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(final View v)
    {
        try {
            this.fragment.complaintAdapter.applyFilters("", "");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        this.popupWindow.dismiss();
    }
}
