/*
 * Fills a noise station's info window with the station name, a zone label, and day and night
 * readings with their unit. getInfoWindow returns null, so the map draws its default frame around
 * what getInfoContents returns.
 */
package com.zalroren.map;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.zalroren.R;

class NoiseZoneInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    final String zoneType;
    final String dayValue;
    final String unit;
    final String nightValue;
    final String stationName;
    final NoiseMapFragment owner;

    /**
     * Arguments come in the order type, day, unit, night, station name; swapping day, night or
     * unit mislabels the window.
     */
    NoiseZoneInfoWindowAdapter(NoiseMapFragment owner, String type, String day, String unit, String night, String stationName)
   {
       this.owner = owner;
       this.zoneType = type;
       this.dayValue= day;
       this.unit =unit;
       this.nightValue = night;
      this.stationName = stationName;
   }

    @Override
    public android.view.View getInfoContents(Marker marker) {
       // The layout is inflated through the owner's activity, so the owning fragment must still be
       // attached when the window opens.
       View view1=  View.inflate(owner.getActivity(), R.layout.custom_noise_info_window, null);
       TextView title = (TextView) view1.findViewById(R.id.stationName);
       TextView dayVal = (TextView) view1.findViewById(R.id.dayValue);
       TextView nightVal = (TextView) view1.findViewById(R.id.NightValue);
        TextView _zone = (TextView) view1.findViewById(R.id.zoneType);

        // The zone match ignores case, and any value other than industrial, commercial or
        // residential is labelled as a silence zone.
        _zone.setText(zoneType.equalsIgnoreCase("industrial")?"(Industrial Zone)":zoneType.equalsIgnoreCase("commercial")?"(Commercial Zone)":zoneType.equalsIgnoreCase("residential")?"(Residential Zone)":"(Silence Zone)");
        // "NA" is shown without the unit, as "Day : NA", while a day value "55" with unit "dB"
        // becomes "Day : 55 dB".
        dayVal.setText("Day : "+(this.dayValue.equalsIgnoreCase("NA")?this.dayValue:this.dayValue+" "+unit));
        nightVal.setText("Night : "+(this.nightValue.equalsIgnoreCase("NA")?this.nightValue:this.nightValue+" "+unit));

        title.setText(stationName);
      return view1;
    }

    @Override
    public android.view.View getInfoWindow(Marker marker) {
        return null;
    }
}
