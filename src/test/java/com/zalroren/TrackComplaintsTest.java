/*
 * Seeds complaints over HTTP into the same server the app calls, opens Track Complaints from the
 * main screen's drawer and reads back the complaint ids that the RecyclerView shows. lodge and
 * setStatus post JSON to the address stored under PrefKeys.apiServer, and every test seeds before
 * it opens the screen. clickDrawer builds StationsActivity with location permissions granted and
 * clicks the row with the given title. follow then asserts the class of the recorded intent and
 * builds that activity. listed scrolls to each row so it is bound before its id is read.
 */
package com.zalroren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalroren.map.StationsActivity;
import com.zalroren.prefs.PrefKeys;
import com.zalroren.trackcomplaints.ComplaintList;
import com.zalroren.trackcomplaints.ComplaintsAdapter;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Track Complaints from the drawer for a saved user: the user's complaints with the status counts,
 * the status tiles, the search by complaint id, and the gate and error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackComplaintsTest extends AppTest {

    @Test
    public void showsMyComplaintsWithStatusCounts() throws Exception {
        savePublicUser();
        String open = lodge("PU1", "Smoke from waste fire");
        String resolved = lodge("PU1", "Dust from site");
        String pending = lodge("PU1", "Black smoke from chimney");
        // This complaint belongs to a different user id, so it must be missing from both the list
        // and the counts, which cover only PU1's three.
        lodge("OFF101", "Somebody else's complaint");
        setStatus(resolved, "Resolved");
        setStatus(pending, "Under Investigation");

        TrackComplaints track = openTrackComplaints();

        assertTrue(shownTexts(track).contains("Smoke from waste fire"));
        // The expected order is the order the complaints were lodged in, not an order by status.
        assertEquals(List.of(open, resolved, pending), listed(track));
        // Each tile counts one complaint: the one left Open counts as open, Under Investigation
        // counts as in progress and Resolved counts as closed.
        assertEquals("1", text(track, R.id.openactions1));
        assertEquals("1", text(track, R.id.inprogressactions1));
        assertEquals("1", text(track, R.id.closedactions1));
    }

    @Test
    public void statusTileShowsOnlyComplaintsOfThatStatus() throws Exception {
        savePublicUser();
        String open = lodge("PU1", "Smoke from waste fire");
        String resolved = lodge("PU1", "Dust from site");
        setStatus(resolved, "Resolved");
        TrackComplaints track = openTrackComplaints();

        // The first click on the closed tile filters the list down to the Resolved complaint.
        track.findViewById(R.id.closed).performClick();
        settle();
        assertEquals(List.of(resolved), listed(track));

        // A second click on the same tile turns the filter off, and both complaints come back in
        // the order they were lodged.
        track.findViewById(R.id.closed).performClick();
        settle();
        assertEquals(List.of(open, resolved), listed(track));
    }

    @Test
    public void searchByComplaintIdShowsThatComplaint() throws Exception {
        savePublicUser();
        lodge("PU1", "Smoke from waste fire");
        String second = lodge("PU1", "Dust from site");
        TrackComplaints track = openTrackComplaints();

        search(track, second);

        assertEquals(List.of(second), listed(track));
    }

    @Test
    public void aDateInAnotherFormIsShownAsSent() throws Exception {
        savePublicUser();
        TrackComplaints track = openTrackComplaints();
        // Gson's fromJson accepts this lenient text with unquoted names and single quotes. The
        // adapter is set straight on the list, so no server answer is involved. logged_on is
        // slash-separated while SLA_deadline is in ISO form.
        ComplaintList answer = new Gson().fromJson("{complaint_list: [{complaint_id: 'GJ00001', status: 'Open',"
                + " logged_on: '14/11/2024 10:30', SLA_deadline: '2024-11-21T10:30:00Z'}]}", ComplaintList.class);
        ((RecyclerView) track.findViewById(R.id.actionslist)).setAdapter(new ComplaintsAdapter(track, answer.getComplaintList()));

        assertEquals(List.of("GJ00001"), listed(track));
        // The logged_on text must appear exactly as sent, neither reformatted nor causing a
        // failure while the row binds.
        assertTrue(shownTexts(track).contains("14/11/2024 10:30"));
    }

    @Test
    public void aRequestThatCannotBeBuiltIsReportedAndTheDialogCloses() throws Exception {
        savePublicUser();
        Activity stations = clickDrawer("Track Complaints");
        // The address changes after the drawer click but before TrackComplaints is built, so the
        // new screen gets an address with no scheme; the request cannot be built from it.
        prefs().edit().putString(PrefKeys.apiServer, "127.0.0.1").commit();
        follow(stations, TrackComplaints.class);

        assertTrue(ShadowToast.showedToast("Error Please try again"));
        // progressDialog is a static field on AppUtils, read through the class, and it must be
        // closed again after the error.
        assertFalse(com.zalroren.Commons.AppUtils.progressDialog.isShowing());
    }

    @Test
    public void withoutSavedUserTheDrawerAsksForUserDetails() throws Exception {
        // No user is saved here, so the drawer click shows the User Not Found dialog instead of
        // starting Track Complaints.
        Activity stations = clickDrawer("Track Complaints");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("User Not Found", ((TextView) dialog.findViewById(R.id.pophead)).getText().toString());
        assertEquals("Please Enter User Details", ((TextView) dialog.findViewById(R.id.popdesc)).getText().toString());
        // The dialog's negative button is the one that leads to MyAccount, where the public login
        // section must be visible.
        dialog.findViewById(R.id.llNegative).performClick();
        MyAccount account = follow(stations, MyAccount.class);
        assertEquals(View.VISIBLE, account.findViewById(R.id.public_login_ll).getVisibility());
    }

    @Test
    public void searchForAnUnknownIdSaysNotFoundAndKeepsTheList() throws Exception {
        savePublicUser();
        String complaint = lodge("PU1", "Smoke from waste fire");
        TrackComplaints track = openTrackComplaints();

        // GJ99999 is not among the lodged ids, so the one lodged complaint must stay listed after
        // the toast.
        search(track, "GJ99999");

        assertTrue(ShadowToast.showedToast("Complaint not found"));
        assertEquals(List.of(complaint), listed(track));
    }

    @Test
    public void emptySearchAsksForAComplaintId() throws Exception {
        savePublicUser();
        lodge("PU1", "Smoke from waste fire");
        TrackComplaints track = openTrackComplaints();

        search(track, "");

        assertTrue(ShadowToast.showedToast("Please enter a valid Complaint ID"));
    }

    @Test
    public void withoutNetworkNothingIsFetched() throws Exception {
        savePublicUser();
        String complaint = lodge("PU1", "Smoke from waste fire");
        // The network is dropped only after seeding, and the shadow ConnectivityManager only
        // changes what the app is told. The test's own HttpURLConnection calls are unaffected by
        // it.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        TrackComplaints track = openTrackComplaints();

        assertTrue(ShadowToast.showedToast("Network not available"));
        // listed gives an empty list when the RecyclerView has no adapter or no items.
        assertEquals(List.of(), listed(track));
    }

    /** Puts a complaint of the user in the server as the complaint form does; returns its id. */
    private String lodge(String userId, String description) throws Exception {
        JsonObject complaint = new JsonObject();
        complaint.addProperty("user_id", userId);
        complaint.addProperty("category", "Garbage burning");
        complaint.addProperty("description", description);
        complaint.addProperty("district", "Ahmedabad");
        complaint.addProperty("agency", "AMC");
        // The server's answer carries the new complaint_id, which the tests use to check order,
        // filters and search.
        return post("/app/addComplaint", complaint).get("complaint_id").getAsString();
    }

    /** Moves a complaint to a status as an official's action does. */
    private void setStatus(String complaintId, String status) throws Exception {
        JsonObject action = new JsonObject();
        action.addProperty("complaint_id", complaintId);
        action.addProperty("status", status);
        action.addProperty("description", "Inspected");
        // The answer is not read, but post still throws if the server answers with an error
        // status, so a rejected status change fails the test.
        post("/ccr-app/official/complaint-action", action);
    }

    private TrackComplaints openTrackComplaints() throws InterruptedException {
        TrackComplaints track = follow(clickDrawer("Track Complaints"), TrackComplaints.class);
        settle();
        return track;
    }

    private static void search(TrackComplaints track, String complaintId) throws InterruptedException {
        ((EditText) track.findViewById(R.id.search)).setText(complaintId);
        // The typed id is submitted through the submit button, and settle() runs before the caller
        // reads the list.
        track.findViewById(R.id.submit).performClick();
        settle();
    }

    /** Starts the main screen and picks the drawer's item. */
    private Activity clickDrawer(String title) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity stations = Robolectric.buildActivity(StationsActivity.class).setup().get();
        ListView drawer = stations.findViewById(R.id.left_drawer);
        // Every row whose item equals the title is clicked. If no row matches, nothing is clicked
        // and follow then fails on a null intent.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (drawer.getAdapter().getItem(i).equals(title)) {
                // The row's view is built fresh from the adapter, and the position is passed both
                // as the position and as the id.
                drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
            }
        }
        return stations;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Comparing class names checks the intent's explicit component. The activity is then built
        // from that same intent, so its extras reach it.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The complaint ids of the list's rows, scrolling each into view. */
    private static List<String> listed(TrackComplaints track) {
        RecyclerView list = track.findViewById(R.id.actionslist);
        List<String> ids = new ArrayList<>();
        // The adapter is checked on every pass, so a list that has no adapter yields an empty
        // result instead of throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            // RecyclerView binds only rows near the visible area; scrolling and idling the main
            // looper lets row i be laid out and bound. Without this,
            // findViewHolderForAdapterPosition could return null and the next line would throw.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            ids.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.complaintid)).getText().toString());
        }
        return ids;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private JsonObject post(String path, JsonObject body) throws Exception {
        // The base URL is whatever the app stores under PrefKeys.apiServer. If nothing is stored,
        // the path alone is not a valid URL and the constructor throws MalformedURLException.
        HttpURLConnection connection = (HttpURLConnection) new URL(prefs().getString(PrefKeys.apiServer, "") + path).openConnection();
        // Writing to the output stream turns the request into a POST.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // With the \A delimiter, next() returns the whole body as one token. getInputStream throws
        // on an error status, so a failed seed fails the test.
        try (InputStream in = connection.getInputStream(); Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(all.next()).getAsJsonObject();
        }
    }
}
