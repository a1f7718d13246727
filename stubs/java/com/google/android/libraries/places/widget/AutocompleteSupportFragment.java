/*
 * Unlike the Places SDK fragment, which opens its own autocomplete screen that lists predictions
 * while the user types, this one suggests nothing: it is a plain single-line field whose search
 * key sends the whole typed text for one lookup.
 */
package com.google.android.libraries.places.widget;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Places SDK's autocomplete fragment (the SDK is not served): a search field that,
 * when the search is sent, looks the typed text up through Android's Geocoder and hands the listener
 * the first place found with the fields that were asked for, or an error when none is found.
 */
public class AutocompleteSupportFragment extends Fragment implements TextView.OnEditorActionListener {
    private List<Place.Field> placeFields = new ArrayList<>();
    private PlaceSelectionListener listener;

    public void setPlaceFields(List<Place.Field> fields) {
        placeFields = fields;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditText search = new EditText(inflater.getContext());
        search.setHint("Search");
        search.setSingleLine(true);
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setOnEditorActionListener(this);
        return search;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (listener == null) {
            return false;
        }
        List<Address> found = new ArrayList<>();
        try {
            found = new Geocoder(view.getContext()).getFromLocationName(view.getText().toString(), 1);
        } catch (IOException e) {
            listener.onError(new Status(CommonStatusCodes.NETWORK_ERROR));
            return true;
        }
        if (found == null || found.isEmpty()) {
            listener.onError(new Status(CommonStatusCodes.ERROR));
            return true;
        }
        Address address = found.get(0);
        listener.onPlaceSelected(new Place(
                placeFields.contains(Place.Field.NAME) ? address.getFeatureName() : null,
                placeFields.contains(Place.Field.ADDRESS) ? address.getAddressLine(0) : null,
                placeFields.contains(Place.Field.LAT_LNG) ? new LatLng(address.getLatitude(), address.getLongitude()) : null));
        return true;
    }
}
