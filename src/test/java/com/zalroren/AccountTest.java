/*
 * Drives the My Account screen end to end: each test opens it from the main screen's drawer, fills
 * the form fields, clicks, calls settle, and then checks toasts, dialogs, the next started
 * activity and the saved preferences. Requests go to the server address stored under
 * PrefKeys.apiServer, which post also calls directly to read back what the server kept.
 */
package com.zalroren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalroren.map.StationsActivity;
import com.zalroren.prefs.PrefKeys;
import com.zalroren.trackcomplaints.TrackComplaints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * My Account: a public user registers, an official logs in (password sent Base64-encoded), a saved
 * user logs out, and the rules of the two forms.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

    /**
     * A new phone must register: the form flips to logged-in mode with cancel shown and save
     * hidden, and the id stored under "user_ide" must be the one the server holds for that phone.
     */
    @Test
    public void publicLoginRegistersTheUserAndLocksTheForm() throws Exception {
        MyAccount account = openFromDrawer("Public Login");
        assertEquals(View.VISIBLE, account.findViewById(R.id.public_login_ll).getVisibility());
        type(account, R.id.name, "Ravi Shah");
        type(account, R.id.email_id, "ravi@mail.example");
        type(account, R.id.mobile_number, "9822222222");
        account.findViewById(R.id.saveButton).performClick();
        settle();

        assertTrue(ShadowToast.showedToast("user added successfully"));
        assertEquals(View.VISIBLE, account.findViewById(R.id.cancelButton).getVisibility());
        assertEquals(View.GONE, account.findViewById(R.id.saveButton).getVisibility());
        String userId = prefs().getString("user_ide", "");
        // Posting the same phone again returns the existing user's record, which is how the test
        // reads back the stored name and email; the path is the app's base path "/app/" plus
        // "user/register".
        JsonObject known = post("/app/user/register", "{\"phone\":\"9822222222\"}").getAsJsonObject("user_details");
        assertEquals(userId, known.get("user_id").getAsString());
        assertEquals("Ravi Shah", known.get("user_name").getAsString());
        assertEquals("ravi@mail.example", known.get("email").getAsString());
    }

    /**
     * A right password shows the toast, starts TrackComplaints and records the official login
     * type; reopening the official form then shows the saved user name, locked.
     */
    @Test
    public void officialLoginOpensTrackComplaints() throws Exception {
        MyAccount account = openFromDrawer("Official Login");
        assertEquals(View.VISIBLE, account.findViewById(R.id.off_login_ll).getVisibility());
        type(account, R.id.cac_name, "ahd_officer");
        type(account, R.id.cac_password, "Ahd@2024");
        account.findViewById(R.id.cac_login).performClick();
        settle();

        assertTrue(ShadowToast.showedToast("Logged in Successfully"));
        assertEquals(TrackComplaints.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        assertEquals(PrefKeys.officialType, prefs().getString(PrefKeys.loginType, ""));
        // The password must not be kept in preferences after login.
        assertFalse(prefs().contains(PrefKeys.userPass));
        MyAccount again = openFromDrawer("Official Login");
        assertEquals("ahd_officer", ((TextView) again.findViewById(R.id.cac_name)).getText().toString());
        assertFalse(again.findViewById(R.id.cac_name).isEnabled());
    }

    /**
     * savePublicUser leaves a saved user the form shows as "Asha"; logging out removes
     * "mobile_number", sets the login type back to public and restarts My Account with an empty,
     * editable form.
     */
    @Test
    public void savedUserLogsOut() throws Exception {
        savePublicUser();
        MyAccount account = openFromDrawer("Public Login");
        assertEquals("Asha", ((TextView) account.findViewById(R.id.name)).getText().toString());
        assertFalse(account.findViewById(R.id.name).isEnabled());
        assertEquals(View.VISIBLE, account.findViewById(R.id.cancelButton).getVisibility());
        account.findViewById(R.id.cancelButton).performClick();

        assertFalse(prefs().contains("mobile_number"));
        assertEquals(PrefKeys.publicType, prefs().getString(PrefKeys.loginType, ""));
        MyAccount again = follow(account, MyAccount.class);
        assertEquals("", ((TextView) again.findViewById(R.id.name)).getText().toString());
        assertTrue(again.findViewById(R.id.name).isEnabled());
        assertEquals(View.VISIBLE, again.findViewById(R.id.saveButton).getVisibility());
    }

    /**
     * A refused login toasts "Login failed", opens no screen and never writes the login type.
     */
    @Test
    public void officialLoginWithWrongPasswordFails() throws Exception {
        MyAccount account = openFromDrawer("Official Login");
        type(account, R.id.cac_name, "ahd_officer");
        type(account, R.id.cac_password, "wrong");
        account.findViewById(R.id.cac_login).performClick();
        settle();

        assertTrue(ShadowToast.showedToast("Login failed"));
        assertNull(shadowOf(account).getNextStartedActivity());
        assertFalse(prefs().contains(PrefKeys.loginType));
    }

    /**
     * Phone 9811111111 is already registered on the server as PU1, so save shows the "User Already
     * Exist" dialog and stores that existing id rather than a new one, even with a different
     * email.
     */
    @Test
    public void registeringAKnownPhoneFindsTheExistingUser() throws Exception {
        MyAccount account = openFromDrawer("Public Login");
        type(account, R.id.name, "Asha");
        type(account, R.id.email_id, "asha.new@mail.example");
        type(account, R.id.mobile_number, "9811111111");
        account.findViewById(R.id.saveButton).performClick();
        settle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("User Already Exist", ((TextView) dialog.findViewById(R.id.pophead)).getText().toString());
        assertEquals("PU1", prefs().getString("user_ide", ""));
    }

    /**
     * Nine digits are refused with a toast, and no user id is saved.
     */
    @Test
    public void invalidMobileNumberIsRefused() throws Exception {
        MyAccount account = openFromDrawer("Public Login");
        type(account, R.id.name, "Ravi Shah");
        type(account, R.id.email_id, "ravi@mail.example");
        type(account, R.id.mobile_number, "982222222");
        account.findViewById(R.id.saveButton).performClick();
        settle();

        assertTrue(ShadowToast.showedToast("Please enter valid Mobile Number"));
        assertFalse(prefs().contains("user_ide"));
    }

    /**
     * While a public user is saved, the official form is disabled with a toast asking to log out
     * first.
     */
    @Test
    public void officialFormIsLockedWhileAPublicUserIsSaved() throws Exception {
        savePublicUser();
        MyAccount account = openFromDrawer("Official Login");

        assertTrue(ShadowToast.showedToast(app.getString(R.string.pls_logout_for_official)));
        assertFalse(account.findViewById(R.id.cac_login).isEnabled());
        assertFalse(account.findViewById(R.id.cac_name).isEnabled());
    }

    @Test
    public void publicFormIsLockedWhileAnOfficialIsLoggedIn() throws Exception {
        // Writes the preferences an official login leaves, with "cac_user" in "mobile_number", so
        // the public form must lock.
        prefs().edit().putString("mobile_number", "cac_user").putString(PrefKeys.userId, "ahd_officer")
                .putString(PrefKeys.loginType, PrefKeys.officialType).commit();
        MyAccount account = openFromDrawer("Public Login");

        assertTrue(ShadowToast.showedToast(app.getString(R.string.pls_logout_for_public)));
        assertFalse(account.findViewById(R.id.saveButton).isEnabled());
        assertFalse(account.findViewById(R.id.name).isEnabled());
    }

    /** Starts the main screen and picks the drawer's item; returns the My Account screen it opens. */
    private MyAccount openFromDrawer(String title) {
        // Granted before the activity is built, so its setup already sees both location
        // permissions.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity stations = Robolectric.buildActivity(StationsActivity.class).setup().get();
        ListView drawer = stations.findViewById(R.id.left_drawer);
        // Clicks every drawer item whose label equals title; with no match nothing starts and
        // follow fails.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (drawer.getAdapter().getItem(i).equals(title)) {
                drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
            }
        }
        return follow(stations, MyAccount.class);
    }

    /**
     * Takes the next activity the given one started, checks it is the expected screen, and builds
     * that screen with the same intent so its extras reach it.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Calls the server directly, outside the app, with a JSON body; the \A delimiter makes Scanner
     * return the whole reply as one token.
     */
    private JsonObject post(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(prefs().getString(PrefKeys.apiServer, "") + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream(); Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(all.next()).getAsJsonObject();
        }
    }
}
