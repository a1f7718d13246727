/*
 * Activity with a left drawer menu and a bar of four tab containers above one fragment container
 * (R.id.flContainer). onCreate binds the views, highlights the map tab, loads AqiTabsFragment and
 * wires up the drawer and click listeners. onClick swaps the fragment through replaceFragment and
 * recolors the tabs so the chosen one is green (#4dbd11) and the rest white. onBackPressed steps
 * back from other screens to AqiTabsFragment or CityListFragment instead of popping the back
 * stack. Several views sit in public static fields, and shared preferences (tabSelected,
 * typeStatus, loginClicked, source) carry state between this activity and the screens it opens.
 */
package com.zalroren.map;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalroren.AqiFragment;
import com.zalroren.Commons.AppUtils;
import com.zalroren.PdfDownloadFragment;
import com.zalroren.R;
import com.zalroren.airquality.CityListFragment;
import com.zalroren.stationlist.StationListFragment;
import com.zalroren.helpActivity;
import com.zalroren.prefs.PrefKeys;

/**
 * Implements View.OnClickListener so one onClick handles the logo, help, back button and all four
 * tab containers, choosing by view id.
 */
public class StationsActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * These static view references are reassigned on each onCreate and hold the views of the most
	 * recently created instance; they are null until onCreate has run.
	 */
	public static LinearLayout listViewContainer;
    public static LinearLayout pdfButtonContainer;
    public static LinearLayout mapViewContainer, noiseListContainer;

	public static int[] logoIds = { R.drawable.cpcb_logo, R.drawable.cpcb_logo, R.drawable.cpcb_logo };

	public static boolean isReady = false;

	/**
	 * Drawer menu labels from AppUtils.getMenuOptions; rebuilt whenever "My Account" is picked.
	 */
	private String[] drawerTitles;
	private ActionBarDrawerToggle drawerToggle;
	private DrawerLayout drawerLayout;
	private ListView drawerList;
    TextView closedCasesView;
	TextView totalCasesView;
	TextView openCasesView;
	/** context of the activity **/
	private Context context;
    /** adapter of the drawer menu */
    AppUtils.MenuAdapter adapter;

    /**
     * Label and icon pairs of the four tabs; every tab switch and most back presses retint all
     * four.
     */
    TextView mapTabText, cityTabText, noiseTabText, aqiTabText;

    static TextView titleText;
    /**
     * Bound to the same view (R.id.tab_station) as cityTabText, so text or color set through
     * either one changes the city tab label.
     */
    public static TextView tabStationText;
    /**
     * Whenever a tab is chosen, and on back from the station list, backButtonImage is hidden and
     * logoButtonView is shown.
     */
    public static ImageView backButtonImage, logoButtonView;
    /**
     * Shown on every tab except the noise tab, where it is made INVISIBLE so its space in the
     * layout is kept.
     */
    ImageView helpButton;
    ImageView mapTabIcon, cityTabIcon, noiseTabIcon, aqiTabIcon;
	/**
	 * Bound to R.id.backbtnstn, not to backButtonImage; its click opens helpActivity, like the
	 * help icon.
	 */
	ImageButton backButton;


	/**
	 * Swaps the fragment shown in containerId; callers in this class always pass false for
	 * clearBackStack.
	 */
	public static void replaceFragment (Fragment fragment, boolean clearBackStack, FragmentActivity activity, int containerId) {
		// Works on the passed activity's support fragment manager; callers here pass
		// (FragmentActivity) context, which is this activity, so context must be set before the
		// first call.
		FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();

		// With clearBackStack true the back stack is popped first and the new fragment replaces
		// the old one without being recorded.
		if ( clearBackStack ) {
			supportFragmentManager.popBackStack (null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			fragmentTransaction.replace(containerId, fragment);
		} else {
			// With clearBackStack false the replacement itself is recorded on the back stack with
			// a null name.
			fragmentTransaction.replace(containerId, fragment);
			fragmentTransaction.addToBackStack(null);
		}
		// commit schedules the transaction to run later on the main thread, and it throws
		// IllegalStateException if the activity has already saved its state.
		fragmentTransaction.commit();
	}


	/**
	 * opens selected view
	 * 
	 * @param position
	 *            - position of the selected item on drawer
	 */

	public void selectDrawerItem(int position, String itemTitle) {
		// Marks the tapped row as checked in the drawer list before anything else happens.
		drawerList.setItemChecked(position, true);

		// Exact, case-sensitive match on the label, which comes from the adapter item's toString.
		if(itemTitle.equals("My Account"))
		{
			// Toggles the loginClicked preference, with a missing value read as "0": "0" becomes
			// "1", and any other value becomes "0".
			if (com.zalroren.prefs.AppUtils.getString(this.context, PrefKeys.loginClicked, "0").equals("0")) {
				com.zalroren.prefs.AppUtils.saveString(this.context, PrefKeys.loginClicked, "1");
			}else{
				com.zalroren.prefs.AppUtils.saveString(this.context, PrefKeys.loginClicked, "0");

			}
			// The labels and adapter are rebuilt after the toggle and the drawer stays open to
			// show the new list; every other item closes the drawer first. Both paths then call
			// navigateToScreen.
			drawerTitles = AppUtils.getMenuOptions(getApplicationContext());
			// intialize adapter to generate drawer menu
			adapter = new AppUtils.MenuAdapter(this.context,
					drawerTitles);
			drawerList.setAdapter(adapter);
		}
		else
			drawerLayout.closeDrawer(GravityCompat.START);

		// method to load screen corresponding to item clicked
		AppUtils.navigateToScreen(itemTitle, context, this);
	}

	/**
	 * back button returns to the map tab; on the map tab it closes the activity
	 */
	@Override
	public void onBackPressed() {

		// An open drawer takes the back press on its own; nothing else changes.
		if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
		    drawerLayout.closeDrawers ();
		} else {

			// super.onBackPressed is never called, so the back stack is not popped here. Each
			// branch either replaces the fragment in flContainer, which adds a back-stack entry,
			// or finishes. An empty container or any other fragment type leaves the press without
			// effect.
			if (getSupportFragmentManager().findFragmentById(R.id.flContainer) != null) {
				Fragment mFrag = getSupportFragmentManager().findFragmentById(R.id.flContainer);

				// On the main AQI tabs screen the map tab is highlighted, then the saved
				// tabSelected decides between resetting the pager and closing the activity.
				if (mFrag instanceof AqiTabsFragment){

                    // Each tab gets tint 0 and then white. The later white calls win, so the net
                    // result is a green map tab and white city, noise and AQI tabs. The same
                    // pattern repeats in the branches and clicks below.
                    DrawableCompat.setTint(mapTabIcon.getDrawable(), Color.parseColor("#4dbd11"));
                    mapTabText.setTextColor(Color.parseColor("#4dbd11"));

                    DrawableCompat.setTint(cityTabIcon.getDrawable(), 0);
                    cityTabText.setTextColor(0);

                    DrawableCompat.setTint(noiseTabIcon.getDrawable(), 0);
                    noiseTabText.setTextColor(0);

                    DrawableCompat.setTint(aqiTabIcon.getDrawable(), 0);
                    aqiTabText.setTextColor(0);

                    DrawableCompat.setTint(cityTabIcon.getDrawable(), Color.parseColor("#FFFFFF"));
                    cityTabText.setTextColor(Color.parseColor("#FFFFFF"));

                    DrawableCompat.setTint(noiseTabIcon.getDrawable(), Color.parseColor("#FFFFFF"));
                    noiseTabText.setTextColor(Color.parseColor("#FFFFFF"));

                    DrawableCompat.setTint(aqiTabIcon.getDrawable(), Color.parseColor("#FFFFFF"));
                    aqiTabText.setTextColor(Color.parseColor("#FFFFFF"));

                    // Resets the noise tab's icon resource; the map-tab click in onClick does the
                    // same.
                    noiseTabIcon.setImageResource(R.drawable.ic_assignment_white_24dp);

                    // A missing tabSelected reads as "aqi", and the compare ignores case, so "NQI"
                    // also counts.
                    if (com.zalroren.prefs.AppUtils.getString(this, PrefKeys.tabSelected, "aqi").equalsIgnoreCase("nqi"))
                    {
                        // Coming from the noise index, back moves the static tabLayout and
                        // viewPager of AqiTabsFragment to page 0, hides the noise container, shows
                        // the list and PDF containers and stores "aqi". A second back press then
                        // reaches the finish branch.
                        AqiTabsFragment.tabLayout.setScrollPosition(0, 0.0f, true);
						AqiTabsFragment.viewPager.setCurrentItem(0);
                        noiseListContainer.setVisibility(View.GONE);
                        listViewContainer.setVisibility(View.VISIBLE);
                        pdfButtonContainer.setVisibility(View.VISIBLE);
                        com.zalroren.prefs.AppUtils.saveString(this, PrefKeys.tabSelected, "aqi");
                    } else {
                        com.zalroren.prefs.AppUtils.saveString(this, PrefKeys.tabSelected, "aqi");
						// Any other saved value closes the activity, after tabSelected is set back
						// to "aqi".
						finish();
					}

				} else if (mFrag instanceof PdfDownloadFragment) {

                    DrawableCompat.setTint(mapTabIcon.getDrawable(), Color.parseColor("#4dbd11"));
                    mapTabText.setTextColor(Color.parseColor("#4dbd11"));

                    DrawableCompat.setTint(cityTabIcon.getDrawable(), 0);
                    cityTabText.setTextColor(0);

                    DrawableCompat.setTint(noiseTabIcon.getDrawable(), 0);
                    noiseTabText.setTextColor(0);

                    DrawableCompat.setTint(aqiTabIcon.getDrawable(), 0);
                    aqiTabText.setTextColor(0);

                    DrawableCompat.setTint(cityTabIcon.getDrawable(), Color.parseColor("#FFFFFF"));
                    cityTabText.setTextColor(Color.parseColor("#FFFFFF"));

                    DrawableCompat.setTint(noiseTabIcon.getDrawable(), Color.parseColor("#FFFFFF"));
                    noiseTabText.setTextColor(Color.parseColor("#FFFFFF"));

                    DrawableCompat.setTint(aqiTabIcon.getDrawable(), Color.parseColor("#FFFFFF"));
                    aqiTabText.setTextColor(Color.parseColor("#FFFFFF"));

                    noiseTabIcon.setImageResource(R.drawable.ic_assignment_white_24dp);

					// Back from the PDF screen creates a new AqiTabsFragment; passing false
					// records this step on the back stack as well.
					Fragment newFragment = new AqiTabsFragment();
					replaceFragment(newFragment, false, (FragmentActivity) context,
							R.id.flContainer);
				} else if (mFrag instanceof AqiFragment) {

                    DrawableCompat.setTint(mapTabIcon.getDrawable(), Color.parseColor("#4dbd11"));
                    mapTabText.setTextColor(Color.parseColor("#4dbd11"));

                    DrawableCompat.setTint(cityTabIcon.getDrawable(), 0);
                    cityTabText.setTextColor(0);

                    DrawableCompat.setTint(noiseTabIcon.getDrawable(), 0);
                    noiseTabText.setTextColor(0);

                    DrawableCompat.setTint(aqiTabIcon.getDrawable(), 0);
                    aqiTabText.setTextColor(0);

                    DrawableCompat.setTint(cityTabIcon.getDrawable(), Color.parseColor("#FFFFFF"));
                    cityTabText.setTextColor(Color.parseColor("#FFFFFF"));

                    DrawableCompat.setTint(noiseTabIcon.getDrawable(), Color.parseColor("#FFFFFF"));
                    noiseTabText.setTextColor(Color.parseColor("#FFFFFF"));

                    DrawableCompat.setTint(aqiTabIcon.getDrawable(), Color.parseColor("#FFFFFF"));
                    aqiTabText.setTextColor(Color.parseColor("#FFFFFF"));

                    noiseTabIcon.setImageResource(R.drawable.ic_assignment_white_24dp);

					// The AqiFragment branch matches the PDF branch: map tab green and a fresh
					// AqiTabsFragment.
					Fragment newFragment = new AqiTabsFragment();
					replaceFragment(newFragment, false, (FragmentActivity) context,
							R.id.flContainer);
				} else if (mFrag instanceof CityListFragment) {

                    DrawableCompat.setTint(mapTabIcon.getDrawable(), Color.parseColor("#4dbd11"));
                    mapTabText.setTextColor(Color.parseColor("#4dbd11"));

                    DrawableCompat.setTint(cityTabIcon.getDrawable(), 0);
                    cityTabText.setTextColor(0);

                    DrawableCompat.setTint(noiseTabIcon.getDrawable(), 0);
                    noiseTabText.setTextColor(0);

                    DrawableCompat.setTint(aqiTabIcon.getDrawable(), 0);
                    aqiTabText.setTextColor(0);

                    DrawableCompat.setTint(cityTabIcon.getDrawable(), Color.parseColor("#FFFFFF"));
                    cityTabText.setTextColor(Color.parseColor("#FFFFFF"));

                    DrawableCompat.setTint(noiseTabIcon.getDrawable(), Color.parseColor("#FFFFFF"));
                    noiseTabText.setTextColor(Color.parseColor("#FFFFFF"));

                    DrawableCompat.setTint(aqiTabIcon.getDrawable(), Color.parseColor("#FFFFFF"));
                    aqiTabText.setTextColor(Color.parseColor("#FFFFFF"));

                    noiseTabIcon.setImageResource(R.drawable.ic_assignment_white_24dp);

					// Back from the city list also returns to a new AqiTabsFragment with the map
					// tab highlighted.
					Fragment newFragment = new AqiTabsFragment();
					replaceFragment(newFragment, false, (FragmentActivity) context,
							R.id.flContainer);
				} else if (mFrag instanceof StationListFragment) {

					// Back from a station list goes one level up to the city list: the logo
					// replaces the back arrow, the city tab turns green and the map tab turns
					// white.
					logoButtonView.setVisibility(View.VISIBLE);
					backButtonImage.setVisibility(View.GONE);

                    DrawableCompat.setTint(mapTabIcon.getDrawable(), Color.parseColor("#FFFFFF"));
                    mapTabText.setTextColor(Color.parseColor("#FFFFFF"));

                    DrawableCompat.setTint(cityTabIcon.getDrawable(), Color.parseColor("#4dbd11"));
                    cityTabText.setTextColor(Color.parseColor("#4dbd11"));

                    DrawableCompat.setTint(noiseTabIcon.getDrawable(), 0);
                    noiseTabText.setTextColor(0);

                    DrawableCompat.setTint(aqiTabIcon.getDrawable(), 0);
                    aqiTabText.setTextColor(0);

                    DrawableCompat.setTint(cityTabIcon.getDrawable(), Color.parseColor("#4dbd11"));
                    cityTabText.setTextColor(Color.parseColor("#4dbd11"));

                    DrawableCompat.setTint(noiseTabIcon.getDrawable(), Color.parseColor("#FFFFFF"));
                    noiseTabText.setTextColor(Color.parseColor("#FFFFFF"));

                    DrawableCompat.setTint(aqiTabIcon.getDrawable(), Color.parseColor("#FFFFFF"));
                    aqiTabText.setTextColor(Color.parseColor("#FFFFFF"));

                    noiseTabIcon.setImageResource(R.drawable.ic_assignment_white_24dp);

					// A new CityListFragment is created each time, not the instance that opened
					// the station list.
					Fragment newFragment = new CityListFragment();
					replaceFragment(newFragment, false, (FragmentActivity) context,
							R.id.flContainer);
				}
			}
		}

	}


    /**
     * Inner, non-static class so it can call selectDrawerItem on the enclosing activity; it is
     * attached to the drawer list in onCreate.
     */
    public class StationItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView parent, View view, int position,
								long id) {
			// on menu item click call selectDrawerItem() to load the selected
			// item view
			String itemTitle = parent.getAdapter().getItem(position).toString();
			// Passes the row's position and its label, taken from the adapter item's toString.
			selectDrawerItem(position, itemTitle);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		Fragment newFragment;

		// Chooses by the clicked view's id; an id not listed here has no effect.
		switch (v.getId()) {

			case R.id.logoButton: {

				// The logo button opens or closes the drawer, depending on whether it is open now.
				if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				} else {
					drawerLayout.openDrawer(Gravity.LEFT);
				}

				break;

			}

			// backbtnstn and help both start helpActivity; neither changes the fragment or the tab
			// colors.
			case R.id.backbtnstn: {
				intent = new Intent(this, helpActivity.class);
				startActivity(intent);
				break;
			}

			case R.id.help: {
				intent = new Intent(this, helpActivity.class);
				startActivity(intent);
				break;
			}

			// PDF tab: help and logo shown, back arrow hidden, AQI tab green, the other three
			// white, then PdfDownloadFragment loads. tabSelected is left unchanged.
			case R.id.pdf_button: {

                helpButton.setVisibility(View.VISIBLE);
                logoButtonView.setVisibility(View.VISIBLE);
                backButtonImage.setVisibility(View.GONE);

                // As in onBackPressed, the white tints set later override the zero tints, leaving
                // only the AQI tab green.
                DrawableCompat.setTint(aqiTabIcon.getDrawable(), Color.parseColor("#4dbd11"));
                aqiTabText.setTextColor(Color.parseColor("#4dbd11"));

                DrawableCompat.setTint(cityTabIcon.getDrawable(), 0);
                cityTabText.setTextColor(0);

                DrawableCompat.setTint(noiseTabIcon.getDrawable(), 0);
                noiseTabText.setTextColor(0);

                DrawableCompat.setTint(mapTabIcon.getDrawable(), 0);
                mapTabText.setTextColor(0);

                DrawableCompat.setTint(cityTabIcon.getDrawable(), Color.parseColor("#FFFFFF"));
                cityTabText.setTextColor(Color.parseColor("#FFFFFF"));

                DrawableCompat.setTint(noiseTabIcon.getDrawable(), Color.parseColor("#FFFFFF"));
                noiseTabText.setTextColor(Color.parseColor("#FFFFFF"));

                DrawableCompat.setTint(mapTabIcon.getDrawable(), Color.parseColor("#FFFFFF"));
                mapTabText.setTextColor(Color.parseColor("#FFFFFF"));

                newFragment = new PdfDownloadFragment();
                replaceFragment(newFragment, false, (FragmentActivity) context,
                        R.id.flContainer);
                break;
			}

			// Map tab: same header reset, map tab green, noise icon resource restored, then a new
			// AqiTabsFragment is loaded.
			case R.id.mapview: {

                helpButton.setVisibility(View.VISIBLE);
                logoButtonView.setVisibility(View.VISIBLE);
                backButtonImage.setVisibility(View.GONE);

                DrawableCompat.setTint(mapTabIcon.getDrawable(), Color.parseColor("#4dbd11"));
                mapTabText.setTextColor(Color.parseColor("#4dbd11"));

                DrawableCompat.setTint(cityTabIcon.getDrawable(), 0);
                cityTabText.setTextColor(0);

                DrawableCompat.setTint(noiseTabIcon.getDrawable(), 0);
                noiseTabText.setTextColor(0);

                DrawableCompat.setTint(aqiTabIcon.getDrawable(), 0);
                aqiTabText.setTextColor(0);

                DrawableCompat.setTint(cityTabIcon.getDrawable(), Color.parseColor("#FFFFFF"));
                cityTabText.setTextColor(Color.parseColor("#FFFFFF"));

                DrawableCompat.setTint(noiseTabIcon.getDrawable(), Color.parseColor("#FFFFFF"));
                noiseTabText.setTextColor(Color.parseColor("#FFFFFF"));

                DrawableCompat.setTint(aqiTabIcon.getDrawable(), Color.parseColor("#FFFFFF"));
                aqiTabText.setTextColor(Color.parseColor("#FFFFFF"));

                noiseTabIcon.setImageResource(R.drawable.ic_assignment_white_24dp);

				newFragment = new AqiTabsFragment();
				replaceFragment(newFragment, false, (FragmentActivity) context,
						R.id.flContainer);
				break;

			}

			// City list tab: city tab green, and the map, noise and AQI tabs white.
			case R.id.listView: {

                helpButton.setVisibility(View.VISIBLE);
                logoButtonView.setVisibility(View.VISIBLE);
                backButtonImage.setVisibility(View.GONE);

                DrawableCompat.setTint(cityTabIcon.getDrawable(), Color.parseColor("#4dbd11"));
                cityTabText.setTextColor(Color.parseColor("#4dbd11"));

                DrawableCompat.setTint(mapTabIcon.getDrawable(), 0);
                mapTabText.setTextColor(0);

                DrawableCompat.setTint(noiseTabIcon.getDrawable(), 0);
                noiseTabText.setTextColor(0);

                DrawableCompat.setTint(aqiTabIcon.getDrawable(), 0);
                aqiTabText.setTextColor(0);

                DrawableCompat.setTint(mapTabIcon.getDrawable(), Color.parseColor("#FFFFFF"));
                mapTabText.setTextColor(Color.parseColor("#FFFFFF"));

                DrawableCompat.setTint(noiseTabIcon.getDrawable(), Color.parseColor("#FFFFFF"));
                noiseTabText.setTextColor(Color.parseColor("#FFFFFF"));

                DrawableCompat.setTint(aqiTabIcon.getDrawable(), Color.parseColor("#FFFFFF"));
                aqiTabText.setTextColor(Color.parseColor("#FFFFFF"));

                // typeStatus is saved as the string "false" before the transaction is committed,
                // so the value is already stored when CityListFragment starts.
                com.zalroren.prefs.AppUtils.saveString(context, PrefKeys.typeStatus, "false");

                newFragment = new CityListFragment();
                replaceFragment(newFragment, false, (FragmentActivity) context,
                        R.id.flContainer);

                break;
			}

            // Noise tab: the help icon becomes INVISIBLE, logo shown, back arrow hidden, noise tab
            // green.
            case R.id.listViewNoise: {

                helpButton.setVisibility(View.INVISIBLE);
                logoButtonView.setVisibility(View.VISIBLE);
                backButtonImage.setVisibility(View.GONE);

                DrawableCompat.setTint(noiseTabIcon.getDrawable(), Color.parseColor("#4dbd11"));
                noiseTabText.setTextColor(Color.parseColor("#4dbd11"));

                DrawableCompat.setTint(cityTabIcon.getDrawable(), 0);
                cityTabText.setTextColor(0);

                DrawableCompat.setTint(mapTabIcon.getDrawable(), 0);
                mapTabText.setTextColor(0);

                DrawableCompat.setTint(aqiTabIcon.getDrawable(), 0);
                aqiTabText.setTextColor(0);

                DrawableCompat.setTint(cityTabIcon.getDrawable(), Color.parseColor("#FFFFFF"));
                cityTabText.setTextColor(Color.parseColor("#FFFFFF"));

                DrawableCompat.setTint(mapTabIcon.getDrawable(), Color.parseColor("#FFFFFF"));
                mapTabText.setTextColor(Color.parseColor("#FFFFFF"));

                DrawableCompat.setTint(aqiTabIcon.getDrawable(), Color.parseColor("#FFFFFF"));
                aqiTabText.setTextColor(Color.parseColor("#FFFFFF"));

                // The noise tab stores typeStatus "true" and shows AqiFragment, whereas the city
                // tab stores "false" and shows CityListFragment.
                com.zalroren.prefs.AppUtils.saveString(context, PrefKeys.typeStatus, "true");

                newFragment = new AqiFragment();
                replaceFragment(newFragment, false, (FragmentActivity) context,
                        R.id.flContainer);

                break;
            }
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Forwarded to the drawer toggle so its indicator follows the new configuration. It runs
		// only for changes the activity is declared to handle itself.
		super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every findViewById below depends on this layout being set first.
		setContentView(R.layout.activity_stations);

		TextView versionCode = findViewById(R.id.versionCode);
		tabStationText = findViewById(R.id.tab_station);
		backButtonImage = findViewById(R.id.imgbackbutton);

        mapTabIcon = findViewById(R.id.img_map);
        mapTabText = findViewById(R.id.tv_mapTab);

        cityTabIcon = findViewById(R.id.img_city);
        cityTabText = findViewById(R.id.tab_station);

        noiseTabIcon = findViewById(R.id.img_noise);
        noiseTabText = findViewById(R.id.tab_stationNoise);

        aqiTabIcon = findViewById(R.id.img_aqi);
        aqiTabText = findViewById(R.id.tv_aqi);

        // Only the map tab is tinted at startup, matching the AqiTabsFragment loaded below; the
        // other tabs keep their layout colors.
        DrawableCompat.setTint(mapTabIcon.getDrawable(), Color.parseColor("#4dbd11"));
        mapTabText.setTextColor(Color.parseColor("#4dbd11"));

		try {
			// Shows the app's versionName; if the lookup fails, the exception is printed and the
			// view keeps its layout text.
			versionCode.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// get current context
		context = this;

		// This call and the replaceFragment below both use context, so the assignment above must
		// come first. tabSelected starts as "aqi", so the first back press on the AQI screen
		// finishes.
		com.zalroren.prefs.AppUtils.saveString(context, PrefKeys.tabSelected, "aqi");

        Fragment myFragment = new AqiTabsFragment();
		// replaceFragment is called with false, so even the first fragment is recorded on the back
		// stack.
		replaceFragment(myFragment, false, (FragmentActivity) context, R.id.flContainer);

		// drawer menu items
		drawerTitles = AppUtils.getMenuOptions(getApplicationContext());
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.left_drawer);

        openCasesView = findViewById(R.id.openCasesText);
        closedCasesView = findViewById(R.id.closedCasesText);
        totalCasesView = findViewById(R.id.totalCasesText);
        titleText = findViewById(R.id.tittle);

		// intialize adapter to generate drawer menu
		adapter = new AppUtils.MenuAdapter(context, drawerTitles);
        drawerList.setAdapter(adapter);
        // Drawer taps go through StationItemClickListener to selectDrawerItem.
        drawerList.setOnItemClickListener(new StationItemClickListener());

		// Built after drawerLayout is bound because it receives it; registered as the drawer
		// listener so open and close events reach it.
		drawerToggle = new StationsDrawerToggle(this, this, drawerLayout,null, R.string.drawer_open,R.string.drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();

        logoButtonView = findViewById(R.id.logoButton);
        helpButton = findViewById(R.id.help);

        // Logo and help clicks go to onClick, as do the back button and the four tab containers
        // below.
        logoButtonView.setOnClickListener(this);
        helpButton.setOnClickListener(this);

        // The four tab containers are kept in static fields and each one's click is handled in
        // onClick by its id.
        listViewContainer = (LinearLayout) findViewById(R.id.listView);
        noiseListContainer = (LinearLayout) findViewById(R.id.listViewNoise);
        mapViewContainer = (LinearLayout) findViewById(R.id.mapview);
        pdfButtonContainer = (LinearLayout) findViewById(R.id.pdf_button);
		backButton = (ImageButton) findViewById(R.id.backbtnstn);

		backButton.setOnClickListener(this);
		mapViewContainer.setOnClickListener(this);
        listViewContainer.setOnClickListener(this);
        pdfButtonContainer.setOnClickListener(this);

        noiseListContainer.setOnClickListener(this);

	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After destruction, anything reading these preferences sees tabSelected as "aqi" and
		// source as "CAAQMS".
		com.zalroren.prefs.AppUtils.saveString(this, PrefKeys.tabSelected, "aqi");
		com.zalroren.prefs.AppUtils.saveString(this, PrefKeys.source, "CAAQMS");
	}

	/*
	 * Called when a particular item from the overflow menu is selected.
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes a tap on the drawer indicator and opens or closes the drawer; other
		// items go to the superclass.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
        // Synced again after onRestoreInstanceState has run, so the indicator matches a drawer
        // that was restored as open.
        drawerToggle.syncState();
	}

}
