/*
 * Tests the city list tab of StationsActivity and the station list it leads to, each shown as a
 * fragment in flContainer and filled from the server's data. openCityTab builds the activity,
 * waits for its startup requests, switches to the list tab and checks that a CityListFragment is
 * in place. rows reads the name and value from each row currently laid out, and both lists use the
 * same row ids. The tests check the rows, the header texts, the intent a station row starts, the
 * back button and the no-network case.
 */
package com.zalroren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalroren.airquality.CityListFragment;
import com.zalroren.map.StationsActivity;
import com.zalroren.stationlist.StationListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The city list with its AQI (J5) and a city's station list (J6). */
@RunWith(RobolectricTestRunner.class)
public class CityListTest extends AppTest {

    private StationsActivity openCityTab() throws Exception {
        // settle before the tab click lets the activity's startup requests finish, so the tab's
        // own request is the last one made.
        StationsActivity screen = Robolectric.buildActivity(StationsActivity.class, new Intent(app, StationsActivity.class)).setup().get();
        settle();
        screen.findViewById(R.id.listView).performClick();
        settle();
        // Every test that uses this helper starts from a CityListFragment in the container.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.flContainer) instanceof CityListFragment);
        return screen;
    }

    /** The rows of the list shown, each as "name value". */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Only laid-out child rows are read, not every adapter item, which is enough while the
        // lists fit on the test screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The text and the value are joined with one space, so each expected row is written as
            // "name value".
            rows.add(((TextView) row.findViewById(R.id.city_name)).getText() + " " + ((TextView) row.findViewById(R.id.value)).getText());
        }
        return rows;
    }

    @Test
    public void cityTabListsLiveCitiesWithAqi() throws Exception {
        StationsActivity screen = openCityTab();
        // Rajkot's station sends no readings today: the city is left out.
        assertEquals(Arrays.asList("Ahmedabad 135", "Gandhinagar 82", "Surat 114", "Vadodara 137"), rows(screen.findViewById(R.id.cityListRV)));
        assertTrue(shownTexts(screen).containsAll(Arrays.asList("Total number of Cities : 4", "14 Nov 2024 11:00 PM")));
    }

    @Test
    public void cityRowOpensItsStationList() throws Exception {
        StationsActivity screen = openCityTab();
        ((RecyclerView) screen.findViewById(R.id.cityListRV)).getChildAt(0).performClick();
        settle();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.flContainer) instanceof StationListFragment);
        RecyclerView stations = screen.findViewById(R.id.stationListRV);
        assertEquals(Arrays.asList("Maninagar, Ahmedabad 153", "Chandkheda, Ahmedabad 116"), rows(stations));
        assertTrue(shownTexts(screen).containsAll(Arrays.asList("Total number of Stations : 2", "14 Nov 2024 11:00 PM")));

        // Row 1 is the Chandkheda station, with id 1002.
        stations.getChildAt(1).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(pieActivity.class.getName(), next.getComponent().getClassName());
        // From the list, the station id goes in as a String extra, while the map path uses an int.
        assertEquals("1002", next.getStringExtra("stnid"));
        assertEquals("list", next.getStringExtra("from"));
    }

    // ---- rules and error paths ----

    @Test
    public void stationListBackReturnsToCities() throws Exception {
        StationsActivity screen = openCityTab();
        ((RecyclerView) screen.findViewById(R.id.cityListRV)).getChildAt(2).performClick();
        settle();
        screen.findViewById(R.id.imgbackbutton).performClick();
        settle();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.flContainer) instanceof CityListFragment);
        // All four cities are shown again after going back.
        assertEquals(4, rows(screen.findViewById(R.id.cityListRV)).size());
    }

    @Test
    public void networkOffShowsNotice() throws Exception {
        StationsActivity screen = Robolectric.buildActivity(StationsActivity.class, new Intent(app, StationsActivity.class)).setup().get();
        settle();
        // The network is cut after startup has settled, so only the list tab's request meets no
        // network.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        screen.findViewById(R.id.listView).performClick();
        settle();
        assertEquals("Network not available", ShadowToast.getTextOfLatestToast());
        // No rows are added when the request cannot be made.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.cityListRV)).getChildCount());
    }
}
