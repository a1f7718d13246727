/*
 * Receives the city-level AQI response for AqiFragment. On success it stores the body text in
 * responseJson, closes the progress dialog and has the fragment parse it. On failure it shows a
 * toast and closes the dialog.
 */
package com.zalroren;

import android.widget.Toast;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CityDataCallback implements Callback<JsonObject> {
    final AqiFragment fragment;

    CityDataCallback(AqiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

        JsonObject rawVal = response.body();
        // String.valueOf turns a null body into the text "null", and parseCityAqi then receives
        // that text.
        fragment.responseJson = String.valueOf(rawVal);
        fragment.progressDialog.dismiss();
        fragment.parseCityAqi();
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        Toast.makeText(fragment.context.getApplicationContext(), "Data not Available.Please try after some time.", Toast.LENGTH_LONG).show();
        fragment.progressDialog.dismiss();
    }
}
