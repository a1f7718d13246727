/*
 * Follows the public complaint form from the stations drawer to what the API server stores,
 * checking the stored complaint, photo, position and zone, and the dialogs and toasts the user
 * sees. Each test sets the device position through `LocationManager` shadows, or leaves location
 * permission off to send the form through the map picker. Form fields and spinners are filled with
 * `fill` and `select`. Submission is followed by `settle`, after which the server is queried
 * directly with `post` at the same coordinates to confirm that a complaint was or was not stored.
 * The picker handoff relies on the form being paused and then resumed, so that it reads the point
 * the picker saved.
 */
package com.zalroren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.internal.zzaj;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalroren.PlacePicker.PlacePickerActivity;
import com.zalroren.Reportissue.report_issue;
import com.zalroren.map.StationsActivity;
import com.zalroren.prefs.PrefKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.imageio.ImageIO;

/** J12: the public complaint form, from the drawer to the complaint the server keeps. */
@RunWith(RobolectricTestRunner.class)
public class ReportIssueTest extends AppTest {

    /**
     * Every test that sets a device position uses this point, and each one queries the server for
     * nearby complaints at this same point.
     */
    private static final double LAT = 23.0300, LNG = 72.5800;

    @Test
    public void complaintWithPhotoAndPositionReachesServer() throws Exception {
        deviceLocation(LAT, LNG);
        report_issue form = openFormFromDrawer();
        fill(form, "Meena", "9822222222", "meena@mail.example", "Construction dust", "Ahmedabad", "Dust from the site all day");
        byte[] photo = jpeg();
        pickFromGallery(form, photo);
        // The form shows the position with six decimals, so 23.03 appears as 23.030000.
        assertEquals("23.030000, 72.580000", ((TextView) form.findViewById(R.id.location_text)).getText().toString());

        form.findViewById(R.id.submit_report).performClick();
        settle();

        // Exactly one stored complaint near the point shows that a single submit created a single
        // complaint.
        JsonArray near = post("/app/complaints/nearby", position(LAT, LNG)).getAsJsonArray("complaints");
        assertEquals(1, near.size());
        JsonObject complaint = near.get(0).getAsJsonObject();
        assertEquals("Dust from the site all day", complaint.get("description").getAsString());
        assertEquals("Construction dust", complaint.get("category").getAsString());
        assertEquals(LAT, complaint.get("latitude").getAsDouble(), 1e-6);
        assertEquals(LNG, complaint.get("longitude").getAsDouble(), 1e-6);
        JsonObject images = post("/app/complaints/images", idOf(complaint));
        // The stored image is compared byte for byte with the picked JPEG, so the upload must send
        // the file unchanged.
        assertArrayEquals(photo, get(images.getAsJsonArray("images_list").get(0).getAsJsonObject().get("url").getAsString()));

        // A user who is not registered ends with a dialog that asks them to create an account.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Complaint Lodged", ((TextView) dialog.findViewById(R.id.pophead)).getText().toString());
        assertEquals("Please Create an Account to Track Your Complaints.", ((TextView) dialog.findViewById(R.id.popdesc)).getText().toString());
    }

