/*
 * Lists cities with their average reading and a color swatch, one row per City. The list is the
 * fragment's own; CityListCallback fills it, sorts it and then calls notifyDataSetChanged. Each
 * row's click listener reads the adapter's context and list to store the city's details and open
 * its station list.
 */
package com.zalroren.airquality;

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

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> {
    Context context;
    ArrayList<City> cities;

    public CityAdapter(Context context, ArrayList<City> cities) {
        this.context = context;
        this.cities = cities;
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        holder.cityName.setText(cities.get(position).getName());
        holder.value.setText(cities.get(position).getAverage());
        // Color.parseColor accepts forms such as "#RRGGBB" or a known color name. Any other string
        // throws IllegalArgumentException during binding.
        holder.valueColor.setBackgroundColor(Color.parseColor(cities.get(position).getColor()));
        // The captured position is used at click time to look up the city, so it must still match
        // the list when the row is tapped.
        holder.mainLayout.setOnClickListener(new CityClickListener(this,position));
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_listview, parent, false);
        return new CityViewHolder(view);
    }

    public class CityViewHolder extends RecyclerView.ViewHolder {
        TextView cityName, value;
        LinearLayout valueColor,mainLayout;

        public CityViewHolder(View itemView) {
            super(itemView);
            cityName = itemView.findViewById(R.id.city_name);
            value = itemView.findViewById(R.id.value);
            valueColor = itemView.findViewById(R.id.value_color);
            // Ids must match custom_listview; this one is llMain with a capital M.
            mainLayout = itemView.findViewById(R.id.llMain);
        }
    }
}
