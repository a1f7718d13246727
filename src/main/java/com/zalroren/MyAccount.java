/*
 * Runs the account screen for two kinds of sign-in: a public registration made of name, mobile and
 * email, and an official login made of username and password. onCreate binds the views and the
 * navigation drawer, picks which form is shown from the publicClicked preference, refills fields
 * from the "MyPrefs" store, and enables or locks fields so that only one kind of account can be
 * used at a time. onClick validates input and sends registration or login requests through
 * ApiClientFactory, with callbacks that receive this activity. The two cancel buttons remove the
 * stored account keys, set loginType back to public, and restart the activity so that onCreate
 * builds the screen again.
 */
package com.zalroren;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.JsonObject;

import com.zalroren.api.ApiClientFactory;
import com.zalroren.map.StationsActivity;
import com.zalroren.prefs.AppUtils;
import com.zalroren.prefs.PrefKeys;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class MyAccount extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {
    private androidx.appcompat.app.ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    /**
     * These view fields are static, so any code reading them sees the views bound by the most
     * recent onCreate of any instance.
     */
    public static EditText nameField;
    public static EditText mobileField;
    public static EditText emailField;
    public static EditText cacNameField;
    public static EditText cacPasswordField;
    public static Button saveButton;
    public static Button cancelButton;
    public static Button cacLoginButton;
    public static Button cacCancelButton;
    SharedPreferences prefs;
    LinearLayout officialLoginLayout, publicLoginLayout;
    String deviceId;
    String userName,mobileNumber,email;
    TextView publicLoginDialer,officialLoginDialer;
    /**
     * Starts as the static menu list; onCreate and onDrawerItemSelected replace it with
     * getMenuOptions.
     */
    private String[] drawerItems = com.zalroren.Commons.AppUtils.menuItems;
    com.zalroren.Commons.AppUtils.MenuAdapter drawerAdapter;
    ImageView logoView;
    /**
     * Set when the instance is constructed and used for toasts, preference helpers and intents.
     */
    Context context = this;

    /**
     *  Method to encode the password in Base64
     */
    private String encodeBase64(String password)
    {
        // Encodes the password's UTF-8 bytes as Base64, which is a reversible encoding. With the
        // DEFAULT flag the output ends in a newline, so "abc" becomes "YWJj" followed by a line
        // break. Both branches produce the same bytes; the version check only picks which charset
        // constant is available.
        String yourString=password; //which you need to encode

        byte[] encodedBytes = new byte[0];

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            encodedBytes = Base64.encode(yourString.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        } else {
            encodedBytes = Base64.encode(yourString.getBytes(Charset.forName("UTF-8")), Base64.DEFAULT);
        }
        return new String(encodedBytes);
    }
    public final static boolean isValidEmail(CharSequence target) {
        // Null or empty text is rejected before the regex runs; otherwise the whole text must
        // match the platform email pattern.
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }
    /**
     * With a network, shows the shared progress indicator and enqueues the login built by
     * createLogin; otherwise shows a toast. Exceptions are caught and ignored.
     */
    private void loginUser() {
        try {
            if (AppUtils.isNetworkAvailable(context)) {
                AppUtils.showProgress(this, "Logging in please wait.....");
                ApiClientFactory.createApiServiceForUrl(this, "https://aqi-server.example/mobile-app/").login(createLogin()).enqueue(new LoginCallback(this));
            } else {
                Toast.makeText(context, "Network not available", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
        }
    }
    /**
     *  Method to create the request parameters for the official login
     */
    private JsonObject createLogin() {
        // Sends the username exactly as typed and the password passed through encodeBase64.
        JsonObject params = new JsonObject();
        params.addProperty("username", cacNameField.getText().toString());
        params.addProperty("password", encodeBase64(cacPasswordField.getText().toString()));
        params.toString();
        return params;
    }
    /**
     * Same flow as loginUser, but uses the certificate-based client, a different progress helper
     * and AccountLoginCallback.
     */
    private void registerUser() {
        try {
            if (AppUtils.isNetworkAvailable(context)) {
                com.zalroren.Commons.AppUtils.showProgressDialog(this,"Please Wait...");
                ApiClientFactory.createApiServiceWithCertificate(this).registerUser(createParams()).enqueue(new AccountLoginCallback(this));
            } else {
                Toast.makeText(context, "Network not available", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }
    /**
     * Reads the userName, email and mobileNumber fields set in the save branch of onClick and the
     * deviceId set in onCreate, so it must run after both.
     */
    private JsonObject createParams() {
        JsonObject params = new JsonObject();
        params.addProperty("email", email);
        params.addProperty("user_name", userName);
        params.addProperty("phone", mobileNumber);
        params.addProperty("device_id", deviceId);
        params.addProperty("os", "Android");
        Log.e("req",String.valueOf(params));
        return params;
    }
    /**
     * Returns a constant string; onCreate stores it in deviceId, and createParams sends it as
     * device_id.
     */
    public String getDeviceImei() {
        String deviceId="";

            deviceId = "test_device_123";
            Log.e("imei",deviceId);
        return deviceId;
    }
    public class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            // The menu title is the adapter item's toString, and onDrawerItemSelected matches it
            // by exact text.
            String title = parent.getAdapter().getItem(position).toString();
            onDrawerItemSelected(position, title);
        }
    }
    /**
     * "My Account" flips loginClicked between "0" and "1" and rebuilds the menu adapter while
     * leaving the drawer open; any other item closes the drawer. Navigation runs in both cases.
     */
    public void onDrawerItemSelected(int position, String title) {
        drawerList.setItemChecked(position, true);
        if (title.equals("My Account")){
            if(AppUtils.getString(getApplicationContext(), PrefKeys.loginClicked,"0").equals("0")){
                AppUtils.saveString(getApplicationContext(), PrefKeys.loginClicked,"1");
            } else {
                AppUtils.saveString(getApplicationContext(), PrefKeys.loginClicked,"0");
            }
            drawerItems =  com.zalroren.Commons.AppUtils.getMenuOptions(getApplicationContext());
            drawerAdapter = new com.zalroren.Commons.AppUtils.MenuAdapter(getApplicationContext(), drawerItems);
            drawerList.setAdapter(drawerAdapter);
        }else{
            drawerLayout.closeDrawer(Gravity.START);
        }
        com.zalroren.Commons.AppUtils.navigateToScreen(title,context,MyAccount.this);
    }

    @Override
    public void onBackPressed() {
            // Finishes this screen and opens StationsActivity, instead of returning to whatever
            // screen came before.
            finish();
            startActivity(new Intent(context, StationsActivity.class));
    }
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            // Public sign-out clears the form and the stored public keys, sets loginType to
            // public, then restarts this activity so onCreate unlocks the fields.
            case R.id.cancelButton:
                nameField.setText("");
                mobileField.setText("");
                emailField.setText("");
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove("user_ide");
                editor.remove("user_name");
                editor.remove("mobile_number");
                editor.remove("email_id");
                editor.apply();
                cancelButton.setVisibility(View.GONE);
                AppUtils.saveString(getApplicationContext(), PrefKeys.loginType,PrefKeys.publicType);
                finish();
                intent=new Intent(context, MyAccount.class);
                startActivity(intent);

                break;

            // Official sign-out removes the stored user id, password and the public keys alike,
            // and also resets loginType to public.
            case R.id.cac_cancelButton:
                cacNameField.setText("");
                cacPasswordField.setText("");
                nameField.setText("");
                mobileField.setText("");
                emailField.setText("");
                AppUtils.saveString(getApplicationContext(), PrefKeys.loginType,PrefKeys.publicType);
                editor = prefs.edit();
                editor.remove(PrefKeys.userId);
                editor.remove(PrefKeys.USER_ID);
                editor.remove(PrefKeys.userPass);
                editor.remove("user_name");
                editor.remove("mobile_number");
                editor.remove("email_id");
                editor.apply();

                cacCancelButton.setVisibility(View.GONE);
                finish();
                intent=new Intent(context, MyAccount.class);
                startActivity(intent);

                break;

            case R.id.saveButton:
                // Registration is allowed only while loginType is public; a missing key counts as
                // public.
                if (AppUtils.getString(getApplicationContext(), PrefKeys.loginType,PrefKeys.publicType).equals(PrefKeys.publicType)) {
                    userName = nameField.getText().toString();
                    mobileNumber = mobileField.getText().toString();
                    email = emailField.getText().toString();
                    Log.d(userName,mobileNumber);
                    Log.d(userName,email);

                    // Checks run in order: name, email, mobile. Only the first missing field is
                    // reported, and text made only of spaces passes these checks.
                    if (userName.equalsIgnoreCase("")) {
                        Toast.makeText(context, "Please enter Name", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (email.equalsIgnoreCase("")) {
                        Toast.makeText(context, "Please enter Email-ID", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (mobileNumber.equalsIgnoreCase("")) {
                        Toast.makeText(context, "Please enter Mobile Number", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The email must match the pattern, and the mobile number must be exactly 10
                    // characters long; for example, "12345" gets the invalid-number toast.
                    if (isValidEmail(email)) {
                        if(mobileNumber.length() == 10) {
                            registerUser();
                        } else {
                            Toast.makeText(this, "Please enter valid Mobile Number", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "Please enter valid Email-ID", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context,getText(R.string.pls_logout_for_public), Toast.LENGTH_SHORT).show();
                    break;
                }
                break;

            case R.id.cac_login:
                if (cacNameField.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(context, "Please enter Username", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (cacPasswordField.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(context, "Please enter Password", Toast.LENGTH_SHORT).show();
                    break;
                }
                    // The official login request is sent only while loginType is still public.
                    if (AppUtils.getString(getApplicationContext(), PrefKeys.loginType,PrefKeys.publicType).equals(PrefKeys.publicType)) {
                        loginUser();
                    } else {
                        Toast.makeText(context, getText(R.string.pls_logout_for_official), Toast.LENGTH_SHORT).show();
                        break;
                    }
                break;

            case R.id.logoButton:
                // toggle the navigation drawer
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
                break;
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        drawerToggle.onConfigurationChanged(newConfig);
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        TextView versionName=(TextView)findViewById(R.id.versionCode);

        drawerItems =  com.zalroren.Commons.AppUtils.getMenuOptions(getApplicationContext());

        publicLoginDialer= (TextView) findViewById(R.id.public_login_dialer);
        officialLoginDialer=(TextView)findViewById(R.id.official_login_dialer);

        publicLoginDialer.setOnClickListener(new PublicLoginClickListener(this));
        officialLoginDialer.setOnClickListener(new OfficialLoginClickListener(this));
        try {
            versionName.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Set before any registration can be sent, since createParams reads it.
        deviceId = getDeviceImei();
        // Get the Drawer layout
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_my);
        // Get the ListView
        drawerList = (ListView) findViewById(R.id.left_drawer_my);
        // Create the adapter for the menu entries
        com.zalroren.Commons.AppUtils.MenuAdapter menuAdapter = new com.zalroren.Commons.AppUtils.MenuAdapter(this, drawerItems);
        drawerList.setAdapter(menuAdapter);
        drawerList.setOnItemClickListener(new DrawerItemClickListener());
        // Instantiate the new DrawerToggle
        drawerToggle = new AccountDrawerToggle(this,MyAccount.this,drawerLayout, null, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        // Optional, it will sync the state of the toggle
        // to the state of the Drawer (opened or closed)

        drawerToggle.syncState();

        nameField=(EditText)findViewById(R.id.name);
        mobileField=(EditText)findViewById(R.id.mobile_number);
        emailField=(EditText)findViewById(R.id.email_id);
        cacNameField = (EditText)findViewById(R.id.cac_name);
        cacPasswordField = (EditText)findViewById(R.id.cac_password);

        publicLoginLayout = (LinearLayout)findViewById(R.id.public_login_ll);
        officialLoginLayout = (LinearLayout)findViewById(R.id.off_login_ll);

        saveButton=(Button)findViewById(R.id.saveButton);
        cacCancelButton =(Button)findViewById(R.id.cac_cancelButton);
        cancelButton=(Button)findViewById(R.id.cancelButton);
        cacLoginButton = (Button)findViewById(R.id.cac_login);
        logoView = (ImageView)findViewById(R.id.logoButton);

        logoView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        cacCancelButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        cacLoginButton.setOnClickListener(this);

        // publicClicked equal to "1" shows the public form; any other value, including a missing
        // key, shows the official form.
        if(AppUtils.getString(getApplicationContext(),PrefKeys.publicClicked,"0").equals("1")){
            publicLoginLayout.setVisibility(View.VISIBLE);
            officialLoginLayout.setVisibility(View.GONE);
        } else {
            publicLoginLayout.setVisibility(View.GONE);
            officialLoginLayout.setVisibility(View.VISIBLE);
        }
        // "false" is the default for missing keys, so it means nothing is stored.
        String userName = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("user_name", "false");
        String mobileNo = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("mobile_number", "false");
        String email = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("email_id", "false");
        // A stored mobile number of "cac_user" marks an official login saved under the public
        // keys; the saved credentials are shown and locked, and only the cancel button stays
        // visible.
        if (mobileNo.equals("cac_user")) {
            String userId = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString(PrefKeys.userId, "");
            String password = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString(PrefKeys.userPass, "");
            cacNameField.setText(userId);
            cacPasswordField.setText(password);
            cacNameField.setEnabled(false);
            cacPasswordField.setEnabled(false);
            cacLoginButton.setVisibility(View.GONE);
            cacCancelButton.setVisibility(View.VISIBLE);
        } else {
            cacNameField.setEnabled(true);
            cacPasswordField.setEnabled(true);
            cacLoginButton.setVisibility(View.VISIBLE);
            cacCancelButton.setVisibility(View.GONE);
        }

        Log.d(userName, mobileNo);
        Log.d(userName, email);

        // A missing or empty name means no public registration, so the form stays editable;
        // otherwise the saved details are shown read-only with a cancel button.
        if (userName.equals("false") || userName.equals("")) {
            cancelButton.setVisibility(View.GONE);
            nameField.setEnabled(true);
            mobileField.setEnabled(true);
            emailField.setEnabled(true);
            saveButton.setVisibility(View.VISIBLE);
        } else {
            nameField.setText(userName);
            mobileField.setText(mobileNo);
            emailField.setText(email);
            cancelButton.setVisibility(View.VISIBLE);
            nameField.setEnabled(false);
            mobileField.setEnabled(false);
            emailField.setEnabled(false);
            saveButton.setVisibility(View.GONE);
        }

        // loginType is checked last, so its result decides the official login and cancel buttons
        // over what the "cac_user" block set.
        if (AppUtils.getString(getApplicationContext(), PrefKeys.loginType,PrefKeys.publicType).equals(PrefKeys.officialType)) {
            cacCancelButton.setVisibility(View.VISIBLE);
            cacLoginButton.setVisibility(View.GONE);
        } else {
            cacCancelButton.setVisibility(View.GONE);
            cacLoginButton.setVisibility(View.VISIBLE);
        }
        Log.e("chevisisdd","official"+cacNameField.isEnabled() + ":::" + "public" + nameField.isEnabled());
        // Keeps the two kinds of account apart: if the official form is shown and editable while
        // the public fields are locked because of a saved registration, the official inputs are
        // disabled and a logout hint appears.
        if (officialLoginLayout.getVisibility() == View.VISIBLE && cacNameField.isEnabled()) {
            if (!nameField.isEnabled()) {
                cacNameField.setEnabled(false);
                cacPasswordField.setEnabled(false);
                cacLoginButton.setEnabled(false);
                Toast.makeText(context, getText(R.string.pls_logout_for_official), Toast.LENGTH_SHORT).show();
            } else {
                cacNameField.setEnabled(true);
                cacPasswordField.setEnabled(true);
                cacLoginButton.setEnabled(true);
            }
        }
        // Mirror of the check above for the public form. Only one form is visible, so at most one
        // of these two blocks acts.
        if (publicLoginLayout.getVisibility() == View.VISIBLE && nameField.isEnabled()) {
            if (!cacNameField.isEnabled()) {
                nameField.setEnabled(false);
                emailField.setEnabled(false);
                mobileField.setEnabled(false);
                saveButton.setEnabled(false);
                Toast.makeText(context, getText(R.string.pls_logout_for_public), Toast.LENGTH_SHORT).show();
            } else {
                nameField.setEnabled(true);
                emailField.setEnabled(true);
                mobileField.setEnabled(true);
                saveButton.setEnabled(true);
            }
        }
    }

}
