/*
 * Lists the signed-in user's complaints behind a navigation drawer. onCreate builds the drawer and
 * menu, shows the app version, wires the status tiles, search button and logo, then calls
 * loadComplaints, which posts a fetchComplaints request handled by a ComplaintsCallback holding
 * this activity. The three status tiles act as mutually exclusive toggles over
 * complaintsAdapter.filterByStatus, and the search button passes typed text to filterComplaints.
 * Filter calls run in try blocks, because complaintsAdapter is not assigned anywhere in this class
 * and is null until something else sets it.
 */
package com.zalroren.trackcomplaints;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.zalroren.R;
import com.zalroren.api.ApiClientFactory;
import com.zalroren.map.StationsActivity;
import com.zalroren.prefs.AppUtils;
import com.zalroren.prefs.PrefKeys;

import java.util.ArrayList;

public class TrackComplaints extends AppCompatActivity implements View.OnClickListener {

    Context context;
    ImageView logoButton;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    com.zalroren.Commons.AppUtils.MenuAdapter menuAdapter;
    /**
     * Starts from the shared static list; onCreate replaces it with getMenuOptions before the
     * drawer adapter is built.
     */
    private String[] menuItems= com.zalroren.Commons.AppUtils.menuItems;
    private ActionBarDrawerToggle drawerToggle;
    RecyclerView actionsList;
    ComplaintsAdapter complaintsAdapter;
    ArrayList<String> complaintIds,categories,descriptions,loggedOnDates,statuses,slaDeadlines,comments ;
    ArrayList<ComplaintList.ComplaintItem> complaintItems;
    int selectedIndex=0;
    /**
     * At most one of these is true. Enabling one filter clears the other two flags, and disabling
     * a filter clears only its own flag and leaves no filter on.
     */
    private boolean openFilterOn=false,resolvedFilterOn = false, inProgressFilterOn = false;
    /**
     * Public static, so they hold the views of the most recently created TrackComplaints and can
     * be reached without an instance.
     */
    public static  LinearLayout openLayout,inProgressLayout,closedLayout;
    public static  TextView openCountView,inProgressCountView,closedCountView;
    public  static TextView submitButton;
    EditText searchField;

    String lastFilter = "";


    /**
     * context is the activity itself and is later used for toasts, the progress dialog, the menu
     * adapter and the API client.
     */
    public TrackComplaints(){
        context = this;
        complaintIds  = new ArrayList<String>();
        categories = new ArrayList<String>();
        descriptions = new ArrayList<String>();
        loggedOnDates = new ArrayList<String>();
        statuses = new ArrayList<String>();
        slaDeadlines = new ArrayList<String>();
        comments = new ArrayList<String>();
        complaintItems  = new ArrayList<ComplaintList.ComplaintItem>();

    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_track_complaints);

        menuItems = com.zalroren.Commons.AppUtils.getMenuOptions(getApplicationContext());

