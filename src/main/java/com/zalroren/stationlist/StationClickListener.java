/*
 * When a station row is tapped, sets the typeStatus preference to "false" and opens pieActivity
 * for that station. It passes the station id, empty city and state names, and "from" set to
 * "list". The row position is fixed when the row is bound, and the station is looked up in the
 * adapter's list only at the moment of the click.
 */
package com.zalroren.stationlist;

import android.content.Intent;
import android.view.View;

import com.zalroren.pieActivity;
import com.zalroren.prefs.PrefKeys;
import com.zalroren.prefs.AppUtils;

class StationClickListener implements View.OnClickListener {
    final StationListAdapter adapter;
    final int position;

    StationClickListener(StationListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AppUtils.saveString(adapter.context, PrefKeys.typeStatus, "false");
        Intent i = new Intent(adapter.context, pieActivity.class);
        i.putExtra("stnid", adapter.stations.get(position).getId());
        i.putExtra("cityname", "");
        i.putExtra("statename", "");
        i.putExtra("from", "list");
        adapter.context.startActivity(i);
    }
}
