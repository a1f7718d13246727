/*
 * Shows a score-card report in a WebView for a from/to date range, with a navigation drawer and an
 * email-share popup. onCreate wires the views and drawer, shows a loading dialog, configures the
 * WebView and calls loadScores. loadScores posts the user id and parsed dates and leaves the reply
 * to ReportUrlCallback. Sharing goes from showEmailPopup to EmailSubmitListener to sendEmail,
 * whose reply ShareResultCallback handles with the same popup. Date buttons, share controls and
 * page loading are handled by separate listener classes that reach back into this activity's
 * fields.
 */
package com.zalroren.Cac_Complaints;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.zalroren.R;
import com.zalroren.prefs.PrefKeys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ScoreCard extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {


    ImageView logoView;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    com.zalroren.Commons.AppUtils.MenuAdapter drawerAdapter;
    /**
     * Starts from the shared static menu list and is replaced with getMenuOptions in onCreate and
     * whenever My Account is picked.
     */
    private String[] menuItems = com.zalroren.Commons.AppUtils.menuItems;
    ProgressDialog progressDialog;
    WebView webView;
    Calendar calendar;
    Button fromButton;
    Button toButton;
    TextView fromText;
    TextView toText;
    String reportUrl = "";
    String emails = "";

    // drawer click listener
    public class DrawerItemClickListener implements ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView parent, View view, int position,
                                long id) {
            String title = parent.getAdapter().getItem(position).toString();
            selectMenuItem(position, title);
        }
    }

    /**
     * Writes the calendar field's current date into the view as two-digit month, day and year
     * joined by slashes. The US locale keeps the digits and the order fixed, whatever the device
     * language.
     */
    void formatDate(TextView date) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yy",
                Locale.US);
        date.setText(format.format(calendar.getTime()));
    }

    //To open the Email Share popup
    void showEmailPopup(final String url) {
        final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        final PopupWindow popupWindow;
        LinearLayout pic = (LinearLayout) findViewById(R.id.popupemail);
        LayoutInflater li = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = li.inflate(R.layout.popup_send_email, pic);
        popupWindow = new PopupWindow(this);
        popupWindow.setContentView(layout);
        // Full width and wrapped height come from this layout mode, so the 1×1 size set after it
        // does not decide how big the popup appears.
        popupWindow.setWindowLayoutMode(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(1);
        popupWindow.setWidth(1);
        boolean focusable = true;
        // Focus is what lets the popup's EditText get keyboard input.
        popupWindow.setFocusable(focusable);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(layout, Gravity.CENTER_VERTICAL, 10, 10);

        Button submit = (Button) layout.findViewById(R.id.send);
        Button close = (Button) layout.findViewById(R.id.close);
        final EditText email = (EditText) layout.findViewById(R.id.emails);
        submit.setOnClickListener(new EmailSubmitListener(this, email, url, popupWindow));
        close.setOnClickListener(new PopupCloseListener(this, popupWindow));
    }

    /**
     * Shows a "Sending mail" dialog in progressDialog, posts the address and report url, and gives
     * ShareResultCallback the popup, so it can act on it once the reply arrives.
     */
    final void sendEmail(String email, String url, PopupWindow popupWindow) {
        progressDialog = ProgressDialog.show(this, "", "Sending mail");
        com.google.gson.JsonObject mail = new com.google.gson.JsonObject();
        mail.addProperty("email_id", email);
        mail.addProperty("url", url);
        com.zalroren.api.ApiClientFactory.createApiService(getApplicationContext())
                .shareScoreCard(mail)
                .enqueue(new ShareResultCallback(this, popupWindow));
    }

    /**
     * Both user_type and staff_user_name take the stored "user_ide" value, defaulting to an empty
     * string. The date fields are parsed from the text views, so this must run after onCreate has
     * found them.
     */
    public void loadScores() {
        com.google.gson.JsonObject details = new com.google.gson.JsonObject();
        details.addProperty("user_type", com.zalroren.prefs.AppUtils.getString(getApplicationContext(), "user_ide", ""));
        details.addProperty("staff_user_name", com.zalroren.prefs.AppUtils.getString(getApplicationContext(), "user_ide", ""));
        details.addProperty("from_date", com.zalroren.prefs.AppUtils.parseDate(fromText.getText().toString()));
        details.addProperty("to_date", com.zalroren.prefs.AppUtils.parseDate(toText.getText().toString()));

        // The call runs asynchronously, and ReportUrlCallback handles the returned report address.
        com.zalroren.api.ApiClientFactory.createApiService(
                getApplicationContext())
                .getScoreCardUrl(details)
                .enqueue(new ReportUrlCallback(this));
    }

    /**
     * Marks the tapped row as checked, then opens the chosen screen through navigateToScreen for
     * every title.
     */
    public void selectMenuItem(int position, String title) {
        drawerList.setItemChecked(position, true);

        // My Account toggles the loginClicked flag between "0" and "1", a missing value counting
        // as "0", then rebuilds the menu and its adapter so the drawer shows the new options. The
        // drawer is left open in that case; any other title closes it.
        if (title.equals("My Account")) {
            if (com.zalroren.prefs.AppUtils.getString(getApplicationContext(), PrefKeys.loginClicked, "0")
                    .equals("0"))
                com.zalroren.prefs.AppUtils.saveString(getApplicationContext(), PrefKeys.loginClicked, "1");
            else
                com.zalroren.prefs.AppUtils.saveString(getApplicationContext(), PrefKeys.loginClicked, "0");
            menuItems = com.zalroren.Commons.AppUtils.getMenuOptions(this);
            drawerAdapter = new com.zalroren.Commons.AppUtils.MenuAdapter(
                    getApplicationContext(), menuItems);
            drawerList.setAdapter(drawerAdapter);
        } else {
            drawerLayout.closeDrawer(Gravity.START);
        }
        com.zalroren.Commons.AppUtils.navigateToScreen(title, getApplicationContext(), this);
    }

    //Code to handle the app logo and navigation drawer logo click.
    @Override
    public void onClick(View v) {
        // Only the logo button does anything: it opens the drawer when closed and closes it when
        // open.
        switch (v.getId()) {
            case R.id.logoButton:
                Log.e("Drawer", "Clicked");
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_score_card);
        // This loading dialog is shown before loadScores sends its request.
        progressDialog = ProgressDialog.show(this, "", "Loading...");
        menuItems = com.zalroren.Commons.AppUtils.getMenuOptions(getApplicationContext());
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_my);
        drawerList = (ListView) findViewById(R.id.left_drawer_my);
        calendar = Calendar.getInstance(); //Created calendar instance to choose the date.
        fromButton = (Button) findViewById(R.id.fromdate);
        toButton = (Button) findViewById(R.id.todate);
        fromText = (TextView) findViewById(R.id.fromtext);
        toText = (TextView) findViewById(R.id.totext);
        logoView = (ImageView) findViewById(R.id.logoButton);

        LinearLayout share_layout = (LinearLayout) findViewById(R.id.share_layout);
        Button share_bt = (Button) findViewById(R.id.share_bt);
        share_bt.setOnClickListener(new ReportClickListener(this));
        share_layout.setOnClickListener(new ReportActionListener(this));

        logoView.setOnClickListener(this);
        // Get package info for version name
        try {
            TextView version = (TextView) findViewById(R.id.versionCode);
            // The version label shows "V " followed by the installed version name; if the package
            // lookup fails, the label keeps its layout text.
            PackageInfo pInfo = getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            version.setText("V " + pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Set up the drawer.
        drawerAdapter = new com.zalroren.Commons.AppUtils.MenuAdapter(
                getApplicationContext(), menuItems);
        drawerList.setAdapter(drawerAdapter);

        drawerList.setOnItemClickListener(new DrawerItemClickListener());

        // The toggle keeps the drawer state in step; syncState is called once after it is
        // attached.
        androidx.appcompat.app.ActionBarDrawerToggle mDrawerToggle = new DrawerToggle(this, this, drawerLayout,
                null, R.string.drawer_open, R.string.drawer_close);
        // Set the drawer toggle as the DrawerListener
        drawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();

        // Each date button gets its own listener object; the from and to listeners are created
        // once here and handed to the click listeners that open the pickers.
        final FromDateSetListener from = new FromDateSetListener(this);
        final ToDateSetListener to = new ToDateSetListener(this);
        fromButton.setOnClickListener(new FromDateClickListener(this, from));
        toButton.setOnClickListener(new ToDateClickListener(this, to));
        webView = findViewById(R.id.webView1);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // Zoom stays possible by gesture, while the on-screen zoom buttons are hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // JavaScript and file access are enabled before loadScores runs, and
        // ScoreCardWebViewClient handles the page loads.
        webView.setWebViewClient(new ScoreCardWebViewClient(this));
        loadScores();
    }
}
