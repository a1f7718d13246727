/*
 * Shows the fragment's station list as rows, each with the name, the average and a colour bar, and
 * opens the station view when a row is tapped. It keeps the list it was given rather than a copy,
 * so the fragment's changes appear once it calls notifyDataSetChanged.
 */
package com.zalroren.stationlist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalroren.R;

import java.util.ArrayList;

public class StationListAdapter extends RecyclerView.Adapter<StationListAdapter.StationViewHolder> {

    ArrayList<StationItem> stations;
    Context context;


    public StationListAdapter(Context context, ArrayList<StationItem> aqiStations) {
        this.context = context;
        stations = aqiStations;

    }

    @Override
    public StationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.custom_listview, viewGroup, false);

        return new StationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(StationViewHolder stationViewHolder, int i) {
        stationViewHolder.cityName.setText(stations.get(i).getName());
        // A live station shows its average and its own colour. Any other station shows "NA" on a
        // grey bar. Color.parseColor throws IllegalArgumentException for a colour string it cannot
        // read.
        if (stations.get(i).isLive()) {
            stationViewHolder.valueText.setText(stations.get(i).getAverage());
            stationViewHolder.colorBar.setBackgroundColor(Color.parseColor(stations.get(i).getColor()));
        } else {
            stationViewHolder.valueText.setText("NA");
            stationViewHolder.colorBar.setBackgroundColor(Color.parseColor("#C6C5C5"));
        }
        // A new listener is made on each bind and holds this row's position at that moment.
        stationViewHolder.container.setOnClickListener(new StationClickListener(this, i));
    }

    @Override
    public int getItemCount() {
        return stations.size();
    }

    /**
     * Keeps each row's views found once, so binding a row does not search the layout again.
     */
    public class StationViewHolder extends RecyclerView.ViewHolder {
        TextView cityName, valueText;
        LinearLayout colorBar, container;

        public StationViewHolder(View v) {
            super(v);
            cityName = (TextView) v.findViewById(R.id.city_name);
            valueText = (TextView) v.findViewById(R.id.value);
            colorBar = (LinearLayout) v.findViewById(R.id.value_color);
            container = (LinearLayout) v.findViewById(R.id.llMain);
        }
    }

}
