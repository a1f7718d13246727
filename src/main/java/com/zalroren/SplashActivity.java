/*
 * Shows the splash layout and decides how to move on. If the network location provider is on, it
 * posts LaunchMapRunnable after two seconds. If not, it connects a Google API client and runs a
 * location settings check, whose result goes to LocationResultCallback. A resume after the first
 * one opens StationsActivity at a fixed map position and closes the splash. onDestroy disconnects
 * the client if one was made.
 */
package com.zalroren;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.zalroren.map.StationsActivity;

public class SplashActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

    /**
     * Carries the delayed map launch posted from onCreate.
     */
    private Handler handler = new SplashHandler(this);
    LocationManager locationManager;
    GoogleApiClient apiClient;
    /**
     * Read once in onCreate and used only to choose between the delayed launch and the settings
     * check.
     */
    boolean networkEnabled = false;
    /**
     * False until the first onResume, which follows onCreate and only sets it. Only a later
     * resume, after another screen or dialog covered this one, opens the map.
     */
    Boolean resumedOnce= false;

    @Override
    public void onConnected(Bundle arg) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    /**
     * The result is only logged. Moving on after returning here is left to onResume.
     */
    @Override
    public void onActivityResult(int requestCode,int resultCode, Intent intent) {
        Log.d("onActivityResult()", Integer.toString(resultCode));
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.splash);
        Log.d("Cache Cleared","Log");
        if (locationManager == null) {
            locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        }
        networkEnabled = locationManager.isProviderEnabled(
                LocationManager.NETWORK_PROVIDER);
        if (networkEnabled) {
            Log.d("123","456");
            handler.postDelayed(new LaunchMapRunnable(this), 2000); //Post the code with a delay
        } else {
            // no network location provider: ask the user to turn location on
            connectLocationApi();
        }
    }

    private void connectLocationApi() {
        // The null check means the client is built and the settings check runs at most once per
        // activity instance.
        if (apiClient == null) {
            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this);
            apiClient = builder.build();
            apiClient.connect();
            // This request is used here only to describe the needs sent with the settings check:
            // balanced power, a 30 second interval and a 15 second fastest interval.
            LocationRequest locationRequest = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                    .setInterval(30 * 1000).setFastestInterval(15 * 1000);
            LocationSettingsRequest.Builder builder2 = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);
            builder2.setAlwaysShow(true);
            LocationServices.SettingsApi.checkLocationSettings(apiClient, builder2.build())
                    .setResultCallback(new LocationResultCallback(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // apiClient exists only on the path where the network provider was off, so it may still be
        // null here.
        if (apiClient != null) {
            apiClient.disconnect();
        }
        Log.d("jhvjhjh","dead");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(resumedOnce){
            // Opens the map with a fixed centre and zoom, passed as strings, then finishes the
            // splash so back does not return to it.
            Intent i1 = new Intent(SplashActivity.this, StationsActivity.class);
            i1.putExtra("latitude", "22.9704969");
            i1.putExtra("longitude", "79.2452585");
            i1.putExtra("zoomLevel", "4.3");
            startActivity(i1);
            SplashActivity.this.finish();
        }

        resumedOnce = true;
    }
}
