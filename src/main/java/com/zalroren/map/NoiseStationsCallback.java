/*
 * Turns the noise-stations reply into map markers. The reply is stored on the fragment first. Each
 * station under data.stations then gets a blank marker view tinted with its colour, drawn to a
 * bitmap through AqiMapFragment.captureViewBitmap and placed at its lat and lon. Errors in the
 * reply end the loop quietly, while a failed request shows a toast.
 */
package com.zalroren.map;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalroren.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the state's noise stations on the noise map fragment and places one "nqi" marker per
 * station, blank and in the station's colour, as AqiMapFragment marks a non-AQI value.
 */
class NoiseStationsCallback implements Callback<JsonObject> {
    final NoiseMapFragment mapFragment;

    NoiseStationsCallback(NoiseMapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        try {
            // Stored before any parsing, so the fragment keeps the body even when the lookups
            // below throw; a null body from an error status throws at the next line and places no
            // markers.
            mapFragment.stationsData = response.body();
            JsonArray stations = mapFragment.stationsData.get("data").getAsJsonObject().get("stations").getAsJsonArray();
            for (int i = 0; i < stations.size(); i++) {
                JsonObject station = stations.get(i).getAsJsonObject();
                // A fresh view per station, since each one is captured into its own bitmap.
                View view = LayoutInflater.from(mapFragment.getContext()).inflate(R.layout.custom_marker_layout, null);
                TextView textView = (TextView) view.findViewById(R.id.num_txt);
                textView.setText(" ");
                // A colour that cannot be read skips this station alone.
                try {
                    textView.setBackgroundColor(Color.parseColor(station.get("color").getAsString()));
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                // Lat and lon arrive as strings; one that Double.valueOf cannot read throws to the
                // outer catch and stops the markers for every later station, unlike a bad colour,
                // which skips one.
                mapFragment.googleMap.addMarker(new MarkerOptions()
                        .title(station.get("stationName").getAsString())
                        .position(new LatLng(Double.valueOf(station.get("lat").getAsString()), Double.valueOf(station.get("lon").getAsString())))
                        .icon(BitmapDescriptorFactory.fromBitmap(AqiMapFragment.captureViewBitmap(mapFragment.getContext(), view))))
                        .setTag("nqi");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        Toast.makeText(mapFragment.getContext(), "Data not Available.Please try after some time.", Toast.LENGTH_LONG).show();
    }
}
