/*
 * Shows noise monitoring stations in a RecyclerView, one row each with the station name and zone.
 * Each row opens that station's details screen. The list passed in is kept by reference, and the
 * context is also what StationClickListener starts the activity from.
 */
package com.zalroren.noiselist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalroren.R;

import java.util.ArrayList;

public class NoiseStationAdapter extends RecyclerView.Adapter<NoiseStationAdapter.StationViewHolder> {

    /**
     * The constructor replaces this initial empty list with its argument.
     */
    ArrayList<StationItem> stations = new ArrayList<>();
    Context context;

    public NoiseStationAdapter(Context context, ArrayList<StationItem> stations) {
        this.context = context;
        this.stations = stations;
    }

    @Override
    public void onBindViewHolder(@NonNull StationViewHolder holder, int position) {
        holder.stationName.setText(stations.get(position).getStationName());
        holder.zoneText.setText(stations.get(position).getZoneType());
        String stationId = stations.get(position).stationId;
        // A new listener per bind carries this row's station id, so a recycled row never opens the
        // station it showed before.
        holder.container.setOnClickListener(new StationClickListener(this,stationId));
    }

    @Override
    public int getItemCount() {
        return stations.size();
    }

    @NonNull
    @Override
    public StationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.items_noise_list,parent,false);
        return new StationViewHolder(view);
    }

    public class StationViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView stationName, zoneText;

        public StationViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views are found once, when the row is inflated.
            container = itemView.findViewById(R.id.ll_main);
            stationName = itemView.findViewById(R.id.station_name);
            zoneText = itemView.findViewById(R.id.zoneType);
        }
    }
}
