/*
 * When a city row is tapped, stores that city's id and its last-refresh text in preferences and
 * sets typeStatus to "false". It then swaps a new StationListFragment into the flContainer view of
 * the hosting activity.
 */
package com.zalroren.airquality;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.zalroren.R;
import com.zalroren.prefs.AppUtils;
import com.zalroren.prefs.PrefKeys;
import com.zalroren.map.StationsActivity;
import com.zalroren.stationlist.StationListFragment;

class CityClickListener implements View.OnClickListener {

    final CityAdapter adapter;
    final int position;

    CityClickListener(CityAdapter adapter,int position) {
        this.adapter=adapter;
        this.position=position;
    }

    @Override
    public void onClick(View v) {
        AppUtils.saveString(adapter.context, PrefKeys.typeStatus, "false");
        AppUtils.saveString(adapter.context, PrefKeys.cityId, adapter.cities.get(position).getId());
        AppUtils.saveString(adapter.context, PrefKeys.refreshTime,adapter.cities.get( position).getLastRefreshTime());
        // The cast requires the adapter's context to be a FragmentActivity. CityListFragment
        // builds the adapter with getContext(), which is its hosting activity; any other context
        // would throw ClassCastException here.
        StationsActivity.replaceFragment(new StationListFragment(), false, (FragmentActivity) adapter.context, R.id.flContainer);
    }
}
