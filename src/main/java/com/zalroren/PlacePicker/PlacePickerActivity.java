/*
 * Shows a map on which the user picks one point by tapping, by choosing an autocomplete search
 * result, or by taking the device's last known location. Each path clears the map, adds a single
 * marker and overwrites the latitude and longitude strings in preferences, so the latest pick
 * wins. onCreate builds the Places and location clients and asks for the map asynchronously.
 * onMapReady stores the map that every handler draws on, then runs the permission flow. The submit
 * button opens a confirmation popup, held in a static field so that its button listeners can reach
 * it.
 */
package com.zalroren.PlacePicker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.zalroren.R;
import com.zalroren.prefs.AppUtils;
import com.zalroren.prefs.PrefKeys;

import java.util.Arrays;

public class PlacePickerActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMapClickListener {
    private Geocoder geocoder;
    /**
     * Null until onMapReady assigns it; PlaceSelectionHandler and both location callbacks in this
     * package read it directly.
     */
    GoogleMap map;
    PlacesClient placesClient;
    /**
     * Static, so PopupDismissListener and ConfirmLocationListener can reach the popup without a
     * reference to the activity; each showConfirmPopup call replaces it with a new window.
     */
    public static PopupWindow popupWindow;
    public static WindowManager windowManager;
    Button submitButton;
    String apiKey = "YOUR_PLACES_API_KEY";
    /**
     * Assigned in onCreate before getMapAsync, so it exists when onMapReady calls enableMyLocation
     * and fetchLastLocation.
     */
    FusedLocationProviderClient fusedLocationClient;
    /**
     * Code of the request made in onMapReady; enableMyLocation and fetchLastLocation ask with code
     * 1. A grant to either gets enableMyLocation and fetchLastLocation on its result.
     */
    public int locationRequestCode = 1001;

    /**
     * If fine or coarse permission is held, turns on the map's my-location layer and hands the
     * last known location to CurrentLocationCallback; otherwise it only requests permission, and
     * onRequestPermissionsResult calls back here after a grant.
     */
    private void enableMyLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
            fusedLocationClient.getLastLocation().addOnSuccessListener(new CurrentLocationCallback(this));

        } else {
            // This request uses code 1, not locationRequestCode; onRequestPermissionsResult
            // handles both alike.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }

    /**
     * Builds and shows a fresh confirmation popup over the given activity on every call. The
     * Change button only dismisses it, and the Select button confirms through
     * ConfirmLocationListener.
     */
    public static void showConfirmPopup(Activity activity) {
        LayoutInflater layoutInflater
                = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        LinearLayout mainPopup = activity.findViewById(R.id.popupuser);
        View popupView = layoutInflater.inflate(R.layout.popupuser, mainPopup);
        popupWindow = new PopupWindow(activity);
        popupWindow.setContentView(popupView);
        // On the platform PopupWindow, a non-zero layout mode replaces the explicit size, so the 1
        // by 1 size set below gives way to full width and wrapped height.
        popupWindow.setWindowLayoutMode(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(1);
        popupWindow.setWidth(1);
        // Being focusable with a background drawable set, the popup takes key input and is
        // dismissed by the back key or by a touch outside it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(popupView, Gravity.CENTER_VERTICAL, 10, 10);
        TextView head = popupView.findViewById(R.id.pophead);
        TextView description = popupView.findViewById(R.id.popdesc);
        Button changeLocation = popupView.findViewById(R.id.view);
        Button selectLocation = popupView.findViewById(R.id.close);
        // Only the description line and the two buttons stay visible; the heading view is hidden.
        head.setVisibility(View.GONE);
        description.setText(activity.getString(R.string.title_Confirm_location));
        changeLocation.setText(activity.getString(R.string.title_Change_location));
        selectLocation.setText(activity.getString(R.string.title_Select));

        changeLocation.setOnClickListener(new PopupDismissListener());

        selectLocation.setOnClickListener(new ConfirmLocationListener(activity));

    }

    /**
     * Uses the same permission test as enableMyLocation in negated form: it requests permission
     * only when neither fine nor coarse is held, and otherwise passes the last known location to
     * LastLocationCallback.
     */
    private void fetchLastLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            return;
        }
        fusedLocationClient.getLastLocation().addOnSuccessListener(new LastLocationCallback(this));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Hides the built-in my-location button; the location dot turned on by
        // setMyLocationEnabled still shows.
        map.getUiSettings().setMyLocationButtonEnabled(false);
        // Without fine permission location is asked for here, first run included, with coarse
        // alongside as Android 12 and later require.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // You can use the API that requires the permission.
            enableMyLocation();
            // Both calls fetch the last known location, so two callbacks arrive, and each clears
            // the map and saves the same point.
            fetchLastLocation();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, locationRequestCode);
        }
        // Registers this activity so taps on the map reach onMapClick(LatLng).
        map.setOnMapClickListener(this);

    }

    /**
     * A tap replaces the marker and the saved coordinates; for example, a tap at 12.5, 77.25
     * stores "12.5" and "77.25".
     */
    @Override
    public void onMapClick(LatLng latLng) {
        map.clear();
        map.addMarker(new MarkerOptions().position(latLng));
        AppUtils.saveString(this, PrefKeys.latitude, String.valueOf(latLng.latitude));
        AppUtils.saveString(this, PrefKeys.longitude, String.valueOf(latLng.longitude));

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_picker);
        submitButton = findViewById(R.id.submit_location);
        // Skips initialize when Places is already set up in this process, for example when the
        // picker is opened a second time.
        if (!Places.isInitialized()) {
            Places.initialize(this, apiKey);
        }
        placesClient = Places.createClient(this);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        geocoder = new Geocoder(this);
        AutocompleteSupportFragment autocompleteFragment = (AutocompleteSupportFragment) getSupportFragmentManager().findFragmentById(R.id.autocomplete_fragment);
        // Specify the types of place data to return.
        autocompleteFragment.setPlaceFields(Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS));
        // PlaceSelectionHandler reads place.getLatLng(), which is null unless LAT_LNG is among the
        // fields requested just above.
        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionHandler(this));
        submitButton.setOnClickListener(new PopupOpenListener(this));

    }

    /**
     * Reads the permission state with checkSelfPermission rather than from grantResults, so a user
     * who allows only approximate location still gets the map set up. A denial, or any other
     * request code, shows the not-granted toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Location is set up once fine or coarse location is granted to a request of this screen
        // (code 1 or locationRequestCode).
        if ((requestCode == locationRequestCode || requestCode == 1)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            enableMyLocation();
            fetchLastLocation();

        } else
            Toast.makeText(PlacePickerActivity.this, getString(R.string.title_permission_not_granted), Toast.LENGTH_SHORT).show();

    }
}
