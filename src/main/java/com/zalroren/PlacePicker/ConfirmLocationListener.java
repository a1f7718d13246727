/*
 * Handles the Select button of the picker's confirmation popup. It stores "true" under
 * PrefKeys.imageLocationStatus, then closes the picker activity and the shared popup. It then
 * reads back the latitude and longitude strings saved by a map tap, a search pick or a location
 * fix, and parses them into a LatLng.
 */
package com.zalroren.PlacePicker;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.zalroren.prefs.AppUtils;
import com.zalroren.prefs.PrefKeys;

final class ConfirmLocationListener implements View.OnClickListener {
    final Activity activity;

    ConfirmLocationListener(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.saveString(activity, PrefKeys.imageLocationStatus, "true");
        activity.finish();
        PlacePickerActivity.popupWindow.dismiss();
        // Both values default to "" when no point was tapped, searched or located; then the picker
        // only closes, and the form keeps its location.
        String latitude = AppUtils.getString(activity, PrefKeys.latitude, "");
        String longitude = AppUtils.getString(activity, PrefKeys.longitude, "");
        if (latitude.isEmpty() || longitude.isEmpty()) {
            return;
        }
        String locationdata;

        locationdata = latitude + "," + longitude;
        Log.e("checkdata", locationdata);

        // The two strings are joined with a comma and split again, so "12.5" and "77.25" become
        // "12.5,77.25" and then 12.5 and 77.25; Double.parseDouble throws NumberFormatException on
        // text that is not a number.
        String[] data = locationdata.split(",");
        double lat = Double.parseDouble(data[0]);
        double lon = Double.parseDouble(data[1]);
        LatLng latLng = new LatLng(lat, lon);

    }
}
