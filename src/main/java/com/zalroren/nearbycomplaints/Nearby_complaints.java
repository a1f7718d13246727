/*
 * Hosts the nearby-complaints screen: map and list fragments swapped into one container, a tab bar
 * of open, in-progress and closed counts, and a navigation drawer. onCreate resets the stored
 * filter preferences, binds views and listeners, and shows the map only on a fresh start. Count
 * and tab views are public static so ComplaintAdapter can write counts and reset tab foregrounds
 * with no reference to the activity. Back always leaves for StationsActivity instead of popping
 * fragments.
 */
package com.zalroren.nearbycomplaints;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalroren.R;
import com.zalroren.map.StationsActivity;
import com.zalroren.prefs.PrefKeys;
import com.zalroren.prefs.AppUtils;

public class Nearby_complaints extends AppCompatActivity implements View.OnClickListener
{

    // Drawer
    private String[] menuOptions = com.zalroren.Commons.AppUtils.menuItems;
    /**
     * Replaced after My Account toggles the login flag, built from freshly read menu options.
     */
    com.zalroren.Commons.AppUtils.MenuAdapter drawerAdapter;
    /**
     * The activity itself, used where a Context or a FragmentActivity is needed.
     */
    Context hostContext = this;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;

    TextView mapTab;
    TextView listTab;
    ImageView logoButton;

    /**
     * Static views are assigned in every onCreate, so after a recreation they point at the new
     * activity's views.
     */
    public static TextView openCountView, inProgressCountView, closedCountView;

    /**
     * Status tabs whose foreground ComplaintAdapter and the Map and List taps reset to a
     * transparent drawable.
     */
    public static LinearLayout openTab, inProgressTab, closedTab;
    public static LinearLayout tabBar;
    /**
     * Made visible by ComplaintAdapter once any status count is non-zero.
     */
    public static ImageView filterButton;

    /**
     * When clearBackStack is true the whole back stack is popped and the fragment replaces the
     * container without being recorded; when false the replacement is pushed onto the back stack.
     */
    public static void showFragment(Fragment fragment, boolean clearBackStack, FragmentActivity activity, int container_id)
    {
        try
        {
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            if (clearBackStack)
            {
                fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                ft.replace(container_id, fragment);
            } else {
                ft.replace(container_id, fragment);
                ft.addToBackStack(null);
            }
            // commit after the activity has saved its state throws IllegalStateException, which
            // the catch prints, and the fragment is then not shown.
            ft.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes drawer row taps to selectDrawerItem with the row's label.
     */
    public class DrawerItemClickListener implements ListView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Handle the selected drawer item
            String itemSelected = parent.getAdapter().getItem(position).toString();
            selectDrawerItem(position, itemSelected);

        }
    }

    /**
     * Marks the row checked. For My Account it toggles the login flag and rebuilds the menu; for
     * any other item it closes the drawer. Both paths then hand the label to navigateToScreen. The
     * flag reads 0 when unset, so the first My Account tap stores 1 and the next stores 0.
     */
    public void selectDrawerItem(int position, String itemSelected)
    {
        drawerList.setItemChecked(position, true);

        if(itemSelected.equals("My Account"))

        {
            // Toggle the login flag and rebuild the drawer menu
            if(AppUtils.getString(getApplicationContext(), PrefKeys.loginClicked, "0").equals("0"))
                AppUtils.saveString(getApplicationContext(), PrefKeys.loginClicked, "1");
            else
                AppUtils.saveString(getApplicationContext(), PrefKeys.loginClicked, "0");

            menuOptions = com.zalroren.Commons.AppUtils.getMenuOptions(getApplicationContext());

            drawerAdapter = new com.zalroren.Commons.AppUtils.MenuAdapter(getApplicationContext(), menuOptions);

            drawerList.setAdapter(drawerAdapter);

        }
        else
            //Close the drawer
            drawerLayout.closeDrawer(GravityCompat.START);

        com.zalroren.Commons.AppUtils.navigateToScreen(itemSelected, hostContext, Nearby_complaints.this);

    }

