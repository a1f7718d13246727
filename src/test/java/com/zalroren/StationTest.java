/*
 * Drives the station detail screen (pieActivity) and its chart screen (ListViewBarChartActivity)
 * under Robolectric. It checks what the two screens show, the timed reload and the toasts and
 * finishing on failure. openStation stores a refresh period and starts pieActivity with a station
 * id. openCharts clicks the station's chart view and builds the chart screen from the intent that
 * click recorded. The failure tests stop the server before the screen opens, ask for an id with no
 * data, or drop the active network before the charts open.
 */
package com.zalroren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.github.mikephil.charting.data.BarData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** A station's AQI, health remark and pollutant table (J3) and its hourly bar charts (J4). */
@RunWith(RobolectricTestRunner.class)
public class StationTest extends AppTest {

    /** Opens a station's screen as a tap on its row of the station list does. */
    private pieActivity openStation(String stationId) throws Exception {
        // The AQI map, the first screen, has stored the refresh period the station screens read.
        prefs().edit().putString("refreshTimeout", "120000").commit();
        // cityname and statename are empty, yet the first test expects the station's place in the
        // header, so that text cannot come from these extras.
        Intent intent = new Intent(app, pieActivity.class).putExtra("stnid", stationId)
                .putExtra("cityname", "").putExtra("statename", "").putExtra("from", "list");
        pieActivity station = Robolectric.buildActivity(pieActivity.class, intent).setup().get();
        settle();
        return station;
    }

    private ListViewBarChartActivity openCharts(pieActivity station) throws Exception {
        // A click on the pie chart view is the way into the hourly charts; Robolectric records the
        // started intent, and the next line reads it back.
        station.findViewById(R.id.piechart).performClick();
        Intent next = shadowOf(station).getNextStartedActivity();
        assertEquals(ListViewBarChartActivity.class.getName(), next.getComponent().getClassName());
        ListViewBarChartActivity charts = Robolectric.buildActivity(ListViewBarChartActivity.class, next).setup().get();
        settle();
        return charts;
    }

    @Test
    public void stationShowsAqiRemarkAndPollutants() throws Exception {
        pieActivity station = openStation("1001");
        List<String> texts = shownTexts(station);
        assertTrue(texts.containsAll(Arrays.asList("Station : Maninagar, Ahmedabad", "14 Nov 2024 11:00 PM", "153",
                "Breathing discomfort to the people with lungs,asthma and heart diseases", "Prominent Pollutant", "PM2.5")));
        // The table has seven children, and the text check below covers only the heading and the
        // first two pollutant rows.
        assertEquals(7, ((TableLayout) station.findViewById(R.id.tbl)).getChildCount());
        // Joins every shown text from the POLLUTANT heading onward, so the heading, PM2.5 and PM10
        // values must appear next to each other and in this order.
        String table = String.join(" ", texts.subList(texts.indexOf("POLLUTANT"), texts.size()));
        assertTrue(table, table.startsWith("POLLUTANT MIN AVG MAX PM2.5 44.2 75.8 118.5 PM10 83.3 145.42 213.8"));
    }

    @Test
    public void chartsShowOneHourlyBarChartPerPollutant() throws Exception {
        // The chart screen is reached only through a station screen's click, so the station is
        // opened first and its intent carries the station id onward.
        ListViewBarChartActivity charts = openCharts(openStation("1001"));
        assertTrue(shownTexts(charts).contains("Station : Maninagar, Ahmedabad"));
        ListView list = charts.findViewById(R.id.listView1);
        ListAdapter rows = list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each row's view is built straight from the adapter without a recycled view, so the
            // titles can be read without the list laying out its rows.
            titles.add(((TextView) rows.getView(i, null, list).findViewById(R.id.text)).getText().toString());
        }
        assertEquals(Arrays.asList("Particulate Matter ( \u2264 2.5 \u00b5 )", "Particulate Matter ( \u2264 10 \u00b5 )",
                "Nitrogen Dioxide", "Sulphur Dioxide", "Carbon Monoxide", "Ozone", "Ammonia"), titles);
        // Each row item is a BarData, whose x values are the hour labels; 24 labels, with 12AM at
        // index 0 and 1PM at index 13, mean a 12-hour clock that starts at midnight.
        List<String> hours = ((BarData) rows.getItem(0)).getXVals();
        assertEquals(24, hours.size());
        assertEquals("12AM", hours.get(0));
        assertEquals("1PM", hours.get(13));
    }

    // ---- rules and error paths ----

    @Test
    public void stationScreenReloadsAfterRefreshPeriod() throws Exception {
        pieActivity station = openStation("1001");
        // 120 seconds equals the stored refreshTimeout of 120000 ms. After that long, the screen
        // must have finished and started a new pieActivity for the same station.
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
        assertTrue(station.isFinishing());
        Intent again = shadowOf(station).getNextStartedActivity();
        assertEquals(pieActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("1001", again.getStringExtra("stnid"));
    }

    @Test
    public void serverDownClosesStationScreen() throws Exception {
        server.stop();
        pieActivity station = openStation("1001");
        assertEquals("Data not Available.Please try after some time.", ShadowToast.getTextOfLatestToast());
        assertTrue(station.isFinishing());
    }

    @Test
    public void unknownStationClosesStationScreen() throws Exception {
        // 9999 is a station id with no data, and it must give the same toast and closing as a
        // server that is down.
        pieActivity station = openStation("9999");
        assertEquals("Data not Available.Please try after some time.", ShadowToast.getTextOfLatestToast());
        assertTrue(station.isFinishing());
    }

    @Test
    public void chartsOfUnknownStationSayNoData() throws Exception {
        // No refresh period stored yet: the charts use the map screens' 2 minutes.
        ListViewBarChartActivity charts = Robolectric.buildActivity(ListViewBarChartActivity.class,
                new Intent(app, ListViewBarChartActivity.class).putExtra("stnid", "9999")).setup().get();
        settle();
        assertEquals("No data available", ShadowToast.getTextOfLatestToast());
        // The progress dialog field is read straight from the activity to check that the no-data
        // path also closes it.
        assertFalse(charts.progressDialog.isShowing());
    }

    @Test
    public void chartsWithNetworkOffShowNotice() throws Exception {
        pieActivity station = openStation("1001");
        // The network is dropped only after the station screen has loaded, so only the chart
        // screen sees no active network; the list must then be left with no adapter at all.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ListViewBarChartActivity charts = openCharts(station);
        assertEquals("Network not available", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) charts.findViewById(R.id.listView1)).getAdapter());
    }
}
