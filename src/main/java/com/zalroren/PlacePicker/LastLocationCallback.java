package com.zalroren.PlacePicker;

import android.location.Location;

import c.e.a.b.f.h_2;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.d_2;
import com.zalroren.utils.AppUtils;
import com.zalroren.prefs.PrefKeys;

/**
 * Same handling as CurrentLocationCallback, used after fetchLastLocation; when both run, the same
 * point is stored twice.
 */
class LastLocationCallback implements h_2<Location> {
    final PlacePickerActivity activity;

    LastLocationCallback(PlacePickerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void a(Location location) {
        // No last known location yet
        if (location == null) {
            return;
        }
        LatLng currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
        activity.map.a(CameraUpdateFactory.newLatLngZoom(currentLocation,19));
        activity.map.a();
        activity.map.a(new d_2().a(currentLocation));

        AppUtils.saveString(activity, PrefKeys.latitude, String.valueOf(currentLocation.latitude));
        AppUtils.saveString(activity, PrefKeys.longitude, String.valueOf(currentLocation.longitude));

    }
}
