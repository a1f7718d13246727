/*
 * Shows a month calendar of air-quality readings for one station, with a navigation drawer beside
 * it. onCreate sets up the drawer, the version label, the month label and the CompactCalendarView,
 * then posts a CalendarReloader to run 100 ms later. The filter icon posts a CalendarRefresher the
 * same way. showFilterPopup builds a popup of spinners and attaches a listener class to each one;
 * ApplyClickListener then calls requestCalendarData, which clears the calendar's events and queues
 * a request handled by AqiDataCallback. The spinner, adapter, popup and label fields are public or
 * package-visible so these helper classes can read and change them.
 */
package com.zalroren.aqicalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.JsonObject;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.zalroren.R;
import com.zalroren.map.StationsActivity;
import com.zalroren.api.ApiClientFactory;
import com.zalroren.prefs.PrefKeys;
import com.zalroren.prefs.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

public class AqiCalendar extends AppCompatActivity implements View.OnClickListener {

    //region variables

    public TextView applyButton;
    /**
     * A new window is created on every showFilterPopup call, and ApplyClickListener dismisses it
     * once a request is sent.
     */
    public PopupWindow popupWindow;
    TextView monthText, stateText, cityText, stationText, dataText, stationTypeText;
    LinearLayout datePickerLayout;
    TextView yearMonthText;
    public View popupView;
    /**
     * Each adapter is built over the list of the same name below, so a change to a list shows
     * after notifyDataSetChanged.
     */
    ArrayAdapter<String> stateAdapter, cityAdapter, stationAdapter, yearAdapter, stationTypeAdapter;
    public Spinner stateSpinner, citySpinner, stationSpinner, yearSpinner, stationTypeSpinner;
    /**
     * These lists are fields, so they keep their contents from one popup to the next unless
     * showFilterPopup clears them.
     */
    ArrayList<String> stateList = new ArrayList<>(),
            cityList = new ArrayList<>(), stationList = new ArrayList<>(),
            yearList = new ArrayList<>(), stationTypeList = new ArrayList<>();
    com.zalroren.Commons.AppUtils.MenuAdapter drawerAdapter;
    ImageView logoButton, filterButton;

    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;
    CompactCalendarView calendarView;
    /**
     * This is only a starting value; onCreate replaces it with getMenuOptions before the drawer
     * adapter is built.
     */
    private String[] drawerItems = com.zalroren.Commons.AppUtils.menuItems;
    Context context = this;
    private Calendar calendar = Calendar.getInstance(Locale.getDefault());
    /**
     * Formats the month label as the short month name, " - ", and the four-digit year.
     */
    SimpleDateFormat monthFormat = new SimpleDateFormat("MMM - yyyy", Locale.getDefault());

