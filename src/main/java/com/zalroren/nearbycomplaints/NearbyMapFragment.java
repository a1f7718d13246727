/*
 * Shows complaints near the device as markers on a Google map and lets the user filter them by
 * status tab, category and area. A GoogleApiClient with the fused location provider reports fixes.
 * Each fix is stored in the static latitude and longitude fields and in preferences, the map is
 * recentred on it, and fetchComplaints asks the server for complaints around that point.
 * applyFilter and plotComplaints each clear and redraw the map from the complaints list and
 * rebuild markerComplaintIds, which onMarkerClick uses to open the details screen. onAttach must
 * run before onCreateView, which reads context, and inflateFilterView must run before
 * showFilterPopup, which wires the buttons that inflateFilterView finds.
 */
package com.zalroren.nearbycomplaints;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.zalroren.R;
import com.zalroren.complaintdetails.ComplaintDetails;
import com.zalroren.prefs.AppUtils;
import com.zalroren.prefs.PrefKeys;
import com.zalroren.api.ApiClientFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A fragment that is at once the map-ready callback, the marker and info-window click listener,
 * the location client's connection and failure callbacks, the location listener and the click
 * listener for the host activity's tab and filter views.
 */
public class NearbyMapFragment extends androidx.fragment.app.Fragment implements com.google.android.gms.maps.OnMapReadyCallback,
        com.google.android.gms.maps.GoogleMap.OnMarkerClickListener, com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks,
        com.google.android.gms.location.LocationListener, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener,
        com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener, View.OnClickListener {
    /**
     * The tag is taken from Nearby_complaints, not from this class, so its log lines and this
     * fragment's share one tag.
     */
    public static final String TAG = Nearby_complaints.class.getSimpleName();
    MapView mapView;
    com.google.android.gms.maps.GoogleMap googleMap;
    private LocationRequest locationRequest;
    private com.google.android.gms.common.api.GoogleApiClient apiClient;
    private com.google.android.gms.common.api.ResultCallback<com.google.android.gms.location.LocationSettingsResult> locationSettingsCallback =
            new LocationSettingsCallback(this);
    /**
     * The last fix, kept static, so every instance and any other class read the same coordinates.
     * Until the first fix arrives both are 0.0, and a redraw before then centres the map at 0,0.
     */
    public static double latitude, longitude;
    SharedPreferences prefs;
    /**
     * The complaints that applyFilter and plotComplaints draw from. Each entry's latitude and
     * longitude are strings that are parsed with Double.valueOf for every marker.
     */
    public ArrayList<ComplaintResponse.Complaint> complaints = new ArrayList<>();
    ArrayList<String> categoryNames = new ArrayList<>();
    ArrayList<String> areaNames = new ArrayList<>();
    ArrayList<String> statusNames = new ArrayList<>();
    ArrayList<String> dateLabels = new ArrayList<>();
    ArrayList<String> descriptions = new ArrayList<>();
    ArrayList<String> addresses = new ArrayList<>();
    ArrayList<String> complaintIds = new ArrayList<>();
    ArrayList<String> imageUrls = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();
    Context context;
    TextView applyButton, resetButton;
    Spinner categorySpinner, areaSpinner;
    View rootView;
    /**
     * The category and area read back from preferences in inflateFilterView. "All" is mapped to
     * the empty string before use.
     */
    String selectedCategory = "";
    String selectedArea = "";
    /**
     * Maps each complaint marker to its complaint id, so a click can find the complaint. Both
     * redraw methods clear it and refill it. The user's own marker is never put in it.
     */
    Map<com.google.android.gms.maps.model.Marker, String> markerComplaintIds = new HashMap<>();
    /**
     * State of the three status tabs. In this class, switching one on sets the other two to false,
     * so at most one is true at a time.
     */
    boolean openFilterActive = false, resolvedFilterActive = false, investigationFilterActive = false;
    /**
     * Raw lists that back the category and area spinner adapters built in inflateFilterView. The
     * adapters show whatever these lists hold at that point.
     */
    List categoryItems = new ArrayList<>();
    List areaItems = new ArrayList<>();
    /**
     * The category and area last passed to applyFilter. plotComplaints reuses them, so a status
     * tab keeps the category and area filter that is already in place.
     */
    String filterCategory = "", filterArea = "";

    /**
     * Handles each new fix, whether it comes from the last known location or from an update. The
     * coordinates go to the static fields and to preferences as strings, and the map is then
     * redrawn around them.
     */
    private void updateLocation(Location location) {
        Log.d(TAG, location.toString());
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        // The preference keys stored_latitude and stored_longitude are written here.
        // fetchComplaints writes its own copy under lati and longi.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("stored_latitude", String.valueOf(latitude));
        editor.putString("stored_longitude", String.valueOf(longitude));
        editor.apply();
        Log.d(TAG, String.valueOf(latitude));
        Log.d(TAG, String.valueOf(longitude));
        Log.d(TAG, "--------------------------------");
        // Every fix leads through initMapLocation to a new server request, so updates every 15 to
        // 30 seconds mean a fetch at about that rate.
        initMapLocation();
    }

    @Override
    public void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionResult) {
        // With a resolution, Play services shows its own screen, started for request code 9000.
        // onActivityResult in this class handles only request code 10. Without a resolution the
        // failure is only logged.
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(getActivity(), 9000);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            Log.i(TAG, "Location services connection failed with code " + connectionResult.getErrorCode());
        }
    }

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        // The map is stored only here. Every method that draws on googleMap needs this callback to
        // have run first, or it hits a null map.
        this.googleMap = googleMap;
    }

    @Override
    public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {

    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.i(TAG, "Location services connected.");
        // Location is read only when fine or coarse location permission has been granted.
        // Otherwise the system permission dialog is requested with code 1, and this method does
        // not try again by itself.
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        } else {
            // getLastLocation can return null when no fix has been cached yet. In that case
            // nothing is drawn until a fix arrives through onLocationChanged.
            Location lastLocation = com.google.android.gms.location.LocationServices.FusedLocationApi.getLastLocation(apiClient);

            if (lastLocation != null) {
                updateLocation(lastLocation);
            }
        }
    }

    /**
     * Starts periodic fixes with locationRequest, so it needs onCreateView to have built that
     * request and apiClient to be connected. Inside this class it is called from onActivityResult.
     */
    protected void requestLocationUpdates() {
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without either location permission it returns silently and no updates start.
            return;
        }
        // This fragment is registered as the LocationListener, so each fix comes back through
        // onLocationChanged and then updateLocation.
        com.google.android.gms.location.LocationServices.FusedLocationApi.requestLocationUpdates(
                apiClient, locationRequest, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 is handled. Results for any other code only reach the superclass.
        if (requestCode == 10) {
            switch (resultCode) {
                // Updates are requested only if the client reports the state checked by isConnected().
                // Calling this earlier would hand the request to the client before it is ready.
                case Activity.RESULT_OK:
                    try {
                        if (apiClient.isConnected()) {
                            requestLocationUpdates();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // If the user declines to turn on location, a toast is shown and the host activity
                // is closed. A null activity after detach throws, and the catch absorbs that.
                case Activity.RESULT_CANCELED:
                    try {
                        Toast.makeText(context, "Please Enable GPS for current location", Toast.LENGTH_LONG).show();
                        getActivity().finish();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Redraws the map for one status tab. An empty statusFilterValue means no status filter. The
     * current filterCategory and filterArea are also applied, and both are matched with contains,
     * so an empty value matches every complaint. Hues 110 and 37 are passed to defaultMarker, and
     * Open complaints get the default marker. A coordinate that is not a number makes
     * Double.valueOf throw out of this method.
     */
    private void plotComplaints(String statusFilterValue) {
        googleMap.clear();
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);

        // The camera is moved back to the user's position at zoom 16.5 on every redraw, so pan and
        // zoom do not survive a tab change.
        googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 16.5f));
        googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.user))).setTag("user");
        // The map was cleared above, so old markers are gone and their ids must be dropped too
        // before new markers are added.
        markerComplaintIds.clear();
        List markers = new ArrayList();

        if (!statusFilterValue.equals("")) {
            for (int i = 0; i < complaints.size(); i++) {
                Double lat = Double.valueOf(complaints.get(i).getLatitude());
                Double lng = Double.valueOf(complaints.get(i).getLongitude());
                String complaintStatus = complaints.get(i).getStatus();

                // Server statuses are folded into tab names here: Pending becomes Under
                // Investigation, and Action Taken becomes Resolved. For example, a complaint
                // marked Action Taken shows under the Resolved tab with hue 110. A status matching
                // none of these, and not Open, never equals a tab name and gets no marker.
                if (complaintStatus.equalsIgnoreCase("Pending") || complaintStatus.equalsIgnoreCase("Under Investigation")) {
                    complaintStatus = "Under Investigation";
                } else if (complaintStatus.equalsIgnoreCase("Resolved") || complaintStatus.equalsIgnoreCase("Action Taken")) {
                    complaintStatus = "Resolved";
                }

                // The comparison ignores case, so statusFilterValue "open" would also match a
                // complaint marked Open.
                if (statusFilterValue.equalsIgnoreCase(complaintStatus)) {
                    // With no category or area filter, the cheaper branch below skips the contains
                    // checks.
                    if (filterCategory.equals("") && filterArea.equals("")) {
                        if (complaintStatus.equalsIgnoreCase("Action Taken") || complaintStatus.equalsIgnoreCase("Resolved")) {
                            com.google.android.gms.maps.model.Marker marker = googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                                    .position(new LatLng(lat, lng))
                                    .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker(110.0f)));
                            markerComplaintIds.put(marker, complaints.get(i).getComplaintId());
                            markers.add(marker);
                        } else if (complaintStatus.equalsIgnoreCase("Open")) {
                            com.google.android.gms.maps.model.Marker marker = googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                                    .position(new LatLng(lat, lng)));
                            markerComplaintIds.put(marker, complaints.get(i).getComplaintId());
                            markers.add(marker);
                        } else if (complaintStatus.equalsIgnoreCase("Under Investigation") || complaintStatus.equalsIgnoreCase("Pending")) {
                            com.google.android.gms.maps.model.Marker marker = googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                                    .position(new LatLng(lat, lng))
                                    .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker(37.0f)));
                            markerComplaintIds.put(marker, complaints.get(i).getComplaintId());
                            markers.add(marker);
                            Log.e("Sdsdd", "success1");
                        }
                    } else {
                        // Example: with filterCategory "" and filterArea "Ward", a Resolved
                        // complaint whose area type is "Ward 5" gets a marker, because any string
                        // contains "".
                        if ((complaintStatus.equalsIgnoreCase("Action Taken") || complaintStatus.equalsIgnoreCase("Resolved")) && complaints.get(i).getCategory().contains(filterCategory) && complaints.get(i).getAreaType().contains(filterArea)) {
                            com.google.android.gms.maps.model.Marker marker = googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                                    .position(new LatLng(lat, lng))
                                    .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker(110.0f)));
                            markerComplaintIds.put(marker, complaints.get(i).getComplaintId());
                            markers.add(marker);
                            Log.e("markers1:::", String.valueOf(markers));
                        } else if ((complaintStatus.equalsIgnoreCase("Open")) && complaints.get(i).getCategory().contains(filterCategory) && complaints.get(i).getAreaType().contains(filterArea)) {
                            com.google.android.gms.maps.model.Marker marker = googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                                    .position(new LatLng(lat, lng)));
                            markerComplaintIds.put(marker, complaints.get(i).getComplaintId());
                            markers.add(marker);
                            Log.e("markers2:::", String.valueOf(markers));
                        } else if ((complaintStatus.equalsIgnoreCase("Under Investigation") || statusFilterValue.equalsIgnoreCase("Pending")) && complaints.get(i).getCategory().contains(filterCategory) && complaints.get(i).getAreaType().contains(filterArea)) {
                            com.google.android.gms.maps.model.Marker marker = googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                                    .position(new LatLng(lat, lng))
                                    .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker(37.0f)));
                            markerComplaintIds.put(marker, complaints.get(i).getComplaintId());
                            markers.add(marker);
                            Log.e("markers3:::", String.valueOf(markers));
                            Log.e("Sdsdd", "success2");
                        }

                    }
                }
            }
            if (markers.size() != 0) {
            }
        } else {
            // No status tab is active. Every complaint with a known status gets a marker, styled
            // as in the tab branch. A complaint whose status is none of the listed ones is left
            // off the map.
            if (filterCategory.equals("") && filterArea.equals("")) {
                for (int i = 0; i < complaints.size(); i++) {
                    Double lat = Double.valueOf(complaints.get(i).getLatitude());
                    Double lng = Double.valueOf(complaints.get(i).getLongitude());
                    if (complaints.get(i).getStatus().equalsIgnoreCase("Action Taken") || complaints.get(i).getStatus().equalsIgnoreCase("Resolved")) {
                        com.google.android.gms.maps.model.Marker marker = googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                                .position(new LatLng(lat, lng))
                                .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker(110.0f)));
                        markerComplaintIds.put(marker, complaints.get(i).getComplaintId());
                        markers.add(marker);
                    } else if (complaints.get(i).getStatus().equalsIgnoreCase("Open")) {
                        com.google.android.gms.maps.model.Marker marker = googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                                .position(new LatLng(lat, lng)));
                        markerComplaintIds.put(marker, complaints.get(i).getComplaintId());
                        markers.add(marker);
                    } else if (complaints.get(i).getStatus().equalsIgnoreCase("Under Investigation") || complaints.get(i).getStatus().equalsIgnoreCase("Pending")) {
                        com.google.android.gms.maps.model.Marker marker = googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                                .position(new LatLng(lat, lng))
                                .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker(37.0f)));
                        markerComplaintIds.put(marker, complaints.get(i).getComplaintId());
                        markers.add(marker);
                        Log.e("Sdsdd", "success3");
                    }
                }
            } else {
                // Same as the branch above, but each complaint must also contain filterCategory in
                // its category and filterArea in its area type.
                for (int i = 0; i < complaints.size(); i++) {
                    Double lat = Double.valueOf(complaints.get(i).getLatitude());
                    Double lng = Double.valueOf(complaints.get(i).getLongitude());
                    if ((complaints.get(i).getStatus().equalsIgnoreCase("Action Taken") || complaints.get(i).getStatus().equalsIgnoreCase("Resolved")) && complaints.get(i).getCategory().contains(filterCategory) && complaints.get(i).getAreaType().contains(filterArea)) {
                        com.google.android.gms.maps.model.Marker marker = googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                                .position(new LatLng(lat, lng))
                                .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker(110.0f)));
                        markerComplaintIds.put(marker, complaints.get(i).getComplaintId());
                        markers.add(marker);
                    } else if ((complaints.get(i).getStatus().equalsIgnoreCase("Open")) && complaints.get(i).getCategory().contains(filterCategory) && complaints.get(i).getAreaType().contains(filterArea)) {
                        com.google.android.gms.maps.model.Marker marker = googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                                .position(new LatLng(lat, lng)));
                        markerComplaintIds.put(marker, complaints.get(i).getComplaintId());
                        markers.add(marker);
                    } else if ((complaints.get(i).getStatus().equalsIgnoreCase("Under Investigation") || complaints.get(i).getStatus().equalsIgnoreCase("Pending")) && complaints.get(i).getCategory().contains(filterCategory) && complaints.get(i).getAreaType().contains(filterArea)) {
                        com.google.android.gms.maps.model.Marker marker = googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                                .position(new LatLng(lat, lng))
                                .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker(37.0f)));
                        markerComplaintIds.put(marker, complaints.get(i).getComplaintId());
                        markers.add(marker);
                        Log.e("Sdsdd", "success4");
                    }
                }
            }

            if (markers.size() != 0) {
            }
        }
        Log.e("compid2", String.valueOf(markerComplaintIds.values()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The map layout is inflated into rootView. inflateFilterView later points rootView at the
        // filter view, and from then on showFilterPopup uses that view.
        rootView = inflater.inflate(R.layout.fragment_nearbymap, container, false);

        // These tab and filter views are static fields of Nearby_complaints. The activity must
        // have set them before this view is created, or these calls throw.
        Nearby_complaints.openTab.setOnClickListener(this);
        Nearby_complaints.inProgressTab.setOnClickListener(this);
        Nearby_complaints.closedTab.setOnClickListener(this);
        Nearby_complaints.filterButton.setOnClickListener(this);

        // Setup runs on every view creation, a recreation from saved state included, so prefs,
        // mapView and apiClient are always initialised here.
        {
            // context comes from onAttach, which runs before onCreateView.
            prefs = context.getSharedPreferences("MyPrefs",
                    Context.MODE_PRIVATE);

            mapView = (MapView) rootView.findViewById(R.id.mapView_nearby);
            // The MapView is given the saved state and resumed at once, and getMapAsync later
            // delivers the map to onMapReady.
            mapView.onCreate(savedInstanceState);
            mapView.onResume();
            mapView.getMapAsync(this);

            // The client is built only once per fragment instance, so a recreated view reuses it.
            // onDestroyView disconnects it, and the connect call below connects it again.
            if (apiClient == null) {
                com.google.android.gms.common.api.GoogleApiClient.Builder builder = new
                        com.google.android.gms.common.api.GoogleApiClient.Builder(context);
                builder.addConnectionCallbacks(this);
                builder.addOnConnectionFailedListener(this);
                builder.addApi(com.google.android.gms.location.LocationServices.API);
                apiClient = builder.build();
            }
            {
                // Balanced-power fixes every 30 seconds, and never more often than every 15
                // seconds even when other apps request more.
                locationRequest = LocationRequest.create();
                locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
                locationRequest.setInterval(30000L);
                locationRequest.setFastestInterval(15000L);
            }
            if (apiClient != null) {
                // connect is asynchronous. onConnected or onConnectionFailed reports the outcome
                // later.
                apiClient.connect();
            }

            com.google.android.gms.location.LocationSettingsRequest.Builder builder = new
                    com.google.android.gms.location.LocationSettingsRequest.Builder();
            // setAlwaysShow asks Play services to show the turn-on-location dialog, not the
            // variant the user can opt out of.
            builder.setAlwaysShow(true);
            builder.addLocationRequest(locationRequest);

            // The settings result goes to a callback built with this fragment. The result code 10
            // handled in onActivityResult belongs to the same flow that starts location updates.
            com.google.android.gms.location.LocationServices.SettingsApi.checkLocationSettings(
                    apiClient, builder.build()).setResultCallback(locationSettingsCallback);
        }
        return rootView;
    }

    /**
     * The location client connected in onCreateView stops with the view: its updates are removed
     * and it disconnects, so no fix keeps arriving after the screen is left.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (apiClient.isConnected()) {
            com.google.android.gms.location.LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        }
        apiClient.disconnect();
    }

    /**
     * Redraws the map for a category and area, ignoring any status tab, and writes per-status
     * counts to the tab count views. Matching uses contains, so passing "" for both shows every
     * complaint. Unlike plotComplaints, any status other than Open, Resolved or Action Taken is
     * drawn with hue 37 and counted as under investigation. For example, statuses Open, Action
     * Taken and Closed give counts of 1, 1 and 1.
     */
    void applyFilter(String category, String area) {
        Log.e("category", category);
        Log.e("area", area);
        int openCount = 0, resolvedCount = 0, investigationCount = 0;
        // Saved before drawing so a later plotComplaints applies the same category and area.
        filterCategory = category;
        filterArea = area;

        googleMap.clear();
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);


        googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 16.5f));

        googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.user))).setTag("user");
        markerComplaintIds.clear();

        // Both empty means no category or area filter, so every complaint is drawn and counted.
        if (category.length() == 0 && area.length() == 0) {
            Log.e("in", "if");
            List markers = new ArrayList();
            for (int i = 0; i < complaints.size(); i++) {

                Double lat = Double.valueOf(complaints.get(i).getLatitude());
                Double lng = Double.valueOf(complaints.get(i).getLongitude());
                if (complaints.get(i).getStatus().equalsIgnoreCase("Resolved") || complaints.get(i).getStatus().equalsIgnoreCase("Action Taken")) {
                    com.google.android.gms.maps.model.Marker marker = googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                            .position(new LatLng(lat, lng))
                            .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker(110.0f)));
                    markerComplaintIds.put(marker, complaints.get(i).getComplaintId());
                    markers.add(marker);
                    resolvedCount++;
                } else if (complaints.get(i).getStatus().equalsIgnoreCase("Open")) {
                    com.google.android.gms.maps.model.Marker marker = googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                            .position(new LatLng(lat, lng)));
                    markerComplaintIds.put(marker, complaints.get(i).getComplaintId());
                    markers.add(marker);
                    openCount++;
                } else {
                    com.google.android.gms.maps.model.Marker marker = googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                            .position(new LatLng(lat, lng))
                            .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker(37.0f)));
                    markerComplaintIds.put(marker, complaints.get(i).getComplaintId());
                    markers.add(marker);
                    investigationCount++;
                }
            }
            if (markers.size() != 0) {
            }
        } else {
            Log.e("in", "else");
            List markers = new ArrayList();
            for (int i = 0; i < complaints.size(); i++) {

                Double lat = Double.valueOf(complaints.get(i).getLatitude());
                Double lng = Double.valueOf(complaints.get(i).getLongitude());

                // Both conditions must hold. A complaint whose category matches but whose area
                // type lacks the area string is neither drawn nor counted.
                if (complaints.get(i).getCategory().contains(category) && complaints.get(i).getAreaType().contains(area)) {
                    Log.e("in", "cont");
                    if (complaints.get(i).getStatus().equalsIgnoreCase("Action Taken") || complaints.get(i).getStatus().equalsIgnoreCase("Resolved")) {
                        com.google.android.gms.maps.model.Marker marker = googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                                .position(new LatLng(lat, lng))
                                .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker(110.0f)));
                        markerComplaintIds.put(marker, complaints.get(i).getComplaintId());
                        markers.add(marker);
                        resolvedCount++;
                    } else if (complaints.get(i).getStatus().equalsIgnoreCase("Open")) {
                        com.google.android.gms.maps.model.Marker marker = googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                                .position(new LatLng(lat, lng)));
                        markerComplaintIds.put(marker, complaints.get(i).getComplaintId());
                        markers.add(marker);
                        openCount++;
                    } else {
                        com.google.android.gms.maps.model.Marker marker = googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                                .position(new LatLng(lat, lng))
                                .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker(37.0f)));
                        markerComplaintIds.put(marker, complaints.get(i).getComplaintId());
                        markers.add(marker);
                        investigationCount++;
                    }
                }
            }
            if (markers.size() != 0) {
            }

        }

        // The count views are static fields of another class, and a failure writing them is only
        // logged, so the markers still stay on the map.
        try {
            Nearby_complaints.openCountView.setText(String.valueOf(openCount));
            Nearby_complaints.inProgressCountView.setText(String.valueOf(investigationCount));
            Nearby_complaints.closedCountView.setText(String.valueOf(resolvedCount));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("compid1", String.valueOf(markerComplaintIds.values()));
    }

    @Override
    public void onLocationChanged(Location location) {
        updateLocation(location);
    }


    /**
     * applyButton and resetButton are assigned only in inflateFilterView, so that must have run
     * before this, or the listener calls at the end throw. The popup uses the current rootView as
     * its content and is centred over that same view.
     */
    private void showFilterPopup(Activity context) {
        PopupWindow popup = new PopupWindow(context);
        popup.setContentView(rootView);
        popup.setWindowLayoutMode(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setHeight(1);
        popup.setWidth(1);
        popup.setFocusable(true);
        if (Build.VERSION.SDK_INT >= 21) {
            popup.setElevation(10);
        }
        popup.setBackgroundDrawable(new BitmapDrawable());

        popup.showAtLocation(rootView, Gravity.CENTER, 10, 10);

        // Both listeners get this fragment, the activity and the popup, so they can act on the
        // filter and close the window.
        applyButton.setOnClickListener(new MapFilterApplyListener(this, context, popup));
        resetButton.setOnClickListener(new MapFilterResetListener(this, context, popup));
    }


    /**
     * Sets up the map after a fix. It adds the user marker, starts the complaint fetch and
     * registers marker and info-window listeners. The whole body is in a try, so if the map is not
     * ready yet the exception is only logged and no fetch is made for that fix.
     */
    private void initMapLocation() {
        try {
            double lng = longitude;
            double lat = latitude;
            Log.e("maplocation", String.valueOf(longitude + "\n" + latitude));
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 16.5f));
            googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions()
                    .position(new LatLng(lat, lng))
                    .icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.user))).setTag("user");
            // The fetch is asynchronous. Markers for the results are added later through the
            // callback, not here.
            fetchComplaints(lat, lng);
            googleMap.setOnMarkerClickListener(this);
            googleMap.setOnInfoWindowClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the coordinates as a JSON body, for example {"latitude":12.5,"longitude":77.25}, and
     * hands the result to MapComplaintsCallback with this fragment. A progress dialog is shown
     * first. Without a network, only a toast is shown and no dialog opens.
     */
    public void fetchComplaints(double lat, double lng) {
        try {
            if (AppUtils.isNetworkAvailable(context)) {
                com.zalroren.Commons.AppUtils.showProgressDialog(context, "Please Wait...");
                // The coordinates of this request are saved under lati and longi before the call
                // goes out.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("lati", String.valueOf(lat));
                editor.putString("longi", String.valueOf(lng));
                editor.apply();
                JsonObject requestBody = new JsonObject();
                requestBody.addProperty("latitude", lat);
                requestBody.addProperty("longitude", lng);
                ApiClientFactory.createApiServiceWithCertificate(context).getNearbyComplaints(requestBody)
                        .enqueue(new MapComplaintsCallback(this));
            } else {
                Toast.makeText(context, "Network not available", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // If building or sending the request throws, the progress dialog opened above is
            // dismissed so it does not stay on screen.
            com.zalroren.Commons.AppUtils.dismissProgressDialog();
            Toast.makeText(context, "Error please try again", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the attaching context for toasts, preferences and intents throughout the fragment.
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The ids are the views that onCreateView wired: the three status tabs and the filter
        // button.
        switch (v.getId()) {
            case R.id.open:
                showOpenFilter();
                break;
            case R.id.inprogress:
                showInvestigationFilter();
                break;
            case R.id.closed:
                showResolvedFilter();
                break;

            case R.id.filter:
                showFilterPopup(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Toggles the Open tab. Turning it on clears the other two tabs, redraws with
     * plotComplaints("Open") and saves "Open" under PrefKeys.filterType. Turning it off redraws
     * with no status filter and saves "". inflateFilterView reads that saved value back.
     */
    public void showOpenFilter() {
        // View.setForeground exists only from API 23, so older devices skip the highlight and
        // change only state and markers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (openFilterActive) {
                Nearby_complaints.openTab.setForeground(getResources().getDrawable(R.drawable.shapetransp));
                openFilterActive = false;
                plotComplaints("");
                AppUtils.saveString(context, PrefKeys.filterType, "");
                Log.d("test", "test");
            } else {
                Nearby_complaints.openTab.setForeground(getResources().getDrawable(R.drawable.shapesorthighlight));
                Nearby_complaints.closedTab.setForeground(getResources().getDrawable(R.drawable.shapetransp));
                Nearby_complaints.inProgressTab.setForeground(getResources().getDrawable(R.drawable.shapetransp));
                openFilterActive = true;
                investigationFilterActive = false;
                resolvedFilterActive = false;
                plotComplaints("Open");
                AppUtils.saveString(context, PrefKeys.filterType, "Open");
                if (Nearby_complaints.openCountView.getText().toString().equals("0")) {
                }
                Log.d("single press", "test");
            }
        } else {
            if (!openFilterActive) {
                openFilterActive = true;
                investigationFilterActive = false;
                resolvedFilterActive = false;
                plotComplaints("Open");
                AppUtils.saveString(context, PrefKeys.filterType, "Open");
                if (Nearby_complaints.openCountView.getText().toString().equals("0")) {
                }
                Log.d("single press", "test");

            } else {
                openFilterActive = false;
                plotComplaints("");
                AppUtils.saveString(context, PrefKeys.filterType, "");
                Log.d("test", "test");
            }
        }
    }

    /**
     * Same toggle as showOpenFilter for the Under Investigation tab. Its name matches what
     * plotComplaints turns Pending into, so Pending complaints show here too.
     */
    public void showInvestigationFilter() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (investigationFilterActive) {
                Nearby_complaints.inProgressTab.setForeground(getResources().getDrawable(R.drawable.shapetransp));
                investigationFilterActive = false;
                plotComplaints("");
                AppUtils.saveString(context, PrefKeys.filterType, "");
                Log.d("test", "test");
            } else {
                Nearby_complaints.openTab.setForeground(getResources().getDrawable(R.drawable.shapetransp));
                Nearby_complaints.closedTab.setForeground(getResources().getDrawable(R.drawable.shapetransp));
                Nearby_complaints.inProgressTab.setForeground(getResources().getDrawable(R.drawable.shapesorthighlight));
                investigationFilterActive = true;
                openFilterActive = false;
                resolvedFilterActive = false;
                plotComplaints("Under Investigation");
                AppUtils.saveString(context, PrefKeys.filterType, "Under Investigation");
                if (Nearby_complaints.inProgressCountView.getText().toString().equals("0")) {
                }
                Log.d("single press", "test");
            }
        } else {
            if (!investigationFilterActive) {
                investigationFilterActive = true;
                openFilterActive = false;
                resolvedFilterActive = false;
                plotComplaints("Under Investigation");
                AppUtils.saveString(context, PrefKeys.filterType, "Under Investigation");
                if (Nearby_complaints.inProgressCountView.getText().toString().equals("0")) {
                }
                Log.d("single press", "test");

            } else {
                investigationFilterActive = false;
                plotComplaints("");
                AppUtils.saveString(context, PrefKeys.filterType, "");
                Log.d("test", "test");
            }
        }
    }

    /**
     * Same toggle for the Resolved tab. plotComplaints turns Action Taken into Resolved, so
     * complaints with either status are shown.
     */
    public void showResolvedFilter() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (resolvedFilterActive) {
                Nearby_complaints.closedTab.setForeground(getResources().getDrawable(R.drawable.shapetransp));
                resolvedFilterActive = false;
                plotComplaints("");
                AppUtils.saveString(context, PrefKeys.filterType, "");
                Log.e("test1", "test");
            } else {
                Nearby_complaints.openTab.setForeground(getResources().getDrawable(R.drawable.shapetransp));
                Nearby_complaints.closedTab.setForeground(getResources().getDrawable(R.drawable.shapesorthighlight));
                Nearby_complaints.inProgressTab.setForeground(getResources().getDrawable(R.drawable.shapetransp));
                resolvedFilterActive = true;
                openFilterActive = false;
                investigationFilterActive = false;
                plotComplaints("Resolved");
                AppUtils.saveString(context, PrefKeys.filterType, "Resolved");
                if (Nearby_complaints.closedCountView.getText().toString().equals("0")) {
                }
                Log.e("singlepress1", "test");
            }
        } else {
            if (!resolvedFilterActive) {
                resolvedFilterActive = true;
                openFilterActive = false;
                investigationFilterActive = false;
                plotComplaints("Resolved");
                AppUtils.saveString(context, PrefKeys.filterType, "Resolved");
                if (Nearby_complaints.closedCountView.getText().toString().equals("0")) {
                }
                Log.e("single_press2", "test");
            } else {
                resolvedFilterActive = false;
                plotComplaints("");
                AppUtils.saveString(context, PrefKeys.filterType, "");
                Log.e("test2", "test");
            }
        }
    }

    /**
     * Builds the filter view, fills the spinners and restores the saved filters. The saved
     * category and area are applied first, then the saved status tab. The show methods toggle, so
     * a tab whose flag is already true is switched off here, not restored.
     */
    public void inflateFilterView(final Activity context) {
        LinearLayout menuLinearLayout = (LinearLayout) context.findViewById(R.id.popup);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null parent, inflate attaches the layout and returns the parent, so rootView
        // becomes the activity's popup container, not the map layout.
        rootView = layoutInflater.inflate(R.layout.filternearby, menuLinearLayout);

        categorySpinner = (Spinner) rootView.findViewById(R.id.category);
        areaSpinner = (Spinner) rootView.findViewById(R.id.area);
        applyButton = (TextView) rootView.findViewById(R.id.apply);
        resetButton = (TextView) rootView.findViewById(R.id.reset);
        categorySpinner.setPrompt("Please Select a Category");
        areaSpinner.setPrompt("Please Select an Area");
        // The adapters wrap categoryItems and areaItems as they are, so those lists must be filled
        // before this call for the spinners to show choices.
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, categoryItems);
        categorySpinner.setAdapter(categoryAdapter);
        ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, areaItems);
        areaSpinner.setAdapter(areaAdapter);
        selectedCategory = AppUtils.getString(context, PrefKeys.category, "All");
        selectedArea = AppUtils.getString(context, PrefKeys.area, "All");
        // "All" stands for no filter and is turned into "", which contains matches against every
        // complaint.
        if (selectedCategory.equals("All")) {
            selectedCategory = "";
        }
        if (selectedArea.equals("All")) {
            selectedArea = "";
        }

        // This redraws the map and resets the tab counts before any status tab is applied.
        applyFilter(selectedCategory, selectedArea);
        String selectedFilter = AppUtils.getString(context, PrefKeys.filterType, "");
        if (selectedFilter.equalsIgnoreCase("Open")) {
            showOpenFilter();
        } else if (selectedFilter.equalsIgnoreCase("Under Investigation")) {
            showInvestigationFilter();
        } else if (selectedFilter.equalsIgnoreCase("Resolved")) {
            showResolvedFilter();
        }
    }

    /**
     * The user's own marker carries the tag "user" and is ignored. Any other marker opens
     * ComplaintDetails with the id stored for it. A marker not in markerComplaintIds passes a null
     * id.
     */
    @Override
    public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker_nearby) {
        Log.e("nop", "nop");
        try {
            if (!"user".equals(marker_nearby.getTag())) {
                Log.e("enter", "enter");
                Intent intent = new Intent(context, ComplaintDetails.class);
                // The id comes from markerComplaintIds, which the latest redraw filled. A marker
                // from an earlier redraw is no longer a key and passes null.
                intent.putExtra("complaintid", markerComplaintIds.get(marker_nearby));
                intent.putExtra("summary", marker_nearby.getTitle());
                intent.putExtra("source", "nearby");
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false lets the map also run its default click behaviour after this handler.
        return false;
    }
}
