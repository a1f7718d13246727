/*
 * Shows air quality stations as coloured value markers on a Google map and opens a detail chart
 * when a live station's marker is tapped. onCreate reads position, zoom and any cached response
 * from the intent extras, saves them to the "MyPrefs" preferences and requests the map. onMapReady
 * then places the camera and either starts fetchStations, whose reply goes to StationDataCallback,
 * or parses the given text with loadStations. loadStations produces the geoCoordinates list and
 * the stationsJson text that onMarkerClick later searches to match a tapped marker to a station
 * and find its state and city names.
 */
package com.zalroren.map;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.zalroren.Commons.SharedState;
import com.zalroren.R;
import com.zalroren.api.ApiClientFactory;
import com.zalroren.pieActivity;
import com.zalroren.prefs.AppUtils;
import com.zalroren.prefs.PrefKeys;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class StationsActivity1 extends androidx.fragment.app.FragmentActivity implements com.google.android.gms.maps.OnMapReadyCallback,
        com.google.android.gms.maps.GoogleMap.OnMarkerClickListener, View.OnClickListener, com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener {

    ImageButton actionButton;
    TextView cityNameView;
    ImageView backButton;
    String cityName = "", zoomLevel = "";
    JSONObject geoCoordinates = new JSONObject();
    String page = "", refreshDateTime;
    /**
     * Set to true only just before the chart screen is started from a marker tap.
     */
    public static boolean openPieChart;
    SharedPreferences prefs;
    int refreshTimeout;
    Handler handler;
    String latitude = "", longitude = "";
    String cityId, stationsJson;
    String stateId;
    /**
     * Raw station data passed in the intent; when it is empty, onMapReady fetches the data
     * instead.
     */
    String response = "";
    String markerStatus;
    private com.google.android.gms.maps.GoogleMap map;
    Boolean dataLoaded = false;
    ProgressDialog progressDialog;
    /**
     * Camera zoom used by onMapReady; it stays 0 when the "zoom_level" extra is missing or cannot
     * be parsed.
     */
    Float defaultZoom = 0f;
    String stationStatus;
    int stationId;


    /**
     * Renders a view that is not attached to a window: it measures and lays out the view against
     * the display metrics, then draws it into an ARGB bitmap of its measured size. Layout errors
     * are only printed and the bitmap is still created. The context must be an Activity for the
     * cast.
     */
    public static Bitmap viewToBitmap(Context context, View view) {
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(displayMetrics);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
            view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
            view.buildDrawingCache();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Builds one marker. The inflated label shows the average and uses the station colour as its
     * background, and the label is turned into a bitmap icon at the given position. Any failure,
     * such as an unreadable colour, skips only this marker. Every call dismisses the loading
     * dialog if it is showing.
     */
    private void addStationMarker(com.google.maps.android.ui.IconGenerator iconFactory, Double avgVal, LatLng markerPosition, String color, String stationName) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {
            LayoutInflater myinflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams") View mrker = myinflater.inflate(R.layout.custom_marker_layout, null);
            TextView valuestext = mrker.findViewById(R.id.num_txt);
            // Cuts at the dot of the Double's text, so 87.6 shows as "87" and is not rounded.
            valuestext.setText(String.valueOf(avgVal).split("\\.")[0]);

            // Text colour by band for contrast: below 50 is white, 50 up to just under 400 is
            // black, and 400 or more is white again.
            if (avgVal < 50) {
                valuestext.setTextColor(Color.parseColor("#FFFFFF"));
            } else if (avgVal >= 50 && avgVal < 400) {
                valuestext.setTextColor(Color.parseColor("#000000"));
            } else if (avgVal >= 400) {
                valuestext.setTextColor(Color.parseColor("#FFFFFF"));
            }

            valuestext.setBackgroundColor(Color.parseColor(color));

            com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions();
            markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(StationsActivity1.viewToBitmap(StationsActivity1.this, mrker)));
            markerOptions.position(markerPosition);
            markerOptions.visible(true);

            map.addMarker(markerOptions);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Redraws markers after clearing the map, so old markers are not kept. It reloads position,
     * zoom and city from the values onCreate saved, and each missing key reads as the text
     * "false". loadStations still parses the response held in memory.
     */
    final void restoreState() {
        try {
            map.clear();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            longitude = getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("bd1long", "false");
            latitude = getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("bd1lat", "false");
            zoomLevel = getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("zoomLevel", "false");
            cityName = getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("city_name", "false");
            loadStations();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Parses the response field, builds the display refresh date and time, saves it as
     * "globalDateTime" when it changed, and draws one marker for each station with a non-zero
     * average. An error in the outer parse is printed and leaves any markers already drawn on the
     * map.
     */
    public void loadStations() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Set before parsing, so it stays true even when the response fails to parse.
        dataLoaded = true;
        try {
            JSONObject masterobj = new JSONObject();
            JSONObject mainobj = new JSONObject(response);
            JSONObject sourceObject = mainobj.getJSONObject("_source");
            SimpleDateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            dbDateFormat.setLenient(false);
            // A yyyy-MM-dd value becomes day, short month name and year in US English. Strict
            // parsing rejects values such as month 13 instead of rolling them over.
            SimpleDateFormat currentDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            currentDateFormat.setLenient(false);
            Date dateObj = null;
            String refreshDate = "";

            // A missing LastRefreshDate leaves an empty string, which is carried through to the
            // displayed text.
            try {
                refreshDate = sourceObject.getString("LastRefreshDate");
            } catch (Exception e1) {
            }
            try {
                try {
                    dateObj = dbDateFormat.parse(refreshDate);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // On failure the raw date string is kept
                try {
                    System.out.println(currentDateFormat.format(dateObj));
                    refreshDate = currentDateFormat.format(dateObj).toString();
                } catch (Exception e1) {
                }
            } catch (Exception e1) {
            }

            String refreshTime = "";
            try {
                refreshTime = sourceObject.getString("LastRefreshTime");
            } catch (Exception e) {
            }

            try {
                // Converts a 24-hour time to 12-hour form using the first two parts: "0:15"
                // becomes "12:15 AM", "12:30" becomes "12:30 PM", "18:05" becomes "6:05 PM". Hours
                // keep no leading zero, and a time without a colon is left as it is.
                String s[] = refreshTime.split("\\s*:\\s*");

                // A hour part that is not a number throws here, and the empty catch leaves
                // refreshTime as read.
                int hour = Integer.parseInt(s[0]);

                if (hour <= 12) {
                    if (hour == 0) {
                        refreshTime = 12 + ":" + s[1] + " AM";
                    } else if (hour >= 12) {
                        if (hour == 12) {
                            refreshTime = hour + ":" + s[1] + " PM";
                        }
                    } else {
                        refreshTime = hour + ":" + s[1] + " AM";
                    }
                } else {
                    hour = hour - 12;
                    refreshTime = hour + ":" + s[1] + " PM";
                }
            } catch (Exception e) {
            }
            try {
                // The parts are always joined with a space, so a missing date and time give a
                // single space. The trim in the comparison below ignores that padding.
                refreshDateTime = refreshDate + " " + refreshTime;
            } catch (Exception e) {
            }
            // prefs from onCreate opens the same "MyPrefs" file, so this read and the write below
            // use the same store. With nothing saved, the default "false" does not match a
            // formatted time, so the first load saves it.
            String oldDateTime = getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("globalDateTime", "false");
            if (!oldDateTime.trim().equals(refreshDateTime.trim())) {
                SharedPreferences.Editor globalTabEditor = prefs.edit();
                globalTabEditor.putString("globalDateTime", refreshDateTime);
                globalTabEditor.apply();
            }


            Log.d("mainresponse :", response);
            // Kept as text so that onMarkerClick can parse it again to look up state and city
            // names.
            stationsJson = String.valueOf(sourceObject);
            Log.d("mainobj :", stationsJson);
            TextView aqiDateText = findViewById(R.id.aqidate);
            aqiDateText.setText(refreshDateTime);
            // Each entry is a city with cityID, stateID and a stationsInCity array. The nested
            // loop flattens these into one list of station objects that carry their city and state
            // ids.
            JSONArray jsonMainNode = sourceObject.getJSONArray("stations");
            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonFinalObject = jsonMainNode.getJSONObject(i);
                JSONArray jsonArray1 = jsonFinalObject.getJSONArray("stationsInCity");
                for (int j = 0; j < jsonArray1.length(); j++) {
                    JSONObject jsonObject = new JSONObject();
                    JSONObject jsonOb = jsonArray1.getJSONObject(j);
                    // Two stations named here get fixed coordinates instead of the feed's values;
                    // every other station uses its own latitude and longitude strings.
                    if (jsonOb.getString("name").equals("MD University, Rohtak - HSPCB")) {
                        jsonObject.put("latitude", "28.8769554");
                        jsonObject.put("longitude", "76.6199991");
                    } else if (jsonOb.getString("name").equals("IGSC Planetarium Complex - BSPCB")) {
                        jsonObject.put("latitude", "25.6103414");
                        jsonObject.put("longitude", "85.1297522");
                    } else {
                        jsonObject.put("latitude", jsonOb.getString("latitude"));
                        jsonObject.put("longitude", jsonOb.getString("longitude"));
                    }
                    jsonObject.put("name", jsonOb.getString("name"));
                    // The feed's "live" flag is stored as status, and onMarkerClick opens the
                    // chart only when it equals "true".
                    jsonObject.put("status", jsonOb.getString("live"));
                    jsonObject.put("id", jsonOb.getString("id"));
                    jsonObject.put("cityid", jsonFinalObject.getString("cityID"));
                    jsonObject.put("stateid", jsonFinalObject.getString("stateID"));
                    jsonObject.put("avg", jsonOb.getString("avg"));
                    jsonObject.put("color", jsonOb.getString("color"));

                    jsonArray.put(jsonObject);
                }
            }
            masterobj.put("Geocordinates", jsonArray);
            // Shared with onMarkerClick, which matches a tapped marker back to its station by
            // these coordinate strings.
            geoCoordinates = masterobj;
            JSONObject jsonObject = new JSONObject(String.valueOf(masterobj));
            JSONArray jsonArray1 = jsonObject.getJSONArray("Geocordinates");
            for (int i = 0; i < jsonArray1.length(); i++) {
                JSONObject object = jsonArray1.getJSONObject(i);
                Double newmlat = Double.valueOf(object.getString("latitude"));
                Double newmlng = Double.valueOf(object.getString("longitude"));
                String stationName = String.valueOf(object.getString("name"));
                // Overwritten on each pass, so after the loop it holds the last station's status.
                stationStatus = String.valueOf(object.getString("status"));
                Double avgVal = Double.valueOf(object.getString("avg"));
                String color = object.getString("color");
                com.google.maps.android.ui.IconGenerator iconFactory = new com.google.maps.android.ui.IconGenerator(StationsActivity1.this);
                // A colour that cannot be read skips this station alone, as addStationMarker does.
                try {
                    iconFactory.setColor(Color.parseColor(color));
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A zero average draws no marker, so that station cannot be tapped. The comparison
                // is exact, so an average of 0.01 still gets a marker and shows as "0".
                if (avgVal != 0.00) {
                    StationsActivity1.this.addStationMarker(iconFactory, avgVal, new LatLng(newmlat, newmlng), color, stationName);
                }
            }
            // The listeners are attached only after the loop, so a parse error earlier in this
            // method leaves them unset for this call.
            map.setOnMarkerClickListener(StationsActivity1.this);
            map.setOnInfoWindowClickListener(StationsActivity1.this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a loading dialog, then posts the saved station type, "CAAQMS" by default, together
     * with the shared default state. StationDataCallback handles the reply asynchronously. Without
     * a network, or if building the request throws, the dialog is closed and a toast is shown
     * instead.
     */
    public void fetchStations(final Context context) {
        // Replaces the dialog created in onCreate, so later dismiss calls act on this visible one.
        progressDialog = ProgressDialog.show(StationsActivity1.this, "", "Loading...");
        try {

            if (AppUtils.isNetworkAvailable(context)) {
                JsonObject rawBody = new JsonObject();
                rawBody.addProperty("station_type", AppUtils.getString(StationsActivity1.this, PrefKeys.stationType, "CAAQMS"));
                rawBody.addProperty("state", SharedState.defaultState);
                ApiClientFactory.createApiServiceWithCertificate(getApplicationContext()).getStationData(
                        rawBody
                ).enqueue(
                        new StationDataCallback(this, context)
                );

            } else {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), "Internet not Available." +
                        "Please try after some time.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(context, "Data not Available." +
                    "Please try after some time.", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Stores the map, hides the map toolbar and location button, and centres the camera on the
     * coordinates from the intent. A visit that is not from a notification, for a city named
     * Hyderabad, uses a fixed zoom of 9.7; every other visit uses defaultZoom. Coordinates that
     * cannot be parsed throw into the catch, and then no stations are loaded.
     */
    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {

        try {
            // Missing coordinates skip everything, so map is never stored.
            if (latitude != null && longitude != null) {
                map = googleMap;

                map.getUiSettings().setMapToolbarEnabled(false);
                map.getUiSettings().setMyLocationButtonEnabled(false);

                Log.d("page_check", page);

                if (!page.equals("notification") && cityName.equals("Hyderabad")) {
                    map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(
                            Double.valueOf(latitude),
                            Double.valueOf(longitude)), 9.7f
                    ));
                } else {
                    map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(
                            Double.valueOf(latitude),
                            Double.valueOf(longitude)), defaultZoom
                    ));
                }

                // An empty response means no data came with the intent, so it is fetched;
                // otherwise the text is parsed straight away.
                if (response.equals("")) {
                    fetchStations(this);
                } else {
                    loadStations();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onInfoWindowClick(com.google.android.gms.maps.model.Marker arg0) {
    }

    /**
     * Finds the station whose stored coordinates equal the marker's position, reads its ids and
     * status, then looks up its state and city names in stationsJson to put on the intent. The
     * chart opens only when the matched status is "true". Returning false lets the map still run
     * its default marker handling.
     */
    @Override
    public boolean onMarkerClick(final com.google.android.gms.maps.model.Marker marker) {
        Log.e("marker clicked", String.valueOf(marker));
        Intent intent = new Intent(StationsActivity1.this, pieActivity.class);
        try {
            JSONObject jsonObject = new JSONObject(String.valueOf(geoCoordinates));
            JSONArray jsonArray = jsonObject.getJSONArray("Geocordinates");
            String lat = String.valueOf(marker.getPosition().latitude);
            String lng = String.valueOf(marker.getPosition().longitude);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                // Exact double comparison matches because the marker was placed from the same
                // strings. If several stations share a position, the last one in the list wins.
                if (Double.parseDouble(object.getString("latitude")) == Double.parseDouble(lat)
                        && Double.parseDouble(object.getString("longitude")) == Double.parseDouble(lng)) {
                    Log.e("markerlat :", lat + "markerlong: " + lng + "\nlatjson" + object.getString("latitude") + "longgson" + object.getString("longitude"));
                    stationId = Integer.parseInt(object.getString("id"));
                    cityId = object.getString("cityid");
                    stateId = object.getString("stateid");
                    markerStatus = object.getString("status");
                    Log.e("val1 :", cityId);
                    Log.e("val2 :", stateId);
                }
            }
            // stationsJson is the _source object; its "states" array, not the "stations" array
            // read in loadStations, supplies the state and city names.
            JSONObject jsonMainNode = new JSONObject(stationsJson);
            Log.e("test :", String.valueOf(jsonMainNode));
            JSONArray jsonArray1 = jsonMainNode.getJSONArray("states");


            for (int i = 0; i < jsonArray1.length(); i++) {
                JSONObject jsonFinalObject = jsonArray1.getJSONObject(i);
                Log.e("getString(stateID)", jsonFinalObject.getString("stateID"));
                Log.e("equals(stateidclk)", stateId);

                if (jsonFinalObject.getString("stateID").equals(stateId)) {
                    Log.e("original", stateId);
                    JSONArray jsonArray2 = jsonFinalObject.getJSONArray("citiesInState");

                    for (int j = 0; j < jsonArray2.length(); j++) {
                        Log.e("heyyy1", "hello");
                        JSONObject jsonOb = jsonArray2.getJSONObject(j);
                        // The names are added only when both the state id and the city id match,
                        // so the intent can lack cityname, statename and refreshtab.
                        if (jsonOb.getString("id").equals(cityId)) {
                            intent.putExtra("cityname", jsonOb.getString("name"));
                            intent.putExtra("statename", jsonFinalObject.getString("name"));
                            intent.putExtra("refreshtab", refreshDateTime);
                        }
                    }
                }
            }
            intent.putExtra("stnid", stationId);
            intent.putExtra("from", "map");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // markerStatus keeps the last matched value across taps. While it is still null this
            // throws, and no screen opens.
            if (markerStatus.equals("true")) {
                openPieChart = true;
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Runs the default back action first. Pages "map" and "listview" then finish; any other page
     * brings StationsActivity to the front, clearing what is above it and reusing an existing
     * instance.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        switch (page) {
            case "map":
            case "listview":
                finish();
                break;
            default:
                Intent alertIntent = new Intent(this, StationsActivity.class);
                alertIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(alertIntent);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        ImageButton button = actionButton;
    }

    /**
     * Reads the launch extras, saves position, zoom and city to "MyPrefs" for restoreState, and
     * asks for the map. Any failure, such as a missing extra, skips the rest of the block, so the
     * map may never be requested.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        setContentView(R.layout.activity_stations1);

        // Created without showing it, so the isShowing checks in the loading methods have an
        // object before fetchStations replaces it.
        progressDialog = new ProgressDialog(this);

        cityNameView = findViewById(R.id.city_name);
        backButton = findViewById(R.id.back_button);

        backButton.setOnClickListener(new OpenStationsClickListener(this));

        Bundle bundle = getIntent().getExtras();

        try {
            page = bundle.getString("page");
            longitude = bundle.getString("longitude");
            latitude = bundle.getString("latitude");
            zoomLevel = bundle.getString("zoomLevel");
            response = bundle.getString("response");
            cityName = bundle.getString("city_name");
            // A missing or non-numeric "zoom_level" throws here, before the preferences are saved
            // and before the map is requested.
            defaultZoom = Float.parseFloat(bundle.getString("zoom_level"));

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("bd1long", longitude);
            editor.putString("bd1lat", latitude);
            editor.putString("zoomLevel", zoomLevel);
            editor.putString("city_name", cityName);
            editor.apply();

            SupportMapFragment supportMapFragment = (SupportMapFragment)
                    getSupportFragmentManager().findFragmentById(R.id.mapstations);
            //noinspection ConstantConditions
            supportMapFragment.getMapAsync(StationsActivity1.this);

            // Check coordinates of default cities and set the city name
            if ("30.69".equals(latitude) && "76.86".equals(longitude)) {
                cityName = "Panchkula";
            } else if ("28.67".equals(latitude) && "77.42".equals(longitude)) {
                cityName = "Ghaziabad";
            } else if ("28.47".equals(latitude) && "77.03".equals(longitude)) {
                cityName = "Gurgaon";
            }
            // The fixed-coordinate checks above run after city_name was saved, so only the label
            // shows the replaced name; the stored value does not change.
            cityNameView.setText(getString(R.string.City_) + "" + cityName);

            // A refreshTimeout that was never saved reads as the map screens' 2 minutes.
            refreshTimeout = Integer.parseInt(getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("refreshTimeout", "120000"));
            handler = new Handler();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