    @Test
    public void registeredUsersComplaintInAZoneAndWardReachesTheWardsOfficial() throws Exception {
        savePublicUser();
        deviceLocation(LAT, LNG);
        report_issue form = openFormFromDrawer();
        fill(form, "Asha", "9811111111", "asha@mail.example", "Construction dust", "Ahmedabad", "Dust from the metro work");
        Spinner zones = form.findViewById(R.id.zone_spinner);
        // The zone spinner is expected to hold 5 entries, including South Zone.
        assertEquals(5, zones.getCount());
        select(zones, "South Zone");
        select(form.findViewById(R.id.ward_spinner), "Maninagar");

        form.findViewById(R.id.submit_report).performClick();
        settle();

        assertTrue(ShadowToast.showedToast("Complaint Lodged"));
        assertEquals(report_issue.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        JsonObject complaint = post("/app/complaints/nearby", position(LAT, LNG)).getAsJsonArray("complaints").get(0).getAsJsonObject();
        // The chosen zone is stored in `area_type`.
        assertEquals("South Zone", complaint.get("area_type").getAsString());
        JsonObject query = new JsonObject();
        query.addProperty("constituency", "Maninagar");
        // The category `Total` lists the ward's complaints of every category, with this complaint
        // first.
        query.addProperty("category", "Total");
        JsonArray wardList = post("/app/official/complaints", query).getAsJsonArray("complaint_list");
        assertEquals("Dust from the metro work", wardList.get(0).getAsJsonObject().get("description").getAsString());
    }

    @Test
    public void formWithoutDescriptionIsNotSent() throws Exception {
        deviceLocation(LAT, LNG);
        report_issue form = openFormFromDrawer();
        fill(form, "Meena", "9822222222", "meena@mail.example", "Construction dust", "Ahmedabad", "");

        form.findViewById(R.id.submit_report).performClick();
        settle();

        assertEquals("Please describe the issue", ShadowToast.getTextOfLatestToast());
        assertEquals(0, post("/app/complaints/nearby", position(LAT, LNG)).getAsJsonArray("complaints").size());
    }

    @Test
    public void formIsNotSentWithoutNetwork() throws Exception {
        deviceLocation(LAT, LNG);
        report_issue form = openFormFromDrawer();
        fill(form, "Meena", "9822222222", "meena@mail.example", "Construction dust", "Ahmedabad", "Dust from the site all day");
        // Clearing the active network info makes the form's connectivity check fail before
        // sending.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        form.findViewById(R.id.submit_report).performClick();
        settle();

        assertEquals("Network not available", ShadowToast.getTextOfLatestToast());
        assertEquals(0, post("/app/complaints/nearby", position(LAT, LNG)).getAsJsonArray("complaints").size());
    }

    /** No location permission: the form asks for a point on the map, and the point picked there is sent. */
    @Test
    public void withoutDevicePositionThePointPickedOnTheMapIsSent() throws Exception {
        // No permission is granted and no position is set here, so the form has no device location
        // and shows an alert on submit.
        ActivityController<report_issue> controller = Robolectric.buildActivity(report_issue.class).setup();
        report_issue form = controller.get();
        settle();
        fill(form, "Meena", "9822222222", "meena@mail.example", "Vehicle smoke", "Surat", "Buses idling at the depot");
        form.findViewById(R.id.submit_report).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("Location not available. Please pick the location on the map.",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.dismiss();

        form.findViewById(R.id.pick_location).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        // The form is paused while the picker runs, so the later `resume` makes it read the point
        // the picker saved.
        controller.pause();
        PlacePickerActivity picker = Robolectric.buildActivity(PlacePickerActivity.class, pick).setup().get();
        // `MapStandIn` supplies the map passed to `onMapReady` and records the listeners the
        // picker registers, keyed by the method name that registered them.
        MapStandIn map = new MapStandIn();
        picker.onMapReady(map.map);
        ((zzaj) map.listeners.get("setOnMapClickListener")).onMapClick(new LatLng(21.1750, 72.8300));
        picker.findViewById(R.id.submit_location).performClick();
        // Selecting shows a popup, and its close button finishes the picker.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.close).performClick();
        assertTrue(picker.isFinishing());
        controller.resume();
        settle();
        form.findViewById(R.id.submit_report).performClick();
        settle();

        // The complaint is looked up at the picked point, not at `LAT`/`LNG`, and its stored
        // coordinates must match that point.
        JsonArray near = post("/app/complaints/nearby", position(21.1750, 72.8300)).getAsJsonArray("complaints");
        assertEquals(1, near.size());
        assertEquals(21.1750, near.get(0).getAsJsonObject().get("latitude").getAsDouble(), 1e-6);
        assertEquals(72.8300, near.get(0).getAsJsonObject().get("longitude").getAsDouble(), 1e-6);
    }

    /** First use of the map picker: location is asked for, and Select before any point is chosen closes it. */
    @Test
    public void mapPickerAsksForLocationAndSelectWithoutAPointClosesIt() {
        // A picker opened without an intent asks for fine location first, and pressing Select with
        // no point chosen still ends with the closing popup.
        PlacePickerActivity picker = Robolectric.buildActivity(PlacePickerActivity.class).setup().get();
        picker.onMapReady(new MapStandIn().map);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(picker).getLastRequestedPermission().requestedPermissions[0]);
        picker.findViewById(R.id.submit_location).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.close).performClick();
        assertTrue(picker.isFinishing());
    }

