/*
 * Reacts to a location settings check for NearbyMapFragment. Satisfied settings need nothing,
 * settings the user can fix open the system resolution dialog, and settings that cannot be changed
 * are only logged.
 */
package com.zalroren.nearbycomplaints;

import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

class LocationSettingsCallback implements ResultCallback<LocationSettingsResult>
{
    final NearbyMapFragment mapFragment;

    LocationSettingsCallback(final NearbyMapFragment mapFragment)
    {
        this.mapFragment = mapFragment;
    }

    @Override
    public void onResult(final LocationSettingsResult locationSettingsResult)
    {
        final Status status = locationSettingsResult.getStatus();
        // Status codes other than the three handled below fall through with no action.
        switch (status.getStatusCode())
        {
            case LocationSettingsStatusCodes.SUCCESS: {
                break;
            }
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED: {
                try {
                    // The user's answer reaches the activity's onActivityResult with request code
                    // 10, so a handler there must check that code. If the intent cannot be sent,
                    // the exception is ignored and no dialog appears.
                    status.startResolutionForResult(this.mapFragment.getActivity(), 10);
                }
                catch (IntentSender.SendIntentException ex) {}
                break;
            }
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE: {
                Log.e(NearbyMapFragment.TAG, "Settings change unavailable. We have no way to fix the settings so we won't show the dialog.");
                break;
            }
        }
    }
}
