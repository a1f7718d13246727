package app.adapters;

import android.content.Context;

import aqi.list.AqiListAdapter;

/**
 * The AQI list adapter that takes the place of the city list when a city is opened, to hold the
 * city's stations. Its rows are the same.
 */
public class CityListAdapter extends AqiListAdapter {

    /**
     * Rows and their binding are all inherited; only the layout resource is passed through.
     */
    public CityListAdapter(Context context, int resource) {
        super(context, resource);
    }
}
