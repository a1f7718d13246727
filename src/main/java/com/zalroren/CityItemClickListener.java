/*
 * Handles a tap on AqiFragment's list. At city level it reads the tapped city name and searches
 * fragment.states, an array of states that each hold a citiesInState array, for that city. When it
 * finds it, it switches the preference to station level, resets the list adapter and has the
 * fragment load that city's stations by id. At station level it switches the preference back and
 * opens pieActivity for the station at the tapped position.
 */
package com.zalroren;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.adapters.CityListAdapter;

import com.zalroren.map.StationsActivity1;
import com.zalroren.prefs.AppUtils;
import com.zalroren.prefs.PrefKeys;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The same list shows cities or stations. The cityListAqi preference records which one; a click
 * that loads a city's stations, and a click on a station, flip it.
 */
class CityItemClickListener implements AdapterView.OnItemClickListener {
    final AqiFragment fragment;

    CityItemClickListener(AqiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // These stay null unless a matching city is found in the loop below.
        JSONArray citiesInState = null;
        String cityName = null;
        String cityLongitude = null;
        String cityLatitude = null;
        String cityId = null;

        // the preference toggles between the city level and the station level list
        if (AppUtils.getString(fragment.getContext(), PrefKeys.cityListAqi, "true").equals("true")) {
            // The name comes from the row's city_name view, so it must equal a "name" value in the
            // states data exactly, including case.
            TextView textViewDynamic = view.findViewById(R.id.city_name);
            cityName = textViewDynamic.getText().toString();
            // The search does not stop at a match. Every city in every state is checked, so
            // duplicate names repeat the load steps once per match.
            for (int target = 0; target < fragment.states.length(); target++) {
                JSONObject object = null;

                // A JSONException inside one state is printed and the outer loop goes on to the
                // next state, so one malformed state does not end the search.
                try {
                    object = (JSONObject) fragment.states.get(target);
                    citiesInState = object.getJSONArray("citiesInState");
                    for (int iter = 0; iter < citiesInState.length(); iter++) {
                        object = (JSONObject) citiesInState.get(iter);
                        // Cities with an "avg" of "0" are skipped even when the name matches. In
                        // that case nothing loads and the list stays at the city level.
                        if (!object.getString("avg").equals("0") &&
                                cityName.equals(object.getString("name"))) {
                            // Saved before parseStationAqi is called, so the next tap is handled
                            // by the station branch.
                            AppUtils.saveString(fragment.getContext(), PrefKeys.cityListAqi, "false");
                            cityLongitude = object.getString("longitude");
                            cityLatitude = object.getString("latitude");
                            cityName = object.getString("name");

                            Intent intent = new Intent(fragment.context, StationsActivity1.class);

                            // fixed coordinates for these cities
                            switch (cityName) {
                                case "Panchkula":
                                    cityLatitude = "30.6900";
                                    cityLongitude = "76.8600";
                                    break;
                                case "Ghaziabad":
                                    cityLatitude = "28.6700";
                                    cityLongitude = "77.4200";
                                    break;
                                case "Gurgaon":
                                    cityLatitude = "28.4700";
                                    cityLongitude = "77.0300";
                                    break;
                            }

                            intent.putExtra("longitude", cityLongitude);
                            intent.putExtra("city_name", cityName);
                            intent.putExtra("latitude", cityLatitude);
                            // The zoom level is passed as a string, like the coordinates.
                            intent.putExtra("zoom_level", "10.4");
                            intent.putExtra("response", fragment.responseJson);
                            intent.putExtra("page", "listview");
                            AqiFragment.isLoaded = true;
                            // The old adapter is emptied, and a new empty CityListAdapter takes
                            // its place before the station data loads.
                            fragment.listAdapter.clear();
                            fragment.listAdapter = new CityListAdapter(fragment.context.getApplicationContext(), R.layout.custom_listview);
                            fragment.listAdapter.notifyDataSetChanged();
                            // station id by city
                            cityId = object.getString("id");
                            intent.putExtra("city_id", cityId);
                            fragment.parseStationAqi(cityId);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Reset first, so the next tap on the list is handled at city level.
            AppUtils.saveString(fragment.getContext(), PrefKeys.cityListAqi, "true");
            Intent intent = new Intent(fragment.getActivity(), pieActivity.class);

            // position indexes three parallel lists. They must match the order and length of the
            // rows shown, or get throws IndexOutOfBoundsException.
            Log.e("**31**", fragment.stationStateNames.get(position));
            Log.e("**32**", fragment.stationCityNames.get(position));
            Log.e("**33**", fragment.stationIds.get(position));

            intent.putExtra("cityname", fragment.stationStateNames.get(position));
            intent.putExtra("statename", fragment.stationCityNames.get(position));
            intent.putExtra("stnid", fragment.stationIds.get(position));

            fragment.startActivity(intent);

        }
    }
}
