/*
 * Makes the place chosen in the autocomplete search box the picked point. It clears the picker's
 * map, drops one marker at the place's coordinates and saves them as strings under the same
 * preference keys that map taps and location fixes use. The camera is not moved, and errors or
 * cancellations reported to onError change nothing.
 */
package com.zalroren.PlacePicker;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.zalroren.prefs.AppUtils;
import com.zalroren.prefs.PrefKeys;

class PlaceSelectionHandler implements PlaceSelectionListener {
    final PlacePickerActivity activity;

    PlaceSelectionHandler(PlacePickerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPlaceSelected(Place place) {
        final LatLng placeLocation = place.getLatLng();
        activity.map.clear();
        activity.map.addMarker(new MarkerOptions().position(placeLocation));
        AppUtils.saveString(activity, PrefKeys.latitude, String.valueOf(placeLocation.latitude));
        AppUtils.saveString(activity, PrefKeys.longitude, String.valueOf(placeLocation.longitude));

    }

    @Override
    public void onError(Status status) {

    }
}
