/*
 * Builds a two-tab pager with an AQI map page and a noise map page, reopens the tab saved in
 * preferences, and shows or hides matching panels in both this fragment's layout and
 * StationsActivity's containers. onCreateView inflates the layout and fills the title list before
 * setupViewPager reads titles 0 and 1. Views are published through static fields so that
 * TabSelectionListener, attached last, can flip the same panels on later tab changes and save the
 * choice that onCreateView reads back.
 */
package com.zalroren.map;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalroren.R;
import com.zalroren.prefs.AppUtils;
import com.zalroren.prefs.PrefKeys;

import java.util.ArrayList;
import java.util.List;

public class AqiTabsFragment extends Fragment {

   /**
    * Static so the tab listener can reach them without a reference; they point at the views from
    * the most recent onCreateView.
    */
   public static LinearLayout aqiLayout,noiseLayout;
    public static TextView headerText,aqiDateText,noiseDateText;
   public static TabLayout tabLayout;
   public static ViewPager viewPager;
   public static String dataFlag = "";
   /**
    * Filled in onCreateView before setupViewPager reads entries 0 and 1 as page titles.
    */
   ArrayList<String> tabTitles = new ArrayList<>();

   /**
    * The child fragment manager makes this fragment own the two map pages. The order of the
    * addFragment calls fixes page 0 as AQI and page 1 as noise, the positions onCreateView
    * selects.
    */
   private void setupViewPager(ViewPager viewPager) {
        AqiTabsFragment.ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        adapter.addFragment(new AqiMapFragment(), tabTitles.get(0));
        adapter.addFragment(new NoiseMapFragment(), tabTitles.get(1));

        viewPager.setAdapter(adapter);

        adapter.notifyDataSetChanged();
       Log.e("Msgg","Setting adapter");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main, container, false);

       // Must run before setupViewPager, which reads these by index. The first title must match
       // the "AQI Data" text that TabSelectionListener compares against.
       tabTitles.add("AQI Data");
       tabTitles.add("Noise Data");
       headerText=view.findViewById(R.id.x);
       aqiDateText=view.findViewById(R.id.aqidate);
       aqiLayout=view.findViewById(R.id.ll_aqi);
       noiseLayout=view.findViewById(R.id.llnqi);
       noiseDateText=view.findViewById(R.id.aqidateNoise);
        viewPager = view.findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = view.findViewById(R.id.tabs);
        // Runs after the adapter is set, so the tab texts come from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        dataFlag = "false";

        String tabSelected;

        // Defaults to "aqi" when nothing is saved. Any other value, such as the "nqi" the listener
        // writes, opens the noise tab.
        tabSelected = AppUtils.getString(getActivity(), PrefKeys.tabSelected, "aqi");

        // The listener is attached only after this first selection, so these visibility changes
        // are made here by hand and not through onTabSelected.
        if (tabSelected.equalsIgnoreCase("aqi")) {
            tabLayout.setScrollPosition(0, 0, true);
            viewPager.setCurrentItem(0);
            StationsActivity.noiseListContainer.setVisibility(View.GONE);
            StationsActivity.listViewContainer.setVisibility(View.VISIBLE);
            StationsActivity.pdfButtonContainer.setVisibility(View.VISIBLE);
            aqiLayout.setVisibility(View.VISIBLE);
            noiseLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setScrollPosition(1, 0, true);
            viewPager.setCurrentItem(1);
            StationsActivity.listViewContainer.setVisibility(View.GONE);
            StationsActivity.pdfButtonContainer.setVisibility(View.GONE);
            StationsActivity.noiseListContainer.setVisibility(View.VISIBLE);
            aqiLayout.setVisibility(View.GONE);
            noiseLayout.setVisibility(View.VISIBLE);
        }

        // From here on, each tab change updates the panels and the saved preference.
        tabLayout.setOnTabSelectedListener(new TabSelectionListener(this));

        return view;
    }

    /**
     * Titles and fragments share an index, so addFragment must be the only way entries are added
     * to either list.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<Fragment>();
        private final List<String> mFragmentTitleList = new ArrayList<String>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Hands back the instance built in setupViewPager; the pager may reuse a cached
            // fragment for a position instead of calling this.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

    }
}
