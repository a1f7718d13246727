/*
 * Supplies the popup content for a noise station marker. The station name, day and night readings
 * and unit are fixed at construction, and the fragment only provides the activity used to inflate
 * the layout. Returning null from getInfoWindow keeps the map's default frame, and the map then
 * asks getInfoContents for the inner view.
 */
package com.zalroren.map;

import android.view.View;
import android.widget.TextView;

import com.zalroren.R;

class NoiseInfoWindowAdapter implements com.google.android.gms.maps.GoogleMap.InfoWindowAdapter {

    final AqiMapFragment fragment;
    final String unit;
    final String nightValue;
    final String dayValue;
    final String stationName;

    NoiseInfoWindowAdapter(AqiMapFragment fragment, String stationName, String dayValue, String unit, String nightValue) {
        this.fragment = fragment;
        this.stationName = stationName;
        this.dayValue = dayValue;
        this.unit = unit;
        this.nightValue = nightValue;
    }

    @Override
    public View getInfoWindow(com.google.android.gms.maps.model.Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(com.google.android.gms.maps.model.Marker arg0) {

        View v = View.inflate(fragment.getActivity(), R.layout.custom_noise_info_window, null);

        TextView stationNameTV = (TextView) v.findViewById(R.id.stationName);
        TextView dayNoiseValueTV = (TextView) v.findViewById(R.id.dayValue);
        TextView nightNoiseValueTV = (TextView) v.findViewById(R.id.NightValue);

        stationNameTV.setText(stationName);
        // The unit is appended straight after the value with no space, so a value "55" with unit
        // "dB" shows as "Day : 55dB".
        dayNoiseValueTV.setText("Day : " + dayValue + unit);
        nightNoiseValueTV.setText("Night : " + nightValue + unit);

        return v;
    }
}
