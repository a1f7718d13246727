/*
 * Makes the device's last known location the picked point once the fused location client returns
 * it; enableMyLocation registers this callback. It recentres the picker's map there, leaves a
 * single marker and writes the coordinates under the same preference keys a map tap uses, so
 * whichever path runs last decides the point.
 */
package com.zalroren.PlacePicker;

import android.location.Location;

import com.google.android.gms.tasks.OnSuccessListener;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zalroren.prefs.AppUtils;
import com.zalroren.prefs.PrefKeys;

class CurrentLocationCallback implements OnSuccessListener<Location> {
    final PlacePickerActivity activity;

    CurrentLocationCallback(PlacePickerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Location location) {
        // No last known location yet
        if (location == null) {
            return;
        }
        LatLng currentLocation = new LatLng(location.getLatitude(), location.getLongitude());

        // Zoom 19 on the Maps scale (0 is the whole world, about 21 the closest) is close street
        // level. The camera moves before clear(), which removes markers and shapes but leaves the
        // camera where it is.
        activity.map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 19));
        activity.map.clear();
        activity.map.addMarker(new MarkerOptions().position(currentLocation));
        // Stored as decimal strings, e.g. 12.5 becomes "12.5", which ConfirmLocationListener later
        // parses back with Double.parseDouble.
        AppUtils.saveString(activity, PrefKeys.latitude, String.valueOf(currentLocation.latitude));
        AppUtils.saveString(activity, PrefKeys.longitude, String.valueOf(currentLocation.longitude));

    }
}