    /**
     * Back finishes this screen and opens StationsActivity, so fragments pushed by the Map and
     * List taps are never popped by back.
     */
    @Override
    public void onBackPressed()
    {
        finish();
        Intent intent = new Intent(hostContext, StationsActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v)
    {
        NearbyComplaintsFragment fg = new NearbyComplaintsFragment();
        try
        {
            // Map and List swap the highlighted tab colours, clear the status tab highlights,
            // restore the tab bar background and push a new fragment instance onto the back stack;
            // the logo opens or closes the drawer.
            switch(v.getId()) {
                case R.id.map:
                    mapTab.setBackgroundColor(Color.parseColor("#01345E"));
                    listTab.setBackgroundColor(Color.parseColor("#ffffff"));

                    mapTab.setTextColor(Color.parseColor("#ffffff"));
                    listTab.setTextColor(Color.parseColor("#01345E"));
                    openTab.setForeground(getResources().getDrawable(R.drawable.shapetransp));
                    closedTab.setForeground(getResources().getDrawable(R.drawable.shapetransp));
                    inProgressTab.setForeground(getResources().getDrawable(R.drawable.shapetransp));
                    tabBar.setBackground(getResources().getDrawable(R.drawable.shape_square));
                    Nearby_complaints.showFragment(new NearbyMapFragment(), false, this, R.id.flContainer_nearby);
                    break;

                case R.id.list:
                    listTab.setBackgroundColor(Color.parseColor("#01345E"));
                    mapTab.setBackgroundColor(Color.parseColor("#ffffff"));

                    listTab.setTextColor(Color.parseColor("#ffffff"));
                    mapTab.setTextColor(Color.parseColor("#01345E"));
                    openTab.setForeground(getResources().getDrawable(R.drawable.shapetransp));
                    closedTab.setForeground(getResources().getDrawable(R.drawable.shapetransp));
                    inProgressTab.setForeground(getResources().getDrawable(R.drawable.shapetransp));
                    tabBar.setBackground(getResources().getDrawable(R.drawable.shape_square));
                    showFragment(new NearbyComplaintsFragment(), false, this, R.id.flContainer_nearby);
                    break;

                case R.id.logoButton:
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                    } else {
                        drawerLayout.openDrawer(Gravity.LEFT);
                    }
                    break;

            }
        }
        catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_complaints);


        TextView verView = findViewById(R.id.versionCode);

        menuOptions = com.zalroren.Commons.AppUtils.getMenuOptions(getApplicationContext());

        try {
            // Shows the app's version name; if the package lookup fails, the label keeps its
            // layout text.
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;

            verView.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Filters are reset on every creation: an empty filter type, and All for category and
        // area.
        AppUtils.saveString(getApplicationContext(), PrefKeys.filterType, "");
        AppUtils.saveString(getApplicationContext(), PrefKeys.category, "All");
        AppUtils.saveString(getApplicationContext(), PrefKeys.area, "All");

        // Views and listeners are bound on every creation; on recreation the restored fragment
        // stays in the container, so the map fragment is shown only on a fresh start.
        {
            SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
            String mobile_number = prefs.getString("mobile_number", "false");

            if (savedInstanceState == null)
                Nearby_complaints.showFragment(new NearbyMapFragment(), false, (FragmentActivity) hostContext, R.id.flContainer_nearby);
            mapTab = findViewById(R.id.map);
            listTab = findViewById(R.id.list);
            openCountView = findViewById(R.id.openactions);
            inProgressCountView = findViewById(R.id.inprogressactions);
            closedCountView = findViewById(R.id.closedactions);
            openTab = findViewById(R.id.open);
            inProgressTab = findViewById(R.id.inprogress);
            closedTab = findViewById(R.id.closed);
            tabBar = findViewById(R.id.tabbar);

            mapTab.setOnClickListener(this);
            listTab.setOnClickListener(this);

            drawerLayout = findViewById(R.id.drawer_layout_nearby);
            drawerList = findViewById(R.id.left_drawer_nearby);

            drawerAdapter = new com.zalroren.Commons.AppUtils.MenuAdapter(hostContext, menuOptions);

            drawerList.setAdapter(drawerAdapter);

            drawerList.setOnItemClickListener(new Nearby_complaints.DrawerItemClickListener());

            // The drawer's string resources describe its open and closed states for accessibility.
            drawerToggle = new NearbyDrawerToggle(this, this, drawerLayout, null, R.string.drawer_open, R.string.drawer_close);
            // The toggle becomes the drawer's listener so it receives open and close events.
            drawerLayout.setDrawerListener(drawerToggle);
            // syncState sets the toggle indicator to match whether the drawer is open right now.
            drawerToggle.syncState();

            filterButton = findViewById(R.id.filter);
            filterButton.setOnClickListener(this);

            logoButton = findViewById(R.id.logoButton);
            logoButton.setOnClickListener(this);
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
