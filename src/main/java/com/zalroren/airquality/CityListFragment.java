/*
 * Fragment that lists cities with air-quality readings for the default state. onCreateView wires
 * the RecyclerView to a CityAdapter over the fragment's cities list and calls loadCities.
 * loadCities clears the list, shows a progress dialog and sends the request. CityListCallback then
 * fills the list, the header date and the total count, and dismisses the dialog.
 */
package com.zalroren.airquality;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.zalroren.R;
import com.zalroren.Commons.SharedState;
import com.zalroren.api.ApiClientFactory;
import com.zalroren.prefs.AppUtils;
import com.zalroren.prefs.PrefKeys;

import java.util.ArrayList;

import retrofit2.Call;

public class CityListFragment extends Fragment {
    /**
     * Static, so it outlives the fragment and is overwritten by each response. CityListCallback
     * reads it while parsing.
     */
    public static JsonObject responseData = new JsonObject();
    RecyclerView cityList;
    TextView aqiDate;
    CityAdapter cityAdapter;
    /**
     * Package-visible and kept as one object, so the callback appends to and sorts the same list
     * the adapter shows.
     */
    ArrayList<City> cities = new ArrayList<>();
    /**
     * Created in loadCities only when the network is available. CityListCallback dismisses it.
     */
    ProgressDialog progressDialog;

    TextView totalStations;

    public void loadCities(final Context context) {
        try {
            if (AppUtils.isNetworkAvailable(context)) {
                // Clearing before the request stops a reload from appending a second copy of every
                // city.
                cities.clear();
                progressDialog = ProgressDialog.show(context, "", "Loading...");
                // Sets the cityListAqi preference to "true" each time a request is sent.
                AppUtils.saveString(getContext(), PrefKeys.cityListAqi, "true");
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("station_type", "CAAQMS");
                // The body pairs a fixed station type with the state taken from
                // SharedState.defaultState.
                jsonObject.addProperty("state", SharedState.defaultState);
                Call<JsonObject> call = ApiClientFactory.createApiServiceWithCertificate(getContext()).getCityAqiData(jsonObject);
                // The context passed here is the one the callback uses for its toasts.
                call.enqueue(new CityListCallback(this, context));
            } else {
                Toast.makeText(context, "Network not available", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_city_list, container, false);

        cityList = rootView.findViewById(R.id.cityListRV);
        aqiDate = rootView.findViewById(R.id.aqidate);
        totalStations = rootView.findViewById(R.id.total_stations);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        cityList.setLayoutManager(linearLayoutManager);
        cityAdapter = new CityAdapter(getContext(), cities);
        cityList.setAdapter(cityAdapter);
        // Called from onCreateView, so every newly created view sends a fresh request. The views
        // the callback writes to are assigned above, before this call.
        loadCities(getContext());


        return rootView;
    }


}
