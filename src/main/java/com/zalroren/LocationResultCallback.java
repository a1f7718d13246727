package com.zalroren;

import android.content.IntentSender;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.api.Status;

class LocationResultCallback
        implements com.google.android.gms.common.api.l<com.google.android.gms.location.h_2> {
    final SplashActivity activity;

    LocationResultCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.google.android.gms.location.h_2 locationSettingsResult) {
        Log.e("result", String.valueOf(locationSettingsResult.a().f()));
        Status status = locationSettingsResult.a();
        locationSettingsResult.b();
        switch (status.c()) {
            case 0:
            case 8502:
                Log.e("result", String.valueOf(locationSettingsResult.a().c()));
                return;
            case 6:
                // Location is off: ask the user to enable it
                Log.e("result", String.valueOf(locationSettingsResult.a().c()));
                try {
                    status.a(this.activity, 100);
                    Toast.makeText(this.activity.getApplicationContext(), "Please enable location to use app", Toast.LENGTH_LONG).show();
                    Log.e("result", String.valueOf(locationSettingsResult.a().c()));
                    return;
                } catch (IntentSender.SendIntentException intentSender) {
                    Log.e("result", String.valueOf(locationSettingsResult.a().c()));
                    return;
                }
        }
    }
}
