/*
 * Checks the nearby-complaints screen against complaints that the test first posts to the test
 * server's HTTP API: three near a fixed point and one far away, each at a different status. openAt
 * reaches the screen through the StationsActivity drawer, hands its NearbyMapFragment the
 * GoogleMap from MapStandIn and then feeds it a position fix directly. The assertions read the
 * recorded markers, the three status tiles and the list texts, before and after the filter popup,
 * the status buttons and a recreate. The fields controller, screen, mapFragment, map and here are
 * shared by the helpers, so openAt must run before any of them. After rotate the fragment has to
 * be looked up again and given the map again.
 */
package com.zalroren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalroren.map.StationsActivity;
import com.zalroren.nearbycomplaints.NearbyMapFragment;
import com.zalroren.nearbycomplaints.Nearby_complaints;
import com.zalroren.prefs.PrefKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/** J21-J23: complaints near the device on the map and in the list, with the status tiles and the filter popup. */
@RunWith(RobolectricTestRunner.class)
public class NearbyComplaintsTest extends AppTest {

    /** In Ahmedabad; the complaints below lie within a kilometre, FAR is in Surat. */
    private static final double LAT = 23.0300, LNG = 72.5800;
    /**
     * Each near point lies within about 0.001 to 0.002 degrees of LAT/LNG, which is roughly 100 to
     * 150 m. FAR lies about 1.86 degrees further south, which is over 200 km away.
     */
    private static final LatLng BURNING = new LatLng(23.0310, 72.5810), DUST = new LatLng(23.0320, 72.5790),
            SMOKE = new LatLng(23.0290, 72.5820), FAR = new LatLng(21.1702, 72.8311);

    /**
     * Kept so that rotate() can recreate the same activity with its saved state.
     */
    private ActivityController<Nearby_complaints> controller;
    private Nearby_complaints screen;
    /**
     * Set by openAt. It points at the pre-rotation fragment until a test looks it up again.
     */
    private NearbyMapFragment mapFragment;
    /**
     * A new one for each test instance. Its constructor also installs the camera and bitmap
     * factories that the app's map calls rely on.
     */
    private final MapStandIn map = new MapStandIn();
    /**
     * The last fix that openAt handed in. complaintMarkers expects the first marker to sit here.
     */
    private LatLng here;

    @Test
    public void mapShowsNearbyComplaintsByStatusAndArea() throws Exception {
        seedComplaints();
        openAt(LAT, LNG);

        // The camera must move to the fix, not to any complaint.
        assertEquals(new LatLng(LAT, LNG), map.camera);
        assertEquals(markers(BURNING, DUST, SMOKE), complaintMarkers());
        // Tiles read open, in progress, closed. BURNING has no action (open), DUST is "Under
        // Investigation" and SMOKE is "Action Taken", so each counts 1 and FAR counts nowhere.
        assertEquals(Arrays.asList("1", "1", "1"), tiles());

        // North Zone keeps BURNING and SMOKE and drops DUST, so the in-progress tile falls to 0
        // while the other two stay at 1.
        filter("All", "North Zone");
        assertEquals(markers(BURNING, SMOKE), complaintMarkers());
        assertEquals(Arrays.asList("1", "0", "1"), tiles());

        // The open tile narrows the zone-filtered set down to BURNING, the only seeded complaint
        // without an action.
        screen.findViewById(R.id.open).performClick();
        assertEquals(markers(BURNING), complaintMarkers());
    }

    @Test
    public void aSecondFixAtTheSameSpotShowsEachComplaintOnce() throws Exception {
        seedComplaints();
        openAt(LAT, LNG);
        // A second fix at the same point triggers another redraw, which must not add the
        // complaints a second time.
        giveFix(LAT, LNG);

        List<LatLng> complaints = new ArrayList<>();
        for (Marker marker : map.markers) {
            // Every marker except those at the fix is collected into a list rather than a set, so
            // duplicate complaint markers would raise the count above 3.
            if (!marker.getPosition().equals(here)) {
                complaints.add(marker.getPosition());
            }
        }
        assertEquals(3, complaints.size());
        assertEquals(markers(BURNING, DUST, SMOKE), new HashSet<>(complaints));
        // Resetting both filters to All redraws again, and the tile counts must still be 1 each
        // rather than doubled.
        filter("All", "All");
        assertEquals(Arrays.asList("1", "1", "1"), tiles());
    }

