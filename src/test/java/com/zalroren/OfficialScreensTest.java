/*
 * Drives the official-only screens (daily report, category complaint list, score card and
 * dispersion view) through Robolectric against the app's configured API server. Tests that need
 * data first post four complaints and one completed challan action straight to the server with
 * `seedComplaints`, then log in as the official through `MyAccount`, so every screen reads the
 * same seeded state. Each screen is built from its own intent, its date pickers and popups are
 * operated through Robolectric shadows, and the main looper is run with `settle` and `redraw`
 * before the shown texts are asserted. Login must come before opening any screen whose data
 * depends on the logged-in official.
 */
package com.zalroren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalroren.Aqidispersion.Aqidispersion;
import com.zalroren.Cac_Complaints.Complaints_cat;
import com.zalroren.Cac_Complaints.ScoreCard;
import com.zalroren.Summary.DailyReport;
import com.zalroren.prefs.PrefKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/**
 * J25-J28: the screens with no menu entry, each started by its intent after an official logged in
 * through MyAccount.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OfficialScreensTest extends AppTest {

    @Test
    public void dailyReportSumsUpTheOfficialsDay() throws Exception {
        seedComplaints();
        // Seeding goes first because the complaint action needs the ids the server returns, and
        // login needs no data.
        logIn();
        DailyReport report = Robolectric.buildActivity(DailyReport.class, new Intent(app, DailyReport.class)).setup().get();
        // The activity is set up before the looper is run, so anything it loads on start has
        // finished before the pickers are opened.
        settle();

        report.findViewById(R.id.from_val).performClick();
        // Each click opens a date picker dialog, and `pickDate` confirms it with the given date.
        pickDate(Calendar.getInstance());
        report.findViewById(R.id.to_val).performClick();
        pickDate(Calendar.getInstance());
        settle();
        // A further 100 ms of looper time lets posted list and view updates run before the texts
        // are read.
        redraw();

        assertEquals("1", text(report, R.id.visited_val));
        assertEquals("1", text(report, R.id.violations_val));
        assertEquals("1", text(report, R.id.challans_val));
        assertEquals("5000", text(report, R.id.challans_amt_val));
        // The category row names the category of the single completed complaint, with a count of
        // 1.
        assertEquals("Construction dust", text(report, R.id.catname));
        assertEquals("1", text(report, R.id.catcount));

        // Clicking the category row opens the category screen and passes the category name as the
        // `complaintcat` extra.
        report.findViewById(R.id.llmain).performClick();
        Intent next = shadowOf(report).getNextStartedActivity();
        assertEquals(Complaints_cat.class.getName(), next.getComponent().getClassName());
        assertEquals("Construction dust", next.getStringExtra("complaintcat"));
    }

    @Test
    public void categoryComplaintsOfTheConstituencyByStatusAndDateRange() throws Exception {
        seedComplaints();
        logIn();
        Complaints_cat screen = openCategory("Construction dust");

        assertEquals("Construction dust", text(screen, R.id.tittle));
        assertEquals("1", text(screen, R.id.opencomplaints));
        assertEquals("1", text(screen, R.id.closedcomplaints));
        List<String> texts = shownTexts(screen);
        assertTrue(texts.contains("Dust from the mall site"));
        assertTrue(texts.contains("Dust from the flyover work"));
        assertFalse(texts.contains("Burning tyres"));
        assertFalse(texts.contains("Dust in another constituency"));

        // A range from yesterday to today still contains both seeded complaints.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        filterByDates(screen, yesterday, Calendar.getInstance());
        texts = shownTexts(screen);
        assertTrue(texts.contains("Dust from the mall site"));
        assertTrue(texts.contains("Dust from the flyover work"));

        // the day preset: the last 24 hours
        screen.findViewById(R.id.filter).performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        ((RadioButton) popup.findViewById(R.id.day)).setChecked(true);
        popup.findViewById(R.id.Apply).performClick();
        settle();
        redraw();
        assertTrue(shownTexts(screen).contains("Dust from the mall site"));

        // The closed button narrows the list to completed complaints, so the flyover complaint
        // remains and the mall-site complaint is gone.
        screen.findViewById(R.id.closedbt).performClick();
        redraw();
        texts = shownTexts(screen);
        assertTrue(texts.contains("Dust from the flyover work"));
        assertFalse(texts.contains("Dust from the mall site"));
    }

    @Test
    public void dateRangeWithoutComplaintsShowsNone() throws Exception {
        seedComplaints();
        logIn();
        Complaints_cat screen = openCategory("Construction dust");

        filterByDates(screen, day(2024, Calendar.JANUARY, 1), day(2024, Calendar.JANUARY, 31));

        assertEquals("No data available for selected filter", ShadowToast.getTextOfLatestToast());
        assertFalse(shownTexts(screen).contains("Dust from the mall site"));
        assertFalse(shownTexts(screen).contains("Dust from the flyover work"));
    }

    @Test
    public void dateRangeEndingBeforeItStartsIsRefused() throws Exception {
        seedComplaints();
        logIn();
        Complaints_cat screen = openCategory("Construction dust");

        filterByDates(screen, day(2024, Calendar.MARCH, 10), day(2024, Calendar.MARCH, 1));

        assertEquals("please select a correct date range", ShadowToast.getTextOfLatestToast());
        assertTrue(shownTexts(screen).contains("Dust from the mall site"));
    }

    @Test
    public void scoreCardIsShownAndSentByEmail() throws Exception {
        seedComplaints();
        logIn();
        ScoreCard card = Robolectric.buildActivity(ScoreCard.class, new Intent(app, ScoreCard.class)).setup().get();
        settle();
        card.findViewById(R.id.fromdate).performClick();
        pickDate(Calendar.getInstance());
        card.findViewById(R.id.todate).performClick();
        pickDate(Calendar.getInstance());
        settle();

        // The last loaded URL of the WebView shadow shows what the screen asked to display.
        String shown = shadowOf(card.<android.webkit.WebView>findViewById(R.id.webView1)).getLastLoadedUrl();
        String server = prefs().getString(PrefKeys.apiServer, "");
        // `URLEncoder` turns the `?`, `=` and `&` of the report URL into escapes, so the prefix
        // check compares against the encoded form.
        assertTrue(shown, shown.startsWith("https://docs.google.com/gview?embedded=true&url=" + URLEncoder.encode(server + "/app/official/scorecard/report?staff_user_name=ahd_officer&", "UTF-8")));
        // The offset 4 skips the four characters of `url=`. The first `url=` is the viewer's own
        // parameter, because the encoded report URL carries `=` as `%3D`. Decoding it gives the
        // report URL, which is then fetched directly.
        try (InputStream in = new URL(URLDecoder.decode(shown.substring(shown.indexOf("url=") + 4), "UTF-8")).openStream()) {
            String report = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The report's HTML table row for challans holds the count 1 from the one seeded
            // challan.
            assertTrue(report, report.contains("number of challans</td><td>1<"));
        }

        card.findViewById(R.id.share_bt).performClick();
        // The share button shows a popup with an e-mail field and a send button.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.emails)).setText("head.office@mail.example");
        popup.getContentView().findViewById(R.id.send).performClick();
        settle();

        assertEquals("Score card sent to head.office@mail.example", ShadowToast.getTextOfLatestToast());
        // A successful send closes the popup.
        assertFalse(popup.isShowing());
    }

    @Test
    public void scoreCardIsNotSentWithoutAnAddress() throws Exception {
        logIn();
        ScoreCard card = Robolectric.buildActivity(ScoreCard.class, new Intent(app, ScoreCard.class)).setup().get();
        settle();

        card.findViewById(R.id.share_bt).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.send).performClick();
        settle();

        assertEquals("Please Enter valid emails", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
    }

    @Test
    public void withoutAReportThereIsNothingToShare() throws Exception {
        logIn();
        // With the base class's server stopped before the score card starts, it has no report
        // loaded, and sharing is refused.
        server.stop();
        ScoreCard card = Robolectric.buildActivity(ScoreCard.class, new Intent(app, ScoreCard.class)).setup().get();
        settle();

        card.findViewById(R.id.share_bt).performClick();

        assertEquals("Please select the report first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dispersionImageIsShown() throws Exception {
        Aqidispersion screen = Robolectric.buildActivity(Aqidispersion.class, new Intent(app, Aqidispersion.class)).setup().get();
        settle();
        redraw();

        assertNotNull(Aqidispersion.dispersionBitmap);
        assertEquals(256, Aqidispersion.dispersionBitmap.getWidth());
        Drawable shown = ((ImageView) screen.findViewById(R.id.dispersionview)).getDrawable();
        assertNotNull(shown);
    }

    // ---- set-up --------------------------------------------------------------------------------

    /** The official of the data logs in on MyAccount's official form. */
    private void logIn() throws Exception {
        prefs().edit().putString(PrefKeys.publicClicked, "0").commit();
        MyAccount account = Robolectric.buildActivity(MyAccount.class).setup().get();
        ((EditText) account.findViewById(R.id.cac_name)).setText("ahd_officer");
        ((EditText) account.findViewById(R.id.cac_password)).setText("Ahd@2024");
        account.findViewById(R.id.cac_login).performClick();
        settle();
        assertEquals(PrefKeys.officialType, prefs().getString(PrefKeys.loginType, ""));
    }

    /**
     * Opens the category screen with the category passed as the `complaintcat` extra, as the daily
     * report does.
     */
    private Complaints_cat openCategory(String category) throws Exception {
        Complaints_cat screen = Robolectric.buildActivity(Complaints_cat.class,
                new Intent(app, Complaints_cat.class).putExtra("complaintcat", category)).setup().get();
        settle();
        redraw();
        return screen;
    }

    /** Opens the filter popup, chooses a time interval and picks its two dates. */
    private void filterByDates(Activity screen, Calendar from, Calendar to) throws Exception {
        screen.findViewById(R.id.filter).performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        // The popup is laid out only after the looper runs, so its width is read after `idle`.
        shadowOf(Looper.getMainLooper()).idle();
        // The popup must be at least 300 dp wide in pixels: at a density of 2.0 that is 600 px or
        // more.
        assertTrue("popup " + popup.getWidth() + " px wide", popup.getWidth() >= 300 * popup.getResources().getDisplayMetrics().density);
        ((RadioButton) popup.findViewById(R.id.time_interval)).setChecked(true);
        popup.findViewById(R.id.from).performClick();
        pickDate(from);
        popup.findViewById(R.id.to).performClick();
        pickDate(to);
        popup.findViewById(R.id.Apply).performClick();
        settle();
        redraw();
    }

    /** Sets the date in the date picker dialog that is showing and presses its OK. */
    private static void pickDate(Calendar date) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * `set(year, month, day)` changes only those fields, so the calendar keeps the current time of
     * day.
     */
    private static Calendar day(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return calendar;
    }

    /**
     * Advances the main looper clock by 100 ms, running tasks posted with delays up to that
     * length, not only those already due.
     */
    private static void redraw() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Complaints of the data's public user: two of construction dust in the official's
     * constituency, one of them completed by the official with a challan; one of another category;
     * one in another constituency.
     */
    private void seedComplaints() throws Exception {
        complain("Construction dust", "Maninagar", "Dust from the mall site");
        String done = complain("Construction dust", "Maninagar", "Dust from the flyover work");
        complain("Garbage burning", "Maninagar", "Burning tyres");
        complain("Construction dust", "Vatva", "Dust in another constituency");
        JsonObject action = new JsonObject();
        action.addProperty("complaint_id", done);
        action.addProperty("status", "Completed");
        action.addProperty("action", "Challan issued");
        action.addProperty("user_name", "ahd_officer");
        action.addProperty("challan_no", "CH-101");
        action.addProperty("challan_amount", "5000");
        action.addProperty("issued_to", "Shree Builders");
        // The action is posted after the complaint exists, because it refers to the id returned by
        // `complain`.
        post("/ccr-app/official/complaint-action", action);
    }

    /**
     * Posts one complaint and returns the `complaint_id` from the server's reply. A reply without
     * that field fails with a null pointer.
     */
    private String complain(String category, String constituency, String description) throws Exception {
        JsonObject complaint = new JsonObject();
        complaint.addProperty("user_id", "PU1");
        complaint.addProperty("category", category);
        complaint.addProperty("constituency", constituency);
        complaint.addProperty("district", "Ahmedabad");
        complaint.addProperty("description", description);
        complaint.addProperty("latitude", 23.0000);
        complaint.addProperty("longitude", 72.6000);
        return post("/app/addComplaint", complaint).get("complaint_id").getAsString();
    }

    /**
     * Builds the address from the saved `apiServer` preference plus the path. Asking for output
     * turns the connection into a POST. Reading the input stream throws on an HTTP error status,
     * so a rejected request fails the test. The reply must be a JSON object.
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
}