    /** The server refuses the malformed e-mail at registration, then the short mobile number with the complaint:
     *  each time the wait dialog closes and the user is told. */
    @Test
    public void refusedRegistrationOrComplaintIsReported() throws Exception {
        deviceLocation(LAT, LNG);
        report_issue form = openFormFromDrawer();
        fill(form, "Meena", "98222", "meena@mail", "Construction dust", "Ahmedabad", "Dust from the site all day");
        form.findViewById(R.id.submit_report).performClick();
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Error Please try again", ShadowToast.getTextOfLatestToast());

        // The toast count is used because the second refusal is checked by count, not by its text.
        int toasts = ShadowToast.shownToastCount();
        ((EditText) form.findViewById(R.id.report_email)).setText("meena@mail.example");
        form.findViewById(R.id.submit_report).performClick();
        settle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    /** The address reply for a point far from every station lacks the landmark: none of the earlier address stays. */
    @Test
    public void shortAddressReplyLeavesNoEarlierAddress() throws Exception {
        // The device position is set so the form starts with a location. The stored picker point
        // then replaces it when the form resumes.
        deviceLocation(LAT, LNG);
        ActivityController<report_issue> controller = Robolectric.buildActivity(report_issue.class).setup();
        settle();
        // the point the map picker stores on Select
        prefs().edit().putString(PrefKeys.imageLocationStatus, "true").putString(PrefKeys.latitude, "21.7645")
                .putString(PrefKeys.longitude, "72.1519").commit();
        controller.pause().resume();
        settle();
        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("addr");
        // The last line logged under `addr` holds five labels, each followed by a space and an
        // empty value, so no value from the address built at start remains.
        assertEquals("landmark \ncity \ntown \nstate \npin ", logged.get(logged.size() - 1).msg);
    }

    // ---- set-up --------------------------------------------------------------------------------

    private void deviceLocation(double lat, double lng) {
        // Both location permissions are granted and the network provider is enabled, so the last
        // known location below is returned for that provider.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    /**
     * Builds the stations screen, clicks its `Public Complaints` drawer entry, checks that this
     * started `report_issue`, and builds the form from that same intent so any extras the drawer
     * set are kept.
     */
    private report_issue openFormFromDrawer() throws Exception {
        StationsActivity stations = Robolectric.buildActivity(StationsActivity.class).setup().get();
        settle();
        ListView drawer = stations.findViewById(R.id.left_drawer);
        int position = indexOf(drawer, "Public Complaints");
        // The entry's view is taken from the adapter because `performItemClick` needs a view, a
        // position and an id.
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        Intent next = shadowOf(stations).getNextStartedActivity();
        assertEquals(report_issue.class.getName(), next.getComponent().getClassName());
        report_issue form = Robolectric.buildActivity(report_issue.class, next).setup().get();
        settle();
        return form;
    }

    /**
     * Drawer items are compared with `equals` against the title, so they must be the title strings
     * themselves. A missing title fails with an `AssertionError`.
     */
    private static int indexOf(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        throw new AssertionError("no " + title);
    }

    private static void fill(report_issue form, String name, String mobile, String email, String category, String district, String description) {
        ((EditText) form.findViewById(R.id.report_name)).setText(name);
        ((EditText) form.findViewById(R.id.report_mobile)).setText(mobile);
        ((EditText) form.findViewById(R.id.report_email)).setText(email);
        select(form.findViewById(R.id.category_spinner), category);
        select(form.findViewById(R.id.district_spinner), district);
        ((EditText) form.findViewById(R.id.description)).setText(description);
    }

    /**
     * Spinner selection callbacks are posted to the main looper, so it is idled before returning,
     * or the form would not yet see the choice. An item missing from the spinner fails the test.
     */
    private static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + item);
    }

    /**
     * The gallery button must start an `ACTION_GET_CONTENT` request for a result. The photo bytes
     * are registered under a content URI, which is handed back as a successful result, and the
     * form then reads the photo through the content resolver.
     */
    private void pickFromGallery(Activity form, byte[] photo) throws Exception {
        form.findViewById(R.id.gallery_button).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(photo));
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        settle();
    }

    /**
     * Draws one pixel per column at row `x % 24` on a 32 by 24 image, so for x = 24 the line wraps
     * back to row 0, then encodes it as JPEG in memory.
     */
    private static byte[] jpeg() throws Exception {
        BufferedImage image = new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) {
            image.setRGB(x, x % 24, 0x996633);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    // ---- asking the server stand-in ------------------------------------------------------------

    private static JsonObject position(double lat, double lng) {
        JsonObject body = new JsonObject();
        body.addProperty("latitude", lat);
        body.addProperty("longitude", lng);
        return body;
    }

    /**
     * Copies the `complaint_id` element as it is, so a numeric id stays a number and a string id
     * stays a string in the request.
     */
    private static JsonObject idOf(JsonObject complaint) {
        JsonObject body = new JsonObject();
        body.add("complaint_id", complaint.get("complaint_id"));
        return body;
    }

    /**
     * Same POST helper as the official tests use: output turns the request into a POST, an HTTP
     * error status throws when the reply is read, and the reply must be a JSON object.
     */
    private JsonObject post(String path, JsonObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(prefs().getString(PrefKeys.apiServer, "") + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * Fetches a URL the server returned, here a stored image, and returns its raw bytes.
     */
    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
