/*
 * Reacts to a pick in the station type spinner: it saves the selected item as the station type
 * preference, then asks the fragment to reload its stations, so the reload sees the new value.
 */
package com.zalroren.map;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.zalroren.prefs.AppUtils;
import com.zalroren.prefs.PrefKeys;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    final AqiMapFragment fragment;

    SpinnerSelectionListener(AqiMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Context context = fragment.context;
        AppUtils.saveString(context, PrefKeys.stationType, String.valueOf(fragment.stationTypeSpinner.getSelectedItem()));
        Log.e("chekdsf", "2");
        fragment.loadStations();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { }
}
