/*
 * Keeps the visible panels and the saved tab choice in step with the selected tab. A tab whose
 * text matches "AQI Data", ignoring case, shows the AQI list, PDF button and AQI header, hides the
 * noise panels and saves "aqi". Any other tab does the reverse and saves "nqi", which
 * AqiTabsFragment reads to reopen that tab.
 */
package com.zalroren.map;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.zalroren.prefs.AppUtils;
import com.zalroren.prefs.PrefKeys;

class TabSelectionListener implements TabLayout.OnTabSelectedListener {

    final AqiTabsFragment fragment;

    TabSelectionListener(AqiTabsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Matching is by title text, so renaming the first title in AqiTabsFragment changes which
        // branch runs.
        if (tab.getText().toString().equalsIgnoreCase("AQI Data")) {
            StationsActivity.noiseListContainer.setVisibility(View.GONE);
            StationsActivity.listViewContainer.setVisibility(View.VISIBLE);
            StationsActivity.pdfButtonContainer.setVisibility(View.VISIBLE);
            AppUtils.saveString(fragment.getActivity(), PrefKeys.tabSelected, "aqi");
            AqiTabsFragment.aqiLayout.setVisibility(View.VISIBLE);
            AqiTabsFragment.noiseLayout.setVisibility(View.GONE);
        } else {
            StationsActivity.listViewContainer.setVisibility(View.GONE);
            StationsActivity.pdfButtonContainer.setVisibility(View.GONE);
            StationsActivity.noiseListContainer.setVisibility(View.VISIBLE);
            AppUtils.saveString(fragment.getActivity(), PrefKeys.tabSelected, "nqi");
            AqiTabsFragment.aqiLayout.setVisibility(View.GONE);
            AqiTabsFragment.noiseLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }
}
