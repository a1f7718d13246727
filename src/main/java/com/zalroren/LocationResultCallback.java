/*
 * Handles the result of a location settings check for the splash activity. On success, or when the
 * settings cannot be changed, it only logs the status code. When resolution is required, it asks
 * the system to show the enable-location dialog and shows a toast.
 */
package com.zalroren;

import android.content.IntentSender;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.api.Status;

class LocationResultCallback
        implements com.google.android.gms.common.api.ResultCallback<com.google.android.gms.location.LocationSettingsResult> {
    final SplashActivity activity;

    LocationResultCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(com.google.android.gms.location.LocationSettingsResult locationSettingsResult) {
        Log.e("result", String.valueOf(locationSettingsResult.getStatus().isSuccess()));
        Status status = locationSettingsResult.getStatus();
        locationSettingsResult.getLocationSettingsStates();
        // Status codes other than these three fall through the switch, and nothing happens beyond
        // the first log line.
        switch (status.getStatusCode()) {
            case com.google.android.gms.location.LocationSettingsStatusCodes.SUCCESS:
            case com.google.android.gms.location.LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                Log.e("result", String.valueOf(locationSettingsResult.getStatus().getStatusCode()));
                return;
            case com.google.android.gms.location.LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                // Location is off: ask the user to enable it
                Log.e("result", String.valueOf(locationSettingsResult.getStatus().getStatusCode()));
                try {
                    // Shows the system dialog, and the user's choice arrives at the activity's
                    // onActivityResult tagged with request code 100.
                    status.startResolutionForResult(this.activity, 100);
                    Toast.makeText(this.activity.getApplicationContext(), "Please enable location to use app", Toast.LENGTH_LONG).show();
                    Log.e("result", String.valueOf(locationSettingsResult.getStatus().getStatusCode()));
                    return;
                } catch (IntentSender.SendIntentException intentSender) {
                    Log.e("result", String.valueOf(locationSettingsResult.getStatus().getStatusCode()));
                    return;
                }
        }
    }
}
