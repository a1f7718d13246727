/*
 * Handles the station list's back button. It sets typeStatus to "false", shows StationsActivity's
 * logo again and hides the back button, then replaces the content of the flContainer view with a
 * new CityListFragment.
 */
package com.zalroren.stationlist;

import android.view.View;

import com.zalroren.R;
import com.zalroren.airquality.CityListFragment;
import com.zalroren.map.StationsActivity;
import com.zalroren.prefs.PrefKeys;
import com.zalroren.prefs.AppUtils;

class StationsMapClickListener implements View.OnClickListener {
    final StationListFragment fragment;

    StationsMapClickListener(StationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppUtils.saveString(fragment.getActivity(), PrefKeys.typeStatus, "false");
        StationsActivity.logoButtonView.setVisibility(View.VISIBLE);
        StationsActivity.backButtonImage.setVisibility(View.GONE);
        StationsActivity.replaceFragment(new CityListFragment(), false,
                fragment.getActivity(), R.id.flContainer);
    }
}
