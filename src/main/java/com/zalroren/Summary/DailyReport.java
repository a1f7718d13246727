/*
 * Activity showing a complaint summary for a date range. onCreate builds the navigation drawer,
 * binds the reports list to ComplaintAdapter and at once requests a report for the current time.
 * fetchReport stores the range in shared preferences and posts it with the stored username and
 * user type, and ReportCallback fills the list and totals. The from and to labels open date
 * pickers whose listener classes update selectedDate, rewrite the labels and, for the to date,
 * fetch again. Several fields are package-visible or static because those listener classes read
 * and write them directly.
 */
package com.zalroren.Summary;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.zalroren.R;
import com.zalroren.Commons.AppUtils;
import com.zalroren.api.ApiClientFactory;
import com.zalroren.prefs.PrefKeys;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DailyReport extends AppCompatActivity implements View.OnClickListener {
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Replaced in onCreate and on each My Account tap by AppUtils.getMenuOptions.
     */
    private String[] menuItems = AppUtils.menuItems;
    private ListView drawerList;
    SharedPreferences prefs;
    /**
     * Static, so ModeRadioListener and PeriodRadioListener reach these labels through the class
     * name to enable, disable and relabel them.
     */
    static TextView fromText;
    static TextView toText;
    TextView fromVal;
    TextView toVal;
    String userType;
    private RecyclerView reportList;
    private static DatePickerDialog datePickerDialog;
    /**
     * Filled by showDatePicker with today's values, which the picker opens on.
     */
    static Calendar calendar;
    static int year, month, day;
    /**
     * Kept mutually exclusive: checking one group makes its listener clear the other.
     */
    static RadioGroup periodGroup;
    static RadioGroup modeGroup;
    public static int[] logoIds = new int[]
            {R.drawable.cpcb_logo, R.drawable.cpcb_logo, R.drawable.cpcb_logo};

    /**
     * Forwards a drawer row tap with the adapter item's string form, which onDrawerItemSelected
     * compares against menu labels.
     */
    public class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            String selectedItem = parent.getAdapter().getItem(position).toString();
            onDrawerItemSelected(position, selectedItem);

        }
    }

    /**
     * My Account flips the stored loginClicked flag between "0" and "1" (default "0", so the first
     * tap stores "1"), rebuilds the menu with a new adapter and leaves the drawer open; any other
     * item closes the drawer. Both paths then pass the label to AppUtils.navigateToScreen.
     */
    public void onDrawerItemSelected(int position, String selectedItem) {
        drawerList.setItemChecked(position, true);
        if (selectedItem.equals("My Account")) {
            if (com.zalroren.prefs.AppUtils.getString(getApplicationContext(), PrefKeys.loginClicked, "0").equals("0")) {
                com.zalroren.prefs.AppUtils.saveString(getApplicationContext(), PrefKeys.loginClicked, "1");
            } else {
                com.zalroren.prefs.AppUtils.saveString(getApplicationContext(), PrefKeys.loginClicked, "0");
            }
            menuItems = AppUtils.getMenuOptions(getApplicationContext());
            menuAdapter = new AppUtils.MenuAdapter(getApplicationContext(), menuItems);
            drawerList.setAdapter(menuAdapter);
        } else {
            drawerLayout.closeDrawer(Gravity.START);
        }
        AppUtils.navigateToScreen(selectedItem, getApplicationContext(), this);
    }

    TextView heading;
    ImageView logoButton;
    /**
     * Shared by updateDateText and parseDate, so a label written by one parses back with the
     * other.
     */
    private static final String DATE_FORMAT = "MM/dd/yy";
    /**
     * Shared by both date pickers: each pick overwrites its year, month and day, so either picker
     * opens on the last date picked in either one.
     */
    Calendar selectedDate;
    /**
     * This list object is given to ComplaintAdapter once; ReportCallback clears and refills it in
     * place so the adapter keeps seeing it.
     */
    List<SummaryResponse.ComplaintItem> reports = new ArrayList<SummaryResponse.ComplaintItem>();
    ComplaintAdapter reportAdapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logoButton:
                Log.e("Drawer", "Clicked");
                // Toggles the drawer: closes it when it is open, otherwise opens it.
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
                break;
            case R.id.from:
                showDatePicker(fromText);
                break;
        }
    }


    DatePickerDialog.OnDateSetListener fromDateListener;
    DatePickerDialog.OnDateSetListener toDateListener;
    /**
     * Window length set by PeriodRadioListener to one, seven or thirty days in milliseconds; 0
     * until a period is chosen.
     */
    long periodMillis = 0l;

    /**
     * Built at field initialisation so each radio listener can reattach the other's listener after
     * clearing its group.
     */
    RadioGroup.OnCheckedChangeListener periodListener = new PeriodRadioListener(this);
    RadioGroup.OnCheckedChangeListener modeListener = new ModeRadioListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_report);
        // The menu labels are loaded before the adapter below is created from them.
        menuItems = AppUtils.getMenuOptions(getApplicationContext());
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_my);
        drawerList = (ListView) findViewById(R.id.left_drawer_my);
        logoButton = (ImageView) findViewById(R.id.logoButton);
        logoButton.setOnClickListener(this);
        try {
            TextView versionCode = (TextView) findViewById(R.id.versionCode);
            // Shows this package's installed versionName prefixed with "V ".
            versionCode.setText("V " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Starts at the current date and time, so both pickers first open on today.
        selectedDate = Calendar.getInstance();
        menuAdapter = new AppUtils.MenuAdapter(getApplicationContext(), menuItems);
        drawerList.setAdapter(menuAdapter);
        drawerList.setOnItemClickListener(new DrawerItemClickListener());
        // With a null toolbar, ActionBarDrawerToggle drives the activity's action bar indicator
        // instead.
        drawerToggle = new DailyReportDrawerToggle(
                this,
                this,
                drawerLayout,
                null,
                R.string.drawer_open,
                R.string.drawer_close
        );
        drawerLayout.setDrawerListener(drawerToggle);
        // Aligns the indicator with the drawer's current open or closed state.
        drawerToggle.syncState();
        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("constituency", "");
        getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("constituency_number", "");

        heading = (TextView) findViewById(R.id.heading);

        fromVal = (TextView) findViewById(R.id.from_val);
        toVal = (TextView) findViewById(R.id.to_val);

        Log.e("user_types:::", getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("user_type", ""));
        userType = getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("user_type", "");

        reportList = (RecyclerView) findViewById(R.id.dailyrepcat);
        reportAdapter = new ComplaintAdapter(this, reports);
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(this);
        reportList.setLayoutManager(linearLayoutManager);
        reportList.setAdapter(reportAdapter);
        fromDateListener = new FromDateSetListener(this);
        toDateListener = new ToDateSetListener(this);
        fromVal.setOnClickListener(new FromDateClickListener(this));
        toVal.setOnClickListener(new ToDateClickListener(this));


        // The first load uses the current time for both ends of the range, before any date has
        // been picked.
        fetchReport(System.currentTimeMillis(), System.currentTimeMillis());

    }

    /**
     * Opens a picker on today's date with later days disabled by setMaxDate; DateTextSetListener
     * writes the choice into the given label.
     */
    private void showDatePicker(TextView textView) {
        // Get Current Date

        calendar = Calendar.getInstance();
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);


        datePickerDialog = new DatePickerDialog(getApplicationContext(), new DateTextSetListener(this, textView), year, month, day);
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());

        datePickerDialog.show();

    }

    /**
     * Formats selectedDate, whichever picker set it last, into the label using DATE_FORMAT.
     */
    final void updateDateText(TextView txt) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        txt.setText(sdf.format(selectedDate.getTime()));
    }
    /**
     * Returns epoch milliseconds at midnight in the default time zone, since the pattern carries
     * no time; any parse failure is logged and yields 0.
     */
    public long parseDate(String strDate) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.US);
            return sdf.parse(strDate).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0l;
    }

    /**
     * Saves the range under from_date and to_date before the request, so the stored values hold
     * the last requested range even if the call fails. The body sends both ends as millisecond
     * numbers with the username and user type read fresh from MyPrefs, and ReportCallback handles
     * the reply asynchronously.
     */
    void fetchReport(long fromDate, long toDate) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("from_date", fromDate);
        editor.putLong("to_date", toDate);
        editor.apply();
        String username = getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("username", "");
        String userType = getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("user_type", "");
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("staff_user_name", username);
        requestBody.addProperty("from_date", fromDate);
        requestBody.addProperty("to_date", toDate);
        requestBody.addProperty("user_type", userType);
        ApiClientFactory.createApiService(getApplicationContext())
                .fetchDailyReport(requestBody).enqueue(
                new ReportCallback(this));
    }

    /**
     * Replaced on each My Account tap, and drawerList is pointed at the new instance each time.
     */
    AppUtils.MenuAdapter menuAdapter;

}
