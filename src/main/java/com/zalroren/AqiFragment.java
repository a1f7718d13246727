/*
 * Shows air quality as a list, either per city or per station, filled from a stations request sent
 * when the view is created. onCreateView builds the views and the list adapter. Then, going by the
 * typeStatus preference, it calls fetchStateStations for the recycler view or fetchStations for
 * the list view; each opens a progress dialog and enqueues a Retrofit call whose callback receives
 * this fragment. parseCityAqi and parseStationAqi read the responseJson field, so it must hold the
 * reply text before either runs; both reformat the refresh date and time, store it under
 * globalDateTime, and fill listAdapter and the header texts. onAttach must run first, since most
 * methods use the context it saves.
 */
package com.zalroren;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aqi.list.AqiListAdapter;
import aqi.list.AqiListItem;

import com.google.gson.JsonObject;

import com.zalroren.Commons.SharedState;
import com.zalroren.noiselist.NoiseStationAdapter;
import com.zalroren.noiselist.StationItem;
import com.zalroren.api.ApiClientFactory;
import com.zalroren.map.AqiMapFragment;
import com.zalroren.map.StationsActivity;
import com.zalroren.prefs.AppUtils;
import com.zalroren.prefs.PrefKeys;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AqiFragment extends Fragment implements View.OnClickListener {

    public static  boolean isLoaded;
    ImageView backButton;
    int refreshTimeout;
    JSONArray states;
    Map<Integer, String> idToNameMap = new HashMap<>();
    public static JsonObject stationsResponse = new JsonObject();
    ListView listView;
    AqiListAdapter listAdapter;
    Context context;
    Handler handler;
    String lastRefreshDateTime,latitude;
    /**
     * Raw JSON text of the latest reply, read by both parse methods; malformed text makes each
     * stop in its catch block.
     */
    String responseJson;
    TextView headerText, totalStationsText;
    String longitude,rawResponse;
    String userMode = "";
    /**
     * Set by parseCityAqi to an object whose Geocordinates array lists every station with its
     * coordinates, live status, ID and city ID.
     */
    JSONObject geoJson = new JSONObject();
    /**
     * Parallel lists with one city per index across all four; parseCityAqi appends to the first
     * three and sorts them together, and nothing in this class clears them, so a repeated parse
     * appends the cities again.
     */
    ArrayList<String> cityNames = new ArrayList<>();
    ArrayList<String> cityAvgValues = new ArrayList<>();
    ArrayList<String> cityColours = new ArrayList<>();
    ArrayList<String> cityStates = new ArrayList<>();
    List<String> cityIdList = new ArrayList<>();
    List<String> cityNameList = new ArrayList<>();
    Button complaintsButton, mapViewButton, pdfButton;
    View rootView;
    Boolean dataLoaded = false;
    RecyclerView recyclerView;
    NoiseStationAdapter recyclerAdapter;
    ProgressDialog progressDialog;
    SharedPreferences prefs;
    ImageButton homeButton;
    /**
     * Per-station lists for the chosen city, cleared at the start of each parseStationAqi run; a
     * city and state name pair is appended per matched station ID when the city is found in the
     * states array.
     */
    ArrayList<String> stationCityNames = new ArrayList<String>();
    ArrayList<String> stationStateNames = new ArrayList<String>();
    ArrayList<String> stationIds = new ArrayList<String>();
    /**
     * Backing list handed to recyclerAdapter in onCreateView; fetchStateStations clears it before
     * each request.
     */
    ArrayList<StationItem> stationItems = new ArrayList<>();

    /**
     * Counts only Wi-Fi and mobile networks that report connected; any other type, such as
     * Ethernet, gives false when nothing else is up. Uses the context saved by onAttach.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean wifi = false;
        boolean mobile = false;
        NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
        for (android.net.NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    wifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    mobile = true;
        }
        return wifi || mobile;
    }
    /**
     * Fills the list with the stations of the city whose ID equals cityId, converting the reply's
     * refresh date and time for display along the way. listAdapter is not cleared here, so rows
     * already in it stay above the new ones. Any parse failure goes to the final catch and stops
     * the rest of the method, leaving the list as it was at that point.
     */
    public void parseStationAqi(String cityId) {

        stationCityNames.clear();
        stationStateNames.clear();
        stationIds.clear();

        // Runs before the try, so progressDialog must already have been created by one of the
        // fetch methods.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Set before parsing starts, so it is true even when the parse below fails.
        dataLoaded = true;
        try {
            JSONObject mainobj = new JSONObject();
            JSONObject resObj = new JSONObject(responseJson);
            mainobj = resObj.getJSONObject("_source");

            // Non-lenient parsing rejects out-of-range fields instead of rolling them over; the
            // reply's yyyy-MM-dd date is shown as day, English short month, year.
            DateFormat dtFormatter = new SimpleDateFormat("yyyy-MM-dd");
            dtFormatter.setLenient(false);
            DateFormat timeFormatter = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            timeFormatter.setLenient(false);

            String dateStr = mainobj.getString("LastRefreshDate");
            // If the date fails to parse, this stays null, format then throws, and the outer catch
            // ends the method before anything is shown.
            Date lastRefreshDate1 = null;
            try {
                lastRefreshDate1 = dtFormatter.parse(dateStr); // Returns a Date
            } catch (Exception e) {
                e.printStackTrace();
            }

            System.out.println(timeFormatter.format(lastRefreshDate1));
            String lastRefreshDate = timeFormatter.format(lastRefreshDate1);


            String timeS = "";
            timeS = mainobj.getString("LastRefreshTime");
            // Converts a 24-hour "HH:mm" time to 12-hour form. For example, "15:30" gives "3:30
            // PM" and "12:05" gives "12:05 PM". Hour 0 becomes "12:xx AM".
            // Because of the whitespace-tolerant split, "09 : 10" also works and gives "9:10 AM".
            String[] temptime = timeS.split("\\s*:\\s*");
            int temp = Integer.parseInt(temptime[0]);
            if (temp > 12) {
                timeS = (temp - 12) + ":" + temptime[1] + " PM";
            } else if (temp == 0) {
                timeS = 12 + ":" + temptime[1] + " AM";
            } else if (temp < 12) {
                timeS = (temp) + ":" + temptime[1] + " AM";
            } else if (temp == 12) {
                timeS = (temp) + ":" + temptime[1] + " PM";
            }

            lastRefreshDateTime = lastRefreshDate + " " + timeS;

            SharedPreferences lpprefs = getContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            String value = lpprefs.getString("globalDateTime", "false");
            String cleanedString = value.trim();
            String cleanedString2 = lastRefreshDateTime.trim();

            // The stored globalDateTime, whose default is the text false, is rewritten only when
            // the new stamp differs after trimming both; the read uses the fragment's context and
            // the write goes through prefs, both on the MyPrefs file.
            if (!cleanedString.equals(cleanedString2)) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("globalDateTime", lastRefreshDateTime);
                editor.apply();
            }

            Log.d("mainresponse :", responseJson);
            Log.d("mainobj :",  String.valueOf(mainobj));

            // Looks the date view up in the activity, so that view must be in the activity's
            // current layout.
            TextView textr = (TextView) getActivity().findViewById(R.id.aqidate);
            textr.setText(lastRefreshDateTime);

            // Each entry of stations is a city holding its stations in stationsInCity; cityID and
            // stateID come from the city entry, not the station.
            JSONArray citiesArry = mainobj.getJSONArray("stations");

            JSONArray stationDataArry = new JSONArray();

            String stateId = "", cityCode = "";

            for (int i = 0; i < citiesArry.length(); i++) {
                JSONObject cityObj = citiesArry.getJSONObject(i);
                JSONArray stationsInCity = cityObj.getJSONArray("stationsInCity");

                for (int j = 0; j < stationsInCity.length(); j++) {
                    JSONObject stationDataObj = new JSONObject();
                    JSONObject dataObj = stationsInCity.getJSONObject(j);

                    // Two stations matched by exact name get fixed coordinates in place of the
                    // ones in the reply; every other station copies its own.
                    if (dataObj.getString("name").equals("MD University, Rohtak - HSPCB")) {
                        stationDataObj.put("latitude", "28.8769554");
                        stationDataObj.put("longitude", "76.6199991");
                    } else if (dataObj.getString("name").equals("IGSC Planetarium Complex - BSPCB")) {
                        stationDataObj.put("latitude", "25.6103414");
                        stationDataObj.put("longitude", "85.1297522");
                    } else {
                        stationDataObj.put("latitude", dataObj.getString("latitude"));
                        stationDataObj.put("longitude", dataObj.getString("longitude"));
                    }
                    stationDataObj.put("name", dataObj.getString("name"));
                    stationDataObj.put("status", dataObj.getString("live"));
                    stationDataObj.put("id", dataObj.getString("id"));
                    stationDataObj.put("cityid", cityObj.getString("cityID"));
                    stationDataObj.put("stateid", cityObj.getString("stateID"));
                    stationDataObj.put("avg", dataObj.getString("avg"));
                    stationDataObj.put("color", dataObj.getString("color"));
                    stationDataArry.put(stationDataObj);

                    // cityID is turned into text before comparing, so a number or a string in the
                    // reply matches the same cityId.
                    if (String.valueOf(cityObj.get("cityID")).equals(cityId)){
                        AqiListItem sampleItem;
                        // An average of 0 or -1 is shown as NA on the fixed colour #5a000000
                        // instead of the reply's colour.
                        if(dataObj.getString("avg").equals("0") || dataObj.getString("avg").equals("-1")) {
                            sampleItem = new AqiListItem(dataObj.getString("name"), "NA", "#5a000000");
                        }else{
                            sampleItem = new AqiListItem(dataObj.getString("name"), dataObj.getString("avg"), dataObj.getString("color"));
                        }
                        listAdapter.add(sampleItem);
                        Log.e("***", dataObj.getString("name"));
                        // Each match overwrites stateId and cityCode, so after the loop they hold
                        // the state of the last matched station's city and the requested city
                        // code.
                        stateId = cityObj.getString("stateID");
                        cityCode = cityObj.getString("cityID");

                        stationIds.add(dataObj.getString("id"));
                    }
                }
            }
            // resolve the city and state names once per matched station

            for (int x=0;x<stationIds.size();x++) {
                // Each pass searches with the same stateId and cityCode, so every pass appends the
                // same city and state pair, keeping both name lists as long as stationIds when the
                // city is found.
                JSONObject json = new JSONObject(String.valueOf(mainobj));
                JSONArray statesArray = json.getJSONArray("states");
                for (int i = 0; i < statesArray.length(); i++) {
                    JSONObject stateObj = statesArray.getJSONObject(i);
                    if (stateObj.getString("stateID").equals(stateId)) {
                        JSONArray citiesInStateArray = stateObj.getJSONArray("citiesInState");
                        for (int j = 0; j < citiesInStateArray.length(); j++) {
                            JSONObject cityInStateObj = citiesInStateArray.getJSONObject(j);
                            if (cityInStateObj.getString("id").equals(cityCode)) {
                                stationCityNames.add(cityInStateObj.getString("name"));
                                stationStateNames.add(stateObj.getString("name"));

                            }
                        }
                    }
                }
            }

            Log.e("**41**", String.valueOf(stationCityNames));
            Log.e("**42**", String.valueOf(stationStateNames));
            Log.e("**43**", String.valueOf(stationIds));
            Log.e("**1**", String.valueOf(stationCityNames.size()));
            Log.e("**2**", String.valueOf(stationStateNames.size()));
            Log.e("**3**", String.valueOf(stationIds.size()));

            // Setting the adapter again and notifying redraws the list with the rows added above;
            // the total counts matched station IDs only.
            listView.setAdapter(listAdapter);
            listAdapter.notifyDataSetChanged();
            totalStationsText.setText("Total number of Stations : "+ String.valueOf(stationIds.size()));
            headerText.setText("Station Level AQI");
                }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Requests CAAQMS stations for SharedState.defaultState and hands the reply to a
     * CityDataCallback holding this fragment. The call is asynchronous, so this method returns
     * with the dialog still showing; only the no-network and exception paths close it here.
     */
    public void fetchStations() {
        progressDialog = ProgressDialog.show(context, "",
                "Loading...");

        // Saves the cityListAqi flag as true before the request, on every path, including when
        // there is no network.
        AppUtils.saveString(getContext(), PrefKeys.cityListAqi, "true");

        try {
            // This check uses the shared helper, not isNetworkAvailable in this class.
            if(AppUtils.isNetworkAvailable(context)) {
                JsonObject requestParams = new JsonObject();
                requestParams.addProperty("station_type","CAAQMS");
                requestParams.addProperty("state", SharedState.defaultState);

                retrofit2.Call<JsonObject> call = ApiClientFactory.createApiServiceWithCertificate(getContext()).getStations(requestParams);
                call.enqueue(new CityDataCallback(this));
            }
            else {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    }
                Toast.makeText(context, "Internet not Available.Please try after some time.", Toast.LENGTH_LONG).show();
                }
            }
        catch (Exception es) {
            // A failure while building or enqueuing the call shows a toast and closes the dialog.
            Toast.makeText(context, "Data not Available.Please try after some time.", Toast.LENGTH_LONG).show();
            progressDialog.dismiss();
            }
        }
    /**
     * Requests the stations of PrefKeys.defaultState for the recycler view mode, with a
     * StationDataCallback holding this fragment. Unlike fetchStations, it takes the state from
     * PrefKeys rather than SharedState, makes no network check and has no try. An exception while
     * building the call therefore reaches the caller, where onCreateView's catch swallows it.
     */
    public void fetchStateStations() {
        stationItems.clear();
        progressDialog = ProgressDialog.show(context, "",
                "Loading...");

        AppUtils.saveString(getContext(), PrefKeys.cityListAqi, "true");

        JsonObject requestParams = new JsonObject();
        requestParams.addProperty("statename", PrefKeys.defaultState);

        retrofit2.Call<JsonObject> call = ApiClientFactory.createApiServiceWithCertificate(getContext()).getStateStations(requestParams);

        call.enqueue(new StationDataCallback(this));
    }
    /**
     * Builds the city-level list from every city in the reply's states array, sorted by name, and
     * the station coordinate object in geoJson. Unlike parseStationAqi, it tolerates a bad date or
     * time by keeping the raw text, and it does not close the progress dialog. Only JSONException
     * is caught, by the two catch blocks at the end.
     */
    public void parseCityAqi() {
        // Set before parsing, so it is true even when the parse fails.
        dataLoaded = true;

        try {
            System.out.println("-----------------------------------[");
            System.out.println(responseJson.toString());
            JSONObject mainobj = new JSONObject(), resObj = new JSONObject();
            rawResponse = String.valueOf(responseJson);
                resObj = new JSONObject(responseJson);
                mainobj = resObj.getJSONObject("_source");

                // Looks the view up in rootView, so onCreateView must have run.
                TextView textr = (TextView) rootView.findViewById(R.id.aqidate);

                JSONArray citiesArry = mainobj.getJSONArray("stations");
                // Kept in a field; the city list below is built from states, not from stations.
                states = mainobj.getJSONArray("states");

                DateFormat dtFormatter = new SimpleDateFormat("yyyy-MM-dd");
                dtFormatter.setLenient(false);
                DateFormat timeFormatter = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                timeFormatter.setLenient(false);

                String dateStr = mainobj.getString("LastRefreshDate");
                Date lastRefreshDate1 = null;
                try {
                    lastRefreshDate1 = dtFormatter.parse(dateStr); // Returns a Date
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            // Starts as the raw reply text, so when the date failed to parse and format throws on
            // the null date, the unformatted date is shown.
            String lastRefreshDate = dateStr;
            try {
                System.out.println(timeFormatter.format(lastRefreshDate1));
                lastRefreshDate = timeFormatter.format(lastRefreshDate1);
            } catch (Exception ex) {
            }

                String timeS = null;
                try {
                    // If LastRefreshTime is missing, timeS stays empty; the split below then
                    // yields one empty piece, parseInt throws, and the stamp ends with the date
                    // and a trailing space.
                    timeS = "";
                    timeS = mainobj.getString("LastRefreshTime");
                } catch (Exception ex) {
                }

            try {
                // Same 12-hour conversion as in parseStationAqi; a time without a colon throws on
                // temptime[1] and is kept as given, for example 15 stays 15.
                String[] temptime = timeS.split("\\s*:\\s*");
                int temp = Integer.parseInt(temptime[0]);
                if (temp > 12) {
                    timeS = (temp - 12) + ":" + temptime[1] + " PM";
                } else if (temp == 0) {
                    timeS = 12 + ":" + temptime[1] + " AM";
                } else if (temp < 12) {
                    timeS = (temp) + ":" + temptime[1] + " AM";
                } else if (temp == 12) {
                    timeS = (temp) + ":" + temptime[1] + " PM";
                }
            } catch (Exception ex) {
            }

            try {
                lastRefreshDateTime = lastRefreshDate + " " + timeS;
            } catch (Exception ex) {
            }

            try {
                SharedPreferences lpprefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                String value = lpprefs.getString("globalDateTime", "false");
                String cleanedString = value.trim();
                String cleanedString2 = lastRefreshDateTime.trim();

                if (!cleanedString.equals(cleanedString2)) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("globalDateTime", lastRefreshDateTime);
                    editor.apply();
                }
                textr.setText(lastRefreshDateTime);

                Log.v("citiesArry :", states.toString());

                DisplayMetrics displayMetrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                // Walks every city of every state; longitude and latitude end up holding the last
                // city's values.
                for (int i = 0; i < states.length(); i++) {
                    JSONArray citiesInState = ((JSONObject) states.get(i)).getJSONArray("citiesInState");
                    for (int j = 0; j < citiesInState.length(); j++) {
                        JSONObject cityObj = (JSONObject) citiesInState.get(j);
                        String cityName = cityObj.getString("name");
                        String aqitext = cityObj.getString("avg");
                        longitude = cityObj.getString("longitude");
                        latitude = cityObj.getString("latitude");

                        // Averages of 0 or -1 become NA with the fixed colour #d7ccc8; the three
                        // lists are appended in step so index i always describes one city.
                        if(cityObj.getString("avg").equals("0") || cityObj.getString("avg").equals("-1")){
                            cityNames.add(cityName);
                            cityAvgValues.add("NA");
                            cityColours.add("#d7ccc8");
                        }else{
                            cityNames.add(cityName);
                            cityAvgValues.add(aqitext);
                            cityColours.add(cityObj.getString("color"));
                        }
                    }
                }


                // Exchange sort by String.compareTo, which is case-sensitive, so uppercase letters
                // sort before lowercase; each swap moves the value and colour with the name. For
                // example, names B, A with values 40, 90 become A, B with 90, 40.
                for (int j = 0; j < cityNames.size(); j++) {
                    for (int k = j + 1; k < cityNames.size(); k++) {
                        if (cityNames.get(j).compareTo(cityNames.get(k)) > 0) {
                            String tempPos = cityNames.get(j);
                            cityNames.set(j, cityNames.get(k));
                            cityNames.set(k, tempPos);
                            String cityAqiLevel = cityAvgValues.get(j);
                            cityAvgValues.set(j, cityAvgValues.get(k));
                            cityAvgValues.set(k, cityAqiLevel);
                            String colourLevel = cityColours.get(j);
                            cityColours.set(j, cityColours.get(k));
                            cityColours.set(k, colourLevel);
                        }
                    }
                }
                Log.d("citylist", cityNames.toString());
                Log.d("valuesList", cityAvgValues.toString());
                Log.d("colourList", cityColours.toString());

                // Rows go into listAdapter after any it already holds.
                for (int i = 0; i < cityNames.size(); i++){
                    AqiListItem sampleItem = new AqiListItem(cityNames.get(i), cityAvgValues.get(i), cityColours.get(i));
                    listAdapter.add(sampleItem);
                }

                listView.setAdapter(listAdapter);
                listAdapter.notifyDataSetChanged();
                // The total counts every city in the lists, including ones left by earlier calls,
                // since the lists are not cleared.
                totalStationsText.setText("Total number of Cities : "+ String.valueOf(cityNames.size()));
                headerText.setText("City Level AQI");

                // Set on each call, replacing any earlier listener.
                listView.setOnItemClickListener(new CityItemClickListener(AqiFragment.this));


                for (Map.Entry<Integer, String> entry : idToNameMap.entrySet()) {
                    System.out.println(entry.getKey() + " = " + entry.getValue());
                }

                JSONArray gecoArry = new JSONArray();
                int currentYear, currentMonth, currentDate;
                Calendar calendar = Calendar.getInstance();
                currentYear = calendar.get(Calendar.YEAR);
                currentMonth = calendar.get(Calendar.MONTH) + 1;
                currentDate = calendar.get(Calendar.DATE);

                // Collects every station of every city, tagged with its city code, without the
                // coordinate overrides or AQI fields that parseStationAqi adds.
                for (int i = 0; i < citiesArry.length(); i++) {
                    JSONObject cityObj = citiesArry.getJSONObject(i);
                    String cityCode = cityObj.getString("cityID");
                    JSONArray stationsInCity = cityObj.getJSONArray("stationsInCity");

                    for (int j = 0; j < stationsInCity.length(); j++) {
                        JSONObject gecoObj = new JSONObject();
                        JSONObject dataObj = stationsInCity.getJSONObject(j);

                        gecoObj.put("latitude", dataObj.getString("latitude"));
                        gecoObj.put("longitude", dataObj.getString("longitude"));
                        gecoObj.put("name", dataObj.getString("name"));
                        gecoObj.put("status", dataObj.getString("live"));
                        gecoObj.put("id", dataObj.getString("id"));
                        gecoObj.put("cityid", cityCode);
                        gecoArry.put(gecoObj);
                    }
                }

                JSONObject gecoord = new JSONObject();
                gecoord.put("Geocordinates", gecoArry);

                // geoJson changes only when every step before this succeeds; an earlier
                // JSONException leaves the previous object in place.
                geoJson = gecoord;

                JSONObject json = new JSONObject(String.valueOf(gecoord));
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.activity_maps, container, false);
        // Needs the context from onAttach, which the fragment lifecycle calls before this method.
        prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        headerText = (TextView) rootView.findViewById(R.id.cityaqiback);

        totalStationsText = (TextView) rootView.findViewById(R.id.total_stations);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.noiseStationListRV);

        // A typeStatus of true selects the recycler view and the state station request; any other
        // value, including the default false, selects the city list.
        userMode = AppUtils.getString(getActivity(), PrefKeys.typeStatus, "false");

        complaintsButton = (Button) rootView.findViewById(R.id.complaints_button);
        complaintsButton.setOnClickListener(new ReportIssueClickListener(this));

        listView = (ListView) rootView.findViewById(R.id.list_view);
        mapViewButton = (Button) rootView.findViewById(R.id.mapView);
        homeButton = (ImageButton) rootView.findViewById(R.id.home_button);
        homeButton.setOnClickListener(this);
        pdfButton = (Button) rootView.findViewById(R.id.pdf_button);

        // Only one of the two lists is visible at a time, matching which fetch runs below.
        if (userMode.equalsIgnoreCase("true")) {
            recyclerView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        recyclerAdapter = new NoiseStationAdapter(getActivity(), stationItems);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(recyclerAdapter);


        pdfButton.setOnClickListener(new NavigateClickListener(this));

        backButton = (ImageButton) rootView.findViewById(R.id.backbtnstn);
        // Built with the application context and the custom_listview row layout; it starts empty
        // and is set on the list at once, so the view has an adapter before any reply is parsed.
        listAdapter = new AqiListAdapter(context.getApplicationContext(), R.layout.custom_listview);
        listView.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();

        // Load the list from the server when a network is available
        boolean isNetworkConnected = isNetworkAvailable();
        // Any exception from the fetch calls is swallowed here, so a request that fails to start
        // shows nothing beyond what the fetch method itself did.
        try {
            if (!isNetworkConnected) {
                Toast.makeText(getContext(), "Kindly Check The Internet Connection", Toast.LENGTH_LONG).show();
            } else {

                if (userMode.equalsIgnoreCase("true")) {

                    fetchStateStations();
                } else {
                    fetchStations();
                }
            }
        } catch (Exception ex) {

        }

        // Until the map screens store it, the refresh period is their 2 minutes.
        refreshTimeout = Integer.parseInt(context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("refreshTimeout", "120000"));
        handler = new Handler();
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Saves the host as the context field used by most methods in this class.
        this.context = context;
    }

    @Override
    public void onClick(View v) {

        if (v == homeButton) {
            // Swaps the AQI map fragment into flContainer; the cast requires the host context to
            // be a FragmentActivity.
            StationsActivity.replaceFragment(new AqiMapFragment(), false, (FragmentActivity) context, R.id.flContainer);
        }
    }

    /**
     * These lifecycle overrides add nothing beyond the base Fragment behaviour.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
