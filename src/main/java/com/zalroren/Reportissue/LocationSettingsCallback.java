/*
 * Acts on the outcome of a location-settings check for report_issue.
 */
package com.zalroren.Reportissue;

import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

class LocationSettingsCallback implements ResultCallback<LocationSettingsResult> {
    final report_issue activity;

    LocationSettingsCallback(report_issue activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(LocationSettingsResult result) {
        final Status status = result.getStatus();

        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                // The current settings already meet the request, so nothing is done.
                break;

            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    // Shows the system dialog asking the user to change location settings; the
                    // answer comes back to the activity's onActivityResult with request code 10.
                    // If the dialog cannot be launched, nothing happens.
                    status.startResolutionForResult(activity, 10);
                } catch (IntentSender.SendIntentException ignored) {
                }

                break;
            // These settings cannot be fixed through a dialog, so only a log line is written;
            // status codes other than these three are ignored.
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                Log.e(activity.TAG, "Settings change unavailable. We have no way to fix the"
                        + " settings so we won't show the dialog.");

                break;
        }
    }
}