    /** A tall screen, so every row of the list is laid out. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void listShowsNearbyComplaintsAndFiltersByCategory() throws Exception {
        seedComplaints();
        openAt(LAT, LNG);

        // Switches the screen from the map to the list. redraw() then advances the main looper so
        // the rows are bound before their texts are read.
        screen.findViewById(R.id.list).performClick();
        settle();
        redraw();
        List<String> texts = shownTexts(screen);
        assertTrue(texts.containsAll(Arrays.asList("Smoke from burning waste", "Dust from the site", "Black smoke from buses")));
        // FAR's description must be missing because of its distance, even though nothing is
        // filtered yet.
        assertFalse(texts.contains("Far away fumes"));

        // Only DUST and FAR are Construction dust, and FAR is already excluded by distance, so one
        // row remains.
        filter("Construction dust", "All");
        texts = shownTexts(screen);
        assertTrue(texts.contains("Dust from the site"));
        assertFalse(texts.contains("Smoke from burning waste"));
        assertFalse(texts.contains("Black smoke from buses"));
    }

    @Test
    public void afterRotationTheMapCountsNearbyComplaintsAndTheDrawerOpens() throws Exception {
        seedComplaints();
        openAt(LAT, LNG);

        // recreate() builds a new activity and fragment, so the old mapFragment reference is stale
        // after this line.
        rotate();
        mapFragment = (NearbyMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.flContainer_nearby);
        // Drops the markers recorded before rotation, so only what the new fragment draws is
        // counted.
        map.markers.clear();
        mapFragment.onMapReady(map.map);
        giveFix(LAT, LNG);
        assertEquals(markers(BURNING, DUST, SMOKE), complaintMarkers());
        assertEquals(Arrays.asList("1", "1", "1"), tiles());
        // The home item is expected to be handled by the recreated screen, which is what opening
        // the drawer relies on.
        assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void afterRotationTheListShowsAndFiltersByStatus() throws Exception {
        seedComplaints();
        openAt(LAT, LNG);
        // The list is chosen before rotation, so this checks that the list view and its status
        // filter still work on the recreated screen.
        screen.findViewById(R.id.list).performClick();
        settle();

        rotate();
        // After recreation, the open tile must filter the list down to the single open complaint.
        screen.findViewById(R.id.open).performClick();
        redraw();
        List<String> texts = shownTexts(screen);
        assertTrue(texts.contains("Smoke from burning waste"));
        assertFalse(texts.contains("Dust from the site"));
    }

    @Test
    public void filterMatchingNothingLeavesOnlyMyPosition() throws Exception {
        seedComplaints();
        openAt(LAT, LNG);

        // The open filter followed by Vehicle smoke matches nothing, because the only Vehicle
        // smoke complaint is SMOKE, which is "Action Taken". So the status filter must hold when
        // the popup is applied.
        screen.findViewById(R.id.open).performClick();
        filter("Vehicle smoke", "All");

        assertEquals(markers(), complaintMarkers());
        // Only the device's own marker remains, which shows the filter does not hide that marker.
        assertEquals(1, map.markers.size());
    }

    @Test
    public void noComplaintNearbyIsSaid() throws Exception {
        seedComplaints();
        // This fix lies roughly 200 km or more from every seeded complaint, so the fetch returns
        // none.
        openAt(22.3039, 70.8022);

        assertEquals("No complaints found near to your location", ShadowToast.getTextOfLatestToast());
        // complaintMarkers still requires the device marker at the fix, so the marker is placed
        // even when there are no results.
        assertEquals(markers(), complaintMarkers());
        assertEquals(Arrays.asList("0", "0", "0"), tiles());
    }

    @Test
    public void withoutNetworkNothingIsFetched() throws Exception {
        seedComplaints();
        // The network is removed before the screen opens, so the fetch is refused up front. The
        // device marker is still expected, because complaintMarkers asserts it.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        openAt(LAT, LNG);

        assertEquals("Network not available", ShadowToast.getTextOfLatestToast());
        assertEquals(markers(), complaintMarkers());
    }

    // ---- set-up --------------------------------------------------------------------------------

    /** Opens the screen from the drawer, hands its map fragment the map and a position fix. */
    private void openAt(double lat, double lng) throws Exception {
        StationsActivity stations = Robolectric.buildActivity(StationsActivity.class).setup().get();
        settle();
        ListView drawer = stations.findViewById(R.id.left_drawer);
        // The drawer row is found by its label in the app's menu options. A missing label gives
        // -1, and getView then fails.
        int position = Arrays.asList(com.zalroren.Commons.AppUtils.getMenuOptions(app)).indexOf("Nearby Complaints");
        // Builds the row view for that position and clicks it, as a tap on the drawer would.
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        Intent next = shadowOf(stations).getNextStartedActivity();
        // The screen is built from the Intent the drawer click started, so the extras it carries
        // match what the app sends.
        controller = Robolectric.buildActivity(Nearby_complaints.class, next).setup();
        screen = controller.get();
        settle();
        mapFragment = (NearbyMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.flContainer_nearby);
        // No map becomes ready under Robolectric, so the recording map is handed in directly
        // before any fix arrives.
        mapFragment.onMapReady(map.map);
        // Set before giveFix, because the redraw it triggers is compared against here.
        here = new LatLng(lat, lng);
        giveFix(lat, lng);
    }

