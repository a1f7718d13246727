/*
 * Handles Reset in the map screen's filter popup. It clears the category and area filters through
 * applyFilter, empties the status saved under PrefKeys.filterType and closes the popup, while the
 * saved category and area preferences stay as they were.
 */
package com.zalroren.nearbycomplaints;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.zalroren.prefs.AppUtils;
import com.zalroren.prefs.PrefKeys;

class MapFilterResetListener implements View.OnClickListener
{
    final NearbyMapFragment fragment;
    final Activity activity;
    final PopupWindow popupWindow;

    MapFilterResetListener(final NearbyMapFragment fragment, final Activity activity, final PopupWindow popupWindow)
    {
        this.fragment = fragment;
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(final View v)
    {
        this.fragment.applyFilter("", "");
        AppUtils.saveString(this.activity, PrefKeys.filterType, "");
        this.popupWindow.dismiss();
    }
}