    /**
     * None of these is assigned in this file. ApplyClickListener sends selectedYear as the
     * request's year, and as an int field it is 0 until something sets it.
     */
    int selectedYear, selectedMonth, selectedDay;

    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqi_calendar);
        TextView version = (TextView) findViewById(R.id.versionCode);
        // The menu has to be read here, before the drawer adapter below is created from
        // drawerItems.
        drawerItems = com.zalroren.Commons.AppUtils.getMenuOptions(getApplicationContext());

        // If the package lookup fails, the stack trace is printed and the version label keeps its
        // layout text.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String installedVersion = pInfo.versionName;

            version.setText(installedVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        monthText = (TextView) findViewById(R.id.month);
        stateText = (TextView) findViewById(R.id.Statetv);
        cityText = (TextView) findViewById(R.id.citytv);
        stationText = (TextView) findViewById(R.id.stationtv);
        dataText = (TextView) findViewById(R.id.data);
        stationTypeText = (TextView) findViewById(R.id.tvStationType);
        // At start the label shows the current month taken from the calendar field.
        monthText.setText(monthFormat.format(calendar.getTimeInMillis()));

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_nearby);
        drawerList = (ListView) findViewById(R.id.left_drawer_nearby);
        drawerAdapter = new com.zalroren.Commons.AppUtils.MenuAdapter(context, drawerItems);
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(new DrawerItemClickListener());
        drawerToggle = new DrawerToggle(this, this, drawerLayout, null, R.string.drawer_open, R.string.drawer_close);

        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();

        logoButton = (ImageView) findViewById(R.id.logoButton);
        logoButton.setOnClickListener(this);

        initCalendarView();

        filterButton = (ImageView) findViewById(R.id.filter);
        filterButton.setOnClickListener(this);

        // A Handler made with no arguments uses this thread's looper, so CalendarReloader runs on
        // the main thread about 100 ms after onCreate returns.
        new Handler().postDelayed(new CalendarReloader(this), 100L);


    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The toggle is synced again here, after the drawer's saved state has been restored, so
        // the indicator matches whether the drawer is open.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Instead of going back through the back stack, this closes the calendar and starts
        // StationsActivity.
        finish();
        Intent intent = new Intent(context, StationsActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toggle handles its own home-icon presses; any other menu item goes to the default
        // handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /*
   * The click listener for ListView in the navigation drawer
   */
    public class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            String item = parent.getAdapter().getItem(position).toString();
            selectDrawerItem(position, item);

        }
    }

    /**
     * Sets the calendar to three-letter day names and a large filled marker for today, and sends
     * its events to CalendarEventListener.
     */
    private void initCalendarView() {

        calendarView = (CompactCalendarView) findViewById(R.id.compactcalendar_view);
        calendarView.setUseThreeLetterAbbreviation(true);
        calendarView.setCurrentDayIndicatorStyle(CompactCalendarView.FILL_LARGE_INDICATOR);
        calendarView.setListener(new CalendarEventListener(this));

    }

    /**
     * Each call inflates the popup again and points the spinner, button and label fields at the
     * new views, so older views are no longer referenced. Only the station-type spinner starts
     * enabled; the other spinners wait for the listeners attached at the end.
     */
    void showFilterPopup(final Activity context) {

        LinearLayout viewGroup = (LinearLayout) context.findViewById(R.id.popup1);
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        popupView = layoutInflater.inflate(R.layout.popupbox1, viewGroup);

        stateSpinner = (Spinner) popupView.findViewById(R.id.state);
        citySpinner = (Spinner) popupView.findViewById(R.id.city);
        stationSpinner = (Spinner) popupView.findViewById(R.id.station);
        yearSpinner = (Spinner) popupView.findViewById(R.id.year);
        stationTypeSpinner = (Spinner) popupView.findViewById(R.id.spinnerStationType);
        applyButton = (TextView) popupView.findViewById(R.id.apply);
        datePickerLayout = (LinearLayout) popupView.findViewById(R.id.llDatePicker);
        yearMonthText = (TextView) popupView.findViewById(R.id.tvYearMonth);


        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        YearMonthPickerListener yearMonthPickerListener = new YearMonthPickerListener(this);

        datePickerLayout.setOnClickListener(new DatePickerClickListener(this, context, yearMonthPickerListener, year, month, day));

        // City, station and year stay disabled and unclickable here, and the apply button is made
        // unclickable; only the station-type spinner is enabled again below.
        stationTypeSpinner.setEnabled(false);
        citySpinner.setEnabled(false);
        stationSpinner.setEnabled(false);
        yearSpinner.setEnabled(false);

        stationTypeSpinner.setClickable(false);
        citySpinner.setClickable(false);
        stationSpinner.setClickable(false);
        yearSpinner.setClickable(false);
        applyButton.setClickable(false);

        stateAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_dropdown_item_1line, stateList);
        stateSpinner.setAdapter(stateAdapter);
        cityAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_dropdown_item_1line, cityList);
        citySpinner.setAdapter(cityAdapter);
        stationAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_dropdown_item_1line, stationList);
        stationSpinner.setAdapter(stationAdapter);
        yearAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_dropdown_item_1line, yearList);
        yearSpinner.setAdapter(yearAdapter);
        stationTypeAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_dropdown_item_1line, stationTypeList);
        stationTypeSpinner.setAdapter(stationTypeAdapter);

        try {

            stationTypeSpinner.setEnabled(true);
            stationTypeSpinner.setClickable(true);
            // stateList is not cleared, so it keeps what earlier popups put in it.
            stationTypeList.clear();
            cityList.clear();
            stationList.clear();
            cityAdapter.clear();
            stationAdapter.clear();
            // The adapter shares yearList, so this clearing empties yearList as well.
            yearAdapter.clear();

            try {

                stationTypeList.add("CAAQMS");

                // The station types are sorted before the placeholder is inserted at index 0, so
                // the placeholder always stays first.
                Collections.sort(stationTypeList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // These placeholder strings are the exact values ApplyClickListener checks against.
            stationTypeList.add(0, "Please Select a Station Type");
            stationTypeAdapter.notifyDataSetChanged();


            cityList.add(0, "Please Select a City");
            cityAdapter.notifyDataSetChanged();

            stationList.add(0, "Please Select a Station");
            stationAdapter.notifyDataSetChanged();


            int currenntYear = Calendar.getInstance().get(Calendar.YEAR);
            // The years from 2016 to the current year go into the shared SharedState.itemIds list
            // in rising order; with yearDiff 3, i counts 3, 2, 1, 0 and adds current−3 up to the
            // current year. yearList itself holds only its placeholder.
            int yearDiff = currenntYear - 2016;
            com.zalroren.Commons.SharedState.itemIds.clear();
            for (int i = yearDiff; i >= 0; i--) {
                com.zalroren.Commons.SharedState.itemIds.add(String.valueOf(currenntYear - i));
            }
            yearList.add(0, "Please Select a Year");
            yearAdapter.notifyDataSetChanged();


        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listeners are attached only after every list has been filled and its adapter
        // notified.
        stationTypeSpinner.setOnItemSelectedListener(new StationTypeSelectionListener(this));
        citySpinner.setOnItemSelectedListener(new StateSelectionListener(this));
        stationSpinner.setOnItemSelectedListener(new CitySelectionListener(this));
        yearSpinner.setOnItemSelectedListener(new YearSelectionListener(this));


        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(popupView);
        // A non-zero layout mode sets the popup's size, full width by content height, and
        // overrides the 1×1 size set just below.
        popupWindow.setWindowLayoutMode(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(1);
        popupWindow.setWidth(1);
        popupWindow.setFocusable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            popupWindow.setElevation(10.0f);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup is shown centred, offset by 10 px, in the window that holds popupView.
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 10, 10);
        applyButton.setOnClickListener(new ApplyClickListener(this, context));

    }


    /**
     * Asks the API for stations of the given type in SharedState.defaultState, and the reply goes
     * to StationListCallback. The progress dialog appears only when a network is available, and
     * any exception is caught and dropped without a message.
     */
    void loadStationData(final String stationType) {
        try {
            if (AppUtils.isNetworkAvailable(context)) {
                com.zalroren.Commons.AppUtils.showProgressDialog(context, "Updating UT Data Please Wait");
                JsonObject postParam = new JsonObject();
                postParam.addProperty("station_type", stationType);
                postParam.addProperty("state", com.zalroren.Commons.SharedState.defaultState);
                Log.e("requestcomplaints", String.valueOf(postParam));
                ApiClientFactory.createApiServiceForUrl(AqiCalendar.this, "https://api.airdata.example/app/")
                        .getStationList(postParam).enqueue(new StationListCallback(this));
            }
            else {
                Toast.makeText(context, "Network not available", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception exception) {

        }
    }

    /**
     * Marks the tapped row as checked. "My Account" switches the stored loginClicked flag and
     * rebuilds the drawer list from getMenuOptions; any other item closes the drawer. In both
     * cases navigateToScreen is then called with the item text.
     */
    public void selectDrawerItem(int position, final String item) {
        drawerList.setItemChecked(position, true);
        if (item.equals("My Account")) {

            // The flag flips: "0" becomes "1", and "1" becomes "0". If the flag is missing, the
            // default "0" makes it "1"; any other stored value becomes "0".
            AppUtils.saveString(context, PrefKeys.loginClicked, AppUtils.getString(context, PrefKeys.loginClicked, "0").equals("0") ? "1" : "0");
            drawerItems = com.zalroren.Commons.AppUtils.getMenuOptions(getApplicationContext());
            drawerAdapter = new com.zalroren.Commons.AppUtils.MenuAdapter(context, drawerItems);
            drawerList.setAdapter(drawerAdapter);
        } else {
            drawerLayout.closeDrawer(Gravity.START);
        }

        com.zalroren.Commons.AppUtils.navigateToScreen(item, context, this);
    }

    /**
     * Sends the station type, site id, city, state and year as JSON, and passes the same year
     * string to AqiDataCallback.
     */
    public void requestCalendarData(String stationType, String state, String city, String siteId, String year) {

        Log.e("data12343444", stationType + "\n" + state + "\n" + city + "\n" + siteId + "\n" + year);

        // The old markers are removed first, so events from an earlier station or year are not
        // left on the calendar.
        calendarView.removeAllEvents();
        com.zalroren.Commons.AppUtils.showProgressDialog(context, "Please Wait...");
        JsonObject postParam = new JsonObject();
        postParam.addProperty("station_type", stationType);
        postParam.addProperty("site_id", siteId);
        postParam.addProperty("city", city);
        postParam.addProperty("state", state);
        postParam.addProperty("year", year);
        Log.e("requestcomplaints", String.valueOf(postParam));
        ApiClientFactory.createApiServiceForUrl(context, "https://api.airdata.example/app/")
                .getCalendarData(postParam).enqueue(new AqiDataCallback(this, year));
    }

    @Override
    public void onClick(View view) {
        // The logo opens or closes the drawer. The filter icon posts CalendarRefresher to run 100
        // ms later, the same way onCreate posts its reloader.
        switch (view.getId()) {
            case R.id.logoButton:
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
                break;

            case R.id.filter:
                new android.os.Handler().postDelayed(new CalendarRefresher(this), 100L);
                break;

        }

    }
}
