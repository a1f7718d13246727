/*
 * Tests a tracked complaint's details screen and the screens around it, driving the UI and also
 * calling the StubServer directly over HTTP. lodge, setStatus, tracked and history use post to
 * create or read complaints on the server without going through the app, which sets up states and
 * checks what the app sent. follow takes the next activity started on the application and builds
 * it, so each move from screen to screen is followed by hand and in order. savePublicUser or
 * loginOfficial decides which role the screens see. server.failing and server.stop drive the
 * failing paths.
 */
package com.zalroren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalroren.Cac_Complaints.actionentry;
import com.zalroren.View_images.View_images;
import com.zalroren.View_images.fullimage;
import com.zalroren.complaintdetails.ComplaintDetails;
import com.zalroren.prefs.PrefKeys;
import com.zalroren.trackcomplaints.TrackComplaints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * A tracked complaint's details: a comment that re-opens it, its photos, an official's action entry,
 * and the rules these rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplaintDetailsTest extends AppTest {

    /** A 1x1 PNG, the photo sent with a complaint. */
    private static final String PHOTO = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    @Test
    public void commentWithReopenReachesTheServer() throws Exception {
        // The saved user's id, PU1, is the user_id that lodge sends, so the complaint belongs to
        // this user.
        savePublicUser();
        String id = lodge(null);
        // The complaint is moved to Resolved first, because reopen is offered only for a complaint
        // that is not open, as reopenIsNotOfferedForAnOpenComplaint shows.
        setStatus(id, "Resolved");
        ComplaintDetails details = detailsFromTrackList(id);
        assertEquals("Garbage burning", text(details, R.id.category));
        assertEquals(View.VISIBLE, details.findViewById(R.id.open_complaint).getVisibility());

        ((EditText) details.findViewById(R.id.commentet)).setText("Still burning every night");
        // The reopen option is set before submit, so the comment and the reopen go to the server
        // together.
        details.findViewById(R.id.open_complaint).performClick();
        details.findViewById(R.id.submit).performClick();
        settle();

        assertTrue(ShadowToast.showedToast("Comment added"));
        // After a comment the app starts TrackComplaints, and that intent must be taken from the
        // queue before the next check.
        follow(TrackComplaints.class);
        JsonObject tracked = tracked(id);
        // Reading straight from the server checks what the app actually sent, not what the screen
        // shows.
        assertEquals("Open", tracked.get("status").getAsString());
        assertEquals("Still burning every night", tracked.get("comment").getAsString());
        // A fresh details screen loads its comments from the server, and the one comment is the
        // first row.
        RecyclerView comments = openDetails(id).findViewById(R.id.detailslist);
        assertEquals(1, comments.getChildCount());
        assertEquals("Still burning every night", ((TextView) comments.getChildAt(0).findViewById(R.id.statusdet)).getText().toString());
    }

    @Test
    public void commentThatFailsSaysSoAndClosesItsProgress() throws Exception {
        savePublicUser();
        ComplaintDetails details = openDetails(lodge(null));
        ((EditText) details.findViewById(R.id.commentet)).setText("Still burning every night");

        // Setting the server's failing flag lets the comment request connect but not succeed.
        server.failing = true;
        details.findViewById(R.id.submit).performClick();
        settle();
        assertTrue(ShadowToast.showedToast("Failed to add the comment"));
        // TrackComplaints is started even after a failed comment.
        assertEquals(TrackComplaints.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // With the server stopped, the request cannot connect. The progress dialog, which is the
        // latest dialog, must still be dismissed.
        server.stop();
        details.findViewById(R.id.submit).performClick();
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void photosShowInAGridAndOneOpensFullSize() throws Exception {
        savePublicUser();
        // Lodging with the photo puts one image on the complaint, so the grid should show one
        // cell.
        String id = lodge(PHOTO);
        ComplaintDetails details = detailsFromTrackList(id);

        details.findViewById(R.id.viewimages).performClick();
        View_images images = follow(View_images.class);
        settle();
        RecyclerView grid = images.findViewById(R.id.list);
        assertEquals(1, grid.getChildCount());
        // llmain is the part of the cell that handles the tap.
        grid.getChildAt(0).findViewById(R.id.llmain).performClick();

        fullimage photo = follow(fullimage.class);
        // The full-size screen's name text is built by the app, not taken from the uploaded
        // file_name.
        assertEquals("Telangana Image1", text(photo, R.id.name));
        // Fetching the image address from the intent and comparing it with the decoded upload
        // checks that the server serves back exactly the uploaded bytes.
        assertArrayEquals(Base64.getDecoder().decode(PHOTO), get(photo.getIntent().getStringExtra("imageurl")));
    }

    @Test
    public void officialRecordsAnActionOnAComplaint() throws Exception {
        String id = lodge(null);
        // No public user is saved before the official logs in, so the details screen sees the
        // official's role.
        TrackComplaints track = loginOfficial();
        ComplaintDetails details = detailsFromRow(track, id);
        // The action entry is shown only to an official, as actionEntryIsOnlyForOfficials shows
        // from the public side.
        assertEquals(View.VISIBLE, details.findViewById(R.id.actionentry).getVisibility());

        details.findViewById(R.id.actionentry).performClick();
        actionentry entry = follow(actionentry.class);
        settle();
        pickAction(entry, "Site inspection");
        // Choosing completed sets the status that the history check below expects, "Completed".
        entry.findViewById(R.id.completedrb).performClick();
        entry.findViewById(R.id.update).performClick();
        settle();

        assertTrue(ShadowToast.showedToast("Action updated"));
        follow(TrackComplaints.class);
        JsonObject history = history(id);
        assertEquals("Completed", history.get("status").getAsString());
        JsonArray actions = history.getAsJsonArray("action");
        // The new action is expected as the last entry in the history's action array.
        assertEquals("Site inspection", actions.get(actions.size() - 1).getAsJsonObject().get("action_taken").getAsString());

        // Saving the public user switches roles, so the next track screen is the user's own list.
        savePublicUser();
        TrackComplaints mine = Robolectric.buildActivity(TrackComplaints.class).setup().get();
        settle();
        // The closedactions1 field shows 1 for the one complaint that was just completed.
        assertEquals("1", text(mine, R.id.closedactions1));
        // A completed complaint can be reopened by its user, just like a resolved one.
        assertEquals(View.VISIBLE, detailsFromRow(mine, id).findViewById(R.id.open_complaint).getVisibility());
    }

    @Test
    public void emptyCommentIsRefused() throws Exception {
        savePublicUser();
        String id = lodge(null);
        ComplaintDetails details = openDetails(id);

        ((EditText) details.findViewById(R.id.commentet)).setText("   ");
        details.findViewById(R.id.submit).performClick();
        settle();

        // A comment of only spaces counts as empty and is stopped before any request is sent.
        assertTrue(ShadowToast.showedToast("Please enter a valid comment"));
        // The server's comment stays the empty string, so nothing was sent.
        assertEquals("", tracked(id).get("comment").getAsString());
    }

    @Test
    public void reopenIsNotOfferedForAnOpenComplaint() throws Exception {
        savePublicUser();
        ComplaintDetails details = openDetails(lodge(null));

        // Checking the category first makes sure the details have loaded before visibility is
        // checked.
        assertEquals("Garbage burning", text(details, R.id.category));
        // A newly lodged complaint is open, so the reopen option is hidden.
        assertEquals(View.GONE, details.findViewById(R.id.open_complaint).getVisibility());
    }

    @Test
    public void actionEntryIsOnlyForOfficials() throws Exception {
        savePublicUser();
        ComplaintDetails details = openDetails(lodge(null));

        assertEquals(View.GONE, details.findViewById(R.id.actionentry).getVisibility());
    }

    @Test
    public void challanWithoutDetailsIsRefused() throws Exception {
        String id = lodge(null);
        loginOfficial();
        // The action entry screen is opened directly with the complaint id, skipping the track
        // list.
        actionentry entry = Robolectric.buildActivity(actionentry.class,
                new Intent(app, actionentry.class).putExtra("complaintid", id)).setup().get();
        settle();

        pickAction(entry, "Challan issued");
        // Choosing "Challan issued" shows the challan fields, which must be filled before an
        // update.
        assertEquals(View.VISIBLE, entry.findViewById(R.id.chalan).getVisibility());
        entry.findViewById(R.id.update).performClick();
        settle();

        assertTrue(ShadowToast.showedToast("Please add Challan Details along with an image"));
        // An empty action array on the server shows that the update was never sent.
        assertEquals(0, history(id).getAsJsonArray("action").size());
    }

    @Test
    public void actionUpdateThatFailsSaysSo() throws Exception {
        String id = lodge(null);
        loginOfficial();
        actionentry entry = Robolectric.buildActivity(actionentry.class,
                new Intent(app, actionentry.class).putExtra("complaintid", id)).setup().get();
        settle();

        pickAction(entry, "Site inspection");
        // The action request fails through the server's failing flag. The toast and the closed
        // progress dialog are both checked.
        server.failing = true;
        entry.findViewById(R.id.update).performClick();
        settle();

        assertTrue(ShadowToast.showedToast("Complaint update Failed"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void complaintWithoutPhotosSaysNoImageFound() throws Exception {
        savePublicUser();
        String id = lodge(null);
        // The screen is opened straight from the complaint id, and this complaint was lodged
        // without a file.
        Robolectric.buildActivity(View_images.class, new Intent(app, View_images.class).putExtra("complaintid", id)).setup();
        settle();

        assertTrue(ShadowToast.showedToast("No image found"));
    }

    /** Logs the data's district official in on My Account's official form; returns the screen it opens. */
    private TrackComplaints loginOfficial() throws InterruptedException {
        // The login form's fields are filled with an official account from the server's data.
        MyAccount account = Robolectric.buildActivity(MyAccount.class).setup().get();
        ((EditText) account.findViewById(R.id.cac_name)).setText("ahd_officer");
        ((EditText) account.findViewById(R.id.cac_password)).setText("Ahd@2024");
        account.findViewById(R.id.cac_login).performClick();
        settle();
        // A successful login starts TrackComplaints. Building it and settling loads the official's
        // complaint list.
        TrackComplaints track = follow(TrackComplaints.class);
        settle();
        return track;
    }

    private ComplaintDetails detailsFromTrackList(String complaintId) throws InterruptedException {
        // TrackComplaints built with no intent lists the complaints of whoever is saved in the
        // preferences.
        TrackComplaints track = Robolectric.buildActivity(TrackComplaints.class).setup().get();
        settle();
        return detailsFromRow(track, complaintId);
    }

    /** Taps the complaint's row in the track list; returns the details screen it opens. */
    private ComplaintDetails detailsFromRow(TrackComplaints track, String complaintId) throws InterruptedException {
        RecyclerView list = track.findViewById(R.id.actionslist);
        // Every adapter position is visited, not only the rows on screen, so long lists are
        // covered.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling to a row and idling binds its view holder. Without this,
            // findViewHolderForAdapterPosition returns null for rows off screen.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.complaintid)).getText().toString().equals(complaintId)) {
                // The loop does not stop at the first match, so duplicate ids would click more
                // than one row.
                row.findViewById(R.id.llmain).performClick();
            }
        }
        // If no row matched, no activity was started, and follow fails when it reads the component
        // of a null intent.
        ComplaintDetails details = follow(ComplaintDetails.class);
        settle();
        return details;
    }

    private ComplaintDetails openDetails(String complaintId) throws InterruptedException {
        // The extras imitate what the track list passes, with "track" as the source.
        Intent intent = new Intent(app, ComplaintDetails.class).putExtra("complaintid", complaintId)
                .putExtra("summary", "Smoke from waste fire").putExtra("source", "track");
        ComplaintDetails details = Robolectric.buildActivity(ComplaintDetails.class, intent).setup().get();
        settle();
        return details;
    }

    private static void pickAction(actionentry entry, String action) {
        Spinner spinner = entry.findViewById(R.id.spinner1);
        // Unlike select in AqiCalendarTest, a missing action does not fail here, and the spinner
        // keeps its current choice.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(action)) {
                spinner.setSelection(i);
            }
        }
        // Idling runs the selection listener, for example the one that shows the challan fields.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T follow(Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so each follow moves to the next
        // started screen.
        Intent next = shadowOf(app).getNextStartedActivity();
        // The class name is checked before building, so a wrong screen fails with a clear
        // assertion.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Puts a complaint of the data's public user in the server as the complaint form does; returns its id. */
    private String lodge(String photo) throws Exception {
        JsonObject complaint = new JsonObject();
        // PU1 matches the user that savePublicUser stores, so the saved user's screens list this
        // complaint.
        complaint.addProperty("user_id", "PU1");
        complaint.addProperty("category", "Garbage burning");
        complaint.addProperty("description", "Smoke from waste fire");
        complaint.addProperty("district", "Ahmedabad");
        complaint.addProperty("agency", "AMC");
        if (photo != null) {
            // The photo goes in as a "file" array of objects, each with base64 data and a file
            // name.
            JsonObject file = new JsonObject();
            file.addProperty("data", photo);
            file.addProperty("file_name", "IMG_1.png");
            JsonArray files = new JsonArray();
            files.add(file);
            complaint.add("file", files);
        }
        // The server's reply carries the new complaint's id under "complaint_id".
        return post("/app/addComplaint", complaint).get("complaint_id").getAsString();
    }

    /** Moves a complaint to a status as an official's action does. */
    private void setStatus(String complaintId, String status) throws Exception {
        JsonObject action = new JsonObject();
        action.addProperty("complaint_id", complaintId);
        action.addProperty("status", status);
        action.addProperty("description", "Inspected");
        // This uses the same official endpoint an action entry posts to, so the status change is
        // what the app would see after a real action.
        post("/ccr-app/official/complaint-action", action);
    }

    /** The complaint as the server's track endpoint gives it to the saved user. */
    private JsonObject tracked(String complaintId) throws Exception {
        JsonObject query = new JsonObject();
        query.addProperty("user_id", "PU1");
        query.addProperty("complaint_id", complaintId);
        // The first entry of complaint_list is used, which holds the queried complaint.
        return post("/app/complaints/track", query).getAsJsonArray("complaint_list").get(0).getAsJsonObject();
    }

    /** The complaint's status and actions as the server's history endpoint gives them. */
    private JsonObject history(String complaintId) throws Exception {
        JsonObject query = new JsonObject();
        query.addProperty("complaint_id", complaintId);
        return post("/ccr-app/official/complaint-history", query).getAsJsonArray("complaint_list").get(0).getAsJsonObject();
    }

    private String serverAddress() {
        // This reads the address that AppTest.startServer saved, so it follows the port chosen for
        // each test.
        return prefs().getString(PrefKeys.apiServer, "");
    }

    private JsonObject post(String path, JsonObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(serverAddress() + path).openConnection();
        // setDoOutput makes HttpURLConnection send a body, which turns the request into a POST.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // A reply that is not a JSON object fails in getAsJsonObject.
        return JsonParser.parseString(new String(read(connection), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static byte[] get(String url) throws Exception {
        // This is a plain GET on the full address given, used for image addresses from intents.
        return read((HttpURLConnection) new URL(url).openConnection());
    }

    private static byte[] read(HttpURLConnection connection) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // For an error status, HttpURLConnection's getInputStream throws, so any failed request
        // fails the test here.
        try (InputStream in = connection.getInputStream()) {
            // InputStream.transferTo copies the whole reply, which needs Java 9 or later.
            in.transferTo(bytes);
        }
        return bytes.toByteArray();
    }
}