        // A missing package entry only prints the stack trace, and the version text keeps its
        // layout default.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            TextView versionNumber = (TextView) findViewById(R.id.versionCode);
            versionNumber.setText(version);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        String mobileNumber = getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("mobile_number", "false");
        String userName = getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("user_name", "false");
        String userEmail = getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("email_id", "false");
        String userID = getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("user_ide", "false");

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout1);
        // For the list of items in Drawer
        drawerList = (ListView) findViewById(R.id.left_drawer1);

        menuAdapter = new com.zalroren.Commons.AppUtils.MenuAdapter(context, menuItems);

        drawerList.setAdapter(menuAdapter);

        drawerList.setOnItemClickListener(new DrawerItemClickListener());

        // Built without a toolbar. syncState is called here and again in onPostCreate so the
        // indicator matches the drawer once state has been restored.
        drawerToggle = new NavDrawerToggle(this, this, drawerLayout, null,
                R.string.drawer_open, R.string.drawer_close);

        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();

        logoButton=(ImageView)findViewById(R.id.logoButton);
        logoButton.setOnClickListener(this);
        openCountView =(TextView)findViewById(R.id.openactions1);
        inProgressCountView =(TextView)findViewById(R.id.inprogressactions1);
        closedCountView =(TextView)findViewById(R.id.closedactions1);
        openLayout =(LinearLayout) findViewById(R.id.open);
        inProgressLayout =(LinearLayout) findViewById(R.id.inprogress);
        closedLayout =(LinearLayout) findViewById(R.id.closed);
        actionsList =(RecyclerView) findViewById(R.id.actionslist);
        submitButton = (TextView) findViewById(R.id.submit);
        searchField = (EditText)findViewById(R.id.search);
        // The shape background is applied only on API 21 and above; older devices keep the
        // layout's background.
        if(Build.VERSION.SDK_INT>=21)
            searchField.setBackground(getResources().getDrawable(R.drawable.shape));
        submitButton.setOnClickListener(this);
        openLayout.setOnClickListener(this);
        inProgressLayout.setOnClickListener(this);
        closedLayout.setOnClickListener(this);
        loadComplaints();
    }

    private void loadComplaints() {

        try {
            // The request is only sent with a network connection; an exception while building or
            // sending it dismisses the progress dialog shown at the next line and is reported as
            // an error.
            if(AppUtils.isNetworkAvailable(context)){
                com.zalroren.Commons.AppUtils.showProgressDialog(context,"Please Wait...");
                // When no user id is stored, the literal string "false" is sent as user_id.
                String userId = getSharedPreferences("MyPrefs", MODE_PRIVATE).getString("user_ide", "false");
                JsonObject jsObjRequest = new JsonObject();

                jsObjRequest.addProperty("user_id", userId);
                jsObjRequest.addProperty("complaint_id", "");
                // The state is fixed. The district is added only when loginType is "official"
                // (default "public"), using officerDistrict or "" if unset.
                jsObjRequest.addProperty("state", "Gujarat");
                if(AppUtils.getString(context, PrefKeys.loginType,"public").equals("official")){

                    jsObjRequest.addProperty("district", AppUtils.getString(getApplicationContext(), PrefKeys.officerDistrict,""));
                }

                Log.e("requestcomplaints",String.valueOf(jsObjRequest));

                // enqueue returns at once and the response arrives later on the callback, so the
                // progress dialog is still showing when this method returns.
                ApiClientFactory.createApiServiceWithCertificate(context).fetchComplaints(jsObjRequest).enqueue(new ComplaintsCallback(this));

            }
            else
            {
                // Without a network, only a toast is shown; no dialog is opened and no request is
                // made.
                Toast.makeText(context, "Network not available", Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e) {
            com.zalroren.Commons.AppUtils.dismissProgressDialog();
            Toast.makeText(context, "Error Please try again", Toast.LENGTH_LONG).show();
        }




    }

    /**
     * navigateToScreen is called for every item. "My Account" additionally flips loginClicked ("0"
     * becomes "1", anything else becomes "0") and rebuilds the menu adapter so the drawer shows
     * the changed options. All other items close the drawer first.
     */
    public void selectDrawerItem(int position, String itemName) {
        drawerList.setItemChecked(position, true);
        if(itemName.equals("My Account")){
                // The stored value defaults to "0", so the first tap on a fresh install stores
                // "1".
                AppUtils.saveString(getApplicationContext(), PrefKeys.loginClicked,  AppUtils.getString(getApplicationContext(), PrefKeys.loginClicked,"0").equals("0") ? "1" : "0");
            menuItems = com.zalroren.Commons.AppUtils.getMenuOptions(getApplicationContext());
            menuAdapter = new com.zalroren.Commons.AppUtils.MenuAdapter(getApplicationContext(), menuItems);
            drawerList.setAdapter(menuAdapter);

        }else {
            drawerLayout.closeDrawer(Gravity.START);
        }
        com.zalroren.Commons.AppUtils.navigateToScreen(itemName, context, this);

    }

    @Override
    public void onBackPressed() {

        // Finishes this screen and starts StationsActivity without flags, so a new instance is
        // pushed instead of an existing one being reused.
        this.finish();
        startActivity(new Intent(context, StationsActivity.class));
    }

    @Override
    public void onClick(View v) {
        String closedCount,inProgressCount ,openCount ;

        // Tile-to-status mapping: open gives "Open", inprogress gives "Under Investigation",
        // closed gives "Resolved", and "" clears the filter. Example: with Open active, tapping In
        // progress sets only inProgressFilterOn and filters by "Under Investigation"; tapping it
        // again clears the filter.
        switch (v.getId()) {
            case R.id.open:
                // The foreground highlight is set only on API 23 and above; older devices run the
                // same flag and filter logic with no visual state.
                if (Build.VERSION.SDK_INT >= 23) {
                    // A second tap on the active tile removes its highlight, clears its flag and
                    // filter, and returns early, skipping the count read below.
                    if (openFilterOn) {
                        openLayout.setForeground(getResources().getDrawable(R.drawable.shapetransp));
                        openFilterOn = false;
                        try{
                            complaintsAdapter.filterByStatus("");
                        }
                        catch (Exception e){

                        }
                        Log.d("test", "test");
                        return;
                    } else {
                        // Selecting a tile highlights it and resets the other two to transparent,
                        // matching the flags set next.
                        openLayout.setForeground(getResources().getDrawable(R.drawable.shapesorthighlight));
                        closedLayout.setForeground(getResources().getDrawable(R.drawable.shapetransp));
                        inProgressLayout.setForeground(getResources().getDrawable(R.drawable.shapetransp));

                        openFilterOn = true;
                        inProgressFilterOn = false;
                        resolvedFilterOn = false;
                        try{
                            complaintsAdapter.filterByStatus("Open");
                        }
                        catch (Exception e){

                        }


                    }
                } else {
                    if (openFilterOn) {
                        openFilterOn = false;
                        try{
                            complaintsAdapter.filterByStatus("");
                        }
                        catch (Exception e){

                        }
                        Log.d("test", "test");
                        return;
                    } else {


                        openFilterOn = true;
                        inProgressFilterOn = false;
                        resolvedFilterOn = false;

                        try{
                            complaintsAdapter.filterByStatus("Open");
                        }
                        catch (Exception e){

                        }
                    }
                }

                // Reached only when a filter was just switched on; the early returns above skip it
                // when one is switched off.
                openCount = openCountView.getText().toString();
                if (openCount.equals("0")) {
                }
                Log.d("single press", "test");
                break;
            case R.id.inprogress:
                if (Build.VERSION.SDK_INT >= 23) {
                    if (inProgressFilterOn) {
                        inProgressLayout.setForeground(getResources().getDrawable(R.drawable.shapetransp));
                        inProgressFilterOn = false;
                        try{
                            complaintsAdapter.filterByStatus("");
                        }
                        catch (Exception e){

                        }
                        Log.d("test", "test");
                        return;
                    } else {
                        openLayout.setForeground(getResources().getDrawable(R.drawable.shapetransp));
                        closedLayout.setForeground(getResources().getDrawable(R.drawable.shapetransp));
                        inProgressLayout.setForeground(getResources().getDrawable(R.drawable.shapesorthighlight));

                        inProgressFilterOn = true;
                        openFilterOn = false;
                        resolvedFilterOn = false;

                        try{
                            complaintsAdapter.filterByStatus("Under Investigation");
                        }
                        catch (Exception e){

                        }

                    }
                } else {
                    if (inProgressFilterOn) {
                        inProgressFilterOn = false;
                        try{
                            complaintsAdapter.filterByStatus("");
                        }
                        catch (Exception e){

                        }
                        Log.d("test", "test");
                        return;
                    } else {

                        inProgressFilterOn = true;
                        openFilterOn = false;
                        resolvedFilterOn = false;

                        try{
                            complaintsAdapter.filterByStatus("Under Investigation");
                        }
                        catch (Exception e){

                        }

                    }
                }

                inProgressCount = inProgressCountView.getText().toString();
                if (inProgressCount.equals("0")) {
                }

                Log.d("single press", "test");
                break;
            case R.id.closed:
                if (Build.VERSION.SDK_INT >= 23) {
                    if (resolvedFilterOn) {
                        closedLayout.setForeground(getResources().getDrawable(R.drawable.shapetransp));
                        resolvedFilterOn = false;
                        try{
                            complaintsAdapter.filterByStatus("");
                        }
                        catch (Exception e){

                        }
                        Log.d("test", "test");
                        return;
                    } else {
                        openLayout.setForeground(getResources().getDrawable(R.drawable.shapetransp));
                        closedLayout.setForeground(getResources().getDrawable(R.drawable.shapesorthighlight));
                        inProgressLayout.setForeground(getResources().getDrawable(R.drawable.shapetransp));

                        resolvedFilterOn = true;
                        openFilterOn = false;
                        inProgressFilterOn = false;

                        try{
                            complaintsAdapter.filterByStatus("Resolved");
                        }
                        catch (Exception e){

                        }

                    }
                } else {
                    if (resolvedFilterOn) {
                        resolvedFilterOn = false;
                        try{
                            complaintsAdapter.filterByStatus("");

                        }
                        catch (Exception e){

                        }
                        Log.d("test", "test");
                        return;
                    } else {


                        resolvedFilterOn = true;
                        openFilterOn = false;
                        inProgressFilterOn = false;

                        try{
                            complaintsAdapter.filterByStatus("Resolved");
                        }
                        catch (Exception e){

                        }

                    }
                }

                closedCount = closedCountView.getText().toString();
                if (closedCount.equals("0")) {
                }

                Log.d("single press", "test");
                break;

            // The logo toggles the drawer open or closed.
            case R.id.logoButton:
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }

                break;
            case R.id.submit:
                // An empty search shows a prompt. Otherwise the text goes to filterComplaints, and
                // "Complaint not found" appears only if that call throws; a search that matches
                // nothing without throwing shows no toast.
                if (!searchField.getText().toString().isEmpty()) {
                    try{
                        complaintsAdapter.filterComplaints(searchField.getText().toString());
                        }
                    catch(Exception e){
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Complaint not found", Toast.LENGTH_LONG).show();
                    }

                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Please enter a valid Complaint ID", Toast.LENGTH_LONG).show();

                }



               break;
            default:
                break;


        }
    }





    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle after the activity has restored its state, so the indicator reflects
        // whether the drawer reopened.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle is told of configuration changes so its indicator stays correct after
        // rotation.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home item when it controls the drawer; other items go to the
        // default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position,
                                long id) {
            // The item's toString value is the name that selectDrawerItem compares with "My
            // Account" and passes to navigateToScreen.
            String itemName=parent.getAdapter().getItem(position).toString();

            selectDrawerItem(position,itemName);

        }

    }
}
