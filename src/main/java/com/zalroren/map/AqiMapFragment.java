/*
 * Shows air-quality readings on a Google map. onCreateView wires up the MapView, the spinner and
 * the preferences, asks for location permission and starts the station request; onMapReady later
 * keeps the map and moves the camera to the default coordinates. loadCityMarkers draws one colored
 * badge for each city in cityJson whose average is not zero. Each marker's String tag decides what
 * onMarkerClick does: open a city station list, open a station page by matching coordinates, or
 * set a noise info window. The map, context and prefs fields are filled by lifecycle callbacks, so
 * the marker and location methods need onAttach, onCreateView and onMapReady to have run first.
 */
package com.zalroren.map;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;
import com.zalroren.AlarmBackgroundService;
import com.zalroren.Commons.SharedState;
import com.zalroren.R;
import com.zalroren.api.ApiClientFactory;
import com.zalroren.pieActivity;
import com.zalroren.prefs.AppUtils;
import com.zalroren.prefs.PrefKeys;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own map, marker, location and connection callback, so all of these callbacks
 * share the fields below; the connection-failure and suspension callbacks do nothing.
 */
public class AqiMapFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    public Spinner stationTypeSpinner;
    /**
     * Set to true just before each startActivity call made from a marker tap; this class never
     * resets it, and because it is static every instance shares it.
     */
    public static boolean launchingActivity = false;
    /**
     * Positions of the city markers added since the last loadCityMarkers; it is cleared together
     * with the map so that it matches the markers drawn.
     */
    List<LatLng> markerPositions;
    ProgressDialog loadingDialog;
    private GoogleApiClient apiClient;
    /**
     * Milliseconds: 2 * 1000 * 60 = 120000, which is two minutes; onCreateView stores it in
     * MyPrefs as the string "120000".
     */
    int refreshTimeout;
    /**
     * latitude, longitude and zoom are decimal strings parsed in onMapReady; cityId, stateId and
     * stationStatus are overwritten by each openStationPage lookup.
     */
    String zoom, stationStatus, stateId, cityId, latitude, longitude, savedState;
    int stationId;
    Boolean hasLocation, hasPermission;
    SharedPreferences prefs;
    Handler handler;
    String selectedCity;
    JSONObject pendingJson;
    ArrayList<String> stationTypes;
    ArrayAdapter<String> typeAdapter;
    /**
     * Both are expected to hold a "Geocordinates" array but start empty, so a lookup before data
     * arrives throws JSONException, which every reader here catches.
     */
    JSONObject cityJson, stationJson;
    Boolean loadingStations;
    boolean initialized;
    JsonObject requestParams;
    String response, defaultType, refreshTab;
    int selectedIndex;
    MapView mapView;
    GoogleMap googleMap;
    /**
     * JSON text with a "states" array whose entries carry stateID, name and citiesInState;
     * openStationPage uses it to turn ids into display names.
     */
    String stationsData;
    TextView aqiDateText, headerText, typeTitleText;
    View rootView;
    Switch typeSwitch;
    String lastStatus;
    Context context;

    public AqiMapFragment() {
        // The defaults give empty JSON holders, an empty type list that the spinner adapter binds
        // to later, and no load in progress.
        selectedIndex = -1;
        hasLocation = false;
        hasPermission = false;
        cityJson = new JSONObject();
        stationJson = new JSONObject();
        stationTypes = new ArrayList<>();
        selectedCity = "";
        initialized = false;
        loadingStations = false;
        refreshTimeout = 2 * 1000 * 60;
        markerPositions = new ArrayList<>();

        defaultType = "";
        // This field is never filled by loadStations (that method builds its own local JsonObject), so the
        // "nqi" branch of onMarkerClick reads from this empty instance.
        requestParams = new JsonObject();
    }

    // Renders the view off-screen into a bitmap used as a marker icon
    public static Bitmap captureViewBitmap(Context context, View view) {
        // The context is cast to Activity to read the display size, so passing any other Context
        // throws ClassCastException.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // The view is measured and laid out against the display size, and the bitmap takes the
        // measured width and height, so the icon is sized to the measured content.
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        // ARGB_8888 keeps an alpha channel, so transparent parts of the layout stay transparent on
        // the map.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public void onConnectionFailed(ConnectionResult arg0) {

    }

    @Override
    public void onMapReady(GoogleMap googleMapLocal) {
        try {
            // The map is kept and the camera moved only when both coordinates are set; otherwise
            // googleMap stays null, and the marker methods need it to be non-null.
            if (latitude != null) {
                if (longitude != null) {

                    this.googleMap = googleMapLocal;
                    this.googleMap.getUiSettings().setMapToolbarEnabled(false);
                    this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                    // With the onCreateView defaults this centers on 22.309425, 72.136230 at zoom
                    // 7.0; a non-numeric string throws NumberFormatException, which is caught
                    // below.
                    this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(latitude), Double.valueOf(longitude)), Float.valueOf(zoom)));
                    Log.e("chekdsf", "3");
                    // This registers onMarkerClick; without it the tags set on markers are never
                    // read.
                    this.googleMap.setOnMarkerClickListener(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        Log.e("clicked", "clicked");
    }

    public void loadStations() {
        try {
            // Without a network only a short toast appears, and neither the dialog nor the loading
            // flag is set.
            if (AppUtils.isNetworkAvailable(context)) {
                // The dialog stays up until something dismisses it; onDestroy dismisses it if it
                // is still showing.
                loadingDialog = ProgressDialog.show(context, "", "Loading...");
                loadingStations = true;
                // In the request body, station_type is fixed to CAAQMS rather than the spinner
                // choice, and state comes from the shared default.
                JsonObject requestParams = new JsonObject();
                requestParams.addProperty("station_type", "CAAQMS");
                requestParams.addProperty("state", SharedState.defaultState);

                System.out.println("JSON Checking in the map : " + requestParams);
                // enqueue sends the request asynchronously, and GeoDataCallback receives this
                // fragment as its owner.
                ApiClientFactory.createApiServiceWithCertificate(getContext())
                        .getStations(requestParams)
                        .enqueue(new GeoDataCallback(this));

            } else {
                Toast.makeText(context, "Network not available", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, "Data not Available.Please try after some time.", Toast.LENGTH_LONG).show();
        }
    }

    private void saveLocation(Location arg0) {
        Log.d("Stations Activity", arg0.toString());
        Double latitude = arg0.getLatitude();
        Double longtide = arg0.getLongitude();
        // Both coordinates are written as strings under stored_latitude and stored_longitude;
        // prefs must have been set in onCreateView first.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("stored_latitude", String.valueOf(latitude));
        editor.putString("stored_longitude", String.valueOf(longtide));
        editor.apply();
        Log.d("Stations Activity", String.valueOf(latitude));
        Log.d("Stations Activity", String.valueOf(longtide));
        Log.d("Stations Activity", "--------------------------------");


    }

    @SuppressLint("InflateParams")
    private void addCityMarker(IconGenerator iconFactory, Double value,
                               LatLng latlng, String color, String city_name,
                               String city_id, String tpe) {
        // Each call inflates a fresh layout, so each marker gets its own icon bitmap.
        final LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = factory.inflate(R.layout.custom_marker_layout, null);
        markerPositions.add(latlng);


        TextView textView = (TextView) view.findViewById(R.id.num_txt);

        String value_str = String.valueOf(value);

        // Only the integer part is shown: 156.0 becomes "156.0", which splits on the dot into
        // "156" and "0", and AQI markers display "156".
        String[] value_split = value_str.split("\\.");

        String value_number = value_split[0];
        if (tpe.equalsIgnoreCase("aqi")) {
            textView.setText(value_number);
        } else {
            // Non-AQI markers show a blank badge that keeps only the background color.
            textView.setText(" ");
        }

        System.out.println("*************************************** : " + color);

        // This is an exact lowercase match: yellow badges get dark grey text for contrast, and any
        // other color string, including "#FFFF00" in upper case, gets white.
        if (color.equals("#ffff00")) {

            textView.setTextColor(Color.parseColor("#6D6D6A"));
            System.out.println("Color 6D6D6A");

        } else {

            textView.setTextColor(Color.parseColor("#FFFFFF"));
            System.out.println("Color FFFFFF");
        }

        // Color.parseColor throws IllegalArgumentException on a color string it cannot read, and
        // loadCityMarkers catches only JSONException.
        textView.setBackgroundColor(Color.parseColor(color));

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.title(city_name);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(captureViewBitmap(context, view)));
        markerOptions.position(latlng);

        // onMarkerClick switches on this tag: "city" for AQI markers and "nqi" for everything
        // else.
        googleMap.addMarker(markerOptions)
                .setTag(tpe.equalsIgnoreCase("aqi") ? "city" : "nqi");

    }

    final void loadCityMarkers() {
        AqiTabsFragment.headerText.setText(getString(R.string.CityLevelAQI));

        // Both are cleared first, so a repeated call replaces the markers instead of stacking
        // them.
        markerPositions.clear();
        googleMap.clear();
        try {
            // Parsing the string form builds a separate JSONObject, so cityJson itself is not
            // touched.
            JSONObject json = new JSONObject(String.valueOf(cityJson));
            // geopoint coordinates
            JSONArray geoSatations = json.getJSONArray("Geocordinates");
            for (int i = 0; i < geoSatations.length(); i++) {
                JSONObject objectInArray = geoSatations.getJSONObject(i);
                Double Latitude = Double.valueOf(objectInArray.getString("latitude"));
                Double Longitude = Double.valueOf(objectInArray.getString("longitude"));
                String cityName = String.valueOf(objectInArray.getString("name"));
                String cityId = String.valueOf(objectInArray.getString("cityid"));
                // Overwritten on each pass, so after the loop it holds the status of the last
                // entry.
                lastStatus = String.valueOf(objectInArray.getString("status"));
                Double value = Double.valueOf(objectInArray.getString("avg"));
                String color = objectInArray.getString("color");
                IconGenerator iconFactory = new IconGenerator(context);
                iconFactory.setColor(Color.parseColor(color));
                // Cities whose average is exactly 0 get no marker.
                if (value.doubleValue() != 0.0) {
                    // fixed marker positions for these cities
                    switch (cityName) {
                        case "Gurgaon":
                            Latitude = 28.470000;
                            Longitude = 77.030000;
                            break;
                        case "Ghaziabad":
                            Latitude = 28.67;
                            Longitude = 77.420000;
                            break;
                        case "Panchkula":
                            Latitude = 30.690000;
                            Longitude = 76.860000;
                            break;
                    }

                    addCityMarker(iconFactory, value, new LatLng(Latitude,
                            Longitude), color, cityName, cityId, "aqi");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void openStationPage(Marker marker) {
        // The intent gets city and state names only when both lookups below succeed; the station
        // id is added after the try, so it is present even when parsing fails.
        Intent startCustomListView = new Intent(getActivity(), pieActivity.class);
        try {
            JSONObject json = new JSONObject(String.valueOf(stationJson));
            JSONArray geoSatations = json.getJSONArray("Geocordinates");

            // Coordinates are matched as numbers, so "22.30" in the JSON equals 22.3 from the
            // marker.
            String latitude =
                    String.valueOf(marker.getPosition().latitude);
            String longitude =
                    String.valueOf(marker.getPosition().longitude);

            // Every station in stationJson is compared with the tapped marker's position.
            for (int i = 0; i < geoSatations.length(); i++) {
                JSONObject objectInArray = geoSatations.getJSONObject(i);
                String latitude_1 = String.valueOf(objectInArray.getString("latitude"));
                String longitude_2 =
                        String.valueOf(objectInArray.getString("longitude"));
                if (Double.parseDouble(latitude_1) == Double.parseDouble(latitude)
                        && Double.parseDouble(longitude_2) == Double.parseDouble(longitude)) {
                    // If several entries match, the last one wins. If none match, stationStatus
                    // keeps its earlier value, and while it is null nothing opens.
                    stationId = Integer.parseInt(objectInArray.getString("id"));
                    cityId = objectInArray.getString("cityid");
                    stateId = objectInArray.getString("stateid");
                    stationStatus = objectInArray.getString("status");
                    Log.d("val1 :", cityId);
                    Log.d("val2 :", stateId);
                }
            }

            // Second lookup: find the state whose stateID equals the matched stateid, then the
            // city whose id equals cityid, and copy both names plus refreshTab into the intent.
            JSONObject json1 = new JSONObject(stationsData);
            Log.d("test :", String.valueOf(json1));
            JSONArray statesArr = json1.getJSONArray("states");
            for (int i = 0; i < statesArr.length(); i++) {

                JSONObject stateVal = statesArr.getJSONObject(i);
                // This is a string comparison, so ids must match as text; for example "7" does not
                // equal "07".
                if (stateVal.getString("stateID").equals(stateId)) {
                    Log.d("original", stateId);
                    JSONArray citiesarr = stateVal.getJSONArray("citiesInState");
                    for (int j = 0; j < citiesarr.length(); j++) {

                        Log.d("heyyy1", "hello");
                        JSONObject cityVal = citiesarr.getJSONObject(j);
                        if (cityVal.getString("id").equals(cityId)) {
                            startCustomListView.putExtra("cityname", cityVal.getString("name"));
                            startCustomListView.putExtra("statename", stateVal.getString("name"));
                            startCustomListView.putExtra("refreshtab", refreshTab);

                        }
                    }
                }
            }

        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }

        startCustomListView.putExtra("stnid", stationId);
        // Only a status of exactly "true" opens pieActivity; otherwise the tap gets nothing beyond
        // the map's default marker handling.
        if ("true".equals(stationStatus)) {

            launchingActivity = true;
            startActivity(startCustomListView);
        }

    }

    private void requestLocationPermission() {
        int accessFineLocation = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int accessCoarseLocation = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Both permissions are requested when either one is missing; request code 1 is the code
        // onRequestPermissionsResult checks.
        if (accessFineLocation != PackageManager.PERMISSION_GRANTED ||
                accessCoarseLocation != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION},
                    1);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Every marker needs a String tag, because getTag() is dereferenced without a null check;
        // a tag matching no branch falls through to the default handling.
        if (marker.getTag().equals("city")) {
            // City tap: opens the station list for the tapped city, passing the marker position as
            // strings and a fixed zoom of "10.4".
            Intent startCustomListView = new Intent(context, StationsActivity1.class);
            String latitude =
                    String.valueOf(marker.getPosition().latitude);
            String longitude =
                    String.valueOf(marker.getPosition().longitude);

            String cityName = "";
            try {
                JSONObject json = new JSONObject(String.valueOf(cityJson));
                JSONArray geoSatations = json.getJSONArray("Geocordinates");


                // The city name is found by comparing parsed coordinates with the marker position;
                // if several entries match the last one wins, and if none match cityName stays
                // empty but the activity still opens.
                for (int i = 0; i < geoSatations.length(); i++) {

                    JSONObject objectInArray = geoSatations.getJSONObject(i);
                    String latitude_1 = String.valueOf(objectInArray.getString("latitude"));
                    String longitude_2 =
                            String.valueOf(objectInArray.getString("longitude"));
                    if (Double.parseDouble(latitude_1) == Double.parseDouble(latitude)
                            && Double.parseDouble(longitude_2) == Double.parseDouble(longitude)) {
                        cityName = objectInArray.getString("name");
                    }
                }
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
            startCustomListView.putExtra("longitude", longitude);
            startCustomListView.putExtra("refreshtab", refreshTab);
            startCustomListView.putExtra("latitude", latitude);
            startCustomListView.putExtra("city_name", cityName);
            startCustomListView.putExtra("zoom_level", "10.4");
            startCustomListView.putExtra("response", response);
            startCustomListView.putExtra("page", "map");
            launchingActivity = true;
            startActivity(startCustomListView);

        } else if (marker.getTag().equals("stationclick")) {
            openStationPage(marker);
        } else if (marker.getTag().equals("nqi")) {
            // Noise tap: the station whose lat and lon equal the marker position exactly under
            // Double.equals supplies the name, day, night and unit for a new info window adapter.
            Double latitudeData = marker.getPosition().latitude;
            Double longitudeData = marker.getPosition().longitude;
            JsonArray JsonArr = requestParams.get("data").getAsJsonObject().get("stations").getAsJsonArray();

            if (JsonArr.size()!=0) {
                for (int i = 0; i < JsonArr.size(); i++) {
                    Double latitude = Double.valueOf(JsonArr.get(i).getAsJsonObject().get("lat").getAsString());
                    Double longitude = Double.valueOf(JsonArr.get(i).getAsJsonObject().get("lon").getAsString());

                    if (latitudeData.equals(latitude) && longitudeData
                            .equals(longitude)) {
                        String STATION_NAME = JsonArr.get(i).getAsJsonObject().get("stationName").getAsString();
                        String nightValue = JsonArr.get(i).getAsJsonObject().get("stationData").getAsJsonObject().get("night").getAsJsonObject().get("nightValue").getAsString();
                        String dayValue = JsonArr.get(i).getAsJsonObject().get("stationData").getAsJsonObject().get("day").getAsJsonObject().get("dayValue").getAsString();
                        String measurementUnit = JsonArr.get(i).getAsJsonObject().get("stationData").getAsJsonObject().get("unit").getAsString();
                        // The adapter is installed before the method returns false, so the info
                        // window the map then opens by default is drawn with it.
                        googleMap.setInfoWindowAdapter(new NoiseInfoWindowAdapter(this, STATION_NAME, dayValue, measurementUnit, nightValue));
                    } else {
                        Log.e("checksds", "failed");
                    }

                }
            }
        }

        // Returning false keeps the map's default handling, which centers on the marker and shows
        // its info window.
        return false;
    }

    @Override
    public void onConnected(Bundle arg0) {
        Log.i("Stations Activity", "Location services connected.");
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);

        String permission = prefs.getString("permission", "false");

        int accessFineLocation = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int accessCoarseLocation = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The method returns early only when both permissions are missing; with either one granted
        // it reads the last known location.
        if (accessFineLocation != PackageManager.PERMISSION_GRANTED &&
                accessCoarseLocation != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermission();
            return;
        }
        Location location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        // getLastLocation can return null, for example when there is no fix yet, and then nothing
        // is stored.
        if (location != null) {
            saveLocation(location);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept while the fragment is attached; prefs, toasts and inflation throughout the class
        // use it, so those methods assume an attached fragment.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_map_view, container, false);

        aqiDateText = (TextView) rootView.findViewById(R.id.aqidate);
        headerText = (TextView) rootView.findViewById(R.id.x);

        typeTitleText = rootView.findViewById(R.id.typeTitle);
        typeSwitch = rootView.findViewById(R.id.typeSwitch);
        stationTypeSpinner = (Spinner) rootView.findViewById(R.id.stationType);


        // The value is copied from AqiTabsFragment when the view is created, so later
        // reassignments there do not reach this field.
        defaultType = AqiTabsFragment.dataFlag;
        Log.e("Switchs", defaultType);


        mapView = (MapView) rootView.findViewById(R.id.mapstations);
        // MapView needs the host lifecycle forwarded to it: onCreate and onResume are called here,
        // and onPause, onResume and onDestroyView forward the rest.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        // The ready map is delivered later to onMapReady.
        mapView.getMapAsync(this);

        prefs = context.getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        handler = new Handler();
        SharedPreferences.Editor editor = prefs.edit();
        // Publishes the refresh interval to MyPrefs as the string "120000".
        editor.putString("refreshTimeout", String.valueOf(refreshTimeout));
        editor.apply();

        pendingJson = new JSONObject();

        System.out.println(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
        // Runtime permissions exist only above LOLLIPOP_MR1 (API 22), so older versions skip the
        // request.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            requestLocationPermission();
        }


        // Default camera target and zoom, which onMapReady reads when the map becomes available.
        longitude = "72.136230";
        latitude = "22.309425";
        zoom = "7";
        stationTypeSpinner.setEnabled(false);
        typeAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_dropdown_item_1line, stationTypes);

        stationTypeSpinner.setAdapter(typeAdapter);
        // The request starts before the spinner list is filled; the adapter is notified
        // afterwards.
        loadStations();

        try {
            stationTypeSpinner.setEnabled(true);
            stationTypeSpinner.setClickable(true);
            stationTypes.clear();

            try {
                stationTypes.add("CAAQMS");
                stationTypes.add("AAQMS");
                // After sorting, the list is ["AAQMS", "CAAQMS"], and the index choice below
                // depends on that order.
                Collections.sort(stationTypes);
            } catch (Exception e) {
                e.printStackTrace();
            }
            typeAdapter.notifyDataSetChanged();


        } catch (Exception e) {
            e.printStackTrace();
        }


        String stationPosition = AppUtils.getString(context, PrefKeys.stationType, "CAAQMS");
        // A stored type of CAAQMS (also the default) selects index 1 and anything else selects
        // index 0, matching the sorted order above.
        if (stationPosition.equalsIgnoreCase("CAAQMS")) {
            stationTypeSpinner.setSelection(1);
        } else {
            stationTypeSpinner.setSelection(0);
        }
        // Spinner changes are handled by SpinnerSelectionListener, which is given this fragment.
        stationTypeSpinner.setOnItemSelectedListener(new com.zalroren.map.SpinnerSelectionListener(this));

        Intent checkingService = new Intent(context, AlarmBackgroundService.class);
        // Starts AlarmBackgroundService each time the view is created; getActivity() must be
        // non-null here.
        getActivity().startService(checkingService);

        AppUtils.saveString(getContext(), PrefKeys.cityListAqi, "true");


        typeTitleText.setText("Air Quality Index");
        typeSwitch.setChecked(false);

        AqiTabsFragment.headerText.setText(getString(R.string.CityLevelAQI));
        return rootView;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog from loadStations that is still showing is dismissed so it is not left attached
        // to a destroyed activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the MapView lifecycle together with the fragment's view rather than the fragment.
        mapView.onDestroy();
    }

    @Override
    public void onLocationChanged(Location arg0) {
        // Each update overwrites the stored coordinates under the same keys that saveLocation
        // uses.
        Double latitude = arg0.getLatitude();
        Double longtide = arg0.getLongitude();
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("stored_latitude", String.valueOf(latitude));
        editor.putString("stored_longitude", String.valueOf(longtide));
        editor.apply();
        Log.d("Latitude taken", String.valueOf(latitude));
        Log.d("Longitude taken", String.valueOf(longtide));
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {


        // Only request code 1 from requestLocationPermission is handled, and the answer for the
        // first permission, fine location, alone decides whether "yes" or "no" is stored.
        if (requestCode == 1) {
            SharedPreferences.Editor editor = prefs.edit();

            if (grantResults.length > 0
                    && grantResults[0]
                    == PackageManager.PERMISSION_GRANTED) {

                editor.putString("permission", "yes");
            } else {
                // permission has been denied.
                Toast.makeText(context, "Permission not granted, app might not work correctly", Toast.LENGTH_SHORT).show();
                editor.putString("permission", "no");
            }
            editor.apply();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

}