    /** Recreates the screen with its saved state, as a rotation does. */
    private void rotate() throws Exception {
        // Robolectric's recreate() passes the saved instance state into the new activity, which is
        // the path a rotation takes.
        controller.recreate();
        screen = controller.get();
        settle();
    }

    /** A position fix, as the location service hands it to the map fragment. */
    private void giveFix(double lat, double lng) throws Exception {
        // The provider name only labels the Location. The fragment receives the fix through
        // onLocationChanged without any location service.
        Location fix = new Location("fused");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        mapFragment.onLocationChanged(fix);
        settle();
    }

    /** Picks a category and an area in the filter popup and applies them. */
    private void filter(String category, String area) throws Exception {
        screen.findViewById(R.id.filter).performClick();
        // The popup is taken as the newest one Robolectric recorded, and it must be showing before
        // its spinners are used.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        select(content.findViewById(R.id.category), category);
        select(content.findViewById(R.id.area), area);
        // Apply is clicked only after both spinners are set, so one redraw reflects both choices.
        content.findViewById(R.id.apply).performClick();
        settle();
        redraw();
    }

    /**
     * Items are matched with equals against the adapter's entries, so they must be Strings with
     * exactly this text. Otherwise an AssertionError names the missing item.
     */
    private static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no " + item + " in the filter");
    }

    private static void redraw() {
        // Moves the main looper clock forward 100 ms and runs any tasks due by then, so posted
        // list and map updates complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * A set makes the comparisons ignore marker order.
     */
    private static Set<LatLng> markers(LatLng... positions) {
        return new HashSet<>(Arrays.asList(positions));
    }

    /** The complaints' markers: every redraw first places the device's own marker, at the fix. */
    private Set<LatLng> complaintMarkers() {
        // Fails if a redraw did not start with the device marker at the latest fix.
        assertEquals(here, map.markers.get(0).getPosition());
        Set<LatLng> positions = new HashSet<>();
        // The rest are collected into a set, so duplicates would collapse here. Test 320 counts
        // them separately for that reason.
        for (Marker marker : map.markers.subList(1, map.markers.size())) {
            positions.add(marker.getPosition());
        }
        return positions;
    }

    private List<String> tiles() {
        // Order is open, in progress, closed, matching the expected lists in the tests.
        return Arrays.asList(text(R.id.openactions), text(R.id.inprogressactions), text(R.id.closedactions));
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Complaints of the data's public user: three near LAT/LNG (open, under investigation, action taken), one far. */
    private void seedComplaints() throws Exception {
        // A null status posts no action, so the complaint stays open.
        complain("Garbage burning", "North Zone", BURNING, "Smoke from burning waste", null);
        complain("Construction dust", "East Zone", DUST, "Dust from the site", "Under Investigation");
        complain("Vehicle smoke", "North Zone", SMOKE, "Black smoke from buses", "Action Taken");
        complain("Construction dust", "West Zone", FAR, "Far away fumes", null);
    }

    private void complain(String category, String zone, LatLng at, String description, String status) throws Exception {
        JsonObject complaint = new JsonObject();
        complaint.addProperty("user_id", "PU1");
        complaint.addProperty("category", category);
        complaint.addProperty("zone", zone);
        complaint.addProperty("description", description);
        complaint.addProperty("latitude", at.latitude);
        complaint.addProperty("longitude", at.longitude);
        // The action has to name the id the server gave back for the new complaint.
        String id = post("/app/addComplaint", complaint).get("complaint_id").getAsString();
        if (status != null) {
            JsonObject action = new JsonObject();
            action.addProperty("complaint_id", id);
            action.addProperty("status", status);
            action.addProperty("action", "Site inspection");
            action.addProperty("user_name", "ahd_officer");
            // Posted by an officer account to the official complaint-action path, which sets the
            // status that the tiles count.
            post("/ccr-app/official/complaint-action", action);
        }
    }

    private JsonObject post(String path, JsonObject body) throws Exception {
        // The base URL comes from the same preference the app reads, so seeding reaches the server
        // the app queries.
        HttpURLConnection connection = (HttpURLConnection) new URL(prefs().getString(PrefKeys.apiServer, "") + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws an IOException here for an error status, so a rejected seed
        // fails the test at once. The body must be a JSON object.
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
