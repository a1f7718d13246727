/*
 * Starts the noise station details screen for one station, passing its id as the "stationId" extra
 * and using the owning adapter's context.
 */
package com.zalroren.noiselist;

import android.content.Intent;
import android.view.View;

import com.zalroren.noiseStationList.noiseDetails.NoiseStationDetails;

class StationClickListener implements View.OnClickListener {
    final  NoiseStationAdapter adapter;
    final String stationId;

    StationClickListener(NoiseStationAdapter adapter, String stationId) {
        this.adapter = adapter;
        this.stationId = stationId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, NoiseStationDetails.class)
                .putExtra("stationId", this.stationId);
        // The adapter's context is read at click time, so the activity starts from whichever
        // context the adapter holds then.
        this.adapter.context.startActivity(intent);
    }
}
