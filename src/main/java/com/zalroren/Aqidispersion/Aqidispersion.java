/*
 * Shows a dispersion image downloaded over the network beside a navigation drawer. onCreate finds
 * the image view, starts the request through loadDispersion, whose ImageCallback later dismisses
 * the progress dialog and fills dispersionView, then builds the drawer list and its toggle. Drawer
 * clicks flow through DrawerItemListener into selectDrawerItem, which may flip a stored login flag
 * and rebuild the menu before handing the title to AppUtils.navigateToScreen. The logo button
 * opens or closes the drawer, and Back always leaves for StationsActivity.
 */
package com.zalroren.Aqidispersion;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zalroren.Commons.AppUtils;
import com.zalroren.R;
import com.zalroren.api.ApiClientFactory;
import com.zalroren.map.StationsActivity;
import com.zalroren.prefs.PrefKeys;

public class Aqidispersion extends AppCompatActivity implements View.OnClickListener {

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private ListView drawerList;
    ImageView logoButton;
    AppUtils.MenuAdapter drawerAdapter;
    /**
     * Replaced in onCreate by AppUtils.getMenuOptions and again whenever My Account is chosen, so
     * this initial value lasts only until onCreate runs.
     */
    private String[] drawerItems = AppUtils.menuItems;
    ImageView dispersionView;
    /**
     * Static, so the last decoded image outlives this activity; ImageCallback writes it on each
     * successful response.
     */
    public static Bitmap dispersionBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqidispersion);

        drawerItems= AppUtils.getMenuOptions(getApplicationContext());
        // Looked up before loadDispersion so that ImageCallback, which loads into this field, has
        // its target.
        dispersionView=findViewById(R.id.dispersionview);
        loadDispersion();
        drawerLayout = findViewById(R.id.drawer_layout_nearby);
        drawerList = findViewById(R.id.left_drawer_nearby);

        drawerAdapter = new AppUtils.MenuAdapter(this, drawerItems);
        drawerList.setAdapter(drawerAdapter);

        // Set the list's click listener
        drawerList.setOnItemClickListener(new Aqidispersion.DrawerItemListener());
        // The activity goes in twice: once as the typed field the subclass keeps, and once as the
        // Activity its base class needs.
        drawerToggle = new AqidispersionDrawerToggle(this,
                this,
                drawerLayout,  /* DrawerLayout object */
                 null,  /* no toolbar */
                R.string.drawer_open,  /* "open drawer" description */
                R.string.drawer_close);  /* "close drawer" description */

        // Set the drawer toggle as the DrawerListener
        drawerLayout.setDrawerListener(drawerToggle);

        // Called here and again in onPostCreate, after any restored state has been applied.
        drawerToggle.syncState();
        logoButton=findViewById(R.id.logoButton);
        logoButton.setOnClickListener(this);
    }
    public class DrawerItemListener implements ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {

            // The adapter's item text, not the clicked view, becomes the title that picks the
            // destination.
            CharSequence selectedItem = parent.getAdapter().getItem(position).toString();
            selectDrawerItem(position, (String) selectedItem);

        }

    }

    public void selectDrawerItem(int position, String title) {

        drawerList.setItemChecked(position, true);
        // The flag defaults to "0" when it was never saved, so the first click stores "1". The
        // menu is rebuilt because its options depend on this flag, and the drawer stays open to
        // show them.
        if (title.equals("My Account")) {
            // Toggle the login flag between "0" and "1"
            com.zalroren.prefs.AppUtils.saveString(getApplicationContext(), PrefKeys.loginClicked, com.zalroren.prefs.AppUtils.getString(getApplicationContext(),PrefKeys.loginClicked,"0").equals("0")?"1":"0");
            drawerItems = AppUtils.getMenuOptions(getApplicationContext());
            drawerAdapter = new AppUtils.MenuAdapter(getApplicationContext(), drawerItems);
            drawerList.setAdapter(drawerAdapter);
        } else {
            drawerLayout.closeDrawer(Gravity.START);
        }
        // Runs for every item, My Account included, after the list state has been updated.
        AppUtils.navigateToScreen(title,this,this);

    }


    public void loadDispersion(){
        // ImageCallback dismisses this dialog on both success and failure.
        AppUtils.showProgressDialog(Aqidispersion.this,"Please Wait...");
        ApiClientFactory.createApiServiceWithCertificate(this).getDispersionImage("").enqueue(new ImageCallback(this));
    }

    @Override
    public void onBackPressed() {
        // Finishing first and then starting StationsActivity makes Back lead there, whatever
        // screen opened this one.
        finish();
        Intent intent=new Intent(this, StationsActivity.class);
        startActivity(intent);
    }



    @Override
    public void onClick(View v) {
        switch(v.getId()) {

            // Toggles the drawer: it closes the drawer if it is open and opens it otherwise.
            case R.id.logoButton:
                if (drawerLayout.isDrawerOpen(Gravity.START)) drawerLayout.closeDrawer(Gravity.LEFT);
                else drawerLayout.openDrawer(Gravity.LEFT);
                break;
        }
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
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


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        drawerToggle.onConfigurationChanged(newConfig);
    }
}
