/*
 * Drives the bulletin tab of StationsActivity and the help, about and terms screens through real
 * clicks under Robolectric, then checks what each screen loaded or showed. The bulletin tests open
 * StationsActivity, click its bulletin button and read the WebView's last loaded URL along with
 * the latest toast. Network loss and a stopped server are set up before the screen opens. The
 * navigation tests take each next Intent the current activity started, build that activity with
 * start(), then click its back control and check that it finishes.
 */
package com.zalroren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.zalroren.map.StationsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The daily bulletin tab, and the help, about and terms pages. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest extends AppTest {

    private static final String BULLETIN = "https://server.example/bulletins/aqi-bulletin-2024-11-14.pdf";

    @Test
    public void bulletinTabShowsTheServersBulletinInTheDocsViewer() throws Exception {
        WebView webView = openBulletin().findViewById(R.id.webView);

        assertEquals("https://docs.google.com/gview?embedded=true&url=" + BULLETIN, shadowOf(webView).getLastLoadedUrl());
        // The tab must also switch on JavaScript in the WebView's settings; the URL check alone
        // would not catch that.
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void bulletinWithoutNetworkSaysSoAndLoadsNothing() throws Exception {
        // With no active network reported, the tab is expected to show a toast and skip loading.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        WebView webView = openBulletin().findViewById(R.id.webView);

        assertEquals("Network not available", ShadowToast.getTextOfLatestToast());
        // A null last-loaded URL means loadUrl was never called on this WebView.
        assertNull(shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void bulletinWithServerUnreachableSaysSomethingWentWrong() throws Exception {
        // Stopping the server before the screen opens makes the bulletin request fail, which must
        // give a different toast from the no-network case.
        server.stop();

        WebView webView = openBulletin().findViewById(R.id.webView);

        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void helpOpensFromTheHeaderAndItsBackLogoClosesIt() throws Exception {
        StationsActivity stations = Robolectric.buildActivity(StationsActivity.class).setup().get();
        settle();
        stations.findViewById(R.id.help).performClick();

        // The help screen is built from the Intent that the header click started, so the test also
        // checks that the click named helpActivity.
        helpActivity help = (helpActivity) start(shadowOf(stations).getNextStartedActivity());
        List<String> texts = shownTexts(help);
        // Passing the collected texts as the assertion message prints everything on screen if the
        // heading is missing.
        assertTrue(texts.toString(), texts.contains("Help"));
        assertTrue(texts.contains("Tap a marker on the map to see the air quality of a station."));
        help.findViewById(R.id.logoButton).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void aboutOpensFromTheChartsScreenAndTermsFromAbout() throws Exception {
        // the map screens leave the refresh period in the settings before a station is opened
        prefs().edit().putString("refreshTimeout", "120000").commit();
        // The charts screen is built directly from an Intent that carries a station id and a city
        // and state name, so no map tap is needed to reach it.
        Intent chartsIntent = new Intent(app, ListViewBarChartActivity.class).putExtra("stnid", "1001")
                .putExtra("cityname", "Ahmedabad").putExtra("statename", "Gujarat");
        Activity charts = Robolectric.buildActivity(ListViewBarChartActivity.class, chartsIntent).setup().get();
        settle();
        charts.findViewById(R.id.aboutPage).performClick();

        aboutPage about = (aboutPage) start(shadowOf(charts).getNextStartedActivity());
        assertTrue(shownTexts(about).contains("About"));
        about.findViewById(R.id.termsButton).performClick();

        TermsandConditions terms = (TermsandConditions) start(shadowOf(about).getNextStartedActivity());
        assertTrue(shownTexts(terms).contains("Terms and Conditions"));
        terms.findViewById(R.id.backbtn).performClick();
        assertTrue(terms.isFinishing());
    }

    /** StationsActivity as it opens, then its AQI (bulletin) tab. */
    private StationsActivity openBulletin() throws InterruptedException {
        // Each settle() follows an action whose outcome is read later: first the screen opening,
        // then the bulletin button click.
        StationsActivity stations = Robolectric.buildActivity(StationsActivity.class).setup().get();
        settle();
        stations.findViewById(R.id.pdf_button).performClick();
        settle();
        return stations;
    }

    /**
     * Builds and sets up whatever activity the Intent's component names. An Intent without a
     * component fails here with a NullPointerException, and a class that is not an Activity fails
     * at asSubclass.
     */
    private static Activity start(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }
}
