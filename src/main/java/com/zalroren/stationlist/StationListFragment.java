/*
 * Lists the air-quality stations of the city whose id is saved in preferences. onCreateView reads
 * the shared JSON from CityListFragment.responseData and the stored refresh time and city id,
 * switches StationsActivity's shared logo and back views, and sets up the adapter before
 * loadStations fills the list. The stations list object is shared with StationListAdapter, so
 * loadStations clears and refills it in place and then notifies the adapter.
 */
package com.zalroren.stationlist;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.zalroren.R;
import com.zalroren.airquality.CityListFragment;
import com.zalroren.map.StationsActivity;
import com.zalroren.prefs.PrefKeys;
import com.zalroren.prefs.AppUtils;

import java.util.ArrayList;

public class StationListFragment extends Fragment {

    ArrayList<StationItem> stations = new ArrayList<>();
    StationListAdapter stationAdapter;
    RecyclerView stationRecycler;
    /**
     * onCreateView replaces this with CityListFragment.responseData, so the empty object here is
     * only used if loadStations runs before that.
     */
    JsonObject sourceJson = new JsonObject();
    TextView dateText, totalStationsText;
    String cityId = "";

    /**
     * Looks in "_source" → "stations" for every entry whose "cityID" matches cityId, ignoring
     * case, and turns each item of its "stationsInCity" array into a StationItem. A missing key or
     * a value of the wrong type throws an exception that is caught and ignored. The list is
     * cleared first, so it may then hold only the stations read before the failure.
     */
    public void loadStations(Context context) {
        stations.clear();
        try {
            if (sourceJson.get("_source").getAsJsonObject().get("stations").getAsJsonArray().size() != 0) {
                int size = sourceJson.get("_source").getAsJsonObject().get("stations").getAsJsonArray().size();
                for (int i = 0; i < size; i++) {
                    JsonObject hit = sourceJson.get("_source").getAsJsonObject().get("stations").getAsJsonArray().get(i).getAsJsonObject();
                    String city = hit.get("cityID").getAsString();
                    // If several entries match, their stations are added to one list and the label
                    // shows the running total.
                    if (city.equalsIgnoreCase(cityId) && hit.get("stationsInCity").getAsJsonArray().size() != 0) {
                        for (int j = 0; j < hit.get("stationsInCity").getAsJsonArray().size(); j++) {
                            JsonObject stationJson = hit.get("stationsInCity").getAsJsonArray().get(j).getAsJsonObject();
                            String name, id, average, color;
                            Boolean live;
                            name = stationJson.get("name").getAsString();
                            // id and avg are read as ints and then turned into text, so a numeric
                            // avg of 57.8 is shown as "57".
                            id = String.valueOf(stationJson.get("id").getAsInt());
                            average = String.valueOf(stationJson.get("avg").getAsInt());
                            color = stationJson.get("color").getAsString();
                            live = stationJson.get("live").getAsBoolean();
                            Log.e("checkstaiton", name);
                            StationItem stationItem = new StationItem(name, id, average, color, live);
                            stations.add(stationItem);

                        }
                        // The label and the adapter are updated only after a matching city's
                        // stations have all been added; no match leaves the label unchanged.
                        totalStationsText.setText("Total number of Stations : " + stations.size());
                        stationAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_station_list, container, false);
        dateText = (TextView) rootView.findViewById(R.id.aqidate);

        // The logo and back views are static fields of StationsActivity; the back button goes to
        // StationsMapClickListener, which undoes this swap.
        StationsActivity.logoButtonView.setVisibility(View.GONE);
        StationsActivity.backButtonImage.setVisibility(View.VISIBLE);
        StationsActivity.backButtonImage.setOnClickListener(new StationsMapClickListener(this));


        String latestDate = AppUtils.getString(getContext(), PrefKeys.refreshTime, "");
        cityId = AppUtils.getString(getContext(), PrefKeys.cityId, "");
        // If responseData is null, the first access in loadStations throws, the exception is
        // caught, and the list stays empty.
        sourceJson = CityListFragment.responseData;

        dateText.setText(latestDate);
        stationRecycler = (RecyclerView) rootView.findViewById(R.id.stationListRV);
        totalStationsText = (TextView) rootView.findViewById(R.id.total_stations);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        stationRecycler.setLayoutManager(linearLayoutManager);


        stationAdapter = new StationListAdapter(getContext(), stations);
        stationRecycler.setAdapter(stationAdapter);

        // This has to run after the adapter and totalStationsText are set; otherwise loadStations
        // would hit them while still null, and that exception would be silently caught.
        loadStations(getContext());

        return rootView;
    }
}
