/*
 * Shows noise monitoring stations on a Google map and opens detail screens when markers are
 * tapped. onCreateView inflates the layout, starts the MapView and AlarmBackgroundService, and
 * sets the default camera strings. onMapReady centers the camera and, when the network is up,
 * requests the default state's stations with a NoiseStationsCallback. onMarkerClick branches on
 * the marker tag and reads cityGeoJson, stationGeoJson, statesJson and stationsData to build
 * intents or an info window. The location and permission callbacks write the last coordinates and
 * the permission answer to the "MyPrefs" shared preferences.
 */
package com.zalroren.map;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.zalroren.AlarmBackgroundService;
import com.zalroren.R;
import com.zalroren.api.ApiClientFactory;
import com.zalroren.pieActivity;
import com.zalroren.prefs.AppUtils;
import com.zalroren.prefs.PrefKeys;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoiseMapFragment extends androidx.fragment.app.Fragment implements com.google.android.gms.maps.OnMapReadyCallback,
        com.google.android.gms.maps.GoogleMap.OnMarkerClickListener, com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener,
        com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener,
        com.google.android.gms.location.LocationListener {
    /**
     * Set to true just before this fragment starts StationsActivity1 or pieActivity; nothing in
     * this class sets it back to false.
     */
    public static boolean launchingDetail = false;

    MapView mapView;
    com.google.android.gms.maps.GoogleMap googleMap;
    Boolean hasLatitude = false;
    Boolean hasLongitude = false;
    private com.google.android.gms.common.api.GoogleApiClient apiClient;
    /**
     * Both JSON objects are read on marker taps as a "Geocordinates" array whose entries hold
     * string "latitude" and "longitude". While still empty, getJSONArray throws and the catch
     * blocks leave the defaults in place.
     */
    JSONObject cityGeoJson = new JSONObject();
    JSONObject stationGeoJson = new JSONObject();
    boolean locationRequested = false;
    Boolean refreshing = false;
    String selectedStationName = "";
    /**
     * Expected to hold a "states" array; each state has "stateID", "name" and a "citiesInState"
     * array of objects with "id" and "name".
     */
    String statesJson;
    String switchLabel = "";
    int selectedIndex = -1;
    int stationId;
    String cityId;
    String stateId;
    String stationStatus;
    Handler handler;

    /**
     * Passed on unchanged as the "refreshtab" extra to both detail screens.
     */
    String refreshTab;
    /**
     * The camera center and zoom are kept as strings and are parsed only in onMapReady.
     */
    String latitudeText;
    String longitudeText;
    String zoomLevel;
    /**
     * Passed on unchanged as the "response" extra when a city marker opens StationsActivity1.
     */
    String response;
    /**
     * Written to preferences as the string "120000" each time the view is created.
     */
    int refreshTimeout = 120000;
    ProgressDialog progressDialog;
    SharedPreferences prefs;
    private Context context;

    TextView stationLevelText;
    TextView aqiDateText;
    TextView typeTitleText;
    Switch typeSwitch;
    List<LatLng> latLngs = new ArrayList<>();
    JSONObject mapJson;
    /**
     * Read by "nqi" marker taps along the path data.stations. Each station holds "lat", "lon",
     * "stationName" and a nested "stationData" object.
     */
    JsonObject stationsData = new JsonObject();



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept because onCreateView, the permission checks and the marker handlers all need a
        // Context for preferences, intents and toasts.
        this.context = context;

    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_noise_map, container, false);
        stationLevelText = (TextView) view.findViewById(R.id.x);
        typeTitleText = (TextView) view.findViewById(R.id.typeTitle);
        typeSwitch = (Switch) view.findViewById(R.id.typeSwitch);
        aqiDateText = (TextView)view.findViewById(R.id.aqidate);

        aqiDateText = (TextView) view.findViewById(R.id.aqidate);
        // Copies the label that MapSwitchState holds statically at the moment the view is built.
        switchLabel = MapSwitchState.currentLabel;
        Log.e("Switchs",switchLabel);
        mapView = (MapView) view.findViewById(R.id.mapstations);
        // A MapView must receive the host's lifecycle calls. onCreate comes first, onResume makes
        // it draw, and getMapAsync later calls onMapReady on this fragment.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        mapView.getMapAsync(this);
        prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        handler =new Handler();
        // Stores refreshTimeout in "MyPrefs" under "refreshTimeout". apply writes it in the
        // background.
        SharedPreferences.Editor preferencesEditor = prefs.edit();
        preferencesEditor.putString("refreshTimeout", String.valueOf(refreshTimeout));
        preferencesEditor.apply();
        mapJson = new JSONObject();
        // True on API 23 and above, that is, when SDK_INT is greater than 22.
        boolean isMarshMallow = Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1 ? true : false;
        System.out.println(isMarshMallow);

        int version = Build.VERSION.SDK_INT;


        // Default center. onMapReady replaces the zoom "8" with "9.7", so the camera opens at
        // (17.401817, 78.464338) with zoom 9.7f.
        longitudeText = "78.464338";
        latitudeText = "17.401817";
        zoomLevel = "8";
        // Starts the background service each time the view is created.
        Intent intent = new Intent(context, AlarmBackgroundService.class);
        getActivity().startService(intent);
        AppUtils.saveString(getContext(), PrefKeys.cityListAqi, "true");

        typeTitleText.setText("Noise Quality Index");
        // Starts with the switch on and the Noise Quality Index title shown.
        typeSwitch.setChecked(true);
       stationLevelText.setText(getString(R.string.Station_Level_AQI));

        return view;
    }



    /**
     * Writes the coordinates as strings under "stored_latitude" and "stored_longitude".
     * onLocationChanged writes the same keys, so the latest call wins.
     */
    private void saveLocation(Location location) {
        Log.d("Stations Activity",location.toString());
        Double latitude = location.getLatitude();
        Double longitude = location.getLongitude();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("stored_latitude", String.valueOf(latitude));
        editor.putString("stored_longitude",String.valueOf(longitude));
        editor.apply();
        Log.d("Stations Activity",String.valueOf(latitude));
        Log.d("Stations Activity",String.valueOf(longitude));
        Log.d("Stations Activity","--------------------------------");
    }
    @Override
    public void onConnected(Bundle bundle) {
        Log.i("Stations Activity", "Location services connected.");
        SharedPreferences pr = context.getSharedPreferences("MyPrefs",Context.MODE_PRIVATE );
        String fl = pr.getString("permission","false");
        // Nothing is read only when both fine and coarse location are denied. If either one is
        // granted, the last known fix is stored.
        if (
                androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED &&
                        androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED ) {
            // no location permission, nothing to store
        }
        else {
            // The fused provider may have no fix yet and return null. In that case the stored
            // coordinates are left as they were.
            Location location = com.google.android.gms.location.LocationServices.FusedLocationApi.getLastLocation(apiClient);
            if (location != null) {
                saveLocation(location);
            }

        }

    }
    @Override
    public void onConnectionFailed(com.google.android.gms.common.ConnectionResult result) {
    }
    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap map) {
        // Any exception, such as a coordinate string that fails to parse, is printed and leaves
        // the map without a camera move or a click listener.
        try {
            if (latitudeText != null && longitudeText != null){
                googleMap = map;

                googleMap.getUiSettings().setMapToolbarEnabled(false);
                googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                zoomLevel = "9.7";
                googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(latitudeText),Double.valueOf(longitudeText)),Float.valueOf(zoomLevel)));

                // Only the marker click listener is attached here; onInfoWindowClick is not
                // registered with the map in this class.
                googleMap.setOnMarkerClickListener(this);
                // Without a network connection no station request is sent, and the map shows only
                // the centered camera.
                if (AppUtils.isNetworkAvailable(context)) {
                    JsonObject requestParams = new JsonObject();
                    // The request body is {"statename": PrefKeys.defaultState}; the call runs
                    // asynchronously and hands its result to NoiseStationsCallback.
                    requestParams.addProperty("statename", PrefKeys.defaultState);
                    ApiClientFactory.createApiServiceWithCertificate(getContext()).getStateStations(requestParams)
                            .enqueue(new NoiseStationsCallback(this));
                }


            }
        }
        catch(Exception e){e.printStackTrace();}
    }


    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {
        Log.e("clicked","clicked");

    }

    @Override
    public boolean onMarkerClick(com.google.android.gms.maps.model.Marker marker) {

        // Three tags are handled: "city" opens the city station list, "stationclick" opens a
        // station's detail, and "nqi" shows day and night noise values. Any other tag falls
        // through to the default behavior.
        if(marker.getTag().equals("city")) {

            String markerLat =String.valueOf(marker.getPosition().latitude);
            String markerLng = String.valueOf(marker.getPosition().longitude);
            Intent myIntent = new Intent(context, StationsActivity1.class);
            String cityName= "";
            try {
                // Parses a copy of cityGeoJson, so the loop never changes the shared object.
                JSONObject mapobj = new JSONObject(String.valueOf(cityGeoJson));
                JSONArray myarray = mapobj.getJSONArray("Geocordinates");
                for(int i=0; i<myarray.length();i++)
                {

                    JSONObject objpo = myarray.getJSONObject(i);
                    String latitudes = String.valueOf(objpo.getString("latitude"));
                    String longitudes = String.valueOf(objpo.getString("longitude"));



                    // Markers are matched to JSON entries by the numeric value of their
                    // coordinates, so "22.30" matches 22.3. If several entries match, the last one
                    // wins. If none match, the city name stays "".
                    if(Double.parseDouble(latitudes) == Double.parseDouble(markerLat) && Double.parseDouble(longitudes) == Double.parseDouble(markerLng))
                    {
                        cityName= objpo.getString("name");

                    }
                }
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
            myIntent.putExtra("longitude", markerLng);
            myIntent.putExtra("refreshtab", refreshTab);
            myIntent.putExtra("latitude", markerLat);
            myIntent.putExtra("city_name", cityName);
            // The city screen always opens at a fixed zoom of "10.4", whatever the current map
            // zoom is.
            myIntent.putExtra("zoom_level", "10.4");
            myIntent.putExtra("response", response);
            myIntent.putExtra("page","map");
            launchingDetail = true;
            startActivity(myIntent);
        }
        else if(marker.getTag().equals("stationclick")){

            openStationDetail(marker);
        }
        else if(marker.getTag().equals("nqi")){

            // The Double.equals check below needs exact values. A string "17.40" parses to 17.4
            // and matches a marker at 17.4, while 17.4018 does not.
            Double lati = marker.getPosition().latitude;
            Double longi = marker.getPosition().longitude;


            // The stations array is walked on each tap. Every matching entry replaces the info
            // window adapter, so the last match wins, and each non-matching entry logs "failed".
            JsonArray r=stationsData.get("data").getAsJsonObject().get("stations").getAsJsonArray();


            if(r.size()!=0) {
                for (int i = 0; i < r.size(); i++) {

                    Double Lat = Double.valueOf(r.get(i).getAsJsonObject().get("lat").getAsString());
                    Double Lng = Double.valueOf(r.get(i).getAsJsonObject().get("lon").getAsString());
                    if (lati.equals(Lat) && longi.equals(Lng)) {
                        String station = r.get(i).getAsJsonObject().get("stationName").getAsString();
                        // The night and day values come from stationData.night.nightValue and
                        // stationData.day.dayValue; unit and type sit directly in stationData.
                        String nightValue = r.get(i).getAsJsonObject().get("stationData").getAsJsonObject().get("night").getAsJsonObject().get("nightValue").getAsString();
                        String dayValue = r.get(i).getAsJsonObject().get("stationData").getAsJsonObject().get("day").getAsJsonObject().get("dayValue").getAsString();
                        String unit = r.get(i).getAsJsonObject().get("stationData").getAsJsonObject().get("unit").getAsString();
                        String type = r.get(i).getAsJsonObject().get("stationData").getAsJsonObject().get("type").getAsString();
                        googleMap.setInfoWindowAdapter(new NoiseZoneInfoWindowAdapter(this, type,dayValue,unit,nightValue, station));

                    }
                    else {
                        Log.e("checksds", "failed");
                    }
                }
            }

        }
        // Returning false keeps the map's default handling: it centers on the marker and opens its
        // info window. For "nqi" taps that window is drawn by the adapter just installed.
        return false;
    }

    /**
     * Resolves the tapped station in two passes. First stationGeoJson gives its id, city, state
     * and status by coordinates; then statesJson supplies the city and state names for the extras.
     */
    private void openStationDetail(com.google.android.gms.maps.model.Marker marker) {
        Intent myIntent = new Intent(getActivity(), pieActivity.class);
        try {
            JSONObject mapobj = new JSONObject(String.valueOf(stationGeoJson));
            JSONArray myarray = mapobj.getJSONArray("Geocordinates");
            String markerLat =String.valueOf(marker.getPosition().latitude);
            String markerLng = String.valueOf(marker.getPosition().longitude);
            for(int i=0; i<myarray.length();i++)
            {

                JSONObject objpo = myarray.getJSONObject(i);
                String latitudes = String.valueOf(objpo.getString("latitude"));
                String longitudes = String.valueOf(objpo.getString("longitude"));
                if(Double.parseDouble(latitudes) == Double.parseDouble(markerLat) && Double.parseDouble(longitudes) == Double.parseDouble(markerLng))
                {
                    // These are instance fields, so if no entry matches this tap they keep the
                    // values from an earlier tap. When several entries match, the last one wins.
                    stationId = Integer.parseInt(objpo.getString("id"));
                    cityId= objpo.getString("cityid");
                    stateId = objpo.getString("stateid");
                    stationStatus = objpo.getString("status");
                    Log.d("val1 :",cityId);
                    Log.d("val2 :",stateId);

                }
            }
            // This sits in the same try block, so a failure in the first loop skips the name
            // lookup. The intent then lacks "cityname", "statename" and "refreshtab".
            JSONObject stateObject = new JSONObject(statesJson);
            Log.d("test :", String.valueOf(stateObject));
            JSONArray stateList = stateObject.getJSONArray("states");
            for(int i=0; i<stateList.length();i++)
            {
                JSONObject objpo = stateList.getJSONObject(i);
                String stateId_temp= objpo.getString("stateID");
                if(stateId_temp.equals(stateId)){
                    Log.d("original", stateId);
                    JSONArray cityList = objpo.getJSONArray("citiesInState");
                    for(int j=0; j<cityList.length();j++){
                        Log.d("heyyy1", "hello");
                        JSONObject objcity = cityList.getJSONObject(j);
                        String entryCityId = objcity.getString("id");

                        if(entryCityId.equals(cityId)){
                            myIntent.putExtra("cityname", objcity.getString("name"));
                            myIntent.putExtra("statename", objpo.getString("name"));
                            myIntent.putExtra("refreshtab", refreshTab);

                        }

                    }
                }
            }

        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        // Always added. It is 0, the int default, if no station has ever matched.
        myIntent.putExtra("stnid", stationId);
        // stationStatus is null if no station matched yet, and then nothing opens.
        if("true".equals(stationStatus)) {
            launchingDetail = true;
            startActivity(myIntent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog here keeps it from outliving the fragment, and setting the field
        // to null drops the reference.
        if(progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The MapView belongs to the view hierarchy, so it is destroyed together with the view
        // rather than in onDestroy.
        mapView.onDestroy();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Same keys as saveLocation. Each update overwrites the stored coordinates.
        Double latitude = location.getLatitude();
        Double longitude = location.getLongitude();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("stored_latitude", String.valueOf(latitude));
        editor.putString("stored_longitude",String.valueOf(longitude));
        editor.apply();

        Log.d("Latitude taken",String.valueOf(latitude));
        Log.d("Longitude taken",String.valueOf(longitude));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        SharedPreferences.Editor editor;
        String value;
        // Only request code 1 is handled, and only the first result counts. An empty result array,
        // as from a cancelled request, is stored as "no". The "yes" or "no" answer goes under the
        // "permission" key that onConnected reads.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    editor = prefs.edit();
                    value = "yes";

                } else {
                    Toast.makeText(context, "Permission not granted, app might not work correctly", Toast.LENGTH_SHORT).show();
                    editor = prefs.edit();
                    value = "no";
                }
                editor.putString("permission", value);
                editor.apply();
                return;
            }
        }
    }



}
